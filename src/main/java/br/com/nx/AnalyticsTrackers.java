package br.com.nx;

import android.content.Context;

/**
 * Holder of the app's analytics trackers. No analytics service is linked, so it only keeps the
 * application context it is given and sends nothing.
 */
public final class AnalyticsTrackers {

    private static AnalyticsTrackers sInstance;

    private final Context mContext;

    private AnalyticsTrackers(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context) {
        sInstance = new AnalyticsTrackers(context);
    }
}
