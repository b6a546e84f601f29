/*
 * Builds the pager pages for today's matches, putting one page that holds every question in front
 * when the question list is not empty.
 */
package la.ideaworks.clashoffans.ui.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import la.ideaworks.clashoffans.model.Match
import la.ideaworks.clashoffans.model.Question
import la.ideaworks.clashoffans.ui.fragments.QuestionPageFragment
import la.ideaworks.clashoffans.ui.fragments.TodayMatchPageFragment

class TodayMatchesAdapter(fragmentManager: FragmentManager, private val matches:List<Match>,
                          private val questions:ArrayList<Question>) : FragmentStatePagerAdapter(fragmentManager){
    // When there are questions, they take the first page and matches shift by one
    override fun getItem(position: Int): Fragment {
        // With 2 questions and 3 matches, position 0 is the question page and positions 1 to 3 map
        // to matches 0 to 2.
        return if (!questions.isEmpty()) {
            if(position == 0)
                QuestionPageFragment.newInstance(questions)
            else
                TodayMatchPageFragment.newInstance(matches[position-1])
        } else{
            TodayMatchPageFragment.newInstance(matches[position])
        }
    }

    /**
     * Must agree with the offset in getItem; an empty question list gives exactly matches.size
     * pages and no question page.
     */
    override fun getCount(): Int {
        return if (!questions.isEmpty()){
            matches.size + 1
        }else{
            matches.size
        }
    }
}
