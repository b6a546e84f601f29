/*
 * Connects an EmailLoginActivity to its login form. The constructor stores the two TextInputLayout
 * wrappers and their EditText fields into the activity. It then routes taps on three views to
 * activity methods: the login button submits the form, the forgot-password text opens password
 * reset, and the back row returns to login. unbind nulls those four fields and removes the three
 * listeners, and it throws if the binding was already cleared.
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

public final class EmailLoginActivity_ViewBinding implements Unbinder {
  private EmailLoginActivity target;

  private View view2131689737;

  private View view2131689740;

  private View view2131689614;

  @UiThread
  public EmailLoginActivity_ViewBinding(EmailLoginActivity target) {
    // With no explicit root, the search runs from the window's decor view, which holds the form
    // only after the content layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailLoginActivity_ViewBinding(final EmailLoginActivity target, View source) {
    this.target = target;

    View view;
    // The layout and edit-text pairs are bound separately, so the activity can show an error on
    // the layout while reading text from the edit field; a missing id or a wrong view class throws
    // here.
    target.mTilEmail = Utils.findRequiredViewAsType(source, R.id.textInputLayout_email, "field 'mTilEmail'", TextInputLayout.class);
    target.mEdtEmail = Utils.findRequiredViewAsType(source, R.id.textInputEditText_email, "field 'mEdtEmail'", EditText.class);
    target.mTilPassword = Utils.findRequiredViewAsType(source, R.id.textInputLayout_password, "field 'mTilPassword'", TextInputLayout.class);
    target.mEdtPassword = Utils.findRequiredViewAsType(source, R.id.textInputEditText_password, "field 'mEdtPassword'", EditText.class);
    // The three clickable views are not exposed to the activity, so they are kept only in the view
    // fields above so that unbind can reach them.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'submitUserForm'");
    view2131689737 = view;
    // Rapid double taps on login are debounced, so a tap that arrives before the previous one is
    // released does not call submitUserForm again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitUserForm();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view_forget_password, "method 'openResetPasswordActivity'");
    view2131689740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openResetPasswordActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_main_back, "method 'returnLogin'");
    view2131689614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnLogin();
      }
    });
  }

  @Override
  public void unbind() {
    EmailLoginActivity target = this.target;
    // The binding is single-use: once target is cleared, any later unbind call fails with this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTilEmail = null;
    target.mEdtEmail = null;
    target.mTilPassword = null;
    target.mEdtPassword = null;

    // Each listener holds target through the captured constructor parameter, so clearing it keeps
    // a view that outlives the activity from retaining it.
    view2131689737.setOnClickListener(null);
    view2131689737 = null;
    view2131689740.setOnClickListener(null);
    view2131689740 = null;
    view2131689614.setOnClickListener(null);
    view2131689614 = null;
  }
}
