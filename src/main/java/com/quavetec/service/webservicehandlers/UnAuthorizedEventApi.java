package com.quavetec.service.webservicehandlers;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quavetec.R;
import com.quavetec.preferences.AppPreferences;
import com.quavetec.utils.InternetConnection;
import com.quavetec.utils.retrofit.ServiceGenerator;
import com.quavetec.utils.retrofit.UserConnection;

/**
 * Reports an unauthorized event (an alarm that matched) to the server with the stored auth token. No dialog and no failure toast are
 * shown; only the no-internet toast and the HTTP error handling reach the user.
 */
public class UnAuthorizedEventApi {
    private Context mContext;
    private AppPreferences appPreferences;

    public UnAuthorizedEventApi(Context context) {
        mContext = context;
        appPreferences=new AppPreferences(mContext);
    }

    public void unauthorizedApiCall(JsonObject jsonObject) {
        if (!InternetConnection.isInternetConnected(mContext)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } else {
            UserConnection userConnection = ServiceGenerator.createService(UserConnection.class, "https://app-server.example:9001");
            userConnection.sendUnauthorizedEvent(appPreferences.getAuthToken(), jsonObject)
                    .enqueue(new JsonObjectCallback(mContext, "UnauthorizedEvent"));
        }
    }
}
