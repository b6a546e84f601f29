/*
 * Binds a ChampionPredictionDialogFragment to its layout: five views are stored on fragment
 * fields, and six views get click listeners that call back into the fragment. This binding keeps
 * each clickable view in its own field so unbind can detach the listener. unbind may run only
 * once; afterwards the fragment's view fields are null and no click reaches it.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class ChampionPredictionDialogFragment_ViewBinding implements Unbinder {
  private ChampionPredictionDialogFragment target;

  /**
   * These six fields hold the views whose listeners are set in the constructor; they exist only so
   * unbind can remove those listeners.
   */
  private View arrowRightClickView;

  private View arrowLeftClickView;

  private View cancelClickView;

  private View closeClickView;

  private View selectClickView;

  private View retryClickView;

  @UiThread
  public ChampionPredictionDialogFragment_ViewBinding(final ChampionPredictionDialogFragment target, View source) {
    this.target = target;

    // view is reused for every click target: it is found, saved in its own field, then given its
    // listener.
    View view;
    target.mLnlMainContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_main_content, "field 'mLnlMainContent'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_teams, "field 'mViewPager'", ViewPager.class);
    target.mLnlError = Utils.findRequiredViewAsType(source, R.id.linearLayout_error, "field 'mLnlError'", LinearLayout.class);
    target.mTxvErrorMessage = Utils.findRequiredViewAsType(source, R.id.textView_error_message, "field 'mTxvErrorMessage'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar_champion, "field 'mProgressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.frameLayout_arrow_right, "method 'goToNext'");
    arrowRightClickView = view;
    // DebouncingOnClickListener passes a click on to doClick, which calls the fragment, but
    // ignores a click that comes right after another debounced one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.frameLayout_arrow_left, "method 'goToPrevious'");
    arrowLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_cancel, "method 'cancelAction'");
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAction();
      }
    });
    // The close text and the cancel text both route to cancelAction, so the fragment cannot tell
    // them apart; giving either its own action means pointing its listener at another method.
    view = Utils.findRequiredView(source, R.id.textView_close, "method 'cancelAction'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_select, "method 'selectAction'");
    selectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'retry'");
    retryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    ChampionPredictionDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLnlMainContent = null;
    target.mViewPager = null;
    target.mLnlError = null;
    target.mTxvErrorMessage = null;
    target.mProgressbar = null;

    // Setting each listener to null drops the anonymous class that still references the old
    // target, so a view that outlives this binding cannot call into the fragment.
    arrowRightClickView.setOnClickListener(null);
    arrowRightClickView = null;
    arrowLeftClickView.setOnClickListener(null);
    arrowLeftClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    selectClickView.setOnClickListener(null);
    selectClickView = null;
    retryClickView.setOnClickListener(null);
    retryClickView = null;
  }
}
