/*
 * Binds a LoadingActivity to its loading screen. The constructor stores the main content area, the
 * error area, the error message text, an animation image and a tips container into the activity.
 * It also wires the retry button to retryAction. unbind clears the five fields and the button's
 * listener, and only the first call succeeds.
 */
package la.ideaworks.clashoffans.ui.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class LoadingActivity_ViewBinding implements Unbinder {
  private LoadingActivity target;

  private View view2131689597;

  @UiThread
  public LoadingActivity_ViewBinding(LoadingActivity target) {
    // The decor view holds these views only after the activity has set its content layout, so this
    // form must run after that.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadingActivity_ViewBinding(final LoadingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is absent or
    // the view's class differs from the one requested.
    target.mLnlMainContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_main_content, "field 'mLnlMainContent'", LinearLayout.class);
    target.mLnlError = Utils.findRequiredViewAsType(source, R.id.linearLayout_error, "field 'mLnlError'", LinearLayout.class);
    target.mTxvErrorMessage = Utils.findRequiredViewAsType(source, R.id.textView_error_message, "field 'mTxvErrorMessage'", TextView.class);
    target.mImgAnimation = Utils.findRequiredViewAsType(source, R.id.imageView_animation, "field 'mImgAnimation'", ImageView.class);
    target.mFrlTips = Utils.findRequiredViewAsType(source, R.id.frameLayout_tips, "field 'mFrlTips'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'retryAction'");
    view2131689597 = view;
    // The captured target keeps the activity reachable from the retry button until unbind removes
    // this listener; debouncing drops a repeat tap that arrives before the previous one is
    // released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryAction();
      }
    });
  }

  @Override
  public void unbind() {
    LoadingActivity target = this.target;
    // Only the first unbind passes this check, since target is nulled immediately afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLnlMainContent = null;
    target.mLnlError = null;
    target.mTxvErrorMessage = null;
    target.mImgAnimation = null;
    target.mFrlTips = null;

    // The retry button was never stored in the activity, so this field is the only reference
    // through which its listener can be removed.
    view2131689597.setOnClickListener(null);
    view2131689597 = null;
  }
}
