/*
 * Shows one match as a page. newInstance puts the Match in the fragment arguments. onCreateView
 * inflates the layout and binds the views with ButterKnife. onViewCreated then fills in the team
 * names, the stadium, a formatted start time and a background image. Taps on the header card go to
 * the hosting context through OnForecastListener, and the bindings are released in onDestroyView.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Match

class TodayMatchPageFragment : Fragment() {
    /**
     * Read from the arguments in setMatchData each time the view is created, so it is set before
     * any click on the header can reach openForecastDialog.
     */
    lateinit var mMatch: Match

    lateinit var mForecastListener: OnForecastListener

    @BindView(R.id.textView_team_a)
    lateinit var mTxvTeamA: TextView

    @BindView(R.id.textView_team_b)
    lateinit var mTxvTeamB: TextView

    @BindView(R.id.textView_stadium)
    lateinit var mTxvStadium: TextView

    @BindView(R.id.textView_time)
    lateinit var mTxvTime: TextView

    @BindView(R.id.imageView_background)
    lateinit var mImgBackground: ImageView

    /**
     * Kept so that onDestroyView can release the view bindings; it stays null until the first
     * onCreateView.
     */
    private var mUnBinder: Unbinder? = null

    companion object {
        private const val ARG_MATCH = "match"

        @JvmStatic
        fun newInstance(match: Match): Fragment {
            var fragment = TodayMatchPageFragment()
            var args = Bundle().apply {
                putParcelable(ARG_MATCH, match)
            }
            fragment.arguments = args
            return fragment
        }

        val tag: String
            get() = "TodayMatch"
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The hosting context must implement OnForecastListener, or this cast throws and attaching
        // fails.
        mForecastListener = context as OnForecastListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_today_match_page, container, false)
        mUnBinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setMatchData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mUnBinder?.unbind()
    }

    @OnClick(R.id.match_header_card_view)
    fun openForecastDialog() {
        mForecastListener.onForecast(mMatch)
    }

    private fun setMatchData() {
        // The non-null cast throws if the arguments are missing or hold no match, so the fragment
        // must be created through newInstance.
        mMatch = arguments?.getParcelable<Match>(ARG_MATCH) as Match

        mTxvTeamA.text = mMatch.team1?.name
        mTxvTeamB.text = mMatch.team2?.name
        mTxvStadium.text = mMatch.location?.name

        // The trailing Z is matched as a literal and marks UTC, so the time is read in UTC and
        // shown in the device's zone.
        val formInput = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        formInput.timeZone = TimeZone.getTimeZone("UTC")
        val date = formInput.parse(mMatch.startAt)
        // For example, with an English locale in a zone five hours behind UTC,
        // "2018-06-14T15:00:00.000Z" is shown as "14 June  -  10:00 AM". The quoted dash and the
        // spaces outside the quotes both go into the output, which gives the double spaces.
        val formOutput = SimpleDateFormat("dd MMMM ' - ' hh:mm a", Locale.getDefault())
        val formattedDate = formOutput.format(date)
        mTxvTime.text = formattedDate

        // Values outside 1 to 12 match no branch, so the image keeps whatever the layout set.
        when(mMatch.backgroundResource) {
            1 -> mImgBackground.setImageResource(R.drawable.header_background_a)
            2 -> mImgBackground.setImageResource(R.drawable.header_background_b)
            3 -> mImgBackground.setImageResource(R.drawable.header_background_c)
            4 -> mImgBackground.setImageResource(R.drawable.header_background_d)
            5 -> mImgBackground.setImageResource(R.drawable.header_background_e)
            6 -> mImgBackground.setImageResource(R.drawable.header_background_f)
            7 -> mImgBackground.setImageResource(R.drawable.header_background_g)
            8 -> mImgBackground.setImageResource(R.drawable.header_background_h)
            9 -> mImgBackground.setImageResource(R.drawable.header_background_i)
            10 -> mImgBackground.setImageResource(R.drawable.header_background_j)
            11 -> mImgBackground.setImageResource(R.drawable.header_background_k)
            12 -> mImgBackground.setImageResource(R.drawable.header_background_m)
        }
    }

    interface OnForecastListener {
        fun onForecast(match: Match)
    }
}
