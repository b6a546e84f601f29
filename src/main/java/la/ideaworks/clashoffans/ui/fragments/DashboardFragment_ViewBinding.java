/*
 * Binds a DashboardFragment to its layout in one pass: twelve views, among them a
 * SwipeRefreshLayout and a Slider from the bannerslider library, are written into fragment fields,
 * and six clickable views are wired to fragment methods. The binding keeps its own reference to
 * each clickable view, so unbind can both clear the fragment fields and strip the listeners. After
 * unbind the fragment's view fields stay null until a new binding is made.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

import ss.com.bannerslider.Slider;

public final class DashboardFragment_ViewBinding implements Unbinder {
  private DashboardFragment target;

  /**
   * References to the six click targets; the fragment never receives these views, so without these
   * fields unbind would have no way to reach their listeners.
   */
  private View openTriviaDialogClickView;

  private View helpAClickView;

  private View helpBClickView;

  private View helpCClickView;

  private View openCardClickView;

  private View showResultsClickView;

  @UiThread
  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;

    View view;
    target.mLnlMainContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_main_content, "field 'mLnlMainContent'", LinearLayout.class);
    target.mFrlTriviaContent = Utils.findRequiredViewAsType(source, R.id.frameLayout_trivia_content, "field 'mFrlTriviaContent'", FrameLayout.class);
    target.mFrlChampionContent = Utils.findRequiredViewAsType(source, R.id.frameLayout_champion_content, "field 'mFrlChampionContent'", FrameLayout.class);
    // Two separate ImageViews are bound for the trivia and champion backgrounds, and the trivia
    // one uses the plain imageView_background id, so renaming either id in the layout must be
    // matched here.
    target.mImgTriviaBackground = Utils.findRequiredViewAsType(source, R.id.imageView_background, "field 'mImgTriviaBackground'", ImageView.class);
    target.mImgChampionBackground = Utils.findRequiredViewAsType(source, R.id.imageView_champion_background, "field 'mImgChampionBackground'", ImageView.class);
    target.mTxvQuestion = Utils.findRequiredViewAsType(source, R.id.textView_question, "field 'mTxvQuestion'", TextView.class);
    target.mTxvSponsor = Utils.findRequiredViewAsType(source, R.id.textView_sponsor, "field 'mTxvSponsor'", TextView.class);
    target.mLnlNextMatches = Utils.findRequiredViewAsType(source, R.id.linearLayout_matches, "field 'mLnlNextMatches'", LinearLayout.class);
    // The view under banner_slider1 must be an instance of Slider; a layout that declares that id
    // with another widget type makes this lookup throw.
    target.mBannerSlider = Utils.findRequiredViewAsType(source, R.id.banner_slider1, "field 'mBannerSlider'", Slider.class);
    target.mLnlBar = Utils.findRequiredViewAsType(source, R.id.linearLayout_bar, "field 'mLnlBar'", LinearLayout.class);
    target.mSwipeRefreshMatches = Utils.findRequiredViewAsType(source, R.id.swipeRefresh_matches, "field 'mSwipeRefreshMatches'", SwipeRefreshLayout.class);
    target.mTxvMatchesTitle = Utils.findRequiredViewAsType(source, R.id.textView_matches_title, "field 'mTxvMatchesTitle'", TextView.class);
    // From here on each click target is looked up as a plain View, since only setOnClickListener
    // is needed; an absent id throws with the quoted method name in the message.
    view = Utils.findRequiredView(source, R.id.btn_open_trivia_dialog, "method 'openTriviaDialog'");
    openTriviaDialogClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTriviaDialog();
      }
    });
    // The three help views, a, b and c, all call openHelpLink with no argument, so the fragment
    // gets no sign of which one was tapped.
    view = Utils.findRequiredView(source, R.id.linearLayout_help_a, "method 'openHelpLink'");
    helpAClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelpLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_help_b, "method 'openHelpLink'");
    helpBClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelpLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_help_c, "method 'openHelpLink'");
    helpCClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelpLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_open_card, "method 'openCardActivity'");
    openCardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCardActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_show_results, "method 'openChampionResults'");
    showResultsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openChampionResults();
      }
    });
  }

  @Override
  public void unbind() {
    DashboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLnlMainContent = null;
    target.mFrlTriviaContent = null;
    target.mFrlChampionContent = null;
    target.mImgTriviaBackground = null;
    target.mImgChampionBackground = null;
    target.mTxvQuestion = null;
    target.mTxvSponsor = null;
    target.mLnlNextMatches = null;
    target.mBannerSlider = null;
    target.mLnlBar = null;
    target.mSwipeRefreshMatches = null;
    target.mTxvMatchesTitle = null;

    // Listeners are cleared after the fragment fields; both steps run once at most, because the
    // null check at the top rejects a repeated unbind.
    openTriviaDialogClickView.setOnClickListener(null);
    openTriviaDialogClickView = null;
    helpAClickView.setOnClickListener(null);
    helpAClickView = null;
    helpBClickView.setOnClickListener(null);
    helpBClickView = null;
    helpCClickView.setOnClickListener(null);
    helpCClickView = null;
    openCardClickView.setOnClickListener(null);
    openCardClickView = null;
    showResultsClickView.setOnClickListener(null);
    showResultsClickView = null;
  }
}
