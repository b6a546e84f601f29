/*
 * Supplies a pager with one PlayerRoundedPageFragment per player, built on demand from the list
 * position. FragmentStatePagerAdapter may drop off-screen pages and rebuild them later through
 * getItem.
 */
package la.ideaworks.clashoffans.ui.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import la.ideaworks.clashoffans.model.Player
import la.ideaworks.clashoffans.ui.fragments.PlayerRoundedPageFragment

class PlayerPageAdapter(fragmentManager: FragmentManager, private val players: List<Player>) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return PlayerRoundedPageFragment.newInstance(players[position])
    }

    override fun getCount(): Int {
        return players.size
    }
}
