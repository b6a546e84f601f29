/*
 * Shows one team as a page with its country name, coach name and flag. newInstance stores a Team
 * in the arguments. onCreateView inflates the layout and binds the views, and onViewCreated reads
 * the Team back to fill them. onAttach keeps the hosting context as an OnTeamSelectedListener, and
 * a tap on the flag passes the team to it. Bindings are released in onDestroyView and made again
 * on each onCreateView.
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

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import kotlin.jvm.JvmStatic

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Team

class TeamPageFragment : Fragment() {

    @BindView(R.id.imageView_team_flag) lateinit var mImgFlag: ImageView
    @BindView(R.id.textView_country) lateinit var mTxvCountry: TextView
    @BindView(R.id.textView_coach) lateinit var mTxvCoach: TextView
    lateinit var mTeam: Team
    private var mUnBinder: Unbinder? = null
    lateinit var mTeamSelectedListener: OnTeamSelectedListener

    companion object {

        private const val ARG_TEAM = "team"

        fun getTag() = "TeamPage"

        @JvmStatic
        fun newInstance(team: Team): Fragment {
            val fragment = TeamPageFragment()
            val args = Bundle()
            // The Team goes in as a Parcelable under ARG_TEAM, the same key setTeamData reads, so
            // it comes back when the fragment is recreated from its arguments.
            args.putParcelable(ARG_TEAM, team)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must implement OnTeamSelectedListener, or this cast throws ClassCastException.
        // It runs in onAttach, so the listener is set before any click can reach openTeamDetail.
        mTeamSelectedListener = context as OnTeamSelectedListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_team_item, container, false)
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

        // mTeam is first set here, and openTeamDetail relies on it. A missing argument makes the
        // cast fail, since null cannot be cast to the non-null Team.
        mTeam = arguments?.getParcelable<Team>(ARG_TEAM) as Team

        mTxvCountry.text = mTeam.name
        // The first staff entry is shown as the coach, so the team needs at least one staff entry.
        mTxvCoach.text = mTeam.staffs[0].name
        // With no cover, no image request is made and the flag view keeps its layout default.
        if (mTeam.cover != null) {
            Glide.with(activity!!)
                .load(mTeam.cover!!.url)
                .apply(RequestOptions().placeholder(R.color.colorTransparent
                ).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(mImgFlag)
        }
    }

    @OnClick(R.id.imageView_team_flag)
    fun openTeamDetail() {
        mTeamSelectedListener.onTeamSelected(mTeam)
    }

    interface OnTeamSelectedListener {
        fun onTeamSelected(team: Team)
    }
}
