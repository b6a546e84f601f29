package la.ideaworks.clashoffans.util

/**
 * One child view of a page (by id) and how fast it moves, relative to the page, while the page
 * enters (from the right) and while it exits (to the left).
 */
class ParallaxTransformInformation(val viewResId: Int, val parallaxEnterEffect: Float, val parallaxExitEffect: Float)
