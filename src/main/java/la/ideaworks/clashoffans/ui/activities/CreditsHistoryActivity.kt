/*
 * Shows a list of credit records fetched from the API with the session token stored in prefs.
 * onCreate binds the views and starts the fetch. The request runs on the IO scheduler and its
 * result is handled on the main thread, where it ends in one of three states: one inflated row per
 * record plus a total, an empty message, or an error panel with the server's message. The
 * subscription is kept so onDestroy can dispose it, and the retry button runs the fetch again.
 */
package la.ideaworks.clashoffans.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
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
import la.ideaworks.clashoffans.model.Point
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs

import okhttp3.ResponseBody

import retrofit2.HttpException

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class CreditsHistoryActivity : AppCompatActivity() {

    /**
     * Created lazily, so the service is first built when getUserCredits runs.
     */
    private val mApiService: ApiService by lazy { ApiService.create() }

    @BindView(R.id.linearLayout_credits)
    lateinit var mLnlPoints: LinearLayout
    @BindView(R.id.linearLayout_error)
    lateinit var mLnlError: LinearLayout
    @BindView(R.id.linearLayout_main_content)
    lateinit var mLnlMainContent: LinearLayout
    @BindView(R.id.textView_total_credits)
    lateinit var mTxvTotalPoints: TextView
    @BindView(R.id.textView_empty_message)
    lateinit var mTxvEmptyMessage: TextView
    @BindView(R.id.textView_error_message)
    lateinit var mTxvErrorMessage: TextView
    @BindView(R.id.progressbar_credits)
    lateinit var mProgressbar: ProgressBar

    /**
     * Holds the subscription of the latest request and is replaced on each fetch. onDestroy
     * disposes it so a late result does not update views of a destroyed activity.
     */
    private var mDisposable: Disposable? = null

    companion object {
        fun getIntent(context: Context): Intent{
            return Intent(context, CreditsHistoryActivity::class.java)
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credits_history)
        // This must follow setContentView and precede getUserCredits, because the lateinit views
        // are bound here and used at once.
        ButterKnife.bind(this)

        getUserCredits()
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
    }

    private fun getUserCredits(){
        // Resets the screen so only the spinner shows while the request is in flight.
        mLnlMainContent.visibility = View.GONE
        mLnlError.visibility = View.GONE
        mProgressbar.visibility = View.VISIBLE

        mDisposable = mApiService.getCredits(prefs.sessionToken)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    setUpCreditsList(result)
                }, { error ->
                    mProgressbar.visibility = View.GONE
                    val message: String

                    if(error is HttpException){
                        // The server describes the failure as an ApiError JSON body
                        val errorBody: ResponseBody? = error.response().errorBody()
                        // string() reads the error body, which may be absent, and passes it to
                        // parse along with the exception message. The shown text is the parsed
                        // error field.
                        val apiError = ApiError.parse(errorBody?.string(), error.message.toString())
                        message = apiError.error
                    }else {
                        // Any non-HTTP failure, such as an I/O error, shows the throwable's own
                        // message.
                        message = error.message.toString()
                    }

                    mTxvErrorMessage.text = message
                    mLnlError.visibility = View.VISIBLE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
                })
    }

    private fun setUpCreditsList(points: List<Point>){
        if(points.isNotEmpty()){
            var totalPoints = 0
            // Rows are numbered from 1, so the first record reads "1. " followed by its
            // accumulatedBy.
            var index = 1

            points.forEach {
                val mLnlSingleCredit = LayoutInflater.from(this).inflate(R.layout.count_row_item, null, false)
                mLnlSingleCredit.findViewById<TextView>(R.id.textView_description).text = "$index. ${it.accumulatedBy}"
                // The singular string is used only when quantity is exactly 1. For example, 0 or 5
                // take the plural, giving "5 " plus the credits string.
                mLnlSingleCredit.findViewById<TextView>(R.id.textView_points).text = if(it.quantity == 1){
                    "${it.quantity} ${getString(R.string.credit)}"
                }else{
                    "${it.quantity} ${getString(R.string.credits)}"
                }

                index++
                totalPoints += it.quantity

                mLnlPoints.addView(mLnlSingleCredit)
            }

            // The same rule applies to the sum. For example, quantities 1 and 2 give 3 with the
            // plural string, while one record of 1 gives the singular.
            mTxvTotalPoints.text = if(totalPoints == 1) "$totalPoints ${getString(R.string.credit)}" else "$totalPoints ${getString(R.string.credits)}"

            mProgressbar.visibility = View.GONE
            mLnlMainContent.visibility = View.VISIBLE
            mLnlMainContent.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
        }else{
            // For an empty list, the main content stays hidden and only the empty message fades
            // in.
            mProgressbar.visibility = View.GONE
            mTxvEmptyMessage.visibility = View.VISIBLE
            mTxvEmptyMessage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
        }
    }

    @OnClick(R.id.button_retry)
    fun retryAction(){
        // Hides the error panel and shows the spinner before refetching.
        mLnlError.visibility = View.GONE
        mProgressbar.visibility = View.VISIBLE
        getUserCredits()
    }

    @OnClick(R.id.imageView_close)
    fun closeActivity(){
        // Finishing leads to onDestroy, which disposes any request still pending.
        this.finish()
    }
}
