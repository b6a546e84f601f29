/*
 * Shows one fans team as a page: the team arrives in the argument bundle that newInstance fills,
 * and once the view exists it supplies the name, a singular or plural member count, and cover and
 * unlock images loaded with Glide. The unlock overlay is hidden when the team appears in the
 * membership list stored as JSON in prefs. Views are bound with ButterKnife in onCreateView and
 * released in onDestroyView. Both buttons hand the team to the host, which must implement
 * OnFansTeamSelectedListener.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlin.jvm.JvmStatic

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.FansTeam
import la.ideaworks.clashoffans.model.Membership
import la.ideaworks.clashoffans.ui.adapters.FansTeamPageAdapter
import la.ideaworks.clashoffans.util.prefs
import la.ideaworks.clashoffans.util.Utility

class FansTeamPageFragment : Fragment() {

    lateinit var mFansTeam: FansTeam
    @BindView(R.id.imageView_fans_cover)
    lateinit var mImgFansTeamCover: PorterShapeImageView
    @BindView(R.id.textView_fans_team_name)
    lateinit var mTxvFansTeamName: TextView
    @BindView(R.id.textView_members)
    lateinit var mTxvMembers: TextView
    @BindView(R.id.linearLayout_unlock_message)
    lateinit var mLnlUnlockMessage: LinearLayout
    @BindView(R.id.imageView_unlock)
    lateinit var mImgUnlock: PorterShapeImageView

    private var mUnBinder: Unbinder? = null

    var mAdapter: FansTeamPageAdapter? = null
    lateinit var mFansTeamSelectedListener: OnFansTeamSelectedListener

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws if the host context does not implement the listener, so the click
        // handlers below can call it without a check.
        mFansTeamSelectedListener = context as OnFansTeamSelectedListener

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView: View = inflater.inflate(R.layout.fragment_fans_item, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        mUnBinder = ButterKnife.bind(this, rootView)
        return rootView


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has bound the views, which setFansTeamData writes to.
        setFansTeamData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (mUnBinder != null) {
            mUnBinder!!.unbind()
        }

    }

    private fun setFansTeamData() {

        // The cast throws when the arguments or the key are missing, so the fragment has to be
        // created through newInstance.
        mFansTeam = arguments?.getParcelable<FansTeam>(ARG_FANS_TEAM) as FansTeam


        mTxvFansTeamName.text = mFansTeam.name
        // With 1 member this gives "1 " plus the singular string. With 3 it gives "3 " plus the
        // plural string.
        mTxvMembers.text = "" + if (mFansTeam.members == 1) {
            "${mFansTeam.members} ${getString(R.string.member)}"
        } else {
            "${mFansTeam.members} ${getString(R.string.members)}"
        }

        if (prefs.membershipList != "") {
            Utility.printLongLog("memberships: " + prefs.membershipList)
            var hasJoinedFans = false

            // The stored JSON is parsed again each time the view is built.
            val memberships: List<Membership> = Gson().fromJson(prefs.membershipList, object : TypeToken<List<Membership>>() {}.type)
            for (membership in memberships) {
                // Matches on uid. The loop does not stop early, and any match sets the flag. The
                // !! throws if a membership has no fansTeam.
                if (mFansTeam.uid.compareTo(membership.fansTeam!!.uid) == 0) {
                    hasJoinedFans = true
                }
            }

            // Teams the user already belongs to don't need the unlock overlay
            if (hasJoinedFans) {
                mLnlUnlockMessage.visibility = View.GONE
                mImgUnlock.visibility = View.GONE
            }
        }


        // With no image, no load is started and the cover view keeps whatever the layout gives it.
        if (mFansTeam.image != null) {

            // activity!! throws if the fragment is no longer attached.
            Glide.with(activity!!)
                    .load(mFansTeam.image!!.url)
                    .apply(RequestOptions()
                            .placeholder(R.color.colorTransparent)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(mImgFansTeamCover)

        }

        if (mFansTeam.extra != null) {
            Glide.with(activity!!)
                    .load(mFansTeam.extra!!.url)
                    .apply(RequestOptions()
                            .placeholder(R.color.colorTransparent)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(mImgUnlock)

        }
    }


    interface OnFansTeamSelectedListener {
        fun onFansTeamSelected(fansTeam: FansTeam)
        fun onUnlockFansTeamSelected(fansTeam: FansTeam)
    }

    @OnClick(R.id.textView_open_fans_teams)
    fun openFansTeam() {
        // mFansTeam is set in setFansTeamData, which has already run by the time a bound view can
        // be clicked.
        mFansTeamSelectedListener.onFansTeamSelected(mFansTeam)
    }

    @OnClick(R.id.textView_unlock_all)
    fun unlockFansTeam() {
        mFansTeamSelectedListener.onUnlockFansTeamSelected(mFansTeam)
    }

    companion object {

        /**
         * The same key is written by newInstance and read by setFansTeamData.
         */
        private const val ARG_FANS_TEAM = "fans_teams"

        val tag: String
            get() = "FansTeamPage"

        @JvmStatic
        fun newInstance(fansTeam: FansTeam): Fragment {
            val fragment = FansTeamPageFragment()
            val args = Bundle()
            args.putParcelable(ARG_FANS_TEAM, fansTeam)
            fragment.arguments = args
            return fragment
        }
    }
}
