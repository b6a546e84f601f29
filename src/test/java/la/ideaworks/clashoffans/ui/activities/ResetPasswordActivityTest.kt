/*
 * Tests the forgotten-password path from login through the e-mail login to the reset form. A
 * rejected address shows an inline error. A valid one first fails once under gatewayError, then,
 * after the dialog is accepted, returns to LoginActivity with a confirmation dialog and leaves a
 * reset code on the backend.
 */
package la.ideaworks.clashoffans.ui.activities

import android.support.design.widget.TextInputLayout
import android.widget.TextView
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResetPasswordActivityTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()

    @Test
    fun forgotPasswordSendsTheResetMail() {
        driver.launch()
        driver.waitForActivity(LoginActivity::class.java)
        driver.click(R.id.linearLayout_btn_email)
        driver.waitForActivity(EmailLoginActivity::class.java)
        driver.click(R.id.text_view_forget_password)
        val reset = driver.waitForActivity(ResetPasswordActivity::class.java)
        driver.type(R.id.textInputEditText_email, "ana@example")
        driver.click(R.id.btn_send)
        // The error is read straight from the TextInputLayout; a missing error gives null and
        // fails the comparison.
        assertEquals(reset.getString(R.string.bad_email), (driver.view(R.id.textInputLayout_email) as TextInputLayout).error?.toString())

        driver.type(R.id.textInputEditText_email, "ana@example.com")
        driver.gatewayError { driver.click(R.id.btn_send) }
        driver.click(R.id.textView_accept)
        driver.click(R.id.btn_send)
        val login = driver.waitForActivity(LoginActivity::class.java)
        // The confirmation is polled rather than read once. The safe calls keep the predicate
        // false while no dialog or description view exists yet.
        driver.waitFor("reset_code_sent") {
            driver.dialog()?.findViewById<TextView>(R.id.textView_description)?.text == login.getString(R.string.reset_code_sent)
        }
        assertNotNull(driver.backend.lastCode("ana@example.com", "reset"))
    }
}
