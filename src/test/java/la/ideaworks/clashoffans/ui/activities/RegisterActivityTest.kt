/*
 * Drives registration end to end through an AppDriver: from the login screen to the register form,
 * then a rejected submission, a corrected one, country selection and finally the activation code
 * screen. Each step waits for the expected activity before touching its views, so the order of the
 * launch, waitForActivity and click calls matters. The driver is created for each test instance
 * and stopped in tearDown.
 */
package la.ideaworks.clashoffans.ui.activities

import android.support.design.widget.TextInputLayout
import android.view.View
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.util.prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()

    /**
     * Reads the error text of the TextInputLayout with this id; it gives null when no error is
     * set, and then the assertEquals against an expected message fails.
     */
    private fun error(id: Int) = (driver.view(id) as TextInputLayout).error?.toString()

    @Test
    fun registerWithACountryOpensTheActivationCode() {
        driver.launch()
        driver.waitForActivity(LoginActivity::class.java)
        driver.click(R.id.linearLayout_register)
        val register = driver.waitForActivity(RegisterActivity::class.java)
        driver.type(R.id.textInputEditText_user_name, "Fernanda Paz")
        driver.type(R.id.textInputEditText_email, "fernanda@example")
        driver.type(R.id.textInputEditText_password, "gol2018")
        driver.type(R.id.textInputEditText_password_confirmation, "gol2019")
        // The bad e-mail and the mismatched confirmation go in together, so one click checks that
        // both inline errors appear at once and that the register activity stays current.
        driver.click(R.id.btn_continue)
        assertEquals(register.getString(R.string.bad_email), error(R.id.textInputLayout_email))
        assertEquals(register.getString(R.string.no_password_match), error(R.id.textInputLayout_password_confirmation))
        assertSame(register, driver.current)

        driver.type(R.id.textInputEditText_email, "fernanda@example.com")
        driver.type(R.id.textInputEditText_password_confirmation, "gol2018")
        // The first continue runs under gatewayError, yet CountrySelectionActivity still opens.
        // Its retry button then reloads the list, and the wait ends once a flag image exists.
        driver.gatewayError { driver.click(R.id.btn_continue) }
        driver.waitForActivity(CountrySelectionActivity::class.java)
        driver.click(R.id.button_retry)
        driver.waitFor("countries") { driver.current.findViewById<View>(R.id.imageView_flag) != null }
        // Choosing a country fails once under gatewayError. After the dialog is accepted, choosing
        // again reaches ActivationCodeActivity.
        driver.gatewayError { driver.click(R.id.button_choose_country) }
        driver.click(R.id.textView_accept)
        driver.click(R.id.button_choose_country)
        driver.waitForActivity(ActivationCodeActivity::class.java)
        // The stored e-mail and an activation code on the backend show that the account was made
        // for the corrected address, not the rejected one.
        assertEquals("fernanda@example.com", prefs.email)
        assertNotNull(driver.backend.lastCode("fernanda@example.com", "activation"))
    }
}
