// Stand-in for the analytics SDK's session agent, which no registry here serves with these calls: it logs each call and keeps nothing.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class AnalyticsAgent {

    public static void init(Context context) {
        Log.i("AnalyticsAgent", "init " + context.getClass().getName());
    }

    public static void onResume(Context context) {
        Log.i("AnalyticsAgent", "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i("AnalyticsAgent", "onPause " + context.getClass().getName());
    }
}
