/*
 * Lists a match's forecasts (Attempt objects) as score rows and ends with one extra row for adding
 * a forecast. A click on that row passes the match and this adapter to an OnForecastListener,
 * which is the context cast at construction. updateAdapterContent appends a new Attempt built from
 * two score strings, refreshes the list, and pushes the new list to MatchToPlayAdapter for the
 * same match.
 */
package la.ideaworks.clashoffans.ui.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Attempt
import la.ideaworks.clashoffans.model.Match
import la.ideaworks.clashoffans.model.Point

class ForecastsAdapter(context: Context,
                       match: Match,
                       forecastList: List<Attempt>,
                       adapter: MatchToPlayAdapter)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This list is replaced, never mutated, by updateAdapterContent.
     */
    private var mForecastList: List<Attempt> = ArrayList()
    private var mMatch: Match
    private var mContext: Context //esto lo uso para el adapter
    private var mForecastListener: OnForecastListener
    private var mMatchToPlayAdapter: MatchToPlayAdapter //debo actualizar la información en el adapter

    init {
        mContext = context
        mMatch = match
        mMatchToPlayAdapter = adapter
        mForecastList = forecastList
        // The context must implement OnForecastListener, or this cast throws ClassCastException
        // when the adapter is built.
        mForecastListener = context as OnForecastListener
    }

    /**
     * The add row always sits at the last position. With 3 forecasts, positions 0 to 2 are type 0
     * and position 3 is type 1; with an empty list, the only position, 0, is type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if(mForecastList.isEmpty() || position == mForecastList.size) {
            1
        }
        else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        // Any non-zero type gets the add-row layout.
        if(viewType != 0) {
            val itemView = LayoutInflater.from(mContext).inflate(R.layout.add_forecast_item, parent, false)
            holder = AddForecastViewHolder(itemView)
        }
        else {
            val itemView = LayoutInflater.from(mContext).inflate(R.layout.forecast_item, parent, false)
            holder = ForecastViewHolder(itemView)
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when(holder.itemViewType) {
            0 -> {
                val holder = (holder as ForecastViewHolder)
                val forecast = mForecastList[position]
                holder.scoreA.text = forecast.scoreTeam1.toString()
                holder.scoreB.text = forecast.scoreTeam2.toString()
            }
            1 -> {
                // The add-row holder is created without its references, so each bind fills them
                // in. Its click listener reads them only when clicked.
                val holder = (holder as AddForecastViewHolder)
                holder.adapter = this
                holder.match = mMatch
                holder.context = mContext
                holder.listener = mForecastListener
            }
        }
    }

    /**
     * Both strings are parsed with toInt, so empty or non-numeric input throws
     * NumberFormatException. The current entries are copied into a new list, so the list given to
     * the constructor is left unchanged.
     */
    fun updateAdapterContent(scoreA: String, scoreB: String) {
        val newForecast = Attempt()
        // The new forecast starts with an empty Point.
        newForecast.points = Point()
        newForecast.scoreTeam1 = scoreA.toInt()
        newForecast.scoreTeam2 = scoreB.toInt()
        val updatedForecastList: ArrayList<Attempt> = ArrayList()

        for(forecast in mForecastList) {
            updatedForecastList.add(forecast)
        }

        updatedForecastList.add(newForecast)
        mForecastList = updatedForecastList
        // A full refresh also moves the add row down by one position.
        this.notifyDataSetChanged()
        // MatchToPlayAdapter receives the same list this adapter now shows.
        mMatchToPlayAdapter.updateContent(mMatch, mForecastList)
    }

    override fun getItemCount(): Int {
        return mForecastList.size + 1 //el + 1 es un botón para agregar forecasts
    }

    /**
     * The views are looked up once, when the holder is created. The assertions throw if
     * forecast_item lacks these ids.
     */
    class ForecastViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var container: FrameLayout = view.findViewById<FrameLayout>(R.id.container)!!
        var scoreA: TextView = view.findViewById<TextView>(R.id.textView_score_a)!!
        var scoreB: TextView = view.findViewById<TextView>(R.id.textView_score_b)!!
    }

    /**
     * match, context, listener and adapter stay null until onBindViewHolder sets them.
     */
    class AddForecastViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var container: FrameLayout = view.findViewById<FrameLayout>(R.id.frameLayout_add_forecast)!!
        var match: Match? = null
        var context: Context? = null
        var listener: OnForecastListener? = null
        var adapter: ForecastsAdapter? = null

        init {
            // The listener is registered once per holder. Its assertions need the bind step to
            // have filled the fields before a click.
            container.setOnClickListener {
                listener!!.onForecast(match!!, adapter!!)
            }
        }
    }

    //métodos para comunicar el evento
    interface OnForecastListener {
        /**
         * The implementer receives this adapter along with the match, so it can later call
         * updateAdapterContent on it.
         */
        fun onForecast(match: Match, adapter: ForecastsAdapter)
    }

}
