/*
 * Screen where a signed-in user changes their password. On open it shows a success dialog built
 * from the temporary_password_sent_to_email string. The confirm button checks the three fields in
 * order, then sends them with the stored session token through ApiService, doing the work on the
 * io scheduler and handling the result on the main thread. On success the returned user's name,
 * email and token replace the ones in prefs, and the screen finishes with RESULT_OK; on failure an
 * error dialog is shown. Text watchers clear a field's error once it holds text again.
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

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.model.User
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs

import retrofit2.HttpException

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class NewPasswordActivity : AppCompatActivity() {

    @BindView(R.id.textInputEditText_new_password)
    lateinit var mEdtNewPassword: EditText

    @BindView(R.id.textInputEditText_password_confirmation)
    lateinit var mEdtPasswordConfirmation: EditText

    @BindView(R.id.textInputEditText_current_password) lateinit var mEdtCurrentPassword: EditText

    @BindView(R.id.textInputLayout_new_password) lateinit var mTilNewPassword: TextInputLayout

    @BindView(R.id.textInputLayout_password_confirmation) lateinit var mTilPasswordConfirmation: TextInputLayout

    @BindView(R.id.textInputLayout_current_password) lateinit var mTilCurrentPassword: TextInputLayout

    /**
     * Assigned only in showProgressBar, so hideProgressBar must not run before it or the lateinit
     * access throws.
     */
    private lateinit var mProgressDialog: AlertDialog

    /**
     * Subscription of the update request, kept so onDestroy can cancel it and its callbacks do not
     * touch a destroyed activity.
     */
    private var mDisposable: Disposable? = null

    /**
     * Built on first use, which is the first confirm click that passes validation.
     */
    private val mApiService: ApiService by lazy {
        ApiService.create()
    }

    companion object {
        /**
         * Request code for callers that start this screen for a result; here only the result code
         * RESULT_OK is set.
         */
        const val NEW_PASSWORD_REQUEST_CODE = 487

        fun getIntent(context: Context): Intent {
            return Intent(context, NewPasswordActivity::class.java)
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // Calligraphy wraps the base context so views inflated by this activity get its font
        // handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_password)
        // Binding must come before the listeners are added, because the lateinit view fields are
        // filled here.
        ButterKnife.bind(this)

        mEdtCurrentPassword.addTextChangedListener(getCurrentPasswordChangeListener())
        mEdtNewPassword.addTextChangedListener(getNewPasswordChangeListener())
        mEdtPasswordConfirmation.addTextChangedListener(getPasswordConfirmationChangeListener())


        setupWindowAnimations()

        val description = getString(R.string.temporary_password_sent_to_email)
        // savedInstanceState is not checked, so this dialog appears again each time the activity
        // is recreated, for example after rotation.
        showAlertDialog(description, showIcon = true, isSuccess = true)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The safe call covers the case where no request was ever started.
        mDisposable?.dispose()
    }

    /**
     * Enter slides in from the right edge and exit slides out to the left; the navigation bar
     * background is excluded so it stays still.
     */
    private fun setupWindowAnimations() {
        val slide = Slide()
        slide.duration = resources.getInteger(R.integer.anim_duration_long).toLong()
        slide.excludeTarget(android.R.id.navigationBarBackground, true)
        slide.slideEdge = Gravity.RIGHT

        val slideLeft = Slide()
        slideLeft.duration = resources.getInteger(R.integer.anim_duration_long).toLong()
        slideLeft.excludeTarget(android.R.id.navigationBarBackground, true)
        slideLeft.slideEdge = Gravity.LEFT

        window.enterTransition = slide
        window.exitTransition = slideLeft
    }

    private fun showProgressBar(message: String) {
        val rootView = LayoutInflater.from(this).inflate(R.layout.dialog_progress_layout, null)
        mProgressDialog = AlertDialog.Builder(this).create()
        mProgressDialog.setView(rootView)

        val description = rootView.findViewById<TextView>(R.id.textView_message)
        description.text = message

        // Not cancelable, so only hideProgressBar, called from both subscribe callbacks, closes
        // it.
        mProgressDialog.setCancelable(false)
        mProgressDialog.show()
    }

    private fun hideProgressBar() {
        mProgressDialog.dismiss()
    }

    /**
     * isSuccess only picks the icon; with showIcon false the icon view is hidden whatever
     * isSuccess is.
     */
    fun showAlertDialog(message: String, showIcon: Boolean, isSuccess: Boolean) {
        val rootView = LayoutInflater.from(this@NewPasswordActivity).inflate(R.layout.dialog_general_layout, null)
        val dialog = AlertDialog.Builder(this@NewPasswordActivity).create()
        dialog.setView(rootView)

        val iconView = rootView.findViewById<ImageView>(R.id.imageView_icon)
        val descriptionView = rootView.findViewById<TextView>(R.id.textView_description)

        if (showIcon) {
            if (isSuccess) {
                iconView.setImageResource(R.drawable.ic_success)
            } else {
                iconView.setImageResource(R.drawable.ic_error)
            }
        } else {
            iconView.visibility = View.GONE
        }

        descriptionView.text = message

        val acceptButton = rootView.findViewById<TextView>(R.id.textView_accept)
        acceptButton.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    @OnClick(R.id.button_confirm)
    fun updatePassword() {
        // When validation fails, one field already shows its error and no request or progress
        // dialog is started.
        if(isValidData()) {
            val message = getString(R.string.updating_your_password)
            showProgressBar(message)

            // All three values go as typed, with no trimming, together with the current session
            // token.
            mDisposable = mApiService.updatePassword(prefs.sessionToken, mEdtCurrentPassword.text.toString(),
                    mEdtNewPassword.text.toString(), mEdtPasswordConfirmation.text.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ user: User ->
                        hideProgressBar()
                        prefs.userName = user.userName
                        prefs.email = user.email
                        // Later requests use this new token instead of the one just sent.
                        prefs.sessionToken = user.authenticationToken
                        setResult(Activity.RESULT_OK)
                        finish()
                    }, { error: Throwable ->
                        hideProgressBar()
                        if (error is HttpException) {
                            // The error body can be read only once; its text and the exception
                            // message go to ApiError.parse, and its error field becomes the dialog
                            // text.
                            val errorBody = error.response().errorBody()?.string()
                            val apiError = ApiError.parse(errorBody, error.message.toString())
                            showAlertDialog(apiError.error, true, false)
                        } else {
                            // Covers non-HTTP failures such as network errors, showing the
                            // exception message.
                            showAlertDialog(error.message.toString(), true, false)
                        }
                    })
        }
    }

    /**
     * Checks stop at the first failure, so at most one field gets an error per click; e.g. current
     * "a" and new empty sets the error on the new password layout and leaves confirmation
     * unchecked. Only exactly empty text fails, so a value of spaces passes.
     */
    private fun isValidData(): Boolean {
        var isValid = false

        if(mEdtCurrentPassword.text.toString() == "") {
            mTilCurrentPassword.error = getString(R.string.no_current_password_typed)
            mTilCurrentPassword.isErrorEnabled = true
        } else {
            if(mEdtNewPassword.text.toString() == ""){
                mTilNewPassword.error = getString(R.string.no_new_password_typed)
                mTilNewPassword.isErrorEnabled = true
            } else {
                if(mEdtPasswordConfirmation.text.toString() == ""){
                    mTilPasswordConfirmation.error = getString(R.string.no_password_confirmation_typed)
                    mTilPasswordConfirmation.isErrorEnabled = true
                } else {
                    // compareTo is zero only for identical strings, so "abc" against "abC" is a
                    // mismatch; its error goes on the confirmation layout, not the new password
                    // one.
                    if(mEdtPasswordConfirmation.text.toString().compareTo(mEdtNewPassword.text.toString()) != 0){
                        mTilPasswordConfirmation.error = getString(R.string.no_password_match)
                        mTilPasswordConfirmation.isErrorEnabled = true
                    } else {
                        isValid = true
                    }
                }
            }
        }

        return isValid
    }

    /**
     * The error clears only when text becomes non-empty; erasing the field again brings no error
     * back until the next confirm click.
     */
    private fun getCurrentPasswordChangeListener(): TextWatcher {
        return object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(s != null && s.isNotEmpty()) {
                    mTilCurrentPassword.error = ""
                    mTilCurrentPassword.isErrorEnabled = false
                }
            }

        }
    }

    private fun getNewPasswordChangeListener(): TextWatcher {
        return object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            /**
             * Same rule as the current password watcher, for the new password layout.
             */
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(s != null && s.isNotEmpty()) {
                    mTilNewPassword.error = ""
                    mTilNewPassword.isErrorEnabled = false
                }
            }

        }
    }

    private fun getPasswordConfirmationChangeListener(): TextWatcher {
        return object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            /**
             * Clears both the empty and the mismatch error, since both are set on this layout; the
             * match is only checked again on confirm.
             */
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(s != null && s.isNotEmpty()) {
                    mTilPasswordConfirmation.error = ""
                    mTilPasswordConfirmation.isErrorEnabled = false
                }
            }

        }
    }
}
