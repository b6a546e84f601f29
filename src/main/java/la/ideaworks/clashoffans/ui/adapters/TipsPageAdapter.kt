/*
 * Turns each tip string into its own pager page, one fragment per list entry, with the page count
 * following the list size.
 */
package la.ideaworks.clashoffans.ui.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import la.ideaworks.clashoffans.ui.fragments.TipPageFragment

class TipsPageAdapter(fragmentManager: FragmentManager, private val tips:List<String>) : FragmentStatePagerAdapter(fragmentManager){
    override fun getItem(position: Int): Fragment = TipPageFragment.newInstance(tips[position])

    override fun getCount(): Int = tips.size
}
