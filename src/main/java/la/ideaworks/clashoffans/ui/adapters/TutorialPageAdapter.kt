/*
 * Serves a six-page tutorial, handing each page fragment only its index.
 */
package la.ideaworks.clashoffans.ui.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import la.ideaworks.clashoffans.ui.fragments.TutorialPageFragment

class TutorialPageAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {

    /**
     * The pager asks getItem for positions 0 through 5.
     */
    private val TOTAL_PAGE = 6

    override fun getItem(position: Int): Fragment {
        return TutorialPageFragment.newInstance(position)
    }

    override fun getCount(): Int {
        return TOTAL_PAGE
    }

}
