/*
 * Binds a meeting details dialog. Nine views go straight into fragment fields, and three clickable
 * views get debounced listeners that call cancelAction, openInMap and retry on the fragment. The
 * close icon is both a field and a click target, so it is found once and then cast. unbind nulls
 * all ten fragment fields and detaches the three listeners, after which the binding cannot be
 * reused.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class MeetingsDialogFragment_ViewBinding implements Unbinder {
  private MeetingsDialogFragment target;

  /**
   * This is the same view the fragment sees as mImgClose; it is kept here so unbind can still
   * reach it after that field is nulled.
   */
  private View imageViewClose;

  private View textViewOpenInMap;

  private View buttonRetry;

  @UiThread
  public MeetingsDialogFragment_ViewBinding(final MeetingsDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mLnlMainContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_main_content, "field 'mLnlMainContent'", LinearLayout.class);
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.imageView_meeting_cover, "field 'mImgCover'", ImageView.class);
    target.mTxvMeetingName = Utils.findRequiredViewAsType(source, R.id.textView_meeting_name, "field 'mTxvMeetingName'", TextView.class);
    target.mTxvPlace = Utils.findRequiredViewAsType(source, R.id.textView_place, "field 'mTxvPlace'", TextView.class);
    target.mTxvDescription = Utils.findRequiredViewAsType(source, R.id.textView_description, "field 'mTxvDescription'", TextView.class);
    target.mLnlError = Utils.findRequiredViewAsType(source, R.id.linearLayout_error, "field 'mLnlError'", LinearLayout.class);
    target.mTxvErrorMessage = Utils.findRequiredViewAsType(source, R.id.textView_error_message, "field 'mTxvErrorMessage'", TextView.class);
    target.mTxvGeneralMessage = Utils.findRequiredViewAsType(source, R.id.textView_general_message, "field 'mTxvGeneralMessage'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar_meetings, "field 'mProgressbar'", ProgressBar.class);
    // findRequiredView returns a plain View; castView then checks that it is an ImageView before
    // assigning it. Either check throws with the quoted description if it fails.
    view = Utils.findRequiredView(source, R.id.imageView_close, "field 'mImgClose' and method 'cancelAction'");
    target.mImgClose = Utils.castView(view, R.id.imageView_close, "field 'mImgClose'", ImageView.class);
    imageViewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAction();
      }
    });
    // The map link and the retry button are only click targets, so they are stored in binding
    // fields and never exposed to the fragment.
    view = Utils.findRequiredView(source, R.id.textView_open_in_map, "method 'openInMap'");
    textViewOpenInMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'retry'");
    buttonRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the fragment fields can still be cleared after this.target is nulled.
    MeetingsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLnlMainContent = null;
    target.mImgCover = null;
    target.mTxvMeetingName = null;
    target.mTxvPlace = null;
    target.mTxvDescription = null;
    target.mLnlError = null;
    target.mTxvErrorMessage = null;
    target.mTxvGeneralMessage = null;
    target.mProgressbar = null;
    target.mImgClose = null;

    // imageViewClose is read here after target.mImgClose was nulled, which works because the two
    // are separate references to one view.
    imageViewClose.setOnClickListener(null);
    imageViewClose = null;
    textViewOpenInMap.setOnClickListener(null);
    textViewOpenInMap = null;
    buttonRetry.setOnClickListener(null);
    buttonRetry = null;
  }
}
