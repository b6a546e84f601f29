/*
 * Shows the signed-in user's own fans team for the current tournament: the team name, a ranked
 * member list with points, and actions to create, join, rename, share, leave or remove members. On
 * view creation checkFansTeams looks for a cached membership of kind "user". If one is found,
 * getUserFansTeam loads the members; otherwise an empty state offers create and join, and both of
 * those chain into getUserFansTeam when they succeed. mRequestType records which of create, load
 * or join retryAction replays from the error panel, and mFansTeams decides who counts as owner.
 * Delete and leave confirmations return here through the two dialog listener interfaces, and every
 * request subscribes on the io scheduler and delivers on the main thread.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import de.hdodenhof.circleimageview.CircleImageView

import fr.tkeunebr.gravatar.Gravatar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.model.FansTeam
import la.ideaworks.clashoffans.model.Membership
import la.ideaworks.clashoffans.model.UserStats
import la.ideaworks.clashoffans.ui.activities.HomeActivity
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.ClashOfFans
import la.ideaworks.clashoffans.util.prefs

import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

import retrofit2.HttpException

/**
 * Implements both listener interfaces because it passes itself to
 * DeleteUserStatsDialogFragment.newInstance and LeaveUserStatsDialogFragment.newInstance, and
 * those dialogs call back showDeleteConfirmation or showLeaveConfirmation.
 */
class MyFansTeamFragment : Fragment(), DeleteUserStatsDialogFragment.OnDeleteUserListener,LeaveUserStatsDialogFragment.OnLeaveUserListener {

    //region properties
    private val mApiService : ApiService by lazy {ApiService.create()}
    /**
     * Holds only the most recent subscription: each request method overwrites it, and
     * onDestroyView disposes whatever it holds at that moment.
     */
    private var mDisposable: Disposable? = null
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private var mUnBinder: Unbinder? = null

    /**
     * These bound views are valid only between onCreateView and onDestroyView; reading a lateinit
     * field before binding throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.textView_fans_team_name)
    lateinit var mTxvFansTeamName :TextView

    @BindView(R.id.imageView_edit)
    lateinit var mImgEdit :ImageView

    @BindView(R.id.linearLayout_users)
    lateinit var mLnlUsers :LinearLayout

    /**
     * Main content, empty state, error panel and progress bar are switched by visibility;
     * retryAction hides the first three and shows the progress bar before replaying a request.
     */
    @BindView(R.id.linearLayout_main_content)
    lateinit var mLnlMainContent: LinearLayout

    @BindView(R.id.linearLayout_empty_state)
    lateinit var mLnlEmptyState : LinearLayout

    @BindView(R.id.linearLayout_error)
    lateinit var mLnlError : LinearLayout

    @BindView(R.id.progressbar_my_fans)
    lateinit var mProgressbar : ProgressBar

    @BindView(R.id.swipeRefresh_user_fans_team)
    lateinit var mSwipeRefreshLayout : SwipeRefreshLayout

    @BindView(R.id.textView_error_message)
    lateinit var mTxvErrorMessage : TextView

    /**
     * Confetti source used by setUpConfetti; the particles are launched from coordinates relative
     * to this view.
     */
    @BindView(R.id.viewKonfetti)
    lateinit var mImgConfetti : KonfettiView

    /**
     * Mirrors the rows in mLnlUsers in the same order, so that deleteUserFromFansTeam can find a
     * member by uid and rebuild the rows from it.
     */
    private var mUserList = ArrayList<UserStats>()
    /**
     * Member whose row was tapped last; the delete confirmation text and the drop request both
     * read it, and it survives recreation through the saved state.
     */
    private var mSelectedUser : UserStats? = null
    /**
     * 0 means create, 1 means load members, and any other value makes retryAction join; each
     * action sets it before sending its request.
     */
    private var mRequestType= 0

    /**
     * Kept in a field so that a retry after a failed create sends the same name again.
     */
    private var mFansTeamName = ""

    /**
     * Kept so that a retry after a failed join sends the same pass phrase again.
     */
    private var mPassPhrass = ""

    /**
     * Set by checkFansTeams to the membership whose team was picked.
     */
    private var mMemberShip:Membership? = null
    /**
     * Team on display; it comes first from the cached membership and is replaced by the create or
     * join result. Its owner uid drives the edit icon, the owner badge and the dialog choice, and
     * its passphrase is what gets shared.
     */
    private var mFansTeams: FansTeam? = null

