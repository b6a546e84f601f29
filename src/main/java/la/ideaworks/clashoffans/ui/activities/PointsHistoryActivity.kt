/*
 * Shows the signed-in user's points history. On creation it requests the points list for the
 * stored session token on an IO thread and handles the response on the main thread. While the
 * request is pending, the main content and error panel are hidden and the progress bar is shown.
 * Success either builds a numbered list with a total or shows an empty message, and failure shows
 * an error panel whose retry button repeats the request. The subscription is kept so it can be
 * disposed when the activity is destroyed.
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

import retrofit2.HttpException

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class PointsHistoryActivity : AppCompatActivity() {
    @BindView(R.id.linearLayout_main_content) lateinit var mLnlMainContent: LinearLayout
    @BindView(R.id.linearLayout_error) lateinit var mLnlError: LinearLayout
    @BindView(R.id.textView_error_message) lateinit var mTxvErrorMessage: TextView
    @BindView(R.id.progressbar_points) lateinit var mProgressbar: ProgressBar
    @BindView(R.id.linearLayout_points) lateinit var mLnlPoints: LinearLayout
    @BindView(R.id.textView_total_points) lateinit var mTxvTotalPoints: TextView
    @BindView(R.id.textView_empty_message) lateinit var mTxvEmptyMessage: TextView

    /**
     * Disposed in onDestroy so that a late response does not update views after the activity is
     * gone.
     */
    private var mDisposable: Disposable? = null
    private val mApiService by lazy { ApiService.create() }

    companion object {
        fun getIntent(context: Context) = Intent(context, PointsHistoryActivity::class.java)
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_points_history)
        // Binding must happen before getUserPoints, because that method touches the lateinit views
        // at once.
        ButterKnife.bind(this)
        getUserPoints()
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
    }

    private fun getUserPoints() {
        mLnlMainContent.visibility = View.GONE
        mLnlError.visibility = View.GONE
        mProgressbar.visibility = View.VISIBLE

        // A successful list goes to setUpPointsList, while any error is handled inline and turned
        // into the message on the error panel.
        mDisposable = mApiService
                .getPoints(prefs.sessionToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> setUpPointsList(points = result) }, { error ->
                    mProgressbar.visibility = View.GONE
                    when (error) {
                        is HttpException -> {
                            // For an HTTP error, the response error body (null when absent) is
                            // passed to ApiError.parse along with the exception message, and the
                            // parsed error field becomes the displayed text.
                            val e = ApiError.parse(error.response().errorBody()?.string(), error.message.toString())
                            mTxvErrorMessage.text = e.error
                        }
                        else -> {
                            mTxvErrorMessage.text = error.message.toString()
                        }
                    }
                    mLnlError.visibility = View.VISIBLE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
                })
    }

    private fun setUpPointsList(points: List<Point>) {
        if (points.isNotEmpty()) {
            var index = 1
            var total = 0
            // For example, entries with quantities 5 and 10 produce rows numbered 1 and 2, and a
            // total of 15 followed by the pts string.
            points.forEach {
                // The row is inflated without a parent, so it is attached only by the addView call
                // below.
                val view = LayoutInflater.from(this).inflate(R.layout.count_row_item, null, false)
                view.findViewById<TextView>(R.id.textView_description).text = "$index. ${it.accumulatedBy}"
                view.findViewById<TextView>(R.id.textView_points).text = "${it.quantity} ${getString(R.string.pts)}"
                index++
                total += it.quantity

                mLnlPoints.addView(view)
            }
            mTxvTotalPoints.text = "$total ${getString(R.string.pts)}"
            mProgressbar.visibility = View.GONE
            mLnlMainContent.visibility = View.VISIBLE
            mLnlMainContent.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
        } else {
            // An empty list shows only the empty message, leaving the total and the list hidden.
            mProgressbar.visibility = View.GONE
            mTxvEmptyMessage.visibility = View.VISIBLE
            mTxvEmptyMessage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
        }
    }

    @OnClick(R.id.button_retry)
    fun retryAction() {
        // getUserPoints repeats these visibility changes, so these lines matter only in the moment
        // before it runs.
        mLnlError.visibility = View.GONE
        mProgressbar.visibility = View.VISIBLE
        getUserPoints()
    }

    @OnClick(R.id.imageView_close)
    fun closeActivity() {
        finish()
    }
}
