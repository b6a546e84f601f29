/*
 * Loads a list of countries from the API, shows them in a swipeable pager, and, once one is
 * picked, either registers a new user or changes the country of the current session, depending on
 * the User passed in the launching intent. onCreate binds the views, sets a slide-in transition
 * and starts the country request. On success the pager is built; on failure an error panel with a
 * retry button appears. The pager's fragments report a pick through onCountrySelected. Both
 * follow-up requests show a blocking dialog and, on success, finish with RESULT_OK; mDisposable
 * holds whichever subscription was started last.
 */
package la.ideaworks.clashoffans.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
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
import la.ideaworks.clashoffans.model.Country
import la.ideaworks.clashoffans.model.User
import la.ideaworks.clashoffans.ui.adapters.CountryPageAdapter
import la.ideaworks.clashoffans.ui.fragments.CountryPageFragment
import la.ideaworks.clashoffans.util.AlphaPageTransformer
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.Utility
import la.ideaworks.clashoffans.util.prefs

import retrofit2.HttpException

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class CountrySelectionActivity : AppCompatActivity(), CountryPageFragment.OnCountrySelectedListener {

    /**
     * Built lazily on first use, which is the country request made from onCreate.
     */
    private val mApiService by lazy { ApiService.create() }

    private var mDisposable: Disposable? = null

    @BindView(R.id.viewPager_countries)
    lateinit var mViewPager: ViewPager
    @BindView(R.id.progressbar_bar_country_selection)
    lateinit var mProgressBar: ProgressBar
    @BindView(R.id.linearLayout_error)
    lateinit var mLnlError: LinearLayout
    @BindView(R.id.textView_error_message)
    lateinit var mTxvErrorMessage: TextView
    @BindView(R.id.linearLayout_main_content)
    lateinit var mLnlMainContent: LinearLayout

    /**
     * Assigned only by showProgressBar, so hideProgressBar must not run before showProgressBar, or
     * the lateinit access throws.
     */
    lateinit var mProgressDialog: AlertDialog

    /**
     * Wraps the base context so Calligraphy can apply its custom fonts to views inflated by this
     * activity.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_country_selection)
        // Must follow setContentView because the @BindView ids are looked up in the inflated
        // layout, and getCountries below touches those views.
        ButterKnife.bind(this)

        setupWindowAnimations()

        getCountries()
    }

    private fun getCountries() {
        // The request runs on an IO thread, and results are delivered on the main thread so the
        // callbacks may change view visibility.
        mDisposable = mApiService.getCountries()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mProgressBar.visibility= View.GONE
                    setCountryList(result)
                }, { error ->
                    mProgressBar.visibility = View.GONE

                    if (error is HttpException) {
                        // Passes the raw error body, which is null when there is no response or
                        // body, together with the exception text; only the parsed error string is
                        // shown.
                        val apiError = ApiError.parse(error.response()?.errorBody()?.string(), error.message.toString())
                        mTxvErrorMessage.text = apiError.error

                    } else {
                        mTxvErrorMessage.text = error.message!!
                    }
                    // The error panel fades in while the main content stays hidden, so the retry
                    // button is the only way forward.
                    mLnlError.visibility = View.VISIBLE
                    val animation = AnimationUtils.loadAnimation(this, R.anim.fade_in)
                    mLnlError.startAnimation(animation)
                })
    }

    @OnClick(R.id.button_retry)
    fun retry() {
        // Puts the screen back into its loading state (spinner visible, content and error hidden)
        // before requesting the list again.
        mLnlError.visibility = View.GONE
        mLnlMainContent.visibility = View.GONE
        mProgressBar.visibility = View.VISIBLE

        getCountries()
    }

    private fun setCountryList (countryList: List<Country>) {
        // Every call creates a new adapter, so a successful retry replaces the pager contents
        // rather than adding to them.
        mViewPager.adapter = CountryPageAdapter(supportFragmentManager, countryList)
        // With clipToPadding off, the 75dp side padding leaves room to show the neighbouring
        // pages, kept 50dp apart by the page margin.
        mViewPager.clipToPadding = false
        mViewPager.pageMargin = Utility.convertDpToPixel(50f, this@CountrySelectionActivity).toInt()
        val padding = Utility.convertDpToPixel(75f, this@CountrySelectionActivity).toInt()
        mViewPager.setPadding(padding, 0, padding, 0)
        // paddingLeft now equals the padding set just above, so the transformer receives that
        // converted offset; true asks ViewPager to reverse the drawing order.
        mViewPager.setPageTransformer(true, AlphaPageTransformer(mViewPager.paddingLeft))

        mLnlMainContent.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        mLnlMainContent.startAnimation(animation)
    }

    private fun setupWindowAnimations() {
        val slide = Slide()
        slide.duration = resources.getInteger(R.integer.anim_duration_long).toLong()
        // Keeps the navigation bar background out of the slide, so only the content moves in from
        // the right edge.
        slide.excludeTarget(android.R.id.navigationBarBackground, true)
        slide.slideEdge = Gravity.RIGHT
        window.enterTransition = slide
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes only the latest subscription, so its callbacks do not touch views after the
        // activity is gone.
        mDisposable?.dispose()
    }

    private fun showProgressBar (message: String) {
        val dialogView = LayoutInflater.from(this@CountrySelectionActivity).inflate(R.layout.dialog_progress_layout, null)
        mProgressDialog = AlertDialog.Builder(this@CountrySelectionActivity).create()
        mProgressDialog.setView(dialogView)
        val txvMessage = dialogView.findViewById<TextView>(R.id.textView_message)
        txvMessage.text = message
        // Not cancelable, so the user cannot dismiss it while a request is running; only
        // hideProgressBar closes it.
        mProgressDialog.setCancelable(false)
        mProgressDialog.show()
    }

    private fun hideProgressBar () {
        mProgressDialog.dismiss()
    }

    fun showAlertDialog (message: String,
                         showIcon: Boolean,
                         isSuccess: Boolean) {
        val dialogView = LayoutInflater.from(this@CountrySelectionActivity).inflate(R.layout.dialog_general_layout, null)
        val dialogAlert = AlertDialog.Builder(this@CountrySelectionActivity).create()
        dialogAlert.setView(dialogView)

        val imgIcon = dialogView.findViewById<ImageView>(R.id.imageView_icon)
        val txvMessage = dialogView.findViewById<TextView>(R.id.textView_description)

        // isSuccess only picks between the success and error images when showIcon is true;
        // otherwise the icon is hidden whatever isSuccess says.
        if (showIcon) {
            if (isSuccess) {
                imgIcon.setImageResource(R.drawable.ic_success)
            } else  {
                imgIcon.setImageResource(R.drawable.ic_error)
            }
        } else {
            imgIcon.visibility = View.GONE
        }

        txvMessage.text = message

        val txvAccept = dialogView.findViewById<TextView>(R.id.textView_accept)
        txvAccept.setOnClickListener {
            dialogAlert.dismiss()
        }

        dialogAlert.show()
    }

    override fun onCountrySelected(country: Country) {
        // The double-bang throws if the activity was started without extras, so launch it through
        // getIntent, which puts the user under ARG_USER_DATA.
        val user = intent.extras!!.getParcelable<User>(ARG_USER_DATA) as User

        // flagSelection true means only the existing session's country is changed; false means the
        // user is registered with the chosen country.
        if (user.flagSelection) {
            setCountrySelection(country)
        } else {
            registerUser(country, user)
        }
    }

    private fun registerUser (country: Country, user: User) {
        val message = getString(R.string.register_in_progress)
        showProgressBar(message)

        // The passed User is changed in place before it is sent, so the registration request
        // carries the chosen country's uid.
        user.countryUid = country.uid

        mDisposable = mApiService.doRegister(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    hideProgressBar()
                    setResult(Activity.RESULT_OK)
                    // The email is saved to prefs only after registration succeeds; on an error
                    // nothing is stored, and the alert keeps the activity open for another pick.
                    prefs.email = user.email
                    finish()
                }, { error ->
                    hideProgressBar()

                    if (error is HttpException) {
                        val apiError = ApiError.parse(error.response()?.errorBody()?.string(), error.message.toString())
                        showAlertDialog(apiError.error, true, false)
                    } else {
                        showAlertDialog(error.message!!, true, false)
                    }
                })
    }

    private fun setCountrySelection (country: Country) {
        val message = getString(R.string.please_wait)
        showProgressBar(message)

        // Relies on a session token already stored in prefs; this path is reached only when
        // flagSelection is true.
        mDisposable = mApiService.setCountry(prefs.sessionToken, country.uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    hideProgressBar()
                    setResult(Activity.RESULT_OK)
                    finish()
                }, { error ->
                    hideProgressBar()

                    if (error is HttpException) {
                        val apiError = ApiError.parse(error.response()?.errorBody()?.string(), error.message.toString())
                        showAlertDialog(apiError.error, true, false)
                    } else {
                        showAlertDialog(error.message!!, true, false)
                    }
                })
    }

    companion object {
        /**
         * Request code for startActivityForResult; on success the caller receives RESULT_OK and no
         * data.
         */
        const val COUNTRY_SELECTION_REQUEST_CODE = 366

        /**
         * Key shared by getIntent and onCountrySelected, so both must keep using the same value.
         */
        var ARG_USER_DATA = "user_data"

        /**
         * Packs the user into the intent under ARG_USER_DATA, which onCountrySelected needs to be
         * present.
         */
        fun getIntent(context: Context, userData: User) : Intent {
            val intent = Intent(context, CountrySelectionActivity::class.java)
            intent.putExtra(ARG_USER_DATA, userData)
            return intent
        }
    }
}
