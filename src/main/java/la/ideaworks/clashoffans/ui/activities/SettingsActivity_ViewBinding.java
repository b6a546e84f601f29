/*
 * Wires SettingsActivity to its layout. The constructor looks up three views into the activity's
 * fields and attaches debounced click listeners to seven views, each forwarding to one no-argument
 * activity method, and unbind later reverses all of it. Lookups go through the given root view, so
 * the layout must already be inflated when the binding is created. The seven listener-holding
 * views are kept in fields only so unbind can detach their listeners, and after unbind the object
 * can't be used again.
 */
package la.ideaworks.clashoffans.ui.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.ideaworks.clashoffans.R;

public final class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, where it also serves as the already-cleared flag.
   */
  private SettingsActivity target;

  private View view7f0801a2;

  private View view7f0800a9;

  private View view7f080192;

  private View view7f080197;

  private View view7f0801c5;

  private View view7f0801db;

  private View view7f08018c;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // The decor view is the window's top view, so this works only once setContentView has run;
    // otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.mImgSponsorLogo = Utils.findRequiredViewAsType(source, R.id.imageView_sponsor, "field 'mImgSponsorLogo'", ImageView.class);
    target.mLnlSponsor = Utils.findRequiredViewAsType(source, R.id.linearLayout_main_sponsor, "field 'mLnlSponsor'", LinearLayout.class);
    // One lookup serves both the field and the click method, so the description names both for the
    // error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.textView_exclusive_version, "field 'mTxvSponsorCodeButton' and method 'changeToExclusiveVersion'");
    // castView then checks that the found view is a TextView before storing it on the activity.
    target.mTxvSponsorCodeButton = Utils.castView(view, R.id.textView_exclusive_version, "field 'mTxvSponsorCodeButton'", TextView.class);
    view7f0801a2 = view;
    // The debouncing listener ignores clicks that follow the first in quick succession, so a fast
    // double tap calls changeToExclusiveVersion only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeToExclusiveVersion();
      }
    });
    // Views bound only for a click get no field on the activity; their reference lives in this
    // object instead, for unbind.
    view = Utils.findRequiredView(source, R.id.imageView_close, "method 'closeActivity'");
    view7f0800a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_change_password, "method 'openChangePasswordActivity'");
    view7f080192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openChangePasswordActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_credits_history, "method 'openCreditsHistoryActivity'");
    view7f080197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCreditsHistoryActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_points_history, "method 'openPointsHistoryActivity'");
    view7f0801c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPointsHistoryActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_terms_and_conditions, "method 'openTermsAndConditionsActivity'");
    view7f0801db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTermsAndConditionsActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_about, "method 'openAboutActivity'");
    view7f08018c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAboutActivity();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind fails loudly instead of dereferencing the view fields that the first call
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the check above catches any later call.
    this.target = null;

    target.mImgSponsorLogo = null;
    target.mLnlSponsor = null;
    target.mTxvSponsorCodeButton = null;

    // Removing each listener drops the anonymous listener that captured the activity, so the views
    // no longer keep it reachable or call into it.
    view7f0801a2.setOnClickListener(null);
    view7f0801a2 = null;
    view7f0800a9.setOnClickListener(null);
    view7f0800a9 = null;
    view7f080192.setOnClickListener(null);
    view7f080192 = null;
    view7f080197.setOnClickListener(null);
    view7f080197 = null;
    view7f0801c5.setOnClickListener(null);
    view7f0801c5 = null;
    view7f0801db.setOnClickListener(null);
    view7f0801db = null;
    view7f08018c.setOnClickListener(null);
    view7f08018c = null;
  }
}
