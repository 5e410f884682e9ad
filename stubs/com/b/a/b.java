// Stand-in for the analytics SDK's crash reporter, which no registry here serves with these calls: it logs each call and keeps nothing.
package com.b.a;

import android.content.Context;
import android.util.Log;

public class b {

    /** Whether the SDK catches uncaught exceptions itself. */
    public static void a(boolean catchUncaughtExceptions) {
        Log.i("b", "catch uncaught exceptions: " + catchUncaughtExceptions);
    }

    /** Reports an error. */
    public static void a(Context context, Throwable error) {
        Log.e("b", "error report from " + context.getPackageName(), error);
    }

    /** Called before the process is killed. */
    public static void d(Context context) {
        Log.i("b", "process of " + context.getPackageName() + " ends");
    }
}
