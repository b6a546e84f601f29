/*
 * Fetches the tournament leaderboard for the stored session token and tournament, then shows it as
 * a podium for the top three and a numbered list for everyone else, with separate loading, error
 * and retry states. onViewCreated wires pull-to-refresh and starts the first load.
 * getCurrentRanking runs the request on an IO thread and handles the result on the main thread,
 * where the fromRefreshing flag picks between rebuilding only the rows and revealing the whole
 * content with confetti. A failure swaps the content for an error panel whose retry button starts
 * the load again. Tapping a podium slot or a row opens a stats dialog for that user.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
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

import de.hdodenhof.circleimageview.CircleImageView

import fr.tkeunebr.gravatar.Gravatar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.model.UserStats
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.ClashOfFans
import la.ideaworks.clashoffans.util.prefs

import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

import retrofit2.HttpException

class RankingFragment : Fragment() {

    /**
     * Created on first access, which is the first getCurrentRanking call, and reused for every
     * later request.
     */
    private val mApiService: ApiService by lazy {
            ApiService.create()
    }
    /**
     * Each call to getCurrentRanking replaces this reference, so teardown disposes the most recent
     * request.
     */
    private var mDisposable: Disposable? = null
    /**
     * Holds the last successful result. The podium click handlers read positions 0 to 2 from it,
     * and rows capture their own element.
     */
    private var mUserStatsList: List<UserStats> = ArrayList()
    /**
     * Set by pull-to-refresh and cleared after success or failure. While it is true, the success
     * handler only rebuilds the rows and leaves the progress bar, confetti and fade-in alone.
     */
    private var fromRefreshing = false

    private var mUnBinder: Unbinder? = null

    /**
     * All bound views are valid only between ButterKnife.bind in onCreateView and the unbind in
     * onDestroyView.
     */
    @BindView(R.id.progressbar_ranking) lateinit var mProgressbar: ProgressBar
    @BindView(R.id.linearLayout_error) lateinit var mLnlError: LinearLayout
    @BindView(R.id.linearLayout_main_content) lateinit var mLnlMainContent: LinearLayout
    @BindView(R.id.linearLayout_podium) lateinit var mLnlPodium: LinearLayout
    @BindView(R.id.linearLayout_users) lateinit var mLnlUserContent: LinearLayout
    @BindView(R.id.textView_error_message) lateinit var mTxtErrorMessage: TextView
    @BindView(R.id.swipeRefresh_ranking) lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    @BindView(R.id.viewKonfetti) lateinit var mImgConfetti: KonfettiView
    @BindView(R.id.imageView_avatar_1) lateinit var mImgProfilePictureA: CircleImageView
    @BindView(R.id.imageView_avatar_2) lateinit var mImgProfilePictureB: CircleImageView
    @BindView(R.id.imageView_avatar_3) lateinit var mImgProfilePictureC: CircleImageView
    @BindView(R.id.textView_name_a) lateinit var mTxvNameA: TextView
    @BindView(R.id.textView_name_b) lateinit var mTxvNameB: TextView
    @BindView(R.id.textView_name_c) lateinit var mTxvNameC: TextView
    @BindView(R.id.textView_points_a) lateinit var mTxvPointsA: TextView
    @BindView(R.id.textView_points_b) lateinit var mTxvPointsB: TextView
    @BindView(R.id.textView_points_c) lateinit var mTxvPointsC: TextView
    @BindView(R.id.imageView_flag_avatar_1) lateinit var mImgFlagA: CircleImageView
    @BindView(R.id.imageView_flag_avatar_2) lateinit var mImgFlagB: CircleImageView
    @BindView(R.id.imageView_flag_avatar_3) lateinit var mImgFlagC: CircleImageView

    companion object {
        @JvmStatic
        fun newInstance() = RankingFragment()

        /**
         * Returns the fixed tag string "Ranking", kept on the companion so it can be read without
         * an instance.
         */
        fun getTag() = "Ranking"
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ranking, container, false)
        // Binding has to happen here, before onViewCreated touches any bound view. The Unbinder is
        // kept so onDestroyView can release the views.
        mUnBinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPurple,
                R.color.colorRed, R.color.colorBlueDark)
        // The flag is set before the request so that the success handler takes the refresh path
        // instead of setUpContent.
        mSwipeRefreshLayout.setOnRefreshListener({
            mSwipeRefreshLayout.isRefreshing = true
            fromRefreshing = true
            getCurrentRanking()
        })

        // The first load runs with fromRefreshing false, so its success goes through setUpContent,
        // which hides the progress bar and fades the content in.
        getCurrentRanking()

    }

    override fun onResume() {
        super.onResume()
        // Records the "leaderboard" screen on every resume. Both the analytics instance and the
        // activity are asserted non-null here.
        ClashOfFans.firebaseAnalytics!!.setCurrentScreen(activity!!, "leaderboard", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mUnBinder?.unbind()
        // A request still pending must not reach the views unbound above.
        mDisposable?.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable!!.dispose()
    }

    private fun getCurrentRanking() {
        mDisposable = mApiService
                .getLeaderBoard(prefs.sessionToken, prefs.tournamentUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mUserStatsList = result
                    // Refresh path. For example, with 10 users the old rows are removed, the
                    // podium texts and images are overwritten in place, and rows ranked 4 to 10
                    // are added again before the spinner stops.
                    if (fromRefreshing) {
                        mLnlUserContent.removeAllViews()
                        setUsersList()
                        fromRefreshing = false
                        mSwipeRefreshLayout.isRefreshing = false
                    } else {
                        setUpContent()
                    }
                }, { error ->
                    mProgressbar.visibility = View.GONE

                    // For HTTP errors the server's error body is parsed into an ApiError, with the
                    // exception message passed as the second argument. Any other throwable, such
                    // as a network failure, shows its own message.
                    if (error is HttpException) {
                        val body = error.response().errorBody()
                        val apiError =
                                ApiError.parse(body?.string(), error.message.toString())
                        mTxtErrorMessage.text = apiError.error
                    } else {
                        mTxtErrorMessage.text = error.message.toString()
                    }

                    // The same handling applies whether the failed call was the first load, a
                    // refresh or a retry. Resetting fromRefreshing means the next success goes
                    // through setUpContent, which clears any stale rows.
                    mLnlError.visibility = View.VISIBLE
                    mSwipeRefreshLayout.isRefreshing = false
                    mLnlMainContent.visibility = View.GONE
                    fromRefreshing = false

                    mLnlError.startAnimation(
                            AnimationUtils.loadAnimation(activity, R.anim.fade_in)
                    )
                })

    }

    private fun setUpContent() {
        // A retry after a failed refresh comes here with the old rows still in place.
        mLnlUserContent.removeAllViews()
        setUsersList()

        // The progress bar is hidden only after the rows have been built, so the content never
        // shows half filled.
        mProgressbar.visibility = View.GONE

        // Confetti plays on every full reveal, which means the first load and a successful retry,
        // but not on pull-to-refresh.
        setUpConfetti()

        mLnlMainContent.visibility = View.VISIBLE

        mLnlMainContent.startAnimation(
                AnimationUtils.loadAnimation(activity, R.anim.fade_in)
        )
    }

    private fun setUsersList() {
        // The first three go on the podium only when there are more than three users
        if (mUserStatsList.size > 3) {
            // Both lists are subList views over mUserStatsList. With 10 users, the podium takes
            // indices 0 to 2 and the fans list takes indices 3 to 9.
            val podiumList = mUserStatsList.subList(0, 3)
            val fansList = mUserStatsList.subList(3, mUserStatsList.size)
            // A smaller earlier list may have hidden the podium.
            mLnlPodium.visibility = View.VISIBLE

            mTxvNameA.text = podiumList[0].user!!.userName
            mTxvPointsA.text = podiumList[0].totalPoints.toString()
            mTxvNameB.text = podiumList[1].user!!.userName
            mTxvPointsB.text = podiumList[1].totalPoints.toString()
            mTxvNameC.text = podiumList[2].user!!.userName
            mTxvPointsC.text = podiumList[2].totalPoints.toString()

            // Uses the uploaded avatar's URL when there is one. Otherwise it builds a Gravatar URL
            // from the user's email at size 2048.
            val avatarA = if (podiumList[0].user!!.avatar != null) {
                podiumList[0].user!!.avatar!!.url
            } else {
                Gravatar.init()
                        .with(podiumList[0].user!!.email)
                        .defaultImage(3)
                        .size(2048)
                        .build()
            }

            Glide.with(this)
                    .load(avatarA)
                    .apply(RequestOptions.placeholderOf(R.color.colorGreyLight)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(mImgProfilePictureA)

            // The flag is shown only when the enrolment has a team. Visibility is set in both
            // branches because the same podium views are reused across refreshes.
            if (podiumList[0].enrolment!!.team != null) {
                mImgFlagA.visibility = View.VISIBLE
                Glide.with(this)
                        .load(podiumList[0].enrolment!!.team!!.image!!.url)
                        .apply(RequestOptions.placeholderOf(R.color.colorGreyLight)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(mImgFlagA)
            } else
                mImgFlagA.visibility = View.GONE

            val avatarB = if (podiumList[1].user!!.avatar != null) {
                podiumList[1].user!!.avatar!!.url
            } else {
                Gravatar.init()
                        .with(podiumList[1].user!!.email)
                        .defaultImage(3)
                        .size(2048)
                        .build()
            }

            Glide.with(this)
                    .load(avatarB)
                    .apply(RequestOptions.placeholderOf(R.color.colorGreyLight)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(mImgProfilePictureB)

            if (podiumList[1].enrolment!!.team != null) {
                mImgFlagB.visibility = View.VISIBLE
                Glide.with(this)
                        .load(podiumList[1].enrolment!!.team!!.image!!.url)
                        .apply(RequestOptions.placeholderOf(R.color.colorGreyLight)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(mImgFlagB)
            } else
                mImgFlagB.visibility = View.GONE

            val avatarC = if (podiumList[2].user!!.avatar != null) {
                podiumList[2].user!!.avatar!!.url
            } else {
                Gravatar.init()
                        .with(podiumList[2].user!!.email)
                        .defaultImage(3)
                        .size(2048)
                        .build()
            }

            Glide.with(this)
                    .load(avatarC)
                    .apply(RequestOptions.placeholderOf(R.color.colorGreyLight)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(mImgProfilePictureC)

            if (podiumList[2].enrolment!!.team != null) {
                mImgFlagC.visibility = View.VISIBLE
                Glide.with(this)
                        .load(podiumList[2].enrolment!!.team!!.image!!.url)
                        .apply(RequestOptions.placeholderOf(R.color.colorGreyLight)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(mImgFlagC)
            } else
                mImgFlagC.visibility = View.GONE
            // Ranks start at 4 because places 1 to 3 are on the podium.
            populateFansList(4, fansList)
        } else {
            mLnlPodium.visibility = View.GONE
            // With three or fewer users everyone is a plain row. For example, 3 users become rows
            // ranked 1, 2 and 3 while the podium stays hidden.
            populateFansList(1, mUserStatsList)
        }
    }

    // counter is the rank shown in the first added row
    private fun populateFansList(counter: Int, userStatsList: List<UserStats>) {
        var mCounter = counter
        for (userStats in userStatsList) {
            // Every row is inflated fresh, so no state carries over from earlier rows or earlier
            // refreshes.
            val view = LayoutInflater.from(activity)
                    .inflate(R.layout.leader_board_row_item, null, false)

            val txvRank = view.findViewById<TextView>(R.id.textView_row_number)
            txvRank.text = mCounter.toString()

            val txvName = view.findViewById<TextView>(R.id.textView_name)
            txvName.text = userStats.user!!.userName

            val txvPoints = view.findViewById<TextView>(R.id.textView_points)
            txvPoints.text = userStats.totalPoints.toString()

            val imgPhoto = view.findViewById<ImageView>(R.id.imageView_avatar)

            // Same avatar choice as on the podium: the uploaded image if present, otherwise the
            // Gravatar URL built from the email.
            var avatar: String = if (userStats.user!!.avatar != null) {
                userStats.user!!.avatar!!.url
            } else {
                Gravatar.init()
                        .with(userStats.user!!.email)
                        .defaultImage(3)
                        .size(2048)
                        .build()
            }

            Glide.with(this)
                    .load(avatar)
                    .apply(RequestOptions.placeholderOf(R.color.colorGreyLight)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(imgPhoto)

            val imgTeam= view.findViewById<CircleImageView>(R.id.imageView_user_flag)
            // Only the missing-team case needs a visibility change, because a freshly inflated row
            // starts from the layout's own visibility.
            if (userStats.enrolment!!.team != null) {
                Glide.with(this)
                        .load(userStats.enrolment!!.team!!.image!!.url)
                        .apply(RequestOptions.placeholderOf(R.color.colorGreyLight)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(imgTeam)
            } else
                imgTeam.visibility = View.GONE

            // The lambda captures this row's userStats, so each row opens its own user's stats no
            // matter how the list changes later.
            view.setOnClickListener { openUserStatsDialog(userStats) }

            // Incremented once per row, so the displayed ranks stay consecutive from the starting
            // counter.
            mCounter++
            mLnlUserContent.addView(view)
        }
    }

    private fun setUpConfetti() {
        // Emits particles from a line just above the view's top edge that extends 50 pixels past
        // each side, in directions from 0 to 359 degrees, at 150 particles per second for 2.5
        // seconds. Each particle lives 2 seconds and fades out.
        mImgConfetti.build()
                .addColors(
                        resources.getColor(R.color.colorConfettiCyan),
                        resources.getColor(R.color.colorConfettiOrange),
                        resources.getColor(R.color.colorConfettiYellow),
                        resources.getColor(R.color.colorConfettiPurple),
                        resources.getColor(R.color.colorConfettiPurpleB)
                )
                .setDirection(0.0, 359.0)
                .setSpeed(4f, 7f)
                .setTimeToLive(2000L)
                .setFadeOutEnabled(true)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(Size(12), Size(16, 6f))
                .setPosition(-50f, mImgConfetti.width + 50f, -50f, -50f)
                .streamFor(150, 2500L)
    }

    /**
     * The three podium slots map to list positions 0, 1 and 2, which matches the order of
     * podiumList in setUsersList.
     */
    @OnClick(R.id.linearLayout_user_a)
    fun openStatsUserA() {
        openUserStatsDialog(mUserStatsList[0])
    }

    @OnClick(R.id.linearLayout_user_b)
    fun openStatsUserB() {
        openUserStatsDialog(mUserStatsList[1])
    }

    @OnClick(R.id.linearLayout_user_c)
    fun openStatsUserC() {
        openUserStatsDialog(mUserStatsList[2])
    }

    internal fun openUserStatsDialog(userStats: UserStats) {
        val userStatsDialogFragment: DialogFragment =
                UserStatsDialogFragment.newInstance(userStats)
        // Because the dialog is not cancelable, neither the back key nor a touch outside it
        // dismisses it.
        userStatsDialogFragment.isCancelable = false

        // Shown through childFragmentManager, so the dialog belongs to this fragment rather than
        // to the activity.
        userStatsDialogFragment
                .show(childFragmentManager, "UserStatsDialogFragment")
    }

    @OnClick(R.id.button_retry)
    fun retryAction() {
        // Restores the loading state before the request. Since fromRefreshing is false here, a
        // success runs setUpContent and a failure brings the error panel back.
        mLnlMainContent.visibility = View.GONE
        mProgressbar.visibility = View.VISIBLE
        mLnlError.visibility = View.GONE
        getCurrentRanking()
    }

}
