package la.ideaworks.clashoffans.util

import android.support.v4.view.ViewPager
import android.view.View

/**
 * Moves each registered child view of a page by its own factor while pages scroll, so they drift
 * against the page. A factor of 1 keeps the view in place on screen.
 */
class ParallaxPageTransformer : ViewPager.PageTransformer {
    private val mViewsToParallax = ArrayList<ParallaxTransformInformation>()

    fun addViewToParallax(viewInfo: ParallaxTransformInformation): ParallaxPageTransformer {
        mViewsToParallax.add(viewInfo)
        return this
    }

    override fun transformPage(page: View, position: Float) {
        if (position <= -1 || position >= 1) return
        val pageWidth = page.width
        for (info in mViewsToParallax) {
            val view = page.findViewById<View>(info.viewResId) ?: continue
            // position is in (-1, 0] while the page exits and in (0, 1) while it enters.
            val effect = if (position < 0) info.parallaxExitEffect else info.parallaxEnterEffect
            view.translationX = -position * pageWidth / effect
        }
    }
}
