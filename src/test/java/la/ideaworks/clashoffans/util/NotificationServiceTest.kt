/*
 * Tests the push handling of NotificationService. push() builds a match_finished message and calls
 * onMessageReceived on a service that Robolectric has created. With a signed-in session the push
 * type and points go into prefs, and the started Home shows the finished match with the points
 * won. Without a session, only the match is stored.
 */
package la.ideaworks.clashoffans.util

import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.NotificationAttempt
import la.ideaworks.clashoffans.model.Point
import la.ideaworks.clashoffans.ui.activities.HomeActivity
import la.ideaworks.clashoffans.ui.fragments.FinalizedMatchDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()

    private fun push(match: String) {
        val attempt = Gson().toJson(NotificationAttempt().apply { points = Point().apply { quantity = 3 } })
        // Robolectric builds the service and runs onCreate, and the message carries kind, the
        // match JSON and an attempt worth 3 points.
        Robolectric.buildService(NotificationService::class.java).create().get()
                .onMessageReceived(RemoteMessage(mapOf("kind" to "match_finished", "match" to match, "attempt" to attempt)))
    }

    @Test
    fun finishedMatchPushOpensHomeWithThePointsWon() {
        driver.signIn("ana@example.com")
        prefs.isFirstTime = false
        val match = ApiService.create().getPreviousMatches(prefs.sessionToken, "t-copa", "group").blockingFirst().first { it.uuid == "m-01" }
        push(Gson().toJson(match))
        assertEquals("match_finished", prefs.notificationType)
        assertEquals(3, Gson().fromJson(prefs.notificationAttempts, NotificationAttempt::class.java).points!!.quantity)

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, started.component!!.className)
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context
        // such as a service.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        driver.launch(started)
        val home = driver.waitForActivity(HomeActivity::class.java)
        driver.waitFor("finalized match") { home.supportFragmentManager.findFragmentByTag(FinalizedMatchDialogFragment.tag)?.isVisible == true }
        assertEquals("Argentina", driver.text(R.id.text_view_team_a))
        assertEquals("2", driver.text(R.id.text_view_score_a))
        assertEquals("3", driver.text(R.id.textView_quantity))
        assertEquals(home.getString(R.string.points), driver.text(R.id.textView_kind))
        // Once the dialog has shown the match, the stored notification type is back to an empty
        // string.
        assertEquals("", prefs.notificationType)
        driver.recreate() // rotated: the same match, closed with its icon
        assertEquals("Argentina", driver.text(R.id.text_view_team_a))
        assertEquals("3", driver.text(R.id.textView_quantity))
        driver.click(R.id.imageView_close)
        assertEquals(null, driver.dialog())
    }

    @Test
    fun pushWithoutSessionIsOnlyStored() {
        push("{}")
        assertEquals("{}", prefs.notificationMatch)
        // With no session the match JSON is kept exactly as pushed, and nextStartedActivity is
        // null because no activity was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
