/*
 * Binds the played matches list. A swipe refresh layout, a recycler, error and empty messages and
 * a progress bar are copied into the fragment, and the retry button calls getPlayedMatchesRetry
 * through a debounced listener. unbind clears the six fields and the listener, and only the first
 * call succeeds.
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

public final class PlayedMatchesFragment_ViewBinding implements Unbinder {
  private PlayedMatchesFragment target;

  /**
   * Retry button reference kept only for unbind, which must clear its listener.
   */
  private View buttonRetry;

  @UiThread
  public PlayedMatchesFragment_ViewBinding(final PlayedMatchesFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class throws IllegalStateException here, naming the field
    // in the message.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh_played_matches, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRcvMatches = Utils.findRequiredViewAsType(source, R.id.recyclerView_matches, "field 'mRcvMatches'", RecyclerView.class);
    target.mLnlError = Utils.findRequiredViewAsType(source, R.id.linearLayout_error, "field 'mLnlError'", LinearLayout.class);
    target.mTxtErrorMessage = Utils.findRequiredViewAsType(source, R.id.textView_error_message, "field 'mTxtErrorMessage'", TextView.class);
    target.mTxtEmptyMessage = Utils.findRequiredViewAsType(source, R.id.textView_empty_message, "field 'mTxtEmptyMessage'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar_matches, "field 'mProgressbar'", ProgressBar.class);
    // Found as a plain View because only a click handler is attached to it.
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'getPlayedMatchesRetry'");
    buttonRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getPlayedMatchesRetry();
      }
    });
  }

  @Override
  public void unbind() {
    PlayedMatchesFragment target = this.target;
    // this.target doubles as the bound flag: it is non-null between the constructor and the first
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRcvMatches = null;
    target.mLnlError = null;
    target.mTxtErrorMessage = null;
    target.mTxtEmptyMessage = null;
    target.mProgressbar = null;

    buttonRetry.setOnClickListener(null);
    buttonRetry = null;
  }
}
