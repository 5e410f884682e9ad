/*
 * Base view for a grid item: it holds the ItemInfo, shrinks to 0.7 scale while pressed and starts
 * a drag on long press. The drag itself happens elsewhere. startDrag only snapshots the view and
 * posts a notify_view_start_drag event carrying the shadow, the mode, the ItemInfo and the start
 * point.
 */
package com.cyravel.launcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cyravel.launcher.event.Event;
import com.cyravel.launcher.event.EventBus;
import com.cyravel.launcher.drag.DragMode;
import com.cyravel.launcher.model.ItemInfo;
import com.cyravel.launcher.model.ItemType;
import com.cyravel.launcher.util.BitmapUtils;
import com.cyravel.launcher.util.ViewUtils;

public class ItemView extends FrameLayout {

	protected ItemInfo itemInfo;
	private int[] startPoint;
	private Rect bounds;
	private boolean scaleWhenClicked = true;

	public ItemView(Context context, ItemInfo itemInfo) {
		super(context);

		this.itemInfo = itemInfo;

		setOnLongClickListener(new ItemLongClickListener(this));
	}

	public boolean startDrag(View draggingView) {
		// Allocated on the first drag and then reused, so every event carries the same startPoint
		// array.
		if (null == bounds) {
			bounds = new Rect();
			startPoint = new int[2];
		}

		ViewUtils.getVisibleRectBelowStatusBar(this, bounds);
		// The start point comes from the rect after ViewUtils.shrinkRect with 0.7, the same factor
		// onTouchEvent applies on press.
		ViewUtils.shrinkRect(bounds, 0.7F);

		startPoint[0] = bounds.left;
		startPoint[1] = bounds.top;

		Bitmap shadow = BitmapUtils.viewToBitmap(draggingView);
		Event event = new Event("notify_view_start_drag");

		event.putData("arg_drag_shadow", shadow);
		// APP items are copied and stay visible. Any other type is moved, so its view is hidden
		// and ItemGridLayout skips its cells.
		if (itemInfo.getType() == ItemType.APP) {
			event.putData("arg_drag_action", DragMode.COPY);
		} else {
			event.putData("arg_drag_action", DragMode.MOVE);
			setVisibility(GONE);
		}

		event.putData("arg_drag_attach_info", itemInfo);
		event.putData("arg_drag_start_point", startPoint);

		EventBus.getInstance().dispatch(event);

		return true;
	}

	public ItemInfo getItemInfo() {
		return itemInfo;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		// The scale resets on cancel as well as on up, so a gesture taken over mid-press does not
		// leave the view shrunk. The event still goes to super for click handling.
		if (scaleWhenClicked) {
			switch (motionevent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				setScaleX(0.7F);
				setScaleY(0.7F);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setScaleX(1.0F);
				setScaleY(1.0F);
				break;
			}
		}

		return super.onTouchEvent(motionevent);
	}

	public void setScaleWhenClicked(boolean scale) {
		scaleWhenClicked = scale;
	}
}
