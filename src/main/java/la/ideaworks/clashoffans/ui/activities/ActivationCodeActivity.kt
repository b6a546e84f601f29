/*
 * Lets a user type a four-character account activation code, one character per box, and send it to
 * the API. Typing in a box moves focus to the next box and refreshes the hint text. A code carried
 * by the launching intent or a later intent is spread across the boxes, which fires the same
 * watchers. Submitting joins the boxes and calls the activation endpoint with the stored email on
 * an IO thread. It handles the reply on the main thread, saves the returned user details to prefs
 * and finishes with RESULT_OK. A resend link asks the API for a new code; both requests show a
 * blocking progress dialog and report failures in an alert.
 */
package la.ideaworks.clashoffans.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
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

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.ClashOfFans
import la.ideaworks.clashoffans.util.prefs

import retrofit2.HttpException

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class ActivationCodeActivity : AppCompatActivity() {

    /**
     * ButterKnife injects these views in onCreate, so nothing may read them before bind has run.
     */
    @BindView(R.id.editText_code_a)
    lateinit var mEdtCodeA: EditText

    @BindView(R.id.editText_code_b)
    lateinit var mEdtCodeB: EditText

    @BindView(R.id.editText_code_c)
    lateinit var mEdtCodeC: EditText

    @BindView(R.id.editText_code_d)
    lateinit var mEdtCodeD: EditText

    @BindView(R.id.textView_message)
    lateinit var mTxvMessage: TextView

    /**
     * Each showProgressBar call replaces this dialog, and hideProgressBar dismisses the latest
     * one, so hideProgressBar must only run after showProgressBar.
     */
    private lateinit var mProgressDialog: AlertDialog

    /**
     * Holds the subscription of the most recent request so onDestroy can dispose it and the
     * callbacks no longer reach this screen.
     */
    private var mDisposable: Disposable? = null

    private var mCodeExpirationDate = ""

    /**
     * The API client is built on first use, so it is created only when a request is actually sent.
     */
    private val mApiService: ApiService by lazy { ApiService.create() }

    companion object {
        /**
         * Request code offered to callers that start this screen for a result; the screen sets
         * RESULT_OK only after a successful activation.
         */
        const val REGISTER_VALIDATION_REQUEST_CODE = 106
        const val ARG_VALIDATION_CODE = "validation_code"

        /**
         * Builds an intent that prefills the boxes; onCreate and onNewIntent read the code back
         * from ARG_VALIDATION_CODE.
         */
        fun getIntent(context: Context, code: String): Intent {
            val intent = Intent(context, ActivationCodeActivity::class.java)
            intent.putExtra(ARG_VALIDATION_CODE, code)
            return intent
        }

        /**
         * Builds an intent without a code, so the boxes start empty for manual entry.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, ActivationCodeActivity::class.java)
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_validation)
        // Binding has to come before the watchers are added and before setActivationCode, since
        // both use the injected views.
        ButterKnife.bind(this)

        setupWindowAnimations()
        // The watchers are attached before any prefilled code is written, so filling the boxes
        // also moves focus and updates the message.
        mEdtCodeA.addTextChangedListener(getTextChangeListenerA())
        mEdtCodeB.addTextChangedListener(getTextChangeListenerB())
        mEdtCodeC.addTextChangedListener(getTextChangeListenerC())
        mEdtCodeD.addTextChangedListener(getTextChangeListenerD())

        if (intent.hasExtra(ARG_VALIDATION_CODE)) {
            mTxvMessage.text = getString(R.string.please_click_in_validate)
            val code = intent!!.extras.getString(ARG_VALIDATION_CODE)
            // The code must hold at least four characters; see setActivationCode.
            setActivationCode(code)
        }
    }

    /**
     * Runs when a new intent reaches this existing instance; unlike onCreate it reads the extra
     * without checking for it, so such intents must carry ARG_VALIDATION_CODE.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent pointing at the latest intent for any later reads.
        setIntent(intent)
        mTxvMessage.text = getString(R.string.please_click_in_validate)
        val code = intent!!.extras.getString(ARG_VALIDATION_CODE)
        setActivationCode(code)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a pending request's callbacks from running against a destroyed activity.
        mDisposable?.dispose()
    }

    private fun setupWindowAnimations() {
        // The enter transition slides in from the right edge and the exit leaves toward the left;
        // both exclude the navigation bar background so it stays still.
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

    /**
     * Builds a one-off dialog from dialog_general_layout: with showIcon false the icon is hidden,
     * otherwise isSuccess picks the success or error drawable. The accept text only dismisses the
     * dialog.
     */
    fun showAlertDialog(message: String, showIcon: Boolean, isSuccess: Boolean) {
        val dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_general_layout, null)
        val dialog = AlertDialog.Builder(this).create()
        dialog.setView(dialogView)
        val imgIcon = dialogView.findViewById<ImageView>(R.id.imageView_icon)
        val alertTtx = dialogView.findViewById<TextView>(R.id.textView_description)
        if (showIcon) {
            if (isSuccess) imgIcon.setImageResource(R.drawable.ic_success)
            else imgIcon.setImageResource(R.drawable.ic_error)
        } else {
            imgIcon.visibility = View.GONE
        }
        alertTtx.text = message

        dialogView.findViewById<TextView>(R.id.textView_accept)!!.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    @OnClick(R.id.btn_continue)
    fun sendActivationRequest() {
        // All four boxes must hold text; otherwise no request is sent and a hint dialog without an
        // icon is shown.
        if (mEdtCodeA.text.isNotEmpty() && mEdtCodeB.text.isNotEmpty()
                && mEdtCodeC.text.isNotEmpty() && mEdtCodeD.text.isNotEmpty()) {
            // The boxes are joined in order A to D, so 7, K, 2 and Q give 7K2Q.
            val code = mEdtCodeA.text.toString() + "" + mEdtCodeB.text.toString() + "" +
                    mEdtCodeC.text.toString() + "" +
                    mEdtCodeD.text.toString()

            showProgressBar(getString(R.string.activating_your_account))

            // The request runs on an IO thread while its result comes back on the main thread,
            // where views and dialogs may be touched.
            mDisposable = mApiService.activateAccount(prefs.email, code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { result ->
                                hideProgressBar()
                                // The returned name, email and session token overwrite the stored
                                // user values, so later screens see the activated account.
                                prefs.userName = result.name
                                prefs.email = result.email
                                prefs.sessionToken = result.token
                                this.setResult(Activity.RESULT_OK)
                                // finish only schedules the close, so the analytics event below is
                                // still logged with the new user's uid.
                                finish()
                                val bundle = Bundle()
                                bundle.putString(ClashOfFans.PARAM_NAME, getString(R.string.event_description_registers))
                                bundle.putString(ClashOfFans.PARAM_UUID, result.uid)
                                ClashOfFans.registerAnalyticsEvent(ClashOfFans.EVENT_REGISTERS, bundle)
                            },
                            { error ->
                                hideProgressBar()
                                // For HTTP failures the error body is parsed into an ApiError,
                                // with the exception message passed as a fallback; any other error
                                // shows its own message.
                                if (error is HttpException) {
                                    val errorBody = error.response().errorBody()?.string()
                                    val apiError = ApiError.parse(errorBody, error.message.toString())
                                    showAlertDialog(apiError.error, true, false)
                                } else {
                                    showAlertDialog(error.message.toString(), true, false)
                                }
                            }
                    )

        } else {
            showAlertDialog(getString(R.string.please_complete_the_code), false, false)
        }
    }

    private fun validateCodeExpirationDate(): Boolean {
        // The trailing 'Z' is matched as a literal and marks UTC, so the timestamp is read in UTC.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val codeExpirationDate = sdf.parse(mCodeExpirationDate)
        val currentDate = Calendar.getInstance().time
        if (!codeExpirationDate.after(currentDate)) {
            showAlertDialog(getString(R.string.code_expiration_date_message), false, false)
            return false
        }
        return true
    }

    @OnClick(R.id.text_view_resend)
    fun sendNewActivationCode() {
        // Asks the API to send a new code to the stored email, and this subscription replaces the
        // one held in mDisposable.
        showProgressBar(getString(R.string.requesting_new_code))
        mDisposable = mApiService.getNewActivationCode(prefs.email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result ->
                            hideProgressBar()
                            // On success a dialog with the success icon is shown; the returned
                            // result itself is not read.
                            showAlertDialog(getString(R.string.new_code_sent_to_email),
                                    true,
                                    true)
                        },
                        { error ->
                            hideProgressBar()
                            if (error is HttpException) {
                                val errorBody = error.response().errorBody()?.string()
                                val apiError = ApiError.parse(errorBody, error.message.toString())
                                showAlertDialog(apiError.error,
                                        true,
                                        false)
                            } else {
                                showAlertDialog(error.message.toString(),
                                        true,
                                        false)
                            }
                        }
                )
    }

    private fun showProgressBar(message: String) {
        val dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_progress_layout, null)
        // Every call creates a new dialog and stores it in the field.
        mProgressDialog = AlertDialog.Builder(this).create()

        mProgressDialog.setView(dialogView)
        val mMessage = dialogView.findViewById<TextView>(R.id.textView_message)
        mMessage.text = message
        // The dialog is not cancelable, so it stays up until a request callback calls
        // hideProgressBar.
        mProgressDialog.setCancelable(false)
        mProgressDialog.show()
    }

    private fun hideProgressBar() {
        mProgressDialog.dismiss()
    }

    /**
     * Spreads the first four characters over the boxes, so 1234 puts 1 in A through 4 in D; the
     * code needs at least four characters, and anything after the fourth is ignored.
     */
    private fun setActivationCode(code: String) {
        mEdtCodeA.setText(code[0].toString())
        mEdtCodeB.setText(code[1].toString())
        mEdtCodeC.setText(code[2].toString())
        mEdtCodeD.setText(code[3].toString())
    }

    /**
     * Each setText on box A fires this watcher, so a prefilled code moves focus along the boxes
     * just as typing does.
     */
    private fun getTextChangeListenerA(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Focus moves forward only when the box has text; clearing the box leaves focus
                // where it is.
                if (mEdtCodeA.text.isNotEmpty()) {
                    mEdtCodeB.requestFocus()
                }
                changeMessage()
            }
        }
    }

    private fun getTextChangeListenerB(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (mEdtCodeB.text.isNotEmpty()) {
                    mEdtCodeC.requestFocus()
                }
                changeMessage()
            }
        }
    }

    private fun getTextChangeListenerC(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (mEdtCodeC.text.isNotEmpty()) {
                    mEdtCodeD.requestFocus()
                }
                changeMessage()
            }
        }
    }

    /**
     * The last box has no next box to move focus to, so its watcher only refreshes the message.
     */
    private fun getTextChangeListenerD(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeMessage()
            }
        }
    }

    /**
     * Shows the validate prompt once all four boxes have text, and shows the code-sent notice
     * while any box is empty.
     */
    private fun changeMessage() {
        if (mEdtCodeA.text.isNotEmpty() && mEdtCodeB.text.isNotEmpty()
                && mEdtCodeC.text.isNotEmpty() && mEdtCodeD.text.isNotEmpty()) {
            mTxvMessage.text = getString(R.string.please_click_in_validate)
        } else {
            mTxvMessage.text = getString(R.string.code_has_been_send)
        }
    }
}
