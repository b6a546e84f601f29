/*
 * Drives the activation screen as a user who followed the mailed link. openLink builds the link's
 * VIEW intent, lets the package manager pick the activity that handles it, and checks that the
 * four code boxes were filled from it. One test activates straight away and expects Loading, then
 * Home, with a session token set. The other empties a box, resends once under a gateway failure
 * and then for real, and types the new code before activating.
 */
package la.ideaworks.clashoffans.ui.activities

import android.content.Intent
import android.net.Uri
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.util.prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActivationCodeActivityTest {
    private val driver = AppDriver()
    private val boxes = listOf(R.id.editText_code_a, R.id.editText_code_b, R.id.editText_code_c, R.id.editText_code_d)

    @After
    fun tearDown() = driver.stop()


    /** nuevo@ registered on this device and opens the link of the activation mail, as Android routes it. */
    private fun openLink(): ActivationCodeActivity {
        prefs.email = "nuevo@example.com"
        // The code is read from the driver's backend, so it is whatever was last issued for this
        // address.
        val code = driver.backend.lastCode("nuevo@example.com", "activation")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://clashoffans.la/activar?code=$code")).addCategory(Intent.CATEGORY_BROWSABLE)
        // resolveActivity finds the manifest entry that handles this browsable link, and the !!
        // fails the test if none does. setClassName then pins the launch to that entry.
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo
        driver.launch(intent.setClassName(target.packageName, target.name))
        val activity = driver.waitForActivity(ActivationCodeActivity::class.java)
        // Joined in order, the boxes must spell the whole code, one character per box.
        assertEquals(code, boxes.joinToString("") { driver.text(it) })
        return activity
    }

    @Test
    fun linkFillsTheCodeAndActivationLoadsHome() {
        prefs.isFirstTime = false
        openLink()
        driver.click(R.id.btn_continue)
        driver.waitForActivity(LoadingActivity::class.java)
        driver.waitForActivity(HomeActivity::class.java)
        assertNotEquals("", prefs.sessionToken)
    }

    @Test
    fun emptyBoxIsCheckedAndAResentCodeActivates() {
        val activity = openLink()
        // An emptied last box makes the code incomplete, so continuing must stop at the
        // please-complete dialog.
        driver.type(R.id.editText_code_d, "")
        driver.click(R.id.btn_continue)
        assertEquals(activity.getString(R.string.please_complete_the_code), driver.dialogText())
        driver.click(R.id.textView_accept)
        driver.gatewayError { driver.click(R.id.text_view_resend) }
        driver.click(R.id.textView_accept)
        driver.click(R.id.text_view_resend)
        driver.waitFor("new code sent") { driver.dialogText() == activity.getString(R.string.new_code_sent_to_email) }
        driver.click(R.id.textView_accept)
        val code = driver.backend.lastCode("nuevo@example.com", "activation")
        // Each box gets the resent code's character at its own index, so the code needs at least
        // four characters.
        boxes.forEachIndexed { i, id -> driver.type(id, code[i].toString()) }
        driver.gatewayError { driver.click(R.id.btn_continue) }
        driver.click(R.id.textView_accept)
        driver.click(R.id.btn_continue)
        driver.waitForActivity(LoadingActivity::class.java)
    }
}
