/*
 * Binds MatchScoreFragment's match header: the state, score, stadium and time texts, both teams'
 * flags and names, a forecast button and a minute-to-minute area. Several views serve both as a
 * field and as a click target. For these, the constructor looks each one up once, casts it to the
 * field's type and attaches a listener to the same instance. A team's flag and name both open that
 * team, the forecast button calls makeForecast, the minute area opens its detail, and the close
 * icon calls closeActivity. unbind reverses every field and listener.
 */
package la.ideaworks.clashoffans.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import la.ideaworks.clashoffans.R;

public final class MatchScoreFragment_ViewBinding implements Unbinder {
  private MatchScoreFragment target;

  /**
   * One stored view per attached listener, seven in all, each matched one-to-one by a detach call
   * in unbind.
   */
  private View view2131230898;

  private View view2131230903;

  private View view2131231192;

  private View view2131231193;

  private View view2131230773;

  private View view2131230968;

  private View view2131230889;

  @UiThread
  public MatchScoreFragment_ViewBinding(final MatchScoreFragment target, View source) {
    this.target = target;

    View view;
    target.mTxvMatchState = Utils.findRequiredViewAsType(source, R.id.text_view_match_state, "field 'mTxvMatchState'", TextView.class);
    // findRequiredView checks only that the id exists, and castView then checks the type, so a
    // layout change to either can throw from this constructor.
    view = Utils.findRequiredView(source, R.id.imageView_flag_a, "field 'mImgFlagA' and method 'openTeamA'");
    target.mImgFlagA = Utils.castView(view, R.id.imageView_flag_a, "field 'mImgFlagA'", PorterShapeImageView.class);
    view2131230898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTeamA();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_flag_b, "field 'mImgFlagB' and method 'openTeamB'");
    target.mImgFlagB = Utils.castView(view, R.id.imageView_flag_b, "field 'mImgFlagB'", PorterShapeImageView.class);
    view2131230903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTeamB();
      }
    });
    target.mTxvScore = Utils.findRequiredViewAsType(source, R.id.text_view_score, "field 'mTxvScore'", TextView.class);
    // The team A name calls openTeamA just as the flag does, so a tap on either reaches the same
    // method, and the B pair below mirrors this.
    view = Utils.findRequiredView(source, R.id.text_view_team_a, "field 'mTxvTeamA' and method 'openTeamA'");
    target.mTxvTeamA = Utils.castView(view, R.id.text_view_team_a, "field 'mTxvTeamA'", TextView.class);
    view2131231192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTeamA();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view_team_b, "field 'mTxvTeamB' and method 'openTeamB'");
    target.mTxvTeamB = Utils.castView(view, R.id.text_view_team_b, "field 'mTxvTeamB'", TextView.class);
    view2131231193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTeamB();
      }
    });
    target.mTxvStadium = Utils.findRequiredViewAsType(source, R.id.text_view_stadium, "field 'mTxvStadium'", TextView.class);
    target.mTxvTime = Utils.findRequiredViewAsType(source, R.id.textView_time, "field 'mTxvTime'", TextView.class);
    // The forecast button's field and listener share one view, so hiding or disabling mBtnForecast
    // also affects its click target.
    view = Utils.findRequiredView(source, R.id.btn_make_forecast, "field 'mBtnForecast' and method 'makeForecast'");
    target.mBtnForecast = Utils.castView(view, R.id.btn_make_forecast, "field 'mBtnForecast'", Button.class);
    view2131230773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeForecast();
      }
    });
    // This layout is both a field and a click target, and openMinuteToMinuteDetail is called with
    // no argument.
    view = Utils.findRequiredView(source, R.id.linearLayout_minute_to_minute, "field 'mLnlMinuteToMinute' and method 'openMinuteToMinuteDetail'");
    target.mLnlMinuteToMinute = Utils.castView(view, R.id.linearLayout_minute_to_minute, "field 'mLnlMinuteToMinute'", LinearLayout.class);
    view2131230968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMinuteToMinuteDetail();
      }
    });
    // The close icon has no field and calls closeActivity rather than a dismiss method.
    view = Utils.findRequiredView(source, R.id.imageView_close, "method 'closeActivity'");
    view2131230889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
  }

  @Override
  public void unbind() {
    MatchScoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields so that a repeated unbind throws at the check above.
    this.target = null;

    target.mTxvMatchState = null;
    target.mImgFlagA = null;
    target.mImgFlagB = null;
    target.mTxvScore = null;
    target.mTxvTeamA = null;
    target.mTxvTeamB = null;
    target.mTxvStadium = null;
    target.mTxvTime = null;
    target.mBtnForecast = null;
    target.mLnlMinuteToMinute = null;

    // Each stored view drops its listener, which releases the target captured by the anonymous
    // class.
    view2131230898.setOnClickListener(null);
    view2131230898 = null;
    view2131230903.setOnClickListener(null);
    view2131230903 = null;
    view2131231192.setOnClickListener(null);
    view2131231192 = null;
    view2131231193.setOnClickListener(null);
    view2131231193 = null;
    view2131230773.setOnClickListener(null);
    view2131230773 = null;
    view2131230968.setOnClickListener(null);
    view2131230968 = null;
    view2131230889.setOnClickListener(null);
    view2131230889 = null;
  }
}
