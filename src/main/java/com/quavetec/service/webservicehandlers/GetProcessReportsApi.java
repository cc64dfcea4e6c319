/*
 * Fetches process report data for a JSON body that the caller supplies, and hands the Retrofit
 * response to ProcessActivity. Each getAllProcessData call checks connectivity, shows a new
 * blocking dialog and starts an authenticated request. That request sends the stored auth token
 * together with the body. Successful responses go to ProcessActivity.getProcessDataResponse, and
 * RetrofitErrorHandler maps non-2xx codes. A transport failure ends with a generic error toast.
 */
package com.quavetec.service.webservicehandlers;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quavetec.R;
import com.quavetec.bean.processreport.ProcessReportBean;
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

public class GetProcessReportsApi {
    /**
     * Stays null until getAllProcessData runs, because the constructor creates no dialog, unlike
     * the login and password handlers.
     */
    private ProgressDialog progressDialog;
    private Context mContext;
    private ProcessActivity processActivity;
    private AppPreferences appPreferences;

    public GetProcessReportsApi(Context context, ProcessActivity processActivity) {
        mContext = context;
        this.processActivity=processActivity;
        // The preferences object is kept only to read the auth token when a request is built.
        appPreferences=new AppPreferences(mContext);

    }

    public void getAllProcessData(JsonObject jsonObject) {
        if (!InternetConnection.isInternetConnected(mContext)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } else {
            // Each call creates a new indeterminate, non-cancelable dialog and replaces the field,
            // so the callbacks dismiss whichever dialog was shown last.
            progressDialog = ProgressDialog.show(mContext, "",
                    "Fetching data.....", true,
                    false);
            UserConnection userConnection = ServiceGenerator.createService(UserConnection.class, "https://app-server.example:9001");
            // The token is read when the call is made, not when the object is built, so a token
            // saved after construction is still sent.
            Call<ProcessReportBean> getProcessCall = userConnection.getAllProcessData(appPreferences.getAuthToken(),jsonObject);
            getProcessCall.enqueue(new Callback<ProcessReportBean>() {
                @Override
                public void onResponse(Call<ProcessReportBean> call, Response<ProcessReportBean> response) {
                    // Dismissing before the branch closes the dialog for both 2xx and error
                    // statuses.
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        Logger.LogError("ProcessReportRespnse", response.body().toString());
                        // The whole Response is passed on, not just the body, so the activity can
                        // inspect the body and any response metadata itself.
                        processActivity.getProcessDataResponse(response);
                    } else {
                        int statusCode = response.code();
                        Logger.LogError("status ", "Status is " + statusCode);
                        RetrofitErrorHandler errorHandler = new RetrofitErrorHandler(mContext);
                        // The error handler gets only the numeric status; the error body is left
                        // unread.
                        errorHandler.responseOnError(statusCode);
                    }

                }

                @Override
                public void onFailure(Call<ProcessReportBean> call, Throwable t) {
                    // On failure the dialog is dismissed, the cause is logged and a generic error
                    // toast is shown.
                    progressDialog.dismiss();
                    Log.e("onFailure", "onFailure");
                    // getCause may be null, and appending an empty string turns it into the text
                    // "null" instead of failing.
                    Logger.LogError("FailedTosendtoken", t.getCause() + "");
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }
}
