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
 * Binds FansTeamPageFragment. Two of its images are both fields and click targets, and the
 * remaining views are plain fields.
 */
public final class FansTeamPageFragment_ViewBinding implements Unbinder {
  private FansTeamPageFragment target;

  private View coverClickView;

  private View unlockClickView;

  @UiThread
  public FansTeamPageFragment_ViewBinding(final FansTeamPageFragment target, View source) {
    this.target = target;

    View view;
    // The cover image is looked up once, then type-checked by castView as PorterShapeImageView
    // before being stored and given its listener.
    view = Utils.findRequiredView(source, R.id.imageView_fans_cover, "field 'mImgFansTeamCover' and method 'openFansTeam'");
    target.mImgFansTeamCover = Utils.castView(view, R.id.imageView_fans_cover, "field 'mImgFansTeamCover'", PorterShapeImageView.class);
    coverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFansTeam();
      }
    });
    // Same pattern for the unlock image: tapping it calls unlockFansTeam, and the fragment also
    // keeps the view in mImgUnlock.
    view = Utils.findRequiredView(source, R.id.imageView_unlock, "field 'mImgUnlock' and method 'unlockFansTeam'");
    target.mImgUnlock = Utils.castView(view, R.id.imageView_unlock, "field 'mImgUnlock'", PorterShapeImageView.class);
    unlockClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unlockFansTeam();
      }
    });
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

    // Both listeners capture the fragment, so they are cleared here. The assignments above only
    // drop the fragment's own view references.
    coverClickView.setOnClickListener(null);
    coverClickView = null;
    unlockClickView.setOnClickListener(null);
    unlockClickView = null;
  }
}
