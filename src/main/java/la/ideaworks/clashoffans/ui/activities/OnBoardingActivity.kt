/*
 * Runs a paged tutorial in a ViewPager filled by TutorialPageAdapter, where a parallax transformer
 * moves the image, title and description views at different rates. Each page selection stores the
 * position in mCurrentPage, swaps the buttons with fade animations and highlights the matching
 * indicator dot. Page index 5 shows only Play, and every other index shows Skip and Next. Next
 * advances one page from mCurrentPage. Play or Skip clears the first-time flag in prefs, returns
 * RESULT_OK and finishes. The companion gives callers the launch intent and a request code so they
 * can start it for a result.
 */
package la.ideaworks.clashoffans.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v4.view.ViewPager.OnPageChangeListener
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.ui.adapters.TutorialPageAdapter
import la.ideaworks.clashoffans.util.ParallaxPageTransformer
import la.ideaworks.clashoffans.util.ParallaxTransformInformation
import la.ideaworks.clashoffans.util.prefs

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class OnBoardingActivity : AppCompatActivity() {

    /**
     * These lateinit views are filled by ButterKnife.bind in onCreate, so touching them earlier
     * throws.
     */
    @BindView(R.id.intro_btn_next) lateinit var mBtnNext: Button
    @BindView(R.id.intro_btn_play) lateinit var mBtnPlay: Button
    @BindView(R.id.intro_btn_skip) lateinit var mBtnSkip: Button
    @BindView(R.id.linearLayout_indicators) lateinit var mLnlIndicators: LinearLayout
    @BindView(R.id.viewPager_tutorial) lateinit var mViewPager: ViewPager

    /**
     * Holds the last position reported by onPageSelected and starts at 0. nextPage adds one to it.
     */
    private var mCurrentPage: Int = 0

    /**
     * Wraps the base context with Calligraphy so that its font handling reaches the views this
     * activity inflates.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        // Binding must come after setContentView, because the ids are looked up in the inflated
        // layout.
        ButterKnife.bind(this)


        /* Set Up ViewPager */
        mViewPager.adapter = TutorialPageAdapter(supportFragmentManager)
        // Registers three view ids with the transformer, each with its own pair of factors. The
        // factors decrease from image to title to description, so the three layers move apart
        // while swiping.
        val transformer = ParallaxPageTransformer()
        transformer.addViewToParallax(ParallaxTransformInformation(R.id.imageView_image, 2.0f, 1.5f))
        transformer.addViewToParallax(ParallaxTransformInformation(R.id.textView_title, 1.5f, 1.0f))
        transformer.addViewToParallax(ParallaxTransformInformation(R.id.textView_description, 1.0f, 0.5f))
        // The false argument keeps the normal page drawing order.
        mViewPager.setPageTransformer(false, transformer)
        mViewPager.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                mCurrentPage = position
                // Any position other than 5 takes the else branch and restores Skip and Next.
                if (position == 5) {
                    // Play is made visible before its fade-in so it is drawn during the animation.
                    // clearAnimation first cancels any fade still running from an earlier
                    // selection.
                    mBtnPlay.clearAnimation()
                    mBtnPlay.visibility = View.VISIBLE
                    mBtnPlay.startAnimation(AnimationUtils.loadAnimation(applicationContext, R.anim.fade_in_button))

                    val animationFadeOut = AnimationUtils.loadAnimation(applicationContext, R.anim.fade_out_button)
                    // Skip is set GONE only when its fade-out ends, so it stays on screen while it
                    // fades.
                    animationFadeOut.setAnimationListener(object : AnimationListener{
                        override fun onAnimationEnd(animation: Animation?) {
                            mBtnSkip.visibility = View.GONE
                        }
                        override fun onAnimationRepeat(animation: Animation?) {}
                        override fun onAnimationStart(animation: Animation?) {}
                    })
                    mBtnSkip.clearAnimation()
                    mBtnSkip.startAnimation(animationFadeOut)


                    // A second Animation instance is loaded because its listener must hide Next,
                    // not Skip.
                    val animationFadeOut2 = AnimationUtils.loadAnimation(applicationContext, R.anim.fade_out_button)
                    animationFadeOut2.setAnimationListener(object : AnimationListener{
                        override fun onAnimationEnd(animation: Animation?) {
                            mBtnNext.visibility = View.GONE
                        }
                        override fun onAnimationRepeat(animation: Animation?) {}
                        override fun onAnimationStart(animation: Animation?) {}
                    })
                    mBtnNext.clearAnimation()
                    mBtnNext.startAnimation(animationFadeOut2)

                } else {
                    // The visibility check means Play only fades out when leaving page 5, not on
                    // every move between other pages.
                    if (mBtnPlay.visibility == View.VISIBLE) {
                        val animationFadeOut = AnimationUtils.loadAnimation(applicationContext, R.anim.fade_out_button)
                        animationFadeOut.setAnimationListener(object : AnimationListener{
                            override fun onAnimationEnd(animation: Animation?) {
                                mBtnPlay.visibility = View.GONE
                            }
                            override fun onAnimationRepeat(animation: Animation?) {}
                            override fun onAnimationStart(animation: Animation?) {}
                        })
                        mBtnPlay.clearAnimation()
                        mBtnPlay.startAnimation(animationFadeOut)
                    }
                    // Skip and Next only fade back in when they are GONE, which is the state the
                    // page-5 fade-out listeners leave them in.
                    if (mBtnSkip.visibility == View.GONE) {
                        mBtnSkip.visibility = View.VISIBLE
                        mBtnSkip.clearAnimation()
                        mBtnSkip.startAnimation(AnimationUtils.loadAnimation(applicationContext, R.anim.fade_in_button))
                    }
                    if (mBtnNext.visibility == View.GONE) {
                        mBtnNext.visibility = View.VISIBLE
                        mBtnNext.clearAnimation()
                        mBtnNext.startAnimation(AnimationUtils.loadAnimation(applicationContext, R.anim.fade_in_button))
                    }
                }
                // Runs for every selection, in both branches.
                updateIndicators(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPx: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Every child of the indicator layout is cast to ImageView, and child i stands for page i. For
     * example, position 2 marks child 2 selected and every other child unselected. A position at
     * or past childCount leaves all children unselected.
     */
    private fun updateIndicators(position: Int) {
        for (i in 0..mLnlIndicators.childCount - 1) {
            val mImageView: ImageView = mLnlIndicators.getChildAt(i) as ImageView
            if (position == i) {
                mImageView.setBackgroundResource(R.drawable.indicator_selected)
            } else {
                mImageView.setBackgroundResource(R.drawable.indicator_unselected)
            }
        }
    }

    @OnClick(R.id.intro_btn_next)
    fun nextPage() {
        // Smooth-scrolls to the next index. The resulting onPageSelected updates mCurrentPage and
        // the buttons.
        mViewPager.setCurrentItem(mCurrentPage + 1, true)
    }

    /**
     * Play and Skip share this handler, so either one ends the tutorial the same way.
     */
    @OnClick(R.id.intro_btn_play,R.id.intro_btn_skip)
    fun finalizeTutorial() {
        // Clears the flag before reporting RESULT_OK and closing.
        prefs.isFirstTime = false
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {

        /**
         * Builds the explicit intent that callers start for a result with
         * ON_BOARDING_REQUEST_CODE.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, OnBoardingActivity::class.java)
        }

        const val ON_BOARDING_REQUEST_CODE = 378
    }
}
