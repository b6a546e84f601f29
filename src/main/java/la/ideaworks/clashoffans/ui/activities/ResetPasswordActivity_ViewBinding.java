/*
 * Assigns ResetPasswordActivity's email TextInputLayout and EditText to two fields, and makes a
 * tap on btn_send call sendRequestCode(). unbind() nulls both fields, detaches the listener and
 * throws IllegalStateException on a second call.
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

public final class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  private View view2131230777;

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong class.
    target.mTilEmail = Utils.findRequiredViewAsType(source, R.id.textInputLayout_email, "field 'mTilEmail'", TextInputLayout.class);
    target.mEdtEmail = Utils.findRequiredViewAsType(source, R.id.textInputEditText_email, "field 'mEdtEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'sendRequestCode'");
    view2131230777 = view;
    // Debounced, so a double tap calls sendRequestCode() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendRequestCode();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so the check above rejects later calls.
    this.target = null;

    target.mTilEmail = null;
    target.mEdtEmail = null;

    // Detaching the listener frees its reference to the activity.
    view2131230777.setOnClickListener(null);
    view2131230777 = null;
  }
}
