/*
 * Stand-in for the Crashlytics crash report service, which no registry serves and which reports
 * to the maker's account: an exception is written to the log instead.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "Logged exception", throwable);
    }
}
