/*
 * Callbacks that DragController sends during a drag. The move and drop coordinates are the drag
 * view's translation, not the raw touch point.
 */
package com.cyravel.launcher.drag;

import com.cyravel.launcher.model.ItemInfo;

public interface DragListener {
    /**正在移动回调。 */
    void onDragMove(float touchX, float touchY, ItemInfo info);
    /** 拖动开始回调。*/
    void onDragStart(DragMode mode,float rectX, float rectY,ItemInfo info);
    /**拖放完成回调。*/
    void onDragDrop(float touchX, float touchY,ItemInfo info);
    /*拖动取消*/
    void onDragCancel();
}
