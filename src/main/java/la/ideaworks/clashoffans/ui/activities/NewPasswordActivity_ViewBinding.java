/*
 * Fills six fields of NewPasswordActivity with the current, new and confirmation TextInputLayouts
 * and their EditTexts, then makes a tap on button_confirm call updatePassword(). The fields are
 * assigned before the listener is set, so any updatePassword() call from a tap finds them in
 * place. unbind() nulls all six and detaches the listener; a second call throws
 * IllegalStateException.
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

/**
 * Binds the three password input pairs and the confirm button of NewPasswordActivity.
 */
public final class NewPasswordActivity_ViewBinding implements Unbinder {
  private NewPasswordActivity target;

  private View buttonConfirm;

  @UiThread
  public NewPasswordActivity_ViewBinding(NewPasswordActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPasswordActivity_ViewBinding(final NewPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not the given class; the
    // quoted text names the field in that message.
    target.mTilCurrentPassword = Utils.findRequiredViewAsType(source, R.id.textInputLayout_current_password, "field 'mTilCurrentPassword'", TextInputLayout.class);
    target.mEdtCurrentPassword = Utils.findRequiredViewAsType(source, R.id.textInputEditText_current_password, "field 'mEdtCurrentPassword'", EditText.class);
    target.mTilNewPassword = Utils.findRequiredViewAsType(source, R.id.textInputLayout_new_password, "field 'mTilNewPassword'", TextInputLayout.class);
    target.mEdtNewPassword = Utils.findRequiredViewAsType(source, R.id.textInputEditText_new_password, "field 'mEdtNewPassword'", EditText.class);
    target.mTilPasswordConfirmation = Utils.findRequiredViewAsType(source, R.id.textInputLayout_password_confirmation, "field 'mTilPasswordConfirmation'", TextInputLayout.class);
    target.mEdtPasswordConfirmation = Utils.findRequiredViewAsType(source, R.id.textInputEditText_password_confirmation, "field 'mEdtPasswordConfirmation'", EditText.class);
    // The button is held here, not in the activity, because unbind() must later remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.button_confirm, "method 'updatePassword'");
    buttonConfirm = view;
    // Debounced, so a fast double tap calls updatePassword() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePassword();
      }
    });
  }

  @Override
  public void unbind() {
    NewPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared through the local copy, so the check above rejects any
    // later call.
    this.target = null;

    target.mTilCurrentPassword = null;
    target.mEdtCurrentPassword = null;
    target.mTilNewPassword = null;
    target.mEdtNewPassword = null;
    target.mTilPasswordConfirmation = null;
    target.mEdtPasswordConfirmation = null;

    // Removing the listener frees the anonymous class that holds the activity.
    buttonConfirm.setOnClickListener(null);
    buttonConfirm = null;
  }
}
