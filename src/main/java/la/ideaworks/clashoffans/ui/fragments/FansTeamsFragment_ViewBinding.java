/*
 * Looks up the four views that FansTeamsFragment needs in an inflated layout, stores them in its
 * fields, and clears those fields again on unbind. The constructor must run once against the root
 * view before the fields are read, and unbind can be called only once per binding.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class FansTeamsFragment_ViewBinding implements Unbinder {
  private FansTeamsFragment target;

  @UiThread
  public FansTeamsFragment_ViewBinding(FansTeamsFragment target, View source) {
    this.target = target;

    target.mViewPagerFansTeams = Utils.findRequiredViewAsType(source, R.id.viewPager_fans_teams, "field 'mViewPagerFansTeams'", ViewPager.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar_fans, "field 'mProgressbar'", ProgressBar.class);
    target.mLnlError = Utils.findRequiredViewAsType(source, R.id.linearLayout_error, "field 'mLnlError'", LinearLayout.class);
    target.mTxvErrorMessage = Utils.findRequiredViewAsType(source, R.id.textView_error_message, "field 'mTxvErrorMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    FansTeamsFragment target = this.target;
    // A second unbind finds target already null and throws, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPagerFansTeams = null;
    target.mProgressbar = null;
    target.mLnlError = null;
    target.mTxvErrorMessage = null;
  }
}
