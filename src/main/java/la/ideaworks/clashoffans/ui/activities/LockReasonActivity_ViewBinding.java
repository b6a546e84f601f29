/*
 * Connects LockReasonActivity's layout to two of its methods: the constructor finds two required
 * text views and gives each a click listener that calls sendReportRequest or changePassword on the
 * activity. No activity fields are set, and the views are kept here only so unbind() can remove
 * those listeners.
 */
package la.ideaworks.clashoffans.ui.activities;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

/**
 * Wires two text views of LockReasonActivity to its methods. unbind() undoes this and may run only
 * once.
 */
public final class LockReasonActivity_ViewBinding implements Unbinder {
  private LockReasonActivity target;

  private View textViewReportAbuse;

  private View textViewChangePassword;

  @UiThread
  public LockReasonActivity_ViewBinding(LockReasonActivity target) {
    // Searches the whole window from its decor view, so the activity's content view must already
    // be set or the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockReasonActivity_ViewBinding(final LockReasonActivity target, View source) {
    this.target = target;

    View view;
    // Throws if textView_report_abuse is missing from the layout. The quoted text names the method
    // in that message.
    view = Utils.findRequiredView(source, R.id.textView_report_abuse, "method 'sendReportRequest'");
    textViewReportAbuse = view;
    // DebouncingOnClickListener drops a tap that comes before its posted re-enable runs, so a fast
    // double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendReportRequest();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_change_password, "method 'changePassword'");
    textViewChangePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes it the bound flag that the check above reads.
    target = null;

    // Removing the listener frees the anonymous class, which holds target, from the view.
    textViewReportAbuse.setOnClickListener(null);
    textViewReportAbuse = null;
    textViewChangePassword.setOnClickListener(null);
    textViewChangePassword = null;
  }
}
