// Stand-in for the code scanner library (com.budiyev.android.codescanner.CodeScanner).
// Not the real library: no camera is opened. While the preview runs, a code presented to the view
// (CodeScannerView.presentCode) is decoded at once, on the caller's thread; as in a single scan,
// the preview then stops until startPreview is called again.
package com.budiyev.android.codescanner;

import android.content.Context;

public final class CodeScanner {
    private DecodeCallback decodeCallback;
    private boolean previewActive;

    public CodeScanner(Context context, CodeScannerView view) {
        view.setCodeScanner(this);
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public void startPreview() {
        previewActive = true;
    }

    public void releaseResources() {
        previewActive = false;
    }

    boolean decode(String text) {
        if (!previewActive) {
            return false;
        }
        previewActive = false;
        if (decodeCallback != null) {
            decodeCallback.onDecoded(new Result(text));
        }
        return true;
    }
}
