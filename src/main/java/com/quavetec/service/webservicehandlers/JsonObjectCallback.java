package com.quavetec.service.webservicehandlers;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.quavetec.utils.Logger;
import com.quavetec.utils.retrofit.RetrofitErrorHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer to a call whose reply the app only logs: non-2xx codes go to RetrofitErrorHandler,
 * and a failure is logged.
 */
class JsonObjectCallback implements Callback<JsonObject> {
    private final Context mContext;
    private final String tag;

    JsonObjectCallback(Context context, String tag) {
        mContext = context;
        this.tag = tag;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            Logger.LogError(tag + "Response", response.body() + "");
        } else {
            int statusCode = response.code();
            Logger.LogError("status ", "Status is " + statusCode);
            RetrofitErrorHandler errorHandler = new RetrofitErrorHandler(mContext);
            errorHandler.responseOnError(statusCode);
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Log.e("onFailure", "onFailure");
        Logger.LogError(tag + " failed", t.getCause() + "");
    }
}
