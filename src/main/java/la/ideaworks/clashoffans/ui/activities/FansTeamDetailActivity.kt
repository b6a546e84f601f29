/*
 * Shows the ranking of one fans team, which arrives in the intent, with the top three on a podium
 * and everyone else as inflated rows. onCreate reads the team and calls getCurrentRanking. Its
 * success handler stores the list in mUserStatsList, then goes either to setUpContent on a first
 * load or straight to setUserListContent on a pull-to-refresh, chosen by the fromRefreshing flag.
 * Attendance follows a separate path: camera permission, the QR scanner, onActivityResult,
 * sendAttend, then MeetingAttendDialogFragment, whose onMeetingRegistered callback clears the rows
 * and reloads the ranking. Confetti plays after the first load, or when the welcome dialog closes
 * if one was requested. Both requests share mDisposable.
 */
package la.ideaworks.clashoffans.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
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
import la.ideaworks.clashoffans.model.FansTeam
import la.ideaworks.clashoffans.model.Meeting
import la.ideaworks.clashoffans.model.Point
import la.ideaworks.clashoffans.model.UserStats
import la.ideaworks.clashoffans.ui.fragments.FansWelcomeDialogFragment
import la.ideaworks.clashoffans.ui.fragments.MeetingAttendDialogFragment
import la.ideaworks.clashoffans.ui.fragments.MeetingsDialogFragment
import la.ideaworks.clashoffans.ui.fragments.UserStatsDialogFragment
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.ClashOfFans
import la.ideaworks.clashoffans.util.prefs

import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

import retrofit2.HttpException

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

/**
 * The activity implements both dialog callbacks, and passes itself into the newInstance calls of
 * those dialogs, so closing the welcome dialog or registering a meeting calls back here.
 */
class FansTeamDetailActivity : AppCompatActivity(), FansWelcomeDialogFragment.OnDialogClosed, MeetingAttendDialogFragment.OnMeetingRegisteredListener {

    //UI
    private lateinit var mProgressDialog: AlertDialog

    @BindView(R.id.viewKonfetti)
    lateinit var mImgConfetti: KonfettiView
    @BindView(R.id.textView_fans_team_name)
    lateinit var mTxvFansTeamName: TextView
    @BindView(R.id.textView_error_message)
    lateinit var mTxtErrorMessage: TextView
    @BindView(R.id.progressbar_fans)
    lateinit var mProgressbar: ProgressBar
    @BindView(R.id.imageView_flag_avatar_1)
    lateinit var mImgFlagA: CircleImageView
    @BindView(R.id.imageView_flag_avatar_2)
    lateinit var mImgFlagB: CircleImageView
    @BindView(R.id.imageView_flag_avatar_3)
    lateinit var mImgFlagC: CircleImageView
    @BindView(R.id.textView_name_a)
    lateinit var mTxvNameA: TextView
    @BindView(R.id.textView_name_b)
    lateinit var mTxvNameB: TextView
    @BindView(R.id.textView_name_c)
    lateinit var mTxvNameC: TextView
    @BindView(R.id.textView_points_a)
    lateinit var mTxvPointsA: TextView
    @BindView(R.id.textView_points_b)
    lateinit var mTxvPointsB: TextView
    @BindView(R.id.textView_points_c)
    lateinit var mTxvPointsC: TextView
    @BindView(R.id.imageView_avatar_1)
    lateinit var mImgProfilePictureA: CircleImageView
    @BindView(R.id.imageView_avatar_2)
    lateinit var mImgProfilePictureB: CircleImageView
    @BindView(R.id.imageView_avatar_3)
    lateinit var mImgProfilePictureC: CircleImageView
    @BindView(R.id.linearLayout_error)
    lateinit var mLnlError: LinearLayout
    @BindView(R.id.linearLayout_main_content)
    lateinit var mLnlMainContent: LinearLayout
    @BindView(R.id.linearLayout_users)
    lateinit var mLnlUserContent: LinearLayout
    @BindView(R.id.linearLayout_podium)
    lateinit var mLnlPodium: LinearLayout
    @BindView(R.id.swipeRefresh_ranking)
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    //REQUEST
    private val mApiService: ApiService by lazy {
        // Built on first use, which happens in the first getCurrentRanking call from onCreate.
        ApiService.create()
    }
    /**
     * Holds only the most recent subscription, whether for the ranking or for attendance. Each
     * request overwrites it, and onDestroy disposes whatever it holds at that moment.
     */
    private var mDisposable: Disposable? = null

