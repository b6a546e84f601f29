/*
 * Binds PointsHistoryActivity's main content, points list, error, progress, empty-message and
 * total-points views into seven activity fields, and makes button_retry call retryAction() and
 * imageView_close call closeActivity(). The two clickable views are kept only here, in
 * view2131230784 and view2131230889, so unbind() can detach their listeners; the other seven are
 * reachable only through the activity. unbind() nulls every bound field and throws
 * IllegalStateException if it runs a second time.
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

public final class PointsHistoryActivity_ViewBinding implements Unbinder {
  private PointsHistoryActivity target;

  private View view2131230784;

  private View view2131230889;

  @UiThread
  public PointsHistoryActivity_ViewBinding(PointsHistoryActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointsHistoryActivity_ViewBinding(final PointsHistoryActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at construction if the id is absent or the view has the wrong class, so
    // after binding succeeds these fields are non-null until unbind().
    target.mLnlMainContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_main_content, "field 'mLnlMainContent'", LinearLayout.class);
    target.mLnlPoints = Utils.findRequiredViewAsType(source, R.id.linearLayout_points, "field 'mLnlPoints'", LinearLayout.class);
    target.mLnlError = Utils.findRequiredViewAsType(source, R.id.linearLayout_error, "field 'mLnlError'", LinearLayout.class);
    target.mTxvErrorMessage = Utils.findRequiredViewAsType(source, R.id.textView_error_message, "field 'mTxvErrorMessage'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar_points, "field 'mProgressbar'", ProgressBar.class);
    target.mTxvEmptyMessage = Utils.findRequiredViewAsType(source, R.id.textView_empty_message, "field 'mTxvEmptyMessage'", TextView.class);
    target.mTxvTotalPoints = Utils.findRequiredViewAsType(source, R.id.textView_total_points, "field 'mTxvTotalPoints'", TextView.class);
    // The retry and close views get listeners only; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'retryAction'");
    view2131230784 = view;
    // Debounced, so a double tap calls retryAction() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_close, "method 'closeActivity'");
    view2131230889 = view;
    // A tap arriving before the posted re-enable is ignored, so closeActivity() runs once per
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
  }

  @Override
  public void unbind() {
    PointsHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so the check above rejects a second call.
    this.target = null;

    target.mLnlMainContent = null;
    target.mLnlPoints = null;
    target.mLnlError = null;
    target.mTxvErrorMessage = null;
    target.mProgressbar = null;
    target.mTxvEmptyMessage = null;
    target.mTxvTotalPoints = null;

    // Removing the listeners frees the anonymous classes that hold the activity.
    view2131230784.setOnClickListener(null);
    view2131230784 = null;
    view2131230889.setOnClickListener(null);
    view2131230889 = null;
  }
}
