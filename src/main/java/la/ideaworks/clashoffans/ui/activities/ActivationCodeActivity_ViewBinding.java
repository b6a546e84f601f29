/*
 * Wires ActivationCodeActivity's message text and four code inputs into the activity's fields, and
 * sends continue and resend taps to sendActivationRequest() and sendNewActivationCode(). The
 * constructor must run after the layout is in place. unbind() then clears the fields and both
 * listeners, and may be called only once.
 */
package la.ideaworks.clashoffans.ui.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class ActivationCodeActivity_ViewBinding implements Unbinder {
  private ActivationCodeActivity target;

  /**
   * Click views are stored so unbind() can detach their listeners; the text and input views need
   * no field here because they live on the activity.
   */
  private View btnContinue;

  private View textViewResend;

  @UiThread
  public ActivationCodeActivity_ViewBinding(ActivationCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivationCodeActivity_ViewBinding(final ActivationCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mTxvMessage = Utils.findRequiredViewAsType(source, R.id.textView_message, "field 'mTxvMessage'", TextView.class);
    target.mEdtCodeA = Utils.findRequiredViewAsType(source, R.id.editText_code_a, "field 'mEdtCodeA'", EditText.class);
    target.mEdtCodeB = Utils.findRequiredViewAsType(source, R.id.editText_code_b, "field 'mEdtCodeB'", EditText.class);
    target.mEdtCodeC = Utils.findRequiredViewAsType(source, R.id.editText_code_c, "field 'mEdtCodeC'", EditText.class);
    target.mEdtCodeD = Utils.findRequiredViewAsType(source, R.id.editText_code_d, "field 'mEdtCodeD'", EditText.class);
    // The quoted description only shapes the error message if btn_continue is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'sendActivationRequest'");
    btnContinue = view;
    // Butterknife's debouncing ignores further taps until the main thread posts a re-enable, so a
    // double tap sends only one activation request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendActivationRequest();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view_resend, "method 'sendNewActivationCode'");
    textViewResend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendNewActivationCode();
      }
    });
  }

  @Override
  public void unbind() {
    ActivationCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the clean-up so a repeated call fails at the check above instead of clearing
    // twice.
    this.target = null;

    target.mTxvMessage = null;
    target.mEdtCodeA = null;
    target.mEdtCodeB = null;
    target.mEdtCodeC = null;
    target.mEdtCodeD = null;

    btnContinue.setOnClickListener(null);
    btnContinue = null;
    textViewResend.setOnClickListener(null);
    textViewResend = null;
  }
}
