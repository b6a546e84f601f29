/*
 * Shows a full-screen dialog that loads a fans team's meetings from the API and displays the first
 * one: its cover, title, start time, address and a link to a map. newInstance stores the team in
 * the fragment arguments, onCreate reads it back, and onViewCreated starts getMeetings once the
 * views are bound. getMeetings shows the progress bar and fetches on the IO scheduler, delivering
 * results on the main thread. On success setUpContent fills the views or shows a general message
 * when the list is empty; on failure an error panel appears, and retry repeats the request.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Locale

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.model.FansTeam
import la.ideaworks.clashoffans.model.Meeting
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.prefs

import retrofit2.HttpException

class MeetingsDialogFragment: DialogFragment() {

    @BindView(R.id.progressbar_meetings)
    lateinit var mProgressbar: ProgressBar

    @BindView(R.id.linearLayout_main_content)
    lateinit var mLnlMainContent: LinearLayout

    @BindView(R.id.textView_meeting_name)
    lateinit var mTxvMeetingName: TextView

    @BindView(R.id.textView_place)
    lateinit var mTxvPlace: TextView

    @BindView(R.id.textView_description)
    lateinit var mTxvDescription: TextView

    @BindView(R.id.imageView_meeting_cover)
    lateinit var mImgCover: ImageView

    @BindView(R.id.imageView_close)
    lateinit var mImgClose: ImageView

    @BindView(R.id.linearLayout_error)
    lateinit var mLnlError: LinearLayout

    @BindView(R.id.textView_error_message)
    lateinit var mTxvErrorMessage: TextView

    @BindView(R.id.textView_general_message)
    lateinit var mTxvGeneralMessage: TextView

    /**
     * Set in onCreate from the arguments; getMeetings force-unwraps it, so it must be filled
     * before the view is created.
     */
    var mFansTeam: FansTeam? = null

    private var mUnBinder: Unbinder? = null

    private val mApiService by lazy { ApiService.create() }

    private var mDisposable: Disposable? = null

    /**
     * Starts empty and is replaced on each successful load; only element 0 is ever displayed or
     * opened in the map.
     */
    private var mMeetingList: List<Meeting> = listOf()


    companion object {
        val tag = "FansTeamMeeting"
        private const val ARG_FANS_TEAM = "fans_team"

        @JvmStatic
        fun newInstance(fansTeam: FansTeam): DialogFragment {
            val fragment = MeetingsDialogFragment()
            // Uses the same key that onCreate reads.
            fragment.arguments = Bundle().apply { putParcelable(ARG_FANS_TEAM, fansTeam) }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was created without arguments, so instances should come from
        // newInstance.
        mFansTeam = arguments!!.getParcelable(ARG_FANS_TEAM)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The title feature is requested on the freshly created dialog, before DialogFragment
        // gives it a content view, because window features can only be requested before content is
        // set.
        val dialog = super.onCreateDialog(savedInstanceState)

        // Remove title
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            // Sizing happens in onStart, once the dialog has its window; full width and height
            // with a transparent background leave only the inflated layout visible, without the
            // default dialog frame.
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_meetings_layout, container, false)
        // Binds both the @BindView fields and the @OnClick handlers to this view; the Unbinder is
        // kept so onDestroyView can release them.
        mUnBinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called here because getMeetings touches the bound views.
        getMeetings()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        mUnBinder?.unbind()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposing stops the success or error callbacks from reaching views after the fragment is
        // gone.
        mDisposable?.dispose()
    }

    private fun getMeetings() {
        mLnlMainContent.visibility = View.GONE
        mLnlError.visibility = View.GONE

        mProgressbar.visibility = View.VISIBLE

        // mFansTeam comes from the arguments newInstance sets, read in onCreate.
        mDisposable = mApiService.getMeetings(prefs.sessionToken, prefs.tournamentUid, mFansTeam!!.uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    mMeetingList = it
                    setUpContent()
                }, {
                    mProgressbar.visibility = View.GONE

                    // For HTTP errors the response body is handed to ApiError.parse, with the
                    // exception message as the second argument, and the parsed error text is
                    // shown; any other failure shows its own message.
                    if (it is HttpException) {
                        val errorBody = it.response().errorBody()
                        val errorResponse = errorBody?.string()
                        val error = ApiError.parse(errorResponse, it.message.toString())
                        mTxvErrorMessage.text = error.error
                    } else {
                        mTxvErrorMessage.text = it.message.toString()
                    }

                    mLnlError.visibility = View.VISIBLE
                    mLnlError.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
                })
    }

    private fun setUpContent() {
        // An empty result hides the content and shows only the general message.
        if (mMeetingList.isNotEmpty()) {
            // A grey placeholder shows until the first meeting's image loads, then it cross-fades
            // in.
            Glide.with(activity!!)
                .load(mMeetingList[0].image!!.url)
                .apply(RequestOptions()
                    .placeholder(R.color.colorGreyLight)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mImgCover)

            mTxvMeetingName.text = mMeetingList[0].title

            // The pattern expects an ISO-like timestamp with milliseconds and an RFC 822 offset
            // such as +0000; sdf.parse throws if startAt does not match.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
            val date = sdf.parse(mMeetingList[0].startAt)

            // Renders a 12-hour clock with a marker: an instant of 18:05 local time becomes "06:05
            // PM" in an English locale. The result goes into mTxvPlace.
            val sdf2 = SimpleDateFormat("hh:mm a", Locale.getDefault())
            mTxvPlace.text = sdf2.format(date)

            // The address is shown in mTxvDescription.
            mTxvDescription.text = mMeetingList[0].address

            mProgressbar.visibility = View.GONE
            mLnlMainContent.visibility = View.VISIBLE
            mLnlMainContent.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))

            // The close icon is tinted white only when the content is shown.
            mImgClose.setColorFilter(Color.WHITE) // White Tint
        } else {
            mProgressbar.visibility = View.GONE
            mLnlMainContent.visibility = View.GONE
            mTxvGeneralMessage.visibility = View.VISIBLE
            mTxvGeneralMessage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
        }

    }

    @OnClick(R.id.imageView_close)
    fun cancelAction() {
        dismiss()
    }

    @OnClick(R.id.textView_open_in_map)
    fun openInMap() {
        // Builds a geo URI that centres on the coordinates and adds a labelled query. For example,
        // latitude 1.5, longitude 2.5 and title X give "geo:1.5,2.5?q=1.5,2.5(X)".
        val uri = Uri.parse("geo:" + "${mMeetingList[0].latitude},${mMeetingList[0].longitude}" +
                "?q=" + "${mMeetingList[0].latitude},${mMeetingList[0].longitude}" +
                "(${mMeetingList[0].title})")
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    @OnClick(R.id.button_retry)
    fun retry() {
        // Repeats the panel and progress reset that getMeetings also performs; the new
        // subscription replaces the reference in mDisposable.
        mLnlMainContent.visibility = View.GONE
        mLnlError.visibility = View.GONE

        mProgressbar.visibility = View.VISIBLE

        getMeetings()
    }
}
