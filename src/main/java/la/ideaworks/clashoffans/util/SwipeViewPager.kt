/*
 * A ViewPager whose swiping can be switched off at runtime. While disabled it neither intercepts
 * nor handles touch events, so child views still receive touches but page drags do nothing.
 */
package la.ideaworks.clashoffans.util

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class SwipeViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    ViewPager(context, attrs) {

    /**
     * Starts as false, so the pager swipes normally until disableScroll(true) is called.
     */
    private var mDisable = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (mDisable) false else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (mDisable) false else super.onTouchEvent(ev)
    }

    fun disableScroll(disable: Boolean) {
        mDisable = disable
    }
}