    //DATA
    private var mUserStatsList: List<UserStats> = ArrayList()
    /**
     * Set once in onCreate from the parcelable extra. Every later use unwraps it with !!.
     */
    private var mFansTeam: FansTeam? = null
    /**
     * Set to true only by the swipe listener, and cleared in both the success and error handlers
     * of getCurrentRanking. While true, a successful load skips the progress bar, fade-in and
     * confetti of setUpContent.
     */
    private var fromRefreshing: Boolean = false

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context with Calligraphy so the configured fonts apply to every view
        // inflated in this activity, including the rows and dialogs.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    companion object {
        const val FANS_TEAM_DETAIL_REQUEST_CODE: Int = 728
        /**
         * Extra keys shared by getIntent and onCreate. They are plain vars, not const, so both
         * sides read whatever value they hold at the time.
         */
        var ARG_FANS_TEAMS: String = "fans_teams"
        var ARG_SHOW_WELCOME_MESSAGE: String = "show_welcome_message"
        var ARG_CREDITS: String = "credits"
        /**
         * Matched against requestCode in onRequestPermissionsResult to recognise the camera
         * request.
         */
        private const val PERMISSIONS_REQUEST_CAMERA = 123

        /**
         * Method to get fans team detail activity intent
         * @param context [Context]
         * @return [Intent]
         */

