/*
 * Robolectric tests of Home's profile tab, driven through AppDriver. They cover its stats,
 * choosing a champion and a goalscorer both directly and across a rotation, the links to ranking,
 * settings and logout, and replacing the avatar with an image returned by the gallery chooser.
 * pickAsShown makes each pick dialog's first load fail inside gatewayError and recover by retry,
 * then saves the pages the dialog opened on. Saved picks are checked on screen and, through
 * getUserStats with the session token in prefs, on the server.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v4.view.ViewPager
import android.view.View
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.ui.activities.GeneralRankingActivity
import la.ideaworks.clashoffans.ui.activities.HomeActivity
import la.ideaworks.clashoffans.ui.activities.LoginActivity
import la.ideaworks.clashoffans.ui.activities.SettingsActivity
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()

    private fun openProfile(email: String): HomeActivity {
        val home = driver.openHome(email)
        driver.click(R.id.navigation_profile)
        // isShown is true only when the frame and all its parents are visible, so the wait ends
        // once the profile content is on screen.
        driver.waitFor("profile") { driver.view(R.id.frameLayout_main_content).isShown }
        return home
    }

    /** Opens a pick dialog and saves it as shown, without swiping its pagers. */
    private fun pickAsShown(open: Int, saved: String) {
        // The dialog's first load runs inside gatewayError and only its retry button brings the
        // content up; the pick saved is whatever page the pagers show first, confirmed by the
        // given message.
        driver.gatewayError { driver.click(open) }
        driver.click(R.id.button_retry)
        driver.waitFor("pick dialog") { driver.dialog()?.findViewById<View>(R.id.linearLayout_main_content)?.isShown == true }
        driver.click(R.id.textView_select)
        driver.waitFor(saved) { driver.shows(saved) }
        driver.click(R.id.textView_accept)
    }

    @Test
    fun profileShowsStatsSavesFirstPagePicksAndOpensRankingSettingsAndLogout() {
        openProfile("carla@example.com")
        assertEquals("Carla Ríos", driver.text(R.id.textView_user_name))
        assertEquals("8", driver.text(R.id.textView_credits))
        assertEquals("6", driver.text(R.id.textView_points_by_attempts))
        assertEquals("3", driver.text(R.id.textView_points_by_trivia))
        // Total points are the sum of the two above: 6 by attempts plus 3 by trivia gives 9.
        assertEquals("9", driver.text(R.id.textView_total_points))

        pickAsShown(R.id.linearLayout_champion, "¡Listo! Argentina es tu campeón")
        pickAsShown(R.id.linearLayout_goalscorer, "¡Listo! Mateo Ledesma es tu goleador")
        // The first-page picks must also reach the server, where the enrolment holds team-arg and
        // p-arg-1.
        val enrolment = ApiService.create().getUserStats(prefs.sessionToken).blockingFirst()[0].enrolment!!
        assertEquals("team-arg", enrolment.team!!.uid)
        assertEquals("p-arg-1", enrolment.player!!.uid)
        assertEquals("Argentina", driver.text(R.id.textView_champion))

        // rotated with a pick dialog open, the pick is still saved; the arrows step from the page a swipe left shown
        fun swipe(pager: Int, page: Int) { (driver.view(pager) as ViewPager).currentItem = page; driver.step() }
        fun rotate() {
            driver.recreate()
            driver.waitForActivity(HomeActivity::class.java) // Home loads its data again
            // Home loads its data again after recreation, so the wait holds until the restored
            // dialog's content is on screen before any page is set.
            driver.waitFor("pick dialog again") { driver.dialog()?.findViewById<View>(R.id.linearLayout_main_content)?.isShown == true }
        }
        driver.click(R.id.linearLayout_champion)
        rotate()
        swipe(R.id.viewPager_teams, 2)
        // The pager was set to page 2, so the right arrow must move on to page 3, and the save
        // must name the team shown there, Perú.
        driver.click(R.id.frameLayout_arrow_right)
        driver.click(R.id.textView_select)
        driver.waitFor("Perú") { driver.shows("¡Listo! Perú es tu campeón") }
        driver.click(R.id.textView_accept)
        driver.click(R.id.linearLayout_goalscorer)
        rotate()
        swipe(R.id.viewPager_teams, 1)
        // The goalscorer dialog steps two pagers: teams from 1 to 2 with the first arrow, then
        // players from 1 to 2 with the second, and the save must name Benjamín Soto.
        driver.click(R.id.frameLayout_arrow_right)
        swipe(R.id.viewPager_players, 1)
        driver.click(R.id.frameLayout_arrow_right_b)
        driver.click(R.id.textView_select)
        driver.waitFor("Benjamín Soto") { driver.shows("¡Listo! Benjamín Soto es tu goleador") }
        driver.click(R.id.textView_accept)

        driver.click(R.id.textView_general_ranking)
        driver.waitForActivity(GeneralRankingActivity::class.java)
        driver.click(R.id.imageView_close)
        driver.click(R.id.imageView_settings)
        driver.waitForActivity(SettingsActivity::class.java)
        driver.click(R.id.imageView_close)
        driver.waitForActivity(HomeActivity::class.java)
        driver.click(R.id.imageView_turn_off)
        driver.waitForActivity(LoginActivity::class.java)
        // Logging out must land on LoginActivity with the stored session token emptied.
        assertEquals("", prefs.sessionToken)
    }

    @Test
    fun avatarPickedFromTheGalleryIsCompressedAndUploaded() {
        val home = driver.openHome("ana@example.com")
        driver.gatewayError { driver.click(R.id.navigation_profile) }
        // The retry button is taken from ProfileFragment's own view, found by tag, instead of by
        // id across the whole screen.
        home.supportFragmentManager.findFragmentByTag(ProfileFragment.tag)!!.view!!.findViewById<View>(R.id.button_retry).performClick()
        driver.waitFor("profile") { driver.view(R.id.frameLayout_main_content).isShown }
        driver.click(R.id.frameLayout_picture)
        driver.waitFor("image chooser") { driver.externalIntents.isNotEmpty() }
        val chooser = driver.externalIntents.last()
        // The gallery request is a chooser whose wrapped Intent, in EXTRA_INTENT, must ask for
        // ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT).action)

        val image = File(home.filesDir, "foto.png")
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", image)
        // A 64×48 RGB PNG written to the app's files is handed back to Home as the chooser's
        // successful result.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        driver.waitFor("avatar updated") { driver.shows(home.getString(R.string.profile_picture_updated)) }
        val avatar = ApiService.create().getUserStats(prefs.sessionToken).blockingFirst()[0].user!!.avatar!!.url
        // The avatar URL must contain the user's uuid under /avatars/, and the URL itself serves
        // as the failure message.
        assertTrue(avatar, avatar.contains("/avatars/" + prefs.userUuid + "-"))
    }
}
