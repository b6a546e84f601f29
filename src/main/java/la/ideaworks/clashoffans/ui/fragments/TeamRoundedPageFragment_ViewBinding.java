/*
 * Binds a TeamRoundedPageFragment's flag image and country label to its fields, with no click
 * handling. unbind nulls both fields and throws if it is called a second time.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class TeamRoundedPageFragment_ViewBinding implements Unbinder {
  private TeamRoundedPageFragment target;

  @UiThread
  public TeamRoundedPageFragment_ViewBinding(TeamRoundedPageFragment target, View source) {
    this.target = target;

    // Throws at bind time if either id is missing or holds a view of another class.
    target.mImgFlag = Utils.findRequiredViewAsType(source, R.id.imageView_team_flag, "field 'mImgFlag'", ImageView.class);
    target.mTxvCountry = Utils.findRequiredViewAsType(source, R.id.textView_country, "field 'mTxvCountry'", TextView.class);
  }

  @Override
  public void unbind() {
    TeamRoundedPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgFlag = null;
    target.mTxvCountry = null;
  }
}
