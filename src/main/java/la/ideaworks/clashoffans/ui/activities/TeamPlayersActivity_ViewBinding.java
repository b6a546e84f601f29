/*
 * Binds TeamPlayersActivity's player list, error panel, error text, progress bar and team-name
 * label to its fields, and routes taps on the retry button and the grid image to the activity's
 * retry and close methods. The constructor fills the fields and stores the two clickable views;
 * unbind clears the same fields, detaches both listeners, and may run only once.
 */
package la.ideaworks.clashoffans.ui.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class TeamPlayersActivity_ViewBinding implements Unbinder {
  private TeamPlayersActivity target;

  private View view7f080040;

  private View view7f0800b8;

  @UiThread
  public TeamPlayersActivity_ViewBinding(TeamPlayersActivity target) {
    // Resolves views against the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamPlayersActivity_ViewBinding(final TeamPlayersActivity target, View source) {
    this.target = target;

    View view;
    target.mRcvPlayers = Utils.findRequiredViewAsType(source, R.id.recycler_view_players, "field 'mRcvPlayers'", RecyclerView.class);
    target.mLnlError = Utils.findRequiredViewAsType(source, R.id.linearLayout_error, "field 'mLnlError'", LinearLayout.class);
    target.mTxvErrorMessage = Utils.findRequiredViewAsType(source, R.id.textView_error_message, "field 'mTxvErrorMessage'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar_players, "field 'mProgressbar'", ProgressBar.class);
    target.mTxvTeamName = Utils.findRequiredViewAsType(source, R.id.textView_team_name, "field 'mTxvTeamName'", TextView.class);
    // The retry button and grid image are held only here, not on the activity, so unbind can reach
    // them.
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'retryPlayerRequest'");
    view7f080040 = view;
    // Debounced, so several quick taps on retry call retryPlayerRequest once rather than several
    // times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryPlayerRequest();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_grid_button, "method 'closeActivity'");
    view7f0800b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
  }

  @Override
  public void unbind() {
    TeamPlayersActivity target = this.target;
    // Guards against a second unbind, whose view fields would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcvPlayers = null;
    target.mLnlError = null;
    target.mTxvErrorMessage = null;
    target.mProgressbar = null;
    target.mTxvTeamName = null;

    // Detaching the listeners lets go of the activity reference each listener captured.
    view7f080040.setOnClickListener(null);
    view7f080040 = null;
    view7f0800b8.setOnClickListener(null);
    view7f0800b8 = null;
  }
}
