/*
 * Shows the title of the first question in a list passed through the arguments, over a randomly
 * chosen header background. The whole list goes to the host when the open-trivia button is tapped.
 * onAttach casts the context to OnTriviaListener, so the host must implement it. onCreateView
 * binds the views, onViewCreated fills them from the arguments, and the click handler passes on
 * the list that setQuestionData stored.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import java.util.ArrayList
import java.util.Random

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Question

class QuestionPageFragment : Fragment() {
	private var mUnBinder: Unbinder? = null

	@BindView(R.id.imageView_background)
	lateinit var mImgBackground: ImageView
	@BindView(R.id.textView_question)
	lateinit var mTxvQuestion: TextView
	@BindView(R.id.textView_sponsor)
	lateinit var mTxvSponsor: TextView
	lateinit var mTriviaListener: OnTriviaListener

	var mQuestionList = ArrayList<Question>()
	override fun onAttach(context: Context?) {
		super.onAttach(context)
		// This throws ClassCastException if the hosting context does not implement
		// OnTriviaListener.
		mTriviaListener = context as OnTriviaListener
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Inflate the layout for this fragment
		val view = inflater.inflate(R.layout.fragment_question_page, container, false)

		mUnBinder = ButterKnife.bind(this, view)

		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)


		setQuestionData()

	}

	override fun onDestroyView() {
		super.onDestroyView()
		if (mUnBinder != null) { mUnBinder!!.unbind() }
	}
	private fun setQuestionData() {
		// !! throws if there are no arguments or no list under ARG_QUESTIONS, and [0] on the next
		// line throws if the list is empty.
		mQuestionList = arguments?.getParcelableArrayList<Question>(ARG_QUESTIONS)!!
		mTxvQuestion.text = mQuestionList[0].title
		// getRandomNumber returns 1 to 12, and each value maps to one background drawable. For
		// example, 12 picks header_background_m.
		when (getRandomNumber()) {
			1 -> mImgBackground.setImageResource(R.drawable.header_background_a)
			2 -> mImgBackground.setImageResource(R.drawable.header_background_b)
			3 -> mImgBackground.setImageResource(R.drawable.header_background_c)
			4 -> mImgBackground.setImageResource(R.drawable.header_background_d)
			5 -> mImgBackground.setImageResource(R.drawable.header_background_e)
			6 -> mImgBackground.setImageResource(R.drawable.header_background_f)
			7 -> mImgBackground.setImageResource(R.drawable.header_background_g)
			8 -> mImgBackground.setImageResource(R.drawable.header_background_h)
			9 -> mImgBackground.setImageResource(R.drawable.header_background_i)
			10 -> mImgBackground.setImageResource(R.drawable.header_background_j)
			11 -> mImgBackground.setImageResource(R.drawable.header_background_k)
			12 -> mImgBackground.setImageResource(R.drawable.header_background_m)
		}
	}

	@OnClick(R.id.btn_open_trivia_dialog)
	fun openTriviaDialog() {
		// This sends the argument list set in setQuestionData. Before that runs, mQuestionList is
		// the empty default.
		mTriviaListener.onTrivia(mQuestionList)
	}

	private fun getRandomNumber(): Int {
		val r = Random()
		// nextInt(12) gives 0 to 11, and adding one shifts the range to 1 to 12 to match the when
		// branches.
		return r.nextInt(12) + 1
	}


	/**
	 * Implemented by the hosting context, which receives the full question list.
	 */
	interface OnTriviaListener {
		fun onTrivia(questions: ArrayList<Question>)
	}

	companion object {
		private val ARG_QUESTIONS = "questions"

		@JvmStatic
		fun newInstance(questions: ArrayList<Question>): Fragment {
			val fragment = QuestionPageFragment()
			val args = Bundle()
			args.putParcelableArrayList(ARG_QUESTIONS, questions)
			fragment.arguments = args
			return fragment
		}

		val tag: String
			get() = "Question"
	}
}
