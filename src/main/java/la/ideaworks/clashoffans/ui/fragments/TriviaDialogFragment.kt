/*
 * Shows a full-screen, untitled dialog that walks the user through a list of questions, one page
 * each, with a countdown for each question. The questions arrive in the arguments bundle and are
 * paged by a QuestionPageAdapter. Each page calls back through OnQuestionListener to stop the
 * timer, reveal the next or finalize control, play a sound or confetti, and record its answered
 * question. Selecting a page restarts the countdown; when it runs out, the visible page is asked
 * to send a no-answer request. Answered questions survive recreation in the saved state and are
 * handed to OnTriviaListener when the dialog is closed while no answer is being sent.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.app.DialogFragment
import android.support.v4.view.ViewPager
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

import io.reactivex.disposables.Disposable

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Question
import la.ideaworks.clashoffans.ui.adapters.QuestionPageAdapter
import la.ideaworks.clashoffans.util.ClashOfFans
import la.ideaworks.clashoffans.util.SwipeViewPager
import la.ideaworks.clashoffans.util.Utility

import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

class TriviaDialogFragment : DialogFragment(), QuestionDialogPageFragment.OnQuestionListener {

    /**
     * Questions shown one per page, read from the arguments bundle in onCreate.
     */
    private var mQuestionsList: ArrayList<Question> = arrayListOf()
    /**
     * Grows in the order saveQuestionAnswered is called, with no duplicate filtering, and is
     * restored from saved state after recreation.
     */
    private var mQuestionsAnsweredList: ArrayList<Question> = arrayListOf()
    /**
     * Index of the selected page, set in onPageSelected and used by goToNext and
     * showNextQuestionButton to find the next and last pages.
     */
    private var mCurrentPage: Int = 0
    /**
     * stopTime and onDestroy cancel this directly, so they rely on startQuestionTime having run at
     * least once, which happens from onViewCreated.
     */
    private lateinit var mCountDownTimer: CountDownTimer
    private var mUnBinder: Unbinder? = null
    private var mAdapter: QuestionPageAdapter? = null
    /**
     * onDestroy releases only the player this field holds at that moment.
     */
    private var mMediaPlayer: MediaPlayer? = null
    private var mDisposable: Disposable? = null
    /**
     * Set by newInstance, or set in onCreate from the parent fragment or activity when the
     * fragment was recreated without it.
     */
    lateinit var mListener: OnTriviaListener

    @BindView(R.id.viewPager_questions) lateinit var mViewPager: SwipeViewPager
    @BindView(R.id.textView_total) lateinit var mTxvTotal: TextView
    @BindView(R.id.textView_current_position) lateinit var mTxvCurrentPosition: TextView
    @BindView(R.id.imageView_next) lateinit var mImgNext: ImageView
    @BindView(R.id.viewKonfetti) lateinit var mImgConfetti: KonfettiView
    @BindView(R.id.textView_seconds_remain) lateinit var mTxvTimer: TextView
    @BindView(R.id.textView_seconds_remain_tag) lateinit var mTxvTimerTag: TextView
    @BindView(R.id.button_finalize) lateinit var mTxvFinalize: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both assertions throw if the dialog was created without the bundle that newInstance
        // builds.
        mQuestionsList = arguments!!.getParcelableArrayList(ARG_QUESTIONS)!!
        // The answers given before the system recreated the dialog are still reported on close
        savedInstanceState?.getParcelableArrayList<Question>(STATE_ANSWERED)?.let { mQuestionsAnsweredList = it }
        // A recreated dialog takes the listener back from the activity that showed it
        if (!this::mListener.isInitialized) mListener = (parentFragment ?: activity) as OnTriviaListener
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the answers are saved; the questions come back with the arguments bundle, which the
        // framework keeps across recreation.
        outState.putParcelableArrayList(STATE_ANSWERED, mQuestionsAnsweredList)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title feature has to be dropped before the dialog gets its content, so it is done
        // straight after creation.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // Done in onStart, once the dialog has its window, so the dialog fills the screen and
            // shows the layout's own background instead of the default frame.
            it.window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            it.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_trivia_layout, container, false)
        // The Unbinder is kept so onDestroyView can drop the bound view references.
        mUnBinder = ButterKnife.bind(this, root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpTriviaContent()
    }

    override fun onResume() {
        super.onResume()
        // Throws if the analytics instance was never set or the fragment has no activity.
        ClashOfFans.firebaseAnalytics!!
                .setCurrentScreen(activity!!, getString(R.string.screen_name_trivia), null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mUnBinder?.let {
            it.unbind()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.let {
            it.dispose()
        }

        mCountDownTimer.cancel()

        mMediaPlayer?.let {
            it.release()
        }
    }

    /**
     * Initialize Trivia
     */
    private fun setUpTriviaContent(){
        mAdapter = QuestionPageAdapter(
                childFragmentManager, mQuestionsList, this)
        mViewPager.adapter = mAdapter
        mViewPager.disableScroll(true)

        val pageChangeListener = getViewPagerChangeListener()
        mViewPager.addOnPageChangeListener(pageChangeListener)
        // Pads single digits to two characters, so 7 questions show "07" and 12 show "12".
        mTxvTotal.text = if(mQuestionsList.size < 10) "0${mQuestionsList.size}"
        else "${mQuestionsList.size}"

        // Adding the listener does not fire it, so the first page's label and countdown are
        // started by calling it directly.
        pageChangeListener.onPageSelected(0)
    }

    /**
     * Set listener for ViewPager's changes
     */
    private fun getViewPagerChangeListener(): ViewPager.OnPageChangeListener{
        return object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) { }

            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) { }

            override fun onPageSelected(position: Int) {
                mCurrentPage = position
                // Shown numbers are one-based: position 0 shows "01" and position 9 shows "10".
                val positionString: String = "${(position + 1)}"
                mTxvCurrentPosition.text = if(positionString.toInt() < 10)
                    "0$positionString" else positionString
                startQuestionTime()
            }
        }
    }

    private fun startQuestionTime(){

        // A restored dialog selects its first page and then the page it was on; only the last
        // timer may run
        if (this::mCountDownTimer.isInitialized) mCountDownTimer.cancel()
        mImgNext.visibility = View.INVISIBLE
        mTxvTimer.text = "0:30"
        mTxvTimer.visibility = View.VISIBLE
        mTxvTimerTag.visibility = View.VISIBLE

        // Counts 20000 ms, ticking each second; the seconds come from integer division, so 9999 ms
        // left gives 9 and the label "0:09", while 15000 ms gives "0:15".
        mCountDownTimer = object: CountDownTimer(20000, 1000){
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                mTxvTimer.text = if(seconds < 10) "0:0$seconds" else "0:$seconds"
            }
            override fun onFinish() {
                mTxvTimer.text = "0:00"
                mTxvTimer.visibility = View.INVISIBLE
                mTxvTimerTag.visibility = View.INVISIBLE
                // The current item is fetched from the adapter and cast to the page type, so the
                // no-answer request goes to the question on screen.
                val fragment: QuestionDialogPageFragment = mViewPager.adapter!!
                        .instantiateItem(mViewPager, mViewPager.currentItem)
                        as QuestionDialogPageFragment
                fragment.sendNoAnsweredRequest()
            }
        }.start()
    }

    @OnClick(R.id.imageView_next)
    fun goToNext(){
        // Has no bounds check; on the last page showNextQuestionButton hides this button and shows
        // finalize instead.
        mViewPager.setCurrentItem(mCurrentPage + 1, true)
    }

    @OnClick(R.id.button_finalize, R.id.imageView_close)
    fun closeDialog(){
        // While an answer is in flight both close buttons do nothing, so the listener is never
        // handed a list that is missing that answer.
        if(!Utility.isSendingAnswer) {
            mListener.onQuestionsAnswered(mQuestionsAnsweredList)
            dismiss()
        }
    }

    override fun stopTime() {
        // Called by a page once it is answered, so the countdown cannot also send a no-answer
        // request for it.
        mCountDownTimer.cancel()
        mTxvTimer.visibility = View.INVISIBLE
        mTxvTimerTag.visibility = View.INVISIBLE
    }

    override fun showNextQuestionButton() {
        // The last page is size - 1: with 5 questions, page 4 shows finalize and pages 0 to 3 show
        // the next arrow.
        if(mCurrentPage == (mQuestionsList.size - 1)){
            mTxvFinalize.visibility = View.VISIBLE
            mImgNext.visibility = View.GONE
        } else {
            mTxvFinalize.visibility = View.GONE
            mImgNext.visibility = View.VISIBLE
        }
    }

    override fun playCelebration() {
        setUpConfetti()
        // Each call replaces the held player; create may return null, in which case nothing plays.
        mMediaPlayer = MediaPlayer.create(activity, R.raw.claps)
        mMediaPlayer?.let {
            it.start()
        }
    }

    override fun playBoo() {
        mMediaPlayer = MediaPlayer.create(activity, R.raw.boo)
        mMediaPlayer?.let {
            it.start()
        }
    }

    override fun saveQuestionAnswered(question: Question){
        // Called by the pages; the list is only handed out in closeDialog.
        mQuestionsAnsweredList.add(question)
    }

    /**
     * Initialize confetti
     */
    private fun setUpConfetti(){
        // Fires 350 particles per second for one second, from a strip 50 px past each side of the
        // view and just above its top, spreading in every direction and fading out within 2
        // seconds.
        mImgConfetti.build()
                .addColors(resources.getColor(R.color.colorConfettiCyan),
                        resources.getColor(R.color.colorConfettiOrange),
                        resources.getColor(R.color.colorConfettiYellow),
                        resources.getColor(R.color.colorConfettiPurple),
                        resources.getColor(R.color.colorConfettiPurpleB))
                .setDirection(0.0, 359.0)
                .setSpeed(4f, 7f)
                .setTimeToLive(2000)
                .setFadeOutEnabled(true)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(Size(12), Size(16, 6f))
                .setPosition(-50F, mImgConfetti.width + 50F, -50F, -50F)
                .streamFor(350, 1000L)
    }

    companion object {

        private const val ARG_QUESTIONS = "questions"
        private const val STATE_ANSWERED = "answered"

        /**
         * The listener is kept in a field, not the bundle; after recreation onCreate takes it from
         * the parent fragment or activity instead.
         */
        @JvmStatic fun newInstance(
                questions: ArrayList<Question>, listener: OnTriviaListener): DialogFragment {
            val dialog = TriviaDialogFragment()
            dialog.arguments = Bundle().apply { putParcelableArrayList(ARG_QUESTIONS, questions) }
            dialog.mListener = listener
            return dialog
        }

        /**
         * A fixed name; every read returns the same string.
         */
        val tag: String get() = "TriviaDialog"
    }

    /**
     * Called once per close through closeDialog, with every question recorded so far.
     */
    interface OnTriviaListener{
        fun onQuestionsAnswered(questionList: ArrayList<Question>)
    }
}
