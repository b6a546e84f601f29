/*
 * Looks up AboutActivity's version text and back text in a view tree, stores the text view in the
 * activity and sends back taps to closeActivity(); unbind() later undoes this.
 */
package la.ideaworks.clashoffans.ui.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

/**
 * Binds AboutActivity's version text and back text. Calling unbind() once releases both, so the
 * activity no longer keeps view references.
 */
public final class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Kept only so unbind() can remove the click listener, whose anonymous class holds the activity.
   */
  private View textViewBack;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set; a
    // missing id makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.mTxvVersion = Utils.findRequiredViewAsType(source, R.id.textView_version, "field 'mTxvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textView_back, "method 'closeActivity'");
    textViewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind() throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxvVersion = null;

    textViewBack.setOnClickListener(null);
    textViewBack = null;
  }
}
