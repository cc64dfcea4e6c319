/*
 * Sends a password-reset request for an email address and reports the outcome to the screen that
 * asked for it. The constructor builds one non-cancelable progress dialog, and every request on
 * this instance reuses it. requestPasswordCall checks connectivity first, then shows the dialog
 * and starts an asynchronous call. A successful HTTP response goes to
 * ForgotPasswordActivity.requestPassResponseHandler. A non-2xx status goes to
 * RetrofitErrorHandler, and a transport failure shows a generic error toast.
 */
package com.quavetec.service.webservicehandlers;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.quavetec.R;
import com.quavetec.bean.ForgotPassword;
import com.quavetec.controller.ForgotPasswordActivity;
import com.quavetec.utils.InternetConnection;
import com.quavetec.utils.Logger;
import com.quavetec.utils.retrofit.RetrofitErrorHandler;
import com.quavetec.utils.retrofit.ServiceGenerator;
import com.quavetec.utils.retrofit.UserConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordApi {
    private final Context mContext;
    ProgressDialog progressDialog;
    ForgotPasswordActivity forgotPasswordActivity;

    public ForgotPasswordApi(Context mContext, ForgotPasswordActivity forgotPasswordActivity) {
        this.mContext = mContext;
        // getProgressDialog reads mContext, so mContext must be assigned before this line, as it
        // is on the line above.
        progressDialog = getProgressDialog();
        this.forgotPasswordActivity = forgotPasswordActivity;
    }

    public void requestPasswordCall(String mEmail) {
        // Without a connection no dialog is shown and no request is made, so the caller sees only
        // the toast.
        if (!InternetConnection.isInternetConnected(mContext)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is shown before the call is enqueued, and both callbacks dismiss it.
            progressDialog.show();
            UserConnection userConnection = ServiceGenerator.createService(UserConnection.class, "https://app-server.example:9001");
            // The email goes into the request as given, with no trimming or validation here.
            Call<ForgotPassword> forgotPasswordCall = userConnection.requestPassword(mEmail);
            forgotPasswordCall.enqueue(new Callback<ForgotPassword>() {
                @Override
                public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {
                    progressDialog.dismiss();
                    // isSuccessful is true only for status codes 200 through 299, so a 404, for
                    // example, takes the else branch.
                    if (response.isSuccessful()) {
                        ForgotPassword forgotPasswordResponse = response.body();
                        Logger.LogError("LoginResponse", forgotPasswordResponse.toString());
                        forgotPasswordActivity.requestPassResponseHandler(forgotPasswordResponse);
                    } else {
                        int statusCode = response.code();
                        Logger.LogError("status ", "Status is " + statusCode);
                        RetrofitErrorHandler errorHandler = new RetrofitErrorHandler(mContext);
                        // Only the status code reaches the error handler, which chooses the
                        // user-facing reaction; the error body is never read.
                        errorHandler.responseOnError(statusCode);
                    }
                }

                @Override
                public void onFailure(Call<ForgotPassword> call, Throwable t) {
                    Logger.LogError("FailedSignUp", t.getCause() + "");
                    progressDialog.dismiss();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The dialog shows the loading text, and setCancelable(false) stops the back button from
     * closing it, so only the callbacks can dismiss it.
     */
    public ProgressDialog getProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        return progressDialog;
    }
}
