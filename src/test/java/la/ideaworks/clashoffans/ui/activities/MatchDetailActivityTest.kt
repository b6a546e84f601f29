package la.ideaworks.clashoffans.ui.activities

import android.os.Looper
import android.os.SystemClock
import android.support.v4.widget.SwipeRefreshLayout
import android.view.ViewGroup
import android.widget.TextView
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.util.prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MatchDetailActivityTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()

    /** Taps the dashboard's row of the match between the two teams (short names). */
    private fun openMatch(teamA: String, teamB: String) {
        val list = driver.view(R.id.linearLayout_matches) as ViewGroup
        (0 until list.childCount).map { list.getChildAt(it) }.first {
            it.findViewById<TextView>(R.id.textView_team_a)?.text == teamA && it.findViewById<TextView>(R.id.textView_team_b)?.text == teamB
        }.performClick()
        driver.waitForActivity(MatchDetailActivity::class.java)
    }

    /** A minute of the app's clock goes by: a due poll of the timeline runs and gets its answer. */
    private fun minute() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        driver.idle(1000)
    }

    @Test
    fun forecastTimelineAndTeamFromTheMatchDetail() {
        val home = driver.openHome("ana@example.com")
        driver.waitFor("matches") { driver.shows("MEX") }

        openMatch("MEX", "ESP") // starts in two hours
        assertEquals("0 - 0", driver.text(R.id.text_view_score))
        driver.click(R.id.btn_make_forecast)
        driver.type(R.id.editText_score_a, "2")
        driver.click(R.id.textView_enter)
        assertEquals("Ingresa tu pronóstico", ShadowToast.getTextOfLatestToast())
        driver.type(R.id.editText_score_b, "1")
        driver.gatewayError { driver.click(R.id.textView_enter) }
        driver.click(R.id.textView_accept)
        driver.click(R.id.btn_make_forecast)
        driver.type(R.id.editText_score_a, "2")
        driver.type(R.id.editText_score_b, "1")
        driver.click(R.id.textView_enter)
        driver.waitFor("registered") { driver.shows("¡Tu pronóstico fue registrado!") }
        assertEquals(5, prefs.creditsQuantity)
        driver.click(R.id.textView_accept)
        // a team tapped after the forecast: Home shows its players and the credits stored
        driver.click(R.id.text_view_team_a)
        driver.waitForActivity(TeamPlayersActivity::class.java)
        assertEquals("5", home.findViewById<TextView>(R.id.textView_available_credits).text.toString())
        driver.click(R.id.imageView_grid_button)
        driver.waitForActivity(HomeActivity::class.java)

        openMatch("COL", "URU") // playing for an hour
        assertEquals("1 - 0", driver.text(R.id.text_view_score))
        driver.click(R.id.linearLayout_minute_to_minute)
        driver.waitFor("timeline") { driver.shows("¡Gol de Esteban Cuadrado!") }
        driver.click(R.id.imageView_close)
        driver.waitFor("score") { driver.shows("Colombia") }
        driver.gatewayError { driver.click(R.id.text_view_team_a) }
        driver.waitForActivity(TeamPlayersActivity::class.java)
        driver.click(R.id.button_retry)
        driver.waitFor("players") { driver.text(R.id.textView_team_name) == "Colombia" && driver.shows("Samuel Ospina") }
    }

    @Test
    fun timelineOfAMatchBeingPlayedFollowsItEveryMinute() {
        driver.backend.kickOff("m-10") // México - España starts now, with no events yet
        driver.openHome("ana@example.com")
        driver.waitFor("matches") { driver.shows("MEX") }
        openMatch("MEX", "ESP")
        driver.click(R.id.linearLayout_minute_to_minute)
        driver.waitFor("no events") { driver.shows("No hay eventos para mostrar") }

        minute() // nothing new yet
        driver.backend.goal("m-10", "p-mex-3", 4)
        minute()
        driver.waitFor("goal") { driver.shows("¡Gol de Rodrigo Cantú!") && driver.text(R.id.textView_score) == "1 - 0" }
        assertFalse(driver.shows("No hay eventos para mostrar"))

        // a pull to refresh that fails keeps the rows, stops its spinner, and the polls go on
        driver.backend.setGatewayDown(true)
        val refresh = driver.view(R.id.swipeRefresh_timeLine) as SwipeRefreshLayout
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener").onRefresh()
        driver.waitFor("refresh failed") { !refresh.isRefreshing }
        driver.backend.setGatewayDown(false)
        driver.backend.goal("m-10", "p-esp-2", 9)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        driver.waitFor("equaliser") { driver.shows("¡Gol de Pablo Urrutia!") && driver.text(R.id.textView_score) == "1 - 1" }

        // closed just before the next poll is due: the timeline slides away while its time comes
        driver.idle(1000) // the rows' fade-in ends, so the poll is the next thing due
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(looper.nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis() - 200))
        driver.click(R.id.imageView_close)
        driver.waitFor("score") { driver.text(R.id.text_view_score) == "1 - 1" }
        driver.idle(1000)
    }
}
