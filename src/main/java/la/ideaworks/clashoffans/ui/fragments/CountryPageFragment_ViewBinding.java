/*
 * Attaches a CountryPageFragment to its layout: the flag image and the country text go into
 * fragment fields, and the choose-country button gets a click listener that calls selectCountry.
 * unbind reverses both steps, nulling the fields and removing the listener.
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

public final class CountryPageFragment_ViewBinding implements Unbinder {
  private CountryPageFragment target;

  private View chooseCountryClickView;

  @UiThread
  public CountryPageFragment_ViewBinding(final CountryPageFragment target, View source) {
    this.target = target;

    View view;
    target.mImgFlag = Utils.findRequiredViewAsType(source, R.id.imageView_flag, "field 'mImgFlag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button_choose_country, "method 'selectCountry'");
    chooseCountryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountry();
      }
    });
    // This lookup comes after the listener setup, so if the country text id is absent the
    // constructor throws after the button already has its listener.
    target.mTxvCountry = Utils.findRequiredViewAsType(source, R.id.textView_country, "field 'mTxvCountry'", TextView.class);
  }

  @Override
  public void unbind() {
    CountryPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgFlag = null;
    target.mTxvCountry = null;

    chooseCountryClickView.setOnClickListener(null);
    chooseCountryClickView = null;
  }
}
