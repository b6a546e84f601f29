/*
 * Shows a tournament leaderboard fetched from the API: the first three entries fill a podium and
 * the rest are inflated as numbered rows below it, each with an avatar and an optional team flag.
 * onCreate binds the views and starts the request. The result is handled on the main thread,
 * either by setUpContent, which fills the screen, starts the confetti and fades the content in, or
 * by the error handler, which shows a message with a retry button. Retry hides everything, shows
 * the progress bar and repeats the same request.
 */
package la.ideaworks.clashoffans.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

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

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class GeneralRankingActivity : AppCompatActivity() {

    /**
     * Bound by ButterKnife in onCreate, so these views must not be touched before bind runs. The
     * A, B and C groups are the first, second and third podium places.
     */
    @BindView(R.id.progressbar_ranking) lateinit var mProgressbar: ProgressBar
    @BindView(R.id.linearLayout_podium) lateinit var mLnlPodium: LinearLayout
    @BindView(R.id.imageView_avatar_1) lateinit var mImgProfilePictureA: CircleImageView
    @BindView(R.id.textView_name_a) lateinit var mTxvNameA: TextView
    @BindView(R.id.textView_points_a) lateinit var mTxvPointsA: TextView
    @BindView(R.id.imageView_flag_avatar_1) lateinit var mImgFlagA: CircleImageView
    @BindView(R.id.imageView_avatar_2) lateinit var mImgProfilePictureB: CircleImageView
    @BindView(R.id.textView_name_b) lateinit var mTxvNameB: TextView
    @BindView(R.id.textView_points_b) lateinit var mTxvPointsB: TextView
    @BindView(R.id.imageView_flag_avatar_2) lateinit var mImgFlagB: CircleImageView
    @BindView(R.id.imageView_avatar_3) lateinit var mImgProfilePictureC: CircleImageView
    @BindView(R.id.textView_name_c) lateinit var mTxvNameC: TextView
    @BindView(R.id.textView_points_c) lateinit var mTxvPointsC: TextView
    @BindView(R.id.imageView_flag_avatar_3) lateinit var mImgFlagC: CircleImageView
    /**
     * Container that populateFansList appends one inflated row to per non-podium entry.
     */
    @BindView(R.id.linearLayout_users) lateinit var mLnlUserContent: LinearLayout
    @BindView(R.id.linearLayout_main_content) lateinit var mLnlMainContent: LinearLayout
    @BindView(R.id.textView_error_message) lateinit var mTxtErrorMessage: TextView
    @BindView(R.id.linearLayout_error) lateinit var mLnlError: LinearLayout
    @BindView(R.id.viewKonfetti) lateinit var mImgConfetti: KonfettiView

    /**
     * Holds the subscription of the latest leaderboard request so onDestroy can dispose it. A
     * retry replaces it with the new request.
     */
    private var mDisposable: Disposable? = null
    /**
     * Created on first use, which is the first getCurrentRanking call in onCreate.
     */
    private val mApiService by lazy { ApiService.create() }

    companion object {
        /**
         * Plain explicit intent with no extras, since the screen reads its session token and
         * tournament id from prefs.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, GeneralRankingActivity::class.java)
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context with Calligraphy so inflated views get its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general_ranking)
        // Must come after setContentView so the bound ids exist, and before getCurrentRanking
        // because both callbacks write to bound views.
        ButterKnife.bind(this)
        getCurrentRanking()
    }

    override fun onResume() {
        super.onResume()
        // Reports the "leaderboard" screen on every resume. It throws if
        // ClashOfFans.firebaseAnalytics has not been set.
        ClashOfFans.firebaseAnalytics!!.setCurrentScreen(this, "leaderboard", null)
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable!!.dispose()
    }

    @OnClick(R.id.imageView_close)
    fun closeActivity() {
        finish()
    }

    @OnClick(R.id.button_retry)
    fun retryAction() {
        // Hides both result panels and shows the spinner so the screen looks the same as on first
        // load while the request repeats.
        mLnlError.visibility = View.GONE
        mLnlMainContent.visibility = View.GONE
        mProgressbar.visibility = View.VISIBLE
        getCurrentRanking()
    }

    private fun getCurrentRanking() {
        // Runs the request on the io scheduler and delivers both callbacks on the main thread,
        // which is what lets them change views directly.
        mDisposable = mApiService.getLeaderBoard(prefs.sessionToken, prefs.tournamentUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result -> setUpContent(result) },
                        { error ->
                            mProgressbar.visibility = View.GONE
                            // For HTTP errors the response body is parsed as ApiError JSON and its
                            // error field is shown.
                            if (error is HttpException) {
                                val errorJsonString = error.response().errorBody()?.string()
                                val errorResponse = ApiError.parse(errorJsonString, error.message.toString())
                                mTxtErrorMessage.text = errorResponse.error
                            } else {
                                // Any other failure shows the throwable's message. Kotlin's
                                // toString on a null message gives the text "null".
                                mTxtErrorMessage.text = error.message.toString()
                            }
                            mLnlError.visibility = View.VISIBLE
                            mLnlError.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
                        }
                )
    }

    private fun setUpContent(results: List<UserStats>) {
        // The top three go on the podium, the rest into the list below it
        if (results.size > 3) {
            // The sublists are views over results, not copies. With 5 entries the podium gets
            // indices 0 to 2 and others gets indices 3 and 4.
            val podium = results.subList(0, 3)
            val others = results.subList(3, results.size)

            mTxvNameA.text = podium[0].user!!.userName
            mTxvPointsA.text = podium[0].totalPoints.toString()
            mTxvNameB.text = podium[1].user!!.userName
            mTxvPointsB.text = podium[1].totalPoints.toString()
            mTxvNameC.text = podium[2].user!!.userName
            mTxvPointsC.text = podium[2].totalPoints.toString()

            // Uses the user's uploaded avatar URL when there is one, otherwise a Gravatar URL
            // built from the user's email.
            val avatarUrlA = if (podium[0].user!!.avatar != null) {
                podium[0].user!!.avatar!!.url
            } else {
                Gravatar.init()
                        .with(podium[0].user!!.email)
                        .defaultImage(3)
                        .size(2048)
                        .build()
            }
            Glide.with(this)
                    .load(avatarUrlA)
                    .apply(RequestOptions().placeholder(R.color.colorGreyLight).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(mImgProfilePictureA)
            // Users without a team have their podium flag hidden. Nothing shown here makes it
            // visible again.
            if (podium[0].enrolment!!.team != null) {
                Glide.with(this)
                        .load(podium[0].enrolment!!.team!!.image!!.url)
                        .apply(RequestOptions().placeholder(R.color.colorGreyLight).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(mImgFlagA)
            } else {
                mImgFlagA.visibility = View.GONE
            }

            val avatarUrlB = if (podium[1].user!!.avatar != null) {
                podium[1].user!!.avatar!!.url
            } else {
                Gravatar.init()
                        .with(podium[1].user!!.email)
                        .defaultImage(3)
                        .size(2048)
                        .build()
            }
            Glide.with(this)
                    .load(avatarUrlB)
                    .apply(RequestOptions().placeholder(R.color.colorGreyLight).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(mImgProfilePictureB)
            if (podium[1].enrolment!!.team != null) {
                Glide.with(this)
                        .load(podium[1].enrolment!!.team!!.image!!.url)
                        .apply(RequestOptions().placeholder(R.color.colorGreyLight).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(mImgFlagB)
            } else {
                mImgFlagB.visibility = View.GONE
            }

            val avatarUrlC = if (podium[2].user!!.avatar != null) {
                podium[2].user!!.avatar!!.url
            } else {
                Gravatar.init()
                        .with(podium[2].user!!.email)
                        .defaultImage(3)
                        .size(2048)
                        .build()
            }
            Glide.with(this)
                    .load(avatarUrlC)
                    .apply(RequestOptions().placeholder(R.color.colorGreyLight).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(mImgProfilePictureC)
            if (podium[2].enrolment!!.team != null) {
                Glide.with(this)
                        .load(podium[2].enrolment!!.team!!.image!!.url)
                        .apply(RequestOptions().placeholder(R.color.colorGreyLight).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(mImgFlagC)
            } else {
                mImgFlagC.visibility = View.GONE
            }
            // Numbering starts at 4 because places 1 to 3 are on the podium.
            populateFansList(4, others)
        } else {
            // Runs for three or fewer entries, including exactly three, so a short leaderboard is
            // shown only as a list. Three entries give rows 1, 2 and 3.
            mLnlPodium.visibility = View.GONE
            populateFansList(1, results)
        }

        mProgressbar.visibility = View.GONE
        // Runs on every successful load, even when the podium is hidden.
        setUpConfetti()
        mLnlMainContent.visibility = View.VISIBLE
        mLnlMainContent.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
    }

    private fun populateFansList(startPosition: Int, others: List<UserStats>) {
        // The rank label for each row. It starts at startPosition and goes up by one per entry, so
        // two entries starting at 4 are labelled 4 and 5.
        var count = startPosition
        for (item in others) {
            // Inflated without a parent. The row is attached later by addView, in the same order
            // as the list.
            val view = LayoutInflater.from(this).inflate(R.layout.leader_board_row_item, null, false)
            view.findViewById<TextView>(R.id.textView_row_number).text = count.toString()
            view.findViewById<TextView>(R.id.textView_name).text = item.user!!.userName
            view.findViewById<TextView>(R.id.textView_points).text = item.totalPoints.toString()
            // Same avatar fallback as the podium: uploaded avatar URL first, Gravatar from email
            // otherwise.
            val avatarUrl = if (item.user!!.avatar != null) {
                item.user!!.avatar!!.url
            } else {
                Gravatar.init()
                        .with(item.user!!.email)
                        .defaultImage(3)
                        .size(2048)
                        .build()
            }
            Glide.with(this)
                    .load(avatarUrl)
                    .apply(RequestOptions().placeholder(R.color.colorGreyLight).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(view.findViewById<ImageView>(R.id.imageView_avatar))
            // The flag view is hidden when the entry has no team. When there is a team, its image
            // URL must be present, because of the double-bang accesses.
            if (item.enrolment!!.team != null) {
                Glide.with(this)
                        .load(item.enrolment!!.team!!.image!!.url)
                        .apply(RequestOptions().placeholder(R.color.colorGreyLight).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(view.findViewById<ImageView>(R.id.imageView_user_flag))
            } else {
                view.findViewById<CircleImageView>(R.id.imageView_user_flag).visibility = View.GONE
            }
            // Incremented after the row is filled, so the current row keeps the number it was
            // given.
            count++
            mLnlUserContent.addView(view)
        }
    }

    private fun setUpConfetti() {
        // Colours, shapes and sizes are picked per particle from the given sets. Particles go in
        // any direction from 0 to 359 degrees, at speeds from 4 to 7, live for 2000 ms and fade
        // out.
        mImgConfetti.build()
                .addColors(
                        resources.getColor(R.color.colorConfettiCyan),
                        resources.getColor(R.color.colorConfettiOrange),
                        resources.getColor(R.color.colorConfettiYellow),
                        resources.getColor(R.color.colorConfettiPurple),
                        resources.getColor(R.color.colorConfettiPurpleB))
                .setDirection(0.0, 359.0)
                .setSpeed(4f, 7f)
                .setTimeToLive(2000L)
                .setFadeOutEnabled(true)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(Size(12), Size(16, 6f))
                .setPosition(-50f, mImgConfetti.width + 50f, -50f, -50f)
                .streamFor(150, 2500L)
    }
}
