/*
 * Wires TriviaDialogFragment's pager, counters, timer, confetti and buttons to one inflated view
 * tree. For each clickable view, it also keeps the view in a field of its own, so unbind can
 * detach the listener later. Clicks reach the fragment through DebouncingOnClickListener, which
 * ignores clicks in quick succession, so a double tap triggers one call.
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
import la.ideaworks.clashoffans.util.SwipeViewPager;

import nl.dionsegijn.konfetti.KonfettiView;

/**
 * Binds the trivia dialog's pager, counters, timer and confetti, plus three click handlers: the
 * next arrow calls goToNext, and both the finalize button and the close icon call closeDialog.
 */
public final class TriviaDialogFragment_ViewBinding implements Unbinder {
  private TriviaDialogFragment target;

  /**
   * Kept only so unbind can remove the next arrow's click listener.
   */
  private View nextView;

  private View finalizeView;

  /**
   * Holds the close icon's view, for which the fragment has no field, so its listener can be
   * removed in unbind.
   */
  private View view2131230889;

  @UiThread
  public TriviaDialogFragment_ViewBinding(final TriviaDialogFragment target, View source) {
    this.target = target;

    // One local is reused for each view that needs both a lookup and a listener.
    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_questions, "field 'mViewPager'", SwipeViewPager.class);
    target.mTxvTotal = Utils.findRequiredViewAsType(source, R.id.textView_total, "field 'mTxvTotal'", TextView.class);
    target.mTxvCurrentPosition = Utils.findRequiredViewAsType(source, R.id.textView_current_position, "field 'mTxvCurrentPosition'", TextView.class);
    // One lookup feeds both the mImgNext field and its click handler.
    view = Utils.findRequiredView(source, R.id.imageView_next, "field 'mImgNext' and method 'goToNext'");
    target.mImgNext = Utils.castView(view, R.id.imageView_next, "field 'mImgNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToNext();
      }
    });
    target.mImgConfetti = Utils.findRequiredViewAsType(source, R.id.viewKonfetti, "field 'mImgConfetti'", KonfettiView.class);
    target.mTxvTimer = Utils.findRequiredViewAsType(source, R.id.textView_seconds_remain, "field 'mTxvTimer'", TextView.class);
    target.mTxvTimerTag = Utils.findRequiredViewAsType(source, R.id.textView_seconds_remain_tag, "field 'mTxvTimerTag'", TextView.class);
    // The finalize button is both a TextView field and a click target, so it takes the same single
    // lookup as the next arrow.
    view = Utils.findRequiredView(source, R.id.button_finalize, "field 'mTxvFinalize' and method 'closeDialog'");
    target.mTxvFinalize = Utils.castView(view, R.id.button_finalize, "field 'mTxvFinalize'", TextView.class);
    finalizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    // The close icon only calls closeDialog; nothing on the fragment keeps it.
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
    TriviaDialogFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTxvTotal = null;
    target.mTxvCurrentPosition = null;
    target.mImgNext = null;
    target.mImgConfetti = null;
    target.mTxvTimer = null;
    target.mTxvTimerTag = null;
    target.mTxvFinalize = null;

    // Removing the listeners stops the anonymous classes, which capture the fragment, from keeping
    // it reachable through the views.
    nextView.setOnClickListener(null);
    nextView = null;
    finalizeView.setOnClickListener(null);
    finalizeView = null;
    view2131230889.setOnClickListener(null);
    view2131230889 = null;
  }
}
