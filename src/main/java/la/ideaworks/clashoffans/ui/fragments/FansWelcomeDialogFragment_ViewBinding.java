/*
 * Binds three text fields of FansWelcomeDialogFragment and wires both the close icon and the OK
 * text to its closeDialog method. The constructor fills the fields and attaches the listeners, and
 * unbind reverses both. It uses the two stored view references to detach the listeners, which hold
 * the fragment through their captured target.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class FansWelcomeDialogFragment_ViewBinding implements Unbinder {
  private FansWelcomeDialogFragment target;

  /**
   * Kept only so unbind can remove the close icon's listener, because no target field holds this
   * view.
   */
  private View view2131230889;

  private View okClickView;

  @UiThread
  public FansWelcomeDialogFragment_ViewBinding(final FansWelcomeDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTxvTeamName = Utils.findRequiredViewAsType(source, R.id.textView_fans_team_name, "field 'mTxvTeamName'", TextView.class);
    target.mTxvQuantity = Utils.findRequiredViewAsType(source, R.id.textView_quantity, "field 'mTxvQuantity'", TextView.class);
    target.mTxvKind = Utils.findRequiredViewAsType(source, R.id.textView_kind, "field 'mTxvKind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageView_close, "method 'closeDialog'");
    view2131230889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    // Tapping OK closes the dialog just like the close icon. Both listeners debounce: a second tap
    // before clicks are re-enabled on the main thread is dropped, not sent to closeDialog again.
    view = Utils.findRequiredView(source, R.id.textView_ok, "method 'closeDialog'");
    okClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    FansWelcomeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the null check and throw instead of
    // clearing the fields twice.
    this.target = null;

    target.mTxvTeamName = null;
    target.mTxvQuantity = null;
    target.mTxvKind = null;

    // Removing each listener drops the anonymous class that captured target, so neither clickable
    // view keeps the fragment reachable.
    view2131230889.setOnClickListener(null);
    view2131230889 = null;
    okClickView.setOnClickListener(null);
    okClickView = null;
  }
}
