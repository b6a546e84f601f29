package la.ideaworks.clashoffans.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ClashOfFansTest {

    @Test
    fun applicationFromTheManifestStartsWithPrefsReady() {
        // Robolectric creates the manifest's Application and runs its onCreate: Sentry, analytics,
        // AppsFlyer and the image loaders.
        assertTrue(RuntimeEnvironment.getApplication() is ClashOfFans)
        assertNotNull(ClashOfFans.firebaseAnalytics)

        val prefs = ClashOfFans.prefs!!
        prefs.sessionToken = "token"
        assertEquals("token", prefs.sessionToken)
        assertTrue(prefs.isFirstTime)
    }
}
