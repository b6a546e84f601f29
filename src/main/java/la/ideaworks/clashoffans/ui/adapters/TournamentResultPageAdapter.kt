/*
 * Shows three result pages for one tournament. Every page gets the same tournament and user stats
 * and differs only in the position passed along with them.
 */
package la.ideaworks.clashoffans.ui.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import la.ideaworks.clashoffans.model.Tournament
import la.ideaworks.clashoffans.model.UserStats
import la.ideaworks.clashoffans.ui.fragments.TournamentResultFragment

class TournamentResultPageAdapter(fm: FragmentManager, val tournament: Tournament,
                           val userStats: UserStats) :
        FragmentStatePagerAdapter(fm) {

    /**
     * The pager calls getItem with positions 0 to 2, and these are handed straight to the
     * fragment.
     */
    private val TOTAL_PAGE = 3

    override fun getItem(position: Int): Fragment {
        return TournamentResultFragment.newInstance(position, tournament, userStats)
    }

    override fun getCount(): Int {
        return TOTAL_PAGE
    }

}
