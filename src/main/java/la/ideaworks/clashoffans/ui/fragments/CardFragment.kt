/*
 * Shows a spinner of groups read from stored preferences and, for each selected group, requests
 * its teams and displays them in a paged carousel. The group list comes from a JSON string that
 * Gson decodes, so no network call is made for groups. Picking a group stores its uid in
 * mSelectedGroup and starts getTeamsByGroup, which hides the team panel and shows a progress bar.
 * On success, setUpTeamList builds the pager; on failure, an error panel is shown instead. Views
 * are bound in onCreateView, so they are usable from onViewCreated until onDestroyView unbinds
 * them.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.support.v4.view.ViewPager

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.model.Group
import la.ideaworks.clashoffans.model.Team
import la.ideaworks.clashoffans.ui.adapters.GroupsAdapter
import la.ideaworks.clashoffans.ui.adapters.TeamPageAdapter
import la.ideaworks.clashoffans.util.AlphaPageTransformer
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.ClashOfFans
import la.ideaworks.clashoffans.util.Utility
import la.ideaworks.clashoffans.util.prefs

import retrofit2.HttpException

class CardFragment: Fragment() {

    @BindView(R.id.linearLayout_main_content)
    lateinit var mLnlMainContent: LinearLayout

    @BindView(R.id.spinner_groups)
    lateinit var mSpnGroups: Spinner

    @BindView(R.id.viewPager_countries)
    lateinit var mViewPagerCountries: ViewPager

    @BindView(R.id.linearLayout_error)
    lateinit var mLnlError: LinearLayout

    @BindView(R.id.textView_error_message)
    lateinit var mTxvErrorMessage: TextView

    @BindView(R.id.linearLayout_group_content)
    lateinit var mLnlGroupContent: LinearLayout

    @BindView(R.id.progressbar_card)
    lateinit var mProgressbar: ProgressBar

    @BindView(R.id.progressbar_group_content)
    lateinit var mProgressbarGroupContent: ProgressBar

    @BindView(R.id.linearLayout_error_group_content)
    lateinit var mLnlErrorGroupContent: LinearLayout

    @BindView(R.id.textView_error_message_group_content)
    lateinit var mTxvErrorMessageB: TextView

    /**
     * Null until onCreateView binds the views; unbinding releases them with the view hierarchy.
     */
    private var mUnBinder: Unbinder? = null

    /**
     * Holds the subscription of the most recent team request and is reassigned on every new
     * selection.
     */
    private var mDisposable: Disposable? = null

    /**
     * The client is built on the first team request, not when the fragment is created.
     */
    private val mApiService by lazy {
        ApiService.create()
    }

    /**
     * Empty until the first selection and written just before getTeamsByGroup reads it as the
     * group filter.
     */
    private var mSelectedGroup: String = ""

    /**
     * Replaced by each successful response and read by setUpTeamList to build the pager adapter.
     */
    private var mTeamList: List<Team> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.fragment_card, container, false)
        // Binding must happen before onViewCreated, which touches the annotated fields through
        // setUpGroupList.
        mUnBinder = ButterKnife.bind(this, rootView)

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Both non-null assertions throw if analytics was never initialised or the fragment has no
        // activity.
        ClashOfFans.firebaseAnalytics!!.setCurrentScreen(activity!!,
                getString(R.string.screen_name_teams), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val gson = Gson()
        // An anonymous TypeToken subclass keeps the generic List<Group> type, which type erasure
        // would lose with a plain class reference.
        val groupType = object : TypeToken<List<Group>>() { }.type

        setUpGroupList(gson.fromJson(prefs.groupList, groupType))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views are unbound here because the view hierarchy is released while the fragment
        // instance may be kept, and a pending team request, whose callbacks touch them, is
        // cancelled.
        mUnBinder?.unbind()
        mDisposable?.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        // RxJava's dispose has no further effect on an already disposed subscription, so repeating
        // the call from onDestroyView is harmless.
        mDisposable?.dispose()
    }

    private fun setUpGroupList(groupList: List<Group>) {
        mProgressbar.visibility = View.GONE
        // Once laid out with a non-empty adapter, the spinner reports its initial selection, so
        // the first group's teams load without a user tap.
        mSpnGroups.adapter = GroupsAdapter(activity!!, groupList)
        mSpnGroups.onItemSelectedListener = getItemSelectedListener()

        mLnlMainContent.visibility = View.VISIBLE
        mLnlMainContent.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
    }

    private fun getItemSelectedListener(): AdapterView.OnItemSelectedListener {
        return object: AdapterView.OnItemSelectedListener {

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // The adapter's group at the position, whose uid becomes the filter for the team
                // request; a selection restored after the system recreates the screen comes before
                // any row view exists.
                mSelectedGroup = (parent!!.getItemAtPosition(position) as Group).uid

                getTeamsByGroup()
            }
        }
    }

    private fun getTeamsByGroup() {
        // Old teams and any earlier error are hidden, leaving only the progress bar while the
        // request runs.
        mLnlGroupContent.visibility = View.GONE
        mLnlErrorGroupContent.visibility = View.GONE
        mProgressbarGroupContent.visibility = View.VISIBLE

        // The request runs on the IO scheduler, and results come back on the main thread because
        // both callbacks change views.
        mDisposable =
            mApiService.getTeams(prefs.sessionToken, prefs.tournamentUid, mSelectedGroup)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mTeamList = result
                    setUpTeamList()
                }, { error ->
                    mProgressbarGroupContent.visibility = View.GONE

                    // For an HTTP error status, the error body is passed to ApiError.parse
                    // together with the exception message; the body string may be null.
                    if (error is HttpException) {
                        val errorResponse = error.response().errorBody()?.string()
                        val apiError = ApiError.parse(errorResponse, error.message.toString())
                        mTxvErrorMessageB.text = apiError.error
                    } else {
                        // Other failures, such as a lost connection, show the exception's own
                        // message.
                        mTxvErrorMessageB.text = error.message.toString()
                    }

                    mLnlErrorGroupContent.visibility = View.VISIBLE
                    mLnlErrorGroupContent.startAnimation(
                        AnimationUtils.loadAnimation(activity, R.anim.fade_in))
                })
    }

    private fun setUpTeamList() {
        // A new adapter is built for every response, so the pager always shows only the current
        // group's teams.
        mViewPagerCountries.adapter = TeamPageAdapter(childFragmentManager, mTeamList, false)
        // Pages may draw into the padding, so neighbouring teams peek in at both sides of the
        // centred page.
        mViewPagerCountries.clipToPadding = false
        mViewPagerCountries.pageMargin = Utility.convertDpToPixel(50f, activity!!).toInt()

        // The 75 dp side padding is converted to pixels for the current screen density and applied
        // equally left and right.
        val padding = Utility.convertDpToPixel(75f, activity!!).toInt()
        mViewPagerCountries.setPadding(padding, 0, padding, 0)

        // This must follow setPadding because the transformer receives the left padding in pixels;
        // true draws pages in reverse order.
        mViewPagerCountries.setPageTransformer(true, AlphaPageTransformer(mViewPagerCountries.paddingLeft))

        // The progress bar is hidden only after the pager is fully configured, so the panel
        // appears complete.
        mProgressbarGroupContent.visibility = View.GONE

        mLnlGroupContent.visibility = View.VISIBLE
        mLnlGroupContent.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
    }

    companion object {
        @JvmStatic
        fun newInstance(): CardFragment {
            // No arguments are passed, because all data comes from preferences and the API.
            return CardFragment()
        }

        /**
         * A fixed tag string for this fragment.
         */
        fun getTag():String {
            return "Card"
        }
    }
}
