/*
 * Binds a tutorial page's image, title and description views from the inflated tree into
 * TutorialPageFragment's fields. unbind nulls them again.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

/**
 * Binds the tutorial page's image, title and description. There are no click listeners.
 */
public final class TutorialPageFragment_ViewBinding implements Unbinder {
  private TutorialPageFragment target;

  @UiThread
  public TutorialPageFragment_ViewBinding(TutorialPageFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type.
    target.mImgImage = Utils.findRequiredViewAsType(source, R.id.imageView_image, "field 'mImgImage'", ImageView.class);
    target.mTxvTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'mTxvTitle'", TextView.class);
    target.mTxvDescription = Utils.findRequiredViewAsType(source, R.id.textView_description, "field 'mTxvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    TutorialPageFragment target = this.target;
    // The cleared target makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgImage = null;
    target.mTxvTitle = null;
    target.mTxvDescription = null;
  }
}
