/*
 * Pages through countries, creating one CountryPageFragment per Country. FragmentStatePagerAdapter
 * builds pages on demand and may destroy off-screen ones, keeping only their saved state.
 */
package la.ideaworks.clashoffans.ui.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import la.ideaworks.clashoffans.model.Country
import la.ideaworks.clashoffans.ui.fragments.CountryPageFragment

class CountryPageAdapter(fragmentManager: FragmentManager, private val countries: List<Country>) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        // Positions run from 0 to below countries.size, because getCount bounds them.
        return CountryPageFragment.newInstance(countries[position])
    }

    override fun getCount(): Int {
        return countries.size
    }


}
