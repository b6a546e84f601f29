/*
 * Binds a QuestionPageFragment to its layout. Three views become fragment fields, and
 * btn_open_trivia_dialog gets a debounced listener that calls openTriviaDialog. unbind, allowed
 * once, clears those fields and that listener.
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

public final class QuestionPageFragment_ViewBinding implements Unbinder {
  private QuestionPageFragment target;

  private View openTriviaDialogView;

  @UiThread
  public QuestionPageFragment_ViewBinding(final QuestionPageFragment target, View source) {
    this.target = target;

    View view;
    target.mImgBackground = Utils.findRequiredViewAsType(source, R.id.imageView_background, "field 'mImgBackground'", ImageView.class);
    target.mTxvQuestion = Utils.findRequiredViewAsType(source, R.id.textView_question, "field 'mTxvQuestion'", TextView.class);
    target.mTxvSponsor = Utils.findRequiredViewAsType(source, R.id.textView_sponsor, "field 'mTxvSponsor'", TextView.class);
    // Bound only for its click. It is stored in openTriviaDialogView because unbind has no other
    // way to reach it.
    view = Utils.findRequiredView(source, R.id.btn_open_trivia_dialog, "method 'openTriviaDialog'");
    openTriviaDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTriviaDialog();
      }
    });
  }

  @Override
  public void unbind() {
    QuestionPageFragment target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBackground = null;
    target.mTxvQuestion = null;
    target.mTxvSponsor = null;

    openTriviaDialogView.setOnClickListener(null);
    openTriviaDialogView = null;
  }
}
