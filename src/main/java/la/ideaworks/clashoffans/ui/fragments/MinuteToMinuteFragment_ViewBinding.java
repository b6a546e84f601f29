/*
 * Binds a match timeline screen. Ten views are copied into the fragment: match state, both team
 * flags and names, the score, an events container, a progress bar, a message and a swipe refresh
 * layout. The close icon calls closeActivity. unbind clears those ten fields and the one listener.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import la.ideaworks.clashoffans.R;

public final class MinuteToMinuteFragment_ViewBinding implements Unbinder {
  private MinuteToMinuteFragment target;

  /**
   * The only clicked view; it is stored so unbind can remove its listener, since the fragment has
   * no field for it.
   */
  private View imageViewClose;

  @UiThread
  public MinuteToMinuteFragment_ViewBinding(final MinuteToMinuteFragment target, View source) {
    this.target = target;

    View view;
    target.mTxvMatchState = Utils.findRequiredViewAsType(source, R.id.text_view_match_state, "field 'mTxvMatchState'", TextView.class);
    // Both flags are looked up as PorterShapeImageView, so the layout must declare that class for
    // these ids or binding throws.
    target.mImgFlagA = Utils.findRequiredViewAsType(source, R.id.image_flag_a, "field 'mImgFlagA'", PorterShapeImageView.class);
    target.mImgFlagB = Utils.findRequiredViewAsType(source, R.id.image_flag_b, "field 'mImgFlagB'", PorterShapeImageView.class);
    target.mTxvScore = Utils.findRequiredViewAsType(source, R.id.textView_score, "field 'mTxvScore'", TextView.class);
    target.mTxvTeamA = Utils.findRequiredViewAsType(source, R.id.textView_team_A, "field 'mTxvTeamA'", TextView.class);
    target.mTxvTeamB = Utils.findRequiredViewAsType(source, R.id.textView_team_B, "field 'mTxvTeamB'", TextView.class);
    target.mLnEvents = Utils.findRequiredViewAsType(source, R.id.linearLayout_events, "field 'mLnEvents'", LinearLayout.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar_match, "field 'mProgressbar'", ProgressBar.class);
    target.mTxtMessage = Utils.findRequiredViewAsType(source, R.id.textView_message, "field 'mTxtMessage'", TextView.class);
    target.swipeRefreshTimeLine = Utils.findRequiredViewAsType(source, R.id.swipeRefresh_timeLine, "field 'swipeRefreshTimeLine'", SwipeRefreshLayout.class);
    // A click on the close icon goes through the debounced listener to closeActivity on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.imageView_close, "method 'closeActivity'");
    imageViewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
  }

  @Override
  public void unbind() {
    MinuteToMinuteFragment target = this.target;
    // A repeat unbind throws here rather than failing later on a null listener view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxvMatchState = null;
    target.mImgFlagA = null;
    target.mImgFlagB = null;
    target.mTxvScore = null;
    target.mTxvTeamA = null;
    target.mTxvTeamB = null;
    target.mLnEvents = null;
    target.mProgressbar = null;
    target.mTxtMessage = null;
    target.swipeRefreshTimeLine = null;

    // Detaching the listener drops the anonymous class, which holds the final target reference
    // captured in the constructor.
    imageViewClose.setOnClickListener(null);
    imageViewClose = null;
  }
}
