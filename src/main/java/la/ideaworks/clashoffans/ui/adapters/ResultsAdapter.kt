/*
 * Supplies a RecyclerView with rows inflated from the result row layout and always reports 30
 * rows. Each holder finds its two team labels, score, points and icon views once, when it is
 * created, so later code can reach them without searching the view tree again.
 */
package la.ideaworks.clashoffans.ui.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import la.ideaworks.clashoffans.R

class ResultsAdapter : RecyclerView.Adapter<ResultsAdapter.ResultViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while
        // still applying the parent's layout params.
        return ResultViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.result_row_item, parent, false))
    }

    override fun getItemCount(): Int {
        return 30
    }

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {

    }

    class ResultViewHolder(view: View) : RecyclerView.ViewHolder(view){
        var teamA = view.findViewById<TextView>(R.id.textView_team_a)
        var teamB = view.findViewById<TextView>(R.id.textView_team_b)
        var score = view.findViewById<TextView>(R.id.textView_score)
        var points = view.findViewById<TextView>(R.id.textView_points)
        var icon = view.findViewById<ImageView>(R.id.imageView_icon)
    }
}
