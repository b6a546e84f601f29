/*
 * Shows the settings menu, whose entries open other screens, and a sponsor area. setUpSponsor
 * decides from the stored logo url whether the logo or the passphrase button appears; sending a
 * passphrase through changeToExclusiveVersion and sendSponsorCode stores the returned logo url and
 * runs setUpSponsor again to switch the area. The progress and alert dialogs follow the same
 * pattern as on the home screen, with mProgressDialog shared between show and hide.
 */
package la.ideaworks.clashoffans.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs

import retrofit2.HttpException

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class SettingsActivity : AppCompatActivity() {

    /**
     * The three sponsor views are switched together by setUpSponsor: either the logo area or the
     * passphrase button is visible, never both.
     */
    @BindView(R.id.imageView_sponsor)
    lateinit var mImgSponsorLogo: ImageView
    @BindView(R.id.linearLayout_main_sponsor)
    lateinit var mLnlSponsor: LinearLayout
    @BindView(R.id.textView_exclusive_version)
    lateinit var mTxvSponsorCodeButton: TextView

    /**
     * Set by showProgressBar before the request and dismissed by hideProgressBar in both result
     * callbacks.
     */
    private lateinit var mProgressDialog: AlertDialog
    /**
     * Disposed in onDestroy so a late answer does not touch the finished screen's views.
     */
    private var mDisposable: Disposable? = null
    private val mApiService: ApiService by lazy {
        ApiService.create()
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        ButterKnife.bind(this)

        // Runs on every creation, so the area follows whatever logo url is stored at that moment.
        setUpSponsor()
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
    }

    /**
     * With a sponsor stored, its logo is shown instead of the button that asks for a sponsor's
     * passphrase.
     */
    private fun setUpSponsor() {
        // Any non-empty stored url counts as having a sponsor.
        if (prefs.sponsorLogoUrl != "") {
            mLnlSponsor.visibility = View.VISIBLE
            mTxvSponsorCodeButton.visibility = View.GONE
            Glide.with(this)
                    .load(prefs.sponsorLogoUrl)
                    .apply(RequestOptions()
                            .placeholder(R.color.colorTransparent)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(mImgSponsorLogo)
        } else {
            mLnlSponsor.visibility = View.GONE
            mTxvSponsorCodeButton.visibility = View.VISIBLE
        }
    }

    /**
     * Reuses the fans-team passphrase dialog layout; an empty entry shows a toast and keeps the
     * dialog open, otherwise the code is sent and the dialog closes.
     */
    @OnClick(R.id.textView_exclusive_version)
    fun changeToExclusiveVersion() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_join_to_fans_team_layout, null)
        val dialog = AlertDialog.Builder(this).create()
        dialog.setView(view)

        val editTextPassPhrase = view.findViewById<EditText>(R.id.editText_fans_team_pass)
        view.findViewById<View>(R.id.textView_cancel).setOnClickListener {
            dialog.dismiss()
        }

        view.findViewById<View>(R.id.textView_enter).setOnClickListener {
            if (editTextPassPhrase.text.isNotEmpty()) {
                sendSponsorCode(editTextPassPhrase.text.toString())
                dialog.dismiss()
            } else {
                Toast.makeText(this, R.string.please_enter_the_pass_phrase, Toast.LENGTH_LONG).show()
            }
        }
        // Only cancel or a sent code closes it.
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Sends the passphrase with the session token; a sponsor in the answer stores its image url,
     * and the area is refreshed either way.
     */
    private fun sendSponsorCode(passPhrase: String) {
        showProgressBar(getString(R.string.please_wait))

        mDisposable = mApiService.sendSponsorCode(prefs.sessionToken, passPhrase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    hideProgressBar()
                    if (result.sponsor != null) {
                        // The sponsor's image is asserted non-null; without a sponsor the stored
                        // url stays as it was.
                        prefs.sponsorLogoUrl = result.sponsor!!.image!!.url
                    }
                    // Reads from prefs again, so an answer without a sponsor leaves the area as it
                    // was.
                    setUpSponsor()
                }, { error ->
                    hideProgressBar()
                    if (error is HttpException) {
                        // An error body can be read only once; parse falls back to the exception's
                        // message when the body has no error text.
                        val errorBody = error.response().errorBody()?.string()
                        val apiError = ApiError.parse(errorBody, error.message.toString())
                        showAlertDialog(apiError.error, true, false)
                    } else {
                        // Failures without an HTTP answer show the throwable's message.
                        showAlertDialog(error.message.toString(), true, false)
                    }
                })
    }

    /**
     * Each menu entry below opens its screen on top; only this close button finishes the settings
     * screen.
     */
    @OnClick(R.id.imageView_close)
    fun closeActivity() {
        finish()
    }

    @OnClick(R.id.textView_change_password)
    fun openChangePasswordActivity() {
        startActivity(ChangePasswordActivity.getIntent(this))
    }

    @OnClick(R.id.textView_credits_history)
    fun openCreditsHistoryActivity() {
        startActivity(CreditsHistoryActivity.getIntent(this))
    }

    @OnClick(R.id.textView_points_history)
    fun openPointsHistoryActivity() {
        startActivity(PointsHistoryActivity.getIntent(this))
    }

    @OnClick(R.id.textView_terms_and_conditions)
    fun openTermsAndConditionsActivity() {
        startActivity(TermsActivity.getIntent(this))
    }

    @OnClick(R.id.textView_about)
    fun openAboutActivity() {
        startActivity(AboutActivity.getIntent(this))
    }

    /**
     * Non-cancelable, so only hideProgressBar removes it; each call replaces mProgressDialog.
     */
    private fun showProgressBar(message: String) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_progress_layout, null)
        mProgressDialog = AlertDialog.Builder(this).create()
        mProgressDialog.setView(view)
        view.findViewById<TextView>(R.id.textView_message).text = message
        mProgressDialog.setCancelable(false)
        mProgressDialog.show()
    }

    private fun hideProgressBar() {
        mProgressDialog.dismiss()
    }

    /**
     * showIcon false hides the icon, otherwise isSuccess chooses the success or error image; the
     * accept text dismisses the dialog.
     */
    fun showAlertDialog(message: String, showIcon: Boolean, isSuccess: Boolean) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_general_layout, null)
        val dialog = AlertDialog.Builder(this).create()
        dialog.setView(view)

        val imageView = view.findViewById<ImageView>(R.id.imageView_icon)
        val textViewDescription = view.findViewById<TextView>(R.id.textView_description)

        if (showIcon) {
            if (isSuccess) {
                imageView.setImageResource(R.drawable.ic_success)
            } else {
                imageView.setImageResource(R.drawable.ic_error)
            }
        } else {
            imageView.visibility = View.GONE
        }

        textViewDescription.text = message

        view.findViewById<TextView>(R.id.textView_accept).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    companion object {
        /**
         * No extras: the screen reads what it needs from prefs.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, SettingsActivity::class.java)
        }
    }
}
