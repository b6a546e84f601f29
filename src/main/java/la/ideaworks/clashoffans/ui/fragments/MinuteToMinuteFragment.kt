/*
 * Shows one match's header (team names, score, flags and state) above a list of timeline events
 * fetched from the API. It refreshes on a swipe and polls once a minute until the match has a
 * processedAt value. newInstance stores the Match in the arguments, and setMatchData reads it
 * back, fills the header and starts the first fetch. getMatchTimeLine sends each result to
 * setUpTimeLine, or on a refresh to updateMatchState. updateMatchState queues the next poll
 * through programNextRequest, and the poll runnable fetches again. mMatch is the shared state: it
 * is the last accepted match, compared with each refresh and handed to the activity in onStop.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Match
import la.ideaworks.clashoffans.ui.activities.MatchDetailActivity
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs

class MinuteToMinuteFragment : Fragment() {

    /**
     * Null until setMatchData reads the argument, then replaced by each accepted result; its
     * timeline size is the baseline the next refresh compares against.
     */
    private var mMatch: Match? = null

    @BindView(R.id.progressbar_match)
    lateinit var mProgressbar: ProgressBar

    @BindView(R.id.linearLayout_events)
    lateinit var mLnEvents: LinearLayout

    @BindView(R.id.textView_message)
    lateinit var mTxtMessage: TextView

    @BindView(R.id.swipeRefresh_timeLine)
    lateinit var swipeRefreshTimeLine: SwipeRefreshLayout

    @BindView(R.id.image_flag_a)
    lateinit var mImgFlagA: PorterShapeImageView

    @BindView(R.id.image_flag_b)
    lateinit var mImgFlagB: PorterShapeImageView

    @BindView(R.id.text_view_match_state)
    lateinit var mTxvMatchState: TextView

    @BindView(R.id.textView_score)
    lateinit var mTxvScore: TextView

    @BindView(R.id.textView_team_A)
    lateinit var mTxvTeamA: TextView

    @BindView(R.id.textView_team_B)
    lateinit var mTxvTeamB: TextView

    /**
     * Created on the first fetch and reused for every later poll and refresh of this fragment.
     */
    private val mApiService : ApiService by lazy {
        ApiService.create()
    }
    private var mUnBinder: Unbinder? = null
    /**
     * Holds only the latest subscription; each getMatchTimeLine call overwrites it.
     */
    private var mDisposable: Disposable? = null
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * the poll runnable runs there.
     */
    private var mHandler = Handler()
    /**
     * When true, the next successful response is compared with the shown timeline instead of being
     * appended; set by the swipe listener and the poll runnable, cleared when that response
     * arrives.
     */
    private var fromRefreshing = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_minute_to_minute, container,false)
        // Kept so onDestroyView can release the bindings.
        mUnBinder =ButterKnife.bind(this,view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefreshTimeLine.setColorSchemeResources(R.color.colorAccent, R.color.colorPurple, R.color.colorRed, R.color.colorBlueDark)
        swipeRefreshTimeLine.setOnRefreshListener {
            // The poll runnable checks this flag, so a poll that fires during a manual refresh
            // does nothing.
            swipeRefreshTimeLine.isRefreshing = true
            fromRefreshing = true
            getMatchTimeLine()
        }
        // Runs after the listener is set, so a swipe during the first load already takes the
        // refresh path.
        setMatchData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (mUnBinder != null) {
            mUnBinder!!.unbind()
        }
        // Disposing the request and dropping a pending poll when the view goes stop a late
        // response or tick from touching views that ButterKnife has already unbound.
        mDisposable!!.dispose()
        mHandler.removeCallbacks(mRnbNextPage)
    }

    /**
     * Passes the last accepted match back to the host so it sees score and state changes; this
     * needs the host to be MatchDetailActivity and setMatchData to have run.
     */
    override fun onStop() {
        super.onStop()
        (activity as MatchDetailActivity).updateMatchContent(mMatch!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The queued poll is removed here as well as in onDestroyView.
        mHandler.removeCallbacks(mRnbNextPage)
    }

    companion object {

        val tag = "MinuteToMinuteFragment"
        private val ARG_MATCH = "match"

        @JvmStatic
        fun newInstance(match: Match): Fragment {
            val fragment = MinuteToMinuteFragment()
            val args = Bundle()
            args.putParcelable(ARG_MATCH, match)
            fragment.arguments = args
            return fragment
        }
    }

    private fun setMatchData () {
        mMatch = arguments!!.getParcelable(ARG_MATCH)
        mTxvScore.text = "${mMatch!!.score1} - ${mMatch!!.score2}"
        mTxvTeamA.text = mMatch!!.team1?.name
        mTxvTeamB.text = mMatch!!.team2?.name
        // The pattern expects milliseconds and an RFC 822 zone offset such as +0000, and a startAt
        // in any other shape makes parse throw.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
        val matchDate = format.parse(mMatch!!.startAt)
        val todayDate = Date()
        // Before the start time the state is the next-match text; after it, a non-null processedAt
        // means finished and null means in progress.
        val matchState = if(todayDate.before(matchDate)){
            getString(R.string.next_match)
        }else{
            if(mMatch!!.processedAt != null){
                getString(R.string.match_finalized)
            }else{
                getString(R.string.match_in_progress)
            }
        }
        mTxvMatchState.text = matchState
        // team1 and team2 must be non-null here; only the cover may be missing. RESOURCE caches
        // the decoded image on disk.
        Glide.with(this)
                .load(mMatch!!.team1!!.cover?.url)
                .apply(RequestOptions()
                        .placeholder(R.color.colorTransparent)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(mImgFlagA)
        Glide.with(this)
                .load(mMatch!!.team2!!.cover?.url)
                .apply(RequestOptions()
                        .placeholder(R.color.colorTransparent)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(mImgFlagB)
        // fromRefreshing is still false, so this first response builds the rows directly.
        getMatchTimeLine()
    }

    @OnClick(R.id.imageView_close)
    fun closeActivity(){
        (activity as MatchDetailActivity).removeFragment()
    }

    private fun getMatchTimeLine() {
        // The request runs on the io scheduler and both handlers run on the main thread, because
        // they touch views.
        mDisposable = mApiService.getMatchTimeLine(prefs.sessionToken, prefs.tournamentUid,mMatch!!.uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: Match ->
                    mProgressbar.visibility = View.GONE
                    if(fromRefreshing){
                        fromRefreshing = false
                        swipeRefreshTimeLine.isRefreshing = false
                        // On a refresh, rows are rebuilt only when the fetched timeline holds more
                        // events than the one shown; an equal or shorter list leaves the rows as
                        // they are, but the score and state are still updated and the next poll
                        // queued.
                        if(result.timelines!!.size > mMatch!!.timelines!!.size){
                            mLnEvents.removeAllViews()
                            setUpTimeLine(result)
                        }else{
                            // Example: three events shown and three fetched, so the rows stay, but
                            // mMatch takes the new score and processedAt.
                            mMatch = result
                            updateMatchState()
                        }
                    }else{
                        // The initial path appends without clearing, because the list is expected
                        // to be empty at this point.
                        setUpTimeLine(result)
                    }
                }, { error ->
                    mProgressbar.visibility = View.GONE
                    swipeRefreshTimeLine.isRefreshing = false
                    if(mLnEvents.childCount==0) {
                        mTxtMessage.visibility = View.VISIBLE
                    }else{
                        programNextRequest()
                    }
                })

    }

    private fun setUpTimeLine(match: Match){
        // Assigned first because updateMatchState and the team comparison below both read mMatch.
        mMatch = match
        updateMatchState()
        // A null or empty timeline shows the message and leaves the list hidden; events hide it.
        if(match.timelines == null || match.timelines!!.isEmpty()){
            mTxtMessage.visibility= View.VISIBLE
        }else{
            mTxtMessage.visibility = View.GONE
            match.timelines!!.forEach{event ->
                val view = if(event.player!!.team!!.uid == mMatch!!.team1!!.uid){
                    // Inflated with a null parent, so layout params from the XML root are dropped
                    // and addView supplies defaults.
                    LayoutInflater.from(activity!!).inflate(R.layout.layout_match_move_left, null , false)
                }else{
                    LayoutInflater.from(activity!!).inflate(R.layout.layout_match_move_right, null , false)
                }
                // A positive extended value selects the format that shows both the minute and the
                // added minutes; for example, minute 90 with extended 3 passes 90 and 3.
                if(event.extended > 0){
                    view.findViewById<TextView>(R.id.textView_time).text = String.format(getString(R.string.minute_event_with_extra),event.minute, event.extended)
                }else{
                    view.findViewById<TextView>(R.id.textView_time).text = String.format(getString(R.string.minute_event),event.minute)
                }
                // Only goal and card kinds get an icon; INVISIBLE keeps the icon's space so rows
                // stay aligned.
                if(event.kind == "goal"){
                    view.findViewById<ImageView>(R.id.imageView_icon).setImageResource(R.drawable.ic_gol_mini)
                }else if(event.kind == "card"){
                    view.findViewById<ImageView>(R.id.imageView_icon).setImageResource(R.drawable.ic_warning_card)
                }else{
                    view.findViewById<ImageView>(R.id.imageView_icon).visibility = View.INVISIBLE
                }
                // For goals, penalty takes precedence over own. For cards, any colour other than
                // red gets the yellow text. Other kinds keep the layout's default description.
                if(event.kind == "goal"){
                    if(event.penalty){
                        view.findViewById<TextView>(R.id.textView_description).text = String.format(getString(R.string.player_penalty_gol),event.player!!.name)
                    }else if(event.own){
                        view.findViewById<TextView>(R.id.textView_description).text = String.format(getString(R.string.player_own_gol),event.player!!.name)
                    }else{
                        view.findViewById<TextView>(R.id.textView_description).text = String.format(getString(R.string.player_gol),event.player!!.name)
                    }
                }else if(event.kind == "card"){
                    if(event.color == "red"){
                        if(event.accumulated){
                            view.findViewById<TextView>(R.id.textView_description).text = String.format(getString(R.string.player_red_card_accumulated),event.player!!.name)
                        }else{
                            view.findViewById<TextView>(R.id.textView_description).text = String.format(getString(R.string.player_red_card),event.player!!.name)
                        }
                    }else{
                        view.findViewById<TextView>(R.id.textView_description).text = String.format(getString(R.string.player_yellow_card),event.player!!.name)
                    }
                }
                mLnEvents.addView(view)
            }
            // The list is revealed and faded in only when there are events to show.
            swipeRefreshTimeLine.visibility = View.VISIBLE
            swipeRefreshTimeLine.startAnimation(AnimationUtils.loadAnimation(activity!!, R.anim.fade_in))
        }
    }

    /**
     * Recomputes the same header as setMatchData from the latest mMatch, then decides whether
     * polling continues.
     */
    private fun updateMatchState(){
        mTxvScore.text = "${mMatch!!.score1} - ${mMatch!!.score2}"
        mTxvTeamA.text = mMatch!!.team1?.name
        mTxvTeamB.text = mMatch!!.team2?.name
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
        val matchDate = format.parse(mMatch!!.startAt)
        val todayDate = Date()
        val matchState = if(todayDate.before(matchDate)){
            getString(R.string.next_match)
        }else{
            if(mMatch!!.processedAt != null){
                getString(R.string.match_finalized)
            }else{
                getString(R.string.match_in_progress)
            }
        }
        mTxvMatchState.text = matchState
        // While processedAt is null another poll is queued. Once it is set, swiping is disabled
        // and nothing is queued, which ends the poll chain.
        if(mMatch!!.processedAt == null){
            programNextRequest()
        }else{
            swipeRefreshTimeLine.isEnabled = false
        }
    }

    private fun programNextRequest() {
        // 60000 ms is one minute between timeline polls. A poll already queued is replaced, so a
        // swipe refresh doesn't start a second chain of polls.
        mHandler.removeCallbacks(mRnbNextPage)
        mHandler.postDelayed(mRnbNextPage, 60000)
    }


    /**
     * A skipped tick queues nothing itself; the manual refresh's own response reschedules the
     * chain through updateMatchState or the error handler.
     */
    private var mRnbNextPage = Runnable {
        if (!swipeRefreshTimeLine.isRefreshing) {
            Log.d("reprogramado", "despues de 1 minuto")
            // Marks the response as a refresh so it is compared with the shown rows rather than
            // appended to them.
            fromRefreshing = true
            getMatchTimeLine()
        }
    }




    /**
     * Reads a whole asset file into one string, joining lines without separators; an IOException
     * prints the trace and an empty string is returned.
     */
    private fun getDataFromJson(fileName :String) :String{
        var json = StringBuilder()
        try {
            var stream = activity!!.assets.open(fileName)
            val br = BufferedReader(InputStreamReader(stream))
            var str :String? = br.readLine()
            while (str != null){
                json.append(str)
                str = br.readLine()
            }
            br.close()
            return json.toString()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ""
    }
}
