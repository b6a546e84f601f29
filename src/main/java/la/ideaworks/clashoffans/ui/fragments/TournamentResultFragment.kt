/*
 * Shows one of three tournament result panels, chosen by a position number: the top goal scorer,
 * the champion team, or the current user's point breakdown. newInstance puts the position, the
 * tournament and the user stats into the fragment's arguments. onCreateView inflates the layout
 * and binds the views. onViewCreated then reads the arguments back and calls setUpData, which
 * fills the matching panel and sets it visible. Views must be bound before setUpData runs, because
 * every view field is lateinit and touching one first would throw.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import fr.tkeunebr.gravatar.Gravatar

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Tournament
import la.ideaworks.clashoffans.model.UserStats

class TournamentResultFragment : Fragment() {

    @BindView(R.id.textView_champion_name) lateinit var mTxvChampionName: TextView
    @BindView(R.id.imageView_champion_team) lateinit var mImgChampionTeam: ImageView
    @BindView(R.id.linearLayout_champion) lateinit var mLnlChampionTeam: LinearLayout
    @BindView(R.id.imageView_player_goal_scorer) lateinit var mImgPlayerGoalScorer: ImageView
    @BindView(R.id.textView_player_name) lateinit var mTxvPlayerName: TextView
    @BindView(R.id.textView_player_team_name) lateinit var mTxvPlayerTeamName: TextView
    @BindView(R.id.textView_scored_goals) lateinit var mTxvScoredGoals: TextView
    @BindView(R.id.textView_yellow_cards) lateinit var mTxvYellowCards: TextView
    @BindView(R.id.textView_red_cards) lateinit var mTxvRedCards: TextView
    @BindView(R.id.linearLayout_goalscorer) lateinit var mLnlGoalScorer: LinearLayout
    @BindView(R.id.textView_yellow_cards_b) lateinit var mTxvYellowCardsB: TextView
    @BindView(R.id.textView_red_cards_b) lateinit var mTxvRedCardsB: TextView
    @BindView(R.id.textView_scored_goals_b) lateinit var mTxvScoredGoalsB: TextView
    @BindView(R.id.imageView_avatar) lateinit var mImgUserAvatar: ImageView
    @BindView(R.id.textView_user_name) lateinit var mTxvUserName: TextView
    @BindView(R.id.textView_points_by_attempts) lateinit var mTxvPointsByAttempts: TextView
    @BindView(R.id.textView_points_by_trivia) lateinit var mTxvPointsByTrivia: TextView
    @BindView(R.id.textView_points_by_favorites) lateinit var mTxvPointsByFavorites: TextView
    @BindView(R.id.textView_points_by_events) lateinit var mTxvPointsByEvents: TextView
    @BindView(R.id.textView_points_by_gift) lateinit var mTxvPointsByGift: TextView
    @BindView(R.id.textView_total_points) lateinit var mTxvTotalPoints: TextView
    @BindView(R.id.imageView_flag_avatar) lateinit var mImgFlagAvatar: ImageView
    @BindView(R.id.linearLayout_user_stats) lateinit var mLnlUserStats: LinearLayout

    private var mUnBinder: Unbinder? = null

    private var mTournament: Tournament? = null
    /**
     * Selects the panel in setUpData: 0 is the goal scorer, 1 the champion team and 2 the user
     * stats. Any other value leaves every view as the layout inflated it.
     */
    private var mPosition: Int = 0
    private var mUserStats: UserStats? = null

    companion object {
        private const val ARG_TOURNAMENT = "tournament"
        private const val ARG_POSITION = "position"
        private const val ARG_USER_STATS = "user_stats"
        val tag: String
            get() = "TournamentResultFragment"

        @JvmStatic
        fun newInstance(position: Int, tournament: Tournament, userStats: UserStats): Fragment {
            val fragment = TournamentResultFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_POSITION, position)
            bundle.putParcelable(ARG_TOURNAMENT, tournament)
            bundle.putParcelable(ARG_USER_STATS, userStats)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_tournament_result, container, false)
        // Binding here, before the view is returned, assigns the lateinit fields before
        // onViewCreated uses them in setUpData.
        mUnBinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The `arguments!!` calls throw if the fragment was created without newInstance, because
        // then no bundle was set.
        mTournament = arguments!!.getParcelable(ARG_TOURNAMENT)
        mPosition = arguments!!.getInt(ARG_POSITION)
        mUserStats = arguments!!.getParcelable(ARG_USER_STATS)
        setUpData()
    }

    private fun setUpData() {
        // Each branch fills its own widgets and sets only its own container visible.
        when (mPosition) {
            // Top goal scorer
            0 -> {
                // Every `!!` in this branch throws NullPointerException if the tournament, its
                // player, or the player's team, stats or image is null. A position of 0 therefore
                // requires a fully populated player.
                mTxvPlayerName.text = mTournament!!.player!!.name
                mTxvPlayerTeamName.text = mTournament!!.player!!.team!!.name
                mTxvYellowCards.text = mTournament!!.player!!.stats!!.yellowCards.toString()
                mTxvRedCards.text = mTournament!!.player!!.stats!!.redCards.toString()
                mTxvScoredGoals.text = mTournament!!.player!!.stats!!.goals.toString()

                // Unlike getImage, this load is tied to the activity through `activity!!` and adds
                // a cross-fade. A transparent colour shows until the image arrives.
                Glide.with(activity!!)
                        .load(mTournament!!.player!!.image!!.url).apply(RequestOptions()
                        .placeholder(R.color.colorTransparent)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .transition(DrawableTransitionOptions.withCrossFade()).into(mImgPlayerGoalScorer)
                mLnlGoalScorer.visibility = View.VISIBLE
            }

            // Champion team
            1 -> {
                // Position 1 requires the tournament's team, including its stats and image, to be
                // non-null.
                mTxvChampionName.text = mTournament!!.team!!.name
                mTxvYellowCardsB.text = mTournament!!.team!!.stats!!.yellowCards.toString()
                mTxvRedCardsB.text = mTournament!!.team!!.stats!!.redCards.toString()
                mTxvScoredGoalsB.text = mTournament!!.team!!.stats!!.goalsScored.toString()
                getImage(mImgChampionTeam, mTournament!!.team!!.image!!.url)
                mLnlChampionTeam.visibility = View.VISIBLE
            }
            // Current user's points
            2 -> {

                // With no uploaded avatar, the image falls back to a Gravatar URL built from the
                // user's email. It uses size 2048 and the library's default-image option 3, and
                // goes through the same getImage path.
                if (mUserStats!!.user!!.avatar != null) {
                    getImage(mImgUserAvatar, mUserStats!!.user!!.avatar!!.url)
                } else {
                    val imageUrl = Gravatar.init()
                            .with(mUserStats!!.user!!.email)
                            .defaultImage(3)
                            .size(2048)
                            .build()
                    getImage(mImgUserAvatar, imageUrl)
                }
                mTxvUserName.text = mUserStats!!.user!!.userName
                // Position 2 requires a non-null enrolment. Without a team, the flag is set to
                // GONE, so it takes no space instead of leaving a blank slot.
                if (mUserStats!!.enrolment!!.team != null) {
                    getImage(mImgFlagAvatar, mUserStats!!.enrolment!!.team!!.image!!.url)
                } else mImgFlagAvatar.visibility = View.GONE
                // Each point category is shown exactly as stored. The total is read from
                // totalPoints, not summed here, so it can differ from the sum of the shown parts.
                mTxvPointsByAttempts.text = mUserStats!!.totalAttemptsPoints.toString()
                mTxvPointsByTrivia.text = mUserStats!!.totalAnswersPoints.toString()
                mTxvPointsByFavorites.text = mUserStats!!.totalFavoritePoints.toString()
                mTxvPointsByEvents.text = mUserStats!!.totalAttendancesPoints.toString()
                mTxvPointsByGift.text = mUserStats!!.totalGiftsPoints.toString()
                mTxvTotalPoints.text = mUserStats!!.totalPoints.toString()
                mLnlUserStats.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Binds the request to this fragment's lifecycle. It uses a transparent placeholder and
     * automatic disk caching, with no transition.
     */
    private fun getImage(image: ImageView, url: String) {
        Glide.with(this).load(url).apply(RequestOptions()
                .placeholder(R.color.colorTransparent)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(image)
    }
}
