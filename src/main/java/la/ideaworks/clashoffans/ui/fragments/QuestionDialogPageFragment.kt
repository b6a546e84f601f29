/*
 * Shows one trivia question as a page, sends the chosen option to the API and then reveals how
 * every option was voted. onViewCreated builds the option rows from the question argument, and a
 * click, a retry or sendNoAnsweredRequest leads to sendUserAnswer. A successful response goes to
 * updateAnswersState, which colours and fills each row and then either plays a celebration and
 * slides in the success layout or plays a boo. mSelectedAnswer, mIsFallback and mOptions carry
 * state between these steps, and the OnQuestionListener is told when to stop the timer, play
 * sounds and show the next-question button.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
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
import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.AnswerResponse
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.model.Option
import la.ideaworks.clashoffans.model.Question
import la.ideaworks.clashoffans.ui.activities.HomeActivity
import la.ideaworks.clashoffans.util.ApiService
import la.ideaworks.clashoffans.util.ClashOfFans
import la.ideaworks.clashoffans.util.ProgressBarAnimation
import la.ideaworks.clashoffans.util.Utility
import la.ideaworks.clashoffans.util.prefs
import retrofit2.HttpException

/**
 * Build pages through newInstance so that the question argument and the listener are set before
 * the view is created.
 */
class QuestionDialogPageFragment : Fragment() {

    @BindView(R.id.linearLayout_answers)
    lateinit var mLnlAnswers: LinearLayout

    @BindView(R.id.textView_question)
    lateinit var mTxvQuestion: TextView

    @BindView(R.id.linearLayout_question_content)
    lateinit var mLnlQuestionContent: LinearLayout

    @BindView(R.id.linearLayout_success_answer)
    lateinit var mLnlSuccessAnswer: LinearLayout

    @BindView(R.id.textView_quantity)
    lateinit var mTxvQuantity: TextView

    @BindView(R.id.textView_kind)
    lateinit var mTxvKind: TextView

    @BindView(R.id.progressbar_question)
    lateinit var mProgressBar: ProgressBar

    @BindView(R.id.linearLayout_error)
    lateinit var mLnlErrorLayout: LinearLayout

    @BindView(R.id.textView_error_message)
    lateinit var mTxvErrorMessage: TextView

    @BindView(R.id.imageView_logo)
    lateinit var mImgLogo: ImageView

    @BindView(R.id.textView_fallback_message)
    lateinit var mTxvFallbackMessage: TextView

    private var mSlideOutAnimation: Animation? = null
    private var mSlideInAnimation: Animation? = null
    private var mUnBinder: Unbinder? = null

