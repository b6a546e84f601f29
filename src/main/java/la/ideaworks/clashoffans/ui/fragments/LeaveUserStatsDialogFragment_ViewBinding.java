/*
 * Binds the user name, six point-total text views and two circular avatar images of
 * LeaveUserStatsDialogFragment, then wires a close action and a leave action. The constructor must
 * receive a view that holds all these ids, because any missing id or wrong view type aborts it
 * with an exception. unbind clears every field and listener once and throws if it is repeated.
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

public final class LeaveUserStatsDialogFragment_ViewBinding implements Unbinder {
  private LeaveUserStatsDialogFragment target;

  /**
   * Holds the close view from construction until unbind so that its listener can be removed, and
   * the next field holds the leave view for the same reason.
   */
  private View closeClickView;

  private View view2131231150;

  @UiThread
  public LeaveUserStatsDialogFragment_ViewBinding(final LeaveUserStatsDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The string passed with each lookup only names the field in the exception thrown when the id
    // is missing, and it does not affect the binding.
    target.mTxvUserName = Utils.findRequiredViewAsType(source, R.id.textView_user_name, "field 'mTxvUserName'", TextView.class);
    target.mTxvPointsByAttempts = Utils.findRequiredViewAsType(source, R.id.textView_points_by_attempts, "field 'mTxvPointsByAttempts'", TextView.class);
    target.mTxvPointsByTrivia = Utils.findRequiredViewAsType(source, R.id.textView_points_by_trivia, "field 'mTxvPointsByTrivia'", TextView.class);
    target.mTxvPointsByFavorites = Utils.findRequiredViewAsType(source, R.id.textView_points_by_favorites, "field 'mTxvPointsByFavorites'", TextView.class);
    target.mTxvPointsByEvents = Utils.findRequiredViewAsType(source, R.id.textView_points_by_events, "field 'mTxvPointsByEvents'", TextView.class);
    target.mTxvPointsByGift = Utils.findRequiredViewAsType(source, R.id.textView_points_by_gift, "field 'mTxvPointsByGift'", TextView.class);
    target.mTxvTotalPoints = Utils.findRequiredViewAsType(source, R.id.textView_total_points, "field 'mTxvTotalPoints'", TextView.class);
    // Both avatar images are typed as CircleImageView, so the layout must declare that class for
    // these two ids.
    target.mImgProfilePicture = Utils.findRequiredViewAsType(source, R.id.imageView_avatar, "field 'mImgProfilePicture'", CircleImageView.class);
    target.mImgFlagAvatar = Utils.findRequiredViewAsType(source, R.id.imageView_flag_avatar, "field 'mImgFlagAvatar'", CircleImageView.class);
    // textView_close only closes the dialog, while textView_leave calls leaveUser. Both listeners
    // debounce together, so a close tap immediately after a leave tap is dropped until clicks are
    // re-enabled.
    view = Utils.findRequiredView(source, R.id.textView_close, "method 'closeDialog'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    // leaveUser is called with no arguments, and the clicked view p0 is discarded.
    view = Utils.findRequiredView(source, R.id.textView_leave, "method 'leaveUser'");
    view2131231150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leaveUser();
      }
    });
  }

  @Override
  public void unbind() {
    LeaveUserStatsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this assignment the binding no longer references the fragment, and a second unbind
    // fails at the check above.
    this.target = null;

    target.mTxvUserName = null;
    target.mTxvPointsByAttempts = null;
    target.mTxvPointsByTrivia = null;
    target.mTxvPointsByFavorites = null;
    target.mTxvPointsByEvents = null;
    target.mTxvPointsByGift = null;
    target.mTxvTotalPoints = null;
    target.mImgProfilePicture = null;
    target.mImgFlagAvatar = null;

    // Detaching both listeners removes the captured target from the close and leave views. Nulling
    // the fields alone would not release it.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    view2131231150.setOnClickListener(null);
    view2131231150 = null;
  }
}
