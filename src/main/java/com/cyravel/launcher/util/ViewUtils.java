/*
 * Helpers for measuring views and the screen: dp to pixel conversion, unique view ids, status bar
 * height, screen size, and rectangle changes that shrink a rect about its center or shift it above
 * the status bar.
 */
package com.cyravel.launcher.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 视图的帮助类。
 */
public class ViewUtils {

    public static float dpToPx(Context context, float dp) {
        // Scales by the display density. Example: 10dp at density 2.0 gives 20px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**产生动态id
     */
    public static int generateViewId(){
        int id = View.NO_ID;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            // View.generateViewId exists only from API 17. Older releases use nextId, whose
            // counter is separate from the platform's.
            id = View.generateViewId();
        }else{
            id = nextId();
        }
        return id;
    }

    /**
     * 获取状态栏的高度。
     */
    public static int getStatusBarHeight(Context context) {
        Resources r = context.getResources();
        int height;
        // Looks up the system's status_bar_height dimension. A result of 0 means it was not found.
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        if (id != 0) {
            height = r.getDimensionPixelSize(id);
        } else {
            // Falls back to 25dp, rounded to the nearest pixel. Example: density 3.0 gives 75.5,
            // which the cast truncates to 75.
            height = (int) (25 * r.getDisplayMetrics().density + 0.5f);
        }
        return height;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void shrinkRect(Rect rect, float rate) {
        // Keeps a rate-sized box with the same center. Example: a width of 100 and rate 0.8 remove
        // 10 from each side, leaving 80.
        int shrinkWidth = (int) (rect.width() * (1 - rate) / 2);
        int shrinkHeight = (int) (rect.height() * (1 - rate) / 2);
        rect.set(rect.left + shrinkWidth,
                rect.top + shrinkHeight,
                rect.right - shrinkWidth,
                rect.bottom - shrinkHeight);
    }

    public static void getVisibleRectBelowStatusBar(View view, Rect rect) {
        view.getGlobalVisibleRect(rect);
        int statusBarHeight = ViewUtils.getStatusBarHeight(view.getContext());
        // Moves top and bottom up by the status bar height. Example: top 300 with a 24px bar
        // becomes 276.
        rect.set(rect.left, rect.top - statusBarHeight, rect.right, rect.bottom - statusBarHeight);
    }

    /**
     * 生成id
     */
    private static final AtomicInteger idGenerator = new AtomicInteger(1);

    private static int nextId() {
        for (;;) {
            int result = idGenerator.get();
            int newValue = result + 1;
            // Keeps ids in the range 1 to 0x00FFFFFF, below the range that aapt uses for resource
            // ids.
            if (newValue > 0x00FFFFFF) {
                newValue = 1; // Roll over to 1, not 0.
            }
            // If another thread has changed the counter, compare-and-set fails and the loop reads
            // it again, so each caller gets a distinct id.
            if (idGenerator.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