        fun getIntent(context: Context, fansTeam: FansTeam, showMessage: Boolean, credits: Int): Intent {
            // The team is stored as a parcelable, which onCreate reads back with getParcelable.
            // The flag and credits decide whether the welcome dialog opens, and with what amount.
            val intent = Intent(context, FansTeamDetailActivity::class.java)
            intent.putExtra(ARG_FANS_TEAMS, fansTeam)
            intent.putExtra(ARG_SHOW_WELCOME_MESSAGE, showMessage)
            intent.putExtra(ARG_CREDITS, credits)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fans_team_detail)
        // Must come before any view access below, since it fills the @BindView fields.
        ButterKnife.bind(this@FansTeamDetailActivity)
        mFansTeam = intent.extras.getParcelable(ARG_FANS_TEAMS)
        mTxvFansTeamName.text = mFansTeam!!.name
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPurple, R.color.colorRed, R.color.colorBlueDark)
        mSwipeRefreshLayout.setOnRefreshListener {
            // Marks the load as a refresh so that the success handler only rebuilds the rows
            // instead of rerunning the full first-load presentation.
            mSwipeRefreshLayout.isRefreshing = true
            fromRefreshing = true
            getCurrentRanking()
        }
        // First load: fromRefreshing is still false here, so success goes through setUpContent.
        getCurrentRanking()
        // A recreated activity gets its welcome dialog back from the fragment manager, if still open
        if (savedInstanceState == null && intent.extras.getBoolean(ARG_SHOW_WELCOME_MESSAGE))
            showWelcomeMessage(intent.extras.getInt(ARG_CREDITS))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the latest subscription stops its handlers from touching views after the
        // activity is gone.
        mDisposable!!.dispose()
    }

    /**
     * Method in charge of makes the request for get the rank
     */

    private fun getCurrentRanking() {
        // The request runs on the io scheduler, and its results are delivered on the main thread
        // so both handlers can update views directly.
        mDisposable = mApiService.getLeaderBoardByFansTeam(prefs.sessionToken, prefs.tournamentUid, mFansTeam!!.uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    result ->
                    mUserStatsList = result
                    // Refresh path: the rows are cleared before rebuilding, because
                    // populateFansList only appends.
                    if (fromRefreshing) {
                        mSwipeRefreshLayout.isRefreshing = false
                        fromRefreshing = false
                        mLnlUserContent.removeAllViews()
                        setUserListContent()
                    } else
                        setUpContent()
                }, {
                    error ->
                    mProgressbar.visibility = View.GONE
                    // For HTTP errors, the error body is parsed through ApiError.parse, with the
                    // exception message passed alongside. For any other error, its message is
                    // shown as is.
                    if (error is HttpException) {
                        val response = error.response()
                        val jsonItem = response.errorBody()?.string()
                        val apiError = ApiError.parse(jsonItem, error.message.toString())
                        mTxtErrorMessage.text = apiError.error
                    } else
                        mTxtErrorMessage.text = error.message.toString()
                    // Swaps the content for the error panel and stops the refresh spinner, so a
                    // failed pull does not leave it spinning. The retry button then calls
                    // retryAction.
                    mLnlMainContent.visibility = View.GONE
                    mLnlError.visibility = View.VISIBLE
                    mSwipeRefreshLayout.isRefreshing = false
                    fromRefreshing = false
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(this@FansTeamDetailActivity, R.anim.fade_in))
                })
    }

    /**
     * Method associate to retry button. It try again to make the request
     */

    @OnClick(R.id.button_retry)
    fun retryAction() {
        // Retry shows only the progress bar. Because fromRefreshing is false, a successful result
        // goes through setUpContent, which hides the bar and fades the content in. Rows of an
        // earlier load are cleared, because populateFansList appends.
        mLnlError.visibility = View.GONE
        mLnlMainContent.visibility = View.GONE
        mLnlUserContent.removeAllViews()
        mProgressbar.visibility = View.VISIBLE
        getCurrentRanking()
    }

    /**
     * Method in charge of populate the content in the layout
     */

    private fun setUpContent() {
        // Confetti plays here only when no welcome dialog was requested. Otherwise onDialogClose
        // starts it. Because the check reads the intent extra each time, a successful retry
        // without a welcome message plays it again.
        setUserListContent()
        if (!intent.extras.getBoolean(ARG_SHOW_WELCOME_MESSAGE))
            setUpConfetti()
        mProgressbar.visibility = View.GONE
        mLnlMainContent.visibility = View.VISIBLE
        mLnlMainContent.startAnimation(AnimationUtils.loadAnimation(this@FansTeamDetailActivity, R.anim.fade_in))
    }

    /**
     * Method to populate the content in the user list if it exists
     */

    private fun setUserListContent() {
        // The podium appears only with more than three entries. For example, five entries put
        // indices 0–2 on the podium and rows ranked 4 and 5 below it. Three or fewer entries hide
        // the podium and list everyone from rank 1.
        if (mUserStatsList.size > 3) {
            // subList returns views over mUserStatsList, so podiumList[0..2] are the same entries
            // as mUserStatsList[0..2], which the podium click handlers rely on.
            val podiumList = mUserStatsList.subList(0, 3)
            val fansList = mUserStatsList.subList(3, mUserStatsList.size)
            mLnlPodium.visibility = View.VISIBLE
            mTxvNameA.text = podiumList[0].user!!.userName
            mTxvPointsA.text = podiumList[0].totalPoints.toString()
            mTxvNameB.text = podiumList[1].user!!.userName
            mTxvPointsB.text = podiumList[1].totalPoints.toString()
            mTxvNameC.text = podiumList[2].user!!.userName
            mTxvPointsC.text = podiumList[2].totalPoints.toString()
            // Uses the user's avatar URL when one exists. Otherwise it builds a Gravatar URL from
            // the email with fixed default-image and size options. The same rule repeats for
            // places B and C and for each row.
            val profilePictureA: String = if (podiumList[0].user!!.avatar != null)
                podiumList[0].user!!.avatar!!.url
            else
                Gravatar.init().with(podiumList[0].user!!.email).defaultImage(3).size(2048).build()
            val profilePictureB: String = if (podiumList[1].user!!.avatar != null)
                podiumList[1].user!!.avatar!!.url
            else
                Gravatar.init().with(podiumList[1].user!!.email).defaultImage(3).size(2048).build()
            val profilePictureC: String = if (podiumList[2].user!!.avatar != null)
                podiumList[2].user!!.avatar!!.url
            else
                Gravatar.init().with(podiumList[2].user!!.email).defaultImage(3).size(2048).build()
            // Each image load shows a light grey placeholder until the image arrives, and lets
            // Glide choose the disk cache strategy.
            Glide.with(this).load(profilePictureA).apply(RequestOptions().placeholder(R.color.colorGreyLight).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(mImgProfilePictureA)
            // The flag image comes from the enrolment's team. A user with no team has the flag
            // view hidden, and shown again when a later load puts a user with a team there.
            if (podiumList[0].enrolment!!.team != null) {
                mImgFlagA.visibility = View.VISIBLE
                Glide.with(this).load(podiumList[0].enrolment!!.team!!.image!!.url).apply(RequestOptions().placeholder(R.color.colorGreyLight).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(mImgFlagA)
            } else
                mImgFlagA.visibility = View.GONE
            Glide.with(this).load(profilePictureB).apply(RequestOptions().placeholder(R.color.colorGreyLight).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(mImgProfilePictureB)
            if (podiumList[1].enrolment!!.team != null) {
                mImgFlagB.visibility = View.VISIBLE
                Glide.with(this).load(podiumList[1].enrolment!!.team!!.image!!.url).apply(RequestOptions().placeholder(R.color.colorGreyLight).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(mImgFlagB)
            } else
                mImgFlagB.visibility = View.GONE
            Glide.with(this).load(profilePictureC).apply(RequestOptions().placeholder(R.color.colorGreyLight).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(mImgProfilePictureC)
            if (podiumList[2].enrolment!!.team != null) {
                mImgFlagC.visibility = View.VISIBLE
                Glide.with(this).load(podiumList[2].enrolment!!.team!!.image!!.url).apply(RequestOptions().placeholder(R.color.colorGreyLight).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(mImgFlagC)
            } else
                mImgFlagC.visibility = View.GONE
            // Row ranks start at 4, since places 1–3 are on the podium.
            populateFansList(4, fansList)
        } else {
            mLnlPodium.visibility = View.GONE
            populateFansList(1, mUserStatsList)
        }
    }

    /**
     * Method in charge of populate the fans list in the layout
     * @param counter [Int]
     * @param FansUserList [List]
     */

    private fun populateFansList(counter: Int, FansUserList: List<UserStats>) {
        // counter is the rank printed on the first row, and it increases by one per row. With
        // counter 4 and two entries, the rows read 4 and 5.
        var tempCounter = counter
        for (user in FansUserList) {
            // Each row is a new view, inflated with no parent and attached later by addView.
            val tempView: View = LayoutInflater.from(this).inflate(R.layout.leader_board_row_item, null, false)
            val txtPosition: TextView = tempView.findViewById(R.id.textView_row_number)
            txtPosition.text = tempCounter.toString()
            val txtName: TextView = tempView.findViewById(R.id.textView_name)
            txtName.text = user.user!!.userName
            val txtPoints: TextView = tempView.findViewById(R.id.textView_points)
            txtPoints.text = user.totalPoints.toString()
            val profilePicture: String = if (user.user!!.avatar != null)
                user.user!!.avatar!!.url
            else
                Gravatar.init().with(user.user!!.email).defaultImage(3).size(2048).build()
            Glide.with(this).load(profilePicture).apply(RequestOptions().placeholder(R.color.colorGreyLight).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(tempView.findViewById<ImageView>(R.id.imageView_avatar))
            // The flag view is hidden for a user with no team. Since every row is freshly
            // inflated, no row needs its flag reset to visible.
            if (user.enrolment!!.team != null)
                Glide.with(this).load(user.enrolment!!.team!!.image!!.url).apply(RequestOptions().placeholder(R.color.colorGreyLight).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(tempView.findViewById<ImageView>(R.id.imageView_user_flag))
            else
                tempView.findViewById<CircleImageView>(R.id.imageView_user_flag).visibility = View.GONE
            // The click captures this row's own entry, so it keeps opening the same user even
            // after the list is replaced.
            tempView.setOnClickListener {
                openUserStatsDialog(user)
            }
            tempCounter += 1
            // Rows are appended after any existing ones, so callers must clear mLnlUserContent
            // first to avoid duplicates.
            mLnlUserContent.addView(tempView)
        }
    }

    /**
     * Method linked to the first place from the podium. It shows the stats
     */

    @OnClick(R.id.linearLayout_user_a)
    fun openStatsUserA() {
        // Index 0 is first place, matching podiumList[0]. The B and C handlers use 1 and 2 in the
        // same way.
        openUserStatsDialog(mUserStatsList[0])
    }

    /**
     * Method linked to the second place from the podium. It shows the stats
     */

    @OnClick(R.id.linearLayout_user_b)
    fun openStatsUserB() {
        openUserStatsDialog(mUserStatsList[1])
    }

    /**
     * Method linked to the third place from the podium. It shows the stats
     */

    @OnClick(R.id.linearLayout_user_c)
    fun openStatsUserC() {
        openUserStatsDialog(mUserStatsList[2])
    }

    /**
     * Method in charge of open the stats dialog with information about the user
     */

    fun openUserStatsDialog(userStats: UserStats) {
        val dialogFragment: DialogFragment = UserStatsDialogFragment.newInstance(userStats)
        // Back presses and outside touches do not close the stats dialog.
        dialogFragment.isCancelable = false
        dialogFragment.show(supportFragmentManager, "UserStatsDialogFragment")
    }

    /**
     * Method to start the confetti animation
     */

    private fun setUpConfetti() {
        mImgConfetti.build()
                .addColors(resources.getColor(R.color.colorConfettiCyan), resources.getColor(R.color.colorConfettiOrange), resources.getColor(R.color.colorConfettiYellow), resources.getColor(R.color.colorConfettiPurple), resources.getColor(R.color.colorConfettiPurpleB))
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
     * Method in charge of showing the welcome message when the user registered in the current team
     */

    private fun showWelcomeMessage(quantity: Int) {
        // Passing this as the listener makes onDialogClose run, and so the confetti, once the
        // welcome dialog is closed.
        val dialogFragment: DialogFragment = FansWelcomeDialogFragment.newInstance(mFansTeam!!, quantity, this@FansTeamDetailActivity)
        dialogFragment.isCancelable = true
        dialogFragment.show(supportFragmentManager, "FansWelcomeDialogFragment")
    }

    /**
     * Method in charge of open the current fans team events dialog
     */

    @OnClick(R.id.imageView_calendar)
    fun showEvents() {
        // The dialog receives the current team and can be dismissed by back press or outside
        // touch.
        val meetingsFragment: DialogFragment = MeetingsDialogFragment.newInstance(mFansTeam!!)
        meetingsFragment.isCancelable = true
        meetingsFragment.show(supportFragmentManager, "MeetingsDialog")
    }

    /**
     * Method in charge of to open QR code read library
     */

    @OnClick(R.id.imageView_qr_code)
    fun openQrCodeReaderActivity() {
        // When permission is missing, nothing starts now. After a grant,
        // onRequestPermissionsResult calls this method again, and the check then passes.
        if (checkAndRequestPermissions()) {
            startActivityForResult(QRCodeActivity.getIntent(this@FansTeamDetailActivity), QRCodeActivity.QR_CODE_REQUEST_CODE)
        }
    }

    /**
     * Method in charge to close the activity
     */

    @OnClick(R.id.imageView_cover_back)
    fun closeActivity() {
        this@FansTeamDetailActivity.finish()
    }

    /**
     * Returns true when the camera is already granted, or on versions below M, where no runtime
     * request is made. On M and above without the permission, it issues the request and returns
     * false.
     */
    private fun checkAndRequestPermissions(): Boolean {
        val cameraPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
        val listPermissionNeeded = ArrayList<String>()
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionNeeded.add(android.Manifest.permission.CAMERA)
        }
        if (listPermissionNeeded.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(listPermissionNeeded.toTypedArray(), PERMISSIONS_REQUEST_CAMERA)
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSIONS_REQUEST_CAMERA -> {
                // An empty result, which happens when the request is interrupted, counts as a
                // denial and shows the permission alert without an icon.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    openQrCodeReaderActivity()
                else
                    showAlertDialog(getString(R.string.permission_required), false, false)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the scanner is handled. Its code string is sent as the attendance
        // code.
        if (requestCode == QRCodeActivity.QR_CODE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            sendAttend(data!!.getStringExtra(QRCodeActivity.ARG_CODE_VALUE))
        }
    }

    /**
     * Method to show the progress bar when an request is needed
     */

    private fun showProgressBar(message: String) {
        // A new non-cancelable dialog is built on each call and replaces the stored one, so
        // hideProgressBar dismisses the latest one shown.
        val progressView = LayoutInflater.from(this).inflate(R.layout.dialog_progress_layout, null)
        val builder = AlertDialog.Builder(this)
        mProgressDialog = builder.create()
        mProgressDialog.setView(progressView)
        (progressView.findViewById<TextView>(R.id.textView_message)).text = message
        mProgressDialog.setCancelable(false)
        mProgressDialog.show()
    }

    /**
     * Method to hide the progress bar
     */
    private fun hideProgressBar() {
        mProgressDialog.dismiss()
    }

    /**
     * Make the request to send the attend from the events
     * @param qrCodeValue
     */

    private fun sendAttend(qrCodeValue: String) {
        showProgressBar(getString(R.string.registering_attend))
        // Reassigns the shared mDisposable, so the ranking subscription it held is no longer the
        // one onDestroy disposes.
        mDisposable = mApiService.registerAttend(prefs.sessionToken, prefs.tournamentUid, qrCodeValue)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    result ->
                    hideProgressBar()
                    // Remaining credits are total credits minus total attempts. For example, 10
                    // credits and 4 attempts store 6 in prefs.
                    prefs.creditsQuantity = result.stats!!.totalCredits - result.stats!!.totalAttempts
                    val bundle = Bundle()
                    // Logs an attendance analytics event, with the scanned code as its uuid
                    // parameter.
                    bundle.putString(ClashOfFans.PARAM_NAME, getString(R.string.event_description_attendances))
                    bundle.putString(ClashOfFans.PARAM_UUID, qrCodeValue)
                    ClashOfFans.registerAnalyticsEvent(ClashOfFans.EVENT_ATTENDANCES, bundle)
                    // A meeting of kind "credits" shows result.credits with isCredits true. Any
                    // other kind shows result.points.
                    if (result.meeting!!.kind == "credits")
                        showAttendDialog(result.meeting!!, true, result.credits!!)
                    else
                        showAttendDialog(result.meeting!!, false, result.points!!)
                }, {
                    error ->
                    hideProgressBar()
                    if (error is HttpException) {
                        val response = error.response()
                        val jsonItem = response.errorBody()?.string()
                        val errorResponse = ApiError.parse(jsonItem, error.message.toString())
                        // Failures show an alert with the error icon: showIcon is true and
                        // isSuccess is false.
                        showAlertDialog(errorResponse.error, true, false)
                    } else
                        showAlertDialog(error.message.toString(), true, false)
                })
    }

    /**
     * Method in charge of open the result dialog when the user attend an event
     * @param meeting [Meeting]
     * @param isCredits [Boolean]
     * @param quantity [Point]
     */

    private fun showAttendDialog(meeting: Meeting, isCredits: Boolean, quantity: Point) {
        // Only the numeric quantity of the Point reaches the dialog, and this activity is passed
        // in to receive onMeetingRegistered.
        val attendFragment: DialogFragment = MeetingAttendDialogFragment.newInstance(meeting, isCredits, quantity.quantity, this@FansTeamDetailActivity)
        attendFragment.isCancelable = true
        attendFragment.show(supportFragmentManager, "MeetingAttendDialogFragment")
    }

    /**
     * Method to show an alert dialog with an optional success or error icon
     */

    fun showAlertDialog(message: String, showIcon: Boolean, isSuccess: Boolean) {
        // With showIcon false, the icon is hidden and isSuccess is ignored. The accept control
        // only dismisses this dialog.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_general_layout, null)
        val alertDialogBuilder = AlertDialog.Builder(this@FansTeamDetailActivity)
        val dialog = alertDialogBuilder.create()
        dialog.setView(dialogView)
        val icon = dialogView.findViewById<ImageView>(R.id.imageView_icon)
        val txtDescription = dialogView.findViewById<TextView>(R.id.textView_description)
        if (showIcon) {
            if (isSuccess)
                icon.setImageResource(R.drawable.ic_success)
            else
                icon.setImageResource(R.drawable.ic_error)
        } else
            icon.visibility = View.GONE
        txtDescription.text = message
        dialogView.findViewById<TextView>(R.id.textView_accept).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Listener launched when the welcome dialog is closed
     */

    override fun onDialogClose() {
        // Plays the confetti that setUpContent held back because the welcome dialog was showing.
        setUpConfetti()
    }

    /**
     * Listener launched when a meeting attendance is registered
     */

    override fun onMeetingRegistered() {
        // Clears the rows, since populateFansList appends, then reloads. Unless a pull-to-refresh
        // is still pending, the reload goes through setUpContent again.
        mLnlUserContent.removeAllViews()
        getCurrentRanking()
    }
}
