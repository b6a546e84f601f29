/*
 * Binds six display views of FavoriteResultDialogFragment, including a circular player picture,
 * and routes taps on the close icon to closeDialog. unbind nulls every bound field and detaches
 * the single listener. After it returns, neither the binding nor the close view keeps the fragment
 * reachable.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import la.ideaworks.clashoffans.R;

public final class FavoriteResultDialogFragment_ViewBinding implements Unbinder {
  private FavoriteResultDialogFragment target;

  private View view2131230889;

  @UiThread
  public FavoriteResultDialogFragment_ViewBinding(final FavoriteResultDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTxvTitle = Utils.findRequiredViewAsType(source, R.id.text_view_title, "field 'mTxvTitle'", TextView.class);
    target.mTxvName = Utils.findRequiredViewAsType(source, R.id.text_view_name, "field 'mTxvName'", TextView.class);
    target.mImgTeam = Utils.findRequiredViewAsType(source, R.id.imageView_team, "field 'mImgTeam'", ImageView.class);
    // The lookup casts to CircleImageView, so a layout that declares a plain ImageView under this
    // id fails here with an exception rather than later.
    target.mImgPlayerPicture = Utils.findRequiredViewAsType(source, R.id.imageView_player_picture, "field 'mImgPlayerPicture'", CircleImageView.class);
    target.mTxvQuantity = Utils.findRequiredViewAsType(source, R.id.textView_quantity, "field 'mTxvQuantity'", TextView.class);
    target.mTxvKind = Utils.findRequiredViewAsType(source, R.id.textView_kind, "field 'mTxvKind'", TextView.class);
    // The close icon has no field of its own, but findRequiredView still throws if the id is
    // absent. The description string names the method for that error message.
    view = Utils.findRequiredView(source, R.id.imageView_close, "method 'closeDialog'");
    view2131230889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteResultDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a repeated unbind throws at the check above.
    this.target = null;

    target.mTxvTitle = null;
    target.mTxvName = null;
    target.mImgTeam = null;
    target.mImgPlayerPicture = null;
    target.mTxvQuantity = null;
    target.mTxvKind = null;

    // Detaching the listener releases the fragment captured by the anonymous class.
    view2131230889.setOnClickListener(null);
    view2131230889 = null;
  }
}
