/*
 * Looks up five views of a matches screen inside the given root view, stores them in the
 * fragment's fields, and clears those fields again on unbind. No click listeners are attached, so
 * unbinding only has to drop references.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

import ss.com.bannerslider.Slider;

public final class MatchesFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value afterwards marks the binding as
   * spent.
   */
  private MatchesFragment target;

  @UiThread
  public MatchesFragment_ViewBinding(MatchesFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not the stated class, so a
    // layout change fails here at bind time rather than later.
    target.mLnlMainContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_main_content, "field 'mLnlMainContent'", LinearLayout.class);
    target.mSpnGroups = Utils.findRequiredViewAsType(source, R.id.spinner_groups, "field 'mSpnGroups'", Spinner.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mBannerSlider = Utils.findRequiredViewAsType(source, R.id.banner_slider1, "field 'mBannerSlider'", Slider.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_matches, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MatchesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLnlMainContent = null;
    target.mSpnGroups = null;
    target.mTabs = null;
    target.mBannerSlider = null;
    target.mViewPager = null;
  }
}
