/*
 * Fetches system report data for a JSON body that the caller builds, and returns the raw Retrofit
 * response to ProcessActivity. getAllSystemData checks connectivity, shows a new blocking
 * "Fetching data" dialog and starts a request carrying the stored auth token. Successful responses
 * reach ProcessActivity.getSystemDataResponse. Non-2xx codes go to RetrofitErrorHandler, and
 * transport failures show a generic error toast. ProcessActivity is also the target of the process
 * report handler, so one activity receives both kinds of report.
 */
package com.quavetec.service.webservicehandlers;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quavetec.R;
import com.quavetec.bean.systemreport.SystemReportBean;
import com.quavetec.controller.ProcessActivity;
import com.quavetec.preferences.AppPreferences;
import com.quavetec.utils.InternetConnection;
import com.quavetec.utils.Logger;
import com.quavetec.utils.retrofit.RetrofitErrorHandler;
import com.quavetec.utils.retrofit.ServiceGenerator;
import com.quavetec.utils.retrofit.UserConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSystemReportsApi {
    /**
     * Created fresh on each request rather than in the constructor, so it is null until the first
     * call.
     */
    private ProgressDialog progressDialog;
    private Context mContext;
    private ProcessActivity processActivity;
    private AppPreferences appPreferences;

    public GetSystemReportsApi(Context context, ProcessActivity processActivity) {
        mContext = context;
        this.processActivity=processActivity;
        // Preferences are held only so the auth token can be read for each request.
        appPreferences=new AppPreferences(mContext);
    }

    public void getAllSystemData(JsonObject jsonObject) {
        if (!InternetConnection.isInternetConnected(mContext)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } else {
            // Each call creates a new indeterminate, non-cancelable dialog and replaces the field,
            // so the callbacks dismiss whichever dialog was shown last.
            progressDialog = ProgressDialog.show(mContext, "",
                    "Fetching data.....", true,
                    false);
            UserConnection userConnection = ServiceGenerator.createService(UserConnection.class, "https://app-server.example:9001");
            // The token is fetched from preferences for every call, so a refreshed token is used
            // without rebuilding this handler.
            Call<SystemReportBean> getSystemReportsCall = userConnection.getAllSystemData(appPreferences.getAuthToken(),jsonObject);
            getSystemReportsCall.enqueue(new Callback<SystemReportBean>() {
                @Override
                public void onResponse(Call<SystemReportBean> call, Response<SystemReportBean> response) {
                    // The dialog closes before the status is checked, so it never stays open after
                    // any HTTP response.
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        Logger.LogError("SystemReportRespnse", response.body().toString());
                        // The full Response goes to the activity, which can read the body and any
                        // status details itself.
                        processActivity.getSystemDataResponse(response);
                    } else {
                        int statusCode = response.code();
                        Logger.LogError("status ", "Status is " + statusCode);
                        RetrofitErrorHandler errorHandler = new RetrofitErrorHandler(mContext);
                        // Only the status code is forwarded; the error body is not parsed.
                        errorHandler.responseOnError(statusCode);
                    }

                }

                @Override
                public void onFailure(Call<SystemReportBean> call, Throwable t) {
                    // On failure the dialog is dismissed, the cause is logged and a generic error
                    // toast is shown.
                    progressDialog.dismiss();
                    Log.e("onFailure", "onFailure");
                    Logger.LogError("failed to get syste data", t.getCause() + "");
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }
}
