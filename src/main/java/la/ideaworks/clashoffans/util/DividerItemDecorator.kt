/*
 * Draws a divider under each RecyclerView item except the last. getItemOffsets reserves the
 * divider's intrinsic height at the bottom of each item, and onDraw paints the drawable into that
 * gap.
 */
package la.ideaworks.clashoffans.util

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.View

class DividerItemDecorator(divider: Drawable) : RecyclerView.ItemDecoration() {
    private var mDivider: Drawable = divider
    private val mBounds = Rect()

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Saving and restoring keeps the padding clip from affecting later drawing on the same
        // canvas.
        canvas.save()

        val left: Int
        val right: Int
        // With clipToPadding set, the divider spans only the padded width and is clipped to the
        // padded area; otherwise it spans the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop,
                    right, parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }

        // Skips the last child on screen, so five visible children get four dividers.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, mBounds)

            // Adding translationY keeps the divider attached to items while they animate. For
            // example, a bottom of 200 with a 2 px drawable gives bounds from 198 to 200.
            val bottom = mBounds.bottom + Math.round(child.translationY)
            val top = bottom - mDivider.intrinsicHeight

            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(canvas)
        }

        canvas.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The last adapter item gets no offset, so no gap is left below the list.
        if(position == state.itemCount - 1) {
            outRect.setEmpty()
        } else {
            outRect.set(0, 0, 0, mDivider.intrinsicHeight)
        }
    }
}
