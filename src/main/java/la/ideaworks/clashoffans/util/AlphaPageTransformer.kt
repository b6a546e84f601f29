package la.ideaworks.clashoffans.util

import android.support.v4.view.ViewPager
import android.view.View

class AlphaPageTransformer(private val paddingLeft: Int) : ViewPager.PageTransformer {
    private val mMinAlpha: Float = 0.7f
    private var mOffset: Float = -1f

    /**
     * Alpha is 1 only where position equals mOffset. For example, padding 100 on a 400 px page
     * gives 0.25. Alpha never drops below 0.7.
     */
    override fun transformPage(page: View, position: Float) {
        mOffset = paddingLeft.toFloat() / page.measuredWidth

        Utility.printLongLog("Offset calculado: " + mOffset)
        Utility.printLongLog("Paddign left: " + paddingLeft)

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.alpha = mMinAlpha
        } else if (position <= 1) { // [-1,1]
            page.alpha = Math.max(mMinAlpha, 1 - Math.abs(position - mOffset))
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.alpha = mMinAlpha
        }
    }
}
