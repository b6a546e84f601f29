/*
 * Hooks a FansTeamPageFragment up to its page layout: two PorterShapeImageViews, an unlock message
 * container and two texts are stored on the fragment, and two clickable texts call openFansTeam
 * and unlockFansTeam. The binding's own fields hold the clickable views until unbind, which nulls
 * the five fragment fields and detaches both listeners.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import la.ideaworks.clashoffans.R;

/**
 * Binds FansTeamPageFragment. Its two text actions are click targets, and the remaining views
 * are plain fields.
 */
public final class FansTeamPageFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; a null here marks the binding as
   * already released.
   */
  private FansTeamPageFragment target;

  private View openFansTeamsClickView;

  private View unlockAllClickView;

  @UiThread
  public FansTeamPageFragment_ViewBinding(final FansTeamPageFragment target, View source) {
    this.target = target;

    View view;
    // Both images must be PorterShapeImageView instances; any other class under these ids makes
    // the lookup throw.
    target.mImgFansTeamCover = Utils.findRequiredViewAsType(source, R.id.imageView_fans_cover, "field 'mImgFansTeamCover'", PorterShapeImageView.class);
    target.mImgUnlock = Utils.findRequiredViewAsType(source, R.id.imageView_unlock, "field 'mImgUnlock'", PorterShapeImageView.class);
    view = Utils.findRequiredView(source, R.id.textView_open_fans_teams, "method 'openFansTeam'");
    openFansTeamsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFansTeam();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_unlock_all, "method 'unlockFansTeam'");
    unlockAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unlockFansTeam();
      }
    });
    // These three lookups run after both listeners are installed, so an absent id here aborts
    // construction with listeners already attached to the two texts.
    target.mLnlUnlockMessage = Utils.findRequiredViewAsType(source, R.id.linearLayout_unlock_message, "field 'mLnlUnlockMessage'", LinearLayout.class);
    target.mTxvFansTeamName = Utils.findRequiredViewAsType(source, R.id.textView_fans_team_name, "field 'mTxvFansTeamName'", TextView.class);
    target.mTxvMembers = Utils.findRequiredViewAsType(source, R.id.textView_members, "field 'mTxvMembers'", TextView.class);
  }

  @Override
  public void unbind() {
    FansTeamPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgFansTeamCover = null;
    target.mImgUnlock = null;
    target.mLnlUnlockMessage = null;
    target.mTxvFansTeamName = null;
    target.mTxvMembers = null;

    openFansTeamsClickView.setOnClickListener(null);
    openFansTeamsClickView = null;
    unlockAllClickView.setOnClickListener(null);
    unlockAllClickView = null;
  }
}
