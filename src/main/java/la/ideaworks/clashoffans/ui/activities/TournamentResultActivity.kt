/*
 * Shows a tournament's results as swipeable pages, built from a Tournament and UserStats that
 * arrive as parcelable extras, which the companion's getIntent writes under the ARG keys. The
 * ViewPager's page-change listener keeps a row of indicator images in step with the selected page.
 * A confetti stream starts each time the screen resumes. The close area finishes the activity.
 */
package la.ideaworks.clashoffans.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.LinearLayout

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Tournament
import la.ideaworks.clashoffans.model.UserStats
import la.ideaworks.clashoffans.ui.adapters.TournamentResultPageAdapter

import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class TournamentResultActivity : AppCompatActivity() {

    /**
     * These lateinit views are filled by ButterKnife.bind in onCreate, so reading them before that
     * bind throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.viewPager_result)
    lateinit var mViewPager: ViewPager
    @BindView(R.id.linearLayout_indicators)
    lateinit var mLnlIndicators: LinearLayout

    @BindView(R.id.viewKonfetti)
    lateinit var mImgConfetti: KonfettiView

    /**
     * Wraps the base context with Calligraphy so it can apply its font handling to the views this
     * activity inflates.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tournament_result)
        // The bind must come after setContentView, because it looks up the bound ids in the layout
        // that was just inflated.
        ButterKnife.bind(this)

        // A missing extra comes back as null and the cast to the non-null type then throws, so the
        // activity expects to be started with the intent from getIntent.
        val tournament = intent.getParcelableExtra<Parcelable>(ARG_TOURNAMENT) as Tournament
        val userStats = intent.getParcelableExtra<Parcelable>(ARG_USER_STATS) as UserStats
        mViewPager.adapter = TournamentResultPageAdapter(supportFragmentManager, tournament, userStats)

        // Only onPageSelected does any work: each selection repaints the indicator row for the new
        // position.
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                updateIndicators(position)
            }
        })
    }

    /**
     * Running this in onResume rather than onCreate replays the confetti every time the activity
     * comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        setUpConfetti()
    }

    @OnClick(R.id.linearLayout_vignette_close)
    fun closeActivity() {
        finish()
    }

    /**
     * Child index c stands for page c, and every child must be an ImageView or the cast throws.
     * For example, with three children and position 1, child 1 gets the selected drawable and
     * children 0 and 2 get the unselected one.
     */
    private fun updateIndicators(position: Int) {
        //cambia el ícono de indicadores según sea la página que se muestre
        for(c in 0 until mLnlIndicators.childCount) {
            val image = mLnlIndicators.getChildAt(c) as ImageView
            if(position == c) {
                image.setBackgroundResource(R.drawable.indicator_selected)
            }
            else {
                image.setBackgroundResource(R.drawable.indicator_unselected)
            }
        }
    }

    private fun setUpConfetti() {
        mImgConfetti.build()
                .addColors(resources.getColor(R.color.colorConfettiCyan),
                        resources.getColor(R.color.colorConfettiOrange),
                        resources.getColor(R.color.colorConfettiYellow),
                        resources.getColor(R.color.colorConfettiPurple),
                        resources.getColor(R.color.colorConfettiPurpleB))
                .setDirection(0.0, 359.0)
                .setSpeed(4f, 7f)
                .setTimeToLive(2000L)
                .setFadeOutEnabled(true)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(Size(12), Size(16, 6f))
                .setPosition(-50f, resources.displayMetrics.widthPixels + 50f, -50f, -50f)
                .streamFor(150, 2500L)
    }

    companion object {

        /**
         * These keys are shared by getIntent, which writes the extras, and onCreate, which reads
         * them.
         */
        var ARG_TOURNAMENT = "tournament"
        var ARG_USER_STATS = "user_stats"

        /**
         * Builds the only intent shape that onCreate can read: both objects go in as parcelable
         * extras under the ARG keys.
         */
        fun getIntent(context: Context, tournament: Tournament, userStats: UserStats) : Intent {
            val intent = Intent(context, TournamentResultActivity::class.java)
            intent.putExtra(ARG_TOURNAMENT, tournament)
            intent.putExtra(ARG_USER_STATS, userStats)
            return intent
        }
    }
}
