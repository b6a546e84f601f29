/*
 * Shows one match's score, team names, flags, stadium, kickoff time and state, and forwards taps
 * to the hosting MatchDetailActivity. The Match travels through the arguments bundle set in
 * newInstance and is read back in onCreate. ButterKnife binds the views in onCreateView,
 * setMatchData fills them in onViewCreated, and onDestroyView unbinds them. The state label, the
 * forecast button and the minute-to-minute row all depend on where the current time falls relative
 * to kickoff.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Match
import la.ideaworks.clashoffans.ui.activities.MatchDetailActivity

class MatchScoreFragment : Fragment() {

    @BindView(R.id.imageView_flag_a)
    lateinit var mImgFlagA : PorterShapeImageView

    @BindView(R.id.imageView_flag_b)
    lateinit var mImgFlagB : PorterShapeImageView

    @BindView(R.id.text_view_score)
    lateinit var mTxvScore : TextView

    @BindView(R.id.text_view_team_a)
    lateinit var mTxvTeamA : TextView

    @BindView(R.id.text_view_team_b)
    lateinit var mTxvTeamB : TextView

    @BindView(R.id.text_view_stadium)
    lateinit var mTxvStadium: TextView

    @BindView(R.id.textView_time)
    lateinit var mTxvTime : TextView

    @BindView(R.id.text_view_match_state)
    lateinit var mTxvMatchState : TextView

    @BindView(R.id.btn_make_forecast)
    lateinit var mBtnForecast : Button

    @BindView(R.id.linearLayout_minute_to_minute)
    lateinit var mLnlMinuteToMinute : LinearLayout

    /**
     * Holds the ButterKnife binding from onCreateView so onDestroyView can release it; it stays
     * null until a view is created.
     */
    private var mUnBinder : Unbinder? = null
    private var mMatch : Match? = null

    companion object {
        val tag = "MatchScoreFragment"

        private const val ARG_MATCH = "match"
        @JvmStatic
        fun newInstance(match: Match): Fragment {
            val fragment = MatchScoreFragment()

            val args = Bundle()
            args.putParcelable(ARG_MATCH, match)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires arguments, so the fragment must be built through newInstance; otherwise this
        // throws.
        arguments!!.let {
            mMatch = it.getParcelable(ARG_MATCH)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_match_score, container, false)
        mUnBinder = ButterKnife.bind(this, root)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setMatchData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mUnBinder?.let {
            it.unbind()
        }
    }

    private fun setMatchData() {
        mTxvScore.text = "" + mMatch!!.score1 + " - " + mMatch!!.score2
        mTxvTeamA.text = mMatch!!.team1?.name
        mTxvTeamB.text = mMatch!!.team2?.name
        mTxvStadium.text = mMatch!!.location?.name

        // The pattern expects milliseconds and an RFC 822 zone offset such as +0000 after the
        // seconds, and parse throws on text that does not match it.
        val matchDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault()).parse(mMatch!!.startAt)
        val matchAt = SimpleDateFormat("dd MMMM ' - ' hh:mm a", Locale.getDefault()).format(matchDate)
        mTxvTime.text = matchAt


        val currentDate = Date()
        // Before kickoff the label is next_match; after kickoff a non-null processedAt gives
        // match_finalized, otherwise match_in_progress.
        var matchState = if (currentDate.before(matchDate)) getString(R.string.next_match) else {
            if (mMatch!!.processedAt != null) getString(R.string.match_finalized)
            else getString(R.string.match_in_progress)
        }

        // Forecasts are hidden once 30 minutes have passed since kickoff
        val dateAllowedForPrediction = Date(matchDate.time + 30 * 60 * 1000)

        // Only hides the button; nothing here sets it visible, so it keeps the layout's visibility
        // until the window closes.
        if (currentDate.after(dateAllowedForPrediction)) {
            mBtnForecast.visibility = View.GONE
        }

        mTxvMatchState.text = matchState

        // The flag loads dereference team1 and team2 with !!, so both must be non-null here, while
        // the name lookups above tolerate null.
        Glide.with(this)
            .load(mMatch!!.team1!!.cover?.url)
            .apply(
                RequestOptions()
                    .placeholder(R.color.colorTransparent)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            ).into(mImgFlagA)

        Glide.with(this)
            .load(mMatch!!.team2!!.cover?.url)
            .apply(
                RequestOptions()
                    .placeholder(R.color.colorTransparent)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            ).into(mImgFlagB)

        // The row appears only after kickoff while processedAt is still null, the same case that
        // produces the in-progress label.
        if (currentDate.after(matchDate)) {
            if (mMatch!!.processedAt == null) {
                mLnlMinuteToMinute.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Each click handler casts the host, so this fragment must be attached to a
     * MatchDetailActivity or the cast throws.
     */
    @OnClick(R.id.imageView_close)
    fun closeActivity() {
        (activity as MatchDetailActivity).closeActivity()
    }

    @OnClick(R.id.imageView_flag_a, R.id.text_view_team_a)
    fun openTeamA() {
        (activity as MatchDetailActivity).openTeamA()
    }

    @OnClick(R.id.imageView_flag_b, R.id.text_view_team_b)
    fun openTeamB() {
        (activity as MatchDetailActivity).openTeamB()
    }

    @OnClick(R.id.btn_make_forecast)
    fun makeForecast() {
        (activity as MatchDetailActivity).makeForecast()
    }

    @OnClick(R.id.linearLayout_minute_to_minute)
    fun openMinuteToMinuteDetail() {
        (activity as MatchDetailActivity).openMinuteToMinuteDetail()
    }

    /**
     * Only replaces the stored match; the views show it the next time setMatchData runs, which is
     * on the next onViewCreated.
     */
    fun updateMatchData(match: Match) {
        mMatch = match
    }
}
