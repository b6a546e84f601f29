/*
 * Binds the user stats dialog's views into UserStatsDialogFragment's fields and routes the close
 * icon's clicks to closeDialog through a debouncing listener. The icon's view is kept so unbind
 * can detach that listener. unbind may run once: it nulls the fields, then removes the listener.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import la.ideaworks.clashoffans.R;

/**
 * Binds the user's avatar, flag, name and points by kind, and the close icon, which calls
 * closeDialog.
 */
public final class UserStatsDialogFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that state is what makes a repeated unbind throw.
   */
  private UserStatsDialogFragment target;

  /**
   * Kept only so unbind can detach the close icon's listener; the fragment has no field for this
   * view.
   */
  private View closeView;

  @UiThread
  public UserStatsDialogFragment_ViewBinding(final UserStatsDialogFragment target, View source) {
    this.target = target;

    View view;
    // The two avatar views are cast to CircleImageView, so a layout that declares them as another
    // type fails here.
    target.mImgFlagAvatar = Utils.findRequiredViewAsType(source, R.id.imageView_flag_avatar, "field 'mImgFlagAvatar'", CircleImageView.class);
    target.mImgProfilePicture = Utils.findRequiredViewAsType(source, R.id.imageView_avatar, "field 'mImgProfilePicture'", CircleImageView.class);
    target.mTxvUserName = Utils.findRequiredViewAsType(source, R.id.textView_user_name, "field 'mTxvUserName'", TextView.class);
    target.mTxvPointsByAttempts = Utils.findRequiredViewAsType(source, R.id.textView_points_by_attempts, "field 'mTxvPointsByAttempts'", TextView.class);
    target.mTxvPointsByTrivia = Utils.findRequiredViewAsType(source, R.id.textView_points_by_trivia, "field 'mTxvPointsByTrivia'", TextView.class);
    target.mTxvPointsByFavorites = Utils.findRequiredViewAsType(source, R.id.textView_points_by_favorites, "field 'mTxvPointsByFavorites'", TextView.class);
    target.mTxvPointsByEvents = Utils.findRequiredViewAsType(source, R.id.textView_points_by_events, "field 'mTxvPointsByEvents'", TextView.class);
    target.mTxvPointsByGift = Utils.findRequiredViewAsType(source, R.id.textView_points_by_gift, "field 'mTxvPointsByGift'", TextView.class);
    target.mTxvTotalPoints = Utils.findRequiredViewAsType(source, R.id.textView_total_points, "field 'mTxvTotalPoints'", TextView.class);
    // The quoted text names the handler method in the error thrown if imageView_close_dialog is
    // missing.
    view = Utils.findRequiredView(source, R.id.imageView_close_dialog, "method 'closeDialog'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    UserStatsDialogFragment target = this.target;
    // Reading target into a local first lets the fields be cleared after this.target is set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgFlagAvatar = null;
    target.mImgProfilePicture = null;
    target.mTxvUserName = null;
    target.mTxvPointsByAttempts = null;
    target.mTxvPointsByTrivia = null;
    target.mTxvPointsByFavorites = null;
    target.mTxvPointsByEvents = null;
    target.mTxvPointsByGift = null;
    target.mTxvTotalPoints = null;

    // Detaching the listener drops its captured reference to the fragment.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
