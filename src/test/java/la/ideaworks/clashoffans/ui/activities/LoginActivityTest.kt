package la.ideaworks.clashoffans.ui.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import com.facebook.FacebookActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.util.prefs
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()


    @Test
    fun googleSignInOfANewUserAsksTheCountryThenLoads() {
        prefs.isFirstTime = false
        driver.launch()
        val login = driver.waitForActivity(LoginActivity::class.java)
        // The served SDK's sign-in needs Google Play services, which are not here: it answers with its failure
        driver.click(R.id.linearLayout_btn_google)
        driver.waitFor("sign-in failure") { driver.dialogText()?.startsWith(login.getString(R.string.error_in_external_login)) == true }
        driver.click(R.id.textView_accept)
        // What the SDK hands back once the user has picked an account, parsed by GoogleSignIn as on a device
        val account = GoogleSignInAccount.zaa(JSONObject().put("id", "g-77").put("email", "gina@example.com")
                .put("displayName", "Gina").put("expirationTime", "4102444800").put("obfuscatedIdentifier", "g-77")
                .put("grantedScopes", JSONArray()).toString())
        ReflectionHelpers.callInstanceMethod<Any?>(Activity::class.java, login, "onActivityResult",
                ClassParameter.from(Integer.TYPE, LoginActivity.GOOGLE_LOGIN_REQUEST_CODE),
                ClassParameter.from(Integer.TYPE, Activity.RESULT_OK),
                ClassParameter.from(Intent::class.java, Intent().putExtra("googleSignInAccount", account)
                        .putExtra("googleSignInStatus", Status.RESULT_SUCCESS)))
        driver.waitForActivity(CountrySelectionActivity::class.java)
        driver.waitFor("countries") { driver.current.findViewById<View>(R.id.imageView_flag) != null }
        driver.gatewayError { driver.click(R.id.button_choose_country) }
        driver.click(R.id.textView_accept)
        driver.click(R.id.button_choose_country)
        driver.waitForActivity(LoadingActivity::class.java)
        driver.waitForActivity(HomeActivity::class.java)
        assertEquals("gina@example.com", prefs.email)
    }

    @Test
    fun facebookUserWithACountryGoesStraightToLoading() {
        prefs.isFirstTime = false
        driver.launch()
        val login = driver.waitForActivity(LoginActivity::class.java)
        // The served SDK's own login starts; its web dialog can't reach Facebook here, so the user backs out of it
        driver.click(R.id.linearLayout_btn_facebook)
        driver.waitForActivity(FacebookActivity::class.java)
        driver.dialog()!!.onBackPressed()
        driver.waitForActivity(LoginActivity::class.java)
        assertEquals(null, driver.dialog())
        // The SDK's Graph "me" request can't reach Facebook here: its fields go in as its callback hands them on
        driver.gatewayError { login.externalRegisterOrLogin("diego@example.com", "Diego Flores", "Facebook", "fb-42", "https://graph.example/diego.png") }
        driver.click(R.id.textView_accept)
        login.externalRegisterOrLogin("diego@example.com", "Diego Flores", "Facebook", "fb-42", "https://graph.example/diego.png")
        driver.waitForActivity(LoadingActivity::class.java)
        driver.waitForActivity(HomeActivity::class.java)
        assertEquals("diego@example.com", prefs.email)
    }
}
