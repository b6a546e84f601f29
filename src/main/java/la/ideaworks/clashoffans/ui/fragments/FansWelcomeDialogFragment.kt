/*
 * Shows a title-less, full-screen dialog on a transparent background that gives a team's name and
 * a credit count, using singular or plural wording. newInstance stores the team and credits in the
 * arguments, which onCreate reads back, and it sets the listener directly. Closing the dialog
 * through either bound button, or any other dismissal, reaches onDismiss, which notifies the
 * listener.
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
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.FansTeam

class FansWelcomeDialogFragment : DialogFragment() {
	
	@BindView(R.id.textView_fans_team_name) lateinit var mTxvTeamName: TextView
	@BindView(R.id.textView_quantity) lateinit var mTxvQuantity: TextView
	@BindView(R.id.textView_kind) lateinit var mTxvKind: TextView
	
	private var mUnBinder: Unbinder? = null
	/**
	 * Public, but onCreate overwrites this from the arguments, so any value set directly before
	 * that is lost.
	 */
	var mCredits = 0
	lateinit var mFansTeam: FansTeam
	lateinit var mListener: OnDialogClosed
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		mFansTeam = arguments!!.getParcelable(ARG_FANS_TEAM)!!
		mCredits = arguments!!.getInt(ARG_CREDITS)
		// A recreated dialog takes the listener back from the activity that showed it
		if (!this::mListener.isInitialized) mListener = (parentFragment ?: activity) as OnDialogClosed
	}
	
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		// A window feature has to be requested before content is added, and that is done here
		// before the dialog gets its view.
		dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
		return dialog
	}
	
	override fun onStart() {
		super.onStart()
		dialog?.apply {
			// The window exists by onStart. Matching the parent in both directions on a
			// transparent background leaves all the visible drawing to the inflated layout.
			window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
			window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		}
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.dialog_fans_welcome_layout, container, false)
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
		mTxvTeamName.text = mFansTeam.name
		mTxvQuantity.text = mCredits.toString()
		// A count of 1 gives the singular string, while 0 or 5 gives the plural one.
		mTxvKind.text = if (mCredits == 1) getString(R.string.credit) else getString(R.string.credits)
	}
	
	@OnClick(R.id.textView_ok, R.id.imageView_close)
	fun closeDialog() {
		dismiss()
	}
	
	override fun onDismiss(dialog: DialogInterface?) {
		// The listener runs before the base class finishes dismissing.
		mListener.onDialogClose()
		super.onDismiss(dialog)
	}
	
	interface OnDialogClosed {
		fun onDialogClose()
	}
	
	companion object {
		
		private const val ARG_FANS_TEAM = "fans_team"
		private const val ARG_CREDITS = "credits"
		
		@JvmStatic
		fun newInstance(fansTeam: FansTeam, credits: Int, listener: OnDialogClosed): DialogFragment {
			val fragment = FansWelcomeDialogFragment()
			fragment.arguments = Bundle().apply {
				putParcelable(ARG_FANS_TEAM, fansTeam)
				putInt(ARG_CREDITS, credits)
			}
			// This direct reference does not survive the fragment being recreated, and the
			// fallback in onCreate covers that case.
			fragment.mListener = listener
			return fragment
		}
		
		val tag: String
			get() = "WelcomeDialogFragment"
		
	}
	
}
