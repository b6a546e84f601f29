package la.ideaworks.clashoffans.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.transition.Slide
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.github.sahasbhop.apngview.ApngImageLoader
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Random

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.model.Banner
import la.ideaworks.clashoffans.model.Group
import la.ideaworks.clashoffans.model.Match
import la.ideaworks.clashoffans.model.Question
import la.ideaworks.clashoffans.model.Tournament
import la.ideaworks.clashoffans.model.UserStats
import la.ideaworks.clashoffans.ui.fragments.TipPageFragment
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.Utility
import la.ideaworks.clashoffans.util.prefs

import retrofit2.HttpException

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

/**
 * Class to manage the loading of the game,
 * it use an APNG animation and different tips
 * that change periodically.
 */
class LoadingActivity : AppCompatActivity() {

    companion object {
        const val LOADING_REQUEST_CODE = 206
        fun getIntent(context: Context): Intent = Intent(context, LoadingActivity::class.java)
    }

    @BindView(R.id.imageView_animation)
    lateinit var mImgAnimation: ImageView
    @BindView(R.id.frameLayout_tips)
    lateinit var mFrlTips: FrameLayout
    @BindView(R.id.linearLayout_error)
    lateinit var mLnlError: LinearLayout
    @BindView(R.id.linearLayout_main_content)
    lateinit var mLnlMainContent: LinearLayout
    @BindView(R.id.textView_error_message)
    lateinit var mTxvErrorMessage: TextView

    // Dependencies
    private val mApiService by lazy { ApiService.create() }

    // Response data
    private var mTournament: Tournament? = null
    private var mQuestionList: ArrayList<Question> = arrayListOf()
    private var mMatchesList: ArrayList<Match> = arrayListOf()
    private var mBannersList: ArrayList<Banner> = arrayListOf()
    private var mGroupList: ArrayList<Group> = arrayListOf()
    /**
     * Only the latest request's Disposable is kept.
     */
    private var mDisposable: Disposable? = null
    private var mUserStat: UserStats? = null

    // Tips logic
    private val TIP_TIME_VISIBILITY = 5000L
    private var mCurrentPosition = 0
    private var mIsInBackground: Boolean = false
    /**
     * This Handler is created while the activity is constructed, so it posts to that thread's
     * looper.
     */
    private val mHandler: Handler = Handler()
    private val mRnbNextPage = Runnable { nextTip() }

    /**
     * It run Calligraphy, the library that handles fonts
     *
     * @param newBase the base context to wrap
     */
    override fun attachBaseContext(newBase: Context?) {
        // Wrapping the base context here lets Calligraphy apply fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    /**
     * The onCreate method take care of the creation,
     * Also we init the APNG animation library here
     * and we calling the first service.
     *
     * @param savedInstanceState
     * @see #getTournaments
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loading)
        ButterKnife.bind(this)
        // Window transitions are set after setContentView and binding.
        setupWindowAnimations()

        val imageLoader = ApngImageLoader.getInstance()
        imageLoader.displayApng("assets://apng/animation_c.png", mImgAnimation, ApngImageLoader.ApngConfig(-1, true))

