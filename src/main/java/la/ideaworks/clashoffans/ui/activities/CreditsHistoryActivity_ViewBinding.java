/*
 * Binds a CreditsHistoryActivity to the views of its layout. The constructor finds seven views by
 * id and stores them into the activity's fields. It then attaches click handlers: the retry button
 * calls retryAction and the close image calls closeActivity. unbind undoes this by nulling those
 * fields, detaching both listeners and dropping the binding's own references. unbind can run only
 * once per binding.
 */
package la.ideaworks.clashoffans.ui.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class CreditsHistoryActivity_ViewBinding implements Unbinder {
  private CreditsHistoryActivity target;

  /**
   * Holds the retry button only so unbind can detach its listener, because the button is not
   * stored in any field of the activity.
   */
  private View view2131689597;

  private View view2131689645;

  @UiThread
  public CreditsHistoryActivity_ViewBinding(CreditsHistoryActivity target) {
    // The one-argument form searches the window's decor view, so it finds these views only once
    // the activity's content layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditsHistoryActivity_ViewBinding(final CreditsHistoryActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the quoted field if the id is absent under
    // source or the view is not of the requested class, so a layout that drops one of these ids
    // fails here instead of later.
    target.mLnlMainContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_main_content, "field 'mLnlMainContent'", LinearLayout.class);
    target.mLnlPoints = Utils.findRequiredViewAsType(source, R.id.linearLayout_credits, "field 'mLnlPoints'", LinearLayout.class);
    target.mLnlError = Utils.findRequiredViewAsType(source, R.id.linearLayout_error, "field 'mLnlError'", LinearLayout.class);
    target.mTxvErrorMessage = Utils.findRequiredViewAsType(source, R.id.textView_error_message, "field 'mTxvErrorMessage'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar_credits, "field 'mProgressbar'", ProgressBar.class);
    target.mTxvEmptyMessage = Utils.findRequiredViewAsType(source, R.id.textView_empty_message, "field 'mTxvEmptyMessage'", TextView.class);
    target.mTxvTotalPoints = Utils.findRequiredViewAsType(source, R.id.textView_total_credits, "field 'mTxvTotalPoints'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'retryAction'");
    view2131689597 = view;
    // The anonymous listener captures target, so the button keeps the activity reachable until
    // unbind clears it; the debouncing listener ignores a repeat tap that arrives before the
    // previous one has been released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_close, "method 'closeActivity'");
    view2131689645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
  }

  @Override
  public void unbind() {
    CreditsHistoryActivity target = this.target;
    // target is nulled right after this check, so a second call always throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLnlMainContent = null;
    target.mLnlPoints = null;
    target.mLnlError = null;
    target.mTxvErrorMessage = null;
    target.mProgressbar = null;
    target.mTxvEmptyMessage = null;
    target.mTxvTotalPoints = null;

    // Detaching the listeners breaks the reference from each view back to the activity held by the
    // click handlers.
    view2131689597.setOnClickListener(null);
    view2131689597 = null;
    view2131689645.setOnClickListener(null);
    view2131689645 = null;
  }
}
