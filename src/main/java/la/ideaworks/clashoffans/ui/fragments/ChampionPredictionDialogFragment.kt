/*
 * Fetches the teams of the stored tournament from the API, shows one team per page in a swipeable
 * pager, and reports the chosen team to a listener. Once the views are bound, onViewCreated starts
 * getTeams, which shows a spinner; on success setUpContent builds the pager and preselects the
 * saved favorite team, and on failure an error panel with a retry button fades in. The page
 * listener and the arrow buttons share mCurrentItem and mSelectedTeam, and selectAction passes
 * mSelectedTeam on before dismissing.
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
import la.ideaworks.clashoffans.model.Team
import la.ideaworks.clashoffans.ui.adapters.TeamPageAdapter
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs

import retrofit2.HttpException

class ChampionPredictionDialogFragment : DialogFragment() {

    @BindView(R.id.viewPager_teams)
    lateinit var mViewPager : ViewPager

    @BindView(R.id.progressbar_champion)
    lateinit var mProgressbar : ProgressBar

    @BindView(R.id.linearLayout_error)
    lateinit var mLnlError : LinearLayout

    @BindView(R.id.textView_error_message)
    lateinit var mTxvErrorMessage : TextView

    @BindView(R.id.linearLayout_main_content)
    lateinit var mLnlMainContent : LinearLayout

    private var mUnBinder: Unbinder? = null

    /**
     * Filled by newInstance or, failing that, in onCreate; if it stays null, choosing a team still
     * closes the dialog but reports nothing.
     */
    var mListener : OnChampionSelectedListener? = null

    /**
     * Subscription of the latest team request, kept so onDestroy can stop it.
     */
    private var mDisposable : Disposable? = null
    private var mTeamList: List<Team> = emptyList()
    /**
     * Pager index the arrow buttons step from; it starts at 0 and stays in 0..mTotalItems-1.
     */
    private var mCurrentItem: Int = 0
    /**
     * Zero until teams load, so before that both arrows undo their own step and do nothing.
     */
    private var mTotalItems: Int = 0
    private var mSelectedTeam: Team? = null
    /**
     * Built on first use, which is the first getTeams call.
     */
    private val mApiService : ApiService by lazy {
        ApiService.create()
    }

    interface OnChampionSelectedListener {
        fun onChampionSelected(team : Team?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated dialog takes the listener back from the fragment that showed it
        if (mListener == null) mListener = (parentFragment ?: activity) as? OnChampionSelectedListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
            .apply {
                // Window features can only be requested before content is set, which is why this
                // happens here, before the fragment's view is attached to the dialog.
                window.requestFeature(Window.FEATURE_NO_TITLE)
            }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Stretched to full screen with a transparent background, so only the inflated layout
            // is visible.
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view : View = inflater.inflate(R.layout.dialog_champion_prediction_layout,
            container,
            false)
        // Binding must come before onViewCreated, since getTeams touches the bound views straight
        // away.
        mUnBinder = ButterKnife.bind(this, view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getTeams()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mUnBinder?.unbind()
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
    }

    private fun getTeams() {
        mLnlMainContent.visibility = View.GONE
        mLnlError.visibility = View.GONE
        mProgressbar.visibility = View.VISIBLE
        // The request runs on the IO scheduler and both callbacks run on the main thread, because
        // they change views.
        mDisposable = mApiService.getTeams(prefs.sessionToken, prefs.tournamentUid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    mTeamList = result
                    setUpContent()
                },
                { error ->
                    mProgressbar.visibility = View.GONE
                    if (error is HttpException) {
                        // The HTTP error body is read as ApiError JSON; a body that is empty or not
                        // that JSON gives the exception's own message.
                        val errorResponse: ApiError? =
                            ApiError.parse(error.response().errorBody()?.string(), error.message.toString())
                        // A null result leaves the error text empty.
                        mTxvErrorMessage.text = errorResponse?.error
                    } else {
                        mTxvErrorMessage.text = error.message.toString()
                    }
                    mLnlError.visibility = View.VISIBLE
                    mLnlError.startAnimation(
                        AnimationUtils.loadAnimation(
                            activity,
                            R.anim.fade_in
                        )
                    )
                }
            )
    }

    private fun setUpContent() {
        mViewPager.adapter = TeamPageAdapter(childFragmentManager,
            mTeamList,
            true)
        // The listener is added before setCurrentItem below, so the jump to the favorite fires
        // onPageSelected and sets mSelectedTeam to that team.
        mViewPager.addOnPageChangeListener(getViewPagerChangeListener())
        mTotalItems = mTeamList.size
        // Page 0 gets no onPageSelected, so it is selected here; a later setCurrentItem replaces it.
        mSelectedTeam = mTeamList[0]
        // Only when a favorite team uid is stored does the pager jump to it; otherwise the first
        // team stays selected.
        if (prefs.favoriteTeam.compareTo("") != 0) {
            mCurrentItem = getPositionOfPreviousSelection()
            mViewPager.setCurrentItem(mCurrentItem,
                true)
        } else {
            mSelectedTeam = mTeamList[0]
        }
        mProgressbar.visibility = View.GONE
        mLnlMainContent.visibility = View.VISIBLE
        mLnlMainContent.startAnimation(
            AnimationUtils.loadAnimation(
                activity,
                R.anim.fade_in
            )
        )
    }

    /**
     * Scans the list in order and returns the index of the first team whose uid equals the stored
     * favorite, or 0 when none matches. With uids [x, y, z] and favorite z, it returns 2.
     */
    private fun getPositionOfPreviousSelection() : Int {
        var position : Int = 0
        for (i: Int in 0 until mTotalItems) {
            if (mTeamList[i].uid.compareTo(prefs.favoriteTeam) == 0) {
                position = i
                break
            }
        }
        return position
    }

    private fun getViewPagerChangeListener() : ViewPager.OnPageChangeListener {
        return object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // A swipe moves the page too, so the arrows step from the page shown
                mCurrentItem = position
                mSelectedTeam = mTeamList[position]
            }

        }
    }

    @OnClick(R.id.frameLayout_arrow_right)
    fun goToNext() {
        // The index is moved first and undone if it passes the end. With 3 teams at index 2, it
        // becomes 3, fails 3 <= 2 and goes back to 2, so the page stays.
        mCurrentItem++
        if (mCurrentItem <= (mTotalItems - 1)) {
            mViewPager.setCurrentItem(mCurrentItem, true)
        } else {
            mCurrentItem--
        }
    }

    @OnClick(R.id.frameLayout_arrow_left)
    fun goToPrevious() {
        // Mirror of goToNext: at index 0 it drops to -1, fails the check and returns to 0.
        mCurrentItem--
        if (mCurrentItem >= 0) {
            mViewPager.setCurrentItem(mCurrentItem, true)
        } else {
            mCurrentItem++
        }
    }

    @OnClick(R.id.textView_cancel,
        R.id.textView_close)
    /**
     * Closes without calling the listener.
     */
    fun cancelAction() {
        dismiss()
    }

    @OnClick(R.id.textView_select)
    fun selectAction() {
        // Passes null if the teams never loaded, since mSelectedTeam is only set in setUpContent
        // and onPageSelected.
        mListener?.onChampionSelected(
            mSelectedTeam
        )
        dismiss()
    }

    @OnClick(R.id.button_retry)
    fun retry() {
        // getTeams applies the same loading state again before it subscribes.
        mLnlMainContent.visibility = View.GONE
        mLnlError.visibility = View.GONE
        mProgressbar.visibility = View.VISIBLE
        getTeams()
    }

    companion object {

        @JvmStatic
        fun newInstance(listener : OnChampionSelectedListener) : DialogFragment {
            val fragment = ChampionPredictionDialogFragment().apply {
                mListener = listener
            }
            return  fragment
        }

        val tag: String
            get() = "ChampionPrediction"
    }

}
