/*
 * Binds twenty-three views of a tournament result page from one inflated view tree into
 * TournamentResultFragment's fields: the champion, the goal scorer, card and goal counters, and
 * the user's avatar, flag, points by kind and total. The constructor must run after the view is
 * inflated. unbind must run at most once, after which the fragment holds no view references.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

/**
 * Binds the champion, top goal scorer and user stats views of a tournament result page. There
 * are no click listeners.
 */
public final class TournamentResultFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings are already cleared.
   */
  private TournamentResultFragment target;

  @UiThread
  public TournamentResultFragment_ViewBinding(TournamentResultFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the tree or the view has another
    // type. The quoted field name is used in that error message.
    target.mTxvChampionName = Utils.findRequiredViewAsType(source, R.id.textView_champion_name, "field 'mTxvChampionName'", TextView.class);
    target.mImgChampionTeam = Utils.findRequiredViewAsType(source, R.id.imageView_champion_team, "field 'mImgChampionTeam'", ImageView.class);
    target.mLnlChampionTeam = Utils.findRequiredViewAsType(source, R.id.linearLayout_champion, "field 'mLnlChampionTeam'", LinearLayout.class);
    target.mImgPlayerGoalScorer = Utils.findRequiredViewAsType(source, R.id.imageView_player_goal_scorer, "field 'mImgPlayerGoalScorer'", ImageView.class);
    target.mTxvPlayerName = Utils.findRequiredViewAsType(source, R.id.textView_player_name, "field 'mTxvPlayerName'", TextView.class);
    target.mTxvPlayerTeamName = Utils.findRequiredViewAsType(source, R.id.textView_player_team_name, "field 'mTxvPlayerTeamName'", TextView.class);
    target.mTxvScoredGoals = Utils.findRequiredViewAsType(source, R.id.textView_scored_goals, "field 'mTxvScoredGoals'", TextView.class);
    target.mTxvYellowCards = Utils.findRequiredViewAsType(source, R.id.textView_yellow_cards, "field 'mTxvYellowCards'", TextView.class);
    target.mTxvRedCards = Utils.findRequiredViewAsType(source, R.id.textView_red_cards, "field 'mTxvRedCards'", TextView.class);
    target.mLnlGoalScorer = Utils.findRequiredViewAsType(source, R.id.linearLayout_goalscorer, "field 'mLnlGoalScorer'", LinearLayout.class);
    // The *_b ids form a second set of yellow card, red card and goal counters, bound separately
    // from the ones above.
    target.mTxvYellowCardsB = Utils.findRequiredViewAsType(source, R.id.textView_yellow_cards_b, "field 'mTxvYellowCardsB'", TextView.class);
    target.mTxvRedCardsB = Utils.findRequiredViewAsType(source, R.id.textView_red_cards_b, "field 'mTxvRedCardsB'", TextView.class);
    target.mTxvScoredGoalsB = Utils.findRequiredViewAsType(source, R.id.textView_scored_goals_b, "field 'mTxvScoredGoalsB'", TextView.class);
    // The same imageView_avatar id is bound as a CircleImageView in
    // UserStatsDialogFragment_ViewBinding; here plain ImageView is enough.
    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imageView_avatar, "field 'mImgUserAvatar'", ImageView.class);
    target.mTxvUserName = Utils.findRequiredViewAsType(source, R.id.textView_user_name, "field 'mTxvUserName'", TextView.class);
    target.mTxvPointsByAttempts = Utils.findRequiredViewAsType(source, R.id.textView_points_by_attempts, "field 'mTxvPointsByAttempts'", TextView.class);
    target.mTxvPointsByTrivia = Utils.findRequiredViewAsType(source, R.id.textView_points_by_trivia, "field 'mTxvPointsByTrivia'", TextView.class);
    target.mTxvPointsByFavorites = Utils.findRequiredViewAsType(source, R.id.textView_points_by_favorites, "field 'mTxvPointsByFavorites'", TextView.class);
    target.mTxvPointsByEvents = Utils.findRequiredViewAsType(source, R.id.textView_points_by_events, "field 'mTxvPointsByEvents'", TextView.class);
    target.mTxvPointsByGift = Utils.findRequiredViewAsType(source, R.id.textView_points_by_gift, "field 'mTxvPointsByGift'", TextView.class);
    target.mTxvTotalPoints = Utils.findRequiredViewAsType(source, R.id.textView_total_points, "field 'mTxvTotalPoints'", TextView.class);
    target.mImgFlagAvatar = Utils.findRequiredViewAsType(source, R.id.imageView_flag_avatar, "field 'mImgFlagAvatar'", ImageView.class);
    target.mLnlUserStats = Utils.findRequiredViewAsType(source, R.id.linearLayout_user_stats, "field 'mLnlUserStats'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local before clearing it lets the method null the fragment's fields. A
    // second call finds null and throws instead of running again.
    TournamentResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment keeps no view after its
    // view is destroyed.
    target.mTxvChampionName = null;
    target.mImgChampionTeam = null;
    target.mLnlChampionTeam = null;
    target.mImgPlayerGoalScorer = null;
    target.mTxvPlayerName = null;
    target.mTxvPlayerTeamName = null;
    target.mTxvScoredGoals = null;
    target.mTxvYellowCards = null;
    target.mTxvRedCards = null;
    target.mLnlGoalScorer = null;
    target.mTxvYellowCardsB = null;
    target.mTxvRedCardsB = null;
    target.mTxvScoredGoalsB = null;
    target.mImgUserAvatar = null;
    target.mTxvUserName = null;
    target.mTxvPointsByAttempts = null;
    target.mTxvPointsByTrivia = null;
    target.mTxvPointsByFavorites = null;
    target.mTxvPointsByEvents = null;
    target.mTxvPointsByGift = null;
    target.mTxvTotalPoints = null;
    target.mImgFlagAvatar = null;
    target.mLnlUserStats = null;
  }
}
