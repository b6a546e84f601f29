// Stand-in for the code scanner library (com.budiyev.android.codescanner): a decoded code.
// Not the real library (which hands over a ZXing Result); only the decoded text is kept.
package com.budiyev.android.codescanner;

public final class Result {
    private final String text;

    public Result(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
