/*
 * Follows a premium fans team from the Fans tab and checks its detail screen. The first test
 * covers the leaderboard rows against the API's own board, a member's stats dialog across a
 * rotation, and the meeting with its map link. It then covers the QR attendance path, where the
 * camera permission is answered by hand and a scanned code yields a credits dialog. The second
 * test opens the screen by intent, adds two members so the podium appears, and checks that a retry
 * after a failed refresh rebuilds the rows once.
 */
package la.ideaworks.clashoffans.ui.activities

import android.Manifest
import android.content.pm.PackageManager
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.budiyev.android.codescanner.CodeScannerView
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.ui.fragments.FansFragment
import la.ideaworks.clashoffans.ui.fragments.FansTeamPageFragment
import la.ideaworks.clashoffans.ui.fragments.FansTeamsFragment
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class FansTeamDetailActivityTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()

    @Test
    fun premiumTeamShowsLeaderboardStatsMeetingAndRegistersAttendanceByQrCode() {
        val home = driver.openHome("ana@example.com")
        driver.click(R.id.navigation_fans)
        // Walks the Fans tab's nested fragment managers: FansTeamsFragment children, then
        // FansTeamPageFragment views. It returns the page view named Barra Cóndor, or null until
        // that view exists.
        fun cover() = (home.supportFragmentManager.findFragmentByTag(FansFragment.tag)?.childFragmentManager?.fragments.orEmpty())
                .filterIsInstance<FansTeamsFragment>().flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<FansTeamPageFragment>().mapNotNull { it.view }
                .firstOrNull { it.findViewById<TextView>(R.id.textView_fans_team_name).text == "Barra Cóndor" }
        driver.waitFor("Barra Cóndor") { cover() != null }
        // The open happens under a gateway failure, so the detail screen starts on its error panel
        // and needs button_retry.
        driver.gatewayError { cover()!!.findViewById<View>(R.id.textView_open_fans_teams).performClick() }
        driver.waitForActivity(FansTeamDetailActivity::class.java)
        driver.click(R.id.button_retry)
        driver.waitFor("leaderboard") { driver.view(R.id.linearLayout_main_content).visibility == View.VISIBLE }

        // its leaderboard, and a member's stats from a row
        val board = ApiService.create().getLeaderBoardByFansTeam(prefs.sessionToken, prefs.tournamentUid, "f-condor").blockingFirst()
        val rows = driver.view(R.id.linearLayout_users) as ViewGroup
        val names = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.textView_name).text.toString() }
        // One row per board entry, in the board's order.
        assertEquals(board.map { it.user!!.userName }, names)
        rows.getChildAt(names.indexOf("Diego Flores")).performClick()
        driver.step()
        assertEquals("Diego Flores", driver.text(R.id.textView_user_name))
        driver.recreate() // each dialog is the same once rotated
        assertEquals("Diego Flores", driver.text(R.id.textView_user_name))
        // The dialog's total points must equal that member's board entry.
        assertEquals(board.first { it.user!!.userName == "Diego Flores" }.totalPoints.toString(), driver.text(R.id.textView_total_points))
        driver.click(R.id.imageView_close_dialog)

        // its meeting, opened in a map app
        driver.gatewayError { driver.click(R.id.imageView_calendar) }
        driver.click(R.id.button_retry)
        driver.waitFor("meeting") { driver.shows("Previa en la Plaza Mayor") }
        driver.recreate()
        driver.waitFor("meeting again") { driver.shows("Previa en la Plaza Mayor") }
        driver.click(R.id.textView_open_in_map)
        // The map app is reached through a geo: intent that starts with the meeting's coordinates.
        assertTrue(driver.externalIntents.last().dataString!!.startsWith("geo:-12.0464,-77.0428"))
        driver.click(R.id.imageView_close)

        // attendance by QR code, once the camera is allowed
        driver.click(R.id.imageView_qr_code)
        val detail = driver.current as FansTeamDetailActivity
        // The activity's shadow records the last permission request, so the test can answer it as
        // the system would.
        val request = shadowOf(detail).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // The grant is made before the callback below is invoked by hand, so any permission check
        // after the callback sees the camera allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        detail.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        driver.waitForActivity(QRCodeActivity::class.java)
        // presentCode hands the scanner a read value as if the camera had seen it; true means it
        // was taken.
        assertTrue((driver.view(R.id.scanner_view) as CodeScannerView).presentCode("mt-01"))
        driver.waitForActivity(FansTeamDetailActivity::class.java)
        driver.waitFor("attendance") { driver.dialog()?.findViewById<View>(R.id.textView_quantity) != null }
        assertEquals("Previa en la Plaza Mayor", driver.text(R.id.textView_meeting_name))
        // The attendance dialog reports three credits for that meeting.
        assertEquals("3", driver.text(R.id.textView_quantity))
        assertEquals(home.getString(R.string.credits), driver.text(R.id.textView_kind))
        driver.recreate()
        assertEquals("Previa en la Plaza Mayor", driver.text(R.id.textView_meeting_name))
        driver.click(R.id.button_ok)
        // OK must close the dialog and leave none showing.
        assertEquals(null, driver.dialog())
    }

    @Test
    fun refreshShowsThePodiumOnceMembersJoinAndRetryAfterAFailedRefreshListsEachRowOnce() {
        driver.openHome("ana@example.com")
        val api = ApiService.create()
        val condor = api.getFansTeams(prefs.sessionToken, prefs.tournamentUid).blockingFirst().first { it.uid == "f-condor" }
        // Opens the detail screen straight from its intent with the Cóndor team, skipping the Fans
        // tab.
        driver.launch(FansTeamDetailActivity.getIntent(RuntimeEnvironment.getApplication(), condor, false, 0))
        driver.waitFor("leaderboard") { driver.view(R.id.linearLayout_main_content).visibility == View.VISIBLE }
        assertEquals(View.GONE, driver.view(R.id.linearLayout_podium).visibility) // two members: no podium
        val rows = driver.view(R.id.linearLayout_users) as ViewGroup
        val refresh = driver.view(R.id.swipeRefresh_ranking) as SwipeRefreshLayout
        // Calls the layout's private refresh listener directly, which runs a refresh as a swipe
        // would without any touch events.
        fun pull() = ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener").onRefresh()

        // Bruno and Carla join with the team's join code, taking the team from two members to
        // four.
        for (email in listOf("bruno@example.com", "carla@example.com"))
            api.registerMember(driver.backend.signIn(email), prefs.tournamentUid, "f-condor", "VAMOS-CONDOR").blockingFirst()
        // Fetched after both joins, so it holds all four members in ranking order.
        val board = api.getLeaderBoardByFansTeam(prefs.sessionToken, prefs.tournamentUid, "f-condor").blockingFirst()
        pull()
        driver.waitFor("refreshed") { !refresh.isRefreshing }
        assertEquals(View.VISIBLE, driver.view(R.id.linearLayout_podium).visibility)
        assertEquals(board[0].user!!.userName, driver.text(R.id.textView_name_a))
        // Of four members, three fill the podium and one row is left below it.
        assertEquals(1, rows.childCount)

        val session = prefs.sessionToken
        // A token the backend rejects makes the next refresh fail and show the error panel; the
        // real token is put back before retrying.
        prefs.sessionToken = "expired-session"
        pull()
        driver.waitFor("error panel") { driver.view(R.id.linearLayout_error).visibility == View.VISIBLE }
        prefs.sessionToken = session
        driver.click(R.id.button_retry)
        driver.waitFor("leaderboard again") { driver.view(R.id.linearLayout_main_content).visibility == View.VISIBLE }
        // The retry must replace the rows rather than append to them, so exactly the fourth member
        // is listed, once.
        assertEquals(listOf(board[3].user!!.userName), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.textView_name).text.toString() })
    }
}
