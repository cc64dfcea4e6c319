package com.quavetec.utils;

import android.util.Log;

public class Logger {
    public static void LogError(String tag, String message) {
        Log.e(tag, message);
    }
}
