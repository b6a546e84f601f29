/*
 * Feeds a pager one QuestionDialogPageFragment per question, and each is built with the single
 * listener given to the constructor. Positions index straight into the question list, and the page
 * count follows the list's size at each call.
 */
package la.ideaworks.clashoffans.ui.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import java.util.ArrayList

import la.ideaworks.clashoffans.model.Question
import la.ideaworks.clashoffans.ui.fragments.QuestionDialogPageFragment

class QuestionPageAdapter(
    fragmentManager: FragmentManager,
    private val questions: ArrayList<Question>,
    private val listener: QuestionDialogPageFragment.OnQuestionListener
) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return QuestionDialogPageFragment.newInstance(questions[position], listener)
    }

    override fun getCount(): Int {
        return questions.size
    }
}
