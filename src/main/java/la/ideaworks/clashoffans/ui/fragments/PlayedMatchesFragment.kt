/*
 * Shows the matches already played in one group as a list, loaded from the API with the session
 * token and tournament id from prefs plus the group id from the fragment arguments. Each load runs
 * on an io thread and delivers on the main thread. There, success fills the RecyclerView and
 * failure shows an error panel with a retry button. The first load and retries go through
 * setUpMatches, which fades in the list or the empty message, while pull-to-refresh rebuilds the
 * list directly. Views are switched by visibility, so each path hides what the others showed.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import la.ideaworks.clashoffans.model.Match
import la.ideaworks.clashoffans.ui.adapters.PlayedMatchesAdapter
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs
import la.ideaworks.clashoffans.util.DividerItemDecorator

import retrofit2.HttpException

class PlayedMatchesFragment : Fragment() {

    /**
     * Bound by ButterKnife in onCreateView, so these views can only be used between that call and
     * the unbind in onDestroy.
     */
    @BindView(R.id.progressbar_matches)
    lateinit var mProgressbar: ProgressBar
    @BindView(R.id.linearLayout_error)
    lateinit var mLnlError: LinearLayout
    @BindView(R.id.textView_empty_message)
    lateinit var mTxtEmptyMessage: TextView
    @BindView(R.id.textView_error_message)
    lateinit var mTxtErrorMessage: TextView
    @BindView(R.id.swipeRefresh_played_matches)
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    @BindView(R.id.recyclerView_matches)
    lateinit var mRcvMatches: RecyclerView

    /**
     * Created on first use, which is the first getPlayedMatches call from onViewCreated.
     */
    private val mApiService : ApiService by lazy { ApiService.create() }
    private var mUnBinder : Unbinder? = null
    private var mDisposable : Disposable? = null
    // Set while a pull-to-refresh reload is in progress
    private var fromRefreshing : Boolean = false
    private var mGroupId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both non-null assertions throw if the fragment was created without a group id, so it
        // must be built through newInstance.
        mGroupId = arguments!!.getString(ARG_GROUP_ID)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_played_matches, container, false)
        // The Unbinder is kept so onDestroy can release the bound views.
        mUnBinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPurple,
                R.color.colorRed, R.color.colorBlueDark)

        mSwipeRefreshLayout.setOnRefreshListener {
            // Keeps the spinner showing and marks the load as a refresh, so the success handler
            // takes the refresh branch instead of setUpMatches.
            mSwipeRefreshLayout.isRefreshing = true
            fromRefreshing = true
            getPlayedMatches()
        }

        // Initial load; fromRefreshing starts false, so a result goes through setUpMatches.
        getPlayedMatches()
    }

    override fun onDestroy() {
        super.onDestroy()
        mUnBinder?.unbind()
        mDisposable!!.dispose()
    }

    private fun getPlayedMatches() {
        // Each load replaces this field, so an earlier load still pending is disposed first and
        // onDestroy disposes the most recent subscription.
        mDisposable?.dispose()
        mDisposable = mApiService
                .getPreviousMatches(prefs.sessionToken, prefs.tournamentUid, mGroupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (fromRefreshing) {
                        // A refresh rebuilds the list even when it is empty, without the fade-in of
                        // the first load and retries. It clears an error or empty message left by an
                        // earlier load, and shows the empty message again for an empty result.
                        mLnlError.visibility = View.GONE
                        mTxtEmptyMessage.visibility = if (result.isEmpty()) View.VISIBLE else View.GONE
                        setUpMatchesList(result)
                        fromRefreshing = false
                        mSwipeRefreshLayout.isRefreshing = false
                    } else {
                        setUpMatches(result)
                    }
                }, { error ->
                    mProgressbar.visibility = View.GONE
                    if (error is HttpException) {
                        val body = error.response().errorBody()
                        // For an HTTP failure, the server's error body is read and handed to
                        // ApiError.parse with the exception message, and the parsed error field is
                        // what the user sees.
                        val apiError = ApiError.parse(body?.string(), error.message.toString())
                        mTxtErrorMessage.text = apiError.error
                    } else {
                        // Any other failure shows the exception's own message.
                        mTxtErrorMessage.text = error.message.toString()
                    }
                    mLnlError.visibility = View.VISIBLE
                    mSwipeRefreshLayout.isRefreshing = false
                    // Hiding the list means a failed refresh replaces a list already on screen
                    // with the error panel.
                    mRcvMatches.visibility = View.GONE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
        })
    }

    /**
     * Path for the first load and retries. A non-empty result fills and fades in the list. An
     * empty one skips setUpMatchesList, so the progress bar has to be hidden here, and the empty
     * message fades in while the list stays hidden.
     */
    private fun setUpMatches(matches: List<Match>) {
        if (matches.isNotEmpty()) {
            setUpMatchesList(matches)
            mRcvMatches.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
        } else {
            mProgressbar.visibility = View.GONE
            mTxtEmptyMessage.visibility = View.VISIBLE
            mTxtEmptyMessage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
        }
    }

    /**
     * Every call builds a new layout manager and adapter, so each load replaces the whole list
     * rather than updating it. It also hides the progress bar and shows the list for both callers.
     */
    private fun setUpMatchesList(matches : List<Match>) {
        val manager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL,
                false)
        val dividerItemDecorator = DividerItemDecorator(resources
                .getDrawable(R.drawable.match_card_divider))
        // Removes the divider added by an earlier call so repeated loads do not stack dividers.
        // This relies on the divider being the only decoration, at index 0.
        if (mRcvMatches.itemDecorationCount > 0) {
            mRcvMatches.removeItemDecorationAt(0)
        }
        mRcvMatches.layoutManager = manager
        mRcvMatches.adapter = PlayedMatchesAdapter(activity!!, matches)
        mRcvMatches.addItemDecoration(dividerItemDecorator)
        mProgressbar.visibility = View.GONE
        mRcvMatches.visibility = View.VISIBLE
    }

    /**
     * Resets the screen to the loading state, with only the progress bar visible, before the same
     * load the first display uses.
     */
    @OnClick(R.id.button_retry)
    fun getPlayedMatchesRetry() {
        mRcvMatches.visibility = View.GONE
        mLnlError.visibility = View.GONE
        mProgressbar.visibility = View.VISIBLE
        getPlayedMatches()
    }

    companion object {
        private const val ARG_GROUP_ID = "group_id"
        val tag : String
            get() = "PlayedMatches"
        @JvmStatic
        fun newInstance(groupId: String): Fragment {
            val fragment = PlayedMatchesFragment()
            // Passed as the group argument of getPreviousMatches on every load; kept in arguments
            // so a fragment the system recreates loads the same group.
            fragment.arguments = Bundle().apply { putString(ARG_GROUP_ID, groupId) }
            return fragment
        }
    }
}
