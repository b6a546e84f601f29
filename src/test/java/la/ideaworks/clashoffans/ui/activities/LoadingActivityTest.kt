/*
 * Signs in and empties the stored push token so that loading fails on its last call. It checks the
 * error panel's message, that the tip shown is one of five, and that the tip fragment is replaced
 * after five seconds of main-looper time. It then clears the token store and retries, once under a
 * gateway failure and once for real. Home must then hold the six stages and list the six matches
 * once.
 */
package la.ideaworks.clashoffans.ui.activities

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Group
import la.ideaworks.clashoffans.ui.fragments.DashboardFragment
import la.ideaworks.clashoffans.util.prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoadingActivityTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()

    @Test
    fun failureShowsTheErrorPanelAndRetryLoadsHome() {
        driver.signIn("ana@example.com")
        prefs.isFirstTime = false
        // a device whose push token is empty: the chain's last call, after every list is loaded, fails
        val push = RuntimeEnvironment.getApplication().getSharedPreferences("firebase_instance_id", 0)
        // commit writes synchronously, so the empty token is in place before the launch reads it.
        push.edit().putString("token", "").commit()
        driver.launch()
        val loading = driver.waitForActivity(LoadingActivity::class.java)
        driver.waitFor("error panel") { driver.view(R.id.linearLayout_error).visibility == View.VISIBLE }
        assertEquals("Falta el dato: uuid", driver.text(R.id.textView_error_message))

        val tips = listOf(R.string.tip_a, R.string.tip_b, R.string.tip_c, R.string.tip_d, R.string.tip_e).map { loading.getString(it) }
        assertTrue(driver.text(R.id.textView_tip) in tips)
        val tip = loading.supportFragmentManager.findFragmentById(R.id.frameLayout_tips)
        // Advancing the main looper by five seconds must swap the tips fragment for a new
        // instance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNotSame(tip, loading.supportFragmentManager.findFragmentById(R.id.frameLayout_tips))

        // Clearing the whole file removes the empty token that made the last call fail.
        push.edit().clear().commit()
        driver.gatewayError { driver.click(R.id.button_retry) }
        driver.click(R.id.button_retry)
        val home = driver.waitForActivity(HomeActivity::class.java)
        assertTrue(prefs.hasInitialData)
        // and the tournament's six stages once
        assertEquals(6, Gson().fromJson(prefs.groupListStage, Array<Group>::class.java).size)
        // the retry loads what a first pass does: the dashboard lists the 6 matches once
        driver.waitFor("dashboard") { home.supportFragmentManager.findFragmentByTag(DashboardFragment.tag)?.isVisible == true }
        val list = driver.view(R.id.linearLayout_matches) as ViewGroup
        // Rows that have textView_date are date headers; every other row is a match. There must be
        // exactly six of these, so a retry that added a second pass of matches would fail here.
        assertEquals(6, (0 until list.childCount).count { list.getChildAt(it).findViewById<View>(R.id.textView_date) == null })
    }
}
