/*
 * Says whether a drag moves its item to the target or places a copy there.
 */
package com.cyravel.launcher.drag;

public enum DragMode {
    /**将拖动的对象转移到目标区域。*/
    MOVE,
    /**拷贝拖动的对象到目标区域。*/
    COPY,
}
