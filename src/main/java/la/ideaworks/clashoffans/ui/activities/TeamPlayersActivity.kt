/*
 * Shows the players of one team: the launch intent carries the team uid and name, onCreate reads
 * them and starts a request for that team's players in the tournament stored in prefs. A
 * successful result fills a vertical list under the team name, and a failure shows an error panel
 * with a message. The retry button puts the screen back into its loading state and repeats the
 * request. The request's Disposable is kept in a field so onDestroy can cancel a request still
 * running.
 */
package la.ideaworks.clashoffans.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.model.Player
import la.ideaworks.clashoffans.ui.adapters.PlayersAdapter
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.DividerItemDecorator
import la.ideaworks.clashoffans.util.prefs

import retrofit2.HttpException

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class TeamPlayersActivity : AppCompatActivity() {

    /**
     * Set from the intent extras in onCreate before getPlayers reads it, so the empty default is
     * never sent.
     */
    private var mTeamUid: String = ""
    private var mTeamName: String = ""
    /**
     * The API client is built on first access, which is the first getPlayers call.
     */
    private val mApiService: ApiService by lazy {
        ApiService.create()
    }
    /**
     * Holds the subscription of the latest request and is replaced on each getPlayers call.
     */
    private var mDisposable: Disposable? = null

    //region Bind Views
    @BindView(R.id.linearLayout_error)
    lateinit var mLnlError: LinearLayout
    @BindView(R.id.textView_error_message)
    lateinit var mTxvErrorMessage: TextView
    @BindView(R.id.progressbar_players)
    lateinit var mProgressbar: ProgressBar
    @BindView(R.id.recycler_view_players)
    lateinit var mRcvPlayers: RecyclerView
    @BindView(R.id.textView_team_name)
    lateinit var mTxvTeamName: TextView
    //endregion

    companion object {
        /**
         * These keys are shared by getIntent and onCreate, so both must use the same key for each
         * value.
         */
        var ARG_TEAM_UID = "team_uid"
        var ARG_TEAM_NAME = "team_NAME"
        /**
         * Builds the only intent shape onCreate can read, because onCreate takes both extras from
         * intent.extras.
         */
        fun getIntent(context: Context, teamUid: String, teamName: String): Intent {
            val intent = Intent(context, TeamPlayersActivity::class.java)
            intent.putExtra(ARG_TEAM_UID, teamUid)
            intent.putExtra(ARG_TEAM_NAME, teamName)
            return intent
        }
    }

    /**
     * Wrapping the base context lets Calligraphy apply its fonts to the views this activity
     * inflates.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_players)
        // Must run after setContentView, since it binds the lateinit fields to views in the
        // inflated layout.
        ButterKnife.bind(this)
        mTeamUid = intent.extras.getString(ARG_TEAM_UID)
        mTeamName = intent.extras.getString(ARG_TEAM_NAME)
        getPlayers()
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
    }

    private fun getPlayers() {
        // The call runs on the io scheduler and both callbacks run on the main thread, so they may
        // touch views directly.
        mDisposable = mApiService.getPlayers(prefs.sessionToken, prefs.tournamentUid, mTeamUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    result ->
                    setUpPlayerInfo(result.players)
                }, { error ->
                    mProgressbar.visibility = View.GONE
                    // For an HTTP error, the raw error body is passed to ApiError.parse along with
                    // the exception message, and the parsed error text is shown; other failures
                    // show the exception message itself.
                    if (error is HttpException) {
                        val body = error.response().errorBody()
                        // errorBody may be null, so the text handed to ApiError.parse may be null
                        // too.
                        val s: String? = body?.string()
                        val e = ApiError.parse(s, error.message.toString())
                        mTxvErrorMessage.text = e.error
                    } else {
                        mTxvErrorMessage.text = error.message.toString()
                    }
                    mLnlError.visibility = View.VISIBLE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
                })
    }

    private fun setUpPlayerInfo(players: List<Player>) {
        mTxvTeamName.text = mTeamName
        mTxvTeamName.visibility = View.VISIBLE

        // The list is laid out top to bottom with a divider drawable between rows.
        mRcvPlayers.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRcvPlayers.adapter = PlayersAdapter(this, players)
        val divider = DividerItemDecorator(resources.getDrawable(R.drawable.match_card_divider))
        mRcvPlayers.addItemDecoration(divider)

        // The progress bar is hidden only once the list is filled, then the list fades in.
        mProgressbar.visibility = View.GONE
        mRcvPlayers.visibility = View.VISIBLE
        mRcvPlayers.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
    }

    //region Click Listeners
    @OnClick(R.id.button_retry)
    fun retryPlayerRequest() {
        // Hides both result states and shows the progress bar, so the screen looks the same as on
        // first load until the new request ends.
        mRcvPlayers.visibility = View.GONE
        mLnlError.visibility = View.GONE
        mProgressbar.visibility = View.VISIBLE
        getPlayers()
    }

    @OnClick(R.id.imageView_grid_button)
    fun closeActivity() {
        finish()
    }

    /**
     * Builds a dialog whose Accept button just dismisses it.
     */
    fun showAlertDialog(title: String, message: String) {
        val alertBuilder = AlertDialog.Builder(this)
        alertBuilder.setTitle(title)
        alertBuilder.setMessage(message)
        alertBuilder.setPositiveButton(R.string.Accept, { di, _ -> di.dismiss() })
        alertBuilder.create().show()
    }
    //endregion
}
