/*
 * Fills five display views of a meeting attend dialog into its fragment and attaches two debounced
 * click handlers. Each clicked view is kept in its own binding field so unbind can later detach
 * its listener. The constructor must run before unbind, and unbind throws on a second call.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

/**
 * Wires the attend dialog's views. Both the close icon and the OK button call closeDialog.
 */
public final class MeetingAttendDialogFragment_ViewBinding implements Unbinder {
  private MeetingAttendDialogFragment target;

  /**
   * Held for unbind; the fragment has no field for the close icon, so only this binding references
   * it.
   */
  private View imageViewClose;

  private View buttonOk;

  @UiThread
  public MeetingAttendDialogFragment_ViewBinding(final MeetingAttendDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.imageView_meeting_cover, "field 'mImgCover'", ImageView.class);
    target.mTxvMeetingName = Utils.findRequiredViewAsType(source, R.id.textView_meeting_name, "field 'mTxvMeetingName'", TextView.class);
    target.mTxvPlace = Utils.findRequiredViewAsType(source, R.id.textView_place, "field 'mTxvPlace'", TextView.class);
    target.mTxvQuantity = Utils.findRequiredViewAsType(source, R.id.textView_quantity, "field 'mTxvQuantity'", TextView.class);
    target.mTxvKind = Utils.findRequiredViewAsType(source, R.id.textView_kind, "field 'mTxvKind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageView_close, "method 'closeDialog'");
    imageViewClose = view;
    // DebouncingOnClickListener forwards accepted clicks to doClick and drops a click that lands
    // right after an accepted one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    // Reuses the local view variable; the previous view is already saved in imageViewClose, so
    // overwriting it here loses nothing.
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'closeDialog'");
    buttonOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    MeetingAttendDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgCover = null;
    target.mTxvMeetingName = null;
    target.mTxvPlace = null;
    target.mTxvQuantity = null;
    target.mTxvKind = null;

    // Listeners are removed through the binding's own fields because the fragment never stored
    // these two views.
    imageViewClose.setOnClickListener(null);
    imageViewClose = null;
    buttonOk.setOnClickListener(null);
    buttonOk = null;
  }
}
