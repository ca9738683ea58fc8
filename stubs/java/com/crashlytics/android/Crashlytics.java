// Stand-in for Crashlytics, the crash-report service, which no registry serves: it sends nothing.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "exception", throwable);
    }
}
