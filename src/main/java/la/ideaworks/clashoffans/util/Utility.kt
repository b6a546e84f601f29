/*
 * Static helpers: one splits long strings across several verbose log lines, one converts dp to
 * pixels, and a flag is shared through the companion object.
 */
package la.ideaworks.clashoffans.util

import android.content.Context
import android.util.DisplayMetrics
import android.util.Log

class Utility {
    companion object {

        /**
         * Global mutable state shared by every caller; nothing in this class reads or sets it.
         */
        var isSendingAnswer = false;
        private var TAG = this.javaClass.name


        fun printLongLog(logString: String) {
            var i = 0
            // Loops length/1000 + 1 times, so a 2500-character string is logged as characters
            // 0–1000, 1000–2000 and 2000–2500.
            while (i <= logString.length / 1000) {

                var end = (i + 1) * 1000
                end = if (end > logString.length) logString.length else end

                Log.v(TAG, logString.substring(i * 1000, end));
                i++;
            }
        }

        /**
         * Scales by densityDpi over the 160 dpi baseline, so at 480 dpi 10 dp becomes 30 px.
         */
        fun convertDpToPixel(dp: Float, context: Context): Float {
            return dp * (context.resources
                .displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        }

    }

}
