/*
 * Acts as the login entry screen, offering Google, Facebook and email sign-in, registration and
 * deep-linked activation codes, and chains the follow-up screens through request codes handled in
 * onActivityResult. Google and Facebook sign-in both end in externalRegisterOrLogin, which posts
 * the account data to the API, stores the returned user in prefs, and then opens either country
 * selection or the LoadingActivity step. A successful LoadingActivity result carries the Intent
 * that opens the home screen, after which this activity finishes. The progress dialog is shared
 * between showProgressBar and hideProgressBar, and the one pending API subscription is disposed in
 * onDestroy.
 */
package la.ideaworks.clashoffans.ui.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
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

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.sentry.Sentry

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.model.FacebookUserData
import la.ideaworks.clashoffans.model.User
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs

import retrofit2.HttpException

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class LoginActivity : AppCompatActivity() {

    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }

        /**
         * Matched in onActivityResult to pick out the Google sign-in result, so it must not equal
         * any other request code used in that when, because the first matching branch wins.
         */
        const val GOOGLE_LOGIN_REQUEST_CODE = 157
    }

    /**
     * Built on first use, which is the first externalRegisterOrLogin call.
     */
    private val mApiService: ApiService by lazy {
        ApiService.create()
    }

    /**
     * Created in setUpSocialNetworkSdk during onCreate, so onActivityResult and the Facebook
     * button depend on onCreate having run first.
     */
    private lateinit var mCallbackManager: CallbackManager
    private lateinit var mGoogleSignInOptions: GoogleSignInOptions
    /**
     * Assigned only by showProgressBar; calling hideProgressBar before any show throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mProgressDialog: AlertDialog
    /**
     * Assigned only in startGoogleSdk; the Google branch of onActivityResult calls signOut on it,
     * so that branch expects the button to have been used in this instance.
     */
    private lateinit var mGoogleSignInClient: GoogleSignInClient
    /**
     * Holds only the latest externalRegisterOrLogin subscription; each call overwrites it.
     */
    private var mDisposable: Disposable? = null

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the context for Calligraphy so the custom fonts apply to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        ButterKnife.bind(this)
        setupWindowAnimations()
        setUpSocialNetworkSdk()
        checkDeepLinking()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that checkDeepLinking, which reads getIntent(), sees the
        // new link rather than the one the activity was first started with.
        setIntent(intent)
        checkDeepLinking()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the pending API result from reaching the UI and prefs callbacks after the activity
        // is gone.
        mDisposable?.let { it.dispose() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the Facebook callback manager first, which lets a Facebook login
        // reach the callback registered in startFacebookSdk; the when below routes the app's own
        // request codes.
        mCallbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            RegisterActivity.REGISTER_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
                openActivationCodeActivity()
            }
            ActivationCodeActivity.REGISTER_VALIDATION_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
                openOnBoardActivity()
            }
            LockReasonActivity.LOCK_REASON_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK reply must carry extras with an "action" int; data!! throws if the
                // Intent is null.
                val reason = data!!.getExtras().getInt("action")
                // Any action other than OPEN_PASSWORD_FORM, and also a non-OK result, leads to
                // onboarding.
                if (reason != LockReasonActivity.OPEN_PASSWORD_FORM) {
                    openOnBoardActivity()
                } else {
                    openChangePasswordActivity()
                }
            } else {
                openOnBoardActivity()
            }
            // Onboarding opens whether or not the password changed; only on RESULT_OK is the
            // success dialog shown first.
            NewPasswordActivity.NEW_PASSWORD_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    val message = getString(R.string.password_updated)
                    showAlertDialog(message, true, true)
                }
                openOnBoardActivity()
            }
            UnlockAccountActivity.UNLOCK_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
                openLockReasonActivity()
            }
            EmailLoginActivity.EMAIL_LOGIN_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
                // A missing "action" reads as 1; a value matching none of the three result codes
                // does nothing.
                if (data!!.getIntExtra("action", 1) == EmailLoginActivity.ONBOARD_RESULT_CODE) {
                    openOnBoardActivity()
                } else if (data!!.getIntExtra("action", 1) == EmailLoginActivity.LOCK_RESULT_CODE) {
                    val message = data!!.getStringExtra("message")
                    openUnlockActivity(message)
                } else if (data!!.getIntExtra("action", 1) == EmailLoginActivity.FORGOT_PASSWORD_RESULT_CODE) {
                    openResetPassword()
                }
            }
            CountrySelectionActivity.COUNTRY_SELECTION_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
                openOnBoardActivity()
            }
            ResetPasswordActivity.RESTORE_PASSWORD_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
                val message = getString(R.string.reset_code_sent)
                showAlertDialog(message, true, true)
            }
            // This branch ignores resultCode; the outcome of the sign-in task decides between the
            // backend call and an error dialog.
            GOOGLE_LOGIN_REQUEST_CODE -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                if (task.isSuccessful) {
                    val account = task.result!!
                    // A missing photo becomes an empty string, while the email, name and id are
                    // required and throw if absent.
                    val userPicture = if (account.photoUrl != null) account.photoUrl.toString() else ""
                    val email = account.email!!
                    val userName = account.displayName!!
                    val userId = account.id!!
                    externalRegisterOrLogin(email, userName, "Google", userId, userPicture)
                    // Signs out of the local Google session once its values are taken, because the
                    // backend call already has everything it needs.
                    mGoogleSignInClient.signOut()
                } else {
                    if (task.exception != null) {
                        // Shows the error text followed by ": " and the exception message, for
                        // example "<error_in_external_login>: network error".
                        showAlertDialog(getString(R.string.error_in_external_login) + ": " + task.exception!!.message, true, false)
                    } else {
                        showAlertDialog(getString(R.string.error_in_external_login), true, false)
                    }
                }
            }
            // The returned data is itself the Intent for the next screen and is passed straight to
            // openHomeActivity.
            LoadingActivity.LOADING_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
                openHomeActivity(data)
            }
        }
    }

    private fun setupWindowAnimations() {
        // New content slides in from the right and leaves toward the left; the navigation bar
        // background is excluded so it stays still.
        val slide = Slide()
        slide.duration = resources.getInteger(R.integer.anim_duration_long).toLong()
        slide.slideEdge = Gravity.RIGHT
        slide.excludeTarget(android.R.id.navigationBarBackground, true)
        val returnSlide = Slide()
        returnSlide.duration = resources.getInteger(R.integer.anim_duration_long).toLong()
        returnSlide.slideEdge = Gravity.LEFT
        returnSlide.excludeTarget(android.R.id.navigationBarBackground, true)
        window.enterTransition = slide
        window.exitTransition = returnSlide
    }

    private fun setUpSocialNetworkSdk() {
        mCallbackManager = CallbackManager.Factory.create()
        // Asks for the email, profile and id, which the Google branch of onActivityResult reads as
        // account.email, displayName and id.
        mGoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestId()
                .build()
    }

    private fun checkDeepLinking() {
        // Acts only on links that carry a "code" query parameter; for example, a link ending in
        // ?code=123 opens ActivationCodeActivity with "123".
        if (getIntent().getData() != null) {
            if (getIntent().getData()!!.getQueryParameter("code") != null) {
                val code = getIntent().getData()!!.getQueryParameter("code")
                startActivityForResult(ActivationCodeActivity.getIntent(this, code), ActivationCodeActivity.REGISTER_VALIDATION_REQUEST_CODE)
            }
        }
    }

    @OnClick(R.id.linearLayout_btn_google)
    fun startGoogleSdk() {
        // A new client is built on each tap from the options prepared in onCreate.
        mGoogleSignInClient = GoogleSignIn.getClient(this, mGoogleSignInOptions)
        startActivityForResult(mGoogleSignInClient.signInIntent, GOOGLE_LOGIN_REQUEST_CODE)
    }

    @OnClick(R.id.linearLayout_btn_facebook)
    fun startFacebookSdk() {
        val loginManager = LoginManager.getInstance()
        // Registers a fresh callback on the shared LoginManager for each tap, tied to this
        // activity's callback manager.
        loginManager.registerCallback(mCallbackManager,
                object : FacebookCallback<LoginResult> {
                    override fun onSuccess(loginResult: LoginResult?) {
                        val params = Bundle()
                        // The requested fields fill FacebookUserData; picture.type(large) supplies
                        // the nested picture data whose url is sent to the backend.
                        params.putString("fields", "id, name, first_name, last_name, picture.type(large), email , gender")
                        GraphRequest(loginResult!!.accessToken, "me", params, HttpMethod.GET,
                                GraphRequest.Callback {
                                    response -> run {
                                        val gson = Gson()
                                        // Parses the Graph response JSON with Gson; the picture
                                        // and its data must be present, or the !! checks below
                                        // throw.
                                        val facebookUserData = gson.fromJson(response.jsonObject.toString(), FacebookUserData::class.java)
                                        val email = facebookUserData.email
                                        val name = facebookUserData.name
                                        val id = facebookUserData.id
                                        val dataPicture = facebookUserData.picture!!.pictureData
                                        externalRegisterOrLogin(email, name, "Facebook", id, dataPicture!!.url)
                                    }
                                }).executeAsync()
                    }

                    // A cancelled Facebook login is ignored without any message.
                    override fun onCancel() {
                    }

                    override fun onError(exception: FacebookException?) {
                        showAlertDialog(exception!!.message!!, true, false)
                    }
                })
        // Asks for read access to email and public_profile; the login reply comes back through
        // onActivityResult to mCallbackManager.
        val permissionNeeds = ArrayList<String>()
        permissionNeeds.add("email")
        permissionNeeds.add("public_profile")
        LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds)
    }

    @SuppressLint("RestrictedApi")
    @OnClick(R.id.linearLayout_btn_email)
    fun openEmailLoginActivity() {
        startActivityForResult(EmailLoginActivity.getIntent(this), EmailLoginActivity.EMAIL_LOGIN_REQUEST_CODE,
                ActivityOptions.makeSceneTransitionAnimation(this).toBundle())
    }

    @SuppressLint("RestrictedApi")
    @OnClick(R.id.linearLayout_register)
    fun openRegisterActivity() {
        startActivityForResult(RegisterActivity.getIntent(this), RegisterActivity.REGISTER_REQUEST_CODE,
                ActivityOptions.makeSceneTransitionAnimation(this).toBundle())
    }

    private fun openActivationCodeActivity() {
        startActivityForResult(ActivationCodeActivity.getIntent(this), ActivationCodeActivity.REGISTER_VALIDATION_REQUEST_CODE)
    }

    private fun openUnlockActivity(message: String) {
        startActivityForResult(UnlockAccountActivity.getIntent(this, message), UnlockAccountActivity.UNLOCK_REQUEST_CODE)
    }

    private fun openResetPassword() {
        startActivityForResult(ResetPasswordActivity.getIntent(this), ResetPasswordActivity.RESTORE_PASSWORD_REQUEST_CODE)
    }

    @SuppressLint("RestrictedApi")
    private fun openChangePasswordActivity() {
        startActivityForResult(NewPasswordActivity.getIntent(this), NewPasswordActivity.NEW_PASSWORD_REQUEST_CODE)
    }

    @SuppressLint("RestrictedApi")
    private fun openOnBoardActivity() {
        startActivityForResult(LoadingActivity.getIntent(this), LoadingActivity.LOADING_REQUEST_CODE)
    }

    @SuppressLint("RestrictedApi")
    private fun openLockReasonActivity() {
        startActivityForResult(LockReasonActivity.getIntent(this), LockReasonActivity.LOCK_REASON_REQUEST_CODE)
    }

    @SuppressLint("RestrictedApi")
    private fun openCountrySelection(user: User) {
        // Marks the user before handing it to country selection, whose RESULT_OK then continues to
        // onboarding.
        user.flagSelection = true
        startActivityForResult(CountrySelectionActivity.getIntent(this, user), CountrySelectionActivity.COUNTRY_SELECTION_REQUEST_CODE,
                ActivityOptions.makeSceneTransitionAnimation(this).toBundle())
    }

    private fun showProgressBar(message: String) {
        val builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val dialogLayout = inflater.inflate(R.layout.dialog_progress_layout, null)
        // Each call builds a new dialog and replaces the field, so hideProgressBar dismisses only
        // the most recent one.
        mProgressDialog = builder.create()
        mProgressDialog.setView(dialogLayout)
        val textViewDescription = dialogLayout.findViewById<View>(R.id.textView_message) as TextView
        textViewDescription.text = message
        // The dialog cannot be dismissed by the user; both subscribe callbacks in
        // externalRegisterOrLogin close it.
        mProgressDialog.setCancelable(false)
        mProgressDialog.show()
    }

    private fun hideProgressBar() {
        mProgressDialog.dismiss()
    }

    private fun openHomeActivity(data: Intent?) {
        // Only when the stored session token is non-empty does Sentry get a user with the saved
        // name and email attached to later events.
        if (prefs.sessionToken.compareTo("") != 0) {
            val user = io.sentry.event.User("",
                    prefs.userName, "", prefs.email)
            Sentry.getContext().setUser(user)
        }
        // Starts the Intent returned by LoadingActivity and finishes, so Back does not come back
        // to the login screen.
        startActivity(data)
        finish()
    }

    /**
     * With showIcon false the icon is hidden; otherwise isSuccess chooses between the success and
     * error images.
     */
    fun showAlertDialog(message: String, showIcon: Boolean, isSuccess: Boolean) {
        val builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val dialogLayout = inflater.inflate(R.layout.dialog_general_layout, null)

        val dialog = builder.create()
        dialog.setView(dialogLayout)

        val imageView = dialogLayout.findViewById<View>(R.id.imageView_icon) as ImageView
        val textViewDescription = dialogLayout.findViewById<View>(R.id.textView_description) as TextView

        if (showIcon) {
            if(isSuccess){
                imageView.setImageResource(R.drawable.ic_success)
            }else{
                imageView.setImageResource(R.drawable.ic_error)
            }
        } else {
            imageView.visibility = View.GONE
        }
        textViewDescription.text = message

        val textViewAccept = dialogLayout.findViewById<View>(R.id.textView_accept) as TextView
        // The accept text is the only button and simply closes the dialog.
        textViewAccept.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    /**
     * Shared end point of both social logins; it shows the progress dialog, calls the API, and on
     * success routes by whether the user has a country.
     */
    fun externalRegisterOrLogin(email: String, name: String, provider: String, id: String, pictureUrl: String?) {
        val loading_message = getString(R.string.please_wait)
        showProgressBar(loading_message)

        // A null picture URL is sent as an empty string; the request runs on the IO scheduler and
        // the results are handled on the main thread, where the dialogs and activity starts
        // happen.
        mDisposable = mApiService.externalRegisterOrLogin(email, name, provider, id, pictureUrl ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result: User ->
                            hideProgressBar()
                            // These prefs values are read later, for example by openHomeActivity
                            // for the Sentry user.
                            prefs.userUuid = result.uid
                            prefs.userName = result.userName
                            prefs.email = result.email
                            prefs.sessionToken = result.authenticationToken
                            // A user without a country goes to country selection first, and
                            // onboarding follows once that screen returns RESULT_OK.
                            if (result.country != null) {
                                openOnBoardActivity()
                            } else {
                                openCountrySelection(result)
                            }
                        },
                        { error: Throwable ->
                            hideProgressBar()
                            if (error is HttpException) {
                                // Passes the raw HTTP error body and the exception message to
                                // ApiError.parse and shows the error text it returns.
                                val json = error.response()?.errorBody()?.string()
                                val apiError = ApiError.parse(json, error.message.toString())
                                showAlertDialog(apiError.error, true, false)
                            } else {
                                // Non-HTTP failures show the exception message; a null message
                                // appears as the text "null".
                                showAlertDialog(error.message.toString(), true, false)
                            }
                        }
                )
    }
}
