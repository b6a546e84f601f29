/*
 * Pages through a list of teams, building one fragment per team. The constructor flag picks the
 * rounded or plain page style once, for every page.
 */
package la.ideaworks.clashoffans.ui.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import la.ideaworks.clashoffans.model.Team
import la.ideaworks.clashoffans.ui.fragments.TeamPageFragment
import la.ideaworks.clashoffans.ui.fragments.TeamRoundedPageFragment

class TeamPageAdapter(fragmentManager: FragmentManager, private val teams:List<Team>, private val roundedFlag: Boolean) : FragmentStatePagerAdapter(fragmentManager){
    /**
     * The pager only asks for positions below getCount, so teams[position] stays in range.
     */
    override fun getItem(position: Int): Fragment =
            if (roundedFlag)
                TeamRoundedPageFragment.newInstance(teams[position])
            else
                TeamPageFragment.newInstance(teams[position])


    override fun getCount(): Int = teams.size
}
