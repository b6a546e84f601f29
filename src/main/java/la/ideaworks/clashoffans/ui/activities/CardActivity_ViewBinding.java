/*
 * Connects CardActivity's group spinner, team pager, error panel with its message, and progress
 * bar to the activity's fields, and routes retry and back taps to getTeamsRetry() and
 * closeActivity(). Construction happens on the UI thread after the layout exists. unbind() clears
 * the five view fields and both listeners, so activity code running after unbind() finds those
 * fields null.
 */
package la.ideaworks.clashoffans.ui.activities;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

/**
 * Binds CardActivity's group spinner, team pager, error panel and progress bar, plus the retry and
 * back clicks. The direct field writes require those fields to be non-private in CardActivity.
 */
public final class CardActivity_ViewBinding implements Unbinder {
  private CardActivity target;

  private View buttonRetry;

  private View textViewBack;

  @UiThread
  public CardActivity_ViewBinding(CardActivity target) {
    // Uses the decor view as the search root, which covers the whole window including the content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardActivity_ViewBinding(final CardActivity target, View source) {
    this.target = target;

    View view;
    target.mSpnGroups = Utils.findRequiredViewAsType(source, R.id.spinner_groups, "field 'mSpnGroups'", Spinner.class);
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view is
    // not a ViewPager, naming mViewPagerTeams in the message.
    target.mViewPagerTeams = Utils.findRequiredViewAsType(source, R.id.viewPager_teams, "field 'mViewPagerTeams'", ViewPager.class);
    target.mLnlError = Utils.findRequiredViewAsType(source, R.id.linearLayout_error, "field 'mLnlError'", LinearLayout.class);
    target.mTxvErrorMessage = Utils.findRequiredViewAsType(source, R.id.textView_error_message, "field 'mTxvErrorMessage'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar_teams, "field 'mProgressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'getTeamsRetry'");
    buttonRetry = view;
    // Retry and back use the same debouncing, so tapping both at nearly the same time triggers
    // only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getTeamsRetry();
      }
    });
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
    CardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind() fail at the null check.
    this.target = null;

    target.mSpnGroups = null;
    target.mViewPagerTeams = null;
    target.mLnlError = null;
    target.mTxvErrorMessage = null;
    target.mProgressbar = null;

    // Removing the listener drops the button's reference to the anonymous class that captures the
    // activity.
    buttonRetry.setOnClickListener(null);
    buttonRetry = null;
    textViewBack.setOnClickListener(null);
    textViewBack = null;
  }
}
