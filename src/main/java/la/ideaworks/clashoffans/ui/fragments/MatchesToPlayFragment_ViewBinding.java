/*
 * Binds the list screen for matches still to be played. Six views are copied into fragment fields,
 * and the retry button is wired to getNextMatchesRetry. unbind reverses both steps by nulling the
 * fields and detaching the listener, and it may be called only once per binding.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class MatchesToPlayFragment_ViewBinding implements Unbinder {
  private MatchesToPlayFragment target;

  /**
   * Kept only so unbind can remove the click listener; the fragment itself holds no field for the
   * retry button.
   */
  private View buttonRetry;

  @UiThread
  public MatchesToPlayFragment_ViewBinding(final MatchesToPlayFragment target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh_matches_to_play, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRcvMatches = Utils.findRequiredViewAsType(source, R.id.recyclerView_matches, "field 'mRcvMatches'", RecyclerView.class);
    target.mLnlError = Utils.findRequiredViewAsType(source, R.id.linearLayout_error, "field 'mLnlError'", LinearLayout.class);
    target.mTxtErrorMessage = Utils.findRequiredViewAsType(source, R.id.textView_error_message, "field 'mTxtErrorMessage'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar_matches, "field 'mProgressbar'", ProgressBar.class);
    target.mTxtEmptyMessage = Utils.findRequiredViewAsType(source, R.id.textView_empty_message, "field 'mTxtEmptyMessage'", TextView.class);
    // Looked up without a type check because only the View click API is used; the description
    // string appears in the exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'getNextMatchesRetry'");
    buttonRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getNextMatchesRetry();
      }
    });
  }

  @Override
  public void unbind() {
    MatchesToPlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first makes a second unbind call hit the exception above instead of nulling
    // fields twice.
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRcvMatches = null;
    target.mLnlError = null;
    target.mTxtErrorMessage = null;
    target.mProgressbar = null;
    target.mTxtEmptyMessage = null;

    buttonRetry.setOnClickListener(null);
    buttonRetry = null;
  }
}
