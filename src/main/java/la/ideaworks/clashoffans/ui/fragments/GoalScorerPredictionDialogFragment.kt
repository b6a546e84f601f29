/*
 * Shows a full-screen dialog where the user pages through the tournament's teams, then through the
 * chosen team's players, and passes the chosen pair to a listener. Once the view exists, getTeams
 * fetches the teams on an io thread and handles the result on the main thread. On success,
 * setUpContent fills the team pager; on failure, an error panel with a retry button appears. Each
 * team selection, whether by swipe, arrow or restored favourite, runs through the team page
 * listener, which rebuilds the player pager. The arrow handlers and page listeners share
 * mCurrentItem and mCurrentPlayerItem, so arrows always step from the page actually shown.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.model.Player
import la.ideaworks.clashoffans.model.Team
import la.ideaworks.clashoffans.ui.adapters.PlayerPageAdapter
import la.ideaworks.clashoffans.ui.adapters.TeamPageAdapter
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs

import retrofit2.HttpException

class GoalScorerPredictionDialogFragment : DialogFragment() {

    private var mUnBinder: Unbinder? = null

    // Set when a saved favourite team exists, so the saved player is restored once the team page loads
    private var mSetPreviousPlayer = false
    /**
     * Number of team pages, set in setUpContent; it bounds the right arrow and the saved-team
     * search.
     */
    private var mViewPagerItemCount: Int = 0
    private var mCurrentItem: Int = 0
    /**
     * Number of players in the selected team, reset each time setUpPlayerContent rebuilds the
     * player pager.
     */
    private var mViewPagerPlayerItemCount: Int = 0
    private var mCurrentPlayerItem: Int = 0

    /**
     * Holds the pending team request so onDestroy can dispose it.
     */
    private var mDisposable: Disposable? = null

    /**
     * The service is created on the first getTeams call, not when the fragment is constructed.
     */
    private val mApiService: ApiService by lazy { ApiService.create() }

    @BindView(R.id.linearLayout_main_content)
    lateinit var mLnlMainContent: LinearLayout
    @BindView(R.id.linearLayout_error)
    lateinit var mLnlError: LinearLayout
    @BindView(R.id.textView_error_message)
    lateinit var mTxvErrorMessage: TextView
    @BindView(R.id.progressbar_champion)
    lateinit var mProgressbar: ProgressBar
    @BindView(R.id.viewPager_teams)
    lateinit var mViewPagerTeams: ViewPager
    @BindView(R.id.viewPager_players)
    lateinit var mViewPagerPlayers: ViewPager

    private var mTeamList = listOf<Team>()
    private var mPlayerList = listOf<Player>()
    private var mSelectedPlayer: Player? = null
    private var mSelectedTeam: Team? = null

    var mListener: OnGoalScorerSelectedListener? = null

    interface OnGoalScorerSelectedListener {
        fun onGoalScorerSelected(team: Team?, player: Player?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated dialog takes the listener back from the fragment that showed it
        if (mListener == null) mListener = (parentFragment ?: activity) as? OnGoalScorerSelectedListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Android requires requestFeature before the window gets content, and the dialog is still
        // empty at this point.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Done in onStart because the window's layout is only applied once the dialog is
            // showing; the transparent background lets the layout's own background fill the
            // screen.
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window!!.setLayout(width, height)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_player_goal_scorer_layout, container, false)
        mUnBinder = ButterKnife.bind(this, view)

        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getTeams()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so bound view references are released here.
        if (mUnBinder != null) mUnBinder!!.unbind()
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
    }

    private fun getTeams() {
        mLnlMainContent.visibility = View.GONE
        mLnlError.visibility = View.GONE
        mProgressbar.visibility = View.VISIBLE
        // Sends the stored session token and tournament uid; results come back on the main thread
        // because both callbacks change views.
        mDisposable = mApiService.getTeams(prefs.sessionToken, prefs.tournamentUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mTeamList = result
                    setUpContent()
                }, { error ->
                    mProgressbar.visibility = View.GONE
                    // HTTP errors show the message parsed from the response body, with the
                    // exception text as fallback; any other error, such as a network failure,
                    // shows its own message.
                    if (error is HttpException) {
                        val body = error.response().errorBody()
                        mTxvErrorMessage.text = ApiError.parse(body?.string(), error.message.toString()).error
                    } else {
                        mTxvErrorMessage.text = error.message.toString()
                    }

                    mLnlError.visibility = View.VISIBLE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
                })
    }

    private fun setUpContent() {
        mViewPagerTeams.addOnPageChangeListener(getViewPagerChangeListenerTeam())
        mViewPagerTeams.adapter = TeamPageAdapter(childFragmentManager, mTeamList, true)
        mViewPagerItemCount = mTeamList.size

        // A non-empty saved team uid means a previous pick exists. For example, with teams A, B, C
        // and B saved, position 1 is found and setCurrentItem(1) fires onPageSelected(1), which
        // selects B and builds its players.
        if (prefs.favoritePlayerTeam.compareTo("") != 0) {
            mSetPreviousPlayer = true
            mCurrentItem = getPositionOfPreviousSelection()
            mViewPagerTeams.setCurrentItem(mCurrentItem, true)
            // Page 0 is already current and gets no onPageSelected, so it is selected by hand.
            if (mCurrentItem == 0) getViewPagerChangeListenerTeam().onPageSelected(0)
        } else {
            // With no saved pick, the first team is selected and its players are built directly,
            // because page 0 fires no page event.
            mSelectedTeam = mTeamList[0]
            setUpPlayerContent()
        }

        mProgressbar.visibility = View.GONE
        mLnlMainContent.visibility = View.VISIBLE
        mLnlMainContent.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
    }

    /**
     * Linear search by uid; an unknown or missing saved uid yields 0, the same as the first team.
     */
    private fun getPositionOfPreviousSelection(): Int {
        var position = 0
        for (index in 0 until mViewPagerItemCount) {
            if (mTeamList[index].uid.compareTo(prefs.favoritePlayerTeam) == 0) {
                position = index
                break
            }
        }
        return position
    }

    /**
     * Relies on mViewPagerPlayerItemCount, so it must run after setUpPlayerContent has set that
     * count for the current team.
     */
    private fun getPositionOfPreviousSelectionPlayer(): Int {
        var position = 0
        for (index in 0 until mViewPagerPlayerItemCount) {
            if (mPlayerList[index].uid.compareTo(prefs.favoritePlayer) == 0) {
                position = index
                break
            }
        }
        return position
    }

    /**
     * Returns a new listener object on each call; the one invoked by hand in setUpContent writes
     * the same fragment fields as the attached one.
     */
    private fun getViewPagerChangeListenerTeam(): ViewPager.OnPageChangeListener {

        return object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // A swipe moves the page too, so the arrows step from the page shown
                mCurrentItem = position
                mSelectedTeam = mTeamList[position]
                setUpPlayerContent()
            }
        }

    }

    /**
     * Precondition: mSelectedTeam is non-null. A fresh adapter replaces the old player pages, and
     * the index is reset to 0 so the arrows start from the first player of the new team.
     */
    fun setUpPlayerContent() {
        mPlayerList = mSelectedTeam!!.players
        mViewPagerPlayers.adapter = PlayerPageAdapter(childFragmentManager, mPlayerList)
        mViewPagerPlayers.addOnPageChangeListener(getViewPagerChangeListenerPlayer())
        mViewPagerPlayerItemCount = mPlayerList.size
        mCurrentPlayerItem = 0
        // Page 0 gets no onPageSelected, so it is selected here; a later setCurrentItem replaces it.
        mSelectedPlayer = mPlayerList[0]

        // True only for the first team built after restoring a saved team, so the saved player is
        // restored once and later team changes start at the first player.
        if (mSetPreviousPlayer) {
            if (prefs.favoritePlayer.compareTo("") != 0) {
                mSetPreviousPlayer = true
                // For example, if the saved player is at index 2, setCurrentItem(2) fires
                // onPageSelected(2), which overwrites the default first player.
                mCurrentPlayerItem = getPositionOfPreviousSelectionPlayer()
                mViewPagerPlayers.setCurrentItem(mCurrentPlayerItem, true)
                mSetPreviousPlayer = false
            } else {
                mSetPreviousPlayer = true
                mCurrentPlayerItem = 0
                mViewPagerPlayers.setCurrentItem(mCurrentPlayerItem, true)
                mSetPreviousPlayer = false
            }
        } else {
            mSelectedPlayer = mPlayerList[0]
        }
    }

    private fun getViewPagerChangeListenerPlayer(): ViewPager.OnPageChangeListener {

        return object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            /**
             * Swipes and arrow taps both end here, so this is where the chosen player is recorded.
             */
            override fun onPageSelected(position: Int) {
                mCurrentPlayerItem = position
                mSelectedPlayer = mPlayerList[position]
            }
        }
    }

    @OnClick(R.id.frameLayout_arrow_right)
    fun goToNextTeam() {
        // Increments, then undoes the step at the end. With 3 teams and mCurrentItem at 2, it
        // becomes 3, which is over the limit of 2, so it falls back to 2 and the pager does not
        // move.
        mCurrentItem++
        if (mCurrentItem <= mViewPagerItemCount - 1) {
            mViewPagerTeams.setCurrentItem(mCurrentItem, true)
        } else {
            --mCurrentItem
        }
    }

    @OnClick(R.id.frameLayout_arrow_left)
    fun goToPreviousTeam() {
        // At the first team, the index drops to -1 and is restored to 0, so the pager stays put.
        mCurrentItem--
        if (mCurrentItem >= 0) {
            mViewPagerTeams.setCurrentItem(mCurrentItem, true)
        } else {
            ++mCurrentItem
        }
    }

    @OnClick(R.id.frameLayout_arrow_right_b)
    fun goToNextPlayer() {
        // Same bounded step as the team arrows, but limited by the current team's player count.
        mCurrentPlayerItem++
        if (mCurrentPlayerItem <= mViewPagerPlayerItemCount - 1) {
            mViewPagerPlayers.setCurrentItem(mCurrentPlayerItem, true)
        } else {
            --mCurrentPlayerItem
        }
    }

    @OnClick(R.id.frameLayout_arrow_left_b)
    fun goToPreviousPlayer() {
        // At the first player, the index is restored to 0 and nothing moves.
        mCurrentPlayerItem--
        if (mCurrentPlayerItem >= 0) {
            mViewPagerPlayers.setCurrentItem(mCurrentPlayerItem, true)
        } else {
            ++mCurrentPlayerItem
        }
    }

    @OnClick(R.id.textView_cancel, R.id.textView_close)
    fun cancelAction() {
        dismiss()
    }

    @OnClick(R.id.textView_select)
    fun selectAction() {
        // Team and player are passed as they stand and may be null; the dialog closes whether or
        // not a listener is set.
        if (mListener != null) mListener!!.onGoalScorerSelected(mSelectedTeam, mSelectedPlayer)
        dismiss()
    }

    @OnClick(R.id.button_retry)
    fun retry() {
        // Hides both panels and shows the progress bar before getTeams reloads the teams.
        mLnlMainContent.visibility = View.GONE
        mLnlError.visibility = View.GONE
        mProgressbar.visibility = View.VISIBLE
        getTeams()
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: OnGoalScorerSelectedListener): DialogFragment {
            val fragment = GoalScorerPredictionDialogFragment()
            fragment.mListener = listener

            return fragment
        }

        val tag = "GoalScorerPrediction"
    }
}
