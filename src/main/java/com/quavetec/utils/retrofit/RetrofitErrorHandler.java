package com.quavetec.utils.retrofit;

import android.content.Context;
import android.widget.Toast;

import com.quavetec.R;

/** Tells the user why a call came back with an error status. */
public class RetrofitErrorHandler {
    private final Context mContext;

    public RetrofitErrorHandler(Context context) {
        mContext = context;
    }

    public void responseOnError(int statusCode) {
        int message = statusCode == 401 ? R.string.unauthorized : R.string.unexpected_error;
        Toast.makeText(mContext, mContext.getResources().getString(message), Toast.LENGTH_SHORT).show();
    }
}
