/*
 * Binds a QuestionDialogPageFragment to its layout. Eleven views are looked up by id and assigned
 * to fragment fields, and the retry button gets a debounced listener that calls retryAction.
 * unbind reverses all of this once; a second call throws.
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

public final class QuestionDialogPageFragment_ViewBinding implements Unbinder {
  private QuestionDialogPageFragment target;

  /**
   * The only clickable view; no fragment field points at it, and it is kept so unbind can detach
   * its listener.
   */
  private View retryView;

  @UiThread
  public QuestionDialogPageFragment_ViewBinding(final QuestionDialogPageFragment target,
      View source) {
    this.target = target;

    // Lookups run in order and throw on a missing id or the wrong view class. A failure leaves the
    // fields assigned so far in place and the retry listener never attached.
    View view;
    target.mImgLogo = Utils.findRequiredViewAsType(source, R.id.imageView_logo, "field 'mImgLogo'", ImageView.class);
    target.mTxvQuestion = Utils.findRequiredViewAsType(source, R.id.textView_question, "field 'mTxvQuestion'", TextView.class);
    target.mLnlAnswers = Utils.findRequiredViewAsType(source, R.id.linearLayout_answers, "field 'mLnlAnswers'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_question, "field 'mProgressBar'", ProgressBar.class);
    target.mLnlErrorLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout_error, "field 'mLnlErrorLayout'", LinearLayout.class);
    target.mTxvErrorMessage = Utils.findRequiredViewAsType(source, R.id.textView_error_message, "field 'mTxvErrorMessage'", TextView.class);
    target.mLnlQuestionContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_question_content, "field 'mLnlQuestionContent'", LinearLayout.class);
    target.mLnlSuccessAnswer = Utils.findRequiredViewAsType(source, R.id.linearLayout_success_answer, "field 'mLnlSuccessAnswer'", LinearLayout.class);
    target.mTxvQuantity = Utils.findRequiredViewAsType(source, R.id.textView_quantity, "field 'mTxvQuantity'", TextView.class);
    target.mTxvKind = Utils.findRequiredViewAsType(source, R.id.textView_kind, "field 'mTxvKind'", TextView.class);
    target.mTxvFallbackMessage = Utils.findRequiredViewAsType(source, R.id.textView_fallback_message, "field 'mTxvFallbackMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'retryAction'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the fragment captured at construction, so these calls continue until unbind
        // removes the listener.
        target.retryAction();
      }
    });
  }

  @Override
  public void unbind() {
    // target is read and nulled before anything else, so a repeated call fails immediately instead
    // of clearing the fields twice.
    QuestionDialogPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgLogo = null;
    target.mTxvQuestion = null;
    target.mLnlAnswers = null;
    target.mProgressBar = null;
    target.mLnlErrorLayout = null;
    target.mTxvErrorMessage = null;
    target.mLnlQuestionContent = null;
    target.mLnlSuccessAnswer = null;
    target.mTxvQuantity = null;
    target.mTxvKind = null;
    target.mTxvFallbackMessage = null;

    // Removing the listener drops the button's reference to the anonymous class that holds the
    // fragment.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
