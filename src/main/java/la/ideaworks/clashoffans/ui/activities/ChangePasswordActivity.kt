/*
 * Lets a signed-in user change their password: three text fields are checked locally, then sent
 * with the stored session token to the API, and the outcome is shown in a dialog. ButterKnife
 * binds the fields and click handlers in onCreate, so no bound view may be touched before that
 * call. Each field's text watcher clears that field's error once it holds text, undoing what
 * isValidData set. A non-cancelable progress dialog is shown before the request and dismissed in
 * both the success and error callbacks. The request's subscription is kept so onDestroy can
 * dispose it.
 */
package la.ideaworks.clashoffans.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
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

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs

import retrofit2.HttpException

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class ChangePasswordActivity: AppCompatActivity() {

    @BindView(R.id.textInputLayout_current_password)
    lateinit var mTilCurrentPassword: TextInputLayout

    @BindView(R.id.textInputEditText_current_password)
    lateinit var mEdtCurrentPassword: EditText

    @BindView(R.id.textInputLayout_new_password)
    lateinit var mTilNewPassword: TextInputLayout

    @BindView(R.id.textInputEditText_new_password)
    lateinit var mEdtNewPassword: EditText

    @BindView(R.id.textInputLayout_password_confirmation)
    lateinit var mTilPasswordConfirmation: TextInputLayout

    @BindView(R.id.textInputEditText_password_confirmation)
    lateinit var mEdtPasswordConfirmation: EditText

    /**
     * Set by updatePassword and disposed in onDestroy, so the callbacks of a pending request do
     * not run against a destroyed activity.
     */
    private var mDisposable: Disposable? = null

    /**
     * Built on first use, which is the first save that passes validation.
     */
    private val mApiService: ApiService by lazy {
        ApiService.create()
    }

    /**
     * Assigned only by showProgressBar; hideProgressBar relies on it, and reading it before any
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var mProgressDialog: AlertDialog

    /**
     * Wraps the base context with Calligraphy so views inflated by this activity get its font
     * handling.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        ButterKnife.bind(this)

        // One watcher per field, each clearing only its own TextInputLayout's error.
        mEdtCurrentPassword.addTextChangedListener(getCurrentPasswordChangeListener())
        mEdtNewPassword.addTextChangedListener(getNewPasswordChangeListener())
        mEdtPasswordConfirmation.addTextChangedListener(getPasswordConfirmationChangeListener())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null-safe because no request may have been made.
        mDisposable?.dispose()
    }

    @OnClick(R.id.imageView_close)
    fun closeActivity() = finish()

    @OnClick(R.id.btn_save)
    fun updatePassword() {
        // isValidData flags the first failing field itself, so an invalid form just returns with
        // nothing sent.
        if (isValidData()) {
            val message = getString(R.string.updating_your_password)
            showProgressBar(message)

            // The call runs on the IO scheduler and the callbacks on the main thread, which the
            // dialog and setText calls in both callbacks need.
            mDisposable = mApiService.updatePassword(
                    prefs.sessionToken,
                    mEdtCurrentPassword.text.toString(),
                    mEdtNewPassword.text.toString(),
                    mEdtPasswordConfirmation.text.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {result ->
                                hideProgressBar()
                                // The response carries a new token, which is stored so later
                                // requests use it.
                                prefs.sessionToken = result.authenticationToken
                                showAlertDialog(getString(R.string.password_updated),
                                        true,
                                        true)
                                // Clearing the fields does not re-raise errors, because the
                                // watchers act only on non-empty text.
                                mEdtCurrentPassword.setText("")
                                mEdtNewPassword.setText("")
                                mEdtPasswordConfirmation.setText("")
                            },
                            {error ->
                                hideProgressBar()
                                // For HTTP errors the error body is handed to ApiError.parse along
                                // with the exception message, and the parsed error text is shown.
                                if (error is HttpException){
                                    val responseBody = error.response().errorBody()?.string()
                                    val apiError = ApiError.parse(responseBody, error.message.toString())
                                    showAlertDialog(apiError.error,
                                            true,
                                            false)
                                }
                                else {
                                    // Any other failure shows the throwable's own message.
                                    showAlertDialog(error.message.toString(),
                                            true,
                                            false)
                                }
                            }
                    )

        }
    }

    private fun getCurrentPasswordChangeListener() = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?,
                                       start: Int,
                                       count: Int,
                                       after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Only non-empty text clears the error; emptying the field leaves the current error
            // state alone until the next save.
            if (!s.isNullOrEmpty()) {
                mTilCurrentPassword.error = ""
                mTilCurrentPassword.isErrorEnabled = false
            }
        }
    }

    private fun getNewPasswordChangeListener() = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?,
                                       start: Int,
                                       count: Int,
                                       after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (!s.isNullOrEmpty()) {
                mTilNewPassword.error = ""
                mTilNewPassword.isErrorEnabled = false
            }
        }
    }

    private fun getPasswordConfirmationChangeListener() = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?,
                                       start: Int,
                                       count: Int,
                                       after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (!s.isNullOrEmpty()) {
                mTilPasswordConfirmation.error = ""
                mTilPasswordConfirmation.isErrorEnabled = false
            }
        }
    }

    /**
     * The when checks stop at the first match, so only one field is flagged per tap. For example,
     * with both the current and new fields empty, only the current-password field gets an error.
     * valid becomes true only in the else branch.
     */
    private fun isValidData(): Boolean {
        var valid = false

        when {
            mEdtCurrentPassword.text.toString() == "" -> {
                mTilCurrentPassword.error = getString(R.string.no_current_password_typed)
                mTilCurrentPassword.isErrorEnabled = true
            }
            mEdtNewPassword.text.toString() == "" -> {
                mTilNewPassword.error = getString(R.string.no_new_password_typed)
                mTilNewPassword.isErrorEnabled = true
            }
            mEdtPasswordConfirmation.text.toString() == "" -> {
                mTilPasswordConfirmation.error = getString(R.string.no_password_confirmation_typed)
                mTilPasswordConfirmation.isErrorEnabled = true
            }
            // compareTo is zero only for equal strings, so new "abc" with confirmation "abd" flags
            // a mismatch on the confirmation field.
            mEdtPasswordConfirmation.text.toString().compareTo(mEdtNewPassword.text.toString()) != 0 -> {
                mTilPasswordConfirmation.error = getString(R.string.no_password_match)
                mTilPasswordConfirmation.isErrorEnabled = true
            }
            else -> {
                valid = true
            }
        }

        return valid
    }
    
    /**
     * Builds a one-off dialog from the general layout. showIcon false hides the icon entirely;
     * otherwise isSuccess picks the success or error drawable. The accept text dismisses it.
     */
    fun showAlertDialog(message: String, showIcon: Boolean, isSuccess: Boolean) {
        val viewGroup = LayoutInflater.from(this).inflate(R.layout.dialog_general_layout,
                null)

        val dialog = AlertDialog.Builder(this).create()

        dialog.setView(viewGroup)

        val imgwrIcon = viewGroup.findViewById<ImageView>(R.id.imageView_icon)
        val txvwDescription = viewGroup.findViewById<TextView>(R.id.textView_description)

        if (showIcon) {
            if (isSuccess) {
                imgwrIcon.setImageResource(R.drawable.ic_success)
            } else {
                imgwrIcon.setImageResource(R.drawable.ic_error)
            }
        } else {
            imgwrIcon.visibility = View.GONE
        }

        txvwDescription.text = message

        viewGroup.findViewById<TextView>(R.id.textView_accept).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    fun showProgressBar(message: String) {
        val viewGroup = LayoutInflater.from(this).inflate(R.layout.dialog_progress_layout, null)

        // A new dialog is created on every call and replaces the one stored in the field.
        mProgressDialog = AlertDialog.Builder(this).create()
        mProgressDialog.setView(viewGroup)
        val txvwMessage =
                viewGroup.findViewById<TextView>(R.id.textView_message)

        txvwMessage.text = message

        // Back and outside taps cannot dismiss it, so it stays until hideProgressBar runs from a
        // request callback.
        mProgressDialog.setCancelable(false)

        mProgressDialog.show()
    }

    fun hideProgressBar() {
        mProgressDialog.dismiss()
    }

    companion object {
        /**
         * Builds the explicit intent that callers use to open this screen.
         */
        fun getIntent(context: Context) = Intent(context, ChangePasswordActivity::class.java)
    }
}
