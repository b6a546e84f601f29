package la.ideaworks.clashoffans

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import la.ideaworks.clashoffans.backend.BackendStandIn
import la.ideaworks.clashoffans.model.User
import la.ideaworks.clashoffans.ui.activities.HomeActivity
import la.ideaworks.clashoffans.ui.fragments.DashboardFragment
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration

/**
 * Runs the app as Android would, for the tests and the start: the backend stand-in with
 * ApiService.BASE_URL pointed at it, and a small activity stack that starts the activities the
 * app starts, hands results back to their callers and lets the main looper run in step with the
 * clock. Intents for other apps (browser, maps, share) are kept in [externalIntents].
 */
class AppDriver {
    val backend: BackendStandIn = BackendStandIn.start()
    val externalIntents = ArrayList<Intent>()

    private class Entry(val controller: ActivityController<out Activity>, val requestCode: Int) {
        var paused = false
    }
    private val stack = ArrayList<Entry>()
    private var crash: Throwable? = null

    init {
        ApiService.BASE_URL = backend.baseUrl()
        // prefs outlives the Application of one test (a process has one); each run starts clean
        prefs.clear()
        // As Android installs and starts the app: INTERNET (a normal permission) granted, the manifest's
        // content providers created; Robolectric does neither
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
        // On a device an exception that nothing catches on the main thread (RxJava hands a callback's
        // own exception there) ends the app; here the step that ran it fails
        Looper.getMainLooper().thread.setUncaughtExceptionHandler { _, e -> if (crash == null) crash = e }
    }

    val current: Activity get() = stack.last().controller.get()

    /** Signs a seeded user in as the e-mail login does. */
    fun signIn(email: String, password: String = "clave123") {
        val user = User()
        user.email = email
        user.password = password
        val result = ApiService.create().doLogin(user).blockingFirst()
        prefs.userUuid = result.uid
        prefs.userName = result.userName
        prefs.email = result.email
        prefs.sessionToken = result.authenticationToken
    }

    /** A returning user, signed in, from the launcher to Home's dashboard. */
    fun openHome(email: String): HomeActivity {
        signIn(email)
        prefs.isFirstTime = false
        launch()
        val home = waitForActivity(HomeActivity::class.java)
        waitFor("dashboard") { home.supportFragmentManager.findFragmentByTag(DashboardFragment.tag)?.isVisible == true }
        return home
    }

    /** Starts the manifest's MAIN/LAUNCHER activity, as the launcher does. */
    fun launch(): Activity {
        val context = RuntimeEnvironment.getApplication()
        return launch(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
    }

    fun launch(intent: Intent): Activity {
        push(intent, -1)
        step()
        return current
    }

    fun stop() {
        while (stack.isNotEmpty()) close(stack.removeAt(stack.size - 1))
        backend.stop()
    }

    /** The system recreates the current activity, as on rotation: its state saved, then restored into a new instance. */
    fun recreate() {
        stack.last().controller.recreate()
        step()
    }

    /**
     * Does [action] while the backend stands behind a gateway that can't reach it (502 with an HTML
     * page), and waits until the app shows that failure by the exception's own message.
     */
    fun gatewayError(action: () -> Unit) {
        backend.setGatewayDown(true)
        action()
        waitFor("the gateway's error") { shows("HTTP 502 Bad Gateway") }
        backend.setGatewayDown(false)
    }

    /** Lets the app run (main looper, clock, navigation) until [done] holds. */
    fun waitFor(what: String = "condition", timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            step()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; on ${current.javaClass.simpleName}: ${visibleTexts()}")
            Thread.sleep(STEP_MS)
        }
    }

    fun <T : Activity> waitForActivity(type: Class<T>, timeoutMs: Long = 15000): T {
        waitFor(type.simpleName, timeoutMs) { type.isInstance(current) }
        @Suppress("UNCHECKED_CAST")
        return current as T
    }

    /** Lets the app run for a while: network answers, animations, timers. */
    fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            step()
            Thread.sleep(STEP_MS)
        }
        step()
    }

    /** One turn: main looper by STEP_MS of clock, then activities started or finished. */
    fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS))
        var changed = true
        while (changed) {
            changed = false
            val started = shadowOf(current).nextStartedActivityForResult
            if (started != null) {
                val pkg = RuntimeEnvironment.getApplication().packageName
                if (started.intent.component?.packageName == pkg) {
                    val caller = stack.last()
                    if (!caller.paused) caller.controller.pause()
                    caller.paused = true
                    push(started.intent, started.requestCode)
                } else {
                    externalIntents.add(started.intent)
                }
                changed = true
            }
            val finished = stack.indexOfLast { it.controller.get().isFinishing }
            if (finished >= 0) {
                val entry = stack.removeAt(finished)
                val activity = entry.controller.get()
                val wasTop = finished == stack.size
                close(entry)
                if (wasTop && stack.isNotEmpty()) {
                    val caller = stack.last()
                    if (entry.requestCode >= 0) {
                        val shadow = shadowOf(activity)
                        ReflectionHelpers.callInstanceMethod<Any?>(Activity::class.java, caller.controller.get(), "onActivityResult",
                                ClassParameter.from(Integer.TYPE, entry.requestCode),
                                ClassParameter.from(Integer.TYPE, shadow.resultCode),
                                ClassParameter.from(Intent::class.java, shadow.resultIntent))
                    }
                    caller.controller.resume()
                    caller.paused = false
                }
                changed = true
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
        crash?.let { crash = null; throw AssertionError("the app crashed", it) }
    }

    private fun close(entry: Entry) {
        if (!entry.paused) entry.controller.pause()
        entry.controller.stop().destroy()
    }

    private fun push(intent: Intent, requestCode: Int) {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val controller = Robolectric.buildActivity(type, intent)
        // started for a result, it knows its caller (getCallingActivity), as on a device
        if (requestCode >= 0) shadowOf(controller.get()).setCallingActivity(current.componentName)
        stack.add(Entry(controller.setup().visible(), requestCode))
    }

    // ---- what a user sees and does

    /** The dialog on top, if one shows. */
    fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** The message of the alert on top (dialog_general_layout). */
    fun dialogText(): String? = dialog()?.findViewById<TextView>(R.id.textView_description)?.text?.toString()

    /** The views of the dialog on top, else of the current activity. */
    fun root(): View = dialog()?.window?.decorView ?: current.window.decorView

    fun view(id: Int): View = root().findViewById<View>(id) ?: current.window.decorView.findViewById(id)
            ?: throw AssertionError("no view ${current.resources.getResourceEntryName(id)} on ${current.javaClass.simpleName}")

    fun click(id: Int) {
        view(id).performClick()
        step()
    }

    fun type(id: Int, text: String) {
        (view(id) as EditText).setText(text)
        step()
    }

    fun text(id: Int): String = (view(id) as TextView).text.toString()

    fun visibleTexts(root: View = root()): List<String> {
        val texts = ArrayList<String>()
        collect(root) { if (it is TextView && it.text.isNotEmpty()) texts.add(it.text.toString()) }
        return texts
    }

    fun shows(text: String): Boolean = visibleTexts().any { it.contains(text) } ||
            visibleTexts(current.window.decorView).any { it.contains(text) }

    private fun collect(view: View, action: (View) -> Unit) {
        if (view.visibility != View.VISIBLE) return
        action(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), action)
    }

    companion object {
        const val STEP_MS = 20L
    }
}
