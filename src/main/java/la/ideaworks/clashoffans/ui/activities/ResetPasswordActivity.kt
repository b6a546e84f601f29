/*
 * Collects an email, checks it locally and asks the backend to send a validation code for
 * resetting the password. onCreate binds the views with ButterKnife, adds a watcher that clears
 * the field error while typing, and sets up slide transitions. The send button runs isValidData,
 * then shows a non-cancelable progress dialog while the RxJava request runs on the io scheduler.
 * Success returns RESULT_OK and finishes the screen; failure shows an error dialog. The
 * subscription is kept in mDisposable so onDestroy can dispose it.
 */
package la.ideaworks.clashoffans.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.regex.Matcher
import java.util.regex.Pattern

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.util.ApiService

import retrofit2.HttpException

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class ResetPasswordActivity : AppCompatActivity() {

    @BindView(R.id.textInputEditText_email)
    lateinit var mEdtEmail: EditText
    @BindView(R.id.textInputLayout_email)
    lateinit var mTilEmail:TextInputLayout

    /**
     * Created lazily, so the service is only built on the first send.
     */
    private val mApiService by lazy { ApiService.create() }
    /**
     * Assigned only by showProgressBar, which builds a new dialog on each call; calling
     * hideProgressBar before any showProgressBar would throw UninitializedPropertyAccessException.
     */
    private lateinit var mProgressDialog: AlertDialog
    /**
     * Null until the first send; disposing it in onDestroy stops the callbacks, so hideProgressBar
     * and finish are not run after the activity is destroyed.
     */
    private var mDisposable: Disposable? = null

    /**
     * Wrapping the base context lets Calligraphy apply its fonts to the views this activity
     * inflates.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)
        ButterKnife.bind(this)

        this.mEdtEmail.addTextChangedListener(this.getUserEmailChangeListener())

        setupWindowAnimations()
    }

    override fun onDestroy() {
        super.onDestroy()
        this.mDisposable?.dispose()
    }

    /**
     * The enter transition slides in from the right and the exit transition slides out to the
     * left; the navigation bar background is excluded so it stays still; the integer resource is
     * converted to Long because Transition durations are longs.
     */
    private fun setupWindowAnimations() {
        val slide = Slide().apply {
            duration = resources.getInteger(R.integer.anim_duration_long).toLong()
            slideEdge = Gravity.RIGHT
            excludeTarget(android.R.id.navigationBarBackground, true)
        }
        val slideReverse = Slide().apply {
            duration = resources.getInteger(R.integer.anim_duration_long).toLong()
            slideEdge = Gravity.LEFT
            excludeTarget(android.R.id.navigationBarBackground, true)
        }

        window.enterTransition = slide
        window.exitTransition = slideReverse
    }

    private fun validateEmailAddress(emailStr: String): Boolean {
        val matcher: Matcher
        var response = false
        val EMAIL_ADDRESS_PATTERN = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE)
        matcher = EMAIL_ADDRESS_PATTERN.matcher(emailStr)
        if(matcher.find()) {
            response = true
        }

        return response
    }

    /**
     * setCancelable(false) keeps the back button from dismissing the dialog while the request is
     * running; only hideProgressBar closes it.
     */
    private fun showProgressBar(message: String) {
        val dialogInflater=  LayoutInflater.from(this)
        val view = dialogInflater.inflate(R.layout.dialog_progress_layout, null)
        this.mProgressDialog = AlertDialog.Builder(this).create()
        this.mProgressDialog.setView(view)

        val cvMessage = view.findViewById<TextView>(R.id.textView_message)
        cvMessage.text = message

        this.mProgressDialog.setCancelable(false)
        this.mProgressDialog.show()
    }

    private fun hideProgressBar() {
        this.mProgressDialog.dismiss()
    }


    @OnClick(R.id.btn_send)
    fun sendRequestCode() {

        if(this.isValidData()) {

            val progressMessage =  getString(R.string.sending_code_in_progress)
            this.showProgressBar(progressMessage)

            // The request runs on the io scheduler and its results arrive on the main thread, so
            // the callbacks can touch dialogs and finish the activity.
            this.mDisposable = this.mApiService.requestValidationCode(mEdtEmail.text.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { result ->
                                this.hideProgressBar()
                                // Only the result code is returned; no data intent is set and the
                                // response value is not read.
                                setResult(Activity.RESULT_OK)
                                finish()
                            },
                            { error ->
                                this.hideProgressBar()
                                // For HTTP errors the error body is read as a string, which is
                                // null when there is no body, and handed with the exception
                                // message to ApiError.parse; any other throwable shows its own
                                // message.
                                if (error is HttpException) {
                                    val body = error.response().errorBody()
                                    val stringError = body?.string()
                                    val errorResponse = ApiError.parse(stringError, error.message.toString())
                                    this.showAlertDialog(errorResponse.error, true, false)
                                }
                                else {
                                    showAlertDialog(error.message.toString(), true, false)
                                }
                            }
                    )

        }
    }

    /**
     * The empty check comes before the format check, so an empty field gets the no_email_typed
     * error rather than bad_email; this method never clears errors, which is left to the text
     * watcher.
     */
    private fun isValidData():Boolean {
        var response = false
        if(mEdtEmail.text.toString() == "" ) {
            this.mTilEmail.error = getString(R.string.no_email_typed)
            this.mTilEmail.isErrorEnabled = true
        }
        else if(!this.validateEmailAddress(mEdtEmail.text.toString())) {
            this.mTilEmail.error = getString(R.string.bad_email)
            this.mTilEmail.isErrorEnabled = true
        }
        else {
            response = true
        }

        return response
    }

    /**
     * With showIcon false the image is hidden; otherwise isSuccess picks the success or error
     * drawable. This activity only calls it with true and false, so the error icon is shown.
     */
    private fun showAlertDialog(message:String, showIcon: Boolean, isSuccess: Boolean) {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_general_layout, null)
        val dialog = AlertDialog.Builder(this).create()
        dialog.setView(view)

        val ivImage = view.findViewById<ImageView>(R.id.imageView_icon)
        val tvDescription = view.findViewById<TextView>(R.id.textView_description)

        if(showIcon) {
            if(isSuccess){
                ivImage.setImageResource(R.drawable.ic_success)
            }
            else {
                ivImage.setImageResource(R.drawable.ic_error)
            }
        }
        else {
            ivImage.visibility = View.GONE
        }

        tvDescription.text = message

        // The !! throws if the inflated layout has no textView_accept.
        val tvAccept = view.findViewById<TextView>(R.id.textView_accept)!!
        tvAccept.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }

        })

        dialog.show()
    }


    // Clears the email error as soon as the user types something
    private fun getUserEmailChangeListener():TextWatcher {
        return (object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Errors are only cleared when the new text is non-empty, so deleting all the text
                // leaves any current error state as it was.
                if(s != null && s.isNotEmpty()) {
                    mTilEmail.error = ""
                    mTilEmail.isErrorEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    companion object {
        const val RESTORE_PASSWORD_REQUEST_CODE = 556
        /**
         * Builds an explicit intent for this activity with no extras.
         */
        fun getIntent(context: Context)= Intent(context,ResetPasswordActivity::class.java)
    }

}
