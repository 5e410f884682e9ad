/*
 * Tracks one drag gesture at a time. startDrag records the starting translation and shows a bitmap
 * copy through the DragLayer, and the layer then forwards touch events to shouldIntercept and
 * handleTouch. Each move adds the finger's delta to the offset, moves the drag view and notifies
 * every registered DragListener. A release first sends onDragDrop and then runs the cancel path,
 * which removes the view, sends onDragCancel and clears the state. Interception stays on for as
 * long as a drag is active, so the layer keeps the whole gesture.
 */
package com.cyravel.launcher.drag;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.cyravel.launcher.activity.Launcher;
import com.cyravel.launcher.model.ItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 拖动控制。
 */
public class DragController {
    /**
     * Last touch position seen. The pair 0,0 also means there is no baseline yet, so the first
     * move only records a point and does not shift the view.
     */
    private float lastX = 0;
    private float lastY = 0;
    private List<DragListener> listeners = new ArrayList<DragListener>();
    private DragLayer dragLayer;
    private boolean dragging;
    private DragMode mode;
    private ItemInfo dragInfo;
    /**
     * Current translation of the drag view. It starts at the location given to startDrag and grows
     * by each move delta.
     */
    private float offsetX;
    private float offsetY;

    public DragController(Launcher activity) {
        dragLayer = activity.getDragLayer();
    }


    public void startDrag(Bitmap bitmap, DragMode mode, ItemInfo info, int[] location) {
        dragging = true;
        this.mode = mode;
        // The baseline is reset so the first MOVE of a new drag cannot jump by its distance from
        // the previous gesture's last point.
        lastX = 0;
        lastY = 0;
        offsetX = location[0];
        offsetY = location[1];
        dragLayer.showDragView(bitmap, location);
        dragInfo = info;
        for (DragListener listener : listeners) {
            // Listeners receive the start location that the drag view was placed at, not a touch
            // point.
            listener.onDragStart(mode, location[0], location[1], info);
        }
    }

    public void addListener(DragListener listener) {
        listeners.add(listener);
    }

    public boolean shouldIntercept(MotionEvent ev) {
        // The event that is intercepted reaches no onTouchEvent, so a release is handled here.
        if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            return handleTouch(ev);
        }
        return dragging;
    }

    public boolean handleTouch(MotionEvent event) {
        if (!dragging) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: startDrag at x=100, then a first move at x=50 only sets the baseline. A
                // next move at x=60 adds 10, so the offset becomes 110.
                if(lastX == 0 && lastY == 0){
                    lastX = x;
                    lastY = y;
                }else {
                    offsetX += (x - lastX);
                    offsetY += (y - lastY);
                    lastX = x;
                    lastY = y;
                    dragLayer.setDragOffset(offsetX, offsetY);
                    for (DragListener listener : listeners) {
                        listener.onDragMove(offsetX, offsetY, dragInfo);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //拖动完成。
                // With no baseline yet (no MOVE came), the drag view has not moved.
                if (lastX != 0 || lastY != 0) {
                    offsetX += (x - lastX);
                    offsetY += (y - lastY);
                }
                for (DragListener listener : listeners) {
                    listener.onDragDrop(offsetX, offsetY, dragInfo);
                }
                // 松手后继续执行取消分支，清理拖动状态。
            case MotionEvent.ACTION_CANCEL:
                dragLayer.removeDragView();
                for (DragListener listener : listeners) {
                    listener.onDragCancel();
                }
                // The baseline is reset so the next drag does not measure its first delta from
                // this gesture's last point.
                dragging = false;
                lastX = 0;
                lastY = 0;
                break;
            default:
                break;
        }
        // While a drag is active, every event is consumed, including DOWN and actions the switch
        // ignores.
        return true;

    }


}
