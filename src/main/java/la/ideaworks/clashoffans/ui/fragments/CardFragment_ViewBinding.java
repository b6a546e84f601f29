/*
 * Connects a CardFragment to its layout by looking up ten views under source and writing each into
 * a fragment field, and releases them all in unbind. No click listeners are installed, so this
 * binding holds only the fragment itself, and the fragment must not use these fields after unbind.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class CardFragment_ViewBinding implements Unbinder {
  private CardFragment target;

  @UiThread
  public CardFragment_ViewBinding(CardFragment target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws IllegalStateException naming the
    // quoted field if the id is absent from source or the view is not of the given class, so a
    // layout lacking any one of these ids fails the whole constructor.
    target.mLnlMainContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_main_content, "field 'mLnlMainContent'", LinearLayout.class);
    target.mSpnGroups = Utils.findRequiredViewAsType(source, R.id.spinner_groups, "field 'mSpnGroups'", Spinner.class);
    target.mLnlError = Utils.findRequiredViewAsType(source, R.id.linearLayout_error, "field 'mLnlError'", LinearLayout.class);
    target.mTxvErrorMessage = Utils.findRequiredViewAsType(source, R.id.textView_error_message, "field 'mTxvErrorMessage'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar_card, "field 'mProgressbar'", ProgressBar.class);
    target.mLnlGroupContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_group_content, "field 'mLnlGroupContent'", LinearLayout.class);
    target.mViewPagerCountries = Utils.findRequiredViewAsType(source, R.id.viewPager_countries, "field 'mViewPagerCountries'", ViewPager.class);
    target.mProgressbarGroupContent = Utils.findRequiredViewAsType(source, R.id.progressbar_group_content, "field 'mProgressbarGroupContent'", ProgressBar.class);
    target.mLnlErrorGroupContent = Utils.findRequiredViewAsType(source, R.id.linearLayout_error_group_content, "field 'mLnlErrorGroupContent'", LinearLayout.class);
    target.mTxvErrorMessageB = Utils.findRequiredViewAsType(source, R.id.textView_error_message_group_content, "field 'mTxvErrorMessageB'", TextView.class);
  }

  @Override
  public void unbind() {
    CardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call hits the null check above and
    // throws rather than running twice.
    this.target = null;

    target.mLnlMainContent = null;
    target.mSpnGroups = null;
    target.mLnlError = null;
    target.mTxvErrorMessage = null;
    target.mProgressbar = null;
    target.mLnlGroupContent = null;
    target.mViewPagerCountries = null;
    target.mProgressbarGroupContent = null;
    target.mLnlErrorGroupContent = null;
    target.mTxvErrorMessageB = null;
  }
}
