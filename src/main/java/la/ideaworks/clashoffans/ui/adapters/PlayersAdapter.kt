/*
 * Shows each player as a card with name, position, yellow and red cards, goals, a photo and three
 * social-network icons. For each icon, onBindViewHolder wires a click and a tint from the same
 * per-platform search of the player's links. A click opens the first matching URL in a Custom Tab
 * through CustomTabsHelper, and an icon with no usable link is greyed, so a grey icon does nothing
 * when tapped.
 */
package la.ideaworks.clashoffans.ui.adapters

import android.content.Context
import android.net.Uri
import android.support.customtabs.CustomTabsIntent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Link
import la.ideaworks.clashoffans.model.Player

import saschpe.android.customtabs.CustomTabsHelper
import saschpe.android.customtabs.WebViewFallback

class PlayersAdapter(context: Context, players: List<Player>) :
    RecyclerView.Adapter<PlayersAdapter.PlayerViewHolder>() {

    private var mPlayerList: List<Player> = ArrayList()
    /**
     * The field is nullable only by declaration: init sets it from the constructor, and the !!
     * uses below rely on that.
     */
    private var mContext: Context? = null

    init {
        mPlayerList = players
        mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.player_item, parent, false)
        return PlayerViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PlayerViewHolder, position: Int) {
        val currentItem = mPlayerList[position]
        holder.name.text = currentItem.name
        holder.position.text = currentItem.position
        // stats must be non-null, because each !! throws for a player without it.
        holder.warningCards.text = currentItem.stats!!.yellowCards.toString()
        holder.redCards.text = currentItem.stats!!.redCards.toString()
        holder.goals.text = currentItem.stats!!.goals.toString()
        //Social networks
        holder.facebookIcon.setOnClickListener { openSelectedSocialNetwork("facebook", currentItem.links) }
        holder.instagramIcon.setOnClickListener { openSelectedSocialNetwork("instagram", currentItem.links) }
        holder.twitterIcon.setOnClickListener { openSelectedSocialNetwork("twitter", currentItem.links) }
        // Greys each icon whose platform has no link, and clears the grey of one that has.
        disableSocialNetworkIcon(holder.facebookIcon, "facebook", currentItem.links)
        disableSocialNetworkIcon(holder.instagramIcon, "instagram", currentItem.links)
        disableSocialNetworkIcon(holder.twitterIcon, "twitter", currentItem.links)

        // Players without an image get the bundled placeholder drawable. For the others the card
        // shows white until Glide's crossfade brings in the photo.
        if(currentItem.image != null) {
            //Glide
            Glide.with(mContext!!)
                .load(currentItem.image?.url)
                .apply(RequestOptions().placeholder(R.color.colorWhite))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.picture)
        } else {
            holder.picture.setImageResource(R.drawable.player_place_holder)
        }
    }

    override fun getItemCount(): Int {
        return mPlayerList.size
    }

    class PlayerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var picture = itemView.findViewById<ImageView>(R.id.imageView_picture)
        var name: TextView = itemView.findViewById(R.id.textView_name)
        var position: TextView = itemView.findViewById(R.id.textView_position)
        var warningCards: TextView = itemView.findViewById(R.id.textView_warning)
        var redCards: TextView = itemView.findViewById(R.id.textView_cross)
        var goals: TextView = itemView.findViewById(R.id.textView_gol)
        var facebookIcon: ImageView = itemView.findViewById(R.id.imageView_facebook)
        var twitterIcon: ImageView = itemView.findViewById(R.id.imageView_twitter)
        var instagramIcon: ImageView = itemView.findViewById(R.id.imageView_instagram)
    }

    /**
     * Platform names must match exactly, including case, and the first hit wins: with links
     * twitter→a then twitter→b, a opens. With an empty list the range 0..-1 runs no iterations, so
     * nothing opens, the same as for a missing platform or an empty URL.
     */
    private fun openSelectedSocialNetwork(platform: String, links: List<Link>) {
        var url = ""
        for (i in 0..links.size - 1) {
            if (links[i].platform.compareTo(platform) == 0) {
                url = links[i].url
                break
            }
        }
        if(url.isNotEmpty()) {
            //Open with Custom Tabs
            val customTabsIntent = CustomTabsIntent.Builder()
                .addDefaultShareMenuItem()
                .setToolbarColor(mContext!!.getResources().getColor(R.color.colorBlueDark))
                .setShowTitle(true)
                .build()

            // The keep-alive extra is added to the intent before it opens. WebViewFallback is
            // passed for devices where no browser supports Custom Tabs.
            CustomTabsHelper.addKeepAliveExtra(mContext, customTabsIntent.intent)
            CustomTabsHelper.openCustomTab(mContext, customTabsIntent, Uri.parse(url), WebViewFallback())
        }
    }

    /**
     * This repeats the search in openSelectedSocialNetwork, so both places treat a link with an
     * empty URL as missing.
     */
    private fun disableSocialNetworkIcon(image: ImageView, platform: String, links: List<Link>) {
        var url = ""
        for (i in 0..links.size - 1) {
            if (links[i].platform.compareTo(platform) == 0) {
                url = links[i].url
                break
            }
        }

        // The else branch matters because holders are recycled. Without it, an icon greyed for one
        // player would stay grey for the next.
        if(url.isEmpty()) {
            image.setColorFilter( mContext!!.getResources().getColor(R.color.colorGreyLight))
        } else {
            image.clearColorFilter()
        }

    }
}
