/*
 * Handles incoming FCM messages by storing their "kind", "match" and, for match_finished,
 * "attempt" values in prefs. If the user has a session, it then opens HomeActivity.
 */
package la.ideaworks.clashoffans.util

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import la.ideaworks.clashoffans.ui.activities.HomeActivity

class NotificationService : FirebaseMessagingService() {
    private val TAG = "FCM Service"

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)

        if(remoteMessage != null) {
            // A missing key gives the string "null", because toString is called on a null value.
            prefs.notificationType = remoteMessage.data["kind"].toString()
            prefs.notificationMatch = remoteMessage.data["match"].toString()

            if (remoteMessage.data["kind"].toString() == "match_finished") { prefs.notificationAttempts = remoteMessage.data["attempt"].toString() }

            if (prefs.sessionToken != "") {
                val intent = HomeActivity.getIntent(applicationContext)
                // NEW_TASK is required because the activity is started from a service context
                // rather than from an activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
    }
}
