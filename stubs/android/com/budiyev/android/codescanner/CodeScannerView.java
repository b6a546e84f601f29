// Stand-in for the code scanner library (com.budiyev.android.codescanner.CodeScannerView).
// Not the real library: there is no camera preview. The view is where a code is shown to the scanner:
// presentCode(text) stands in for the camera seeing a code with that text.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {
    private CodeScanner codeScanner;

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setCodeScanner(CodeScanner codeScanner) {
        this.codeScanner = codeScanner;
    }

    /**
     * Shows a code with the given text to the scanner attached to this view. Returns true if it was
     * decoded, that is a CodeScanner on this view has its preview running.
     */
    public boolean presentCode(String text) {
        return codeScanner != null && codeScanner.decode(text);
    }
}
