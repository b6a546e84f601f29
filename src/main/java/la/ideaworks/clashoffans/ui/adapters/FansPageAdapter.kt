/*
 * Supplies a fixed two-tab pager: position 0 is FansTeamsFragment and position 1 is
 * MyFansTeamFragment. Each position has a matching hard-coded title.
 */
package la.ideaworks.clashoffans.ui.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import la.ideaworks.clashoffans.ui.fragments.FansTeamsFragment
import la.ideaworks.clashoffans.ui.fragments.MyFansTeamFragment

class FansPageAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment? {
        when(position) {
            0 -> {
                return FansTeamsFragment.newInstance()
            }
            1 -> {
                return MyFansTeamFragment.newInstance()
            }
            else -> return null
        }
    }

    override fun getCount(): Int {
        return 2
    }

    override fun getPageTitle(position: Int): CharSequence {
        when(position) {
            0 -> {
                return "Premium"
            }
            1 -> {
                return "Mi Barra"
            }
        }

        // Any position other than 0 or 1 gets an empty title.
        return ""
    }
}
