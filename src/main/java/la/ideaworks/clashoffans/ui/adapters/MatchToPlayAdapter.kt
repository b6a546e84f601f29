/*
 * Binds upcoming matches into expandable cards that show the teams, scores, venue, a reformatted
 * start time and the team images, plus a nested three-column grid of forecasts built by
 * ForecastsAdapter. On its first draw, each holder measures the card's collapsed height and
 * derives an expanded height from it. A tap animates the card between those two heights. The
 * chosen state is written back to the bound Match through the container's tag, so onBindViewHolder
 * can restore it when the row is rebound. updateContent replaces one match's attempts, found by
 * uuid, and then redraws the whole list.
 */
package la.ideaworks.clashoffans.ui.adapters

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import java.text.SimpleDateFormat
import java.util.Locale

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Attempt
import la.ideaworks.clashoffans.model.Match
import la.ideaworks.clashoffans.util.SpacesItemDecoration

class MatchToPlayAdapter(context: Context, matches: List<Match>) : RecyclerView.Adapter<MatchToPlayAdapter.MatchViewHolder>() {
    private var mContext : Context = context
    /**
     * The list is held by reference, and both updateContent and the holder's animation listeners
     * change its Match objects in place.
     */
    private var mMatchList: List<Match> = matches

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.match_to_play_item,parent,false)
        return MatchViewHolder(view)
    }

    override fun onBindViewHolder(holder: MatchViewHolder, position: Int) {
        val match = mMatchList[position]
        // The !! on team1, team2 and location means a match missing any of them throws here during
        // binding.
        holder.temA.text = match.team1!!.name
        holder.temB.text = match.team2!!.name
        holder.stadium.text = match.location!!.name
        holder.scoreA.text = match.score1.toString()
        holder.scoreB.text = match.score2.toString()

        // The input pattern expects a timestamp with milliseconds and a numeric zone offset, for
        // example "2018-06-14T15:00:00.000+0000", which becomes "June 14 - 03:00 PM" in an English
        // locale with a UTC default zone; parse throws if startAt doesn't fit the pattern.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
        val outputFormat = SimpleDateFormat("MMMM dd' - 'hh:mm a", Locale.getDefault())
        val date = inputFormat.parse(match.startAt)
        holder.date.text = outputFormat.format(date)

        // The image URL is read through safe calls, so a team without an image passes null to load
        // instead of throwing.
        Glide.with(mContext)
                .load(match.team1?.image?.url)
                .apply(RequestOptions().placeholder(R.color.colorTransparent).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .transition(DrawableTransitionOptions.withCrossFade()).into(holder.flagA)
        Glide.with(mContext)
                .load(match.team2?.image?.url)
                .apply(RequestOptions().placeholder(R.color.colorTransparent).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .transition(DrawableTransitionOptions.withCrossFade()).into(holder.flagB)

        // The singular string is used only for exactly one attempt; null attempts count as 0 and
        // take the plural string, as do 0 and 2 or more.
        if (mMatchList[position].attempts != null && mMatchList[position].attempts!!.size == 1)
            holder.forecast.text = mMatchList[position].attempts!!.size.toString()+" "+mContext.getString(R.string.forecast_made)
        else
            holder.forecast.text = (mMatchList[position].attempts?.size ?: 0).toString()+" "+mContext.getString(R.string.forecasts_made)

        //Forecasts
        holder.forecastList.adapter = ForecastsAdapter(mContext, mMatchList[position], mMatchList[position].attempts ?: listOf(), this)
        // The grid has three columns, so six forecasts fill two rows.
        holder.forecastList.layoutManager = GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false)
        // The listener keeps vertical drags that start inside the nested grid from being taken
        // over by the outer list.
        holder.forecastList.addOnItemTouchListener(getItemTouchListener())
        // The holder is reused across positions, so old decorations are cleared first; without
        // this, each rebind would stack another SpacesItemDecoration and widen the gaps.
        while(holder.forecastList.itemDecorationCount > 0)
            holder.forecastList.removeItemDecorationAt(0)
        holder.forecastList.addItemDecoration(SpacesItemDecoration(3, 30, false))


        //Expand and collapse
        val layoutParams = holder.container.layoutParams
        // A height is applied only after the holder has measured it; on the very first bind both
        // heights are 0, so the card keeps its layout height and default visibilities. An
        // isExpanded value of 1 means expanded, and any other value means collapsed.
        if (mMatchList[position].isExpanded == 1){
            if (holder.expandedHeight != 0) {
                layoutParams.height = holder.expandedHeight
                holder.forecast.visibility = View.GONE
                holder.forecastsContent.visibility = View.VISIBLE
            }
        }else
            if (holder.compactHeight != 0) {
                layoutParams.height = holder.compactHeight
                holder.forecast.visibility = View.VISIBLE
                holder.forecastsContent.visibility = View.GONE
            }
        // Reassigning layoutParams is what makes the card lay out again with the new height.
        holder.container.layoutParams = layoutParams

        // The tag lets the animation listeners in the holder update isExpanded on whichever Match
        // is currently bound.
        holder.container.tag = match
    }

    override fun getItemCount(): Int = mMatchList.size

    class MatchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var container        = view.findViewById<CardView>(R.id.container)!!
        var temA             = view.findViewById<TextView>(R.id.textView_team_a)!!
        var temB             = view.findViewById<TextView>(R.id.textView_team_b)!!
        var scoreA           = view.findViewById<TextView>(R.id.textView_score_a)!!
        var scoreB           = view.findViewById<TextView>(R.id.textView_score_b)!!
        var flagA            = view.findViewById<ImageView>(R.id.imageView_flag_a)!!
        var flagB            = view.findViewById<ImageView>(R.id.imageView_flag_b)!!
        var stadium          = view.findViewById<TextView>(R.id.textView_stadium)!!
        var date             = view.findViewById<TextView>(R.id.textView_date)!!
        var forecastsContent = view.findViewById<LinearLayout>(R.id.linearLayout_forecast)!!
        var forecastList     = view.findViewById<RecyclerView>(R.id.recycler_view_forecasts)
        var forecast         = view.findViewById<TextView>(R.id.textView_forecast)!!

        /**
         * compactHeight is the card's height at its first draw; expandedHeight defaults to 1.5
         * times that, so 200 px becomes 300 px.
         */
        var compactHeight:Int = 0
        var expandedHeight:Int = 0

        init {
            // The listener removes itself, so the height is captured only once per holder;
            // returning true lets that first draw go ahead.
            container.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    container.viewTreeObserver.removeOnPreDrawListener(this)
                    compactHeight = container.height

                    // The default is set only while expandedHeight is still 0, so a value already
                    // assigned to this public field is kept.
                    if (expandedHeight == 0)
                        expandedHeight = (compactHeight * 1.5).toInt()

                    return true
                }
            })

            container.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    toggle()
                }
            })
        }

        private fun toggle(){
            // The choice rests on an exact height match, so any other height, including one
            // mid-animation, counts as expanded and triggers a collapse.
            if(container.height == compactHeight)
                expandView(expandedHeight)
            else
                collapseView()
        }

        fun collapseView() {
            // measuredHeightAndState carries state flags in its high bits; when none are set, it
            // equals the measured height in pixels.
            val beginHeight = container.measuredHeightAndState
            val endHeight = compactHeight

            val heightAnimator = ValueAnimator.ofInt(beginHeight, endHeight)
            // On each frame, the animated value is written into layoutParams and they are
            // reassigned, so the card relayouts at that height.
            heightAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animator: ValueAnimator) {
                    val intValue = animator.animatedValue as Int
                    val layoutParams = container.layoutParams
                    layoutParams.height = intValue
                    container.layoutParams = layoutParams
                }
            })

            heightAnimator.addListener(object : AnimatorListenerAdapter() {
                // The forecast grid is hidden as soon as the collapse starts, so it doesn't spill
                // out of the shrinking card; the count label appears and fades in only at the end.
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    forecastsContent.clearAnimation()
                    forecastsContent.visibility = View.GONE
                }

                // isExpanded is cleared only when the animation ends, so a rebind during the
                // animation still restores the expanded state.
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    forecast.clearAnimation()
                    forecast.visibility = View.VISIBLE
                    forecast.startAnimation(AnimationUtils.loadAnimation(forecastsContent.context, R.anim.fade_in))

                    (container.tag as Match).isExpanded = 0
                }
            })

            heightAnimator.start()
        }

        /**
         * The steps mirror collapseView in reverse: the label is hidden at the start, and at the
         * end the grid is shown and faded in and isExpanded is set to 1.
         */
        fun expandView(height:Int) {
            val beginHeight = container.measuredHeightAndState
            val endHeight = height

            val heightAnimator = ValueAnimator.ofInt(beginHeight, endHeight)
            heightAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animator: ValueAnimator) {
                    val intValue = animator.animatedValue as Int
                    val layoutParams = container.layoutParams
                    layoutParams.height = intValue
                    container.layoutParams = layoutParams
                }
            })

            heightAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    forecast.clearAnimation()
                    forecast.visibility = View.GONE
                }

                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    forecastsContent.clearAnimation()
                    forecastsContent.visibility = View.VISIBLE
                    forecastsContent.startAnimation(AnimationUtils.loadAnimation(forecastsContent.context, R.anim.fade_in))

                    (container.tag as Match).isExpanded = 1
                }
            })

            heightAnimator.start()
        }
    }

    /**
     * The listener never intercepts for itself and returns false for every event; its only effect
     * is on ACTION_MOVE, where it asks the nested grid's parent not to intercept, so the grid
     * keeps the drag.
     */
    private fun getItemTouchListener(): RecyclerView.OnItemTouchListener {
        return object : RecyclerView.OnItemTouchListener {
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                val action = e.action
                action.apply {
                    when (this) {
                        MotionEvent.ACTION_MOVE -> // keep the parent from taking over the drag
                            rv.parent?.requestDisallowInterceptTouchEvent(true)
                        else ->
                            return false
                    }
                }
                // in general return false.
                return false
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        }
    }

    /**
     * The search is linear and stops at the first uuid whose compareTo returns 0. When no match is
     * found, nothing changes, but the whole list is still redrawn.
     */
    fun updateContent(match: Match, forecastList:List<Attempt>){
        for (x in 0 until mMatchList.size)
            if (match.uuid.compareTo(mMatchList[x].uuid) == 0) {
                mMatchList[x].attempts = forecastList
                break
            }
        notifyDataSetChanged()
    }

}
