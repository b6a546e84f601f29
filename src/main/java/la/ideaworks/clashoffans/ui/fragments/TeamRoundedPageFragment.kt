/*
 * Shows one team as a smaller page with only its name and image. newInstance stores the Team in
 * the arguments. onCreateView inflates the rounded layout and binds the views, and onViewCreated
 * reads the Team back to fill them. There is no listener or click handling, and the bindings are
 * released in onDestroyView.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import kotlin.jvm.JvmStatic

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Team

class TeamRoundedPageFragment : Fragment() {

    @BindView(R.id.imageView_team_flag) lateinit var mImgFlag: ImageView
    @BindView(R.id.textView_country) lateinit var mTxvCountry: TextView
    lateinit var mTeam: Team
    private var mUnBinder: Unbinder? = null

    companion object {

        private const val ARG_TEAM = "team"

        fun getTag() = "TeamRoundedPage"

        @JvmStatic
        fun newInstance(team: Team): Fragment {
            val fragment =
                TeamRoundedPageFragment()
            val args = Bundle()
            // Stored under ARG_TEAM, the key setTeamData reads back, so the team is still there
            // when the fragment is recreated from its arguments.
            args.putParcelable(
                ARG_TEAM,
                team
            )
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(
            R.layout.fragment_team_item_rounded,
            container,
            false
        )
        mUnBinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTeamData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mUnBinder?.unbind()
    }

    private fun setTeamData() {
        // A missing argument makes this cast fail, since null cannot be cast to the non-null Team.
        mTeam = arguments?.getParcelable<Team>(ARG_TEAM) as Team

        mTxvCountry.text = mTeam.name

        // Unlike TeamPageFragment, the image is required here: a null image throws on the !!
        // operator. The load uses automatic disk caching and cross-fades the picture in when it
        // arrives. Glide.with needs the fragment to be attached to an activity.
        Glide.with(activity!!)
            .load(mTeam.image!!.url)
            .apply(
                RequestOptions().placeholder(R.color.colorTransparent
                ).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(mImgFlag)
    }

}
