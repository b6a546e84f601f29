/*
 * Collects a user name, email, password and password confirmation, checks them, and passes them on
 * to the country selection screen. onCreate binds the views and then attaches one TextWatcher per
 * field; each watcher clears its field's error once text is typed. The continue button runs
 * isValidData, which marks every failing field. If all fields pass, it packs the text into a User
 * and starts CountrySelectionActivity for a result. A RESULT_OK from that screen is passed up to
 * this activity's caller, and this screen closes.
 */
package la.ideaworks.clashoffans.ui.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.transition.Slide
import android.view.Gravity
import android.widget.EditText
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import java.util.regex.Pattern
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.User
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class RegisterActivity : AppCompatActivity() {

    /**
     * Each TextInputLayout shows the error message for the EditText it wraps, and the validation
     * methods below write to it.
     */
    @BindView(R.id.textInputLayout_user_name)
    lateinit var mTilUserName: TextInputLayout

    @BindView(R.id.textInputLayout_email)
    lateinit var mTilEmail: TextInputLayout

    @BindView(R.id.textInputLayout_password)
    lateinit var mTilPassword: TextInputLayout

    @BindView(R.id.textInputLayout_password_confirmation)
    lateinit var mTilPasswordConfirmation: TextInputLayout

    @BindView(R.id.textInputEditText_user_name)
    lateinit var mEdtUserName: EditText

    @BindView(R.id.textInputEditText_email)
    lateinit var mEdtEmail: EditText

    @BindView(R.id.textInputEditText_password)
    lateinit var mEdtPassword: EditText

    @BindView(R.id.textInputEditText_password_confirmation)
    lateinit var mEdtPasswordConfirmation: EditText

    /**
     * Wrapping the base context before it is attached lets Calligraphy apply its font settings to
     * the views this activity inflates.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        // Binding must follow setContentView and come before any use of the lateinit view fields;
        // touching a field earlier throws UninitializedPropertyAccessException.
        ButterKnife.bind(this)

        mEdtUserName.addTextChangedListener(getUserNameChangeListener())
        mEdtEmail.addTextChangedListener(getEmailChangeListener())
        mEdtPassword.addTextChangedListener(getPasswordChangeListener())
        mEdtPasswordConfirmation.addTextChangedListener(getPasswordConfirmationChangeListener())

        setupWindowAnimations()
    }

    /**
     * The screen slides in from the right edge and leaves toward the left. The navigation bar
     * background is excluded so it stays still. The duration resource is an Int and is widened to
     * the Long that Transition.duration expects.
     */
    private fun setupWindowAnimations() {
        val enterTransition = Slide()
        enterTransition.duration = resources.getInteger(R.integer.anim_duration_long).toLong()

        enterTransition.excludeTarget(android.R.id.navigationBarBackground, true)
        enterTransition.slideEdge = Gravity.RIGHT
        val exitTransition = Slide()
        exitTransition.duration = resources.getInteger(R.integer.anim_duration_long).toLong()

        exitTransition.excludeTarget(android.R.id.navigationBarBackground, true)
        exitTransition.slideEdge = Gravity.LEFT
        window.enterTransition = enterTransition
        window.exitTransition = exitTransition
    }

    @SuppressLint("RestrictedApi")
    @OnClick(R.id.btn_continue)
    fun openCountrySelectionActivity() {
        // When validation fails nothing is started, because isValidData has already put the error
        // messages on screen.
        if (isValidData()) {
            // Create data holder object based on the activity input ---------------------------------
            val userInputData = User()
            userInputData.userName = mEdtUserName.text.toString()
            userInputData.email = mEdtEmail.text.toString()
            userInputData.password = mEdtPassword.text.toString()
            userInputData.passwordConfirmation = mEdtPasswordConfirmation.text.toString()
            // ----------------------------------------------------------------------------------------

            // Open the country select activity passing the input data --------------------------------
            val bundle = ActivityOptions.makeSceneTransitionAnimation(this@RegisterActivity).toBundle()
            // onActivityResult checks for this same request code. The scene-transition bundle
            // plays the window transitions set up in setupWindowAnimations.
            startActivityForResult(CountrySelectionActivity.getIntent(this@RegisterActivity, userInputData), CountrySelectionActivity.COUNTRY_SELECTION_REQUEST_CODE, bundle)
            // ----------------------------------------------------------------------------------------
        }
    }

    /**
     * Runs every check instead of returning at the first failure, so all errors appear at once.
     * For example, an empty name plus "abc" as the email sets both the name error and the
     * bad-email error. Empty means exactly "", so a value of only spaces counts as typed. The
     * password mismatch check is an exact, case-sensitive comparison: "Secret" against "secret"
     * fails. Errors set here are not cleared here; only the text watchers clear them.
     */
    private fun isValidData(): Boolean {
        var valid = true

        if (mEdtUserName.text.toString() == "") {
            mTilUserName.error = getString(R.string.no_user_name_typed)
            mTilUserName.isErrorEnabled = true
            valid = false
        }

        if (mEdtEmail.text.toString() == "") {
            mTilEmail.error = getString(R.string.no_email_typed)
            mTilEmail.isErrorEnabled = true
            valid = false
        } else if (!validateEmailAddress(mEdtEmail.text.toString())) {
            mTilEmail.error = getString(R.string.bad_email)
            mTilEmail.isErrorEnabled = true
            valid = false
        }

        // The confirmation is only checked once a password has been typed
        if (mEdtPassword.text.toString() == "") {
            mTilPassword.error = getString(R.string.no_password_typed)
            mTilPassword.isErrorEnabled = true
            valid = false
        } else if (mEdtPasswordConfirmation.text.toString() == "") {
            mTilPasswordConfirmation.error = getString(R.string.no_password_confirmation_typed)
            mTilPasswordConfirmation.isErrorEnabled = true
            valid = false
        } else if (mEdtPasswordConfirmation.text.toString().compareTo(mEdtPassword.text.toString()) != 0) {
            mTilPasswordConfirmation.error = getString(R.string.no_password_match)
            mTilPasswordConfirmation.isErrorEnabled = true
            valid = false
        }

        return valid
    }

    private fun validateEmailAddress(emailStr: String): Boolean {
        val matcher = Pattern.compile(VALID_EMAIL_ADDRESS_REGEX, Pattern.CASE_INSENSITIVE).matcher(emailStr)
        return matcher.find()
    }

    /**
     * The error is cleared as soon as the field holds at least one character. Erasing the field
     * back to empty does not bring the error back; only the next press of the continue button
     * shows it again.
     */
    private fun getUserNameChangeListener(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s : CharSequence?, start : Int, count : Int, after : Int) {}
            override fun onTextChanged(s : CharSequence?, start : Int, before : Int, count : Int) {
                if (s != null && s.length != 0) {
                    mTilUserName.error = ""
                    mTilUserName.isErrorEnabled = false
                }
            }
            override fun afterTextChanged(s : Editable?) {}
        }
    }

    /**
     * Same clearing rule as the user name watcher, here for the email field.
     */
    private fun getEmailChangeListener(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s : CharSequence?, start : Int, count : Int, after : Int) {}
            override fun onTextChanged(s : CharSequence?, start : Int, before : Int, count : Int) {
                if (s != null && s.length != 0) {
                    mTilEmail.error = ""
                    mTilEmail.isErrorEnabled = false
                }
            }
            override fun afterTextChanged(s : Editable?) {}
        }
    }

    /**
     * Same clearing rule, for the password field.
     */
    private fun getPasswordChangeListener(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s : CharSequence?, start : Int, count : Int, after : Int) {}
            override fun onTextChanged(s : CharSequence?, start : Int, before : Int, count : Int) {
                if (s != null && s.length != 0) {
                    mTilPassword.error = ""
                    mTilPassword.isErrorEnabled = false
                }
            }
            override fun afterTextChanged(s : Editable?) {}
        }
    }

    /**
     * Same clearing rule, for the confirmation field, which isValidData marks both when it is
     * empty and when it does not match.
     */
    private fun getPasswordConfirmationChangeListener(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s : CharSequence?, start : Int, count : Int, after : Int) {}
            override fun onTextChanged(s : CharSequence?, start : Int, before : Int, count : Int) {
                if (s != null && s.length != 0) {
                    mTilPasswordConfirmation.error = ""
                    mTilPasswordConfirmation.isErrorEnabled = false
                }
            }
            override fun afterTextChanged(s : Editable?) {}
        }
    }

    /**
     * Goes back without setting a result, so a caller that started this screen for a result
     * receives the default RESULT_CANCELED.
     */
    @OnClick(R.id.text_view_login_here)
    fun returnLogin() {
        onBackPressed()
    }

    /**
     * Only RESULT_OK for the country selection request closes this screen and passes success
     * upward. Any other result leaves the user here with the typed data, free to change it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            CountrySelectionActivity.COUNTRY_SELECTION_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    companion object {
        /**
         * The local part allows letters, digits and . _ % + -, followed by @, a domain, a dot and
         * a 2 to 6 letter ending. The classes list only upper-case letters; lower-case input
         * matches because of the CASE_INSENSITIVE flag in validateEmailAddress.
         */
        private const val VALID_EMAIL_ADDRESS_REGEX = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}\$"

        /**
         * Request code published for activities that start this screen for a result and then check
         * it in their own onActivityResult.
         */
        const val REGISTER_REQUEST_CODE = 105

        /**
         * Builds an explicit intent with no extras, since this screen needs no input to start.
         */
        fun getIntent(context: Context) : Intent {
            return Intent(context, RegisterActivity::class.java)
        }
    }
}