    /**
     * True from a swipe until that load succeeds, which sends the result down the refresh branch;
     * an error leaves it set.
     */
    private var fromRefresh = false


    companion object {

        val tag: String = "MyFansTeamFragment"
        /**
         * Bundle key used by onSaveInstanceState and onCreate for mSelectedUser.
         */
        private const val STATE_SELECTED_USER = "selected_user"

        /**
         * Takes no arguments; everything the fragment needs comes from prefs at run time.
         */
        @JvmStatic fun newInstance() = MyFansTeamFragment()
    }

    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A stats dialog restored after the system recreated this screen still confirms for its member
        mSelectedUser = savedInstanceState?.getParcelable(STATE_SELECTED_USER)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores null when no row has been tapped yet, and onCreate then restores null.
        outState.putParcelable(STATE_SELECTED_USER, mSelectedUser)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val itemView = inflater.inflate(R.layout.fragment_my_fans_team, container, false)
        // Binding here fills the annotated fields before onViewCreated uses them.
        mUnBinder = ButterKnife.bind(this, itemView)
        return itemView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPurple, R.color.colorRed, R.color.colorBlueDark)
        // A pull-to-refresh marks fromRefresh and request type 1, so a success replaces the list
        // and a failure retries as a reload.
        mSwipeRefreshLayout.setOnRefreshListener {
            mSwipeRefreshLayout.isRefreshing = true
            fromRefresh = true
            mRequestType = 1
            getUserFansTeam()
        }

        // First display: with a cached user-kind membership the members are loaded; without one,
        // the empty state with the create and join buttons fades in.
        if(checkFansTeams()){
            mRequestType = 1
            getUserFansTeam()
        }else{
            mLnlEmptyState.visibility = LinearLayout.VISIBLE
            mLnlEmptyState.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports this screen's name to Firebase Analytics each time the fragment resumes.
        ClashOfFans.firebaseAnalytics!!.setCurrentScreen(activity!!,getString(R.string.screen_name_fans), null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinds the ButterKnife views when the view is destroyed, and drops a pending request
        // whose callbacks would touch them. The fragment instance can outlive its view.
        mUnBinder?.unbind()
        mDisposable?.dispose()
    }

    private fun checkFansTeams():Boolean{

        var mDoesFound = false
        // The TypeToken keeps the generic element type, so Gson builds Membership objects rather
        // than maps.
        val mMemberList : List<Membership> =  Gson().fromJson(prefs.membershipList, object : TypeToken<List<Membership>>() {}.getType())
        // Memberships whose team kind isn't "user" are skipped, and the loop doesn't stop at a
        // match, so with two user-kind memberships the later one in the list is kept.
        for(mMs in mMemberList) {
            if (mMs.fansTeam!!.kind == "user") {
                mDoesFound = true
                mMemberShip = mMs
                mFansTeams = mMs.fansTeam
            }
        }
        return mDoesFound
    }

    @OnClick(R.id.btn_create_fans_team)
    fun createFansTeam(){

        // Inflated with a null parent because the dialog supplies its own container.
        val createFansTeamView = LayoutInflater.from(activity).inflate(R.layout.dialog_create_fans_team_layout, null)
        val createFansTeamDialog = AlertDialog.Builder(activity!!).create()
        createFansTeamDialog.setView(createFansTeamView)

        val txvName = createFansTeamView.findViewById<EditText>(R.id.editText_fans_team_name)
        createFansTeamView.findViewById<View>(R.id.textView_cancel).setOnClickListener {
            createFansTeamDialog.dismiss()
        }

        createFansTeamView.findViewById<View>(R.id.textView_enter).setOnClickListener {
            // Enter acts only on non-empty text; the name and request type 0 are stored first so
            // that retryAction can repeat the creation.
            if(txvName.text.isNotEmpty()){
                mRequestType = 0
                mFansTeamName = txvName.text.toString()
                createUserFansTeam()
                createFansTeamDialog.dismiss()
            }else{
                Toast.makeText(activity,R.string.please_enter_the_fans_team_name, Toast.LENGTH_LONG).show()
            }
        }
        // Not cancelable, so only the Cancel and Enter buttons close it.
        createFansTeamDialog.setCancelable(false)
        createFansTeamDialog.show()
    }

    @OnClick(R.id.btn_open_join_to_fans_team)
    fun showJoinFriendFansTeam(){

        val joinToFansTeamView = LayoutInflater.from(activity).inflate(R.layout.dialog_join_to_fans_team_layout, null)
        val joinFansTeamDialog = AlertDialog.Builder(activity!!).create()
        joinFansTeamDialog.setView(joinToFansTeamView)

        val passPhrass = joinToFansTeamView.findViewById<EditText>(R.id.editText_fans_team_pass)
        joinToFansTeamView.findViewById<View>(R.id.textView_cancel).setOnClickListener {
            joinFansTeamDialog.dismiss()
        }

        joinToFansTeamView.findViewById<View>(R.id.textView_enter).setOnClickListener {
            if(passPhrass.text.isNotEmpty()){
                // Type 2 falls into retryAction's else branch, which joins again with the stored
                // pass phrase.
                mRequestType = 2
                mPassPhrass = passPhrass.text.toString()
                joinFriendFansTeam()
                joinFansTeamDialog.dismiss()
            }else{
                Toast.makeText(activity,R.string.please_enter_the_pass_phrase, Toast.LENGTH_LONG).show()
            }
        }
        joinFansTeamDialog.setCancelable(false)
        joinFansTeamDialog.show()
    }

    /**
     * Replaces the empty state with the progress bar and sends the pass phrase. On success the
     * returned team becomes mFansTeams and the members load under type 1, so a later retry reloads
     * rather than joining twice. A failure shows the error panel instead.
     */
    private fun joinFriendFansTeam(){

        mLnlEmptyState.visibility = LinearLayout.GONE
        mProgressbar.visibility = ProgressBar.VISIBLE

        mDisposable = mApiService.joinUserFansTeam(prefs.sessionToken,prefs.tournamentUid,mPassPhrass).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { result ->

                   mFansTeams = result.fansTeam
                    mRequestType = 1
                    getUserFansTeam()

                },
                { error ->

                    mProgressbar.visibility = ProgressBar.GONE
                    // For HTTP errors the error body is read as text and handed to ApiError.parse
                    // together with the exception message; the shadowing val holds the parsed
                    // result whose error field is shown.
                    if(error is HttpException){
                        val body = error.response().errorBody()
                        val json = body?.string()
                        val error = ApiError.parse(json, error.message.toString())
                        mTxvErrorMessage.text = error.error
                    }else {

                        mTxvErrorMessage.text = error.message.toString()
                    }
                    mLnlError.visibility = LinearLayout.VISIBLE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
                }
        )
    }

    /**
     * Same flow as joinFriendFansTeam, except that the response itself is the new team and the
     * name comes from mFansTeamName.
     */
    private fun createUserFansTeam(){

        mLnlEmptyState.visibility = LinearLayout.GONE
        mProgressbar.visibility = ProgressBar.VISIBLE

        mDisposable = mApiService.createUserFansTeam(prefs.sessionToken,prefs.tournamentUid,mFansTeamName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { result ->

                   mFansTeams = result

                    mRequestType = 1
                    getUserFansTeam()




                },
                { error ->
                    mProgressbar.visibility = ProgressBar.GONE
                    if(error is HttpException){
                        val body = error.response().errorBody()
                        val json = body?.string()
                        val error = ApiError.parse(json, error.message.toString())
                        mTxvErrorMessage.text = error.error
                    }else {

                        mTxvErrorMessage.text = error.message.toString()
                    }
                    mLnlError.visibility = LinearLayout.VISIBLE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
                }
        )
    }

    /**
     * Single loader for both first display and refresh, with fromRefresh picking the success
     * branch. On failure it also hides the main content and stops the refresh spinner, but it
     * leaves fromRefresh as it was.
     */
    private fun getUserFansTeam() {

        mDisposable = mApiService.getUserFansTeam(prefs.sessionToken,prefs.tournamentUid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { result ->


                    if(fromRefresh){

                        // Rows and list are cleared before the new result is added so that a
                        // refresh doesn't duplicate members; the header, edit icon and confetti
                        // aren't redone on this path.
                        mLnlUsers.removeAllViews()
                        mUserList.clear()
                        mUserList.addAll(result)
                        mSwipeRefreshLayout.isRefreshing = false
                        fromRefresh = false
                        setUpFansList(result)
                        // A retry after a failed refresh also ends here, from the progress bar.
                        mProgressbar.visibility = ProgressBar.GONE
                        mLnlMainContent.visibility = LinearLayout.VISIBLE

                    }else {
                        // First-load path: the result is appended to mUserList, which is still
                        // empty at this point.
                        setUpContent(result)
                    }

                },
                { error ->


                    mProgressbar.visibility = ProgressBar.GONE
                    if(error is HttpException){
                        val body = error.response().errorBody()
                        val json = body?.string()
                        val error = ApiError.parse(json, error.message.toString())
                        mTxvErrorMessage.text = error.error
                    }else {

                        mTxvErrorMessage.text = error.message.toString()
                    }
                    mLnlMainContent.visibility = LinearLayout.GONE
                    mSwipeRefreshLayout.isRefreshing = false
                    mLnlError.visibility = LinearLayout.VISIBLE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))

                }
        )
    }

    /**
     * Fills the header, builds the rows, fires the confetti, then swaps the progress bar for the
     * content with a fade.
     */
    private fun setUpContent(userStatsList:List<UserStats>){

        mUserList.addAll(userStatsList)
        mTxvFansTeamName.text = mFansTeams?.name

        // The edit icon appears only when the team owner's uid equals the signed-in user's uid
        // from prefs.
        if(mFansTeams?.owner?.uid == prefs.userUuid){

            mImgEdit.visibility = ImageView.VISIBLE
        }else{

            mImgEdit.visibility = ImageView.GONE
        }

        setUpFansList(userStatsList)

        setUpConfetti()

        mProgressbar.visibility = ProgressBar.GONE
        mLnlMainContent.visibility = LinearLayout.VISIBLE
        mLnlMainContent.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
    }

    /**
     * Appends one row per member in list order, so the rank shown is the position in the list, not
     * a value computed from points. Example: with five members the ranks read 1 to 5, rows 1 to 3
     * get the three medals, and rows 4 and 5 hide theirs.
     */
    private fun setUpFansList(userStatsList:List<UserStats>){

        var rowCounter = 1
        for (userStats in userStatsList) {

            // Inflated without a parent; addView at the end of the loop attaches it.
            val row = LayoutInflater.from(activity).inflate(R.layout.leader_board_row_b_item, null, false)

            val mTxvRanking = row.findViewById<TextView>(R.id.textView_row_number)
            mTxvRanking.text = rowCounter.toString()

            val mTxvUserName = row.findViewById<TextView>(R.id.textView_name)
            mTxvUserName.text = userStats.user!!.userName

            val mTxvTotalPoints = row.findViewById<TextView>(R.id.textView_points)
            mTxvTotalPoints.text = userStats.totalPoints.toString()

            val mImgMedal = row.findViewById<ImageView>(R.id.imageView_medal)

            val mLnlOwner = row.findViewById<LinearLayout>(R.id.linearLayout_owner)

            when(rowCounter){

                1 -> mImgMedal.setImageResource(R.drawable.ic_medal_a)
                2 -> mImgMedal.setImageResource(R.drawable.ic_medal_b)
                3 -> mImgMedal.setImageResource(R.drawable.ic_medal_c)
                else -> {

                    // INVISIBLE rather than GONE keeps the medal's space, so names stay aligned
                    // with the medal rows.
                    mImgMedal.visibility = ImageView.INVISIBLE
                }

            }

            // Marks the row of the team owner with the owner badge.
            if(mFansTeams?.owner!!.uid == userStats.user!!.uid){

                mLnlOwner.visibility = LinearLayout.VISIBLE
            }

            // Uses the member's uploaded avatar URL when there is one; otherwise a Gravatar URL
            // built from the member's email.
            val mAvatarUrl = if(userStats.user!!.avatar != null){

                userStats.user!!.avatar!!.url
            }else{

                Gravatar.init().with(userStats.user!!.email).defaultImage(3).size(2048).build()
            }

            // Glide bound to this fragment ties the image load to the fragment's lifecycle; a grey
            // placeholder shows until the image arrives.
            Glide.with(this@MyFansTeamFragment)
                    .load(mAvatarUrl)
                    .apply(RequestOptions()
                            .placeholder(R.color.colorGreyLight)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(row.findViewById<ImageView>(R.id.imageView_profile_icon))

            // A member enrolled with a team shows that team's image as a flag; without a team the
            // flag view is removed from the layout.
            if(userStats.enrolment!!.team != null) {

                Glide.with(this@MyFansTeamFragment)
                        .load(userStats.enrolment!!.team!!.image!!.url)
                        .apply(RequestOptions()
                                .placeholder(R.color.colorGreyLight)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(row.findViewById<CircleImageView>(R.id.imageView_user_flag))
            }else{

               row.findViewById<CircleImageView>(R.id.imageView_user_flag).visibility = CircleImageView.GONE
            }


            // The closure captures this row's userStats, so each row opens the dialog for its own
            // member.
            row.setOnClickListener {

                openUserStatsDialog(userStats)
            }

            mLnlUsers.addView(row)

            rowCounter++

        }
    }

    /**
     * Shows the team passphrase with a copy button and a share button; share sends a plain-text
     * ACTION_SEND intent, and the system lets the user pick the receiving app.
     */
    @OnClick(R.id.imageView_share)
    fun openShareDialog(){

        val shareView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_fans_team_layout, null)
        val shareFansTeamDialog = AlertDialog.Builder(activity!!).create()
        shareFansTeamDialog.setView(shareView)

        val mTvTitle = shareView.findViewById<TextView>(R.id.textView_title)
        val mTxvLink = shareView.findViewById<TextView>(R.id.textView_link)
        val mImgCopy = shareView.findViewById<ImageView>(R.id.imageView_copy)

        // The invite title formats the team name into a string resource.
        mTvTitle.text = String.format(getString(R.string.invite_to_your_friends), mFansTeams!!.name)
        mTxvLink.text = mFansTeams!!.passphrase
        mImgCopy.setOnClickListener {

            copyToClipBoard(mFansTeams!!.passphrase)
        }

        shareView.findViewById<View>(R.id.textView_cancel).setOnClickListener {
            shareFansTeamDialog.dismiss()
        }

        shareView.findViewById<View>(R.id.textView_share).setOnClickListener {


            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.action = Intent.ACTION_SEND
            // The shared text embeds the passphrase, the same value a friend enters in the join
            // dialog.
            val mShareText = String.format(getString(R.string.share_text), mFansTeams!!.passphrase)
            shareIntent.putExtra(Intent.EXTRA_TEXT,mShareText)
            shareIntent.type = "text/plain"
            startActivity(shareIntent)

            shareFansTeamDialog.dismiss()
        }

        shareFansTeamDialog.setCancelable(false)
        shareFansTeamDialog.show()
    }

    /**
     * Hides every panel, shows the progress bar, then replays the request named by mRequestType
     * with the stored name or pass phrase.
     */
    @OnClick(R.id.button_retry)
    fun retryAction(){

        mLnlMainContent.visibility = LinearLayout.GONE
        mLnlError.visibility = LinearLayout.GONE
        mLnlEmptyState.visibility = LinearLayout.GONE
        mProgressbar.visibility = ProgressBar.VISIBLE

        when(mRequestType){

            0 -> createUserFansTeam()
            1 -> getUserFansTeam()
            else -> joinFriendFansTeam()
        }
    }

    /**
     * Opens a non-cancelable dialog prefilled with the current name; Save acts only on non-empty
     * text.
     */
    @OnClick(R.id.imageView_edit)
    fun updateFansTeamName(){

        val updateFansTeamView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_fans_team_layout, null)
        val updateFansTeamDialog = AlertDialog.Builder(activity!!).create()
        updateFansTeamDialog.setView(updateFansTeamView)

        val txvName = updateFansTeamView.findViewById<EditText>(R.id.editText_fans_team_name)
        txvName.setText(mFansTeams?.name)

        updateFansTeamView.findViewById<View>(R.id.textView_cancel).setOnClickListener {
            updateFansTeamDialog.dismiss()
        }

        updateFansTeamView.findViewById<View>(R.id.textView_save).setOnClickListener {
            if(txvName.text.isNotEmpty()){

                updateUserFansTeamName(txvName.text.toString())
                updateFansTeamDialog.dismiss()

            }else{
                Toast.makeText(activity,R.string.please_enter_the_fans_team_name, Toast.LENGTH_LONG).show()
            }
        }

        updateFansTeamDialog.setCancelable(false)
        updateFansTeamDialog.show()
    }

    /**
     * On success the header and mFansTeams take the new name, so later dialogs name it.
     */
    private fun updateUserFansTeamName(newName:String){

        (activity as HomeActivity).showProgressBar(getString(R.string.please_wait))
        // Uses the activity's progress overlay and alert dialogs instead of this fragment's
        // panels, and leaves mRequestType alone, so the retry button never repeats a rename.
        mDisposable = mApiService.updateUserFansTeamName(prefs.sessionToken,prefs.tournamentUid,newName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { _ ->

                    (activity as HomeActivity).hideProgressBar()
                    (activity as HomeActivity).showAlertDialog(getString(R.string.fans_team_name_updated),true,true)
                    mTxvFansTeamName.text = newName
                    mFansTeams?.name = newName

                },
                { error ->

                    (activity as HomeActivity).hideProgressBar()
                    if(error is HttpException){
                        val body = error.response().errorBody()
                        val json = body?.string()
                        val error = ApiError.parse(json, error.message.toString())
                        (activity as HomeActivity).showAlertDialog(error.error,true,false)
                    }else {

                        (activity as HomeActivity).showAlertDialog(error.message.toString(),true,false)
                    }

                }
        )
    }

    /**
     * Picks the dialog for a tapped row. An owner tapping their own row or a non-owner tapping
     * another's row gets plain stats, an owner tapping another member gets the delete dialog, and
     * a non-owner tapping their own row gets the leave dialog. mSelectedUser is stored first so
     * that the callbacks know the member.
     */
    fun openUserStatsDialog(userStats: UserStats){
        mSelectedUser = userStats
        if (mFansTeams!!.owner!!.uid == prefs.userUuid) {

            if(userStats.user!!.uid == prefs.userUuid){

                val dialog = UserStatsDialogFragment.newInstance(userStats)
                dialog.isCancelable = false
                // Shown in childFragmentManager, so the dialog is owned by this fragment rather
                // than by the activity.
                dialog.show(childFragmentManager, "UserStatsDialogFragment")

            }else {

                val dialog = DeleteUserStatsDialogFragment.newInstance(userStats, this)
                dialog.isCancelable = false
                dialog.show(childFragmentManager, "DeleteUserStatsDialogFragment")
            }

        } else {

            if(userStats.user!!.uid == prefs.userUuid){

                val dialog = LeaveUserStatsDialogFragment.newInstance(userStats,this)
                dialog.isCancelable = false
                dialog.show(childFragmentManager, "LeaveUserStatsDialogFragment")
            }else {
                val dialog = UserStatsDialogFragment.newInstance(userStats)
                dialog.isCancelable = false
                dialog.show(childFragmentManager, "UserStatsDialogFragment")
            }
        }
    }

    /**
     * Called back by the delete dialog; the message names the selected member and the team, and
     * Enter starts deleteUserFromFansTeam.
     */
    override fun showDeleteConfirmation() {

        val deleteConfirmationView = LayoutInflater.from(activity).inflate(R.layout.dialog_option_layout, null)
        val deleteConfirmationDialog = AlertDialog.Builder(activity!!).create()
        deleteConfirmationDialog.setView(deleteConfirmationView)

        val title = deleteConfirmationView.findViewById<TextView>(R.id.textView_title)
        val description = deleteConfirmationView.findViewById<TextView>(R.id.textView_description)

        title.text = getString(R.string.delete_fan)
        description.text = String.format(getString(R.string.delete_fan_message),mSelectedUser?.user!!.userName, mFansTeams!!.name)

        deleteConfirmationView.findViewById<View>(R.id.textView_cancel).setOnClickListener {
            deleteConfirmationDialog.dismiss()
        }

        deleteConfirmationView.findViewById<View>(R.id.textView_enter).setOnClickListener {

            deleteUserFromFansTeam()

            deleteConfirmationDialog.dismiss()
        }

        deleteConfirmationDialog.setCancelable(false)
        deleteConfirmationDialog.show()

    }

    /**
     * Called back by the leave dialog; Enter starts leaveFansTeam.
     */
    override fun showLeaveConfirmation() {

        val leaveConfirmationView = LayoutInflater.from(activity).inflate(R.layout.dialog_option_layout, null)
        val leaveConfirmationDialog = AlertDialog.Builder(activity!!).create()
        leaveConfirmationDialog.setView(leaveConfirmationView)

        val title = leaveConfirmationView.findViewById<TextView>(R.id.textView_title)
        val description = leaveConfirmationView.findViewById<TextView>(R.id.textView_description)

        title.text = getString(R.string.leave_fans_team)
        description.text = String.format(getString(R.string.leave_fans_team_message),mFansTeams!!.name)

        leaveConfirmationView.findViewById<View>(R.id.textView_cancel).setOnClickListener {
            leaveConfirmationDialog.dismiss()
        }

        leaveConfirmationView.findViewById<View>(R.id.textView_enter).setOnClickListener {

            leaveFansTeam()

            leaveConfirmationDialog.dismiss()
        }

        leaveConfirmationDialog.setCancelable(false)
        leaveConfirmationDialog.show()
    }

    /**
     * Sends the selected member's uid with the session token. On success it removes that member
     * from mUserList and rebuilds every row, which renumbers the ranks. Example: deleting B from
     * A, B, C, D leaves A, C, D ranked 1 to 3, with C now holding the second medal.
     */
    private fun deleteUserFromFansTeam(){

        (activity as HomeActivity).showProgressBar(getString(R.string.please_wait))
        mDisposable = mApiService.dropUserFromFansTeam(prefs.sessionToken, mSelectedUser!!.user!!.uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { result ->

                    (activity as HomeActivity).hideProgressBar()
                    (activity as HomeActivity).showAlertDialog(getString(R.string.user_deleted_from_fans_team),true,true)

                    var mIndex = 0
                    // Searches by uid, and the loop stops at the first match.
                    for(i in 0 until mUserList.size){
                        if(mUserList[i].user!!.uid == mSelectedUser?.user!!.uid){
                            mIndex = i
                            break
                        }
                    }

                    mUserList.removeAt(mIndex)

                    mLnlUsers.removeAllViews()
                    setUpFansList(mUserList)

                },
                { error ->

                    (activity as HomeActivity).hideProgressBar()
                    if(error is HttpException){
                        val body = error.response().errorBody()
                        val json = body?.string()
                        val error = ApiError.parse(json, error.message.toString())
                        (activity as HomeActivity).showAlertDialog(error.error,true,false)
                    }else {

                        (activity as HomeActivity).showAlertDialog(error.message.toString(),true,false)
                    }

                }
        )
    }

    /**
     * On success the member list and rows are emptied and the empty state fades in, which brings
     * the create and join buttons back.
     */
    private fun leaveFansTeam(){

        (activity as HomeActivity).showProgressBar(getString(R.string.please_wait))

        mDisposable = mApiService.leaveFansTeam(prefs.sessionToken, prefs.tournamentUid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { result ->

                    (activity as HomeActivity).hideProgressBar()
                    (activity as HomeActivity).showAlertDialog(getString(R.string.fans_team_left),true,true)
                    mLnlMainContent.visibility = LinearLayout.GONE
                    mLnlEmptyState.visibility = LinearLayout.VISIBLE
                    mLnlEmptyState.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
                    mUserList.clear()
                    mLnlUsers.removeAllViews()

                },
                { error ->

                    (activity as HomeActivity).hideProgressBar()
                    if(error is HttpException){
                        val body = error.response().errorBody()
                        val json = body?.string()
                        val error = ApiError.parse(json, error.message.toString())
                        (activity as HomeActivity).showAlertDialog(error.error,true,false)
                    }else {

                        (activity as HomeActivity).showAlertDialog(error.message.toString(),true,false)
                    }

                }
        )
    }

    private fun copyToClipBoard(text:String?){
        val clipboard = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip carries the label "FansTeamLink" and the passphrase text; a toast confirms the
        // copy.
        clipboard.primaryClip = ClipData.newPlainText("FansTeamLink", text)
        Toast.makeText(activity!!,R.string.copy_to_clip_board, Toast.LENGTH_LONG).show()
    }

    private fun setUpConfetti(){

        val party = mImgConfetti.build()
                .addColors(resources.getColor(R.color.colorConfettiCyan),resources.getColor(R.color.colorConfettiOrange),resources.getColor(R.color.colorConfettiYellow),resources.getColor(R.color.colorConfettiPurple),resources.getColor(R.color.colorConfettiPurpleB))
                .setDirection(0.0, 359.0)
                .setSpeed(4f, 7f)
                .setTimeToLive(2000L)
                .setFadeOutEnabled(true)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(Size(12), Size(16,6f))
                .setPosition(-50f, mImgConfetti.getWidth() + 50f, -50f, -50f)

        // Emits 150 particles per second for 2500 ms, about 375 in all.
        party.streamFor(150, 2500L)
    }

}
