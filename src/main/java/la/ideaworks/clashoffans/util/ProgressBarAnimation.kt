/*
 * Animates a ProgressBar from one progress value to another as a standard view Animation, so
 * duration and interpolator come from the usual Animation setters.
 */
package la.ideaworks.clashoffans.util

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar

class ProgressBarAnimation(
    val progressBar: ProgressBar,
    val progressFrom: Int,
    val progressTo: Int
) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        super.applyTransformation(interpolatedTime, t)
        // Going from 20 to 80 at time 0.33 gives 20 + 60 × 0.33 = 39.8, and toInt() stores 39.
        progressBar.progress =
                (progressFrom + (progressTo - progressFrom) * interpolatedTime).toInt()

    }

}
