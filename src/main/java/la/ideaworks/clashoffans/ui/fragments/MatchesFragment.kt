/*
 * Shows a match screen with a group spinner, a banner slider and a tabbed pager of matches.
 * newInstance stores the banners in the arguments. onCreateView binds the views, and onViewCreated
 * reads the stored group list JSON and the banners before handing off to setUpGroupList. That
 * method fills the spinner and selects a starting group. Each selection records the group's uid
 * and rebuilds the slider and the pager through setUpTabs, and banner clicks open the banner's url
 * through openLink.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.support.customtabs.CustomTabsIntent
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Banner
import la.ideaworks.clashoffans.model.Group
import la.ideaworks.clashoffans.ui.adapters.BannerSliderAdapter
import la.ideaworks.clashoffans.ui.adapters.GroupsAdapter
import la.ideaworks.clashoffans.ui.adapters.MatchesPageAdapter
import la.ideaworks.clashoffans.util.ClashOfFans
import la.ideaworks.clashoffans.util.prefs

import saschpe.android.customtabs.CustomTabsHelper
import saschpe.android.customtabs.WebViewFallback

import ss.com.bannerslider.Slider
import ss.com.bannerslider.event.OnSlideClickListener

/**
 * Matches Fragment.
 */
class MatchesFragment : Fragment() {
    // BUTTERKNIFE
    @BindView(R.id.viewPager_matches)
    lateinit var mViewPager:ViewPager

    @BindView(R.id.tabs)
    lateinit var mTabs:TabLayout

    @BindView(R.id.banner_slider1)
    lateinit var mBannerSlider:Slider

    @BindView(R.id.spinner_groups)
    lateinit var mSpnGroups:Spinner

    @BindView(R.id.linearLayout_main_content)
    lateinit var mLnlMainContent:LinearLayout

    // UnBinder:
    private var mUnBinder:Unbinder? = null

    /**
     * Set by the spinner listener and passed to MatchesPageAdapter in setUpTabs, so it decides
     * which group's matches the pages show.
     */
    private var mSelectedGroup = ""
    private var mSelectedType = ""
    /**
     * Replaced in onViewCreated by the list from the arguments; both slider click handlers index
     * into it by slide position.
     */
    private var mBannerList = ArrayList<Banner>()

    companion object {
        // The same key is used to write the banners in newInstance and to read them back in
        // onViewCreated.
        var ARG_BANNERS = "banners"
        @JvmStatic
        fun newInstance(banners: ArrayList<Banner>): MatchesFragment {
            val fragment = MatchesFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(ARG_BANNERS, banners)
            fragment.arguments = bundle
            return fragment
        }

        fun getTag():String {
            return "Matches"
        }
    }

    override fun onCreateView(inflater:LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle?):View? {
        val rootView = inflater.inflate(R.layout.fragment_matches, container, false)

        // Initialize view binding by using ButterKnife
        mUnBinder = ButterKnife.bind(this, rootView)

        return rootView
    }

    // Read the stored group list and the banners passed in the arguments
    override fun onViewCreated(view:View, savedInstanceState:Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The anonymous TypeToken subclass keeps the generic List<Group> type at runtime, so Gson
        // builds Group objects from the JSON held in prefs.groupListStage.
        val groups:List<Group> = Gson().fromJson<List<Group>>(
                prefs.groupListStage, object:TypeToken<List<Group>>() {

        }.type)

        // Expects the banner list written by newInstance under ARG_BANNERS.
        mBannerList = arguments?.getParcelableArrayList<Banner>(ARG_BANNERS) as ArrayList<Banner>

        setUpGroupList(groups)
    }

    override fun onResume() {
        super.onResume()
        // Reports this screen name to Firebase Analytics every time the fragment resumes.
        ClashOfFans.firebaseAnalytics!!.setCurrentScreen(activity!!, getString(R.string.screen_name_matches), null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mUnBinder?.unbind()
    }

    private fun setUpGroupList(groups:List<Group>) {
        // Picks the index of the first group whose uid equals prefs.tournamentStage, or 0 when
        // none matches. For uids [A, B, C] and stage B, the result is 1.
        val tournamentGroup:Int = groups.indices.firstOrNull {
            groups[it]
                    .uid == prefs.tournamentStage
        }
                ?: 0
        val adapter = GroupsAdapter(activity!!, groups)
        mSpnGroups.adapter = adapter
        // The listener is attached before setSelection, so the chosen group's selection can reach
        // onItemSelected, which builds the tabs.
        mSpnGroups.onItemSelectedListener = itemSelectedListener
        mSpnGroups.setSelection(tournamentGroup)

        // Show banner
        mBannerSlider.setAdapter(BannerSliderAdapter(mBannerList))
        // The slide position is used directly as an index into mBannerList.
        mBannerSlider.setOnSlideClickListener(object:OnSlideClickListener {
            override fun onSlideClick(position:Int) {

                openLink(mBannerList[position].url)
            }
        })

        // The content is made visible with a fade-in only after the spinner and slider are set up.
        mLnlMainContent.visibility = View.VISIBLE
        mLnlMainContent.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
    }

    // Event for click on item of Group Spinner
    private val itemSelectedListener:AdapterView.OnItemSelectedListener get() = object:AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent:AdapterView<*>?, view:View?, position:Int, id:Long) {
            // The group uid and type come from the adapter's item at the position: a selection
            // restored after the system recreates the screen comes before any row view exists.
            val group = parent!!.getItemAtPosition(position) as Group
            mSelectedGroup = group.uid
            mSelectedType = group.type
            setUpTabs()
        }

        override fun onNothingSelected(parent:AdapterView<*>?) {

        }
    }

    // Rebuild the banner slider and the match tabs for the selected group
    private fun setUpTabs() {

        // Show banner
        if (mBannerList.isNotEmpty()) {
            // The slider is rebuilt only when there are banners; with an empty list it is hidden
            // instead.
            mBannerSlider.setAdapter(BannerSliderAdapter(mBannerList))
            mBannerSlider.setOnSlideClickListener(object:OnSlideClickListener {
                override fun onSlideClick(position:Int) {
                    // A negative position falls back to the first banner.
                    if(position >= 0)
                        openLink(mBannerList[position].url)
                    else
                        openLink(mBannerList[0].url)
                }
            })
        } else
            mBannerSlider.visibility = View.GONE

        // The old tabs and adapter are cleared first so the pager drops the previous group's
        // pages. A fresh adapter for mSelectedGroup is then attached, and setupWithViewPager
        // creates the tabs again from it.
        mTabs.removeAllTabs()
        mViewPager.adapter = null
        val adapter = MatchesPageAdapter(
                childFragmentManager, mSelectedGroup)
        mViewPager.adapter = adapter
        adapter.notifyDataSetChanged()
        mTabs.setupWithViewPager(mViewPager)
    }

    // Open a url in customTabsIntent
    private fun openLink(url:String) {
        // Builds a Custom Tab with a share menu item, the dark blue toolbar and the page title
        // shown.
        val customTabsIntent = CustomTabsIntent.Builder()
                .addDefaultShareMenuItem()
                .setToolbarColor(activity!!.resources.getColor(R.color.colorBlueDark))
                .setShowTitle(true)
                .build()
        CustomTabsHelper.addKeepAliveExtra(activity, customTabsIntent.intent)
        // If no browser can provide Custom Tabs, WebViewFallback is the handler that opens the
        // url.
        CustomTabsHelper.openCustomTab(
                activity, customTabsIntent,
                Uri.parse(url),
                WebViewFallback()
        )
    }
}
