/*
 * End-to-end tests of the Mi Barra page inside Home's Fans tab, run through AppDriver under
 * Robolectric: an owner renames, shares and removes a member, a fan without a team joins by
 * passphrase, leaves and creates one, a member leaves after a rotation, and a failed refresh is
 * retried. Every test starts with openMyFansTeam and then reads views through v(), which finds the
 * MyFansTeamFragment again on each call. Because of that, lookups keep working after rotate()
 * brings in a new HomeActivity. Where it can, a test checks the screen first and then the server,
 * through members() or ApiService calls made with the session token in prefs.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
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
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MyFansTeamFragmentTest {
    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * AppDriver, and tearDown stops it afterwards.
     */
    private val driver = AppDriver()
    /**
     * rotate() reassigns this field because recreation brings a new HomeActivity; v() searches
     * through it, so a stale value would search the destroyed activity.
     */
    private lateinit var home: HomeActivity

    @After
    fun tearDown() = driver.stop()

    /** Signs [email] in, opens the Fans tab and its "Mi Barra" page. */
    private fun openMyFansTeam(email: String) {
        home = driver.openHome(email)
        driver.click(R.id.navigation_fans)
        // The tabs belong to FansFragment's view, so they are read only once that view exists.
        driver.waitFor("fans tab") { home.supportFragmentManager.findFragmentByTag(FansFragment.tag)?.view != null }
        (driver.view(R.id.tabs) as TabLayout).getTabAt(1)!!.select()
        // Either layout ends the wait, since an account in a fans team gets the main content and
        // one without a team gets the empty state; each test then checks which one it expects.
        driver.waitFor("Mi Barra") { shown(R.id.linearLayout_main_content) || shown(R.id.linearLayout_empty_state) }
    }

    /**
     * The lookup goes through FansFragment's child fragments each time; first() throws if no
     * MyFansTeamFragment is attached, and view!! throws before that fragment has a view.
     */
    private fun v(id: Int): View = home.supportFragmentManager.findFragmentByTag(FansFragment.tag)!!.childFragmentManager.fragments
            .filterIsInstance<MyFansTeamFragment>().first().view!!.findViewById(id)

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both give false; unlike isShown, the parents'
     * visibility is not taken into account.
     */
    private fun shown(id: Int) = v(id).visibility == View.VISIBLE
    private fun header() = (v(R.id.textView_fans_team_name) as TextView).text.toString()
    private fun rows() = (v(R.id.linearLayout_users) as ViewGroup).let { users -> (0 until users.childCount).map { users.getChildAt(it) } }
    private fun names() = rows().map { it.findViewById<TextView>(R.id.textView_name).text.toString() }

    private fun tapMember(name: String) {
        rows().first { it.findViewById<TextView>(R.id.textView_name).text == name }.performClick()
        driver.step()
    }

    /** The system recreates Home with the dialog shown, as on rotation (Home then loads its data again). */
    private fun rotate() {
        driver.recreate()
        home = driver.waitForActivity(HomeActivity::class.java)
    }

    /**
     * SwipeRefreshLayout keeps its listener in the private field mListener, and calling onRefresh
     * on it runs the fragment's refresh code without simulating a drag.
     */
    private fun pullToRefresh() = ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(
            v(R.id.swipeRefresh_user_fans_team), "mListener").onRefresh()

    /**
     * Asks the server for the fans team of the token's user in the current tournament and maps it
     * to user names; blockingFirst rethrows a failed call, and a member without a user throws on
     * !!.
     */
    private fun members(token: String) = ApiService.create().getUserFansTeam(token, prefs.tournamentUid).blockingFirst().map { it.user!!.userName }

    @Test
    fun ownerSeesStatsRenamesSharesAndDropsAMember() {
        openMyFansTeam("ana@example.com")
        assertEquals("Los Halcones", header())
        assertEquals(setOf("Ana Torres", "Bruno Díaz", "Carla Ríos"), names().toSet())

        tapMember("Ana Torres")
        assertEquals("Ana Torres", driver.text(R.id.textView_user_name))
        driver.click(R.id.imageView_close_dialog)

        v(R.id.imageView_edit).performClick()
        driver.type(R.id.editText_fans_team_name, "Halcones del Sur")
        driver.click(R.id.textView_save)
        driver.waitFor("renamed") { driver.shows(home.getString(R.string.fans_team_name_updated)) }
        driver.click(R.id.textView_accept)
        assertEquals("Halcones del Sur", header())
        val stats = ApiService.create().getUserStats(prefs.sessionToken).blockingFirst()[0]
        assertTrue(stats.memberships.any { it.fansTeam!!.name == "Halcones del Sur" })

        // Sharing shows the team's passphrase, HALCON7, and the share button must send it in the
        // EXTRA_TEXT of an ACTION_SEND intent, read here as the newest entry of externalIntents.
        v(R.id.imageView_share).performClick()
        driver.step()
        assertEquals("Invita a tus amigos a Halcones del Sur", driver.text(R.id.textView_title))
        assertEquals("HALCON7", driver.text(R.id.textView_link))
        driver.click(R.id.textView_share)
        val share = driver.externalIntents.last()
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("HALCON7"))

        tapMember("Bruno Díaz")
        driver.click(R.id.button_close)
        assertEquals(null, driver.dialog())
        // The dialog is reopened for Bruno so that it is on screen across the rotation, and the
        // delete afterwards acts on the restored dialog.
        tapMember("Bruno Díaz")
        rotate()
        assertEquals("Bruno Díaz", driver.text(R.id.textView_user_name))
        driver.click(R.id.button_delete_user)
        driver.click(R.id.textView_enter)
        driver.waitFor("dropped") { driver.shows(home.getString(R.string.user_deleted_from_fans_team)) }
        assertEquals(setOf("Ana Torres", "Carla Ríos"), names().toSet())
        assertEquals(setOf("Ana Torres", "Carla Ríos"), members(prefs.sessionToken).toSet())
    }

    @Test
    fun fanJoinsByPassphraseLeavesAndCreatesATeam() {
        openMyFansTeam("diego@example.com")
        assertTrue(shown(R.id.linearLayout_empty_state))

        v(R.id.btn_open_join_to_fans_team).performClick()
        driver.click(R.id.textView_enter)
        assertEquals(home.getString(R.string.please_enter_the_pass_phrase), ShadowToast.getTextOfLatestToast())
        driver.type(R.id.editText_fans_team_pass, "HALCON7")
        driver.gatewayError { driver.click(R.id.textView_enter) }
        v(R.id.button_retry).performClick()
        driver.waitFor("joined") { shown(R.id.linearLayout_main_content) }
        assertEquals("Los Halcones", header())
        assertTrue(names().contains("Diego Flores"))
        assertEquals(View.GONE, v(R.id.imageView_edit).visibility)

        tapMember("Diego Flores")
        driver.click(R.id.textView_leave)
        driver.click(R.id.textView_enter)
        driver.waitFor("left") { shown(R.id.linearLayout_empty_state) }
        // Diego is in no team after leaving, so the server's member list is read with a token from
        // signing Ana in again.
        assertTrue(!members(driver.backend.signIn("ana@example.com")).contains("Diego Flores"))

        v(R.id.btn_create_fans_team).performClick()
        driver.click(R.id.textView_enter)
        assertEquals(home.getString(R.string.please_enter_the_fans_team_name), ShadowToast.getTextOfLatestToast())
        driver.type(R.id.editText_fans_team_name, "Las Panteras")
        driver.click(R.id.textView_enter)
        driver.waitFor("created") { shown(R.id.linearLayout_main_content) && header() == "Las Panteras" }
        assertEquals(listOf("Diego Flores"), names())
        assertEquals(View.VISIBLE, v(R.id.imageView_edit).visibility)
    }

    @Test
    fun memberLeavesFromTheStatsDialogTheSystemRecreated() {
        openMyFansTeam("carla@example.com")
        tapMember("Carla Ríos")
        driver.click(R.id.textView_close)
        assertEquals(null, driver.dialog())
        tapMember("Carla Ríos")
        rotate()
        assertEquals("Carla Ríos", driver.text(R.id.textView_user_name))
        driver.click(R.id.textView_leave)
        driver.click(R.id.textView_enter)
        driver.waitFor("left") { shown(R.id.linearLayout_empty_state) }
        assertTrue(!members(driver.backend.signIn("ana@example.com")).contains("Carla Ríos"))
    }

    @Test
    fun retryAfterAFailedRefreshShowsTheMembersAndALoadingRefreshEndsWithItsScreen() {
        openMyFansTeam("ana@example.com")
        val token = prefs.sessionToken
        // The server turns down this token, which sends the refresh into the error layout; the
        // real token goes back before the retry, so the retry must reload the members.
        prefs.sessionToken = "vencida" // the server turns the session down for a while
        pullToRefresh()
        driver.waitFor("refresh failed") { shown(R.id.linearLayout_error) }
        prefs.sessionToken = token
        v(R.id.button_retry).performClick()
        driver.waitFor("members again") { shown(R.id.linearLayout_main_content) }
        assertEquals(View.GONE, v(R.id.progressbar_my_fans).visibility)
        assertEquals(listOf("Ana Torres", "Bruno Díaz", "Carla Ríos"), names().sorted())

        // With a 1000 ms answer delay, the refresh is still loading when Home is recreated;
        // latency goes back to 0 so the new Home loads at once.
        driver.backend.setLatency(1000)
        pullToRefresh()
        driver.recreate() // rotated while the members load
        driver.backend.setLatency(0)
        driver.waitForActivity(HomeActivity::class.java)
        // No assertion follows; this part passes as long as nothing throws when the old screen's
        // answer arrives, about 1000 ms after the pull and within the 1500 ms idled here.
        driver.idle(1500) // the old screen's refresh has answered by now
    }
}
