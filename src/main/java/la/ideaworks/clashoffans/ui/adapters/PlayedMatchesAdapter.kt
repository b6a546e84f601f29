/*
 * Shows each played match as a card with team names, scores, location, a points label summed from
 * the match's attempts, a reformatted start time and both team flags loaded by Glide. RecyclerView
 * calls onCreateViewHolder to inflate a card and cache its views in MatchViewHolder, then calls
 * onBindViewHolder to fill it for a position. The held context serves string lookups and Glide
 * requests, and each card carries its match as its tag.
 */
package la.ideaworks.clashoffans.ui.adapters

import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Match

/**
 * The list is kept by reference, so getItemCount and each bind read its current size and contents.
 */
class PlayedMatchesAdapter(context: Context, matches: List<Match>) :
    RecyclerView.Adapter<PlayedMatchesAdapter.MatchViewHolder>() {

    private var mMatchList: List<Match> = ArrayList()
    private var mContext: Context = context

    init {
        mMatchList = matches
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.played_matches_item, parent, false)
        return MatchViewHolder(itemView)
    }

    /**
     * team1, team2 and location must be non-null, because each !! throws a NullPointerException
     * for a match missing one.
     */
    override fun onBindViewHolder(holder: MatchViewHolder, position: Int) {
        val currentItem = mMatchList[position]
        holder.temA.text = currentItem.team1!!.name
        holder.scoreA.text = currentItem.score1.toString()
        holder.temB.text = currentItem.team2!!.name
        holder.scoreB.text = currentItem.score2.toString()
        holder.stadium.text = currentItem.location!!.name
        // Points add up the quantity of every attempt that has points. Attempts worth 2 and 3 give
        // 5, and a match with null attempts, or with no attempt carrying points, shows 0.
        var points = 0
        if(currentItem.attempts != null){
            for (attempt in currentItem.attempts!!) {
                if (attempt.points != null) {
                    points += attempt.points?.quantity!!
                }
            }
        }
        // Only exactly 1 takes the singular string; 0 and anything above 1 take the plural.
        if(points == 1){
            holder.points.text = points.toString() + " " + mContext.getString(R.string.won_point)
        }else {
            holder.points.text = points.toString() + " " + mContext.getString(R.string.won_points)
        }
        // startAt must match this pattern, with milliseconds and a numeric offset such as +0000,
        // or parse throws. It is reprinted as full month name, day and 12-hour time with AM/PM in
        // the device's default locale and time zone.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
        val dateFormatDisplay = SimpleDateFormat("MMMM dd' - 'hh:mm a", Locale.getDefault())
        val date = dateFormat.parse(currentItem.startAt)
        holder.date.text = dateFormatDisplay.format(date)

        // Glide
        Glide.with(mContext)
            .load(currentItem.team1?.image?.url)
            .apply(
                RequestOptions()
                    .placeholder(R.color.colorTransparent)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            )
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.flagA)

        // This is the same request as for the first flag. Safe calls hand Glide a null URL instead
        // of throwing when the team has no image.
        Glide.with(mContext)
            .load(currentItem.team2?.image?.url)
            .apply(
                RequestOptions()
                    .placeholder(R.color.colorTransparent)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            )
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.flagB)
        // Storing the bound match as the card's tag lets code that holds only the view read back
        // which match it shows.
        holder.container.tag = currentItem
    }

    override fun getItemCount(): Int {
        return mMatchList.size
    }

    /**
     * Each child view is looked up once per inflated card, so rebinding only sets values.
     */
    class MatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var container: CardView = itemView.findViewById(R.id.container)
        var temA: TextView = itemView.findViewById(R.id.textView_team_a)
        var temB: TextView = itemView.findViewById(R.id.textView_team_b)
        var scoreA: TextView = itemView.findViewById(R.id.textView_score_a)
        var scoreB: TextView = itemView.findViewById(R.id.textView_score_b)
        var flagA: ImageView = itemView.findViewById(R.id.imageView_flag_a)
        var flagB: ImageView = itemView.findViewById(R.id.imageView_flag_b)
        var stadium: TextView = itemView.findViewById(R.id.textView_stadium)
        var date: TextView = itemView.findViewById(R.id.textView_date)
        var points: TextView = itemView.findViewById(R.id.textView_points)
    }
}
