/*
 * Shows the home screen once a session and the loaded data exist: onCreate sends the user to login
 * without a stored session token, or to LoadingActivity without data, and setUpContent takes the
 * data from the launching intent or from the loading result. The tabs are fragments kept in one
 * container and switched by showing and hiding them, so their state survives tab changes. Dialogs
 * and callbacks from the fragments and the forecasts adapter lead into other activities or into
 * two network calls, joining a locked fans team and sending a forecast, and both calls update the
 * stored credits and the credits label. mProgressDialog and mDisposable are shared by those two
 * calls.
 */
package la.ideaworks.clashoffans.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Locale

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.model.Banner
import la.ideaworks.clashoffans.model.FansTeam
import la.ideaworks.clashoffans.model.Match
import la.ideaworks.clashoffans.model.NotificationAttempt
import la.ideaworks.clashoffans.model.Question
import la.ideaworks.clashoffans.model.Team
import la.ideaworks.clashoffans.model.Tournament
import la.ideaworks.clashoffans.model.UserStats
import la.ideaworks.clashoffans.ui.adapters.ForecastsAdapter
import la.ideaworks.clashoffans.ui.fragments.DashboardFragment
import la.ideaworks.clashoffans.ui.fragments.FansFragment
import la.ideaworks.clashoffans.ui.fragments.FansTeamPageFragment
import la.ideaworks.clashoffans.ui.fragments.FansTeamsFragment
import la.ideaworks.clashoffans.ui.fragments.FinalizedMatchDialogFragment
import la.ideaworks.clashoffans.ui.fragments.MatchesFragment
import la.ideaworks.clashoffans.ui.fragments.ProfileFragment
import la.ideaworks.clashoffans.ui.fragments.TriviaDialogFragment
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs

import okhttp3.ResponseBody

import retrofit2.HttpException

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

/**
 * The launcher and the hub of the game: the available credits and the four tabs (dashboard,
 * matches, fans and profile) under a bottom navigation.
 */
