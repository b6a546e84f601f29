package la.ideaworks.clashoffans.ui.activities

import android.os.Looper
import android.view.View
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.util.prefs
import org.junit.After
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
        val session = prefs.sessionToken
        // a session the backend no longer knows: its first answer is an error
        prefs.sessionToken = "expired-session"
        driver.launch()
        val loading = driver.waitForActivity(LoadingActivity::class.java)
        driver.waitFor("error panel") { driver.view(R.id.linearLayout_error).visibility == View.VISIBLE }
        assertTrue(driver.text(R.id.textView_error_message).startsWith("Tu sesión no es válida"))

        val tips = listOf(R.string.tip_a, R.string.tip_b, R.string.tip_c, R.string.tip_d, R.string.tip_e).map { loading.getString(it) }
        assertTrue(driver.text(R.id.textView_tip) in tips)
        val tip = loading.supportFragmentManager.findFragmentById(R.id.frameLayout_tips)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNotSame(tip, loading.supportFragmentManager.findFragmentById(R.id.frameLayout_tips))

        prefs.sessionToken = session
        driver.click(R.id.button_retry)
        driver.waitForActivity(HomeActivity::class.java)
        assertTrue(prefs.hasInitialData)
    }
}
