/*
 * Shows the terms and conditions page bundled in the app's assets inside a WebView. The close
 * button finishes the activity, and getIntent gives callers the intent that opens it.
 */
package la.ideaworks.clashoffans.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import la.ideaworks.clashoffans.R

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class TermsActivity : AppCompatActivity() {

    @BindView(R.id.webView)
    lateinit var mWebView: WebView

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context so Calligraphy fonts apply to this screen as well.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms)
        ButterKnife.bind(this)
        // The page is read from the APK's assets folder, so no network is needed.
        mWebView.loadUrl("file:///android_asset/files/terms_conditions.html")
    }

    @OnClick(R.id.imageView_close)
    fun closeActivity() {
        finish()
    }

    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, TermsActivity::class.java)
        }
    }
}
