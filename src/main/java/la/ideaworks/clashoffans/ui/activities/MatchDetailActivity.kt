/*
 * Shows one match passed in through the launching intent, hosting a score fragment and a
 * minute-by-minute fragment in a single content container, and lets the user send a score
 * forecast. onCreate reads the match into mMatch, picks a random header image and puts the score
 * fragment in place; the other methods that use mMatch depend on that having run. makeForecast
 * opens a dialog whose Enter button calls doForecast, which sends both scores through the API on
 * an IO thread and reports back on the main thread with dialogs. The activity ends with RESULT_OK
 * plus a team extra from openTeamA or openTeamB, or sets RESULT_OK without data after a successful
 * forecast.
 */
package la.ideaworks.clashoffans.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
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

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.model.Match
import la.ideaworks.clashoffans.ui.fragments.MatchScoreFragment
import la.ideaworks.clashoffans.ui.fragments.MinuteToMinuteFragment
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs

import okhttp3.ResponseBody

import retrofit2.HttpException

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class MatchDetailActivity : AppCompatActivity() {

    /**
     * Bound by ButterKnife.bind in onCreate, so reading it before that call throws.
     */
    @BindView(R.id.imageView_background) lateinit var mImgBackground : ImageView

    /**
     * Filled in onCreate; the fragment and team methods dereference it with !!, so they must not
     * run before onCreate.
     */
    private var mMatch : Match? = null
    /**
     * Assigned only by showProgressBar, so calling hideProgressBar before any progress dialog was
     * shown throws; it always holds the most recently created dialog.
     */
    private lateinit var mProgressDialog: AlertDialog
    /**
     * Holds the latest forecast subscription; each doForecast overwrites it, and onDestroy
     * disposes whatever it holds then.
     */
    private var mDisposable : Disposable? = null
    /**
     * Lazy, so the API client is built on the first forecast, not at startup.
     */
    private val mApiService : ApiService by lazy {
        ApiService.create()
    }

    /**
     * Wrapping the base context with Calligraphy lets views inflated by this activity get the
     * library's font handling.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_match_detail)
        ButterKnife.bind(this)

        mImgBackground.setImageResource(getImageBackground())

        // The activity must be started with getIntent; with no extras bundle or no match extra
        // this line throws.
        mMatch = intent.extras.getParcelable<Match>(ARG_MATCH) as Match

        loadFragmentNoAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing keeps a pending forecast callback from showing dialogs on a destroyed
        // activity.
        mDisposable?.dispose()
    }

    private fun loadFragmentNoAnimation() {
        val ft = supportFragmentManager
                .beginTransaction()

        // The tag is what updateMatchContent looks up; this transaction is not put on the back
        // stack, so Back leaves the activity from here.
        ft.replace(R.id.frameLayout_content, MatchScoreFragment.newInstance(mMatch!!), "MatchScoreFragment")
        ft.commit()
    }

    /**
     * Returns team1 to the caller under ARG_TEAM and closes the screen.
     */
    fun openTeamA(){
        var resultIntent = Intent()
        resultIntent.putExtra(ARG_TEAM,mMatch!!.team1)
        setResult(Activity.RESULT_OK,resultIntent)
        finish()
    }

    /**
     * Same as openTeamA but with team2.
     */
    fun openTeamB(){
        var resultIntent = Intent()
        resultIntent.putExtra(ARG_TEAM,mMatch!!.team2)
        setResult(Activity.RESULT_OK,resultIntent)
        finish()
    }

    private fun getImageBackground() : Int{
        // nextInt(12) yields 0..11, so rand is 1..12; 1 to 11 map to a through k and 12 falls to
        // the else branch, e.g. nextInt returning 11 gives 12 and header_background_m.
        val rand = Random().nextInt(12) + 1
        when(rand){
            1 -> return R.drawable.header_background_a
            2 -> return R.drawable.header_background_b
            3 -> return R.drawable.header_background_c
            4 -> return R.drawable.header_background_d
            5 -> return R.drawable.header_background_e
            6 -> return R.drawable.header_background_f
            7 -> return R.drawable.header_background_g
            8 -> return R.drawable.header_background_h
            9 -> return R.drawable.header_background_i
            10 -> return R.drawable.header_background_j
            11 -> return R.drawable.header_background_k
            else -> return R.drawable.header_background_m
        }
    }

    private fun doForecast(match: Match,scoreA : String, scoreB : String){
        // The progress dialog cannot be cancelled by the user; both the success and the error
        // branch dismiss it.
        showProgressBar(getString(R.string.sending_your_attempt))

        // Runs the request on the IO scheduler and delivers results on the main thread, because
        // both callbacks touch views and dialogs.
        mDisposable = mApiService.doAttempt(prefs.sessionToken,prefs.tournamentUid,match.uuid,scoreA,scoreB)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    hideProgressBar()
                    showAlertDialog(getString(R.string.registered_attempt),true,true)

                    // Remaining credits are total minus used, e.g. totalCredits 10 and
                    // totalAttempts 4 store 6.
                    prefs.creditsQuantity = it.stats!!.totalCredits - it.stats!!.totalAttempts
                    // Sets the result without finishing, so the caller receives it whenever the
                    // user leaves this screen.
                    setResult(Activity.RESULT_OK)
                },{
                    hideProgressBar()

                    // For HTTP errors the error body is read as a string and handed to
                    // ApiError.parse together with the exception message; other failures show
                    // their message directly.
                    if (it is HttpException){
                        val response = it.response()
                        val errorBody : ResponseBody? = response.errorBody()
                        val errorJson = errorBody?.string()
                        val apiError = ApiError.parse(errorJson, it.message.toString())
                        showAlertDialog(apiError.error,true,false)
                    }else{
                        showAlertDialog(it.message.toString(),true,false)
                    }
                })
    }

    fun makeForecast(){
        // Reads the same intent extra that onCreate stored in mMatch.
        val match = intent.extras.getParcelable<Match>(ARG_MATCH) as Match

        showForecastDialog(match)
    }

    /**
     * Each call inflates and creates a fresh dialog and replaces mProgressDialog with it.
     */
    fun showProgressBar(message: String) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_progress_layout,null)
        mProgressDialog = AlertDialog.Builder(this)
                .create()
        mProgressDialog.setView(view)

        val textView = view.findViewById<TextView>(R.id.textView_message)
        textView.text = message

        mProgressDialog.setCancelable(false)
        mProgressDialog.show()
    }

    private fun hideProgressBar() {
        mProgressDialog.dismiss()
    }

    /**
     * showIcon false hides the icon entirely; isSuccess only chooses between the success and error
     * icons when one is shown.
     */
    fun showAlertDialog(message : String, showIcon : Boolean, isSuccess : Boolean){
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_general_layout,null)
        val alertDialog = AlertDialog.Builder(this)
                .create()

        alertDialog.setView(view)

        val imageView = view.findViewById<ImageView>(R.id.imageView_icon)
        val textViewDescription = view.findViewById<TextView>(R.id.textView_description)

        if(showIcon){
            if(isSuccess){
                imageView.setImageResource(R.drawable.ic_success)
            }else{
                imageView.setImageResource(R.drawable.ic_error)
            }
        }else{
            imageView.visibility = View.GONE
        }

        textViewDescription.text = message

        val textViewAccept = view.findViewById<TextView>(R.id.textView_accept)
        textViewAccept.setOnClickListener {
            alertDialog.dismiss()
        }

        alertDialog.show()
    }

    private fun showForecastDialog(match: Match){
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_forecast_layout,null)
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

        // location, both teams and their images are dereferenced with !!, so a match missing any
        // of them throws before the dialog appears.
        textViewPlace.text = match.location!!.name
        textViewTeamA.text = match.team1?.name
        textViewTeamB.text = match.team2?.name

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

        // startAt must match this pattern, with Z taking an offset such as +0000; otherwise parse
        // throws ParseException.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
        val date = format.parse(match.startAt)

        // Shown as a 12-hour time with an AM/PM marker, in the device locale and default time
        // zone.
        val dateFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
        textViewStartTime.text = dateFormat.format(date)

        val textViewCancel = view.findViewById<TextView>(R.id.textView_cancel)
        textViewCancel.setOnClickListener {
            alertDialog.dismiss()
        }

        val textviewEnter = view.findViewById<TextView>(R.id.textView_enter)
        textviewEnter.setOnClickListener {
            // Only emptiness is checked here; the raw text of both fields is sent, and the dialog
            // closes once the request has started.
            if(editTextA.text.isNotEmpty() && editTextB.text.isNotEmpty()){
                doForecast(match,editTextA.text.toString(),editTextB.text.toString())
                alertDialog.dismiss()
            }else{
                Toast.makeText(this,R.string.please_enter_your_forecast,Toast.LENGTH_LONG).show()
            }
        }

        alertDialog.show()
    }

    fun closeActivity(){
        finish()
    }

    fun openMinuteToMinuteDetail(){
        val ft = supportFragmentManager.beginTransaction()
        // The first two animations play when this fragment enters, the last two when the back
        // stack is popped.
        ft.setCustomAnimations(R.anim.slide_in_bottom,R.anim.slide_out_top,R.anim.slide_in_top,R.anim.slide_out_bottom)

        ft.replace(R.id.frameLayout_content,MinuteToMinuteFragment.newInstance(mMatch!!))
        // Putting it on the back stack lets removeFragment or the Back key bring the score
        // fragment back.
        ft.addToBackStack("")
        ft.commit()
    }

    fun removeFragment(){
        // popBackStack is asynchronous and does nothing when the back stack is empty.
        supportFragmentManager.popBackStack()
    }

    fun updateMatchContent(match : Match){
        // Casts without a null check, so it throws if no fragment carries the MatchScoreFragment
        // tag.
        val fragment = supportFragmentManager.findFragmentByTag("MatchScoreFragment") as MatchScoreFragment
        fragment.updateMatchData(match)
    }

    companion object {
        const val ARG_MATCH = "match"
        const val ARG_TEAM = "team"
        const val MATCH_DETAIL_REQUEST_CODE = 333

        /**
         * Puts the match under ARG_MATCH, the key both onCreate and makeForecast read back.
         */
        fun getIntent(context: Context, match : Match) : Intent{
            val intent = Intent(context,MatchDetailActivity::class.java)
            intent.putExtra(ARG_MATCH,match)

            return intent
        }
    }
}
