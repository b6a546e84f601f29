/*
 * Launches the app three ways. Without a session it lands on login. Signed in and past the
 * tutorial, it goes through Loading to the dashboard with the initial data stored. Signed in on a
 * first run, it shows the six-page tutorial, then Home, and switches through every bottom tab.
 */
package la.ideaworks.clashoffans.ui.activities

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.ui.fragments.DashboardFragment
import la.ideaworks.clashoffans.ui.fragments.FansFragment
import la.ideaworks.clashoffans.ui.fragments.MatchesFragment
import la.ideaworks.clashoffans.ui.fragments.ProfileFragment
import la.ideaworks.clashoffans.util.prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        // Clearing the first-run flag skips the tutorial, so the launch goes to Loading instead.
        prefs.isFirstTime = false
        driver.launch()
        driver.waitForActivity(LoadingActivity::class.java)
        val home = driver.waitForActivity(HomeActivity::class.java)
        driver.waitFor("dashboard") { home.supportFragmentManager.findFragmentByTag(DashboardFragment.tag)?.isVisible == true }
        assertTrue(prefs.hasInitialData)
        // The dashboard's credits label shows the count stored in prefs.
        assertEquals(prefs.creditsQuantity.toString(), driver.text(R.id.textView_available_credits))
        assertNotNull(driver.view(R.id.btn_open_trivia_dialog))
    }

    @Test
    fun firstRunShowsTheTutorialThenTheTabsAndCredits() {
        driver.signIn("ana@example.com")
        driver.launch()
        val tutorial = driver.waitForActivity(OnBoardingActivity::class.java)
        assertEquals(6, tutorial.mViewPager.adapter!!.count)
        // Five taps of next move from the first page to the sixth and last, where the play button
        // appears.
        repeat(5) { driver.click(R.id.intro_btn_next) }
        driver.waitFor("play on the sixth page") { driver.view(R.id.intro_btn_play).isShown }
        driver.click(R.id.intro_btn_play)
        val home = driver.waitForActivity(HomeActivity::class.java)
        // Finishing the tutorial clears the first-run flag.
        assertFalse(prefs.isFirstTime)
        assertEquals("6", driver.text(R.id.textView_available_credits)) // 10 credits, 4 forecasts
        val navigation = driver.view(R.id.bottom_navigation) as BottomNavigationViewEx
        // Each tab id is paired with its fragment's tag. Selecting the item must make that
        // fragment the visible one, and the dashboard comes last so the screen ends where it
        // began.
        for ((item, tag) in listOf(R.id.navigation_matches to MatchesFragment.getTag(), R.id.navigation_fans to FansFragment.tag,
                R.id.navigation_profile to ProfileFragment.tag, R.id.navigation_dashboard to DashboardFragment.tag)) {
            navigation.selectedItemId = item
            driver.waitFor(tag) { home.supportFragmentManager.findFragmentByTag(tag)?.isVisible == true }
        }
    }
}
