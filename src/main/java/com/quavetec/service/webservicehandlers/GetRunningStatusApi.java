/*
 * Asks the server for the running status and stores it in app preferences as a boolean, with no
 * dialog and no caller callback. getRunningStatusCall checks connectivity, then starts a request
 * authorised by the stored auth token. The stored flag changes only when a successful HTTP
 * response has an error field equal to the string "false". Non-2xx codes go to
 * RetrofitErrorHandler, and a transport failure is only logged.
 */
package com.quavetec.service.webservicehandlers;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.quavetec.R;
import com.quavetec.bean.runnungstatus.RunningStatusResponse;
import com.quavetec.preferences.AppPreferences;
import com.quavetec.utils.InternetConnection;
import com.quavetec.utils.Logger;
import com.quavetec.utils.retrofit.RetrofitErrorHandler;
import com.quavetec.utils.retrofit.ServiceGenerator;
import com.quavetec.utils.retrofit.UserConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetRunningStatusApi {
    private Context mContext;
    /**
     * One preferences object serves two roles: it supplies the auth token and receives the running
     * flag.
     */
    private AppPreferences appPreferences;

    public GetRunningStatusApi(Context context) {
        mContext = context;
        appPreferences=new AppPreferences(mContext);
    }


    public void getRunningStatusCall() {
        if (!InternetConnection.isInternetConnected(mContext)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } else {

                UserConnection userConnection = ServiceGenerator.createService(UserConnection.class, "https://app-server.example:9001");
                // The token is read at call time, so this call uses whatever token was saved most
                // recently.
                Call<RunningStatusResponse> getRunningStatusCall = userConnection.getRunningStatus(appPreferences.getAuthToken());
                getRunningStatusCall.enqueue(new Callback<RunningStatusResponse>() {
                    @Override
                    public void onResponse(Call<RunningStatusResponse> call, Response<RunningStatusResponse> response) {

                        if (response.isSuccessful()) {
                            RunningStatusResponse runningResp = response.body();
                            // equals is case-sensitive, so "False" leaves the preference
                            // unchanged, and so does an error value of "true", with no message to
                            // the user.
                            if (runningResp.getError().equals("false")) {
                                String runningStatus=runningResp.getResponse().getRunningStatus();
                                // Boolean.valueOf returns true only for "true" in any letter case,
                                // so "TRUE" stores true, while "1", "yes" or null store false.
                                appPreferences.setEnabled(Boolean.valueOf(runningStatus));
                                Log.e("Running status1111",runningStatus+"");

                                Logger.LogError("RunnngStatusResponse**", response.toString());


                            }

                        } else {
                            int statusCode = response.code();
                            Logger.LogError("status ", "Status is " + statusCode);
                            RetrofitErrorHandler errorHandler=new RetrofitErrorHandler(mContext);
                            errorHandler.responseOnError(statusCode);

                        }

                    }

                    @Override
                    public void onFailure(Call<RunningStatusResponse> call, Throwable t) {
                        Log.e("onFailure", "onFailure");
                        // No toast is shown here, so a failed check is silent and the flag stored
                        // earlier stays as it was.
                        Logger.LogError("RunnngStatus failed", t.getCause() + "");
                    }
                });


        }
    }


}
