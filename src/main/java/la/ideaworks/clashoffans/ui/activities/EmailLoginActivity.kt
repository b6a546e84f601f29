/*
 * Collects an email and password, checks them locally, and sends them to the login endpoint on an
 * IO thread, handling the reply on the main thread. Local checks put error text on the two
 * TextInputLayouts, and text watchers clear that error once a field gets input again. The activity
 * never opens the next screen itself: it finishes with RESULT_OK and an action extra (onboard,
 * locked account or forgot password) for the calling activity to act on. A non-cancelable progress
 * dialog covers the request and is dismissed on both success and error, and the request's
 * Disposable is disposed in onDestroy.
 */
package la.ideaworks.clashoffans.ui.activities

import android.annotation.SuppressLint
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

import java.util.regex.Pattern

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.model.User
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs

import retrofit2.HttpException

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class EmailLoginActivity : AppCompatActivity() {

    @BindView(R.id.textInputLayout_email)
    lateinit var mTilEmail: TextInputLayout
    @BindView(R.id.textInputEditText_email)
    lateinit var mEdtEmail: EditText
    @BindView(R.id.textInputLayout_password)
    lateinit var mTilPassword: TextInputLayout
    @BindView(R.id.textInputEditText_password)
    lateinit var mEdtPassword: EditText

    /**
     * Assigned anew by showProgressBar on each submit; hideProgressBar must only run after
     * showProgressBar, or the lateinit access throws.
     */
    private lateinit var mProgressDialog: AlertDialog
    /**
     * Holds only the latest login request; a second submit replaces the reference, so only that
     * one is disposed in onDestroy.
     */
    private var mDisposable: Disposable? = null

    /**
     * Built on first use, then reused for every login attempt in this activity.
     */
    private val mApiService: ApiService by lazy {
        ApiService.create()
    }

    companion object {
        fun getIntent(context: Context) = Intent(context, EmailLoginActivity::class.java)
        /**
         * These go in the ARG_ACTION extra of the result intent; the caller must read that extra
         * to pick the next step, since every setResult here passes RESULT_OK.
         */
        const val ONBOARD_RESULT_CODE: Int = 1
        const val LOCK_RESULT_CODE: Int = 2
        const val FORGOT_PASSWORD_RESULT_CODE: Int = 3
        const val ARG_ACTION: String = "action"
        const val ARG_MESSAGE: String = "message"
        const val EMAIL_LOGIN_REQUEST_CODE: Int = 226
    }

    /**
     * Wraps the base context so Calligraphy can apply its fonts to views inflated in this
     * activity.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_login)
        // Binding must run before the listeners are attached, since the bound lateinit fields are
        // only set by ButterKnife.bind.
        ButterKnife.bind(this)
        setupWindowAnimations()

        mEdtEmail.addTextChangedListener(getEmailChangeListener())
        mEdtPassword.addTextChangedListener(getPasswordChangeListener())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending login from calling back into a destroyed activity and touching its views
        // or dialogs.
        mDisposable?.dispose()
    }

    /**
     * Both slides use the same long duration; enter comes from the right edge, exit leaves to the
     * left, and the navigation bar background is excluded so it stays still.
     */
    private fun setupWindowAnimations() {
        val enterTransition = Slide()
        enterTransition.duration = resources.getInteger(R.integer.anim_duration_long)
                .toLong()
        enterTransition.slideEdge = Gravity.RIGHT
        enterTransition.excludeTarget(android.R.id.navigationBarBackground, true)

        val exitTransition = Slide()
        exitTransition.duration = resources.getInteger(R.integer.anim_duration_long)
                .toLong()
        exitTransition.slideEdge = Gravity.LEFT
        exitTransition.excludeTarget(android.R.id.navigationBarBackground, true)

        window.enterTransition = enterTransition
        window.exitTransition = exitTransition
    }

    private fun getEmailChangeListener(): TextWatcher {
        return object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Clears the error as soon as the field has any text; emptying the field does not
                // bring the error back until the next submit check.
                if ((s != null) && (s.isNotEmpty())) {
                    mTilEmail.error = ""
                    mTilEmail.isErrorEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        }
    }

    private fun getPasswordChangeListener(): TextWatcher {
        return object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Same rule as the email watcher, applied to the password layout.
                if ((s != null) && (s.isNotEmpty())) {
                    mTilPassword.error = ""
                    mTilPassword.isErrorEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        }
    }

    private fun validateEmailAddress(emailStr: String): Boolean {
        val VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
        val matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(emailStr);
        return matcher.find();
    }

    private fun isValidData(): Boolean {
        var isDataValid = true

        // The empty check comes first so an empty field shows the missing-email message rather
        // than the bad-format one.
        if (mEdtEmail.text.toString() == "") {

            mTilEmail.error = getString(R.string.no_email_typed)
            mTilEmail.isErrorEnabled = true
            isDataValid = false

        } else {

            if (validateEmailAddress(mEdtEmail.text.toString())) isDataValid = true

            else {
                mTilEmail.error = getString(R.string.bad_email)
                mTilEmail.isErrorEnabled = true
                isDataValid = false
            }
        }

        // Checked even when the email failed, so both errors can show at once; only emptiness is
        // checked, not length or content.
        if (mEdtPassword.text.toString() == "") {

            mTilPassword.error = getString(R.string.no_password_typed)
            mTilPassword.isErrorEnabled = true
            isDataValid = false
        }
        return isDataValid
    }

    @OnClick(R.id.btn_login)
    fun submitUserForm() {

        // Nothing is sent unless both fields pass, and the errors set by isValidData stay visible
        // until the user types.
        if (isValidData()) {

            val message = getString(R.string.login_in_progress)
            showProgressBar(message)

            val user = User()
            user.email = mEdtEmail.text.toString()
            user.password = mEdtPassword.text.toString()

            // The request runs on an IO thread; results come back on the main thread because they
            // touch views, prefs and the dialog.
            mDisposable = mApiService.doLogin(user)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        prefs.userUuid = result.uid
                        prefs.userName = result.userName
                        prefs.email = result.email
                        prefs.sessionToken = result.authenticationToken
                        // Session values are saved to prefs before finishing, so the caller can
                        // read them when it handles the onboard action.
                        hideProgressBar()

                        setResult(Activity.RESULT_OK, Intent().putExtra(ARG_ACTION, ONBOARD_RESULT_CODE))
                        finish()
                    },
                            { error ->
                                hideProgressBar()
                                // HTTP errors carry a body that ApiError.parse turns into a
                                // message, with the exception message passed as the second
                                // argument; other failures, such as no network, show the
                                // throwable's own message.
                                if (error is HttpException) {
                                    val body = error.response().errorBody()
                                    val message = body?.string()
                                    val errorModel = ApiError.parse(message, error.message.toString())

                                    // Status 423 shows no alert: the typed email is saved and the
                                    // activity returns the lock action with the server's message
                                    // for the caller to show.
                                    if (error.response().code() == 423) {

                                        prefs.email = mEdtEmail.text.toString()
                                        setResult(Activity.RESULT_OK,
                                                Intent().putExtra(ARG_ACTION, LOCK_RESULT_CODE).putExtra(ARG_MESSAGE, errorModel.error))
                                        finish()

                                    } else showAlertDialog(errorModel.error, true, false)

                                } else showAlertDialog(error.message.toString(), true, false)
                            })
        }
    }

    /**
     * showIcon false hides the image entirely, and isSuccess picks between the success and error
     * icons; every call here passes true and false, so the error icon appears.
     */
    private fun showAlertDialog(message: String, showIcon: Boolean, isSuccess: Boolean) {

        val layoutInflater = LayoutInflater.from(this)
        val dialogView = layoutInflater.inflate(R.layout.dialog_general_layout, null)

        val alertDialog = android.support.v7.app.AlertDialog.Builder(this)
                .create()
        alertDialog.setView(dialogView)

        val imageViewResult = dialogView.findViewById<ImageView>(R.id.imageView_icon)
        val textViewDescription = dialogView.findViewById<TextView>(R.id.textView_description)

        if (showIcon) {
            if (isSuccess) {
                imageViewResult.setImageResource(R.drawable.ic_success)
            } else {
                imageViewResult.setImageResource(R.drawable.ic_error)
            }
        } else imageViewResult.visibility = View.GONE

        textViewDescription.text = message

        val textViewButton = dialogView.findViewById<View>(R.id.textView_accept) as TextView
        // The accept text only dismisses; the dialog keeps the default cancelable setting, so back
        // or an outside touch also closes it.
        textViewButton.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    private fun hideProgressBar() {
        mProgressDialog.dismiss()
    }

    /**
     * A new dialog is built on each call and stored in mProgressDialog, replacing any earlier
     * reference.
     */
    private fun showProgressBar(message: String) {
        val layoutInflater = LayoutInflater.from(this)
        val dialogView = layoutInflater.inflate(R.layout.dialog_progress_layout, null)
        mProgressDialog = android.support.v7.app.AlertDialog.Builder(this)
                .create()
        mProgressDialog.setView(dialogView)

        val textViewMessage = dialogView.findViewById<TextView>(R.id.textView_message)
        textViewMessage.text = message

        // Not cancelable, so the user can't dismiss it during the request; only hideProgressBar
        // closes it.
        mProgressDialog.setCancelable(false)
        mProgressDialog.show()
    }

    @OnClick(R.id.linearLayout_main_back)
    fun returnLogin() {
        // Leaves through the normal back handling, which sets no ARG_ACTION extra.
        onBackPressed()
    }

    @SuppressLint("RestrictedApi")
    @OnClick(R.id.text_view_forget_password)
    fun openResetPasswordActivity() {
        // Does not open the reset screen itself; it returns the forgot-password action so the
        // caller does.
        setResult(Activity.RESULT_OK, Intent().putExtra(ARG_ACTION, FORGOT_PASSWORD_RESULT_CODE))
        finish()
    }
}