        // Starts the loading chain. Tips start separately from onResume.
        getTournaments()
    }

    /**
     * onResume() only will resume the tips logic.
     *
     * @see #cleanTip()
     * @see #nextTip()
     */
    override fun onResume() {
        super.onResume()
        mIsInBackground = false
        // Pending callbacks are removed before nextTip posts a new one. Without this, every resume
        // would start another delayed loop running alongside the old one.
        cleanTip()
        nextTip()
    }

    /**
     * When we pause the Activity this will stop
     * the tips logic.
     *
     * @see #cleanTip()
     */
    override fun onPause() {
        super.onPause()
        mIsInBackground = true
        // The flag is set before cleanTip, so a tip already queued does nothing if it runs.
        cleanTip()
    }

    /**
     * onDestroy stop all the current processes.
     *
     * @see #cleanTip()
     */
    override fun onDestroy() {
        super.onDestroy()
        // mDisposable holds only the request currently running, because each step overwrites it.
        // Disposing it stops the chain, since the next step starts only from a success callback.
        mDisposable?.dispose()
        // Same guard as onPause, so a pending tip does not touch the destroyed activity.
        mIsInBackground = true
        cleanTip()
    }

    /**
     * It handles the animation of the activity.
     * Managing 2 animations. One for enter and another one for exit
     */
    private fun setupWindowAnimations() {
        val enterTrasition = Slide()
        // Both transitions use the same duration. Enter slides in from the right edge and exit
        // slides out to the left.
        enterTrasition.duration = resources.getInteger(R.integer.anim_duration_long).toLong()
        // Excluding the navigation bar background keeps it still during the slide.
        enterTrasition.excludeTarget(android.R.id.navigationBarBackground, true)
        enterTrasition.slideEdge = Gravity.RIGHT

        val exitTransition = Slide()
        exitTransition.duration = resources.getInteger(R.integer.anim_duration_long).toLong()
        exitTransition.excludeTarget(android.R.id.navigationBarBackground, true)
        exitTransition.slideEdge = Gravity.LEFT

        window.enterTransition = enterTrasition
        window.exitTransition = exitTransition
    }

    /**
     * IMPORTANT
     * This is the first service called, it fetchs
     * all the tournaments and then keeps the first tournament
     * and perfoms the Api call in another thread
     *
     * @see #getGroupsByTournament()
     */
    private fun getTournaments() {
        // Loading is a strict chain: tournaments, groups, teams, questions, previous or next
        // matches, user stats, banners, device registration, then home. Each step starts only from
        // the previous step's success callback, and any failure shows the error view and stops the
        // chain until retry.
        mDisposable = mApiService.getTournaments(prefs.sessionToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mTournament = result[0]
                    // Later steps read tournamentUid and tournamentStage from prefs, so both must
                    // be stored before getGroupsByTournament runs.
                    prefs.tournamentUid = mTournament!!.uuid
                    prefs.tournamentStage = mTournament!!.stage

                    Utility.printLongLog("Tournament: ${result[0].uuid}")
                    FirebaseMessaging.getInstance().subscribeToTopic(result[0].uuid)

                    // Each stage name becomes a Group with type "stage". A stage not listed below
                    // keeps its name unset.
                    result[0].stages.map { stage ->
                        val group = Group()
                        group.uid = stage
                        group.shortName = stage
                        group.type = "stage"
                        when (stage) {
                            "group" -> group.name = "Grupos"
                            "knockout" -> group.name = "Octavos de final"
                            "quarter" -> group.name = "Cuartos de final"
                            "semi" -> group.name = "Semifinal"
                            "third" -> group.name = "Tercer lugar"
                            "final" -> group.name = "Final"
                        }
                        mGroupList.add(group)
                    }

                    getGroupsByTournament()
                }, { error ->
                    if (error is HttpException) {
                        // HTTP errors show the server's ApiError message. Other failures show the
                        // throwable's message.
                        val errorBody = error.response().errorBody()?.string()
                        val apiError = ApiError.parse(errorBody, error.message.toString())
                        mTxvErrorMessage.text = apiError.error
                    } else {
                        mTxvErrorMessage.text = error.message.toString()
                    }

                    // On failure the main content becomes INVISIBLE, keeping its layout space, and
                    // the error panel fades in.
                    mLnlError.visibility = View.VISIBLE
                    mLnlMainContent.visibility = View.INVISIBLE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
                })
    }

    /**
     * The second endpoint needed is called
     * and then set the type of the group and keep it
     *
     * @see #getTeams()
     */
    private fun getGroupsByTournament() {
        mDisposable = mApiService.getTournamentGroups(prefs.sessionToken, prefs.tournamentUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    result.map { it.type = "group" }

                    val bufferList: ArrayList<Group> = arrayListOf()
                    bufferList.addAll(mGroupList)
                    // Stage entries and server groups go to two separate prefs keys,
                    // groupListStage and groupList.
                    prefs.groupListStage = Gson().toJson(bufferList)
                    prefs.groupList = Gson().toJson(result)

                    getTeams()

                }, { error ->
                    if (error is HttpException) {
                        val errorBody = error.response().errorBody()?.string()
                        val apiError = ApiError.parse(errorBody, error.message.toString())
                        mTxvErrorMessage.text = apiError.error
                    } else {
                        mTxvErrorMessage.text = error.message.toString()
                    }

                    mLnlError.visibility = View.VISIBLE
                    mLnlMainContent.visibility = View.INVISIBLE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
                })
    }

    /**
     * The third call is called
     *
     * @see #getQuestions()
     */
    private fun getTeams() {
        mDisposable = mApiService.getTeams(prefs.sessionToken, prefs.tournamentUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    /**
                     * Here we keep the tournament teams
                     * in the SharedPreferences
                     */
                    prefs.teamList = Gson().toJson(result)

                    getQuestions()
                }, { error ->
                    if (error is HttpException) {
                        val errorBody = error.response().errorBody()?.string()
                        val apiError = ApiError.parse(errorBody, error.message.toString())
                        mTxvErrorMessage.text = apiError.error
                    } else {
                        mTxvErrorMessage.text = error.message.toString()
                    }

                    mLnlError.visibility = View.VISIBLE
                    mLnlMainContent.visibility = View.INVISIBLE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
                })
    }

    /**
     * The fourth call is called
     *
     * @see #getNextMatches()
     * @see #getPreviousMatches()
     */
    private fun getQuestions() {
        mDisposable = mApiService.getQuestions(prefs.sessionToken, prefs.tournamentUid, prefs.tournamentStage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mQuestionList.addAll(result)
                    // A "closed" tournament loads previous matches and any other status loads next
                    // matches. Both branches continue to getUserStats.
                    if (mTournament!!.status == "closed") {
                        getPreviousMatches()
                    } else {
                        getNextMatches()
                    }
                }, { error ->
                    if (error is HttpException) {
                        val errorBody = error.response().errorBody()?.string()
                        val apiError = ApiError.parse(errorBody, error.message.toString())
                        mTxvErrorMessage.text = apiError.error
                    } else {
                        mTxvErrorMessage.text = error.message.toString()
                    }

                    mLnlError.visibility = View.VISIBLE
                    mLnlMainContent.visibility = View.INVISIBLE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
                })
    }

    /**
     * The fifth call is called
     *
     * @see #getUserStats()
     */
    private fun getNextMatches() {
        mDisposable = mApiService.getNextMatches(prefs.sessionToken, prefs.tournamentUid, prefs.tournamentStage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mMatchesList.addAll(result)
                    getUserStats()
                }, { error ->
                    if (error is HttpException) {
                        val errorBody = error.response().errorBody()?.string()
                        val apiError = ApiError.parse(errorBody, error.message.toString())
                        mTxvErrorMessage.text = apiError.error
                    } else {
                        mTxvErrorMessage.text = error.message.toString()
                    }

                    mLnlError.visibility = View.VISIBLE
                    mLnlMainContent.visibility = View.INVISIBLE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
                })
    }

    /**
     * The fifth call is called
     *
     * @see #getUserStats()
     */
    private fun getPreviousMatches() {
        mDisposable = mApiService.getPreviousMatches(prefs.sessionToken, prefs.tournamentUid, prefs.tournamentStage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mMatchesList.addAll(result)
                    getUserStats()
                }, { error ->
                    if (error is HttpException) {
                        val errorBody = error.response().errorBody()?.string()
                        val apiError = ApiError.parse(errorBody, error.message.toString())
                        mTxvErrorMessage.text = apiError.error
                    } else {
                        mTxvErrorMessage.text = error.message.toString()
                    }

                    mLnlError.visibility = View.VISIBLE
                    mLnlMainContent.visibility = View.INVISIBLE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
                })
    }

    /**
     * The sixth call is called
     * There is a little different here, because we are keep the membership list.
     * The users can be a member in different communities so we received a list.
     *
     * @see #getBanners()
     */
    private fun getUserStats() {
        mDisposable = mApiService.getUserStats(prefs.sessionToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->

                    Utility.printLongLog("User Membership: ${Gson().toJson(result[0].memberships)}")

                    prefs.membershipList = Gson().toJson(result[0].memberships)
                    // Remaining credits are total credits minus attempts, for example 10 - 3 = 7.
                    prefs.creditsQuantity = (result[0].totalCredits - result[0].totalAttempts)

                    mUserStat = result[0]

                    /**
                     * Here we subscribe the user to all the communities
                     * he belong to.
                     */
                    result[0].memberships.map {
                        Utility.printLongLog("Membership: ${it.fansTeam!!.uid}")
                        // Every membership needs a non-null fansTeam, or the !! throws before the
                        // next topic is subscribed.
                        FirebaseMessaging.getInstance().subscribeToTopic(it.fansTeam!!.uid)
                    }

                    getBanners()
                }, { error ->
                    if (error is HttpException) {
                        val errorBody = error.response().errorBody()?.string()
                        val apiError = ApiError.parse(errorBody, error.message.toString())
                        mTxvErrorMessage.text = apiError.error
                    } else {
                        mTxvErrorMessage.text = error.message.toString()
                    }

                    mLnlError.visibility = View.VISIBLE
                    mLnlMainContent.visibility = View.INVISIBLE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
                })
    }

    /**
     * The seventh call is called
     *
     * @see #sendFireBaseId()
     */
    private fun getBanners() {
        mDisposable = mApiService.getBanners(prefs.sessionToken, prefs.tournamentUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mBannersList.addAll(result)
                    sendFireBaseId()
                }, { error ->
                    if (error is HttpException) {
                        val errorBody = error.response().errorBody()?.string()
                        val apiError = ApiError.parse(errorBody, error.message.toString())
                        mTxvErrorMessage.text = apiError.error
                    } else {
                        mTxvErrorMessage.text = error.message.toString()
                    }

                    mLnlError.visibility = View.VISIBLE
                    mLnlMainContent.visibility = View.INVISIBLE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
                })
    }

    /**
     * We finished all the calls and now
     * we need to send the FireBase ID
     * to the server. SO THIS IS THE LAST CALL
     *
     * @see #startHomeActivity()
     */
    private fun sendFireBaseId() {
        // The FCM token must already be available, or the !! throws before the request is built.
        mDisposable = mApiService.registerDevice(prefs.sessionToken, FirebaseInstanceId.getInstance().token!!, "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    startHomeActivity()
                }, { error ->
                    if (error is HttpException) {
                        val errorBody = error.response().errorBody()?.string()
                        val apiError = ApiError.parse(errorBody, error.message.toString())
                        mTxvErrorMessage.text = apiError.error
                    } else {
                        mTxvErrorMessage.text = error.message.toString()
                    }

                    mLnlError.visibility = View.VISIBLE
                    mLnlMainContent.visibility = View.INVISIBLE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
                })
    }

    /**
     * Here we set the indicator
     * the first run already happened
     * and here we return in RESULT_OK
     * and transfer the required DATA
     */
    private fun startHomeActivity() {
        // This flag is set only once every step has succeeded.
        prefs.hasInitialData = true
        // mTournament and mUserStat were set by earlier steps in the chain. The result goes back
        // to the caller, which needs this activity started for a result.
        setResult(Activity.RESULT_OK, HomeActivity.getIntent(this, mQuestionList, mMatchesList, mBannersList, mTournament!!, mUserStat!!))
        finish()
    }

    /**
     * This is the tip logic, this method
     * change the page view adding some animations
     *
     * @see #getTip()
     */
    private fun nextTip() {
        // A queued runnable can still fire after onPause. This check stops it from committing a
        // fragment transaction in the background. While the activity is in the foreground, each
        // call posts itself again after TIP_TIME_VISIBILITY (5000 ms), so tips change every 5
        // seconds.
        if (!mIsInBackground) {
            // Position cycles 1, 2, 3, 4, 0, 1, and so on. Starting from 0, the first call gives
            // 1.
            mCurrentPosition = if (mCurrentPosition == 4) {
                0
            } else {
                ++mCurrentPosition
            }

            val transaction = supportFragmentManager.beginTransaction()

            // Tips slide in from the right and out to the left. The same pair is used for
            // back-stack pops.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left)
            // Each tip replaces the previous fragment in the tips container.
            transaction.replace(R.id.frameLayout_tips, TipPageFragment.newInstance(getTip()), "Tip")
            transaction.commit()

            /**
             * This is the logic to set the delay time of the next tip
             */
            mHandler.postDelayed(mRnbNextPage, TIP_TIME_VISIBILITY)
        }
    }

    /**
     * Clear all the tips, this is for resume/pause methos.
     */
    private fun cleanTip() {
        // Callbacks are removed first so a pending tip cannot add a fragment back after the old
        // one is removed.
        mHandler.removeCallbacks(mRnbNextPage)
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment is found by its container id, so whatever tip is currently shown is
        // removed.
        val fragment = supportFragmentManager.findFragmentById(R.id.frameLayout_tips)
        if (fragment != null) {
            transaction.remove(fragment)
            transaction.commit()
        }
        // Any view left in the container is removed along with the fragment.
        mFrlTips.removeAllViews()
    }

    /** In case of the exception we trigger a button called try again.
     * It hides the error view and starts the calls again.
     */
    @OnClick(R.id.button_retry)
    fun retryAction() {
        // Retry hides the error panel and runs the whole chain again from the first call, on
        // emptied lists so that it loads the same data as a first pass.
        mGroupList.clear()
        mQuestionList.clear()
        mMatchesList.clear()
        mBannersList.clear()
        mLnlError.visibility = View.GONE
        mLnlMainContent.visibility = View.VISIBLE
        getTournaments()
    }

    /**
     * This is the 5 cases algorithm to get the
     * random tip string. We are using resources
     * for the multilanguage values
     */
    private fun getTip(): String {
        // nextInt(4 - 0 + 1) is nextInt(5), giving 0..4. The + 0 keeps the range 0..4, which picks
        // one of five tip strings.
        val random: Int = (Random().nextInt(4 - 0 + 1) + 0)
        return when (random) {
            0 -> getString(R.string.tip_a)
            1 -> getString(R.string.tip_b)
            2 -> getString(R.string.tip_c)
            3 -> getString(R.string.tip_d)
            4 -> getString(R.string.tip_e)
            else -> {
                ""
            }
        }
    }
}
