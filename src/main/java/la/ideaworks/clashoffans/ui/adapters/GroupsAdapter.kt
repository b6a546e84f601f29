/*
 * Supplies rows for a list of groups to an adapter-backed widget, showing each group's name and
 * reusing recycled views through a holder kept in the view's tag. The collapsed view and the
 * drop-down view follow the same steps but inflate different row layouts. Both read from the list
 * passed in at construction.
 */
package la.ideaworks.clashoffans.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Group

class GroupsAdapter constructor(context: Context, groupList: List<Group>) : BaseAdapter() {
    val mInflater: LayoutInflater = LayoutInflater.from(context)
    val mGroupList: List<Group> = groupList

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val holder: GroupRowHolder
        var view = convertView
        // A recycled view already carries its holder in its tag, so inflation and the view lookup
        // run only when no view is passed in. In either case the holder is then re-bound to the
        // group at this position.
        if (view == null){
            view = mInflater.inflate(R.layout.group_item_row, parent, false)
            holder = GroupRowHolder(view)
            view?.tag = holder
        }else{
            holder = view.tag as GroupRowHolder
        }
        holder.label.text = mGroupList[position].name
        holder.group = mGroupList[position]
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: GroupRowHolder
        var view = convertView
        if (view == null){
            // The drop-down rows use a second layout, so its holder lookup relies on that layout
            // also having the group-name TextView id.
            view = mInflater.inflate(R.layout.group_item_row_b, parent, false)
            holder = GroupRowHolder(view)
            view?.tag = holder
        }else{
            holder = view.tag as GroupRowHolder
        }
        holder.label.text = mGroupList[position].name
        holder.group = mGroupList[position]
        return view!!
    }

    override fun getItem(position: Int): Any {
        return mGroupList[position]
    }

    override fun getCount(): Int {
        return mGroupList.size
    }

    /**
     * Ids are just positions, so position 2 reports id 2.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class GroupRowHolder(row: View?) {
        val label: TextView = row?.findViewById<TextView>(R.id.textView_group_name) as TextView
        var group: Group = Group()
    }
}
