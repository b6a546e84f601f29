/*
 * Connects TournamentResultActivity's result pager, indicator row and KonfettiView to its fields,
 * and makes a tap on the close vignette layout call closeActivity. The constructor requires each
 * view to exist with the stated type. unbind nulls the three fields, detaches the listener and
 * marks the binding cleared, so a second call throws.
 */
package la.ideaworks.clashoffans.ui.activities;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

import nl.dionsegijn.konfetti.KonfettiView;

public final class TournamentResultActivity_ViewBinding implements Unbinder {
  private TournamentResultActivity target;

  /**
   * Held only so unbind can remove the click listener set on this layout.
   */
  private View linearLayoutVignetteClose;

  @UiThread
  public TournamentResultActivity_ViewBinding(TournamentResultActivity target) {
    // Uses the decor view as the lookup root, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TournamentResultActivity_ViewBinding(final TournamentResultActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_result, "field 'mViewPager'", ViewPager.class);
    target.mLnlIndicators = Utils.findRequiredViewAsType(source, R.id.linearLayout_indicators, "field 'mLnlIndicators'", LinearLayout.class);
    // The lookup checks that the view is a KonfettiView before assigning it.
    target.mImgConfetti = Utils.findRequiredViewAsType(source, R.id.viewKonfetti, "field 'mImgConfetti'", KonfettiView.class);
    view = Utils.findRequiredView(source, R.id.linearLayout_vignette_close, "method 'closeActivity'");
    linearLayoutVignetteClose = view;
    // Any tap on the layout ends in closeActivity, with rapid repeats ignored by the debouncing
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
  }

  @Override
  public void unbind() {
    TournamentResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mLnlIndicators = null;
    target.mImgConfetti = null;

    // Clearing the listener releases the activity reference it captured.
    linearLayoutVignetteClose.setOnClickListener(null);
    linearLayoutVignetteClose = null;
  }
}
