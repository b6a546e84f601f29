package la.ideaworks.clashoffans.ui.activities

import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.ui.fragments.DashboardFragment
import la.ideaworks.clashoffans.util.prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()

    @Test
    fun launcherWithoutSessionOpensLogin() {
        driver.launch()
        driver.waitForActivity(LoginActivity::class.java)
    }

    @Test
    fun signedInLaunchLoadsTheDataAndShowsTheDashboard() {
        driver.signIn("ana@example.com")
        prefs.isFirstTime = false
        driver.launch()
        driver.waitForActivity(LoadingActivity::class.java)
        val home = driver.waitForActivity(HomeActivity::class.java)
        driver.waitFor("dashboard") { home.supportFragmentManager.findFragmentByTag(DashboardFragment.tag)?.isVisible == true }
        assertTrue(prefs.hasInitialData)
        assertEquals(prefs.creditsQuantity.toString(), driver.text(R.id.textView_available_credits))
        assertNotNull(driver.view(R.id.btn_open_trivia_dialog))
    }
}
