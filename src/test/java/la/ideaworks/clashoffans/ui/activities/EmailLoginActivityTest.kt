/*
 * Goes from the launcher's login screen to email login and submits four times. First both fields
 * are empty, then the password is wrong, then the gateway fails. Finally the right password is
 * given, which must pass through Loading to Home and store the email.
 */
package la.ideaworks.clashoffans.ui.activities

import android.support.design.widget.TextInputLayout
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.util.prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmailLoginActivityTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()

    /**
     * Reads a TextInputLayout's error text, or null when no error is set.
     */
    private fun error(id: Int) = (driver.view(id) as TextInputLayout).error?.toString()

    @Test
    fun emailLoginLoadsHome() {
        prefs.isFirstTime = false
        driver.launch()
        driver.waitForActivity(LoginActivity::class.java)
        driver.click(R.id.linearLayout_btn_email)
        val login = driver.waitForActivity(EmailLoginActivity::class.java)
        // With both fields empty, a single tap must set an error on each layout.
        driver.click(R.id.btn_login)
        assertEquals(login.getString(R.string.no_email_typed), error(R.id.textInputLayout_email))
        assertEquals(login.getString(R.string.no_password_typed), error(R.id.textInputLayout_password))

        driver.type(R.id.textInputEditText_email, "ana@example.com")
        driver.type(R.id.textInputEditText_password, "clave321")
        driver.click(R.id.btn_login)
        // the backend's own message
        driver.waitFor("wrong password") { driver.dialogText()?.startsWith("La contraseña no es correcta") == true }
        driver.click(R.id.textView_accept)
        // After this failure's dialog is accepted, the typed email stays, so only the password is
        // changed before the last attempt.
        driver.gatewayError { driver.click(R.id.btn_login) }
        driver.click(R.id.textView_accept)
        driver.type(R.id.textInputEditText_password, "clave123")
        driver.click(R.id.btn_login)
        driver.waitForActivity(LoadingActivity::class.java)
        driver.waitForActivity(HomeActivity::class.java)
        assertEquals("ana@example.com", prefs.email)
    }
}
