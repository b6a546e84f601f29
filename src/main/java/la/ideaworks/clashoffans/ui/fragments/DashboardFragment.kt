/*
 * Builds the dashboard screen from data handed in through the fragment arguments: a trivia card, a
 * list of matches grouped by day, a banner slider and, once the tournament is closed, a champion
 * panel. The companion's newInstance packs five values into the arguments, onViewCreated unpacks
 * them into the m-prefixed fields, and setUpContent renders everything once the views are bound. A
 * swipe refresh refetches matches from ApiService and redraws the list in place, while
 * updateTriviaContent lets the host remove answered questions and redraw the trivia card. The host
 * activity must implement OnTriviaListener, because the trivia button passes the current questions
 * to it.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.customtabs.CustomTabsIntent
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.github.sahasbhop.apngview.ApngImageLoader

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Banner
import la.ideaworks.clashoffans.model.Match
import la.ideaworks.clashoffans.model.Question
import la.ideaworks.clashoffans.model.Tournament
import la.ideaworks.clashoffans.model.UserStats
import la.ideaworks.clashoffans.ui.activities.CardActivity
import la.ideaworks.clashoffans.ui.activities.MatchDetailActivity
import la.ideaworks.clashoffans.ui.activities.OnBoardingActivity
import la.ideaworks.clashoffans.ui.activities.TournamentResultActivity
import la.ideaworks.clashoffans.ui.adapters.BannerSliderAdapter
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.ClashOfFans
import la.ideaworks.clashoffans.util.prefs

import saschpe.android.customtabs.CustomTabsHelper
import saschpe.android.customtabs.WebViewFallback

import ss.com.bannerslider.Slider
import ss.com.bannerslider.event.OnSlideClickListener

/**
 * Views are injected by ButterKnife in onCreateView, so the lateinit view fields are only usable
 * between onCreateView and onDestroyView.
 */
class DashboardFragment : Fragment() {

    @BindView(R.id.textView_question)
    lateinit var mTxvQuestion: TextView

    @BindView(R.id.textView_sponsor)
    lateinit var mTxvSponsor: TextView

    @BindView(R.id.linearLayout_matches)
    lateinit var mLnlNextMatches: LinearLayout

    @BindView(R.id.imageView_background)
    lateinit var mImgTriviaBackground: ImageView

    @BindView(R.id.banner_slider1)
    lateinit var mBannerSlider: Slider

    @BindView(R.id.imageView_champion_background)
    lateinit var mImgChampionBackground: ImageView

    @BindView(R.id.swipeRefresh_matches)
    lateinit var mSwipeRefreshMatches: SwipeRefreshLayout

    @BindView(R.id.frameLayout_champion_content)
    lateinit var mFrlChampionContent: FrameLayout

    @BindView(R.id.textView_matches_title)
    lateinit var mTxvMatchesTitle: TextView

    @BindView(R.id.linearLayout_main_content)
    lateinit var mLnlMainContent: LinearLayout

    @BindView(R.id.linearLayout_bar)
    lateinit var mLnlBar: LinearLayout

    @BindView(R.id.frameLayout_trivia_content)
    lateinit var mFrlTriviaContent: FrameLayout

    /**
     * Held so onDestroyView can release the bindings made in onCreateView.
     */
    private var mUnBinder: Unbinder? = null
    private var mQuestionList: ArrayList<Question> = ArrayList()
    private var mMatchesList: ArrayList<Match> = ArrayList()
    private var mBannerList: ArrayList<Banner> = ArrayList()
    private var mTournament: Tournament? = null
    private var mUserStats: UserStats? = null
    /**
     * Set in onAttach from the host context; openTriviaDialog calls it.
     */
    private lateinit var mTriviaListener: OnTriviaListener
    /**
     * Created on first use, which only happens when the user pulls to refresh.
     */
    private val mApiService: ApiService by lazy { ApiService.create() }
    /**
     * Only the latest refresh subscription is kept; a new refresh replaces the reference.
     */
    private var mDisposable: Disposable? = null

    /**
     * Callback the host activity implements to show the trivia for the given questions.
     */
    interface OnTriviaListener {
        fun onTrivia(questions: ArrayList<Question>)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host does not implement OnTriviaListener, so
        // the fragment can only live in such an activity.
        mTriviaListener = context as OnTriviaListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dashboard, container, false)
        mUnBinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These reads require every key written by the five-argument newInstance: a missing list
        // fails the cast and a missing tournament or user stats fails the !! assertion.
        mQuestionList = arguments?.getParcelableArrayList<Question>(ARG_QUESTIONS) as ArrayList<Question>
        mMatchesList = arguments?.getParcelableArrayList<Match>(ARG_MATCHES) as ArrayList<Match>
        mBannerList = arguments?.getParcelableArrayList<Banner>(ARG_BANNERS) as ArrayList<Banner>
        mTournament = arguments?.getParcelable<Tournament>(ARG_TOURNAMENT)!!
        mUserStats = arguments?.getParcelable<UserStats>(ARG_USER_STATS)!!

