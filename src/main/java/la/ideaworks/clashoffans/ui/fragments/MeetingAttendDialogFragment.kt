/*
 * Shows a full-screen, untitled dialog that confirms a meeting with its cover image, title, start
 * time and a quantity labelled as credit(s) or point(s). newInstance packs the meeting and figures
 * into the arguments, onCreate unpacks them, onCreateView binds the views with ButterKnife and
 * onViewCreated fills them. Both close controls dismiss, and onDismiss always tells the listener,
 * whatever closed the dialog.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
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
import la.ideaworks.clashoffans.model.Meeting

/**
 * Meeting, kind and quantity travel in the arguments and are read back in onCreate, so a dialog
 * the system recreates shows them again; the listener is set by newInstance or taken back from
 * the host activity.
 */
class MeetingAttendDialogFragment: DialogFragment() {
    companion object {
        private const val ARG_MEETING = "meeting"
        private const val ARG_IS_CREDITS = "is_credits"
        private const val ARG_QUANTITY = "quantity"

        @JvmStatic
        fun newInstance(meeting: Meeting, isCredits: Boolean, quantity: Int,
                        listener: OnMeetingRegisteredListener): DialogFragment {
            val fragment = MeetingAttendDialogFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(ARG_MEETING, meeting)
                putBoolean(ARG_IS_CREDITS, isCredits)
                putInt(ARG_QUANTITY, quantity)
            }
            fragment.mListener = listener
            return fragment
        }

        val tag: String get() = "MeetingAttendDialogFragment"
    }

    @BindView(R.id.imageView_meeting_cover) lateinit var mImgCover: ImageView
    @BindView(R.id.textView_meeting_name) lateinit var mTxvMeetingName: TextView
    @BindView(R.id.textView_place) lateinit var mTxvPlace: TextView
    @BindView(R.id.textView_quantity) lateinit var mTxvQuantity: TextView
    @BindView(R.id.textView_kind) lateinit var mTxvKind: TextView
    /**
     * Nullable so onDestroyView skips unbinding when no view was ever created.
     */
    private var mUnBinder: Unbinder? = null

    /**
     * Reading this before onCreate has run throws UninitializedPropertyAccessException.
     */
    lateinit var mMeeting: Meeting
    var mIsCredits = false
    var mQuantity = 0
    /**
     * Left unset on recreation, which onCreate detects with isInitialized.
     */
    lateinit var mListener: OnMeetingRegisteredListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be built through newInstance: missing arguments or a missing meeting
        // throw here, while a missing flag or quantity reads as false or 0.
        arguments!!.let {
            mMeeting = it.getParcelable(ARG_MEETING)!!
            mIsCredits = it.getBoolean(ARG_IS_CREDITS)
            mQuantity = it.getInt(ARG_QUANTITY)
        }
        // A recreated dialog takes the listener back from the activity that showed it
        if (!this::mListener.isInitialized) mListener = (parentFragment ?: activity) as OnMeetingRegisteredListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature only works before the window gets content, so it is called on the freshly
        // created dialog before the fragment attaches its view.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.let {
            // Filling the screen and clearing the window background leave the inflated layout
            // alone to decide what is seen.
            it.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            it.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_meeting_attend_layout, container, false)
        // The Unbinder is kept so onDestroyView can release the bound views.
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
        val options = RequestOptions()
                .placeholder(R.color.colorGreyLight)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

        // Throws if the fragment is detached or the meeting has no image; the grey placeholder
        // shows until the cover loads.
        Glide.with(activity!!)
                .load(mMeeting.image!!.url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mImgCover)

        mTxvMeetingName.text = mMeeting.title

        // The start time is shown in the place field as a 12-hour clock time
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
        // The text must carry milliseconds and a numeric offset such as +0000, or parse throws
        // ParseException.
        val date = sdf.parse(mMeeting.startAt)
        // Formats in the device time zone: 15:05 UTC on a UTC device shows 03:05 PM, with the
        // AM/PM marker from the default locale.
        val sdf2 = SimpleDateFormat("hh:mm a", Locale.getDefault())
        mTxvPlace.text = sdf2.format(date)

        mTxvQuantity.text = mQuantity.toString()

        // Only a quantity of exactly 1 takes the singular; 0 and 2 both get the plural string.
        if (mIsCredits) mTxvKind.text = if (mQuantity == 1) getString(R.string.credit) else getString(R.string.credits)
        else mTxvKind.text = if (mQuantity == 1) getString(R.string.point) else getString(R.string.points)
    }

    /**
     * The close icon and the OK button share this handler.
     */
    @OnClick(R.id.imageView_close, R.id.button_ok)
    fun closeDialog() {
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // The listener runs before super.onDismiss, on every dismissal, not only on these buttons.
        mListener.onMeetingRegistered()
        super.onDismiss(dialog)
    }

    interface OnMeetingRegisteredListener {
        fun onMeetingRegistered()
    }
}
