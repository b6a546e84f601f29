/*
 * Shows a full-screen dialog summing up a finished match: both teams' flags, names and scores, the
 * venue and the start time, plus the points won when a notification attempt is supplied.
 * newInstance packs the match and the optional attempt into the arguments, and onCreate unpacks
 * them. onCreateView inflates the layout and binds the views through ButterKnife, then
 * onViewCreated fills them through setContent. Flags load asynchronously through Glide, and the
 * close button dismisses the dialog.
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import java.text.SimpleDateFormat
import java.util.Locale

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Match
import la.ideaworks.clashoffans.model.NotificationAttempt

/**
 * A simple {@link Fragment} subclass.
 * get the instance of FinalizedMatchDialogFragment use the companion object
 * {@link FinalizedMatchDialogFragment#getTag}
 * {@link FinalizedMatchDialogFragment#newInstance}
 */
class FinalizedMatchDialogFragment : DialogFragment() {

    companion object {
        /**
         * Fixed string for callers to pass as the fragment tag when showing or finding this
         * dialog.
         */
        val tag: String
            get() = "FinalizedMatchDialogFragment"

        private const val ARG_MATCH = "match"
        private const val ARG_NOTIFICATION_ATTEMPT = "notification_attempt"

        @JvmStatic
        fun newInstance(match: Match, notificationAttempt: NotificationAttempt?): DialogFragment {

            val fragmentD = FinalizedMatchDialogFragment()
            // Values go in the arguments Bundle rather than constructor parameters, so they
            // survive the system recreating the fragment; a null attempt is stored as null.
            fragmentD.arguments = Bundle().apply {
                putParcelable(ARG_MATCH, match)
                putParcelable(ARG_NOTIFICATION_ATTEMPT, notificationAttempt)
            }

            return fragmentD
        }
    }

    /**
     * Read from the arguments in onCreate, so a dialog the system recreates shows the same match.
     */
    lateinit var mMatch: Match
    /**
     * Null when the dialog opens without a notification attempt, and setContent then hides the
     * points section.
     */
    var mNotificationAttempt: NotificationAttempt? = null

    @BindView(R.id.imageView_flag_a)
    lateinit var mImgFlagA: ImageView

    @BindView(R.id.imageView_flag_b)
    lateinit var mImgFlagB: ImageView

    @BindView(R.id.imageView_dotted)
    lateinit var mImgDotted: ImageView

    @BindView(R.id.text_view_team_a)
    lateinit var mTxvTeamA: TextView

    @BindView(R.id.text_view_score_a)
    lateinit var mTxvScoreA: TextView

    @BindView(R.id.text_view_team_b)
    lateinit var mTxvTeamB: TextView

    @BindView(R.id.text_view_score_b)
    lateinit var mTxvScoreB: TextView

    @BindView(R.id.text_view_stadium)
    lateinit var mTxvStadium: TextView

    @BindView(R.id.text_view_date)
    lateinit var mTxvDate: TextView

    @BindView(R.id.text_view_you_win)
    lateinit var mTxvYouWin: TextView

    @BindView(R.id.textView_quantity)
    lateinit var mTxvQuantity: TextView

    @BindView(R.id.textView_kind)
    lateinit var mTxvKind: TextView

    private var mUnBinder: Unbinder? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The match argument is required, and a missing one throws here at the !!.
        mMatch = arguments!!.getParcelable(ARG_MATCH)!!
        mNotificationAttempt = arguments!!.getParcelable(ARG_NOTIFICATION_ATTEMPT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title must be removed before the dialog gets its content, which DialogFragment
        // attaches after this method returns.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // dialog is null when the fragment is not shown as a dialog, and the window setup is then
        // skipped.
        val d = dialog
        if (d != null) {
            // MATCH_PARENT on both axes plus a transparent window background lets the inflated
            // layout cover the screen and show its own background.
            d.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_finalized_match_layout, container, false)

        mUnBinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (mUnBinder != null) mUnBinder!!.unbind()

    }


    private fun setContent() {

        // Both teams and their images must be present, or the !! throws NullPointerException.
        getTeamFlag(mImgFlagA, mMatch.team1?.image!!.url)
        getTeamFlag(mImgFlagB, mMatch.team2?.image!!.url)

        // With an English default locale and a UTC device zone, "2018-06-14T15:00:00.000+0000"
        // parses and then formats as "14 June  -  03:00 PM", with the quoted spaces doubling the
        // gap around the dash; other time zones shift the hour. Text that does not match the input
        // pattern throws ParseException.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
        val date = inputFormat.parse(mMatch.startAt)
        val outputFormat = SimpleDateFormat("dd MMMM ' - ' hh:mm a", Locale.getDefault())
        val outDate = outputFormat.format(date)

        mTxvTeamA.text = mMatch.team1?.name
        mTxvScoreA.text = mMatch.score1.toString()
        mTxvTeamB.text = mMatch.team2?.name
        mTxvScoreB.text = mMatch.score2.toString()
        mTxvStadium.text = mMatch.location?.name
        mTxvDate.text = outDate

        if (mNotificationAttempt != null) {
            mTxvQuantity.text = mNotificationAttempt!!.points?.quantity.toString()
            // A quantity of exactly 1 takes the singular label, while 0, 2 or a null quantity take
            // the plural.
            if (mNotificationAttempt!!.points?.quantity == 1) mTxvKind.text = getString(R.string.point) else mTxvKind.text = getString(R.string.points)
        } else {
            // Without an attempt, the separator and the whole reward line are set to GONE, so they
            // take no space in the layout.
            mImgDotted.visibility = View.GONE
            mTxvYouWin.visibility = View.GONE
            mTxvQuantity.visibility = View.GONE
            mTxvKind.visibility = View.GONE
        }

    }

    @OnClick(R.id.imageView_close)
    fun closeDialog() {
        dismiss()
    }


    private fun getTeamFlag(teamFlag: ImageView, url: String?) {
        // Glide.with(this) ties the request to this fragment's lifecycle. The transparent
        // placeholder shows until the image arrives, and then the image crossfades in.
        Glide.with(this).load(url)
                .apply(RequestOptions().placeholder(R.color.colorTransparent)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(teamFlag)
    }

}
