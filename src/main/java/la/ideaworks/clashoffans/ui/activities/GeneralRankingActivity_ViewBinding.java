/*
 * Binds a GeneralRankingActivity to a ranking screen. That screen has a podium of three users,
 * each with an avatar, a flag, a name and points, plus error and loading states and a confetti
 * view. The constructor fills nineteen activity fields, then wires the close image to
 * closeActivity and the retry button to retryAction. unbind clears those fields and both
 * listeners, and it throws if called after the binding was already cleared.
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

import de.hdodenhof.circleimageview.CircleImageView;

import la.ideaworks.clashoffans.R;

import nl.dionsegijn.konfetti.KonfettiView;

public final class GeneralRankingActivity_ViewBinding implements Unbinder {
  private GeneralRankingActivity target;

  /**
   * Stores the close image and the retry button only so unbind can detach their listeners, because
   * neither is assigned to the activity.
   */
  private View view2131689645;

  private View view2131689597;

  @UiThread
  public GeneralRankingActivity_ViewBinding(GeneralRankingActivity target) {
    // Resolves views under the decor view, which contains them only after the activity has set its
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GeneralRankingActivity_ViewBinding(final GeneralRankingActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes the required lookup throw, naming the field
    // in its message, so the screen fails at bind time rather than on first use.
    target.mLnlMainContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_main_content, "field 'mLnlMainContent'", LinearLayout.class);
    target.mLnlPodium = Utils.findRequiredViewAsType(source, R.id.linearLayout_podium, "field 'mLnlPodium'", LinearLayout.class);
    target.mLnlError = Utils.findRequiredViewAsType(source, R.id.linearLayout_error, "field 'mLnlError'", LinearLayout.class);
    target.mTxtErrorMessage = Utils.findRequiredViewAsType(source, R.id.textView_error_message, "field 'mTxtErrorMessage'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar_ranking, "field 'mProgressbar'", ProgressBar.class);
    target.mLnlUserContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_users, "field 'mLnlUserContent'", LinearLayout.class);
    // The podium is bound as three parallel groups, A to C; each takes its avatar, flag, name and
    // points views from the matching id suffix, 1 to 3 or a to c.
    target.mImgProfilePictureA = Utils.findRequiredViewAsType(source, R.id.imageView_avatar_1, "field 'mImgProfilePictureA'", CircleImageView.class);
    target.mImgFlagA = Utils.findRequiredViewAsType(source, R.id.imageView_flag_avatar_1, "field 'mImgFlagA'", CircleImageView.class);
    target.mTxvNameA = Utils.findRequiredViewAsType(source, R.id.textView_name_a, "field 'mTxvNameA'", TextView.class);
    target.mTxvPointsA = Utils.findRequiredViewAsType(source, R.id.textView_points_a, "field 'mTxvPointsA'", TextView.class);
    target.mImgProfilePictureB = Utils.findRequiredViewAsType(source, R.id.imageView_avatar_2, "field 'mImgProfilePictureB'", CircleImageView.class);
    target.mImgFlagB = Utils.findRequiredViewAsType(source, R.id.imageView_flag_avatar_2, "field 'mImgFlagB'", CircleImageView.class);
    target.mTxvNameB = Utils.findRequiredViewAsType(source, R.id.textView_name_b, "field 'mTxvNameB'", TextView.class);
    target.mTxvPointsB = Utils.findRequiredViewAsType(source, R.id.textView_points_b, "field 'mTxvPointsB'", TextView.class);
    target.mImgProfilePictureC = Utils.findRequiredViewAsType(source, R.id.imageView_avatar_3, "field 'mImgProfilePictureC'", CircleImageView.class);
    target.mImgFlagC = Utils.findRequiredViewAsType(source, R.id.imageView_flag_avatar_3, "field 'mImgFlagC'", CircleImageView.class);
    target.mTxvNameC = Utils.findRequiredViewAsType(source, R.id.textView_name_c, "field 'mTxvNameC'", TextView.class);
    target.mTxvPointsC = Utils.findRequiredViewAsType(source, R.id.textView_points_c, "field 'mTxvPointsC'", TextView.class);
    // Unlike the team detail screen, this binding has no pull-to-refresh view, so a retry from the
    // error state goes only through the button below.
    target.mImgConfetti = Utils.findRequiredViewAsType(source, R.id.viewKonfetti, "field 'mImgConfetti'", KonfettiView.class);
    // The handler captures target and calls closeActivity with no arguments; debouncing ignores a
    // second tap that arrives before the first is released.
    view = Utils.findRequiredView(source, R.id.imageView_close, "method 'closeActivity'");
    view2131689645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
    // The retry button is looked up by the same id used in the other binding screens, but under
    // this activity's source view.
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'retryAction'");
    view2131689597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryAction();
      }
    });
  }

  @Override
  public void unbind() {
    GeneralRankingActivity target = this.target;
    // Clearing target right after this check makes the binding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nineteen bound fields are nulled, so the activity must not read them after unbind.
    target.mLnlMainContent = null;
    target.mLnlPodium = null;
    target.mLnlError = null;
    target.mTxtErrorMessage = null;
    target.mProgressbar = null;
    target.mLnlUserContent = null;
    target.mImgProfilePictureA = null;
    target.mImgFlagA = null;
    target.mTxvNameA = null;
    target.mTxvPointsA = null;
    target.mImgProfilePictureB = null;
    target.mImgFlagB = null;
    target.mTxvNameB = null;
    target.mTxvPointsB = null;
    target.mImgProfilePictureC = null;
    target.mImgFlagC = null;
    target.mTxvNameC = null;
    target.mTxvPointsC = null;
    target.mImgConfetti = null;

    // Each listener is removed before its view reference is dropped, which releases the activity
    // reference captured by the click handlers.
    view2131689645.setOnClickListener(null);
    view2131689645 = null;
    view2131689597.setOnClickListener(null);
    view2131689597 = null;
  }
}
