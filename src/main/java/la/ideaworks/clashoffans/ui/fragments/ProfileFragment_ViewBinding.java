/*
 * Wires a ProfileFragment to its inflated layout. The constructor looks up fifteen required views
 * by id and stores them in the fragment's fields. It then attaches debounced click listeners to
 * seven more views, each forwarding to one fragment method such as selectChampion or closeSession.
 * unbind must follow the constructor exactly once: it nulls every field the constructor set and
 * detaches every listener, so the fragment stops pointing into a view hierarchy that has been torn
 * down.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import la.ideaworks.clashoffans.R;

public final class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as cleared.
   */
  private ProfileFragment target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners; the fragment gets
   * no field for them.
   */
  private View championView;

  private View goalscorerView;

  private View retryView;

  private View turnOffView;

  private View settingsView;

  private View generalRankingView;

  private View pictureView;

  /**
   * Must run on the main thread. Each lookup throws when the id is absent from source or the view
   * has another class, and the quoted field or method text goes into that error. A layout that
   * drops an id therefore fails here, at bind time, instead of leaving a null field.
   */
  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // Reused for each clickable view; its value is copied into the matching field before the next
    // lookup overwrites it.
    View view;
    target.mFrlMainContent = Utils.findRequiredViewAsType(source, R.id.frameLayout_main_content, "field 'mFrlMainContent'", FrameLayout.class);
    target.mTxvUserName = Utils.findRequiredViewAsType(source, R.id.textView_user_name, "field 'mTxvUserName'", TextView.class);
    target.mTxvCredits = Utils.findRequiredViewAsType(source, R.id.textView_credits, "field 'mTxvCredits'", TextView.class);
    target.mTxvChampion = Utils.findRequiredViewAsType(source, R.id.textView_champion, "field 'mTxvChampion'", TextView.class);
    target.mTxvGoalScorer = Utils.findRequiredViewAsType(source, R.id.textView_goalscorer, "field 'mTxvGoalScorer'", TextView.class);
    target.mTxvPointsByAttempts = Utils.findRequiredViewAsType(source, R.id.textView_points_by_attempts, "field 'mTxvPointsByAttempts'", TextView.class);
    target.mTxvPointsByTrivia = Utils.findRequiredViewAsType(source, R.id.textView_points_by_trivia, "field 'mTxvPointsByTrivia'", TextView.class);
    target.mTxvPointsByFavorites = Utils.findRequiredViewAsType(source, R.id.textView_points_by_favorites, "field 'mTxvPointsByFavorites'", TextView.class);
    target.mTxvPointsByEvents = Utils.findRequiredViewAsType(source, R.id.textView_points_by_events, "field 'mTxvPointsByEvents'", TextView.class);
    target.mTxvPointsByGift = Utils.findRequiredViewAsType(source, R.id.textView_points_by_gift, "field 'mTxvPointsByGift'", TextView.class);
    target.mTxvTotalPoints = Utils.findRequiredViewAsType(source, R.id.textView_total_points, "field 'mTxvTotalPoints'", TextView.class);
    target.mLnlError = Utils.findRequiredViewAsType(source, R.id.linearLayout_error, "field 'mLnlError'", LinearLayout.class);
    target.mTxtErrorMessage = Utils.findRequiredViewAsType(source, R.id.textView_error_message, "field 'mTxtErrorMessage'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar_profile, "field 'mProgressbar'", ProgressBar.class);
    target.mImgProfilePicture = Utils.findRequiredViewAsType(source, R.id.imageView_avatar, "field 'mImgProfilePicture'", CircleImageView.class);
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // on the champion row reaches selectChampion once.
    view = Utils.findRequiredView(source, R.id.linearLayout_champion, "method 'selectChampion'");
    championView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This calls the final constructor parameter, not this.target, so nulling this.target does
        // not stop the calls; only removing the listener in unbind does.
        target.selectChampion();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_goalscorer, "method 'selectGoalscorer'");
    goalscorerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectGoalscorer();
      }
    });
    // The lookup is scoped to source, so button_retry can be reused as an id in other layouts
    // without clashing.
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'retryGetData'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryGetData();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_turn_off, "method 'closeSession'");
    turnOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSession();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_settings, "method 'openSettings'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_general_ranking, "method 'openGeneralRanking'");
    generalRankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGeneralRanking();
      }
    });
    view = Utils.findRequiredView(source, R.id.frameLayout_picture, "method 'choosePicture'");
    pictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePicture();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the rest of the method keep using the fragment after the field is
    // nulled. Because the field is nulled first, a second call throws.
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields read as null, so fragment code must not touch them
    // once its views are gone.
    target.mFrlMainContent = null;
    target.mTxvUserName = null;
    target.mTxvCredits = null;
    target.mTxvChampion = null;
    target.mTxvGoalScorer = null;
    target.mTxvPointsByAttempts = null;
    target.mTxvPointsByTrivia = null;
    target.mTxvPointsByFavorites = null;
    target.mTxvPointsByEvents = null;
    target.mTxvPointsByGift = null;
    target.mTxvTotalPoints = null;
    target.mLnlError = null;
    target.mTxtErrorMessage = null;
    target.mProgressbar = null;
    target.mImgProfilePicture = null;

    // Each listener captures the fragment, so it is detached before the view reference is dropped.
    championView.setOnClickListener(null);
    championView = null;
    goalscorerView.setOnClickListener(null);
    goalscorerView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    turnOffView.setOnClickListener(null);
    turnOffView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    generalRankingView.setOnClickListener(null);
    generalRankingView = null;
    pictureView.setOnClickListener(null);
    pictureView = null;
  }
}
