// Stand-in for the analytics SDK's internal logger, which no registry here serves with these calls: it logs and keeps nothing.
package a.a;

import android.util.Log;

public class gd {

    public static void d(String tag, String message, Exception exception) {
        Log.d(tag, message, exception);
    }
}
