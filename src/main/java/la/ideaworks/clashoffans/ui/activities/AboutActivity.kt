/*
 * Shows a static about screen: onCreate inflates the layout, binds views with ButterKnife and
 * writes a fixed version label, and a back tap finishes the activity. The base context is wrapped
 * so Calligraphy fonts apply.
 */
package la.ideaworks.clashoffans.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import la.ideaworks.clashoffans.R

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class AboutActivity : AppCompatActivity() {

    @BindView(R.id.textView_version)
    lateinit var mTxvVersion: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        // Binding has to come after setContentView, because the lateinit mTxvVersion can only be
        // filled once the layout's views exist.
        ButterKnife.bind(this)
        mTxvVersion.text = "v1.10.0"
    }

    @OnClick(R.id.textView_back)
    fun closeActivity() {
        finish()
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, AboutActivity::class.java)
        }
    }
}
