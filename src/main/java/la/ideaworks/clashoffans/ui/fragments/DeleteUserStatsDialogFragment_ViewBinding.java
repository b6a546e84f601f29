/*
 * Binds a DeleteUserStatsDialogFragment to its dialog layout: seven TextViews and two
 * CircleImageViews are stored on the fragment, and a close button and a delete button are wired to
 * closeDialog and deleteUser. The two button views are held here rather than on the fragment,
 * which is why unbind clears their listeners directly before dropping them.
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

public final class DeleteUserStatsDialogFragment_ViewBinding implements Unbinder {
  private DeleteUserStatsDialogFragment target;

  private View closeClickView;

  private View deleteClickView;

  @UiThread
  public DeleteUserStatsDialogFragment_ViewBinding(final DeleteUserStatsDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Seven TextViews are bound: the user name, five points views and a total. This binding only
    // hands over the views and sets no text, so filling them is left to the fragment.
    target.mTxvUserName = Utils.findRequiredViewAsType(source, R.id.textView_user_name, "field 'mTxvUserName'", TextView.class);
    target.mTxvPointsByAttempts = Utils.findRequiredViewAsType(source, R.id.textView_points_by_attempts, "field 'mTxvPointsByAttempts'", TextView.class);
    target.mTxvPointsByTrivia = Utils.findRequiredViewAsType(source, R.id.textView_points_by_trivia, "field 'mTxvPointsByTrivia'", TextView.class);
    target.mTxvPointsByFavorites = Utils.findRequiredViewAsType(source, R.id.textView_points_by_favorites, "field 'mTxvPointsByFavorites'", TextView.class);
    target.mTxvPointsByEvents = Utils.findRequiredViewAsType(source, R.id.textView_points_by_events, "field 'mTxvPointsByEvents'", TextView.class);
    target.mTxvPointsByGift = Utils.findRequiredViewAsType(source, R.id.textView_points_by_gift, "field 'mTxvPointsByGift'", TextView.class);
    target.mTxvTotalPoints = Utils.findRequiredViewAsType(source, R.id.textView_total_points, "field 'mTxvTotalPoints'", TextView.class);
    // Both avatar views must be CircleImageView instances in the layout; a plain ImageView under
    // either id makes the lookup throw.
    target.mImgProfilePicture = Utils.findRequiredViewAsType(source, R.id.imageView_avatar, "field 'mImgProfilePicture'", CircleImageView.class);
    target.mImgFlagAvatar = Utils.findRequiredViewAsType(source, R.id.imageView_flag_avatar, "field 'mImgFlagAvatar'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.button_close, "method 'closeDialog'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_delete_user, "method 'deleteUser'");
    deleteClickView = view;
    // deleteUser is called directly on each accepted click, and no confirmation step is added
    // here, so any such step has to live inside that method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteUser();
      }
    });
  }

  @Override
  public void unbind() {
    DeleteUserStatsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Removing the listeners also drops each anonymous listener's captured target, so neither
    // button can call closeDialog or deleteUser once unbind has run.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
  }
}
