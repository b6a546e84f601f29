/*
 * Shows one player's name and picture, taken from a Player passed in the fragment's arguments
 * bundle. newInstance stores the Player under ARG_PLAYER. onCreateView inflates the layout and
 * binds the views with ButterKnife. onViewCreated then fills those views, so they are bound before
 * setPlayerData touches them. onDestroyView releases the bindings.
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
import com.bumptech.glide.request.RequestOptions

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Player

class PlayerRoundedPageFragment : Fragment() {
	private var mUnBinder: Unbinder? = null

	@BindView(R.id.imageView_player_picture)
	lateinit var mImgPlayerPicture: ImageView
	@BindView(R.id.textView_player_name)
	lateinit var mTxvPlayerName: TextView

	lateinit var mPlayer: Player


	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Inflate the layout for this fragment
		val view = inflater.inflate(R.layout.fragment_player_item_rounded, container, false)

		// The Unbinder is kept so onDestroyView can release the bound view references when the
		// view goes away.
		mUnBinder = ButterKnife.bind(this, view)

		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		setPlayerData()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		if (mUnBinder != null) { mUnBinder!!.unbind() }
	}

	private fun setPlayerData() {
		// The cast throws if the arguments or the player entry are missing, so the fragment must
		// be built through newInstance.
		mPlayer = arguments?.getParcelable<Player>(ARG_PLAYER) as Player

		mTxvPlayerName.text = mPlayer.name
		val image = mPlayer.image
        // With no image, a bundled placeholder drawable is shown. Otherwise Glide loads the URL
        // and shows a transparent color until the picture arrives.
        if(image != null) {
            // activity!! throws if the fragment is no longer attached to an activity when this
            // runs.
            Glide.with(activity!!)
                    .load(image.url)
                    .apply(
                            RequestOptions()
                                    .placeholder(R.color.colorTransparent)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    )
                    .into(mImgPlayerPicture)
        } else {
            mImgPlayerPicture.setImageResource(R.drawable.player_place_holder)
        }
	}

	companion object {
		private val ARG_PLAYER = "player"

		@JvmStatic
		fun newInstance(player: Player): Fragment {
			val fragment = PlayerRoundedPageFragment()
			val args = Bundle()
			args.putParcelable(ARG_PLAYER, player)
			fragment.arguments = args
			return fragment
		}

		val tag: String
			get() = "PlayerRoundedPage"
	}
}
