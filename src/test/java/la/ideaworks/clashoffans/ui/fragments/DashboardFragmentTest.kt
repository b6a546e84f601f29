/*
 * Checks the home dashboard: the trivia question, the match list grouped by day, pull to refresh,
 * banners, the help and card shortcuts, a refresh interrupted by rotation, and the champion panel
 * of a closed tournament. Every test starts from openDashboard, which opens home as a fixed user.
 * Pull to refresh is triggered by reading the private mListener of SwipeRefreshLayout through
 * ReflectionHelpers and calling onRefresh on it.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.view.ViewGroup
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.ui.activities.CardActivity
import la.ideaworks.clashoffans.ui.activities.HomeActivity
import la.ideaworks.clashoffans.ui.activities.OnBoardingActivity
import la.ideaworks.clashoffans.ui.activities.TournamentResultActivity
import nl.dionsegijn.konfetti.KonfettiView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class DashboardFragmentTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()

    /**
     * The returned home activity is unused; the tests read views straight through the driver.
     */
    private fun openDashboard() {
        val home = driver.openHome("ana@example.com")
    }

    @Test
    fun dashboardShowsTriviaMatchesByDayBannersHelpAndTeams() {
        openDashboard()
        assertEquals("¿Cuántos jugadores tiene un equipo en el campo?", driver.text(R.id.textView_question))
        val list = driver.view(R.id.linearLayout_matches) as ViewGroup
        // true for a day's header, false for a match row
        fun items() = (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.textView_date) != null }
        // The list must hold exactly six match rows and at least three day headers, with a header
        // in the first position.
        assertEquals(6, items().count { !it })
        assertTrue(items().count { it } >= 3 && items()[0])
        val refresh = driver.view(R.id.swipeRefresh_matches) as SwipeRefreshLayout
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener").onRefresh()
        driver.waitFor("refreshed matches") { !refresh.isRefreshing }
        // After the reload the count is still six, so a refresh must replace the rows rather than
        // add to them.
        assertEquals(6, items().count { !it })

        // The first slide of the first banner is clicked directly. The step lets the resulting
        // intent be recorded, and its data must be the promotion link.
        val slides = (driver.view(R.id.banner_slider1) as ViewGroup).getChildAt(0) as ViewGroup
        slides.getChildAt(0).performClick()
        driver.step()
        assertEquals("https://condor.example/promo", driver.externalIntents.last().dataString)

        driver.click(R.id.linearLayout_help_a)
        driver.waitForActivity(OnBoardingActivity::class.java)
        driver.click(R.id.intro_btn_skip)
        driver.waitForActivity(HomeActivity::class.java)
        driver.click(R.id.linearLayout_open_card)
        driver.waitForActivity(CardActivity::class.java)
    }

    @Test
    fun refreshStillLoadingWhenTheScreenIsRotatedEndsWithTheOldScreen() {
        openDashboard()
        // With a 1000 ms latency the refresh is still pending when the activity is recreated. The
        // latency is set back to zero so that the new screen loads at once.
        driver.backend.setLatency(1000)
        val refresh = driver.view(R.id.swipeRefresh_matches) as SwipeRefreshLayout
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener").onRefresh()
        driver.recreate()
        driver.backend.setLatency(0)
        val home = driver.waitForActivity(HomeActivity::class.java)
        driver.waitFor("dashboard again") { home.supportFragmentManager.findFragmentByTag(DashboardFragment.tag)?.isVisible == true }
        // Idling for 1500 ms outlasts the old refresh's 1000 ms reply, so the final check shows
        // that the new dashboard still has its matches after that late answer.
        driver.idle(1500) // the old screen's refresh has answered by now
        assertTrue(driver.shows("MEX"))
    }

    @Test
    fun closedTournamentShowsTheChampionPanelAndItsResults() {
        // This is set before home opens, so the first dashboard load already sees the closed
        // status.
        driver.backend.setTournamentStatus("closed")
        openDashboard()
        assertTrue(driver.view(R.id.frameLayout_champion_content).isShown)
        assertEquals("Últimos partidos", driver.text(R.id.textView_matches_title))
        driver.click(R.id.button_show_results)
        val results = driver.waitForActivity(TournamentResultActivity::class.java)
        val confetti = driver.view(R.id.viewKonfetti) as KonfettiView
        assertTrue(confetti.isActive())
        // it falls from the whole width of the screen
        val from = ReflectionHelpers.getField<Any>(confetti.getActiveSystems()[0], "location")
        // The emitter's maxX must equal the view width plus 50; the delta of 0 requires exact
        // equality.
        assertEquals(confetti.width + 50f, ReflectionHelpers.getField<Float>(from, "maxX"), 0f)
        // There are three result pages; each is checked by moving the pager to it and waiting for
        // its name to be shown.
        assertEquals(3, results.mViewPager.adapter!!.count)
        for ((page, text) in listOf(0 to "Lautaro Benítez", 1 to "Argentina", 2 to "Ana Torres")) {
            results.mViewPager.currentItem = page
            driver.waitFor(text) { driver.shows(text) }
        }
        driver.click(R.id.linearLayout_vignette_close)
        driver.waitForActivity(HomeActivity::class.java)
    }
}
