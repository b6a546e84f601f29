/*
 * Shows one user's stats in a full-screen dialog with a transparent background: avatar, team flag,
 * name, the points for each category and the total, plus a delete button. newInstance stores the
 * stats in the arguments and sets the listener. onCreate reads the stats back, onCreateView binds
 * the views with ButterKnife, onViewCreated fills them through setContent, and onDestroyView
 * unbinds them. The delete button deletes nothing itself: it asks the listener to show a
 * confirmation and then closes the dialog.
 */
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

class DeleteUserStatsDialogFragment : DialogFragment() {

    private var mUnBinder: Unbinder? = null

    private var mOnDeleteUserListener: OnDeleteUserListener? = null
    /**
     * Set in onCreate from the arguments, so reading it before then throws.
     */
    lateinit var mUserStats: UserStats

    @BindView(R.id.imageView_avatar) lateinit var mImgProfilePicture: CircleImageView
    @BindView(R.id.imageView_flag_avatar) lateinit var mImgFlagAvatar: CircleImageView
    @BindView(R.id.textView_user_name) lateinit var mTxvUserName: TextView

    @BindView(R.id.textView_points_by_attempts) lateinit var mTxvPointsByAttempts: TextView
    @BindView(R.id.textView_points_by_events) lateinit var mTxvPointsByEvents: TextView
    @BindView(R.id.textView_points_by_favorites) lateinit var mTxvPointsByFavorites: TextView
    @BindView(R.id.textView_points_by_gift) lateinit var mTxvPointsByGift: TextView
    @BindView(R.id.textView_points_by_trivia) lateinit var mTxvPointsByTrivia: TextView
    @BindView(R.id.textView_total_points) lateinit var mTxvTotalPoints: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws when the fragment was built without newInstance, because the arguments or the
        // parcel are then missing.
        mUserStats = arguments!!.getParcelable(ARG_USER_STATS)!!
        // A recreated dialog takes the listener back from the fragment that showed it
        if (mOnDeleteUserListener == null) mOnDeleteUserListener = (parentFragment ?: activity) as? OnDeleteUserListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the title bar. The feature has to be requested before the dialog gets its
        // content, which DialogFragment adds only after this method returns.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog

        if (dialog != null) {
            // Sizing is done in onStart because the window exists by then. MATCH_PARENT makes the
            // dialog fill the screen, and the transparent background lets the layout draw its own
            // frame.
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.dialog_delete_user_stats_layout, container, false)
        // The binder holds the view references and is released in onDestroyView, so the fields are
        // not used after the view is gone.
        mUnBinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mUnBinder?.unbind()
    }

    private fun setContent() {
        // user and enrolment are asserted non-null, so a stats object without them throws here.
        // Only the avatar decides where the picture comes from.
        if (mUserStats.user!!.avatar != null) {
            getImage(mImgProfilePicture, mUserStats.user!!.avatar!!.url)
        } else {
            // Users without an avatar get their Gravatar image
            val gravatar = Gravatar.init()
            val url = gravatar.with(mUserStats.user!!.email).defaultImage(3).size(2048).build()
            getImage(mImgProfilePicture, url)
        }
        mTxvUserName.text = mUserStats.user!!.userName


        // If there is no team, the flag is hidden. If there is a team whose image is null, the !!
        // throws.
        if (mUserStats.enrolment!!.team != null) {
            getImage(mImgFlagAvatar, mUserStats.enrolment!!.team!!.image!!.url)
        } else {
            // GONE also takes the flag out of the layout, instead of leaving an empty gap.
            mImgFlagAvatar.visibility = View.GONE
        }

        mTxvPointsByAttempts.text = mUserStats.totalAttemptsPoints.toString()
        mTxvPointsByTrivia.text = mUserStats.totalAnswersPoints.toString()
        mTxvPointsByFavorites.text = mUserStats.totalFavoritePoints.toString()
        mTxvPointsByEvents.text = mUserStats.totalAttendancesPoints.toString()
        mTxvPointsByGift.text = mUserStats.totalGiftsPoints.toString()
        mTxvTotalPoints.text = mUserStats.totalPoints.toString()
    }

    @OnClick(R.id.button_close)
    fun closeDialog() {
        dismiss()
    }

    @OnClick(R.id.button_delete_user)
    fun deleteUser() {
        // The listener is null when the host does not implement OnDeleteUserListener after
        // recreation. Then the button only closes the dialog.
        if (mOnDeleteUserListener != null) {
            mOnDeleteUserListener!!.showDeleteConfirmation()
        }
        dismiss()
    }

    private fun getImage(image: ImageView, url: String) {
        // Glide.with(this) ties the request to this fragment's lifecycle, so the load stops along
        // with the fragment. The transparent placeholder is shown until the image arrives.
        Glide.with(this).load(url).apply(
            RequestOptions()
                    .placeholder(R.color.colorTransparent)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        ).into(image)
    }

    interface OnDeleteUserListener {
        fun showDeleteConfirmation()
    }

    companion object {

        private const val ARG_USER_STATS = "user_stats"

        val tag: String
            get() = "UserStatsDialogFragment"

        @JvmStatic
        fun newInstance(userStats: UserStats, listener: OnDeleteUserListener): DialogFragment {
            val deleteUserStatsDialogFragment = DeleteUserStatsDialogFragment()
            // The stats go in the arguments, so onCreate finds them again when the system recreates
            // the dialog; the listener can't, the host gives it back.
            deleteUserStatsDialogFragment.arguments = Bundle().apply { putParcelable(ARG_USER_STATS, userStats) }
            deleteUserStatsDialogFragment.mOnDeleteUserListener = listener

            return deleteUserStatsDialogFragment
        }
    }
}
