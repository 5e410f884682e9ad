/*
 * Frame layout that holds the floating drag image and hands its touch events to a DragController.
 * showDragView adds a plain View with the bitmap as its background and places it by translation.
 * setDragOffset moves that view and removeDragView detaches it. setDragController must be called
 * before touches reach the layer, because both touch overrides call the controller directly.
 */
package com.cyravel.launcher.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 拖动操作的布局层。
 */
public class DragLayer extends FrameLayout {

    private Context context;
    /**
     * The floating image while a drag is shown, and null otherwise, so setDragOffset and
     * removeDragView do nothing between drags.
     */
    private View dragView;
    private DragController dragController;

    public DragLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public DragLayer(Context context) {
        super(context);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public void removeDragView() {
        if (dragView != null) {
            removeView(dragView);
            dragView = null;
        }
    }

    public void showDragView(Bitmap bitmap, int[] location) {
        dragView = new View(context);
        // The view is shown at 70% of the bitmap size. Example: a 100x80 bitmap gives a 70x56
        // view, with the casts dropping any fractions.
        dragView.setLayoutParams(new ViewGroup.LayoutParams((int) (bitmap.getWidth() * 0.7f),
                (int) (bitmap.getHeight() * 0.7f)));
        dragView.setTranslationX(location[0]);
        dragView.setTranslationY(location[1]);
        // setBackground exists only from API 16. Older releases use setBackgroundDrawable, which
        // does the same thing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            dragView.setBackground(new BitmapDrawable(getResources(), bitmap));
        } else {
            dragView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
        addView(dragView);
    }
    /** 获取当前正在拖动View所在矩形 */
    public void getDragViewRect(Rect rect){
    	// Fills rect with the drag view's visible bounds in screen coordinates. It needs a drag
    	// view to be showing.
    	dragView.getGlobalVisibleRect(rect);
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true while a drag is active, which takes the gesture away from the child views
        // and sends it to onTouchEvent.
        return dragController.shouldIntercept(ev);

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return dragController.handleTouch(event);
    }

    public void setDragOffset(float x, float y) {
        if (dragView != null) {
            dragView.setTranslationX(x);
            dragView.setTranslationY(y);
        }
    }

}
