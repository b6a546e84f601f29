/*
 * Tests the flow that starts when an e-mail login for a locked account opens
 * UnlockAccountActivity. It covers the unlock screen, resending the code, entering the mailed
 * code, and the two ways onward from LockReasonActivity. Both tests call openUnlock and then
 * unlockWithTheMailedCode, in that order, because the second helper types into the screen the
 * first opens. The email field names the locked account, and every backend lookup and final prefs
 * check uses it.
 */
package la.ideaworks.clashoffans.ui.activities

import android.support.design.widget.TextInputLayout
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.util.prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnlockAccountActivityTest {
    private val driver = AppDriver()
    private val email = "bloqueada@example.com"

    @After
    fun tearDown() = driver.stop()


    /** The locked user logs in by e-mail: the 423 opens the unlock screen with the backend's message. */
    private fun openUnlock(): UnlockAccountActivity {
        // This is set before launch; the next wait expects LoginActivity to be the first screen.
        prefs.isFirstTime = false
        driver.launch()
        driver.waitForActivity(LoginActivity::class.java)
        driver.click(R.id.linearLayout_btn_email)
        driver.waitForActivity(EmailLoginActivity::class.java)
        driver.type(R.id.textInputEditText_email, email)
        driver.type(R.id.textInputEditText_password, "clave123")
        driver.click(R.id.btn_login)
        val unlock = driver.waitForActivity(UnlockAccountActivity::class.java)
        // The dialog is checked by its prefix only. Accepting it leaves the unlock screen current
        // for the caller.
        assertTrue(driver.dialogText()!!.startsWith("Tu cuenta está bloqueada"))
        driver.click(R.id.textView_accept)
        return unlock
    }

    private fun unlockWithTheMailedCode(): LockReasonActivity {
        // The mailed code is split one character per box, so it must have at least four characters
        // or code[i] throws.
        val code = driver.backend.lastCode(email, "unlock")
        listOf(R.id.editText_code_a, R.id.editText_code_b, R.id.editText_code_c, R.id.editText_code_d)
                .forEachIndexed { i, id -> driver.type(id, code[i].toString()) }
        // The first unlock fails under gatewayError. After the dialog is accepted, the retry opens
        // LockReasonActivity.
        driver.gatewayError { driver.click(R.id.btn_unlock_account) }
        driver.click(R.id.textView_accept)
        driver.click(R.id.btn_unlock_account)
        return driver.waitForActivity(LockReasonActivity::class.java)
    }

    @Test
    fun unlockThenReportAbuseLoadsHome() {
        val unlock = openUnlock()
        // Unlocking with empty boxes shows a dialog asking the user to complete the code.
        driver.click(R.id.btn_unlock_account)
        assertEquals(unlock.getString(R.string.please_complete_the_code), driver.dialogText())
        driver.click(R.id.textView_accept)
        // Resend also fails once before the real resend succeeds. The wait compares the whole
        // dialog text with the confirmation string.
        driver.gatewayError { driver.click(R.id.text_view_resend) }
        driver.click(R.id.textView_accept)
        driver.click(R.id.text_view_resend)
        driver.waitFor("new code sent") { driver.dialogText() == unlock.getString(R.string.new_unlock_code_sent_to_email) }
        driver.click(R.id.textView_accept)
        unlockWithTheMailedCode()
        // Reporting abuse fails once, then leads through LoadingActivity to HomeActivity, with the
        // locked address stored as the signed-in e-mail.
        driver.gatewayError { driver.click(R.id.textView_report_abuse) }
        driver.click(R.id.textView_accept)
        driver.click(R.id.textView_report_abuse)
        driver.waitForActivity(LoadingActivity::class.java)
        driver.waitForActivity(HomeActivity::class.java)
        assertEquals(email, prefs.email)
    }

    @Test
    fun temporaryPasswordThenANewOneLoadsWithPasswordUpdated() {
        openUnlock()
        unlockWithTheMailedCode()
        driver.gatewayError { driver.click(R.id.textView_change_password) }
        driver.click(R.id.textView_accept)
        driver.click(R.id.textView_change_password)
        val form = driver.waitForActivity(NewPasswordActivity::class.java)
        assertEquals(form.getString(R.string.temporary_password_sent_to_email), driver.dialogText())
        driver.click(R.id.textView_accept)
        // The temporary password from the backend goes in as the current password. The mismatched
        // confirmation is caught by the form before any request is sent.
        driver.type(R.id.textInputEditText_current_password, driver.backend.lastCode(email, "temporary_password"))
        driver.type(R.id.textInputEditText_new_password, "nueva456")
        driver.type(R.id.textInputEditText_password_confirmation, "nueva457")
        driver.click(R.id.button_confirm)
        assertEquals(form.getString(R.string.no_password_match),
                (driver.view(R.id.textInputLayout_password_confirmation) as TextInputLayout).error?.toString())
        driver.type(R.id.textInputEditText_password_confirmation, "nueva456")
        driver.gatewayError { driver.click(R.id.button_confirm) }
        driver.click(R.id.textView_accept)
        driver.click(R.id.button_confirm)
        val loading = driver.waitForActivity(LoadingActivity::class.java)
        // shown by Login under the loading screen
        assertEquals(loading.getString(R.string.password_updated), driver.dialogText())
        driver.waitForActivity(HomeActivity::class.java)
        // Signing in again with the new password checks that the backend kept it.
        driver.signIn(email, "nueva456")
    }
}