    /**
     * Assigned in setQuestionData, so reading it before onViewCreated throws.
     */
    lateinit var mQuestion: Question
    /**
     * Stays null when no option of the question is flagged as fallback.
     */
    private var mFallBackOption: Option? = null
    private val mApiService: ApiService by lazy {
        ApiService.create()
    }
    /**
     * Maps each option uid to its inflated row, the hidden fallback row included;
     * updateAnswersState needs a row for every uid the response returns.
     */
    private val mOptions: MutableMap<String, View> = mutableMapOf()
    private var mDisposable: Disposable? = null
    private var mListener: OnQuestionListener? = null
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the fragment.
     */
    private val mHandler = Handler()
    /**
     * Empty until an option is clicked or the fallback is sent; retryAction resends whatever is
     * stored here.
     */
    private var mSelectedAnswer: String = ""
    /**
     * Set only by sendNoAnsweredRequest; it skips the reward texts and makes updateAnswersState
     * show the fallback message instead of the results.
     */
    private var mIsFallback: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A page restored with a recreated trivia takes the listener back from the trivia dialog
        if (mListener == null) mListener = (parentFragment ?: activity) as? OnQuestionListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentLayout: View = inflater.inflate(R.layout.fragment_question_dialog_page, container, false)
        // The views must be bound before onViewCreated uses them, and the Unbinder is kept so
        // onDestroyView can release them.
        mUnBinder = ButterKnife.bind(this, fragmentLayout)
        return fragmentLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createAnimations()
        setQuestionData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The answer request and the success layout's delayed start both touch the views
        mDisposable?.dispose()
        mHandler.removeCallbacksAndMessages(null)
        mUnBinder?.unbind()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs again in case the fragment is destroyed without its view being torn down; disposing
        // an already disposed request has no effect.
        mDisposable?.dispose()
    }

    private fun setQuestionData() {
        // Only newInstance stores this argument, so a page created any other way fails here.
        mQuestion = arguments?.getParcelable<Question>(ARG_QUESTION)!!
        mTxvQuestion.text = mQuestion.title
        for (option: Option in (mQuestion.options)) {
            // With a null root, the layout params of the row's root are not applied, and addView
            // gives the row the LinearLayout defaults.
            val optionLayout = LayoutInflater.from(activity).inflate(R.layout.question_answer_layout, null, false)
            val optionTxvDescription = optionLayout.findViewById<TextView>(R.id.textView_description)
            optionTxvDescription.text = option.title
            val optionProgressBar = optionLayout.findViewById<ProgressBar>(R.id.progressbar_option)
            // Starting at zero lets animateProgressBar grow each bar from empty.
            optionProgressBar.progress = 0
            // updateAnswersState removes this listener once results are shown, so a row cannot be
            // answered twice.
            optionLayout.setOnClickListener {
                mSelectedAnswer = option.uid
                sendUserAnswer(option.uid)
            }
            mOptions[option.uid] = optionLayout
            // The fallback option is never shown; it is sent when no option was chosen
            if (!option.fallback!!) {
                mLnlAnswers.addView(optionLayout)
            }
            else {
                mFallBackOption = option
            }
        }
        // The question must carry a sponsor with an image, or the double-bang calls throw.
        Glide.with(activity!!)
                .load(mQuestion.sponsor!!.image!!.url)
                .apply(RequestOptions()
                        .placeholder(R.color.colorTransparent)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mImgLogo)
    }

    /**
     * The two slides run together from showSuccessLayout. The question content hides when it has
     * slid out, and the next button appears only when the success layout has slid in.
     */
    private fun createAnimations() {
        mSlideOutAnimation = AnimationUtils.loadAnimation(activity!!, R.anim.slide_out_left)
        mSlideOutAnimation?.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }
            override fun onAnimationEnd(animation: Animation?) {
                mLnlQuestionContent.visibility = View.INVISIBLE
            }
            override fun onAnimationStart(animation: Animation?) {
            }
        })
        mSlideInAnimation = AnimationUtils.loadAnimation(activity!!, R.anim.slide_in_right)
        mSlideInAnimation?.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }
            override fun onAnimationEnd(animation: Animation?) {
                mListener?.showNextQuestionButton()
            }
            override fun onAnimationStart(animation: Animation?) {
            }
        })
    }

    /**
     * Hides the error view and resends the stored answer, so the request is repeated with the same
     * option.
     */
    @OnClick(R.id.button_retry)
    fun retryAction() {
        mLnlErrorLayout.visibility = View.GONE
        mProgressBar.visibility = View.VISIBLE
        sendUserAnswer(mSelectedAnswer)
    }

    /**
     * Reached from an option click, from retryAction and from sendNoAnsweredRequest. It stops the
     * timer, fades the answers out and posts the answer with the stored session and tournament.
     */
    fun sendUserAnswer(answerUid: String) {
        mListener?.stopTime()
        // On a retry the list is already invisible, so it is not faded again.
        if (mLnlAnswers.visibility == View.VISIBLE) {
            val fadeOut: Animation = AnimationUtils.loadAnimation(activity!!, R.anim.fade_out)
            fadeOut.setAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }
                override fun onAnimationEnd(animation: Animation?) {
                    mLnlAnswers.visibility = View.INVISIBLE
                }
                override fun onAnimationStart(animation: Animation?) {
                }
            })
            mLnlAnswers.startAnimation(fadeOut)
        }
        mProgressBar.visibility = View.VISIBLE
        // A shared flag that both callbacks clear when the request ends.
        Utility.isSendingAnswer = true
        // Only the latest request is kept, and it is disposed with the view.
        mDisposable = mApiService.saveAnswer(prefs.sessionToken, prefs.tournamentUid, answerUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    Utility.isSendingAnswer = false
                    if (!mIsFallback) {
                        when {
                            // compareTo equal to zero means the kind is exactly the string
                            // credits.
                            mQuestion.kind.compareTo("credits") == 0 -> {
                                // Stores the remaining credits: for example, totalCredits 10 and
                                // totalAttempts 4 store 6.
                                prefs.creditsQuantity = result.stats!!.totalCredits - result.stats!!.totalAttempts
                                (activity as HomeActivity).setUpAvailableCredits()
                                (activity as HomeActivity).updateProfileFragmentContent()
                                mTxvQuantity.text = result.credits?.quantity.toString()
                                // Only a quantity of exactly 1 picks the singular; 0, 2 or a
                                // missing value use the plural.
                                mTxvKind.text = if (result.credits?.quantity == 1) {
                                    getString(R.string.credit)
                                }
                                else {
                                    getString(R.string.credits)
                                }
                            }
                            else -> {
                                mTxvQuantity.text = result.points?.quantity.toString()
                                mTxvKind.text = if (result.points?.quantity == 1) {
                                    getString(R.string.point)
                                }
                                else {
                                    getString(R.string.points)
                                }
                            }
                        }
                    }
                    // Runs for fallback answers too, so the listener records every question that
                    // got a response.
                    mListener?.saveQuestionAnswered(mQuestion)
                    val params = Bundle()
                    params.putString(ClashOfFans.PARAM_NAME, getString(R.string.event_description_answers))
                    params.putString(ClashOfFans.PARAM_UUID, answerUid)
                    ClashOfFans.registerAnalyticsEvent(ClashOfFans.EVENT_ANSWERS, params)
                    updateAnswersState(result)
                }, { error ->
                    Utility.isSendingAnswer = false
                    mProgressBar.visibility = View.GONE
                    when(error) {
                        is HttpException -> {
                            // The raw error body and the exception message are both handed to
                            // ApiError.parse, and its error text is shown.
                            val responseBody = error.response().errorBody()?.string()
                            val apiError = ApiError.parse(responseBody, error.message.toString())
                            mTxvErrorMessage.text = apiError.error
                            mLnlErrorLayout.visibility = View.VISIBLE
                        }
                        else -> {
                            mTxvErrorMessage.text = error.message.toString()
                            mLnlErrorLayout.visibility = View.VISIBLE
                        }
                    }
                })
    }

    /**
     * Fills the result bars from the response rather than from the local options, and decides
     * whether the answer was correct. The fallback path never sets the flag, so it always ends in
     * a boo.
     */
    private fun updateAnswersState(result: AnswerResponse) {
        var isCorrectAnswer = false
        mProgressBar.visibility = View.GONE
        if (!mIsFallback) {
            mLnlAnswers.visibility = View.VISIBLE
            mLnlAnswers.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
            for (opt: Option in result.options) {
                // Every option uid in the response must have a row in mOptions.
                val answerLayout: View = mOptions[opt.uid]!!
                answerLayout.setOnClickListener(null)
                val answerProgressBar: ProgressBar = answerLayout.findViewById(R.id.progressbar_option)
                // Each row gets the neutral bar first; only the selected row is then recoloured as
                // correct or wrong.
                answerProgressBar.progressDrawable = resources.getDrawable(R.drawable.progress_bar_normal)
                if (opt.uid.compareTo(mSelectedAnswer) == 0) {
                    if (opt.isCorrect) {
                        isCorrectAnswer = true
                        answerProgressBar.progressDrawable = resources.getDrawable(R.drawable.progress_bar_correct)
                    }
                    else {
                        answerProgressBar.progressDrawable = resources.getDrawable(R.drawable.progress_bar_no_correct)
                    }
                }
                // Any fractional part of the percent is dropped, so 66.7 fills the bar to 66.
                animateProgressBar(opt.stats!!.percent.toInt(), answerProgressBar)
            }
        }
        else {
            // For a fallback answer, the question text is swapped for the fallback message and no
            // bars are shown.
            mTxvQuestion.visibility = View.GONE
            mTxvFallbackMessage.visibility = View.VISIBLE
            mTxvFallbackMessage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
        }
        if (isCorrectAnswer) {
            mListener?.playCelebration()
            // Let the celebration play before switching to the success layout
            mHandler.postDelayed({ showSuccessLayout() }, 3000)
        }
        else {
            mListener?.playBoo()
            // A wrong or fallback answer shows the next button at once; a correct one waits for
            // the slide-in to end.
            mListener?.showNextQuestionButton()
        }
    }

    private fun showSuccessLayout() {
        // Clearing first stops any running animation on either layout, so both slides restart from
        // their beginning.
        mLnlQuestionContent.clearAnimation()
        mLnlSuccessAnswer.clearAnimation()
        // The success layout is made visible before it slides in, while the question content is
        // hidden only when its slide-out ends.
        mLnlSuccessAnswer.visibility = View.VISIBLE
        mLnlQuestionContent.startAnimation(mSlideOutAnimation)
        mLnlSuccessAnswer.startAnimation(mSlideInAnimation)
    }

    private fun animateProgressBar(percent: Int, progressBar: ProgressBar) {
        // Animates the bar from 0 to the given percent over 1000 ms.
        val progressBarAnimation = ProgressBarAnimation(progressBar, 0, percent)
        progressBarAnimation.duration = 1000
        progressBar.startAnimation(progressBarAnimation)
    }

    /**
     * Sends the hidden fallback option in place of a user choice. The flag is set first so that
     * the response is handled as a fallback.
     */
    fun sendNoAnsweredRequest() {
        mIsFallback = true
        mSelectedAnswer = mFallBackOption!!.uid
        sendUserAnswer(mSelectedAnswer)
    }

    /**
     * Implemented by the trivia dialog or activity that hosts these pages. onCreate looks it up on
     * the parent fragment or activity when the page is recreated.
     */
    interface OnQuestionListener {
        fun playCelebration()
        fun playBoo()
        fun showNextQuestionButton()
        fun saveQuestionAnswered(question: Question)
        fun stopTime()
    }

    companion object {

        val tag: String
            get() = "QuestionDialogPage"

        private val ARG_QUESTION = "question"

        @JvmStatic
        fun newInstance(question: Question, listener: OnQuestionListener): Fragment {
            val args = Bundle()
            args.putParcelable(ARG_QUESTION, question)
            val fragment = QuestionDialogPageFragment()
            fragment.arguments = args
            fragment.mListener = listener
            return fragment
        }
    }
}
