/*
 * Wires a BannerPageFragment to its inflated layout: the constructor finds the banner ImageView
 * under source and stores it on the fragment, and unbind sets that field back to null, after which
 * this binding cannot be used again.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class BannerPageFragment_ViewBinding implements Unbinder {
  private BannerPageFragment target;

  @UiThread
  public BannerPageFragment_ViewBinding(BannerPageFragment target, View source) {
    this.target = target;

    target.mImgBanner = Utils.findRequiredViewAsType(source, R.id.imageView_banner, "field 'mImgBanner'", ImageView.class);
  }

  @Override
  public void unbind() {
    BannerPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBanner = null;
  }
}
