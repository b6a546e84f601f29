/*
 * Binds a RankingFragment to its layout. Twenty views become fragment fields, including three
 * podium slots that each have an avatar, flag, name and points view. Four views get debounced
 * click listeners: the three user rows call openStatsUserA, B or C, and the retry button calls
 * retryAction. The clickable views are stored here so unbind, run once after the constructor, can
 * remove their listeners and clear every field.
 */
package la.ideaworks.clashoffans.ui.fragments;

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

public final class RankingFragment_ViewBinding implements Unbinder {
  private RankingFragment target;

  /**
   * Rows for the three podium slots, held only so their listeners can be removed.
   */
  private View userAView;

  private View userBView;

  private View userCView;

  private View retryView;

  /**
   * Must run on the main thread. Each lookup throws on a missing id or wrong view class, naming
   * the field or method in the message.
   */
  @UiThread
  public RankingFragment_ViewBinding(final RankingFragment target, View source) {
    this.target = target;

    View view;
    target.mLnlMainContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_main_content, "field 'mLnlMainContent'", LinearLayout.class);
    // The typed lookup requires the support library's SwipeRefreshLayout at this id; any other
    // class makes it throw.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh_ranking, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mLnlPodium = Utils.findRequiredViewAsType(source, R.id.linearLayout_podium, "field 'mLnlPodium'", LinearLayout.class);
    target.mLnlError = Utils.findRequiredViewAsType(source, R.id.linearLayout_error, "field 'mLnlError'", LinearLayout.class);
    target.mTxtErrorMessage = Utils.findRequiredViewAsType(source, R.id.textView_error_message, "field 'mTxtErrorMessage'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar_ranking, "field 'mProgressbar'", ProgressBar.class);
    target.mLnlUserContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_users, "field 'mLnlUserContent'", LinearLayout.class);
    // Slot A pairs avatar and flag ids ending in 1 with name and points ids ending in a. B and C
    // follow the same pattern with 2/b and 3/c, and a mismatch in the layout would show one user's
    // picture beside another's name.
    target.mImgProfilePictureA = Utils.findRequiredViewAsType(source, R.id.imageView_avatar_1, "field 'mImgProfilePictureA'", CircleImageView.class);
    // Flags are also required to be CircleImageView, so a plain ImageView at these ids fails the
    // lookup.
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
    // Despite the field name, the view at this id must be a KonfettiView.
    target.mImgConfetti = Utils.findRequiredViewAsType(source, R.id.viewKonfetti, "field 'mImgConfetti'", KonfettiView.class);
    // The handlers take no argument, so the podium slot is told apart only by which of the three
    // methods is called.
    view = Utils.findRequiredView(source, R.id.linearLayout_user_a, "method 'openStatsUserA'");
    userAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openStatsUserA();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_user_b, "method 'openStatsUserB'");
    userBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openStatsUserB();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_user_c, "method 'openStatsUserC'");
    userCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openStatsUserC();
      }
    });
    // The retry button is wired last, so a failed lookup above leaves it without a listener.
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'retryAction'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryAction();
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled first, so a second call throws before any view is touched.
    RankingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all twenty fields so the fragment no longer holds views from a destroyed hierarchy.
    target.mLnlMainContent = null;
    target.mSwipeRefreshLayout = null;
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

    // Each listener captures the fragment, so all four are detached before their view references
    // are dropped.
    userAView.setOnClickListener(null);
    userAView = null;
    userBView.setOnClickListener(null);
    userBView = null;
    userCView.setOnClickListener(null);
    userCView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
