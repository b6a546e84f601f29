/*
 * Fills twelve fields of FinalizedMatchDialogFragment that show both teams' names, flags and
 * scores, plus the stadium, the date and a result message, and connects the close icon to
 * closeDialog. Views are read from the source view passed to the constructor. Each lookup must
 * succeed, or construction aborts with an exception. unbind clears the fields in the same order
 * and can run only once.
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

public final class FinalizedMatchDialogFragment_ViewBinding implements Unbinder {
  private FinalizedMatchDialogFragment target;

  private View view2131230889;

  @UiThread
  public FinalizedMatchDialogFragment_ViewBinding(final FinalizedMatchDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Team A and team B views come in matching pairs, so swapping ids here would show one side's
    // name, flag or score under the other's.
    target.mTxvTeamA = Utils.findRequiredViewAsType(source, R.id.text_view_team_a, "field 'mTxvTeamA'", TextView.class);
    target.mTxvTeamB = Utils.findRequiredViewAsType(source, R.id.text_view_team_b, "field 'mTxvTeamB'", TextView.class);
    target.mImgFlagA = Utils.findRequiredViewAsType(source, R.id.imageView_flag_a, "field 'mImgFlagA'", ImageView.class);
    target.mImgFlagB = Utils.findRequiredViewAsType(source, R.id.imageView_flag_b, "field 'mImgFlagB'", ImageView.class);
    target.mTxvScoreA = Utils.findRequiredViewAsType(source, R.id.text_view_score_a, "field 'mTxvScoreA'", TextView.class);
    target.mTxvScoreB = Utils.findRequiredViewAsType(source, R.id.text_view_score_b, "field 'mTxvScoreB'", TextView.class);
    target.mTxvStadium = Utils.findRequiredViewAsType(source, R.id.text_view_stadium, "field 'mTxvStadium'", TextView.class);
    target.mTxvDate = Utils.findRequiredViewAsType(source, R.id.text_view_date, "field 'mTxvDate'", TextView.class);
    target.mImgDotted = Utils.findRequiredViewAsType(source, R.id.imageView_dotted, "field 'mImgDotted'", ImageView.class);
    target.mTxvYouWin = Utils.findRequiredViewAsType(source, R.id.text_view_you_win, "field 'mTxvYouWin'", TextView.class);
    target.mTxvQuantity = Utils.findRequiredViewAsType(source, R.id.textView_quantity, "field 'mTxvQuantity'", TextView.class);
    target.mTxvKind = Utils.findRequiredViewAsType(source, R.id.textView_kind, "field 'mTxvKind'", TextView.class);
    // Only the close icon gets a listener, because every other view here is display-only, so
    // unbind has a single listener to detach.
    view = Utils.findRequiredView(source, R.id.imageView_close, "method 'closeDialog'");
    view2131230889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    FinalizedMatchDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before clearing the fields means a repeated call throws at the check
    // above rather than touching the fragment a second time.
    this.target = null;

    target.mTxvTeamA = null;
    target.mTxvTeamB = null;
    target.mImgFlagA = null;
    target.mImgFlagB = null;
    target.mTxvScoreA = null;
    target.mTxvScoreB = null;
    target.mTxvStadium = null;
    target.mTxvDate = null;
    target.mImgDotted = null;
    target.mTxvYouWin = null;
    target.mTxvQuantity = null;
    target.mTxvKind = null;

    // Detaching the listener releases the captured target from the close icon.
    view2131230889.setOnClickListener(null);
    view2131230889 = null;
  }
}
