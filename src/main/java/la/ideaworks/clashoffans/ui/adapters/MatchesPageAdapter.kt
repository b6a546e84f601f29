/*
 * Supplies a two-page pager for one group: page 0 holds matches still to play and page 1 holds
 * finished matches, both built with the same groupId and given fixed Spanish titles. Any other
 * position returns a null fragment and an empty title.
 */
package la.ideaworks.clashoffans.ui.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import la.ideaworks.clashoffans.ui.fragments.MatchesToPlayFragment
import la.ideaworks.clashoffans.ui.fragments.PlayedMatchesFragment

class MatchesPageAdapter (fm: FragmentManager, groupId: String) : FragmentStatePagerAdapter(fm) {
    val groupId = groupId

    override fun getItem(position: Int): Fragment? {
        when (position){
            0 -> return MatchesToPlayFragment.newInstance(groupId)
            1 -> return PlayedMatchesFragment.newInstance(groupId)
        }
        return null
    }

    override fun getCount(): Int {
        return 2
    }

    override fun getPageTitle(position: Int): CharSequence{
        when (position){
            0 -> return "Por jugar"
            1 -> return "Finalizados"
        }
        return ""
    }
}
