/*
 * Binds UnlockAccountActivity's message text and four code entry fields, A to D, to its fields,
 * and routes taps on the unlock button to sendUnlockRequest and on the resend text to
 * requestUnlockCode. Both clickable views are kept in this object so unbind can detach their
 * debounced listeners before the binding counts as cleared. unbind can run just once.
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

public final class UnlockAccountActivity_ViewBinding implements Unbinder {
  private UnlockAccountActivity target;

  private View view7f08003b;

  private View view7f0801ec;

  @UiThread
  public UnlockAccountActivity_ViewBinding(UnlockAccountActivity target) {
    // Needs the content view already set, since lookups run under the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnlockAccountActivity_ViewBinding(final UnlockAccountActivity target, View source) {
    this.target = target;

    View view;
    target.mTxvMessage = Utils.findRequiredViewAsType(source, R.id.textView_message, "field 'mTxvMessage'", TextView.class);
    // The four code fields are bound in order A, B, C, D, and each lookup fails at once if its
    // view is missing or isn't an EditText.
    target.mEdtCodeA = Utils.findRequiredViewAsType(source, R.id.editText_code_a, "field 'mEdtCodeA'", EditText.class);
    target.mEdtCodeB = Utils.findRequiredViewAsType(source, R.id.editText_code_b, "field 'mEdtCodeB'", EditText.class);
    target.mEdtCodeC = Utils.findRequiredViewAsType(source, R.id.editText_code_c, "field 'mEdtCodeC'", EditText.class);
    target.mEdtCodeD = Utils.findRequiredViewAsType(source, R.id.editText_code_d, "field 'mEdtCodeD'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_unlock_account, "method 'sendUnlockRequest'");
    view7f08003b = view;
    // Debouncing keeps a fast double tap from calling sendUnlockRequest twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendUnlockRequest();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view_resend, "method 'requestUnlockCode'");
    view7f0801ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestUnlockCode();
      }
    });
  }

  @Override
  public void unbind() {
    UnlockAccountActivity target = this.target;
    // Throws on a repeated unbind rather than touching the view fields the first call nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxvMessage = null;
    target.mEdtCodeA = null;
    target.mEdtCodeB = null;
    target.mEdtCodeC = null;
    target.mEdtCodeD = null;

    // Removing the listeners stops later taps from reaching an unbound activity.
    view7f08003b.setOnClickListener(null);
    view7f08003b = null;
    view7f0801ec.setOnClickListener(null);
    view7f0801ec = null;
  }
}
