package com.quavetec.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.quavetec.R;
import com.quavetec.preferences.AppPreferences;

/**
 * Gets a device token for push messages, stores it, records whether that worked, and broadcasts
 * REGISTRATION_COMPLETE.
 */
public class RegistrationIntentService extends IntentService {
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppPreferences appPreferences = new AppPreferences(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i(TAG, "GCM Registration Token: " + token);
            appPreferences.setGCMDeviceToken(token);
            appPreferences.setIsGCMTokenSentToServer(true);
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            appPreferences.setIsGCMTokenSentToServer(false);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(REGISTRATION_COMPLETE));
    }
}
