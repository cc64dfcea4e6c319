package com.quavetec.utils;

import java.util.Locale;

public class Utilities {
    /** A duration in seconds as hours, minutes and seconds: 3725 gives "1h 2m 5s". */
    public static String getFormattedTime(float seconds) {
        long totalSeconds = (long) seconds;
        return String.format(Locale.US, "%dh %dm %ds", totalSeconds / 3600, totalSeconds % 3600 / 60, totalSeconds % 60);
    }
}
