/*
 * Feeds leaderboard rows to a RecyclerView, inflating one row layout per holder and looking up the
 * row's views once, when the holder is built. Binding fills only the rank text. The row count is a
 * constant 30 and does not depend on the stored user list.
 */
package la.ideaworks.clashoffans.ui.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import de.hdodenhof.circleimageview.CircleImageView

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.UserStats

class LeaderBoardAdapter(userList: List<UserStats>) : RecyclerView.Adapter<LeaderBoardAdapter.UserViewHolder>() {

    private var mUserList: List<UserStats> = ArrayList()


    init {
        mUserList = userList
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.leader_board_row_item, parent, false)
        return UserViewHolder(view)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        // Ranks start at 4, so position 0 shows "4" and, with 30 rows, position 29 shows "33".
        holder.rowNumber.text = (position + 4).toString()

    }

    override fun getItemCount(): Int {
        return 30
    }

    /**
     * Each field holds a view found once by id in the inflated row, so binding can set it without
     * searching the layout again.
     */
    class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var indicativeIcon = view.findViewById<ImageView>(R.id.imageView_indicative)
        var rowNumber = view.findViewById<TextView>(R.id.textView_row_number)
        var userAvatar = view.findViewById<CircleImageView>(R.id.imageView_user_avatar)
        var userFlag = view.findViewById<CircleImageView>(R.id.imageView_user_flag)
        var userName = view.findViewById<TextView>(R.id.textView_name)
        var userLastName = view.findViewById<TextView>(R.id.textView_last_name)
        var userPoints = view.findViewById<TextView>(R.id.textView_points)



    }
}
