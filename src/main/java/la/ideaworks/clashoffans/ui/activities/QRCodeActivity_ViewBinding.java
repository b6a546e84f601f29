/*
 * Assigns QRCodeActivity's mCodeScannerView from the required scanner_view, checked as a
 * CodeScannerView, and unbind() sets it back to null.
 */
package la.ideaworks.clashoffans.ui.activities;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.budiyev.android.codescanner.CodeScannerView;

import la.ideaworks.clashoffans.R;

public final class QRCodeActivity_ViewBinding implements Unbinder {
  private QRCodeActivity target;

  @UiThread
  public QRCodeActivity_ViewBinding(QRCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRCodeActivity_ViewBinding(QRCodeActivity target, View source) {
    this.target = target;

    // Throws if scanner_view is absent or not a CodeScannerView.
    target.mCodeScannerView = Utils.findRequiredViewAsType(source, R.id.scanner_view, "field 'mCodeScannerView'", CodeScannerView.class);
  }

  @Override
  public void unbind() {
    QRCodeActivity target = this.target;
    // A second unbind() sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCodeScannerView = null;
  }
}
