/*
 * Assigns the activity's mImgBackground from the required imageView_background view, checked as an
 * ImageView, and unbind() sets it back to null.
 */
package la.ideaworks.clashoffans.ui.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class MatchDetailActivity_ViewBinding implements Unbinder {
  private MatchDetailActivity target;

  @UiThread
  public MatchDetailActivity_ViewBinding(MatchDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchDetailActivity_ViewBinding(MatchDetailActivity target, View source) {
    this.target = target;

    // Throws if the view is absent or is not an ImageView.
    target.mImgBackground = Utils.findRequiredViewAsType(source, R.id.imageView_background, "field 'mImgBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the field be cleared after this.target is nulled, so a second call fails
    // at the check.
    MatchDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBackground = null;
  }
}
