package la.ideaworks.clashoffans.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import butterknife.BindView
import butterknife.ButterKnife

import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.DecodeCallback

import la.ideaworks.clashoffans.R

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

/**
 * Scans a QR code and returns its text to the caller under ARG_CODE_VALUE.
 */
class QRCodeActivity : AppCompatActivity() {

    @BindView(R.id.scanner_view)
    lateinit var mCodeScannerView: CodeScannerView

    private lateinit var mCodeScanner: CodeScanner

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode)
        ButterKnife.bind(this)

        mCodeScanner = CodeScanner(this, mCodeScannerView)
        mCodeScanner.setDecodeCallback(DecodeCallback { result ->
            // The scanner may decode on another thread, so the result is sent from the main one.
            runOnUiThread {
                val resultIntent = Intent()
                resultIntent.putExtra(ARG_CODE_VALUE, result.text)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        mCodeScanner.startPreview()
    }

    override fun onPause() {
        // The camera is released while the screen is not in front.
        mCodeScanner.releaseResources()
        super.onPause()
    }

    companion object {
        const val QR_CODE_REQUEST_CODE = 541
        const val ARG_CODE_VALUE = "code_value"

        fun getIntent(context: Context): Intent {
            return Intent(context, QRCodeActivity::class.java)
        }
    }
}
