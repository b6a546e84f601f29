package la.ideaworks.clashoffans.ui.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import de.hdodenhof.circleimageview.CircleImageView

import fr.tkeunebr.gravatar.Gravatar

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.UserStats

/**
 * This class represents the dialog which shows the user statistics
 */
class LeaveUserStatsDialogFragment : DialogFragment() {

    @BindView(R.id.textView_user_name)
    lateinit var mTxvUserName: TextView
    @BindView(R.id.textView_points_by_attempts)
    lateinit var mTxvPointsByAttempts: TextView
    @BindView(R.id.textView_points_by_trivia)
    lateinit var mTxvPointsByTrivia: TextView
    @BindView(R.id.textView_points_by_favorites)
    lateinit var mTxvPointsByFavorites: TextView
    @BindView(R.id.textView_points_by_gift)
    lateinit var mTxvPointsByGift: TextView
    @BindView(R.id.textView_total_points)
    lateinit var mTxvTotalPoints: TextView
    @BindView(R.id.textView_points_by_events)
    lateinit var mTxvPointsByEvents: TextView
    @BindView(R.id.imageView_avatar)
    lateinit var mImgProfilePicture: CircleImageView
    @BindView(R.id.imageView_flag_avatar)
    lateinit var mImgFlagAvatar: CircleImageView

    private var mUnBinder: Unbinder? = null
    /**
     * Read from the arguments in onCreate, so a dialog the system recreates shows the same stats.
     */
    lateinit var mUserStats: UserStats
    private var mOnLeaveUserListener: OnLeaveUserListener? = null

    /**
     * This interface defines the user leave actions
     */
    interface OnLeaveUserListener {

        /**
         * This method shows the leave confirmation message
         */
        fun showLeaveConfirmation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mUserStats = arguments!!.getParcelable(ARG_USER_STATS)!!
        // A recreated dialog takes the listener back from the fragment that showed it
        if (mOnLeaveUserListener == null) mOnLeaveUserListener = (parentFragment ?: activity) as? OnLeaveUserListener
    }

    /**
     * This method creates the dialog
     * @param savedInstanceState the instance state of the saved state
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // This has to run before the dialog's content is set, so it is done here rather than after
        // the view is inflated.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    /**
     * This method sets the styles of the window
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            // The size is applied in onStart, once the window exists, so the dialog covers the
            // whole screen.
            dialog.window!!.setLayout(width, height)
            // A transparent window background removes the default dialog frame, so only the
            // layout's own background shows.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * This method creates the view fo the dialog
     * @param inflater the current layout inflater
     * @param container the current container view group
     * @param savedInstanceState the instance state of the saved state
     * @return the new view inflated
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_leave_user_stats_layout, container, false)
        // The unbinder is kept so the bindings can be released in onDestroyView.
        mUnBinder = ButterKnife.bind(this, rootView)
        return rootView
    }

    /**
     * This method set the view created options
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContent()
    }

    /**
     * This method destroys the view
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (null != mUnBinder)
            mUnBinder!!.unbind()
    }

    /**
     * This method sets the information panel
     */
    private fun setContent() {
        // A user without an uploaded avatar falls back to a Gravatar image built from their email,
        // requested at 2048 pixels.
        if(mUserStats.user!!.avatar != null)
            getImage(mImgProfilePicture, mUserStats.user!!.avatar!!.url)
        else {
            val gravatarUrl = Gravatar.init()
                    .with(mUserStats.user!!.email)
                    .defaultImage(3)
                    .size(2048)
                    .build()
            getImage(mImgProfilePicture, gravatarUrl)
        }

        mTxvUserName.text = mUserStats.user!!.userName

        // Enrolment must be present; only the team is optional, and without one the flag view is
        // hidden.
        if(mUserStats.enrolment!!.team != null)
            getImage(mImgFlagAvatar, mUserStats.enrolment!!.team!!.image!!.url)
        else
            mImgFlagAvatar.visibility = View.GONE

        mTxvPointsByAttempts.text = mUserStats.totalAttemptsPoints.toString()
        mTxvPointsByTrivia.text = mUserStats.totalAnswersPoints.toString()
        mTxvPointsByFavorites.text = mUserStats.totalFavoritePoints.toString()
        mTxvPointsByEvents.text = mUserStats.totalAttendancesPoints.toString()
        mTxvPointsByGift.text = mUserStats.totalGiftsPoints.toString()
        mTxvTotalPoints.text = mUserStats.totalPoints.toString()
    }

    /**
     * This method closes the dialog
     */
    @OnClick(R.id.textView_close)
    fun closeDialog() {
        dismiss()
    }

    /**
     * This method asks the listener to show the leave confirmation and closes the dialog
     */
    @OnClick(R.id.textView_leave)
    fun leaveUser() {
        // The listener is optional, and the dialog is dismissed whether or not it is set.
        if(null != mOnLeaveUserListener)
            mOnLeaveUserListener!!.showLeaveConfirmation()
        dismiss()
    }

    /**
     * This method downloads the specified image and sets it into the image view
     * @param image the image view where the downloaded image is going to be seated
     * @param url the url of the image to be downloaded
     */
    private fun getImage(image: ImageView, url: String) {
        // The request is bound to this fragment, and the view stays transparent until the image
        // arrives.
        Glide.with(this)
                .load(url)
                .apply(RequestOptions()
                .placeholder(R.color.colorTransparent)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(image)
    }

    companion object {
        private const val ARG_USER_STATS = "user_stats"

        /**
         * This returns the current fragment dialog tag
         */
        val tag: String
            get() = "LeaveUserStatsDialogFragment"

        /**
         * This method creates a new instance of this class
         */
        @JvmStatic
        fun newInstance(userStats: UserStats, listener: OnLeaveUserListener): DialogFragment {
            val dialog = LeaveUserStatsDialogFragment()
            // The stats go in the arguments, which survive recreation; the listener can't.
            dialog.arguments = Bundle().apply { putParcelable(ARG_USER_STATS, userStats) }
            dialog.mOnLeaveUserListener = listener
            return dialog
        }
    }
}
