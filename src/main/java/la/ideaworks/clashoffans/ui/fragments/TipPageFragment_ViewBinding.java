package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class TipPageFragment_ViewBinding implements Unbinder {
  private TipPageFragment target;

  @UiThread
  public TipPageFragment_ViewBinding(TipPageFragment target, View source) {
    this.target = target;

    // mTxvTip is bound to the view with id textView_tip. It is the only view this fragment
    // receives.
    target.mTxvTip = Utils.findRequiredViewAsType(source, R.id.textView_tip, "field 'mTxvTip'", TextView.class);
  }

  @Override
  public void unbind() {
    TipPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxvTip = null;
  }
}
