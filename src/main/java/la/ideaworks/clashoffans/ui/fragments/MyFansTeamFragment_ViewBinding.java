/*
 * Binds a fans team screen with main, error, empty and loading states, a users container, a swipe
 * refresh layout and a KonfettiView. Five views get debounced click handlers that call
 * updateFansTeamName, createFansTeam, showJoinFriendFansTeam, openShareDialog and retryAction. The
 * edit icon is the only view that is both a fragment field and a click target. unbind nulls the
 * ten fragment fields, then detaches the five listeners through the binding's own view fields.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

import nl.dionsegijn.konfetti.KonfettiView;

public final class MyFansTeamFragment_ViewBinding implements Unbinder {
  private MyFansTeamFragment target;

  /**
   * Same view as the fragment's mImgEdit; the other four clickable views below are known only to
   * this binding.
   */
  private View imageViewEdit;

  private View btnCreateFansTeam;

  private View btnOpenJoinToFansTeam;

  private View imageViewShare;

  private View buttonRetry;

  /**
   * Field lookups and listener setup are interleaved, but no step reads the result of another, so
   * they can be reordered without effect.
   */
  @UiThread
  public MyFansTeamFragment_ViewBinding(final MyFansTeamFragment target, View source) {
    this.target = target;

    View view;
    target.mLnlMainContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_main_content, "field 'mLnlMainContent'", LinearLayout.class);
    target.mTxvFansTeamName = Utils.findRequiredViewAsType(source, R.id.textView_fans_team_name, "field 'mTxvFansTeamName'", TextView.class);
    target.mLnlError = Utils.findRequiredViewAsType(source, R.id.linearLayout_error, "field 'mLnlError'", LinearLayout.class);
    target.mTxvErrorMessage = Utils.findRequiredViewAsType(source, R.id.textView_error_message, "field 'mTxvErrorMessage'", TextView.class);
    target.mLnlEmptyState = Utils.findRequiredViewAsType(source, R.id.linearLayout_empty_state, "field 'mLnlEmptyState'", LinearLayout.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar_my_fans, "field 'mProgressbar'", ProgressBar.class);
    target.mLnlUsers = Utils.findRequiredViewAsType(source, R.id.linearLayout_users, "field 'mLnlUsers'", LinearLayout.class);
    // The description names both uses so the error message covers either one; castView then
    // enforces ImageView before the field is set.
    view = Utils.findRequiredView(source, R.id.imageView_edit, "field 'mImgEdit' and method 'updateFansTeamName'");
    target.mImgEdit = Utils.castView(view, R.id.imageView_edit, "field 'mImgEdit'", ImageView.class);
    imageViewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateFansTeamName();
      }
    });
    // Plain field binding resumes after the edit icon; the confetti view is typed as KonfettiView,
    // so the layout must use that class.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh_user_fans_team, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mImgConfetti = Utils.findRequiredViewAsType(source, R.id.viewKonfetti, "field 'mImgConfetti'", KonfettiView.class);
    // The create and join buttons are found by id only; their type is not checked because only
    // setOnClickListener is called on them.
    view = Utils.findRequiredView(source, R.id.btn_create_fans_team, "method 'createFansTeam'");
    btnCreateFansTeam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createFansTeam();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open_join_to_fans_team, "method 'showJoinFriendFansTeam'");
    btnOpenJoinToFansTeam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showJoinFriendFansTeam();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_share, "method 'openShareDialog'");
    imageViewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openShareDialog();
      }
    });
    // Bound to the id button_retry, which the other screens also use; here it routes to
    // retryAction.
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'retryAction'");
    buttonRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryAction();
      }
    });
  }

  @Override
  public void unbind() {
    MyFansTeamFragment target = this.target;
    // Guards against a double unbind; the binding holds no state that a second pass could use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLnlMainContent = null;
    target.mTxvFansTeamName = null;
    target.mLnlError = null;
    target.mTxvErrorMessage = null;
    target.mLnlEmptyState = null;
    target.mProgressbar = null;
    target.mLnlUsers = null;
    target.mImgEdit = null;
    target.mSwipeRefreshLayout = null;
    target.mImgConfetti = null;

    // Each listener is removed before its reference is dropped, so the view no longer keeps the
    // fragment reachable through the anonymous class.
    imageViewEdit.setOnClickListener(null);
    imageViewEdit = null;
    btnCreateFansTeam.setOnClickListener(null);
    btnCreateFansTeam = null;
    btnOpenJoinToFansTeam.setOnClickListener(null);
    btnOpenJoinToFansTeam = null;
    imageViewShare.setOnClickListener(null);
    imageViewShare = null;
    buttonRetry.setOnClickListener(null);
    buttonRetry = null;
  }
}
