/*
 * Opens the general ranking from the profile tab, failing once and then retrying. It compares the
 * screen with the leaderboard fetched directly from the API: the top three names fill the podium
 * and the rest fill numbered rows in order.
 */
package la.ideaworks.clashoffans.ui.activities

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GeneralRankingActivityTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()

    @Test
    fun profileOpensTheGeneralRankingWithPodiumAndNumberedRows() {
        val home = driver.openHome("ana@example.com")
        driver.click(R.id.navigation_profile)
        driver.waitFor("profile") { driver.shows("Ver ranking general") }
        // The first open fails at the gateway, so the ranking starts on its error panel and
        // button_retry loads it.
        driver.gatewayError { driver.click(R.id.textView_general_ranking) }
        driver.waitForActivity(GeneralRankingActivity::class.java)
        driver.click(R.id.button_retry)
        driver.waitFor("leaderboard") { driver.view(R.id.linearLayout_main_content).visibility == View.VISIBLE }

        val board = ApiService.create().getLeaderBoard(prefs.sessionToken, prefs.tournamentUid).blockingFirst().map { it.user!!.userName }
        // Podium slots a, b and c hold the board's first three names, in order.
        assertEquals(board.take(3), listOf(R.id.textView_name_a, R.id.textView_name_b, R.id.textView_name_c).map { driver.text(it) })
        val rows = driver.view(R.id.linearLayout_users) as ViewGroup
        fun cell(row: Int, id: Int) = rows.getChildAt(row).findViewById<TextView>(id).text.toString()
        assertEquals(board.drop(3), (0 until rows.childCount).map { cell(it, R.id.textView_name) })
        // Rows continue the ranking's numbering, so the first row below the podium is number 4.
        assertEquals("4", cell(0, R.id.textView_row_number))
    }
}
