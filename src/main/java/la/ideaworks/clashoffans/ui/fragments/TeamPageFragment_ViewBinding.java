/*
 * Binds a TeamPageFragment to its layout. The flag image is both a fragment field and the click
 * target for openTeamDetail, while the country and coach labels are plain fields. unbind clears
 * all three once and removes the flag's listener.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class TeamPageFragment_ViewBinding implements Unbinder {
  private TeamPageFragment target;

  private View teamFlagView;

  @UiThread
  public TeamPageFragment_ViewBinding(final TeamPageFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both roles: findRequiredView checks that the view exists, castView then
    // requires an ImageView, and the same object is kept in teamFlagView for unbind.
    view = Utils.findRequiredView(source, R.id.imageView_team_flag, "field 'mImgFlag' and method 'openTeamDetail'");
    target.mImgFlag = Utils.castView(view, R.id.imageView_team_flag, "field 'mImgFlag'", ImageView.class);
    teamFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTeamDetail();
      }
    });
    target.mTxvCountry = Utils.findRequiredViewAsType(source, R.id.textView_country, "field 'mTxvCountry'", TextView.class);
    target.mTxvCoach = Utils.findRequiredViewAsType(source, R.id.textView_coach, "field 'mTxvCoach'", TextView.class);
  }

  @Override
  public void unbind() {
    TeamPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgFlag = null;
    target.mTxvCountry = null;
    target.mTxvCoach = null;

    teamFlagView.setOnClickListener(null);
    teamFlagView = null;
  }
}
