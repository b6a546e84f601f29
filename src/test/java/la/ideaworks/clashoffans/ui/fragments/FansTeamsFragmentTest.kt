/*
 * Tests the premium fans teams in the Fans tab: the error panel when the gateway is down, and
 * unlocking a team with its passphrase. The pages helper walks the nested fragment managers from
 * FansFragment to FansTeamsFragment to each FansTeamPageFragment. It keys each page view by the
 * team name it shows, so an assertion can pick a page without knowing its position. After the
 * unlock, credits are checked in prefs and membership through ApiService.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.view.View
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.ui.activities.FansTeamDetailActivity
import la.ideaworks.clashoffans.ui.activities.HomeActivity
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FansTeamsFragmentTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()

    /** The premium pages shown in the Fans tab, by team name. */
    private fun pages(home: HomeActivity): Map<String, View> =
            (home.supportFragmentManager.findFragmentByTag(FansFragment.tag)?.childFragmentManager?.fragments.orEmpty())
                    .filterIsInstance<FansTeamsFragment>().flatMap { it.childFragmentManager.fragments }
                    .filterIsInstance<FansTeamPageFragment>().mapNotNull { it.view }
                    .associateBy { it.findViewById<android.widget.TextView>(R.id.textView_fans_team_name).text.toString() }

    @Test
    fun premiumListShowsAGatewaysErrorByItsMessage() {
        val home = driver.openHome("ana@example.com")
        // The gateway goes down after home has loaded and before the tab opens, so only the fans
        // list fails. Its message must be the HTTP status line.
        driver.backend.setGatewayDown(true)
        driver.click(R.id.navigation_fans)
        driver.waitFor("error panel") {
            home.supportFragmentManager.findFragmentByTag(FansFragment.tag)?.childFragmentManager?.fragments.orEmpty()
                    .filterIsInstance<FansTeamsFragment>().any { it.mTxvErrorMessage.isShown && it.mTxvErrorMessage.text == "HTTP 502 Bad Gateway" }
        }
    }

    @Test
    fun premiumTeamIsUnlockedWithItsPassphraseAndWelcomesWithCredits() {
        val home = driver.openHome("ana@example.com")
        driver.click(R.id.navigation_fans)
        driver.waitFor("premium teams") { pages(home).size == 2 }
        assertEquals(setOf("Barra Cóndor", "Barra Andina"), pages(home).keys)
        // Barra Cóndor shows no lock icon; Barra Andina's icon is only checked as gone at the end,
        // after it is unlocked.
        assertEquals(View.GONE, pages(home)["Barra Cóndor"]!!.findViewById<View>(R.id.imageView_unlock).visibility)

        val credits = prefs.creditsQuantity
        pages(home)["Barra Andina"]!!.findViewById<View>(R.id.textView_unlock_all).performClick()
        // An empty passphrase gives a toast, read through Robolectric's ShadowToast. A wrong
        // passphrase gives a dialog instead.
        driver.click(R.id.textView_enter)
        assertEquals(home.getString(R.string.please_enter_the_pass_phrase), ShadowToast.getTextOfLatestToast())
        driver.type(R.id.editText_fans_team_pass, "OTRA-CLAVE")
        driver.click(R.id.textView_enter)
        driver.waitFor("wrong passphrase") { driver.shows("La frase secreta no es correcta.") }
        driver.click(R.id.textView_accept)

        // The passphrase dialog is opened again from the page before the right passphrase is
        // typed.
        pages(home)["Barra Andina"]!!.findViewById<View>(R.id.textView_unlock_all).performClick()
        driver.type(R.id.editText_fans_team_pass, "ANDES-UNIDOS")
        driver.click(R.id.textView_enter)
        driver.waitForActivity(FansTeamDetailActivity::class.java)
        driver.waitFor("welcome") { driver.dialog()?.findViewById<View>(R.id.textView_quantity) != null }
        assertEquals("Barra Andina", driver.text(R.id.textView_fans_team_name))
        assertEquals("3", driver.text(R.id.textView_quantity))
        // The welcome count and the stored credits both grow by three.
        assertEquals(credits + 3, prefs.creditsQuantity)
        driver.recreate() // rotated: the same welcome, closed with its OK
        assertEquals("Barra Andina", driver.text(R.id.textView_fans_team_name))
        assertEquals("3", driver.text(R.id.textView_quantity))
        driver.click(R.id.textView_ok)
        // After OK, no dialog remains.
        assertEquals(null, driver.dialog())
        // The team's leaderboard, read through the API, must now list the user.
        val members = ApiService.create().getLeaderBoardByFansTeam(prefs.sessionToken, prefs.tournamentUid, "f-andina").blockingFirst()
        assertTrue(members.any { it.user!!.userName == "Ana Torres" })

        // Finishing the detail screen returns to home. The page is polled until its lock icon is
        // gone.
        driver.current.finish()
        driver.waitFor("Barra Andina unlocked") { pages(home)["Barra Andina"]?.findViewById<View>(R.id.imageView_unlock)?.visibility == View.GONE }
    }
}
