/*
 * Shows the signed-in user's profile and lets them change their favourites and avatar. Once the
 * view exists, a user-stats request runs on the io scheduler and its result is delivered on the
 * main thread, where it fills the bound views and caches the sponsor logo and favourites in prefs.
 * Choosing a champion or goal scorer opens a dialog that calls back into this fragment, which
 * saves the choice to the server and then updates the label and prefs. A picked image is
 * compressed, uploaded as multipart, then reloaded with Glide. Every request stores its
 * subscription in the single mDisposable slot, and navigation actions go to the host through
 * OnProfiledListener.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.vansuita.pickimage.bundle.PickSetup
import com.vansuita.pickimage.dialog.PickImageDialog
import com.vansuita.pickimage.enums.EPickType
import com.vansuita.pickimage.listeners.IPickResult

import de.hdodenhof.circleimageview.CircleImageView

import fr.tkeunebr.gravatar.Gravatar

import id.zelory.compressor.Compressor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.model.Player
import la.ideaworks.clashoffans.model.Team
import la.ideaworks.clashoffans.model.UserStats
import la.ideaworks.clashoffans.ui.activities.HomeActivity
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.ClashOfFans
import la.ideaworks.clashoffans.util.prefs

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.HttpException

class ProfileFragment : Fragment(), ChampionPredictionDialogFragment.OnChampionSelectedListener, GoalScorerPredictionDialogFragment.OnGoalScorerSelectedListener {

    /**
     * Created on first use and then reused by every request this fragment makes.
     */
    private val mApiService: ApiService by lazy { ApiService.create() }

    /**
     * These views are filled by ButterKnife in onCreateView and released in onDestroyView, so the
     * Rx callbacks below can only touch them while the view exists.
     */
    @BindView(R.id.frameLayout_main_content) lateinit var mFrlMainContent : FrameLayout
    @BindView(R.id.progressbar_profile)lateinit var mProgressbar : ProgressBar
    @BindView(R.id.textView_user_name) lateinit var mTxvUserName : TextView
    @BindView(R.id.textView_error_message)lateinit var mTxtErrorMessage : TextView
    @BindView(R.id.textView_credits) lateinit var mTxvCredits : TextView
    @BindView(R.id.textView_champion) lateinit var mTxvChampion : TextView
    @BindView(R.id.textView_goalscorer) lateinit var mTxvGoalScorer : TextView
    @BindView(R.id.textView_points_by_attempts) lateinit var mTxvPointsByAttempts : TextView
    @BindView(R.id.textView_points_by_favorites) lateinit var mTxvPointsByFavorites : TextView
    @BindView(R.id.textView_points_by_events) lateinit var mTxvPointsByEvents : TextView
    @BindView(R.id.textView_points_by_gift) lateinit var mTxvPointsByGift : TextView
    @BindView(R.id.textView_points_by_trivia) lateinit var mTxvPointsByTrivia : TextView
    @BindView(R.id.textView_total_points) lateinit var mTxvTotalPoints : TextView
    @BindView(R.id.imageView_avatar) lateinit var mImgProfilePicture : CircleImageView
    @BindView(R.id.linearLayout_error) lateinit var mLnlError : LinearLayout

    /**
     * Assigned only in setUpUserInfo, so choosePicture needs a successful stats load to have
     * happened first.
     */
    lateinit var mPickSetup: PickSetup
    /**
     * Set in onAttach; the close-session, settings and ranking clicks go to the host through it.
     */
    lateinit var mListener : OnProfiledListener
    /**
     * One slot holds the stats, save and upload subscriptions alike.
     */
    private var mDisposable: Disposable? = null
    private var mUnBinder: Unbinder? = null

    /**
     * The host context must implement OnProfiledListener, otherwise the cast throws
     * ClassCastException while the fragment attaches.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mListener = context as OnProfiledListener
    }

    companion object {
        @JvmStatic
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }

        /**
         * A fixed label for this screen, kept in the companion so it can be read without an
         * instance.
         */
        val tag = "Profile"
    }

    /**
     * The Unbinder returned by bind is kept so that onDestroyView can release these view
     * references.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_profile, container, false)
        mUnBinder = ButterKnife.bind(this, root)
        return root
    }

    /**
     * The stats load starts only after the views are bound, because its callbacks write to them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getUserStats()
    }

    override fun onResume() {
        super.onResume()
        // Reports the profile screen name on every resume, not only the first, and needs a
        // non-null activity at that point.
        ClashOfFans.firebaseAnalytics!!.setCurrentScreen(activity!!, getString(R.string.screen_name_profile), null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (mUnBinder != null) {
            mUnBinder!!.unbind()
        }
        // A request still pending must not reach the views unbound above.
        mDisposable?.dispose()
    }

    /**
     * Covers a subscription still held if the fragment is destroyed without its view being torn
     * down first.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
    }

    /**
     * The error handler hides the progress bar and shows the error panel with a fade-in, while
     * success hands the list to setUpUserInfo.
     */
    private fun getUserStats(){

        // Each request overwrites this field, so onDestroyView and onDestroy dispose only the most
        // recent subscription.
        mDisposable = mApiService.getUserStats(prefs.sessionToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->

                    setUpUserInfo(result)

                }, { error ->

                    mProgressbar.visibility = View.GONE

                    // An HTTP error carries a server body that ApiError.parse turns into a
                    // message, with the exception message passed along as a fallback; any other
                    // failure, such as a network error, shows its own message.
                    if (error is HttpException) {
                        val responseBody = error.response().errorBody()
                        val apiError = ApiError.parse(responseBody?.string(), error.message.toString())
                        mTxtErrorMessage.text = apiError.error
                    }else{
                        mTxtErrorMessage.text = error.message.toString()
                    }

                    // The error panel stays visible until retryGetData hides it again.
                    mLnlError.visibility = View.VISIBLE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
                })
    }

    /**
     * Fills the screen from the first stats entry and caches the sponsor logo and the favourites
     * in prefs for use elsewhere.
     */
    private fun setUpUserInfo(results : List<UserStats>) {
        // Expects at least one entry; an empty list throws IndexOutOfBoundsException here.
        val userStats = results[0]

        // The sponsor logo URL in prefs is cleared to an empty string whenever the user has no
        // sponsor, so a stale logo from an earlier load does not survive.
        if(userStats.user!!.sponsor != null){
            prefs.sponsorLogoUrl = userStats.user!!.sponsor!!.image!!.url
        }else{
            prefs.sponsorLogoUrl = ""
        }

        // An uploaded avatar wins; otherwise a Gravatar URL is built from the user's email at size
        // 2048.
        if(userStats.user!!.avatar != null){
            downloadPictureProfile(userStats.user!!.avatar!!.url)
        }else{
            val gravatarUrl = Gravatar.init().with(userStats.user!!.email)
                    .defaultImage(3)
                    .size(2048)
                    .build()
            downloadPictureProfile(gravatarUrl)
        }

        mTxvUserName.text = userStats.user!!.userName
        // Shown credits are the remaining ones, for example 10 total credits minus 3 attempts
        // displays 7.
        mTxvCredits.text = (userStats.totalCredits - userStats.totalAttempts).toString()

        // Favourites missing from the enrolment leave the label and prefs as they were rather than
        // clearing them.
        if(userStats.enrolment!!.team != null) {
            mTxvChampion.text = userStats.enrolment!!.team!!.name
            prefs.favoriteTeamName = userStats.enrolment!!.team!!.name
            prefs.favoriteTeam = userStats.enrolment!!.team!!.uid
        }
        if(userStats.enrolment!!.player != null) {
            mTxvGoalScorer.text = userStats.enrolment!!.player!!.name
            prefs.favoritePlayerName = userStats.enrolment!!.player!!.name
            prefs.favoritePlayer = userStats.enrolment!!.player!!.uid
            // The player's team uid is stored alongside the player, and the player must have a
            // team or this dereference throws.
            prefs.favoritePlayerTeam = userStats.enrolment!!.player!!.team!!.uid
        }

        // The picker offers both gallery and camera, and it is rebuilt on every successful load.
        mPickSetup = PickSetup()
                .setTitle(getString(R.string.select))
                .setPickTypes(EPickType.GALLERY, EPickType.CAMERA)
                .setFlip(true)
                .setSystemDialog(true)
                .setButtonOrientationInt(LinearLayoutCompat.HORIZONTAL)

        mTxvPointsByAttempts.text = userStats.totalAttemptsPoints.toString()
        mTxvPointsByTrivia.text = userStats.totalAnswersPoints.toString()
        mTxvPointsByFavorites.text = userStats.totalFavoritePoints.toString()
        mTxvPointsByEvents.text = userStats.totalAttendancesPoints.toString()
        mTxvPointsByGift.text = userStats.totalGiftsPoints.toString()
        mTxvTotalPoints.text = userStats.totalPoints.toString()

        // The content fades in only after every label above is set.
        mProgressbar.visibility = View.GONE
        mFrlMainContent.visibility = View.VISIBLE
        mFrlMainContent.startAnimation(AnimationUtils.loadAnimation(activity!!, R.anim.fade_in))
    }

    /**
     * Loads the URL into the round avatar view, showing a light grey placeholder while loading and
     * letting Glide choose what to cache on disk.
     */
    private fun downloadPictureProfile(url: String){
        Glide.with(activity!!)
                .load(url)
                .apply(RequestOptions()
                        .placeholder(R.color.colorGreyLight)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(mImgProfilePicture)
    }

    @OnClick(R.id.linearLayout_champion)
    fun selectChampion() {
        // Predictions can only be changed while prefs reports the group stage; in any other stage
        // the click does nothing.
        if(prefs.tournamentStage == "group") {
            val championDialogFragment = ChampionPredictionDialogFragment.newInstance(this)
            // With isCancelable false, a back press or an outside tap does not dismiss the dialog.
            championDialogFragment.isCancelable = false
            championDialogFragment.show(childFragmentManager, "ChampionPrediction")
        }
    }

    @OnClick(R.id.linearLayout_goalscorer)
    fun selectGoalscorer() {
        if(prefs.tournamentStage == "group") {
            val goalScorerDialogFragment = GoalScorerPredictionDialogFragment.newInstance(this)
            goalScorerDialogFragment.isCancelable = false
            goalScorerDialogFragment.show(childFragmentManager, "GoalScorerPrediction")
        }
    }

    /**
     * Puts the screen back into its loading state before asking for the stats again.
     */
    @OnClick(R.id.button_retry)
    fun retryGetData() {
        mLnlError.visibility = View.GONE
        mFrlMainContent.visibility = View.GONE
        mProgressbar.visibility = View.VISIBLE
        getUserStats()
    }

    /**
     * The dialog passes a nullable team, but the save only runs with a non-null one because of the
     * assertion below.
     */
    override fun onChampionSelected(team: Team?) {
        val homeActivity = activity as HomeActivity
        homeActivity.showProgressBar(getString(R.string.saving_your_favorite_team))
        // On success the label and prefs change only after the server accepts the choice; on
        // failure they keep the old favourite and an alert shows the error.
        mDisposable = mApiService.saveFavoriteTeam(prefs.sessionToken,
                prefs.tournamentUid, team!!.uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _ ->
                    mTxvChampion.text = team.name
                    // Writes the same prefs keys that setUpUserInfo fills, so both paths stay
                    // consistent.
                    prefs.favoriteTeam = team.uid
                    prefs.favoriteTeamName = team.name
                    homeActivity.hideProgressBar()
                    homeActivity.showAlertDialog(String.format(getString(R.string.favorite_team_save_success), team.name), true, true)
                }, { error ->
                    homeActivity.hideProgressBar()
                    if (error is HttpException) {
                        val responseBody = error.response().errorBody()
                        val apiError = ApiError.parse(responseBody?.string(), error.message.toString())
                        homeActivity.showAlertDialog(apiError.error, true, false)
                    }else{
                        homeActivity.showAlertDialog(error.message.toString(), true, false)
                    }
                })

    }

    /**
     * The player is asserted before the request is sent, but the team is dereferenced only inside
     * the success callback.
     */
    override fun onGoalScorerSelected(team: Team?, player: Player?) {
        val homeActivity = activity as HomeActivity
        homeActivity.showProgressBar(getString(R.string.saving_your_favorite_player))
        // Follows the same save, update and alert pattern as onChampionSelected, this time for the
        // favourite player.
        mDisposable = mApiService.saveFavoritePlayer(prefs.sessionToken,
                prefs.tournamentUid, player!!.uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _ ->
                    mTxvGoalScorer.text = player.name
                    // The stored player team comes from the dialog's team argument, not from the
                    // player object.
                    prefs.favoritePlayerTeam = team!!.uid
                    prefs.favoritePlayerName = player.name
                    prefs.favoritePlayer = player.uid
                    homeActivity.hideProgressBar()
                    homeActivity.showAlertDialog(String.format(getString(R.string.favorite_player_save_success), player.name), true, true)
                }, { error ->
                    homeActivity.hideProgressBar()
                    if (error is HttpException) {
                        val responseBody = error.response().errorBody()
                        val apiError = ApiError.parse(responseBody?.string(), error.message.toString())
                        homeActivity.showAlertDialog(apiError.error, true, false)
                    }else{
                        homeActivity.showAlertDialog(error.message.toString(), true, false)
                    }
                })
    }

    @OnClick(R.id.imageView_turn_off)
    fun closeSession(){
        // Logging out is left to the host activity.
        mListener.onCloseSession()
    }

    @OnClick(R.id.imageView_settings)
    fun openSettings(){
        mListener.onOpenSettings()
    }

    @OnClick(R.id.textView_general_ranking)
    fun openGeneralRanking(){
        mListener.onOpenGeneralRanking()
    }

    /**
     * Opens the picker built by setUpUserInfo; the result callback compresses the chosen file
     * before uploading it.
     */
    @OnClick(R.id.frameLayout_picture)
    fun choosePicture(){

        PickImageDialog.build(mPickSetup).setOnPickResult(IPickResult { pickResult ->
            val compressedImageFile = Compressor(activity).compressToFile(File(pickResult.path))
            uploadAvatar(compressedImageFile)
        }).show(childFragmentManager)

    }

    /**
     * Sends the avatar as a multipart upload, then reloads the image from the URL the server
     * returns.
     */
    private fun uploadAvatar(avatarFile: File) {
        val homeActivity = activity as HomeActivity
        homeActivity.showProgressBar(getString(R.string.updating_your_avatar))

        // The file is wrapped with a generic image media type, so any image format is accepted
        // here.
        val requestFile = RequestBody.create(MediaType.parse("image/*"), avatarFile)
        // The form field name "avatar" and the file's own name make up the part that the server
        // receives.
        val body = MultipartBody.Part.createFormData("avatar", avatarFile.name, requestFile)
        // A separate plain-text part carries the "upload_avatar" value next to the file.
        val method = RequestBody.create(MediaType.parse("text/plain"), "upload_avatar")

        mDisposable = mApiService.uploadAvatar(prefs.sessionToken, body, method)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->

                    downloadPictureProfile(result.avatar!!.url)
                    homeActivity.hideProgressBar()
                    homeActivity.showAlertDialog(getString(R.string.profile_picture_updated), true, true)

               }, { error ->
                    homeActivity.hideProgressBar()
                    if (error is HttpException) {
                        val responseBody = error.response().errorBody()
                        val apiError = ApiError.parse(responseBody?.string(), error.message.toString())
                        homeActivity.showAlertDialog(apiError.error, true, false)
                    }else{
                        homeActivity.showAlertDialog(error.message.toString(), true, false)
                    }
                })
    }

    /**
     * The host activity implements this and handles the profile's navigation actions.
     */
    interface OnProfiledListener{
        fun onCloseSession()
        fun onOpenSettings()
        fun onOpenGeneralRanking()
    }
}
