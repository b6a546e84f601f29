/*
 * Opens the card from the dashboard with the first load failing, then retries until group A's page
 * shows Argentina. The first test switches to group B and round-trips a page's Team through a
 * Parcel. It then opens that team's players, follows a Twitter link and checks icon tinting on a
 * rebound row, then backs out to Home. The second test recreates the activity and expects group B
 * to still be shown.
 */
package la.ideaworks.clashoffans.ui.activities

import android.os.Parcel
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Team
import la.ideaworks.clashoffans.ui.adapters.PlayersAdapter
import la.ideaworks.clashoffans.ui.fragments.TeamPageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
        // The first load fails at the gateway, so the card opens on its error panel and
        // button_retry is what loads the groups.
        driver.gatewayError { driver.click(R.id.linearLayout_open_card) }
        val card = driver.waitForActivity(CardActivity::class.java)
        driver.click(R.id.button_retry)
        driver.waitFor("group A") { card.mViewPagerTeams.isShown && driver.shows("Argentina") }
        return card
    }

    @Test
    fun groupTeamsAndTheTeamsPlayersWithTheirLinks() {
        val card = openCard()
        // Group A has four teams, one pager page each.
        assertEquals(4, card.mViewPagerTeams.adapter!!.count)

        card.mSpnGroups.setSelection(1)
        driver.waitFor("group B") { card.mViewPagerTeams.isShown && driver.text(R.id.textView_group_name) == "Grupo B" && driver.shows("Colombia") }
        // instantiateItem hands back the fragment the adapter holds for page 0, group B's first
        // team.
        val page = card.mViewPagerTeams.adapter!!.instantiateItem(card.mViewPagerTeams, 0) as TeamPageFragment
        // the page's team as the system keeps it (parcelled) when it saves the screen
        val parcel = Parcel.obtain()
        parcel.writeParcelable(page.mTeam, 0)
        parcel.setDataPosition(0)
        val kept = parcel.readParcelable<Team>(Team::class.java.classLoader)!!
        parcel.recycle()
        assertEquals(listOf("Samuel Ospina", "Julián Mosquera", "Esteban Cuadrado"), kept.players.map { it.name })
        page.mImgFlag.performClick()
        val players = driver.waitForActivity(TeamPlayersActivity::class.java).mRcvPlayers
        driver.waitFor("players") { players.isShown && driver.text(R.id.textView_team_name) == "Colombia" }
        // Rows are recycled, so each position is scrolled into view and the on-screen children are
        // searched for Esteban Cuadrado's row. Positions where his row is not attached continue to
        // the next one.
        for (position in 0 until players.adapter!!.itemCount) {
            players.scrollToPosition(position)
            driver.step()
            val row = (0 until players.childCount).map { players.getChildAt(it) }
                    .firstOrNull { it.findViewById<TextView>(R.id.textView_name).text == "Esteban Cuadrado" } ?: continue
            row.findViewById<View>(R.id.imageView_twitter).performClick()
            break
        }
        driver.step()
        // The tap leaves the app as an external intent whose data is the player's Twitter address.
        assertEquals("https://twitter.example/esteban10", driver.externalIntents.last().dataString)
        // a row of a player with no links (all greyed), reused for one who has Facebook and Twitter
        val holder = players.findViewHolderForAdapterPosition(0) as PlayersAdapter.PlayerViewHolder
        // Position 0's player has no links, so his Twitter icon carries a grey colour filter.
        assertNotNull(holder.twitterIcon.colorFilter)
        (players.adapter as PlayersAdapter).bindViewHolder(holder, 2)
        assertEquals("Esteban Cuadrado", holder.name.text.toString())
        assertNull(holder.twitterIcon.colorFilter)
        assertNull(holder.facebookIcon.colorFilter)
        assertNotNull(holder.instagramIcon.colorFilter)

        // Back from the players screen returns to the card, and its back text then returns Home.
        driver.current.onBackPressed()
        driver.waitForActivity(CardActivity::class.java)
        driver.click(R.id.textView_back)
        driver.waitForActivity(HomeActivity::class.java)
    }

    @Test
    fun rotatedTeamsScreenShowsTheGroupItHad() {
        openCard().mSpnGroups.setSelection(1)
        driver.waitFor("group B") { driver.text(R.id.textView_group_name) == "Grupo B" && driver.shows("Colombia") }
        // recreate stands for a rotation: the rebuilt CardActivity must come back on group B, not
        // group A.
        driver.recreate()
        val card = driver.waitForActivity(CardActivity::class.java)
        driver.waitFor("group B again") { card.mViewPagerTeams.isShown && driver.text(R.id.textView_group_name) == "Grupo B" && driver.shows("Colombia") }
    }
}
