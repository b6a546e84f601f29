/*
 * Lets the user pick a group from a spinner and browse that group's teams as a paged carousel.
 * onCreate reads the group list as JSON from prefs and fills the spinner. Each selection stores
 * the group uid and fetches its teams from the API on an IO thread. A successful fetch feeds a
 * TeamPageAdapter and reveals the pager and spinner. A failed fetch shows an error panel whose
 * retry button repeats the same request. Tapping a team opens its player list.
 */
package la.ideaworks.clashoffans.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.model.Group
import la.ideaworks.clashoffans.model.Team
import la.ideaworks.clashoffans.ui.adapters.GroupsAdapter
import la.ideaworks.clashoffans.ui.adapters.TeamPageAdapter
import la.ideaworks.clashoffans.ui.fragments.TeamPageFragment
import la.ideaworks.clashoffans.util.AlphaPageTransformer
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.ClashOfFans
import la.ideaworks.clashoffans.util.Utility
import la.ideaworks.clashoffans.util.prefs

import retrofit2.HttpException

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class CardActivity : AppCompatActivity(), TeamPageFragment.OnTeamSelectedListener {

    @BindView(R.id.spinner_groups)
    lateinit var mSpnGroups: Spinner
    @BindView(R.id.progressbar_teams)
    lateinit var mProgressbar: ProgressBar
    @BindView(R.id.linearLayout_error)
    lateinit var mLnlError: LinearLayout
    @BindView(R.id.textView_error_message)
    lateinit var mTxvErrorMessage: TextView
    @BindView(R.id.viewPager_teams)
    lateinit var mViewPagerTeams: ViewPager

    /**
     * Built on first use, which is the first team request.
     */
    private val mApiService: ApiService by lazy { ApiService.create() }
    /**
     * Uid of the group last chosen in the spinner. It stays empty until the first selection fires,
     * and retry reuses it unchanged.
     */
    private var mSelectedGroup = ""
    private var mTeamList = listOf<Team>()
    /**
     * Holds the latest team request so onDestroy can cancel it.
     */
    private var mDisposable: Disposable? = null

    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, CardActivity::class.java)
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card)
        ButterKnife.bind(this)

        // Shows group list
        val gSon = Gson()
        // The TypeToken keeps the generic element type so Gson builds Group objects instead of
        // untyped maps. The stored JSON must be a list of groups.
        val groups = gSon.fromJson<List<Group>>(prefs.groupList,
                object : TypeToken<List<Group>>() {}.type)
        setUpGroupList(groups)
    }

    override fun onResume() {
        super.onResume()
        ClashOfFans.firebaseAnalytics!!.setCurrentScreen(this, getString(R.string
                .screen_name_teams), null)
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
    }

    /**
     * Set up spinner item and item selected listener.
     *
     * @param groups The group list
     */
    private fun setUpGroupList(groups: List<Group>) {
        // Groups come from local prefs with no wait, so the progress bar is hidden here; the team
        // fetch shows it again.
        mProgressbar.visibility = View.GONE

        // Set up spinner groups
        val groupsAdapter = GroupsAdapter(this, groups)
        mSpnGroups.adapter = groupsAdapter
        // Spinner reports its initial selection to this listener once it is laid out (position 0
        // when the list is non-empty). That report starts the first team fetch without any user
        // action.
        mSpnGroups.onItemSelectedListener = itemSelectedListener
    }

    /**
     * Return item selected listener.
     */
    private val itemSelectedListener: AdapterView.OnItemSelectedListener
        get() = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Get selected group id, from the adapter: a selection restored after the system
                // recreates the screen comes before any row view exists
                mSelectedGroup = (parent!!.getItemAtPosition(position) as Group).uid
                getTeamsByGroup()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    /**
     * Get team list.
     */
    private fun getTeamsByGroup() {
        mViewPagerTeams.visibility = View.GONE
        mLnlError.visibility = View.GONE
        // Every content view is hidden while loading so only the progress bar shows. setUpTeamList
        // restores the pager and spinner, while the error branch shows only the error panel.
        mSpnGroups.visibility = View.GONE

        mProgressbar.visibility = View.VISIBLE
        mDisposable = mApiService.getTeams(prefs.sessionToken, prefs.tournamentUid, mSelectedGroup)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer { result ->
                    mTeamList = result
                    setUpTeamList()
                }, io.reactivex.functions.Consumer { error ->
                    mProgressbar.visibility = View.GONE
                    if (error is HttpException) {
                        // For HTTP failures the server's error body is read and handed to
                        // ApiError.parse together with the exception message.
                        val responseBody = error.response().errorBody()
                        val json = responseBody?.string()
                        val apiError = ApiError.parse(json, error.message.toString())
                        mTxvErrorMessage.text = apiError.error
                    } else {
                        mTxvErrorMessage.text = error.message.toString()
                    }
                    mLnlError.visibility = View.VISIBLE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
                })
    }

    /**
     * Set up view pager.
     */
    private fun setUpTeamList() {
        // Attach adapter to view pager
        mViewPagerTeams.adapter = TeamPageAdapter(supportFragmentManager, mTeamList, false)
        mViewPagerTeams.clipToPadding = false
        // This sets a 50 dp gap between pages. With 75 dp side padding and clipToPadding off,
        // neighbouring cards show at both edges.
        mViewPagerTeams.pageMargin = Utility.convertDpToPixel(50f, this).toInt()
        val offset = Utility.convertDpToPixel(75f, this).toInt()
        mViewPagerTeams.setPadding(offset, 0, offset, 0)
        // The transformer receives the left padding in pixels, which is the same 75 dp offset set
        // just above.
        mViewPagerTeams.setPageTransformer(true, AlphaPageTransformer(mViewPagerTeams.paddingLeft))

        mProgressbar.visibility = View.GONE
        mViewPagerTeams.visibility = View.VISIBLE
        mSpnGroups.visibility = View.VISIBLE
        mViewPagerTeams.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
        mSpnGroups.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
    }

    /**
     * Get teams retry.
     */
    @OnClick(R.id.button_retry)
    fun getTeamsRetry() {
        mSpnGroups.visibility = View.INVISIBLE
        mViewPagerTeams.visibility = View.GONE
        mLnlError.visibility = View.GONE
        // Retries with the same mSelectedGroup, and getTeamsByGroup then hides the spinner fully
        // and shows the progress bar.
        getTeamsByGroup()
    }

    /**
     * Open the player list of the selected team.
     */
    override fun onTeamSelected(team: Team) {
        // Team page fragments call back here, since this activity implements their listener.
        startActivity(TeamPlayersActivity.getIntent(this, team.uid, team.name))
    }

    /**
     * Close activity.
     */
    @OnClick(R.id.textView_back)
    fun closeActivity() {
        finish()
    }
}
