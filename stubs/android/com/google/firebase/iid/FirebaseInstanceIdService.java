// Stand-in for Firebase Instance ID's FirebaseInstanceIdService
// (com.google.firebase.iid.FirebaseInstanceIdService).
// Not the real library: the token never changes, so nothing calls onTokenRefresh.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
