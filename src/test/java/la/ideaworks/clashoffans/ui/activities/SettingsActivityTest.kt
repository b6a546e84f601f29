/*
 * Walks one signed-in user through the settings screen and its sub-screens in one long test, and
 * separately checks the points history of a user with no points. The open helper clicks a view and
 * waits for the target activity, so each assertion runs against the screen just reached. Several
 * steps repeat the same pattern: a request fails under gatewayError, the dialog is accepted, and
 * the action is retried. Some checks call ApiService directly to prove that the backend changed,
 * not just the screen.
 */
package la.ideaworks.clashoffans.ui.activities

import android.support.design.widget.TextInputLayout
import android.webkit.WebView
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.User
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()

    /**
     * Clicks the view with the given id, then blocks until an activity of the given class is
     * current.
     */
    private fun open(from: Int, type: Class<out android.app.Activity>) {
        driver.click(from)
        driver.waitForActivity(type)
    }

    /**
     * Calling toString on a null error yields the text "null", so a missing error still fails
     * against the expected message.
     */
    private fun error(id: Int) = (driver.view(id) as TextInputLayout).error.toString()

    @Test
    fun settingsChangePasswordHistoriesTermsAboutAndSponsorVersion() {
        driver.openHome("ana@example.com")
        driver.click(R.id.navigation_profile)
        driver.waitFor("profile") { driver.view(R.id.frameLayout_main_content).isShown }
        // The profile's total is kept so that the points history can later be checked to show the
        // same number followed by "pts".
        val totalPoints = driver.text(R.id.textView_total_points)
        open(R.id.imageView_settings, SettingsActivity::class.java)

        // The settings activity supplies the expected string resources for the password screen
        // opened next.
        val res = driver.current
        open(R.id.textView_change_password, ChangePasswordActivity::class.java)
        // Saving an empty form must flag the missing current password first.
        driver.click(R.id.btn_save)
        assertEquals(res.getString(R.string.no_current_password_typed), error(R.id.textInputLayout_current_password))
        driver.type(R.id.textInputEditText_current_password, "clave123")
        driver.type(R.id.textInputEditText_new_password, "nueva456")
        driver.type(R.id.textInputEditText_password_confirmation, "nueva457")
        driver.click(R.id.btn_save)
        assertEquals(res.getString(R.string.no_password_match), error(R.id.textInputLayout_password_confirmation))
        driver.type(R.id.textInputEditText_password_confirmation, "nueva456")
        driver.gatewayError { driver.click(R.id.btn_save) }
        driver.click(R.id.textView_accept)
        driver.click(R.id.btn_save)
        driver.waitFor("password updated") { driver.shows(res.getString(R.string.password_updated)) }
        // Logging in through the API with the new password proves that the change reached the
        // backend.
        val login = User().apply { email = "ana@example.com"; password = "nueva456" }
        assertEquals("ana@example.com", ApiService.create().doLogin(login).blockingFirst().email)
        driver.click(R.id.textView_accept)
        driver.click(R.id.imageView_close)

        // Each history screen opens even though its first load fails; retry then loads the totals
        // that are checked.
        driver.gatewayError { open(R.id.textView_credits_history, CreditsHistoryActivity::class.java) }
        driver.click(R.id.button_retry)
        driver.waitFor("credits") { driver.view(R.id.textView_total_credits).isShown }
        assertEquals("10 créditos", driver.text(R.id.textView_total_credits))
        driver.click(R.id.imageView_close)
        driver.gatewayError { open(R.id.textView_points_history, PointsHistoryActivity::class.java) }
        driver.click(R.id.button_retry)
        driver.waitFor("points") { driver.view(R.id.textView_total_points).isShown }
        assertEquals("$totalPoints pts", driver.text(R.id.textView_total_points))
        driver.click(R.id.imageView_close)
        open(R.id.textView_terms_and_conditions, TermsActivity::class.java)
        // Robolectric's WebView shadow records the last loaded URL, which shows that the terms
        // come from a bundled asset file.
        assertEquals("file:///android_asset/files/terms_conditions.html", shadowOf(driver.view(R.id.webView) as WebView).lastLoadedUrl)
        driver.click(R.id.imageView_close)
        open(R.id.textView_about, AboutActivity::class.java)
        assertEquals("v1.10.0", driver.text(R.id.textView_version))
        driver.click(R.id.textView_back)

        driver.waitForActivity(SettingsActivity::class.java)
        // The exclusive passphrase is entered from settings. Afterwards the sponsor block shows
        // and the entry itself is hidden. The stored logo URL is also the assertion message, so a
        // failure prints it.
        driver.click(R.id.textView_exclusive_version)
        driver.type(R.id.editText_fans_team_pass, "CONDOR-VIP")
        driver.click(R.id.textView_enter)
        driver.waitFor("sponsor logo") { driver.view(R.id.linearLayout_main_sponsor).isShown }
        assertTrue(prefs.sponsorLogoUrl, prefs.sponsorLogoUrl.endsWith("images/sponsors/condor.png"))
        assertFalse(driver.view(R.id.textView_exclusive_version).isShown)
    }

    @Test
    fun pointsHistoryOfAUserWithNoPointsShowsTheEmptyMessage() {
        val email = "nuevo@example.com"
        // The account is activated through the API with the code the backend mailed, so the test
        // starts from a fresh user without going through the registration screens.
        ApiService.create().activateAccount(email, driver.backend.lastCode(email, "activation")).blockingFirst()
        driver.signIn(email)
        // The points history is launched from its own intent instead of through settings.
        driver.launch(PointsHistoryActivity.getIntent(RuntimeEnvironment.getApplication()))
        driver.waitFor("empty message") { driver.view(R.id.textView_empty_message).isShown }
        assertEquals("Aún no tienes puntos", driver.text(R.id.textView_empty_message))
    }
}