        mSwipeRefreshMatches.setColorSchemeResources(R.color.colorAccent, R.color.colorPurple, R.color.colorRed, R.color.colorBlueDark)

        mSwipeRefreshMatches.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {

            // The refresh spinner stays on until one of the two subscriber callbacks in
            // getNextMatches turns it off.
            override fun onRefresh() {
                mSwipeRefreshMatches.isRefreshing = true
                getNextMatches()
            }
        })

        // Runs after the arguments are copied into fields, because each render step reads those
        // fields.
        setUpContent()
    }

    override fun onResume() {
        super.onResume()
        // Reports the dashboard screen name to analytics on every resume, not only on first
        // display.
        ClashOfFans.firebaseAnalytics!!.setCurrentScreen(activity!!, this.getString(R.string.screen_name_dashboard), null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the ButterKnife bindings. After this, the @BindView fields must not be touched
        // until onCreateView binds them again, so a pending refresh is dropped too.
        mUnBinder?.unbind()
        mDisposable?.dispose()
    }

    /**
     * Renders all sections in one pass, then fades the main container in, so the user sees the
     * finished layout rather than views filling in one by one.
     */
    private fun setUpContent() {

        loadTriviaContent()
        loadMatches()

        if (mBannerList.isNotEmpty()) {
            mBannerSlider.setAdapter(BannerSliderAdapter(mBannerList))
            mBannerSlider.setOnSlideClickListener(object : OnSlideClickListener {
                override fun onSlideClick(position: Int) {
                    // A negative position falls back to the first banner; any other position
                    // indexes mBannerList directly, so the adapter must show banners in list
                    // order.
                    if (position >= 0) {
                        openLink(mBannerList[position].uid, mBannerList[position].url)
                    } else {
                        openLink(mBannerList[0].uid, mBannerList[0].url)
                    }
                }
            })
        } else {
            // With no banners, the slider is hidden instead of being left as an empty strip.
            mBannerSlider.visibility = View.GONE
        }

        // A closed tournament gets no new matches, so pulling to refresh is switched off and the
        // title shows the last matches instead.
        if (mTournament!!.status == "closed") {
            mSwipeRefreshMatches.isEnabled = false
            mTxvMatchesTitle.text = this.getString(R.string.last_matches)
        }

        mLnlMainContent.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in)
        mLnlMainContent.startAnimation(animation)

    }

    /**
     * Appends section headers and rows to mLnlNextMatches without clearing it first;
     * getNextMatches removes the old views before calling it again.
     */
    private fun loadMatches() {

        // Parses the ISO-like startAt strings, with milliseconds and a numeric zone offset;
        // dateFormatHeader then produces the full month name and two-digit day.
        val dateFormatDetails = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
        val dateFormatHeader = SimpleDateFormat("MMMM dd", Locale.getDefault())

        for(match in mMatchesList) {
            // headerDate is written onto each match so the groupBy below can use it as the key;
            // startAt is parsed again per row later.
            match.headerDate = dateFormatHeader.format(dateFormatDetails.parse(match.startAt))
        }

        // One section per day, in the order the matches arrive
        val itemsGroupedByGroup = mMatchesList.groupBy { it.headerDate }

        // groupBy keeps keys in first-seen order, so sections appear in the order of the first
        // match of each day, and each group is never empty, which makes group[0] safe.
        itemsGroupedByGroup.keys.forEach {

            val group = itemsGroupedByGroup[it]

            val headerView = LayoutInflater.from(activity).inflate(R.layout.match_section_header, null, false)
            val txvHeaderDate = headerView.findViewById<TextView>(R.id.textView_date)
            txvHeaderDate.text = group!![0].headerDate
            mLnlNextMatches.addView(headerView)

            // Twelve-hour clock with an AM or PM marker, for example 08:30 PM.
            val dateFormatDetailsTeam = SimpleDateFormat("hh:mm a", Locale.getDefault())

            for (match in group) {

                val rowView = LayoutInflater.from(activity).inflate(R.layout.match_row_item, null, false)
                val txvTeamA = rowView.findViewById<TextView>(R.id.textView_team_a)
                txvTeamA.text = match.team1!!.shortName
                val txvTeamB = rowView.findViewById<TextView>(R.id.textView_team_b)
                txvTeamB.text = match.team2!!.shortName

                Glide.with(activity!!)
                        .load(match.team1!!.image!!.url)
                        .apply(RequestOptions()
                                .placeholder(R.color.colorTransparent)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(rowView.findViewById<ImageView>(R.id.imageView_team_a))

                Glide.with(activity!!)
                        .load(match.team2!!.image!!.url)
                        .apply(RequestOptions()
                                .placeholder(R.color.colorTransparent)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(rowView.findViewById<ImageView>(R.id.imageView_team_b))

                val date = dateFormatDetails.parse(match.startAt)
                val matchTime = dateFormatDetailsTeam.format(date)

                // A match whose start is still in the future shows only its time; any other match
                // shows both scores and moves the time to the bottom row.
                if (Date().before(date)) {
                    val txvTime = rowView.findViewById<TextView>(R.id.textView_time)
                    txvTime.text = matchTime
                } else {
                    val txvScoreA = rowView.findViewById<TextView>(R.id.textView_score_a)
                    txvScoreA.text = match.score1.toString()
                    val txvScoreB = rowView.findViewById<TextView>(R.id.textView_score_b)
                    txvScoreB.text = match.score2.toString()

                    val txvScoreTB = rowView.findViewById<TextView>(R.id.textView_time_b)
                    txvScoreTB.text = matchTime

                    val txvScoreT = rowView.findViewById<TextView>(R.id.textView_time)
                    txvScoreT.visibility = View.GONE

                    val lnlTimeBottom = rowView.findViewById<LinearLayout>(R.id.linearLayout_score)
                    lnlTimeBottom.visibility = View.VISIBLE

                    // Started but not yet processed: show the live indicator
                    if (match.processedAt == null) {
                        ApngImageLoader.getInstance()
                                .displayApng("assets://apng/blinking_dot.png", rowView.findViewById<ImageView>(R.id.imageView_dot_animation), ApngImageLoader.ApngConfig(-1, true))
                    }
                }

                // Each row opens the detail screen for its own match, captured by the lambda.
                rowView.setOnClickListener {
                    openMatchDetail(match)
                }

                mLnlNextMatches.addView(rowView)
            }
        }
    }

    private fun openMatchDetail(match: Match) {
        // Started through the activity, so the result with MATCH_DETAIL_REQUEST_CODE goes to the
        // host activity's onActivityResult, not to this fragment.
        activity!!.startActivityForResult(MatchDetailActivity.getIntent(activity!!, match), MatchDetailActivity.MATCH_DETAIL_REQUEST_CODE)
    }

    /**
     * nextInt(12) gives 0 to 11, so the sum is 1 to 12; values 1 to 11 pick a through k and 12
     * falls to the else branch, so each of the 12 images is equally likely.
     */
    private fun getHeaderImageBackground(): Int {
        return when (Random().nextInt(12) + 1) {
            1 -> R.drawable.header_background_a
            2 -> R.drawable.header_background_b
            3 -> R.drawable.header_background_c
            4 -> R.drawable.header_background_d
            5 -> R.drawable.header_background_e
            6 -> R.drawable.header_background_f
            7 -> R.drawable.header_background_g
            8 -> R.drawable.header_background_h
            9 -> R.drawable.header_background_i
            10 -> R.drawable.header_background_j
            11 -> R.drawable.header_background_k
            else -> R.drawable.header_background_m
        }
    }

    @OnClick(R.id.btn_open_trivia_dialog)
    fun openTriviaDialog() {
        mTriviaListener.onTrivia(mQuestionList)
    }

    /**
     * Chooses one of three header states: champion panel if the tournament is closed, otherwise
     * the first remaining question, otherwise the bar shown when no questions remain.
     */
    private fun loadTriviaContent() {

        if (mTournament!!.status == "closed") {
            mImgChampionBackground.setImageResource(this.getHeaderImageBackground())
            mFrlChampionContent.visibility = View.VISIBLE
        } else if (mQuestionList.isNotEmpty()) {
            mTxvQuestion.text = mQuestionList[0].title
            mTxvSponsor.text = mQuestionList[0].sponsor!!.name
            mImgTriviaBackground.setImageResource(this.getHeaderImageBackground())
            mFrlTriviaContent.visibility = View.VISIBLE
        } else {
            mFrlTriviaContent.visibility = View.GONE
            mLnlBar.visibility = View.VISIBLE
        }
    }

    /**
     * Called with the questions the user answered; each one is removed from mQuestionList and the
     * header is redrawn, so an emptied list switches the card to the bar.
     */
    fun updateTriviaContent(questionsAnswered: ArrayList<Question>) {

        for (questionAnswered in questionsAnswered) {
            // The size check keeps removeAt from running once the list is empty, for example when
            // more answered questions arrive than remain.
            if (mQuestionList.size > 0) {
                mQuestionList.removeAt(getQuestionIndex(questionAnswered))
            }
        }
        loadTriviaContent()
    }

    /**
     * Linear search by uid that stops at the first match. If no uid matches, the index stays 0.
     */
    private fun getQuestionIndex(question: Question): Int {
        var index = 0
        for (i in 0 until mQuestionList.size) {
            if (mQuestionList[i].uid.compareTo(question.uid) == 0) {
                index = i
                break
            }
        }

        return index
    }

    @OnClick(R.id.linearLayout_help_a, R.id.linearLayout_help_b, R.id.linearLayout_help_c)
    fun openHelpLink() {
        startActivity(OnBoardingActivity.getIntent(activity!!))
    }

    @OnClick(R.id.linearLayout_open_card)
    fun openCardActivity() {
        startActivity(CardActivity.getIntent(activity!!))
    }

    @OnClick(R.id.button_show_results)
    fun openChampionResults() {
        // Needs both tournament and user stats, which onViewCreated always sets from the
        // arguments.
        startActivity(TournamentResultActivity.getIntent(activity!!, mTournament!!, mUserStats!!))
    }

    /**
     * Opens the banner URL in a Custom Tab styled with the app's dark blue toolbar, falling back
     * to a WebView if the device has no Custom Tabs browser, then logs a banner event with the
     * banner uid.
     */
    private fun openLink(bannerUid: String, url: String) {
        val intent = CustomTabsIntent.Builder()
                .addDefaultShareMenuItem()
                .setToolbarColor(activity!!.resources.getColor(R.color.colorBlueDark))
                .setShowTitle(true)
                .build()

        // Adds the keep-alive extra so the host app's process is more likely to stay alive while
        // the tab is open.
        CustomTabsHelper.addKeepAliveExtra(activity, intent.intent)
        CustomTabsHelper.openCustomTab(activity, intent, Uri.parse(url), WebViewFallback())

        val bundle = Bundle()
        bundle.putString(ClashOfFans.PARAM_NAME, this.getString(R.string.event_description_banners))
        bundle.putString(ClashOfFans.PARAM_UUID, bannerUid)
        ClashOfFans.registerAnalyticsEvent(ClashOfFans.EVENT_BANNERS, bundle)
    }

    /**
     * Fetches the matches for the session and tournament stored in prefs. The network call runs on
     * the IO scheduler and the result is delivered on the main thread, because the callbacks touch
     * views.
     */
    private fun getNextMatches() {

        mDisposable = mApiService.getNextMatches(
                prefs.sessionToken, prefs.tournamentUid, prefs.tournamentStage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer<List<Match>> {

                            // Clears both the data list and the old views before adding the new
                            // matches, because loadMatches only appends; without removeAllViews
                            // every refresh would duplicate the list.
                            mMatchesList.clear()
                            mLnlNextMatches.removeAllViews()
                            mMatchesList.addAll(it)
                            loadMatches()
                            mSwipeRefreshMatches.isRefreshing = false
                        },

                        Consumer<Throwable> {
                            // On failure the current list stays on screen; the user only sees a
                            // toast and the spinner stops.
                            Toast.makeText(activity!!, R.string.error_getting_matches, Toast.LENGTH_LONG).show()
                            mSwipeRefreshMatches.isRefreshing = false
                        }
                )
    }

    companion object {

        /**
         * Tag under which the host can add or look up this fragment.
         */
        val tag: String
            get() = "Dashboard"
        /**
         * Bundle keys shared by newInstance and onViewCreated; both sides must use the same names.
         */
        var ARG_QUESTIONS= "questions"
        var ARG_MATCHES= "matches"
        var ARG_BANNERS= "banners"
        var ARG_TOURNAMENT= "tournament"
        var ARG_USER_STATS= "user_stats"

        @JvmStatic
        fun newInstance(): DashboardFragment {
            return DashboardFragment()
        }

        @JvmStatic
        fun newInstance(questions: ArrayList<Question>, matches: ArrayList<Match>, banners: ArrayList<Banner>, tournament: Tournament, userStats: UserStats): DashboardFragment {
            val fragment = DashboardFragment()
            val args = Bundle()
            args.putParcelableArrayList(ARG_QUESTIONS, questions)
            args.putParcelableArrayList(ARG_MATCHES, matches)
            args.putParcelableArrayList(ARG_BANNERS, banners)
            args.putParcelable(ARG_TOURNAMENT, tournament)
            args.putParcelable(ARG_USER_STATS, userStats)
            fragment.arguments = args
            return fragment
        }
    }
}
