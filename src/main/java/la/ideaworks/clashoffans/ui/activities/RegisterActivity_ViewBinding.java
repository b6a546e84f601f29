/*
 * Binds RegisterActivity's four input pairs, user name, email, password and password confirmation,
 * each a TextInputLayout with its EditText, into eight activity fields. A tap on btn_continue
 * calls openCountrySelectionActivity() and a tap on text_view_login_here calls returnLogin().
 * Those two views are held here only so unbind() can detach their listeners. unbind() nulls all
 * eight fields and both views, and throws IllegalStateException if called twice.
 */
package la.ideaworks.clashoffans.ui.activities;

import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view2131230769;

  private View view2131231210;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches from the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not the given class,
    // naming the quoted field, so a layout mismatch fails here, not later.
    target.mTilUserName = Utils.findRequiredViewAsType(source, R.id.textInputLayout_user_name, "field 'mTilUserName'", TextInputLayout.class);
    target.mEdtUserName = Utils.findRequiredViewAsType(source, R.id.textInputEditText_user_name, "field 'mEdtUserName'", EditText.class);
    target.mTilEmail = Utils.findRequiredViewAsType(source, R.id.textInputLayout_email, "field 'mTilEmail'", TextInputLayout.class);
    target.mEdtEmail = Utils.findRequiredViewAsType(source, R.id.textInputEditText_email, "field 'mEdtEmail'", EditText.class);
    target.mTilPassword = Utils.findRequiredViewAsType(source, R.id.textInputLayout_password, "field 'mTilPassword'", TextInputLayout.class);
    target.mEdtPassword = Utils.findRequiredViewAsType(source, R.id.textInputEditText_password, "field 'mEdtPassword'", EditText.class);
    target.mTilPasswordConfirmation = Utils.findRequiredViewAsType(source, R.id.textInputLayout_password_confirmation, "field 'mTilPasswordConfirmation'", TextInputLayout.class);
    target.mEdtPasswordConfirmation = Utils.findRequiredViewAsType(source, R.id.textInputEditText_password_confirmation, "field 'mEdtPasswordConfirmation'", EditText.class);
    // Only listeners are set on the two clickable views; the activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'openCountrySelectionActivity'");
    view2131230769 = view;
    // Debounced, so a fast double tap calls openCountrySelectionActivity() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCountrySelectionActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view_login_here, "method 'returnLogin'");
    view2131231210 = view;
    // Same debouncing, so returnLogin() is not called twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnLogin();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a repeat call fails at the check above.
    this.target = null;

    // Clearing the fields drops the activity's references to these views.
    target.mTilUserName = null;
    target.mEdtUserName = null;
    target.mTilEmail = null;
    target.mEdtEmail = null;
    target.mTilPassword = null;
    target.mEdtPassword = null;
    target.mTilPasswordConfirmation = null;
    target.mEdtPasswordConfirmation = null;

    // Removing each listener frees the anonymous class that holds the activity.
    view2131230769.setOnClickListener(null);
    view2131230769 = null;
    view2131231210.setOnClickListener(null);
    view2131231210 = null;
  }
}
