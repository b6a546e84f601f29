package la.ideaworks.clashoffans.ui.activities

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.ui.fragments.TeamPageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardActivityTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()

    /** From the dashboard to the teams of group A. */
    private fun openCard(): CardActivity {
        driver.openHome("ana@example.com")
        driver.waitFor("dashboard") { driver.view(R.id.linearLayout_open_card).isShown }
        driver.click(R.id.linearLayout_open_card)
        val card = driver.waitForActivity(CardActivity::class.java)
        driver.waitFor("group A") { card.mViewPagerTeams.isShown && driver.shows("Argentina") }
        return card
    }

    @Test
    fun groupTeamsAndTheTeamsPlayersWithTheirLinks() {
        val card = openCard()
        assertEquals(4, card.mViewPagerTeams.adapter!!.count)

        card.mSpnGroups.setSelection(1)
        driver.waitFor("group B") { card.mViewPagerTeams.isShown && driver.text(R.id.textView_group_name) == "Grupo B" && driver.shows("Colombia") }
        (card.mViewPagerTeams.adapter!!.instantiateItem(card.mViewPagerTeams, 0) as TeamPageFragment).mImgFlag.performClick()
        val players = driver.waitForActivity(TeamPlayersActivity::class.java).mRcvPlayers
        driver.waitFor("players") { players.isShown && driver.text(R.id.textView_team_name) == "Colombia" }
        for (position in 0 until players.adapter!!.itemCount) {
            players.scrollToPosition(position)
            driver.step()
            val row = (0 until players.childCount).map { players.getChildAt(it) }
                    .firstOrNull { it.findViewById<TextView>(R.id.textView_name).text == "Esteban Cuadrado" } ?: continue
            row.findViewById<View>(R.id.imageView_twitter).performClick()
            break
        }
        driver.step()
        assertEquals("https://twitter.example/esteban10", driver.externalIntents.last().dataString)
    }

    @Test
    fun rotatedTeamsScreenShowsTheGroupItHad() {
        openCard().mSpnGroups.setSelection(1)
        driver.waitFor("group B") { driver.text(R.id.textView_group_name) == "Grupo B" && driver.shows("Colombia") }
        driver.recreate()
        val card = driver.waitForActivity(CardActivity::class.java)
        driver.waitFor("group B again") { card.mViewPagerTeams.isShown && driver.text(R.id.textView_group_name) == "Grupo B" && driver.shows("Colombia") }
    }
}
