/*
 * Shows a screen with two ways out of a locked state: reporting abuse or requesting a temporary
 * password, each sent to the API with the stored session token. Each click shows a non-cancelable
 * progress dialog, runs the request on the IO scheduler and handles the outcome on the main
 * thread. On success the activity returns RESULT_OK with an ARG_ACTION extra that tells the caller
 * what to open next, then finishes. On failure it stays open and shows an error dialog.
 */
package la.ideaworks.clashoffans.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.OnClick
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs
import retrofit2.HttpException
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class LockReasonActivity: AppCompatActivity() {

    /**
     * Created on first use, so the service is only built once a button is pressed.
     */
    private val mApiService by lazy { ApiService.create() }
    /**
     * Holds only the most recent subscription, since each click replaces it; onDestroy disposes
     * whatever it holds at that point.
     */
    private var mDisposable: Disposable? = null
    /**
     * Assigned in showProgressBar before any request starts; hideProgressBar depends on that
     * order, because reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mProgressDialog: AlertDialog

    companion object {

        fun getIntent(context: Context) = Intent(context, LockReasonActivity::class.java)

        /**
         * Key of the Int extra in the result Intent: OPEN_PASSWORD_FORM (0) after a temporary
         * password request, OPEN_ONBOARD (1) after an abuse report.
         */
        const val ARG_ACTION = "action"
        const val OPEN_PASSWORD_FORM = 0
        const val OPEN_ONBOARD = 1

        const val LOCK_REASON_REQUEST_CODE = 156

    }

    override fun attachBaseContext(newBase: Context?) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_reason)
        // Connects the @OnClick methods below to their text views; it must follow setContentView
        // so those views exist.
        ButterKnife.bind(this)

        setupWindowAnimations()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing drops the pending callbacks, which would otherwise dismiss dialogs and call
        // setResult or finish after the activity is gone.
        mDisposable?.dispose()
    }

    /**
     * this sets the open/dismiss animation
     */
    private fun setupWindowAnimations() {
        // The enter transition slides in from the right edge and the exit slides out to the left;
        // the navigation bar background is excluded from both, so it does not move.
        val slide = Slide().apply {
            duration = resources.getInteger(R.integer.anim_duration_long).toLong()
            excludeTarget(android.R.id.navigationBarBackground, true)
            slideEdge = Gravity.RIGHT
        }
        val slide2 = Slide().apply {
            duration = resources.getInteger(R.integer.anim_duration_long).toLong()
            excludeTarget(android.R.id.navigationBarBackground, true)
            slideEdge = Gravity.LEFT
        }
        window.enterTransition = slide
        window.exitTransition = slide2
    }

    @OnClick(R.id.textView_report_abuse)
    fun sendReportRequest() {

        val progressDescription = getString(R.string.sending_your_report_abuse)
        showProgressBar(progressDescription)

        // The success value is ignored, so any emitted response counts as a successful report.
        mDisposable = mApiService.reportAbuse(prefs.sessionToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { _ ->
                            hideProgressBar()
                            val intentData = Intent().also {
                                it.putExtra(ARG_ACTION, OPEN_ONBOARD)
                            }
                            // RESULT_OK with OPEN_ONBOARD tells the caller to continue to
                            // onboarding.
                            setResult(Activity.RESULT_OK, intentData)
                            finish()
                        },
                        { error ->
                            hideProgressBar()
                            // An HTTP error carries a response body from the server;
                            // ApiError.parse receives that body text (null when there is none)
                            // together with the exception message.
                            if (error is HttpException) {
                                val responseBody = error.response().errorBody()
                                val apiError = ApiError.parse(responseBody?.string(), error.message.toString())
                                showAlertDialog(apiError.error, true, false)
                            } else {
                                // Other failures, such as network errors, have no body, so the
                                // throwable's own message is shown; toString turns a null message
                                // into the text "null".
                                showAlertDialog(error.message.toString(), true, false)
                            }
                        }

                )

    }

    @OnClick(R.id.textView_change_password)
    fun changePassword() {

        val progressDescription = getString(R.string.requesting_temporary_password)
        showProgressBar(progressDescription)

        // Follows the same flow as sendReportRequest, but the result carries OPEN_PASSWORD_FORM,
        // so the caller opens the password form.
        mDisposable = mApiService.getTemporaryPassword(prefs.sessionToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { _ ->
                            hideProgressBar()
                            val intentData = Intent().also {
                                it.putExtra(ARG_ACTION, OPEN_PASSWORD_FORM)
                            }
                            setResult(Activity.RESULT_OK, intentData)
                            finish()
                        },
                        { error ->
                            hideProgressBar()
                            if (error is HttpException) {
                                val responseBody = error.response().errorBody()
                                val apiError = ApiError.parse(responseBody?.string(), error.message.toString())
                                showAlertDialog(apiError.error, true, false)
                            } else {
                                showAlertDialog(error.message.toString(), true, false)
                            }
                        }

                )

    }

    // show progressbar dialog
    private fun showProgressBar(progressDescription: String) {
        val alertDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_progress_layout, null)
        // A new dialog is built on every call and replaces the field, so hideProgressBar dismisses
        // only the most recent one.
        mProgressDialog = AlertDialog.Builder(this).create()
        mProgressDialog.setView(alertDialogView)
        val textViewMessage: TextView = alertDialogView.findViewById(R.id.textView_message)
        textViewMessage.text = progressDescription
        // Back presses and outside taps cannot close it, so it closes only when a request callback
        // calls hideProgressBar.
        mProgressDialog.setCancelable(false)
        mProgressDialog.show()
    }

    // hide progressbar dialog
    private fun hideProgressBar() {
        mProgressDialog.dismiss()
    }

    // show a dialog with icon and message
    private fun showAlertDialog(message: String, showIcon: Boolean, isSuccess: Boolean) {
        val alertDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_general_layout, null)
        val alertDialog = AlertDialog.Builder(this).create().also {
            it.setView(alertDialogView)
        }

        val imageViewDialog: ImageView = alertDialogView.findViewById(R.id.imageView_icon)
        val textViewDescription: TextView = alertDialogView.findViewById(R.id.textView_description)

        // determine if we have to show the icon
        if (showIcon) {
            // check if this is a success dialog
            if (isSuccess) {
                imageViewDialog.setImageResource(R.drawable.ic_success)
            } else {
                imageViewDialog.setImageResource(R.drawable.ic_error)
            }
        } else {
            // hide the icon
            imageViewDialog.visibility = View.GONE
        }

        // apply the description
        textViewDescription.text = message

        // wire the accept button
        val textViewAccept: TextView = alertDialogView.findViewById(R.id.textView_accept)
        // Accept only closes the dialog; the activity stays open so the user can press either
        // option again.
        textViewAccept.setOnClickListener { alertDialog.dismiss() }

        // show the alert
        alertDialog.show()

    }
}
