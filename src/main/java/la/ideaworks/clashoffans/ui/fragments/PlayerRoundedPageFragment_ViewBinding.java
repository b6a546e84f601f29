/*
 * Copies a player picture view and a name view from the page layout into the fragment and nulls
 * both on unbind; no listeners are involved.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class PlayerRoundedPageFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a repeated call.
   */
  private PlayerRoundedPageFragment target;

  @UiThread
  public PlayerRoundedPageFragment_ViewBinding(PlayerRoundedPageFragment target, View source) {
    this.target = target;

    // Throws at bind time if either id is missing or holds a view of another class.
    target.mImgPlayerPicture = Utils.findRequiredViewAsType(source, R.id.imageView_player_picture, "field 'mImgPlayerPicture'", ImageView.class);
    target.mTxvPlayerName = Utils.findRequiredViewAsType(source, R.id.textView_player_name, "field 'mTxvPlayerName'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerRoundedPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPlayerPicture = null;
    target.mTxvPlayerName = null;
  }
}
