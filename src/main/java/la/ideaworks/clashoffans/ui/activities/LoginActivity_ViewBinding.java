/*
 * Finds four required layouts in LoginActivity's view tree and makes a click on each call one
 * activity method: startGoogleSdk, startFacebookSdk, openEmailLoginActivity or
 * openRegisterActivity. Only listeners are set, no activity fields; the four views are held here
 * just so unbind() can detach them. A second unbind() throws IllegalStateException.
 */
package la.ideaworks.clashoffans.ui.activities;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131230949;

  private View view2131230948;

  private View view2131230947;

  private View view2131230974;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, naming the quoted method, if linearLayout_btn_google is
    // absent, so a missing id fails when binding rather than on a click.
    view = Utils.findRequiredView(source, R.id.linearLayout_btn_google, "method 'startGoogleSdk'");
    view2131230949 = view;
    // Ignores a tap that arrives before the listener's posted re-enable, so a double tap calls
    // startGoogleSdk once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGoogleSdk();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_btn_facebook, "method 'startFacebookSdk'");
    view2131230948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startFacebookSdk();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_btn_email, "method 'openEmailLoginActivity'");
    view2131230947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openEmailLoginActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_register, "method 'openRegisterActivity'");
    view2131230974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRegisterActivity();
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching each listener drops its reference to the activity.
    view2131230949.setOnClickListener(null);
    view2131230949 = null;
    view2131230948.setOnClickListener(null);
    view2131230948 = null;
    view2131230947.setOnClickListener(null);
    view2131230947 = null;
    view2131230974.setOnClickListener(null);
    view2131230974 = null;
  }
}
