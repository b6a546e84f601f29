/*
 * Shows the upcoming matches of one group in a swipe-to-refresh list loaded from the API service.
 * The first request starts in onViewCreated, and later ones come from a swipe or the retry button.
 * The fromRefreshing flag decides which success branch runs: a refresh goes straight to
 * setUpMatchesList, while other loads go through setUpMatches, which fades in the list or the
 * empty message. A failure hides the list and fades in the error panel with a message. Views must
 * be bound in onCreateView before any callback touches them.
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
import la.ideaworks.clashoffans.ui.adapters.MatchToPlayAdapter
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.DividerItemDecorator
import la.ideaworks.clashoffans.util.prefs

import retrofit2.HttpException

class MatchesToPlayFragment : Fragment() {

    /**
     * ButterKnife binds these lateinit views in onCreateView, so reading one earlier throws.
     */
    @BindView(R.id.swipeRefresh_matches_to_play) lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    @BindView(R.id.linearLayout_error) lateinit var mLnlError: LinearLayout
    @BindView(R.id.textView_error_message) lateinit var mTxtErrorMessage: TextView
    @BindView(R.id.progressbar_matches) lateinit var mProgressbar: ProgressBar
    @BindView(R.id.recyclerView_matches) lateinit var mRcvMatches: RecyclerView
    @BindView(R.id.textView_empty_message) lateinit var mTxtEmptyMessage: TextView

    /**
     * Kept from binding so onDestroy can release the views.
     */
    private var mUnBinder: Unbinder? = null
    /**
     * Built on first use and reused by every later request.
     */
    private val mApiService by lazy {
        ApiService.create()
    }

    private var mDisposable: Disposable? = null

    /**
     * Set only by the swipe listener and cleared only in the success callback.
     */
    private var fromRefreshing: Boolean = false

    /**
     * Filled from the fragment arguments in onCreate.
     */
    private var mGroupId: String = ""

    companion object {
        private const val ARG_GROUP_ID = "group_id"

        @JvmStatic
        fun newInstance(groupId: String): Fragment = MatchesToPlayFragment().apply {
            // The group id is sent with every request from this fragment; kept in arguments so a
            // fragment the system recreates loads the same group.
            arguments = Bundle().apply { putString(ARG_GROUP_ID, groupId) }
        }

        val tag: String
            get() = "MatchesToPlay"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assumes the fragment was created through newInstance, since either missing value makes
        // the non-null assertion throw.
        mGroupId = arguments!!.getString(ARG_GROUP_ID)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_matches_to_play, container, false)
        mUnBinder = ButterKnife.bind(this, v)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPurple, R.color.colorRed, R.color.colorBlueDark)

        // The flag is set before the request so that the success callback takes the refresh
        // branch.
        mSwipeRefreshLayout.setOnRefreshListener {
            mSwipeRefreshLayout.isRefreshing = true
            fromRefreshing = true
            getNextMatches()
        }

        getNextMatches()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mUnBinder != null) {
            mUnBinder?.unbind()
        }
        mDisposable!!.dispose()
    }

    private fun getNextMatches() {
        // Each call replaces mDisposable, so an earlier request still pending is disposed first and
        // onDestroy disposes the latest subscription.
        mDisposable?.dispose()
        // The request runs on the io scheduler, and results are observed on the main thread so the
        // callbacks can change views. The session token and tournament id come from prefs.
        mDisposable = mApiService.getNextMatches(prefs.sessionToken, prefs.tournamentUid, mGroupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: List<Match> ->
                    if (fromRefreshing) {
                        // A refresh clears an error or empty message left by an earlier load, and
                        // shows the empty message again for an empty result.
                        mLnlError.visibility = LinearLayout.GONE
                        mTxtEmptyMessage.visibility = if (result.isEmpty()) TextView.VISIBLE else TextView.GONE
                        setUpMatchesList(result)
                        fromRefreshing = false
                        mSwipeRefreshLayout.isRefreshing = false
                    } else {
                        // First load or retry, which fades in either the list or the empty
                        // message.
                        setUpMatches(result)
                    }
                }, { error: Throwable ->
                    mProgressbar.visibility = ProgressBar.GONE

                    if (error is HttpException) {
                        // The server's error body, or null when there is none, is parsed together
                        // with the exception message. The parsed error field becomes the shown
                        // text.
                        val e = ApiError.parse(error.response().errorBody()?.string(), error.message.toString())
                        mTxtErrorMessage.text = e.error
                    } else {
                        mTxtErrorMessage.text = error.message.toString()
                    }

                    // Stops the swipe spinner in case this failure ended a refresh.
                    mSwipeRefreshLayout.isRefreshing = false
                    mRcvMatches.visibility = RecyclerView.GONE
                    mLnlError.visibility = LinearLayout.VISIBLE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
                })
    }


    /**
     * An empty result never makes the list visible, so only the empty message shows.
     */
    private fun setUpMatches(matches: List<Match>) {
        if (matches.isNotEmpty()) {
            setUpMatchesList(matches)
            mRcvMatches.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
        } else {
            mProgressbar.visibility = ProgressBar.GONE
            mTxtEmptyMessage.visibility = TextView.VISIBLE
            mTxtEmptyMessage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
        }
    }

    private fun setUpMatchesList(matches: List<Match>) {
        // A new layout manager, decoration and adapter are built on every load instead of updating
        // the existing adapter.
        val layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
        val itemDecorator = DividerItemDecorator(resources.getDrawable(R.drawable.match_card_divider))

        // Drop the divider from a previous load so it isn't added twice
        if(mRcvMatches.itemDecorationCount > 0) {
            // Only index 0 is removed, which is enough because this method adds exactly one
            // decoration per call, keeping the count at one.
            mRcvMatches.removeItemDecorationAt(0)
        }
        mRcvMatches.layoutManager = layoutManager
        mRcvMatches.adapter = MatchToPlayAdapter(activity!!, matches)
        mRcvMatches.addItemDecoration(itemDecorator)

        mProgressbar.visibility = ProgressBar.GONE
        mRcvMatches.visibility = RecyclerView.VISIBLE
    }

    /**
     * Bound to the retry button by ButterKnife and resets the screen to its loading state.
     */
    @OnClick(R.id.button_retry)
    fun getNextMatchesRetry() {
        mRcvMatches.visibility = RecyclerView.GONE
        mLnlError.visibility = LinearLayout.GONE
        mProgressbar.visibility = ProgressBar.VISIBLE
        // fromRefreshing is left unchanged, so after a failed first load the success goes through
        // setUpMatches.
        getNextMatches()
    }
}
