/*
 * Binds a FansTeamDetailActivity to a team detail screen. That screen holds a three-place podium,
 * a user list, error and loading states, a confetti view and pull-to-refresh. The constructor
 * copies twenty-one views into the activity's fields. It then wires seven clickable views to
 * activity methods: retry, one handler per podium slot, events, QR reader and close. Those
 * clickable views are kept in this binding's own fields, and unbind later uses them to remove the
 * listeners after nulling every activity field. The activity must not touch its bound fields after
 * unbind, because they are all null by then.
 */
package la.ideaworks.clashoffans.ui.activities;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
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

public final class FansTeamDetailActivity_ViewBinding implements Unbinder {
  private FansTeamDetailActivity target;

  /**
   * The seven view fields below hold the clickable views only, none of which is assigned to the
   * activity, so unbind can detach their listeners.
   */
  private View view2131689597;

  private View view2131689633;

  private View view2131689636;

  private View view2131689639;

  private View view2131689641;

  private View view2131689644;

  private View view2131689647;

  @UiThread
  public FansTeamDetailActivity_ViewBinding(FansTeamDetailActivity target) {
    // The default root is the decor view, so this works only after the activity has set its
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FansTeamDetailActivity_ViewBinding(final FansTeamDetailActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: if any of these ids is missing, or its view is not of the named
    // class, construction throws IllegalStateException with the quoted field name.
    target.mTxvFansTeamName = Utils.findRequiredViewAsType(source, R.id.textView_fans_team_name, "field 'mTxvFansTeamName'", TextView.class);
    target.mLnlMainContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_main_content, "field 'mLnlMainContent'", LinearLayout.class);
    target.mLnlPodium = Utils.findRequiredViewAsType(source, R.id.linearLayout_podium, "field 'mLnlPodium'", LinearLayout.class);
    target.mLnlError = Utils.findRequiredViewAsType(source, R.id.linearLayout_error, "field 'mLnlError'", LinearLayout.class);
    target.mTxtErrorMessage = Utils.findRequiredViewAsType(source, R.id.textView_error_message, "field 'mTxtErrorMessage'", TextView.class);
    // The same retry and error ids appear in other screens, but each binding resolves them under
    // its own source, so views from different activities never mix.
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar_fans, "field 'mProgressbar'", ProgressBar.class);
    target.mLnlUserContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_users, "field 'mLnlUserContent'", LinearLayout.class);
    // Podium slots A, B and C each bind four views, an avatar, a flag, a name and a points text,
    // from ids numbered 1 to 3 and lettered a to c respectively.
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
    // The confetti and refresh views are bound by type, so a layout that swaps either for a
    // different widget class fails at this lookup.
    target.mImgConfetti = Utils.findRequiredViewAsType(source, R.id.viewKonfetti, "field 'mImgConfetti'", KonfettiView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh_ranking, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // Each click handler captures the final target parameter and forwards the tap without passing
    // the clicked view, so the activity methods take no arguments.
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'retryAction'");
    view2131689597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryAction();
      }
    });
    // Each podium slot's row gets its own handler, so a tap on row a always calls openStatsUserA,
    // whichever user the activity has placed in that slot.
    view = Utils.findRequiredView(source, R.id.linearLayout_user_a, "method 'openStatsUserA'");
    view2131689633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openStatsUserA();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_user_b, "method 'openStatsUserB'");
    view2131689636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openStatsUserB();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_user_c, "method 'openStatsUserC'");
    view2131689639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openStatsUserC();
      }
    });
    // The calendar and QR images respond to taps only through these handlers; the activity holds
    // no field for either view.
    view = Utils.findRequiredView(source, R.id.imageView_calendar, "method 'showEvents'");
    view2131689641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEvents();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_qr_code, "method 'openQrCodeReaderActivity'");
    view2131689644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openQrCodeReaderActivity();
      }
    });
    // closeActivity is reached from the cover back image here, while the other binding screens use
    // a close image for the same method.
    view = Utils.findRequiredView(source, R.id.imageView_cover_back, "method 'closeActivity'");
    view2131689647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
  }

  @Override
  public void unbind() {
    FansTeamDetailActivity target = this.target;
    // The first unbind clears target, so any repeated call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty-one activity fields are nulled in the order they were bound, so any later use of
    // them in the activity gives a NullPointerException.
    target.mTxvFansTeamName = null;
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
    target.mSwipeRefreshLayout = null;

    // Each clickable view loses its listener before its reference is dropped, which removes the
    // captured link back to the activity.
    view2131689597.setOnClickListener(null);
    view2131689597 = null;
    view2131689633.setOnClickListener(null);
    view2131689633 = null;
    view2131689636.setOnClickListener(null);
    view2131689636 = null;
    view2131689639.setOnClickListener(null);
    view2131689639 = null;
    view2131689641.setOnClickListener(null);
    view2131689641 = null;
    view2131689644.setOnClickListener(null);
    view2131689644 = null;
    view2131689647.setOnClickListener(null);
    view2131689647 = null;
  }
}
