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

  private View flagClickView;

  @UiThread
  public CountryPageFragment_ViewBinding(final CountryPageFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. castView then checks the type, and
    // the description names both uses so a failure message covers either.
    view = Utils.findRequiredView(source, R.id.imageView_flag, "field 'mImgFlag' and method 'selectCountry'");
    target.mImgFlag = Utils.castView(view, R.id.imageView_flag, "field 'mImgFlag'", ImageView.class);
    flagClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountry();
      }
    });
    target.mTxvCountry = Utils.findRequiredViewAsType(source, R.id.textView_country, "field 'mTxvCountry'", TextView.class);
  }

  @Override
  public void unbind() {
    CountryPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgFlag = null;
    target.mTxvCountry = null;

    // Removing the listener releases the fragment captured by the anonymous class.
    flagClickView.setOnClickListener(null);
    flagClickView = null;
  }
}