class HomeActivity : AppCompatActivity(), DashboardFragment.OnTriviaListener, TriviaDialogFragment.OnTriviaListener,
        ProfileFragment.OnProfiledListener, FansTeamPageFragment.OnFansTeamSelectedListener, ForecastsAdapter.OnForecastListener {

    /**
     * Label for the credits kept in prefs; setUpAvailableCredits is the only code here that writes
     * it, and ButterKnife.bind in onCreate must run before that.
     */
    @BindView(R.id.textView_available_credits) lateinit var mTxvAvailableCredits: TextView
    /**
     * Its listener is only set in setUpContent, so until the data arrives selecting a tab opens
     * nothing.
     */
    @BindView(R.id.bottom_navigation) lateinit var mBottomNavigation: BottomNavigationViewEx

    /**
     * Holds the latest progress dialog; showProgressBar replaces it and hideProgressBar dismisses
     * whichever it holds, so the two are used in pairs around each request.
     */
    private lateinit var mProgressDialog: AlertDialog
    /**
     * The subscription of the latest request, disposed in onDestroy so a result does not reach a
     * finished activity.
     */
    private var mDisposable: Disposable? = null
    /**
     * ApiService.create() runs only on the first request.
     */
    private val mApiService: ApiService by lazy {
        ApiService.create()
    }

    // Data handed over by LoadingActivity
    private var mQuestionList: ArrayList<Question> = ArrayList()
    private var mMatchesList: ArrayList<Match> = ArrayList()
    private var mBannerList: ArrayList<Banner> = ArrayList()
    /**
     * Null until setUpContent fills it; newTabFragment asserts it and mUserStats non-null when it
     * builds the dashboard tab.
     */
    private var mTournament: Tournament? = null
    private var mUserStats: UserStats? = null

    /**
     * Wraps the context with Calligraphy so the views get the fonts it applies.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Binds the @BindView fields; it must come after setContentView and before any use of the
        // label or the navigation.
        ButterKnife.bind(this)

        // Without a session the login screen takes over. It ends by starting this activity again
        // with the loaded data.
        if (prefs.sessionToken == "") {
            startActivity(LoginActivity.getIntent(this))
            // finish plus return keeps onCreate from going on to load data without a session.
            finish()
            return
        }

        // Started from the launcher or a notification there is no data yet, so it is loaded first
        // and the result comes back in onActivityResult.
        if (intent.extras?.containsKey(DashboardFragment.ARG_TOURNAMENT) != true) {
            startActivityForResult(LoadingActivity.getIntent(this), LoadingActivity.LOADING_REQUEST_CODE)
            // Nothing else is set up here; the content waits for the LOADING_REQUEST_CODE result.
            return
        }

        // Reached when the intent itself carries the data, as built by the second getIntent.
        setUpContent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            LoadingActivity.LOADING_REQUEST_CODE -> {
                // The result intent carries the data under the same keys as getIntent.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    setUpContent(data)
                } else {
                    // A cancelled load or a missing result intent closes the home screen, since
                    // there is no data to show.
                    finish()
                }
            }
            MatchDetailActivity.MATCH_DETAIL_REQUEST_CODE -> {
                // A forecast made in the match detail used a credit, so the label shows the stored
                // credits whenever it returns. A team chosen there has its players shown.
                setUpAvailableCredits()
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(MatchDetailActivity.ARG_TEAM)) {
                    val team = data.getParcelableExtra<Team>(MatchDetailActivity.ARG_TEAM)
                    // Only the chosen team's uid and name are passed on.
                    startActivity(TeamPlayersActivity.getIntent(this, team.uid, team.name))
                }
            }
        }
    }

    /**
     * Reads all five values under DashboardFragment's keys, then wires the tabs, opens the
     * dashboard, starts onboarding the first time and shows any stored notification. It must run
     * before any tab fragment is created, because newTabFragment reads these fields.
     */
    private fun setUpContent(data: Intent) {
        mQuestionList = data.getParcelableArrayListExtra<Question>(DashboardFragment.ARG_QUESTIONS)
        mMatchesList = data.getParcelableArrayListExtra<Match>(DashboardFragment.ARG_MATCHES)
        mBannerList = data.getParcelableArrayListExtra<Banner>(DashboardFragment.ARG_BANNERS)
        mTournament = data.getParcelableExtra(DashboardFragment.ARG_TOURNAMENT)
        mUserStats = data.getParcelableExtra(DashboardFragment.ARG_USER_STATS)

        setUpAvailableCredits()

        mBottomNavigation.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_dashboard -> openFragment(DashboardFragment.tag)
                R.id.navigation_matches -> openFragment(MatchesFragment.getTag())
                R.id.navigation_fans -> openFragment(FansFragment.tag)
                R.id.navigation_profile -> openFragment(ProfileFragment.tag)
            }
            // Returning true lets the navigation mark the item as selected, for every item.
            true
        }
        // The dashboard opens without a tap; since openFragment adds a tab only once, later calls
        // just show it.
        openFragment(DashboardFragment.tag)

        if (prefs.isFirstTime) {
            // The onboarding request code has no branch in onActivityResult, so its result is not
            // acted on.
            startActivityForResult(OnBoardingActivity.getIntent(this), OnBoardingActivity.ON_BOARDING_REQUEST_CODE)
        }

        showNotification()
    }

    /**
     * Shows the tab fragment with the given tag, adding it the first time, and hides the other
     * tabs. Hidden tabs keep their state, for example the questions already answered.
     */
    private fun openFragment(tag: String) {
        val transaction = supportFragmentManager.beginTransaction()
        // Every tab is visited: the chosen one is shown or created under its tag and the others
        // already created are hidden, so one transaction leaves only the chosen tab visible. For
        // example, opening matches for the first time adds MatchesFragment and hides the
        // dashboard.
        for (tabTag in arrayOf(DashboardFragment.tag, MatchesFragment.getTag(), FansFragment.tag, ProfileFragment.tag)) {
            val fragment = supportFragmentManager.findFragmentByTag(tabTag)
            if (tabTag == tag) {
                if (fragment != null) {
                    transaction.show(fragment)
                } else {
                    // The tag is what findFragmentByTag uses later to find this fragment again.
                    transaction.add(R.id.fragment_container, newTabFragment(tabTag), tabTag)
                }
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
        }
        // commit is asynchronous, so the added fragment is found by tag only after the transaction
        // has run.
        transaction.commit()
    }

    private fun newTabFragment(tag: String): Fragment {
        return when (tag) {
            // mTournament and mUserStats are asserted non-null, so the dashboard can only be
            // created after setUpContent has filled them.
            DashboardFragment.tag -> DashboardFragment.newInstance(mQuestionList, mMatchesList, mBannerList, mTournament!!, mUserStats!!)
            // The matches tab gets the banners only; the fans and profile tabs are created without
            // arguments.
            MatchesFragment.getTag() -> MatchesFragment.newInstance(mBannerList)
            FansFragment.tag -> FansFragment.newInstance()
            else -> ProfileFragment.newInstance()
        }
    }

    /**
     * A finished match stored by NotificationService is shown once with the points won, and the
     * stored notification is then cleared.
     */
    private fun showNotification() {
        // Only the match_finished type is handled; the type and both JSON strings are read from
        // prefs.
        if (prefs.notificationType == "match_finished") {
            val match = Gson().fromJson(prefs.notificationMatch, Match::class.java)
            val attempt = Gson().fromJson(prefs.notificationAttempts, NotificationAttempt::class.java)
            // Without a parsed match no dialog is shown, but the stored notification is still
            // cleared below.
            if (match != null) {
                val dialogFragment: DialogFragment = FinalizedMatchDialogFragment.newInstance(match, attempt)
                dialogFragment.isCancelable = true
                dialogFragment.show(supportFragmentManager, FinalizedMatchDialogFragment.tag)
            }
            // Clearing all three keys makes the notification show only once, even if setUpContent
            // runs again.
            prefs.notificationType = ""
            prefs.notificationMatch = ""
            prefs.notificationAttempts = ""
        }
    }

    /**
     * Public so other code can refresh the label after changing prefs.creditsQuantity.
     */
    fun setUpAvailableCredits() {
        mTxvAvailableCredits.text = prefs.creditsQuantity.toString()
    }

    fun updateProfileFragmentContent() {
        // The profile is only reloaded once it has been opened and has its view.
        val fragment = supportFragmentManager.findFragmentByTag(ProfileFragment.tag) as ProfileFragment?
        if (fragment != null && fragment.view != null) {
            fragment.retryGetData()
        }
    }

    override fun onTrivia(questions: ArrayList<Question>) {
        // The activity itself is the listener, so onQuestionsAnswered below receives the answered
        // questions.
        val dialogFragment = TriviaDialogFragment.newInstance(questions, this)
        // Not cancelable, so the trivia closes only through its own controls.
        dialogFragment.isCancelable = false
        dialogFragment.show(supportFragmentManager, TriviaDialogFragment.tag)
    }

    override fun onQuestionsAnswered(questionList: ArrayList<Question>) {
        // The dashboard is found by the tag openFragment added it with; if it was never created,
        // the answers are dropped.
        val fragment = supportFragmentManager.findFragmentByTag(DashboardFragment.tag) as DashboardFragment?
        fragment?.updateTriviaContent(questionList)
    }

    override fun onCloseSession() {
        // Clearing prefs drops the session token, so the next onCreate goes to login.
        prefs.clear()
        startActivity(LoginActivity.getIntent(this))
        finish()
    }

    override fun onOpenSettings() {
        startActivity(SettingsActivity.getIntent(this))
    }

    override fun onOpenGeneralRanking() {
        startActivity(GeneralRankingActivity.getIntent(this))
    }

    override fun onFansTeamSelected(fansTeam: FansTeam) {
        // Passes false and 0, unlike the true and the credit count registerMember passes after
        // joining.
        startActivityForResult(FansTeamDetailActivity.getIntent(this, fansTeam, false, 0), FansTeamDetailActivity.FANS_TEAM_DETAIL_REQUEST_CODE)
    }

    /**
     * Asks for the team's passphrase; an empty field keeps the dialog open with a toast, otherwise
     * registerMember runs and the dialog closes.
     */
    override fun onUnlockFansTeamSelected(fansTeam: FansTeam) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_join_to_fans_team_layout, null)
        val dialog = AlertDialog.Builder(this).create()
        dialog.setView(view)

        val editTextPassPhrase = view.findViewById<EditText>(R.id.editText_fans_team_pass)
        view.findViewById<View>(R.id.textView_cancel).setOnClickListener {
            dialog.dismiss()
        }

        view.findViewById<View>(R.id.textView_enter).setOnClickListener {
            if (editTextPassPhrase.text.isNotEmpty()) {
                registerMember(fansTeam, editTextPassPhrase.text.toString())
                dialog.dismiss()
            } else {
                Toast.makeText(this, R.string.please_enter_the_pass_phrase, Toast.LENGTH_LONG).show()
            }
        }
        // Not cancelable: only cancel or a filled-in entry closes it.
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Joins the locked team with the session token, tournament and passphrase, then refreshes the
     * credits and the premium list and opens the team's detail.
     */
    private fun registerMember(fansTeam: FansTeam, passPhrase: String) {
        showProgressBar(getString(R.string.please_wait))

        mDisposable = mApiService.registerMember(prefs.sessionToken, prefs.tournamentUid, fansTeam.uid, passPhrase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    hideProgressBar()
                    // The credits won by joining are shown in the team's welcome message.
                    if (result.stats != null) {
                        // Available credits are total credits minus total attempts; for example 12
                        // credits and 5 attempts store 7.
                        prefs.creditsQuantity = result.stats!!.totalCredits - result.stats!!.totalAttempts
                        // Memberships are kept as a JSON string in prefs.
                        prefs.membershipList = Gson().toJson(result.stats!!.memberships)
                        setUpAvailableCredits()
                    }
                    // The premium list is reloaded on the unlocked team, now without its lock.
                    (supportFragmentManager.findFragmentByTag(FansFragment.tag)?.childFragmentManager?.fragments
                            ?.firstOrNull { it is FansTeamsFragment } as FansTeamsFragment?)?.updateContent(fansTeam.uid)
                    // A missing credits object counts as 0 credits won.
                    val credits = if (result.credits != null) result.credits!!.quantity else 0
                    startActivityForResult(FansTeamDetailActivity.getIntent(this, fansTeam, true, credits), FansTeamDetailActivity.FANS_TEAM_DETAIL_REQUEST_CODE)
                }, { error ->
                    hideProgressBar()
                    if (error is HttpException) {
                        // An HTTP error's body can be read only once by string(); ApiError.parse
                        // falls back to the exception's message when the body holds no error text.
                        val errorBody: ResponseBody? = error.response().errorBody()
                        val apiError = ApiError.parse(errorBody?.string(), error.message.toString())
                        showAlertDialog(apiError.error, true, false)
                    } else {
                        // Other failures, such as a lost connection, show the throwable's message.
                        showAlertDialog(error.message.toString(), true, false)
                    }
                })
    }

    /**
     * Builds the forecast dialog from the match's place, team names, images and start time; the
     * location, both teams and their images are asserted non-null, so a match missing any of them
     * throws here.
     */
    override fun onForecast(match: Match, adapter: ForecastsAdapter) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_forecast_layout, null)
        val alertDialog = AlertDialog.Builder(this)
                .create()

        alertDialog.setView(view)

        val imageTeamA = view.findViewById<ImageView>(R.id.imageView_team_a)
        val textViewTeamA = view.findViewById<TextView>(R.id.textView_team_a)
        val imageTeamB = view.findViewById<ImageView>(R.id.imageView_team_b)
        val textViewTeamB = view.findViewById<TextView>(R.id.textView_team_b)
        val editTextA = view.findViewById<EditText>(R.id.editText_score_a)
        val editTextB = view.findViewById<EditText>(R.id.editText_score_b)
        val textViewPlace = view.findViewById<TextView>(R.id.textView_match_place)
        val textViewStartTime = view.findViewById<TextView>(R.id.textView_time)

        textViewPlace.text = match.location!!.name
        textViewTeamA.text = match.team1?.name
        textViewTeamB.text = match.team2?.name

        // Images load with a transparent placeholder and a cross-fade, cached by Glide's automatic
        // disk strategy.
        Glide.with(this)
                .load(match.team1!!.image!!.url)
                .apply(RequestOptions()
                        .placeholder(R.color.colorTransparent)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageTeamA)

        Glide.with(this)
                .load(match.team2!!.image!!.url)
                .apply(RequestOptions()
                        .placeholder(R.color.colorTransparent)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageTeamB)

        // startAt must match this pattern, with milliseconds and a numeric zone offset such as
        // +0000; otherwise parse throws ParseException.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
        val date = format.parse(match.startAt)

        // Shown as a 12-hour time with an AM/PM marker in the device's time zone, for example
        // 07:30 PM.
        val dateFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
        textViewStartTime.text = dateFormat.format(date)

        val textViewCancel = view.findViewById<TextView>(R.id.textView_cancel)
        textViewCancel.setOnClickListener {
            alertDialog.dismiss()
        }

        val textviewEnter = view.findViewById<TextView>(R.id.textView_enter)
        textviewEnter.setOnClickListener {
            // Both scores must be entered; they are sent as the typed strings, without parsing.
            if (editTextA.text.isNotEmpty() && editTextB.text.isNotEmpty()) {
                doForecast(match, editTextA.text.toString(), editTextB.text.toString(), adapter)
                alertDialog.dismiss()
            } else {
                Toast.makeText(this, R.string.please_enter_your_forecast, Toast.LENGTH_LONG).show()
            }
        }

        alertDialog.show()
    }

    /**
     * Sends the forecast, then stores and shows the new credit count and adds the forecast to the
     * adapter; a failure shows an error dialog and changes nothing.
     */
    private fun doForecast(match: Match, scoreA: String, scoreB: String, adapter: ForecastsAdapter) {
        showProgressBar(getString(R.string.sending_your_attempt))

        mDisposable = mApiService.doAttempt(prefs.sessionToken, prefs.tournamentUid, match.uuid, scoreA, scoreB)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideProgressBar()
                    showAlertDialog(getString(R.string.registered_attempt), true, true)

                    // stats is asserted non-null in the success answer; the same credits rule as
                    // in registerMember applies.
                    prefs.creditsQuantity = it.stats!!.totalCredits - it.stats!!.totalAttempts
                    setUpAvailableCredits()
                    // The new forecast is added to the match's list without reloading it.
                    adapter.updateAdapterContent(scoreA, scoreB)
                }, {
                    hideProgressBar()

                    if (it is HttpException) {
                        val errorBody: ResponseBody? = it.response().errorBody()
                        val apiError = ApiError.parse(errorBody?.string(), it.message.toString())
                        showAlertDialog(apiError.error, true, false)
                    } else {
                        showAlertDialog(it.message.toString(), true, false)
                    }
                })
    }

    /**
     * Each call builds a new non-cancelable dialog and overwrites mProgressDialog, so
     * hideProgressBar must follow each call before the next one.
     */
    fun showProgressBar(message: String) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_progress_layout, null)
        mProgressDialog = AlertDialog.Builder(this)
                .create()
        mProgressDialog.setView(view)

        val textView = view.findViewById<TextView>(R.id.textView_message)
        textView.text = message

        mProgressDialog.setCancelable(false)
        mProgressDialog.show()
    }

    /**
     * Needs a preceding showProgressBar, since the lateinit field is unset before the first one.
     */
    fun hideProgressBar() {
        mProgressDialog.dismiss()
    }

    /**
     * showIcon false hides the icon, otherwise isSuccess picks the success or error image; the
     * accept text dismisses the dialog.
     */
    fun showAlertDialog(message: String, showIcon: Boolean, isSuccess: Boolean) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_general_layout, null)
        val alertDialog = AlertDialog.Builder(this)
                .create()

        alertDialog.setView(view)

        val imageView = view.findViewById<ImageView>(R.id.imageView_icon)
        val textViewDescription = view.findViewById<TextView>(R.id.textView_description)

        if (showIcon) {
            if (isSuccess) {
                imageView.setImageResource(R.drawable.ic_success)
            } else {
                imageView.setImageResource(R.drawable.ic_error)
            }
        } else {
            imageView.visibility = View.GONE
        }

        textViewDescription.text = message

        val textViewAccept = view.findViewById<TextView>(R.id.textView_accept)
        textViewAccept.setOnClickListener {
            alertDialog.dismiss()
        }

        alertDialog.show()
    }

    companion object {

        /**
         * Intent without data: the activity loads it through LoadingActivity.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, HomeActivity::class.java)
        }

        /**
         * Intent with the data LoadingActivity gathered, under DashboardFragment's argument keys.
         */
        fun getIntent(context: Context, questions: ArrayList<Question>, matches: ArrayList<Match>, banners: ArrayList<Banner>, tournament: Tournament, userStats: UserStats): Intent {
            val intent = Intent(context, HomeActivity::class.java)
            // Each extra goes under the key setUpContent reads, so the two must stay in step.
            intent.putParcelableArrayListExtra(DashboardFragment.ARG_QUESTIONS, questions)
            intent.putParcelableArrayListExtra(DashboardFragment.ARG_MATCHES, matches)
            intent.putParcelableArrayListExtra(DashboardFragment.ARG_BANNERS, banners)
            intent.putExtra(DashboardFragment.ARG_TOURNAMENT, tournament)
            intent.putExtra(DashboardFragment.ARG_USER_STATS, userStats)
            return intent
        }
    }
}
