package la.ideaworks.clashoffans

import android.graphics.Bitmap
import android.graphics.Canvas
import la.ideaworks.clashoffans.util.prefs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.FileOutputStream

/**
 * The start (README): `mvn test -Pstart` runs the app as Android would, under Robolectric, against
 * the backend stand-in. It launches the manifest's launcher activity, lets it run, prints the
 * screen shown and, where the start profile turns native graphics on (x86_64: Robolectric's
 * native runtime has no library for other machines), saves it as target/start/screen.png. With
 * -Dstart.user=<e-mail> (and -Dstart.password, default clave123) a seeded user is signed in
 * first, as a returning user who has seen the tutorial. Not a test: kept out of the normal run.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val driver = AppDriver()
        try {
            val email = System.getProperty("start.user", "")
            if (email.isNotEmpty()) {
                driver.signIn(email, System.getProperty("start.password", "clave123"))
                prefs.isFirstTime = false
            }
            driver.launch()
            driver.idle(System.getProperty("start.wait", "4000").toLong())

            println("Screen: " + driver.current.javaClass.name)
            for (text in driver.visibleTexts()) println("  " + text)

            if (System.getProperty("robolectric.graphicsMode") != "NATIVE") {
                println("No picture saved: native graphics are not available on " + System.getProperty("os.arch"))
                return
            }
            val view = driver.root()
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/start/screen.png")
            file.parentFile.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Saved " + file.path)
        } finally {
            driver.stop()
        }
    }
}
