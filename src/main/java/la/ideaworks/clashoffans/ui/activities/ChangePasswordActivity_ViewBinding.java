/*
 * Binds ChangePasswordActivity's three password rows, each a TextInputLayout paired with its
 * EditText, for the current, new and confirmation passwords. It routes the close icon to
 * closeActivity() and the save button to updatePassword(). The one-argument constructor searches
 * the window's decor view, so the layout must be set first. unbind() nulls all six fields,
 * detaches both listeners, and throws if called a second time.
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

public final class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Only the two click views are kept here, because unbind() must reach them to remove their
   * listeners.
   */
  private View imageViewClose;

  private View btnSave;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // Layouts and edit texts are bound as separate fields; a wrong view type for either id throws
    // IllegalStateException during binding.
    target.mTilCurrentPassword = Utils.findRequiredViewAsType(source, R.id.textInputLayout_current_password, "field 'mTilCurrentPassword'", TextInputLayout.class);
    target.mEdtCurrentPassword = Utils.findRequiredViewAsType(source, R.id.textInputEditText_current_password, "field 'mEdtCurrentPassword'", EditText.class);
    target.mTilNewPassword = Utils.findRequiredViewAsType(source, R.id.textInputLayout_new_password, "field 'mTilNewPassword'", TextInputLayout.class);
    target.mEdtNewPassword = Utils.findRequiredViewAsType(source, R.id.textInputEditText_new_password, "field 'mEdtNewPassword'", EditText.class);
    target.mTilPasswordConfirmation = Utils.findRequiredViewAsType(source, R.id.textInputLayout_password_confirmation, "field 'mTilPasswordConfirmation'", TextInputLayout.class);
    target.mEdtPasswordConfirmation = Utils.findRequiredViewAsType(source, R.id.textInputEditText_password_confirmation, "field 'mEdtPasswordConfirmation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imageView_close, "method 'closeActivity'");
    imageViewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'updatePassword'");
    btnSave = view;
    // A DebouncingOnClickListener ignores a second tap until the main thread re-enables clicks, so
    // a quick double tap on save calls updatePassword() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePassword();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a later unbind() sees null and throws.
    this.target = null;

    target.mTilCurrentPassword = null;
    target.mEdtCurrentPassword = null;
    target.mTilNewPassword = null;
    target.mEdtNewPassword = null;
    target.mTilPasswordConfirmation = null;
    target.mEdtPasswordConfirmation = null;

    imageViewClose.setOnClickListener(null);
    imageViewClose = null;
    btnSave.setOnClickListener(null);
    btnSave = null;
  }
}
