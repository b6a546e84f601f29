// Stand-in for the code scanner library (com.budiyev.android.codescanner.DecodeCallback).
// Not the real library.
package com.budiyev.android.codescanner;

public interface DecodeCallback {
    void onDecoded(Result result);
}
