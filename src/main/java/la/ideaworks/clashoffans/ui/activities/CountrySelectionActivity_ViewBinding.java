/*
 * Looks up CountrySelectionActivity's main content panel, country pager, error panel and message,
 * and progress bar, assigns them to activity fields, and sends retry taps to retry(). Construct it
 * after the layout is set. unbind() runs once and undoes both the field writes and the click
 * listener.
 */
package la.ideaworks.clashoffans.ui.activities;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class CountrySelectionActivity_ViewBinding implements Unbinder {
  private CountrySelectionActivity target;

  /**
   * The only stored view, because retry is the only click binding that unbind() must detach.
   */
  private View buttonRetry;

  @UiThread
  public CountrySelectionActivity_ViewBinding(CountrySelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountrySelectionActivity_ViewBinding(final CountrySelectionActivity target, View source) {
    this.target = target;

    View view;
    target.mLnlMainContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_main_content, "field 'mLnlMainContent'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_countries, "field 'mViewPager'", ViewPager.class);
    target.mLnlError = Utils.findRequiredViewAsType(source, R.id.linearLayout_error, "field 'mLnlError'", LinearLayout.class);
    target.mTxvErrorMessage = Utils.findRequiredViewAsType(source, R.id.textView_error_message, "field 'mTxvErrorMessage'", TextView.class);
    // A missing progressbar id or a view that is not a ProgressBar stops binding with an
    // IllegalStateException naming mProgressBar.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_bar_country_selection, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'retry'");
    buttonRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    CountrySelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a repeat unbind() throws at the check above rather than passing silently.
    this.target = null;

    target.mLnlMainContent = null;
    target.mViewPager = null;
    target.mLnlError = null;
    target.mTxvErrorMessage = null;
    target.mProgressBar = null;

    // Detaching the listener releases the anonymous class's reference to the activity.
    buttonRetry.setOnClickListener(null);
    buttonRetry = null;
  }
}
