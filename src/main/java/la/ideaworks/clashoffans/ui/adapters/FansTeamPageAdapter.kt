/*
 * Pages through fans teams, creating one FansTeamPageFragment per FansTeam. Fragments are built on
 * demand, and off-screen ones may be destroyed with their state saved.
 */
package la.ideaworks.clashoffans.ui.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import la.ideaworks.clashoffans.model.FansTeam
import la.ideaworks.clashoffans.ui.fragments.FansTeamPageFragment

class FansTeamPageAdapter(fragmentManager: FragmentManager, private val fansTeams: List<FansTeam>) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        // Positions are bounded by getCount, so the index stays inside fansTeams.
        return FansTeamPageFragment.newInstance(fansTeams[position])
    }

    override fun getCount(): Int {
        return fansTeams.size
    }
}
