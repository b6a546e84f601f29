/*
 * Hooks TermsActivity's web view into its mWebView field and makes the close image call
 * closeActivity, with unbind undoing both. The close image is held here so its listener can be
 * removed.
 */
package la.ideaworks.clashoffans.ui.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class TermsActivity_ViewBinding implements Unbinder {
  private TermsActivity target;

  private View view7f0800a9;

  @UiThread
  public TermsActivity_ViewBinding(TermsActivity target) {
    // Looks up views under the decor view, which contains the layout only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TermsActivity_ViewBinding(final TermsActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.imageView_close, "method 'closeActivity'");
    view7f0800a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
  }

  @Override
  public void unbind() {
    TermsActivity target = this.target;
    // Unbinding twice throws, since target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    view7f0800a9.setOnClickListener(null);
    view7f0800a9 = null;
  }
}
