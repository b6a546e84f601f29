/*
 * Binds OnBoardingActivity's tutorial pager, indicator row and three buttons. Skip and play both
 * call finalizeTutorial() and next calls nextPage(). Each button is stored in an activity field as
 * a Button and also given a click listener, so its view is kept here as well for unbind() to
 * detach. unbind() nulls the five activity fields and the three kept views; a second call throws
 * IllegalStateException.
 */
package la.ideaworks.clashoffans.ui.activities;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class OnBoardingActivity_ViewBinding implements Unbinder {
  private OnBoardingActivity target;

  private View view2131230935;

  private View view2131230934;

  private View view2131230933;

  @UiThread
  public OnBoardingActivity_ViewBinding(OnBoardingActivity target) {
    // Searches from the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnBoardingActivity_ViewBinding(final OnBoardingActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_tutorial, "field 'mViewPager'", ViewPager.class);
    // One lookup serves both the field and the listener; the quoted text names both in the error
    // thrown if intro_btn_skip is missing.
    view = Utils.findRequiredView(source, R.id.intro_btn_skip, "field 'mBtnSkip' and method 'finalizeTutorial'");
    // castView throws if the view is not a Button, with a message naming the field.
    target.mBtnSkip = Utils.castView(view, R.id.intro_btn_skip, "field 'mBtnSkip'", Button.class);
    view2131230935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Skip and play share this handler with no argument, so finalizeTutorial() cannot tell
        // which was tapped.
        target.finalizeTutorial();
      }
    });
    view = Utils.findRequiredView(source, R.id.intro_btn_play, "field 'mBtnPlay' and method 'finalizeTutorial'");
    target.mBtnPlay = Utils.castView(view, R.id.intro_btn_play, "field 'mBtnPlay'", Button.class);
    view2131230934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finalizeTutorial();
      }
    });
    view = Utils.findRequiredView(source, R.id.intro_btn_next, "field 'mBtnNext' and method 'nextPage'");
    target.mBtnNext = Utils.castView(view, R.id.intro_btn_next, "field 'mBtnNext'", Button.class);
    view2131230933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Debounced, so a quick double tap calls nextPage() once rather than twice.
        target.nextPage();
      }
    });
    // Bound after the buttons: if linearLayout_indicators is missing the constructor throws with
    // the three listeners already set.
    target.mLnlIndicators = Utils.findRequiredViewAsType(source, R.id.linearLayout_indicators, "field 'mLnlIndicators'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OnBoardingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so the check above rejects any later call.
    this.target = null;

    target.mViewPager = null;
    target.mBtnSkip = null;
    target.mBtnPlay = null;
    target.mBtnNext = null;
    target.mLnlIndicators = null;

    // Detaching each listener drops its hold on the activity.
    view2131230935.setOnClickListener(null);
    view2131230935 = null;
    view2131230934.setOnClickListener(null);
    view2131230934 = null;
    view2131230933.setOnClickListener(null);
    view2131230933 = null;
  }
}
