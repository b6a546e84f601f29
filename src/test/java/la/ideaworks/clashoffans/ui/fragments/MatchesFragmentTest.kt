/*
 * Tests the matches tab: its pages of matches to play and played matches, adding a forecast,
 * switching stage, recovering from a failed load, and keeping the stage across rotation.
 * openMatchesTab selects the tab in the bottom navigation and waits for the fragment by its tag.
 * toPlay and played get the pager's fragments at positions 0 and 1 through instantiateItem. The
 * row helper scrolls the RecyclerView position by position until the card for the two teams is
 * bound, because only cards on screen exist as children.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Match
import la.ideaworks.clashoffans.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MatchesFragmentTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()

    /** The list's card of the match between the two teams, scrolled into view. */
    private fun row(list: RecyclerView, teamA: String, teamB: String): View {
        // Each position is scrolled to and laid out by step before the visible children are
        // searched. A card matches only if both team names are in the given order, so a reversed
        // pairing is not found.
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            driver.step()
            val card = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull {
                it.findViewById<TextView>(R.id.textView_team_a).text == teamA && it.findViewById<TextView>(R.id.textView_team_b).text == teamB
            }
            if (card != null) return card
        }
        // Reached only when no position bound a matching card.
        throw AssertionError("no match $teamA - $teamB")
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private fun openMatchesTab(home: HomeActivity): MatchesFragment {
        (driver.view(R.id.bottom_navigation) as BottomNavigationViewEx).selectedItemId = R.id.navigation_matches
        driver.waitFor("matches tab") { home.supportFragmentManager.findFragmentByTag(MatchesFragment.getTag())?.isVisible == true }
        return home.supportFragmentManager.findFragmentByTag(MatchesFragment.getTag()) as MatchesFragment
    }

    private fun toPlay(tab: MatchesFragment) = tab.mViewPager.adapter!!.instantiateItem(tab.mViewPager, 0) as MatchesToPlayFragment
    private fun played(tab: MatchesFragment) = tab.mViewPager.adapter!!.instantiateItem(tab.mViewPager, 1) as PlayedMatchesFragment

    /**
     * Calls the layout's private refresh listener directly, in place of a pull gesture.
     */
    private fun pullToRefresh(layout: SwipeRefreshLayout) =
            ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(layout, "mListener").onRefresh()

    @Test
    fun matchesTabShowsForecastsAddsOneAndShowsThePointsWon() {
        val tab = openMatchesTab(driver.openHome("ana@example.com"))
        // The lambda looks the list up again on each call, so every check uses the current list
        // rather than one captured once.
        val toPlay = { toPlay(tab).mRcvMatches }
        driver.waitFor("matches to play") { toPlay().isShown && toPlay().childCount > 0 }
        assertEquals("Grupos", driver.text(R.id.textView_group_name))
        assertEquals("1 pronóstico realizado", text(row(toPlay(), "Colombia", "España"), R.id.textView_forecast))
        val mexEsp = { row(toPlay(), "México", "España") }
        // a match sent without its attempts list reads as one with none
        (mexEsp().findViewById<View>(R.id.container).tag as Match).attempts = null
        // The adapter is notified and stepped so that the card rebinds with null attempts, which
        // must read as zero forecasts.
        toPlay().adapter!!.notifyDataSetChanged()
        driver.step()
        assertEquals("0 pronósticos realizados", text(mexEsp(), R.id.textView_forecast))

        mexEsp().findViewById<View>(R.id.container).performClick() // opens the card's forecasts
        driver.waitFor("add forecast cell") { mexEsp().findViewById<View>(R.id.frameLayout_add_forecast)?.isShown == true }
        mexEsp().findViewById<View>(R.id.frameLayout_add_forecast).performClick()
        driver.type(R.id.editText_score_a, "1")
        driver.type(R.id.editText_score_b, "3")
        driver.click(R.id.textView_enter)
        driver.waitFor("registered") { driver.shows("¡Tu pronóstico fue registrado!") }
        driver.click(R.id.textView_accept)
        // The available credits label reads 5 after the forecast is registered.
        assertEquals("5", driver.text(R.id.textView_available_credits))
        driver.waitFor("forecast listed") { text(mexEsp(), R.id.textView_forecast) == "1 pronóstico realizado" }

        tab.mViewPager.currentItem = 1
        val played = { played(tab).mRcvMatches }
        driver.waitFor("played matches") { played().isShown && played().childCount > 0 }
        // The label uses "punto" for one point and "puntos" otherwise, as the 0 and 1 cases show.
        assertEquals("0 puntos ganados", text(row(played(), "Uruguay", "España"), R.id.textView_points))
        assertEquals("1 punto ganado", text(row(played(), "Colombia", "México"), R.id.textView_points)) // the draw foreseen

        // The second stage has no matches yet, so the to-play page shows its empty message.
        tab.mSpnGroups.setSelection(1) // round of sixteen: nothing yet
        driver.waitFor("empty stage") {
            driver.text(R.id.textView_group_name) == "Octavos de final" &&
                    toPlay(tab).mTxtEmptyMessage.isShown
        }
    }

    @Test
    fun refreshAfterAFailedLoadShowsTheMatchesAlone() {
        val home = driver.openHome("ana@example.com")
        driver.backend.setGatewayDown(true) // the backend can't be reached for a while
        val tab = openMatchesTab(home)
        // Both pages show their error panels, and the played page shows the HTTP status line.
        driver.waitFor("errors") { toPlay(tab).mLnlError.isShown && played(tab).mLnlError.isShown }
        assertEquals("HTTP 502 Bad Gateway", played(tab).mTxtErrorMessage.text.toString())
        driver.backend.setGatewayDown(false)
        // Each page is refreshed on its own. Afterwards both lists are shown and neither error
        // panel remains.
        pullToRefresh(toPlay(tab).mSwipeRefreshLayout)
        pullToRefresh(played(tab).mSwipeRefreshLayout)
        driver.waitFor("matches") { toPlay(tab).mRcvMatches.isShown && played(tab).mRcvMatches.isShown }
        assertFalse(toPlay(tab).mLnlError.isShown || played(tab).mLnlError.isShown)
    }

    @Test
    fun rotatedMatchesTabShowsTheStageItHadAndDropsLoadsStillRunning() {
        var tab = openMatchesTab(driver.openHome("ana@example.com"))
        // With a 1000 ms latency, the stage's loads and both refreshes are still running when the
        // activity is recreated.
        driver.backend.setLatency(1000)
        tab.mSpnGroups.setSelection(1) // round of sixteen: nothing yet
        driver.step()
        pullToRefresh(toPlay(tab).mSwipeRefreshLayout) // while the stage's first loads run
        pullToRefresh(played(tab).mSwipeRefreshLayout)
        driver.recreate()
        driver.backend.setLatency(0)
        // The tab is reopened on the new HomeActivity and tab now refers to the new fragment. The
        // wait checks that the stage survived with both pages empty.
        tab = openMatchesTab(driver.waitForActivity(HomeActivity::class.java))
        driver.waitFor("empty stage") {
            driver.text(R.id.textView_group_name) == "Octavos de final" && toPlay(tab).mTxtEmptyMessage.isShown && played(tab).mTxtEmptyMessage.isShown
        }
    }
}
