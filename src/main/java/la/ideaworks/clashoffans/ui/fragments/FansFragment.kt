/*
 * Shows tabs over a ViewPager whose pages come from FansPageAdapter, built on the child fragment
 * manager. The tabs are set up each time the view is created, and the screen is reported to
 * Firebase Analytics on every resume.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.ui.adapters.FansPageAdapter
import la.ideaworks.clashoffans.util.ClashOfFans

class FansFragment : Fragment() {
    @BindView(R.id.viewPager_fans) lateinit var mViewPager: ViewPager
    @BindView(R.id.tabs) lateinit var mTabs: TabLayout
    private var mUnBinder: Unbinder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_fans, container, false)
        mUnBinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpTabs()
    }

    override fun onResume() {
        super.onResume()
        // onResume runs again each time the fragment comes back, so every return is logged. The !!
        // throws if the analytics instance was never set.
        ClashOfFans.firebaseAnalytics!!.setCurrentScreen(activity!!, getString(R.string.screen_name_fans), null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mUnBinder?.unbind()
    }

    fun setUpTabs() {
        // Clearing the adapter first makes the pager drop the pages of any earlier adapter before
        // the new one takes over, because setUpTabs is public and may run again.
        mViewPager.adapter = null
        // The child fragment manager keeps the pages nested in this fragment, so their state
        // follows its lifecycle.
        val pageAdapter = FansPageAdapter(childFragmentManager)
        mViewPager.adapter = pageAdapter
        pageAdapter.notifyDataSetChanged()

        // This must come after the adapter is set, since the tabs are built from the adapter's
        // pages.
        mTabs.setupWithViewPager(mViewPager)
    }

    companion object {

        val tag: String
            get() = "Fans"

        @JvmStatic
        fun newInstance(): FansFragment {
            return FansFragment()
        }
    }
}
