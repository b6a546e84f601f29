/*
 * When the Firebase instance ID token is refreshed, it reads the new token and only logs that one
 * arrived, without logging its value.
 */
package la.ideaworks.clashoffans.util

import android.util.Log
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class FirebaseIDService : FirebaseInstanceIdService() {
    private val TAG = "FirebaseIDService"

    override fun onTokenRefresh() {
        super.onTokenRefresh()
        val refreshedToken = FirebaseInstanceId.getInstance().token
        if (refreshedToken != null) {
            Log.d(TAG, "Refreshed token received")
        }
    }
}
