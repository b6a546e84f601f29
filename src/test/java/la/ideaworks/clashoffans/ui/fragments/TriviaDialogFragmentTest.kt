/*
 * Robolectric tests of the trivia dialog opened from Home's dashboard. It has three questions in a
 * pager; answers pay points or credits, one question is left to run out of time, and one test
 * recreates Home in the middle. Pages are reached through the dialog's mViewPager adapter and
 * their fields are read directly, while option() finds an answer row by its description. Time
 * moves on through the main looper's idleFor, so a timer runs out without the test waiting in real
 * time.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import la.ideaworks.clashoffans.AppDriver
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TriviaDialogFragmentTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()

    private fun option(page: QuestionDialogPageFragment, title: String): View = (0 until page.mLnlAnswers.childCount)
            .map { page.mLnlAnswers.getChildAt(it) }.first { it.findViewById<TextView>(R.id.textView_description).text == title }

    @Test
    fun triviaRewardsAnswersSendsTheFallbackOnTimeoutAndLeavesTheDashboard() {
        val home = driver.openHome("ana@example.com")
        val navigation = driver.view(R.id.bottom_navigation) as BottomNavigationViewEx
        // The profile is opened first so that its credits, 6, can later be seen rising after a
        // trivia answer.
        navigation.selectedItemId = R.id.navigation_profile
        // If the fragment or its view is missing, the ?. chain gives null and toString() turns it
        // into "null", so the waits keep polling.
        val profileCredits = { home.supportFragmentManager.findFragmentByTag(ProfileFragment.tag)?.view?.findViewById<TextView>(R.id.textView_credits)?.text.toString() }
        driver.waitFor("profile") { profileCredits() == "6" }
        navigation.selectedItemId = R.id.navigation_dashboard
        driver.waitFor("dashboard") { home.supportFragmentManager.findFragmentByTag(DashboardFragment.tag)?.isVisible == true }

        driver.click(R.id.btn_open_trivia_dialog)
        driver.waitFor("trivia") { home.supportFragmentManager.findFragmentByTag(TriviaDialogFragment.tag)?.view?.isShown == true }
        val trivia = home.supportFragmentManager.findFragmentByTag(TriviaDialogFragment.tag) as TriviaDialogFragment
        // Asks the adapter for the item at the current position, so each call follows the pager as
        // it moves to the next question.
        val page = { trivia.mViewPager.adapter!!.instantiateItem(trivia.mViewPager, trivia.mViewPager.currentItem) as QuestionDialogPageFragment }
        assertEquals("03", driver.text(R.id.textView_total))

        // The first answer is sent inside gatewayError, so the reward appears only after the retry
        // button resends it.
        driver.gatewayError { option(page(), "Once").performClick() } // right: 2 points, once it goes through
        driver.click(R.id.button_retry)
        driver.waitFor("reward") { page().mLnlSuccessAnswer.isShown && trivia.mImgNext.isShown }
        assertEquals("2 puntos", "${page().mTxvQuantity.text} ${page().mTxvKind.text}")
        // ana, bruno and diego chose it, of five answers
        assertEquals(60, option(page(), "Once").findViewById<ProgressBar>(R.id.progressbar_option).progress)

        driver.click(R.id.imageView_next)
        option(page(), "90 minutos").performClick() // right: 1 credit
        // The second right answer pays 1 credit, so 6 becomes 7 both in the dialog and in the
        // profile tab, which was not reopened.
        driver.waitFor("credits") { driver.text(R.id.textView_available_credits) == "7" && profileCredits() == "7" && trivia.mImgNext.isShown }

        driver.click(R.id.imageView_next)
        assertEquals("03", driver.text(R.id.textView_current_position))
        // Moving the main looper clock 21 seconds ahead with no answer lets the third question's
        // time run out, and the fallback message and finalize text follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21)) // no answer: the time runs out
        driver.waitFor("fallback") { page().mTxvFallbackMessage.isShown && trivia.mTxvFinalize.isShown }
        driver.click(R.id.button_finalize)
        driver.waitFor("trivia card gone") { !driver.view(R.id.frameLayout_trivia_content).isShown && driver.view(R.id.linearLayout_bar).isShown }
    }

    @Test
    fun triviaRecreatedKeepsItsQuestionsAndAnswersAndClosesRightAfterARightAnswer() {
        var home = driver.openHome("ana@example.com")
        driver.click(R.id.btn_open_trivia_dialog)
        driver.waitFor("trivia") { home.supportFragmentManager.findFragmentByTag(TriviaDialogFragment.tag)?.view?.isShown == true }
        // This is a lambda rather than a value because after recreation a new TriviaDialogFragment
        // sits under the tag, and the lambda reads home's current value.
        val trivia = { home.supportFragmentManager.findFragmentByTag(TriviaDialogFragment.tag) as TriviaDialogFragment }
        val page = { trivia().mViewPager.adapter!!.instantiateItem(trivia().mViewPager, trivia().mViewPager.currentItem) as QuestionDialogPageFragment }
        option(page(), "Once").performClick()
        driver.waitFor("next") { trivia().mImgNext.isShown }
        driver.click(R.id.imageView_next)

        driver.recreate() // rotated on the second question
        home = driver.waitForActivity(HomeActivity::class.java) // Home loads its data again
        assertEquals("02", driver.text(R.id.textView_current_position))
        assertEquals("03", driver.text(R.id.textView_total))
        option(page(), "90 minutos").performClick()
        driver.waitFor("credits") { driver.text(R.id.textView_available_credits) == "7" }
        // The dialog is closed as soon as the credit arrives, before the success view, and 21
        // seconds are then idled before the dashboard is read.
        driver.click(R.id.imageView_close) // before the success slides in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        val dashboard = home.supportFragmentManager.findFragmentByTag(DashboardFragment.tag) as DashboardFragment
        assertEquals("¿Qué tarjeta significa expulsión?", dashboard.mTxvQuestion.text.toString())
    }
}
