/*
 * Loads the fans teams for the session token and tournament held in prefs, then shows them as a
 * padded, paged list or, if the request fails, shows the error message. onViewCreated starts the
 * first load. updateContent hides the pager, shows the progress bar and reloads, storing a team
 * uid so that setUpFansTeamsList can open that team's page once the list arrives. mDisposable
 * holds the latest subscription and is disposed in both onDestroyView and onDestroy.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.model.FansTeam
import la.ideaworks.clashoffans.ui.adapters.FansTeamPageAdapter
import la.ideaworks.clashoffans.util.AlphaPageTransformer
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.ClashOfFans
import la.ideaworks.clashoffans.util.Utility
import la.ideaworks.clashoffans.util.prefs

import retrofit2.HttpException

class FansTeamsFragment : Fragment() {
	
	@BindView(R.id.viewPager_fans_teams) lateinit var mViewPagerFansTeams: ViewPager
	@BindView(R.id.progressbar_fans) lateinit var mProgressbar: ProgressBar
	@BindView(R.id.linearLayout_error) lateinit var mLnlError: LinearLayout
	@BindView(R.id.textView_error_message) lateinit var mTxvErrorMessage: TextView
	
	private val mApiService by lazy { ApiService.create() }
	private var mUnBinder: Unbinder? = null
	private var mDisposable: Disposable? = null
	/**
	 * An empty string means no page is requested; updateContent sets it and each successful list
	 * load clears it.
	 */
	private var mFansTeamUuid = ""
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.fragment_fans_teams, container, false)
		mUnBinder = ButterKnife.bind(this, view)
		return view
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		getFansTeams()
	}
	
	override fun onResume() {
		super.onResume()
		ClashOfFans.firebaseAnalytics!!.setCurrentScreen(activity!!, getString(R.string.screen_name_fans), null)
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
		mUnBinder?.unbind()
		// A pending list request must not reach the views unbound above.
		mDisposable?.dispose()
	}
	
	override fun onDestroy() {
		super.onDestroy()
		mDisposable?.dispose()
	}
	
	private fun getFansTeams() {
		// The request runs on the io scheduler and its results come back on the main thread, so
		// both callbacks can touch the bound views.
		mDisposable = mApiService.getFansTeams(prefs.sessionToken, prefs.tournamentUid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						{ result -> setUpFansTeamsList(result) },
						{ error ->
							mProgressbar.visibility = View.GONE
							// For HTTP errors, the text comes from the error body parsed by
							// ApiError.parse, with the exception message passed as the second
							// argument. Any other error shows its own message.
							if (error is HttpException) {
								val body = error.response().errorBody()
								// errorBody() can be null, and then null is passed on to
								// ApiError.parse.
								val apiError = ApiError.parse(body?.string(), error.message.toString())
								mTxvErrorMessage.text = apiError.error
							} else mTxvErrorMessage.text = error.message.toString()
							mLnlError.visibility = View.VISIBLE
							mLnlError.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
						})
	}
	
	private fun setUpFansTeamsList(fansTeamList: List<FansTeam>) {
		mViewPagerFansTeams.adapter = FansTeamPageAdapter(childFragmentManager, fansTeamList)
		mViewPagerFansTeams.clipToPadding = false
		mViewPagerFansTeams.pageMargin = Utility.convertDpToPixel(10f, activity!!).toInt()
		// Equal 60 dp side padding with clipToPadding off leaves neighbouring pages visible at the
		// edges. The transformer receives the resulting left padding in pixels.
		Utility.convertDpToPixel(60f, activity!!).toInt().also { mViewPagerFansTeams.setPadding(it, 0, it, 0) }
		mViewPagerFansTeams.setPageTransformer(true, AlphaPageTransformer(mViewPagerFansTeams.paddingLeft))
		if (mFansTeamUuid.isNotEmpty()) {
			// Select the requested team, or the first page if it is not in the list
			var position = 0
			// compareTo returning 0 means the strings are equal. The first match wins, so if the
			// requested uid is at index 2, page 2 opens.
			for ((index, item) in fansTeamList.withIndex()) {
				if (item.uid.compareTo(mFansTeamUuid) == 0) {
					position = index
					break
				}
			}
			mViewPagerFansTeams.currentItem = position
			// Cleared so the requested page applies only to this one load.
			mFansTeamUuid = ""
		}
		mProgressbar.visibility = View.GONE
		mViewPagerFansTeams.visibility = View.VISIBLE
		mViewPagerFansTeams.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
	}
	
	/**
	 * Sets the page to open after the reload. This touches the bound views, so it must only be
	 * called while the view exists, between onCreateView and onDestroyView.
	 */
	fun updateContent(fansTeamUid: String) {
		mFansTeamUuid = fansTeamUid
		mViewPagerFansTeams.visibility = View.GONE
		mProgressbar.visibility = View.VISIBLE
		getFansTeams()
	}
	
	companion object {
		
		@JvmStatic
		fun newInstance() = FansTeamsFragment()
		
		val tag: String
			get() = "FansTeams"
		
	}
	
}
