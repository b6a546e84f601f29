/*
 * Binds the layout of GoalScorerPredictionDialogFragment: a main content area with two pagers, one
 * for teams and one for players, an error area with a message and a retry button, and a progress
 * bar. Arrow taps call the fragment's goToNext and goToPrevious methods for teams or players.
 * Cancel and close both call cancelAction, select calls selectAction, and retry calls retry. Each
 * clickable view is kept in its own field so that unbind can detach exactly the eight listeners it
 * attached.
 */
package la.ideaworks.clashoffans.ui.fragments;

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

public final class GoalScorerPredictionDialogFragment_ViewBinding implements Unbinder {
  private GoalScorerPredictionDialogFragment target;

  /**
   * Each of these eight View fields holds one clicked view from construction until unbind, and
   * none is exposed to the fragment.
   */
  private View view2131230860;

  private View view2131230858;

  private View view2131230861;

  private View view2131230859;

  private View view2131231119;

  private View view2131231123;

  private View view2131231188;

  private View view2131230784;

  @UiThread
  public GoalScorerPredictionDialogFragment_ViewBinding(
      final GoalScorerPredictionDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mLnlMainContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_main_content, "field 'mLnlMainContent'", LinearLayout.class);
    target.mViewPagerTeams = Utils.findRequiredViewAsType(source, R.id.viewPager_teams, "field 'mViewPagerTeams'", ViewPager.class);
    target.mViewPagerPlayers = Utils.findRequiredViewAsType(source, R.id.viewPager_players, "field 'mViewPagerPlayers'", ViewPager.class);
    target.mLnlError = Utils.findRequiredViewAsType(source, R.id.linearLayout_error, "field 'mLnlError'", LinearLayout.class);
    target.mTxvErrorMessage = Utils.findRequiredViewAsType(source, R.id.textView_error_message, "field 'mTxvErrorMessage'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar_champion, "field 'mProgressbar'", ProgressBar.class);
    // Arrow ids without the _b suffix call the team methods, and those with it call the player
    // methods, so mixing them up would move the wrong list.
    view = Utils.findRequiredView(source, R.id.frameLayout_arrow_right, "method 'goToNextTeam'");
    view2131230860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToNextTeam();
      }
    });
    view = Utils.findRequiredView(source, R.id.frameLayout_arrow_left, "method 'goToPreviousTeam'");
    view2131230858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPreviousTeam();
      }
    });
    view = Utils.findRequiredView(source, R.id.frameLayout_arrow_right_b, "method 'goToNextPlayer'");
    view2131230861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToNextPlayer();
      }
    });
    view = Utils.findRequiredView(source, R.id.frameLayout_arrow_left_b, "method 'goToPreviousPlayer'");
    view2131230859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPreviousPlayer();
      }
    });
    // textView_cancel and textView_close both call cancelAction, so any change to cancelAction
    // affects both taps.
    view = Utils.findRequiredView(source, R.id.textView_cancel, "method 'cancelAction'");
    view2131231119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_close, "method 'cancelAction'");
    view2131231123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAction();
      }
    });
    // No handler receives the clicked view, because the p0 argument is ignored in every listener.
    view = Utils.findRequiredView(source, R.id.textView_select, "method 'selectAction'");
    view2131231188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAction();
      }
    });
    // The retry listener is attached at construction, independent of which views are currently
    // visible.
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'retry'");
    view2131230784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    GoalScorerPredictionDialogFragment target = this.target;
    // unbind throws on a second call, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLnlMainContent = null;
    target.mViewPagerTeams = null;
    target.mViewPagerPlayers = null;
    target.mLnlError = null;
    target.mTxvErrorMessage = null;
    target.mProgressbar = null;

    // Every listener set in the constructor is removed here, one per stored view. A click binding
    // added above without a matching pair of lines here would leave that view holding the
    // fragment.
    view2131230860.setOnClickListener(null);
    view2131230860 = null;
    view2131230858.setOnClickListener(null);
    view2131230858 = null;
    view2131230861.setOnClickListener(null);
    view2131230861 = null;
    view2131230859.setOnClickListener(null);
    view2131230859 = null;
    view2131231119.setOnClickListener(null);
    view2131231119 = null;
    view2131231123.setOnClickListener(null);
    view2131231123 = null;
    view2131231188.setOnClickListener(null);
    view2131231188 = null;
    view2131230784.setOnClickListener(null);
    view2131230784 = null;
  }
}
