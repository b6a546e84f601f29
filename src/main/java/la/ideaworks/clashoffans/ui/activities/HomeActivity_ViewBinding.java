/*
 * Looks up two views, the available-credits text and the bottom navigation bar, and stores them
 * into a HomeActivity. unbind nulls both fields. There are no click handlers here, so the activity
 * sets up any interaction with these views itself.
 */
package la.ideaworks.clashoffans.ui.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import la.ideaworks.clashoffans.R;

public final class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.mTxvAvailableCredits = Utils.findRequiredViewAsType(source, R.id.textView_available_credits, "field 'mTxvAvailableCredits'", TextView.class);
    target.mBottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNavigation'", BottomNavigationViewEx.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Because target is cleared right after this check, a second call to unbind always throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxvAvailableCredits = null;
    target.mBottomNavigation = null;
  }
}
