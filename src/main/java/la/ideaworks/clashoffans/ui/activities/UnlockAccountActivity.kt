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

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs

import retrofit2.HttpException

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class UnlockAccountActivity : AppCompatActivity() {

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

    private lateinit var mProgressDialog: AlertDialog

    /*
    ================================================================================
    *  The Api Service
    ================================================================================
    */
    private val mApiService: ApiService by lazy {
        ApiService.create()
    }

    private var mDisposable: Disposable? = null

    companion object {

        const val ARG_MESSAGE = "message"

        const val ARG_UNLOCK_CODE = "unlock_code"

        /**
         * Request code for starting this activity for a result. A successful unlock sets
         * RESULT_OK.
         */
        const val UNLOCK_REQUEST_CODE = 425

        /**
         * Opens the screen with an empty code and shows the message in a dialog.
         */
        fun getIntent(context: Context, message: String): Intent =
                Intent(context, UnlockAccountActivity::class.java).also {
                    it.putExtra(ARG_MESSAGE, message)
                }

        /**
         * Opens the screen with the code already split across the four fields. The code must have
         * at least four characters.
         */
        fun getIntent(context: Context, message: String, unlockCode: String): Intent =
                Intent(context, UnlockAccountActivity::class.java).also {
                    it.putExtra(ARG_MESSAGE, message)
                    it.putExtra(ARG_UNLOCK_CODE, unlockCode)
                }
    }

    /**
     * Wraps the base context so Calligraphy can apply the custom fonts.
     *
     * @param base The newly supplied base context, may be null.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base))
    }

    /**
     * Called when the activity is starting. This is where most initialization should go: calling
     * setContentView(int) to inflate the activity's UI, using findViewById(int) to programmatically
     * interact with widgets in the UI, calling managedQuery(android.net.Uri, String[], String,
     * String[], String) to retrieve cursors for data being displayed, etc.
     *You can call finish() from within this function, in which case
     * onDestroy() will be immediately called after onCreate() without any of the rest of the
     * activity lifecycle (onStart(), onResume(), onPause(), etc) executing.
     * <em>Derived classes must call through to the super class's implementation of this method. If they do not, an exception will be thrown.</em>
     *
     * @param savedInstanceState If the activity is being re-initialized after
     * previously being shut down then this Bundle contains the data it most
     *                           recently supplied in onSaveInstanceState(Bundle). <b><i>Note: Otherwise it is null.</b></i>
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unlock_account)
        ButterKnife.bind(this)

        setupWindowAnimations()

        // Watchers must be attached before setActivationCode() runs so that a pre-filled code
        // moves the focus and updates the message.
        mEdtCodeA.addTextChangedListener(getTextChangeListenerA())
        mEdtCodeB.addTextChangedListener(getTextChangeListenerB())
        mEdtCodeC.addTextChangedListener(getTextChangeListenerC())
        mEdtCodeD.addTextChangedListener(getTextChangeListenerD())

        if (intent.hasExtra(ARG_UNLOCK_CODE)) {
            mTxvMessage.text = getString(R.string.please_click_in_unlock)
            // Setting the four fields fires the text watchers attached above, so focus moves to
            // the last field and changeMessage() recomputes the message once all four are filled.
            setActivationCode(intent!!.extras.getString(ARG_UNLOCK_CODE))

        } else {
            // Without an unlock code the caller must still supply ARG_MESSAGE. It is shown in a
            // dialog without an icon.
            showAlertDialog(intent.extras.getString(ARG_MESSAGE), false, false)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see these extras. This path expects
        // ARG_UNLOCK_CODE to be present and throws if the intent is null.
        setIntent(intent)
        mTxvMessage.text = getString(R.string.please_click_in_unlock)
        setActivationCode(intent!!.extras.getString(ARG_UNLOCK_CODE))
    }

    /**
     * Perform any final cleanup before an activity is destroyed.  This can
     * happen either because the activity is finishing (someone called finish()
     * on it), or because the system is temporarily destroying this instance of
     * the activity to save space.  You can distinguish between these two
     * scenarios with the isFinishing() method.
     *
     *<em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be thrown.</em>
     */
    override fun onDestroy() {
        super.onDestroy()
        // This will cancel any pending http call, avoiding any memory leaks.
        mDisposable?.dispose()
    }

    /**
     * Creates window animations for current activity.
     */
    private fun setupWindowAnimations() {
        val enterTransition = Slide()
        enterTransition.duration = resources.getInteger(R.integer.anim_duration_long).toLong()
        // Keeps the navigation bar background from sliding with the content.
        enterTransition.excludeTarget(android.R.id.navigationBarBackground, true)
        // Enters from the right and exits to the left.
        enterTransition.slideEdge = Gravity.RIGHT

        val exitTransition = Slide()
        exitTransition.duration = resources.getInteger(R.integer.anim_duration_long).toLong()
        exitTransition.excludeTarget(android.R.id.navigationBarBackground, true)
        exitTransition.slideEdge = Gravity.LEFT

        window.enterTransition = enterTransition
        window.exitTransition = exitTransition
    }

    /**
     * Text watchers that move the focus to the next code field and update the message.
     */
    private fun getTextChangeListenerA(): TextWatcher =
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Focus only moves forward when a field gets text. Deleting text does not move it
                // back.
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Sets the focus on the second editText when the first is not blank.
                    if (mEdtCodeA.text.isNotEmpty()) {
                        mEdtCodeB.requestFocus()
                    }
                    changeMessage()
                }
            }

    private fun getTextChangeListenerB(): TextWatcher =
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Sets the focus on the third editText when the second is not blank.
                    if (mEdtCodeB.text.isNotEmpty()) {
                        mEdtCodeC.requestFocus()
                    }
                    changeMessage()
                }
            }

    private fun getTextChangeListenerC(): TextWatcher =
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Sets the focus on the fourth editText when the third is not blank.
                    if (mEdtCodeC.text.isNotEmpty()) {
                        mEdtCodeD.requestFocus()
                    }
                    changeMessage()
                }
            }

    private fun getTextChangeListenerD(): TextWatcher =
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // The last field has no next field, so it only updates the message.
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    changeMessage()
                }
            }

    /**
     * Listener that will be used to unlock the user account.
     */

    @OnClick(R.id.btn_unlock_account)
    fun sendUnlockRequest() {
        if (mEdtCodeA.text.isNotEmpty()){
            if (mEdtCodeB.text.isNotEmpty()) {
                if (mEdtCodeC.text.isNotEmpty()) {
                    if (mEdtCodeD.text.isNotEmpty()) {
                        // Joins the four fields in order, for example "7", "2", "0", "9" gives
                        // "7209".
                        val unlockCode = mEdtCodeA.text.toString() + mEdtCodeB.text.toString() +
                                mEdtCodeC.text.toString() + mEdtCodeD.text.toString()
                        showProgressBar(getString(R.string.unlocking_your_account))
                        // The account is identified by the stored email. A later request replaces
                        // mDisposable, so only the newest call is disposed in onDestroy().
                        mDisposable = mApiService.unlockAccount(prefs.email, unlockCode)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    hideProgressBar()

                                    // Save the user data (username/ email/ sessionToken).
                                    prefs.userName = it.userName
                                    // Overwrites the stored email with the one returned by the
                                    // server.
                                    prefs.email = it.email
                                    prefs.sessionToken = it.authenticationToken

                                    // Lets a caller that started this activity with
                                    // UNLOCK_REQUEST_CODE see that the unlock succeeded.
                                    setResult(Activity.RESULT_OK)
                                    this.finish()

                                }, {
                                    hideProgressBar()
                                    if (it is HttpException) {
                                        // For HTTP errors the body is expected to be ApiError
                                        // JSON, and its error text is shown.
                                        val body = it.response().errorBody()
                                        val bodyString = body?.string()
                                        val errorResponse = ApiError.parse(bodyString, it.message.toString())
                                        showAlertDialog(errorResponse.error, true, false)

                                    } else {
                                        // For network and other failures the throwable message is
                                        // shown. A null message is shown as the text "null".
                                        showAlertDialog(it.message.toString(), true, false)
                                    }

                                })
                        // Returning here means the "complete the code" alert is shown only when
                        // some field is empty.
                        return
                    }
                }
            }
        }
        showAlertDialog(getString(R.string.please_complete_the_code), false, false)
    }

    @OnClick(R.id.text_view_resend)
    fun requestUnlockCode() {
        // Requests a new code for the stored email. On success a dialog with the success icon
        // tells the user to check their email.
        showProgressBar(getString(R.string.requesting_new_code))
        mDisposable = mApiService.getUnlockCode(prefs.email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideProgressBar()
                    showAlertDialog(getString(R.string.new_unlock_code_sent_to_email), true, true)

                }, {
                    hideProgressBar()
                    if (it is HttpException) {
                        val body = it.response().errorBody()
                        val bodyString = body?.string()
                        val errorResponse = ApiError.parse(bodyString, it.message.toString())
                        showAlertDialog(errorResponse.error, true, false)

                    } else {
                        showAlertDialog(it.message.toString(), true, false)
                    }

                })
    }

    /**
     * Each call builds a new dialog and replaces the stored one, so hideProgressBar() dismisses
     * only the most recent one.
     */
    private fun showProgressBar(message: String) {
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_progress_layout,
                null)
        mProgressDialog = AlertDialog.Builder(this).create()
        mProgressDialog.setView(view)

        val dialogMessage = view.findViewById<TextView>(R.id.textView_message)
        dialogMessage.text = message
        // Not cancelable, so the user cannot dismiss it while a request is pending. Only
        // hideProgressBar() closes it.
        mProgressDialog.setCancelable(false)
        mProgressDialog.show()
    }

    /**
     * Hides the progress dialog.
     */
    private fun hideProgressBar() {
        // mProgressDialog is lateinit. Calling this before showProgressBar() throws
        // UninitializedPropertyAccessException.
        mProgressDialog.dismiss()
    }

    fun showAlertDialog(message: String, showIcon: Boolean, isSuccess: Boolean) {
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_general_layout,
                null)

        val alert = AlertDialog.Builder(this).create()
        alert.setView(view)
        val txvAccept = view.findViewById<TextView>(R.id.textView_accept)
        val txvDescription = view.findViewById<TextView>(R.id.textView_description)
        val imgIcon = view.findViewById<ImageView>(R.id.imageView_icon)
        // isSuccess picks the icon only when showIcon is true. Otherwise the icon is removed from
        // the layout.
        if (showIcon){
            if (isSuccess){
                imgIcon.setImageResource(R.drawable.ic_success)
            } else {
                imgIcon.setImageResource(R.drawable.ic_error)
            }
        } else {
            imgIcon.visibility = View.GONE
        }
        txvDescription.text = message
        txvAccept.setOnClickListener({alert.dismiss()})
        alert.show()
    }

    /**
     * Function used to show the activation code received fragmented.
     * @param unlockCode the received unlock code.
     */
    private fun setActivationCode(unlockCode: String){
        // Needs at least four characters, or indexing throws StringIndexOutOfBoundsException. Each
        // field gets one character and anything past the fourth is ignored: "1234xy" fills 1, 2,
        // 3, 4.
        mEdtCodeA.setText(unlockCode[0].toString())
        mEdtCodeB.setText(unlockCode[1].toString())
        mEdtCodeC.setText(unlockCode[2].toString())
        mEdtCodeD.setText(unlockCode[3].toString())
    }

    /**
     * Change the main message every time the user inserts something.
     */
    private fun changeMessage() {
        // All four fields must be non-empty to show the prompt to press unlock. Otherwise the
        // "code has been sent" text is shown.
        if (mEdtCodeA.text.isNotEmpty() && mEdtCodeB.text.isNotEmpty() && mEdtCodeC.text.isNotEmpty() &&
                mEdtCodeD.text.isNotEmpty()) {
            mTxvMessage.text = getString(R.string.please_click_in_unlock)
        } else {
            mTxvMessage.text = getString(R.string.unlock_code_has_been_send)
        }
    }

}
