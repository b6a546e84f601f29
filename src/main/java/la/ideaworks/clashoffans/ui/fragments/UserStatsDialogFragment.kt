/*
 * Shows one user's point breakdown in a full-screen, untitled dialog with a transparent window
 * background. The UserStats passed to newInstance travels in the fragment arguments and is read
 * back in onCreate. After the layout is inflated and ButterKnife binds the view fields,
 * onViewCreated fills them with the user's name, profile picture, team flag and point totals.
 * Images load through Glide, and the views are unbound when the view is destroyed.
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

/**
 * Use the [UserStatsDialogFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class UserStatsDialogFragment : DialogFragment() {

    private var mUnBinder: Unbinder? = null

    // View elements
    @BindView(R.id.imageView_flag_avatar)
    lateinit var mImgFlagAvatar: CircleImageView
    @BindView(R.id.imageView_avatar)
    lateinit var mImgProfilePicture: CircleImageView
    @BindView(R.id.textView_user_name)
    lateinit var mTxvUserName: TextView
    @BindView(R.id.textView_points_by_attempts)
    lateinit var mTxvPointsByAttempts: TextView
    @BindView(R.id.textView_points_by_trivia)
    lateinit var mTxvPointsByTrivia: TextView
    @BindView(R.id.textView_points_by_favorites)
    lateinit var mTxvPointsByFavorites: TextView
    @BindView(R.id.textView_points_by_events)
    lateinit var mTxvPointsByEvents: TextView
    @BindView(R.id.textView_points_by_gift)
    lateinit var mTxvPointsByGift: TextView
    @BindView(R.id.textView_total_points)
    lateinit var mTxvTotalPoints: TextView

    // Data elements
    lateinit var mUserStats: UserStats

    // Constant values
    companion object {
        private const val ARG_USER_STATS = "user_stats"

        /**
         * The stats go in the arguments, so onCreate finds them again when the system recreates
         * the dialog.
         */
        @JvmStatic
        fun newInstance(userStats: UserStats): DialogFragment = UserStatsDialogFragment().apply { arguments = Bundle().apply { putParcelable(ARG_USER_STATS, userStats) } }
        /**
         * A fixed string, the same for every instance, that callers can pass as the fragment tag.
         */
        val tag: String
            get() = "UserStatsDialogFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires creation through newInstance: without those arguments, or without the
        // parcelable under this key, the non-null assertions throw.
        mUserStats = arguments!!.getParcelable(ARG_USER_STATS)!!
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The window feature is requested on the dialog from super, before any content is
        // attached, since Android rejects feature requests after content is added.
        return super.onCreateDialog(savedInstanceState)
                .apply { window.requestFeature(Window.FEATURE_NO_TITLE) }
    }

    override fun onStart() {
        super.onStart()

        dialog?.apply {
            // The layout is set in onStart, once the dialog exists, so the window fills the
            // screen.
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The transparent background means only the inflated layout's own drawing is seen
            // around the content.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Binding here fills the lateinit view fields before onViewCreated calls setContent;
        // reading them earlier would throw.
        return inflater.inflate(R.layout.dialog_user_stats_layout, container, false)
                .apply { mUnBinder = ButterKnife.bind(this@UserStatsDialogFragment, this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (null != mUnBinder)
            // Unbinding releases the bound view references once the view hierarchy is gone.
            mUnBinder!!.unbind()
    }

    private fun setContent() {
        // The user must be present; a missing avatar falls back to a Gravatar URL built from the
        // email.
        if (null != mUserStats.user!!.avatar)
            getImage(mImgProfilePicture, mUserStats.user!!.avatar!!.url)
        else {
            // Fall back to an identicon Gravatar built from the user's e-mail
            val gravatarImage = Gravatar.init().with(mUserStats.user!!.email).defaultImage(3).size(2048).build()
            getImage(mImgProfilePicture, gravatarImage)
        }
        mTxvUserName.text = mUserStats.user!!.userName
        // The enrolment must be present; without a team the flag view is hidden, while with a team
        // its image must also be present.
        if (null != mUserStats.enrolment!!.team) {
            getImage(mImgFlagAvatar, mUserStats.enrolment!!.team!!.image!!.url)
        } else
            mImgFlagAvatar.visibility = View.GONE
        mTxvPointsByAttempts.text = mUserStats.totalAttemptsPoints.toString()
        mTxvPointsByTrivia.text = mUserStats.totalAnswersPoints.toString()
        mTxvPointsByFavorites.text = mUserStats.totalFavoritePoints.toString()
        mTxvPointsByEvents.text = mUserStats.totalAttendancesPoints.toString()
        mTxvPointsByGift.text = mUserStats.totalGiftsPoints.toString()
        // The total is taken from the model as given rather than summed from the five values
        // above.
        mTxvTotalPoints.text = mUserStats.totalPoints.toString()
    }

    /**
     * Registered by the ButterKnife bind call in onCreateView.
     */
    @OnClick(R.id.imageView_close_dialog)
    fun closeDialog() {
        this.dismiss()
    }

    private fun getImage(image: ImageView, url: String) {
        // The request is tied to this fragment's lifecycle, shows a transparent placeholder while
        // loading and lets Glide choose what to cache on disk.
        Glide.with(this)
                .load(url)
                .apply(RequestOptions()
                        .placeholder(R.color.colorTransparent)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(image)
    }
}
