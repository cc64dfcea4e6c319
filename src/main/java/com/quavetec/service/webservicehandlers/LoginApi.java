/*
 * Sends an email and password login request and passes the server's reply to LoginActivity. As in
 * the password-reset handler, one non-cancelable progress dialog is built in the constructor and
 * reused for every loginCall. loginCall checks connectivity, shows that dialog and starts an
 * asynchronous call. Successful responses go to LoginActivity.saveLoginResponse. Non-2xx statuses
 * go to RetrofitErrorHandler, and transport failures show a generic error toast.
 */
package com.quavetec.service.webservicehandlers;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.quavetec.R;
import com.quavetec.bean.login.LoginResponse;
import com.quavetec.controller.LoginActivity;
import com.quavetec.utils.InternetConnection;
import com.quavetec.utils.Logger;
import com.quavetec.utils.jsoncreate.LoginJson;
import com.quavetec.utils.retrofit.RetrofitErrorHandler;
import com.quavetec.utils.retrofit.ServiceGenerator;
import com.quavetec.utils.retrofit.UserConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginApi {
    private final Context mContext;
    ProgressDialog progressDialog;
    LoginActivity loginActivity;

    public LoginApi(Context mContext, LoginActivity loginActivity) {
        this.mContext = mContext;
        // mContext is set on the line above, so getProgressDialog can use it to build the dialog
        // and load its message.
        progressDialog = getProgressDialog();
        this.loginActivity = loginActivity;
    }

    public void loginCall(String mEmail, String mPassword) {
        if (!InternetConnection.isInternetConnected(mContext)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is the one from the constructor, so a second loginCall made before the
            // first returns shows the same dialog, and the first callback to finish dismisses it.
            progressDialog.show();
            UserConnection userConnection = ServiceGenerator.createService(UserConnection.class, "https://app-server.example:9001");
            // No auth token is sent here, unlike the report calls; LoginJson builds the body from
            // the two strings.
            Call<LoginResponse> loginCall = userConnection.requestLogin(LoginJson.getFormattedLoginData(mEmail, mPassword));
            loginCall.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        Logger.LogError("LoginResponse", response.body().toString());
                        // The whole Response is handed to the activity, so it can read the body
                        // and any headers.
                        loginActivity.saveLoginResponse(response);
                    } else {
                        int statusCode = response.code();
                        Logger.LogError("status ", "Status is " + statusCode);
                        RetrofitErrorHandler errorHandler = new RetrofitErrorHandler(mContext);
                        errorHandler.responseOnError(statusCode);
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    // Unlike the other handlers, this one logs the throwable's message rather than
                    // its cause.
                    Logger.LogError("FailedSignUp", t.getMessage() + "");
                    progressDialog.dismiss();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * setCancelable(false) means the back button cannot close the dialog, so only the callbacks
     * dismiss it.
     */
    public ProgressDialog getProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        return progressDialog;
    }
}
