/*
 * Lays out count dots in equal square cells centred across the view and draws them dim. It then
 * draws one bright dot at currentIndex plus the fractional process offset, so the bright dot
 * slides between cells during a page scroll. A touch is mapped back to a cell index when the
 * finger lifts and is passed to the listener. Only currentIndex survives instance-state saving;
 * the owner must set count and process again.
 */
package com.cyravel.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of page dots, centred. The current dot is drawn bright and slides toward a neighbour as
 * the scroll progress (-1..1) goes; a tap on a dot reports its index.
 */
public class IndicatePointView extends View {

	private int count;
	private int currentIndex;
	/**
	 * Offset in cells added to currentIndex when drawing the bright dot; 0.5 places it halfway to
	 * the next dot.
	 */
	private float process;
	// Each dot sits in a square cell of this size.
	private float cellSize;
	private float radius;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnIndexChangedListener listener;

	public IndicatePointView(Context context, AttributeSet attrs) {
		super(context, attrs);

		float density = getResources().getDisplayMetrics().density;
		cellSize = 20 * density;
		radius = 4 * density;
	}

	/**
	 * The count changes the measured width, so a new layout is requested as well as a redraw.
	 */
	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void setCurrentIndex(int index) {
		currentIndex = index;
		invalidate();
	}

	public void setCurrentProcess(float process) {
		this.process = process;
		invalidate();
	}

	public void setOnItemClickListener(OnIndexChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Example: a 200px width with 3 dots in 40px cells gives (200 - 120) / 2 = 40.
	 */
	private float firstCellLeft() {
		return (getWidth() - count * cellSize) / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(
				resolveSize((int) (count * cellSize) + getPaddingLeft()
						+ getPaddingRight(), widthMeasureSpec),
				resolveSize((int) cellSize + getPaddingTop()
						+ getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = firstCellLeft() + cellSize / 2;
		float y = getHeight() / 2;

		paint.setColor(0x80ffffff);
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * cellSize, y, radius, paint);
		}
		if (count > 0) {
			paint.setColor(0xffffffff);
			// Example: index 1, process 0.5 and 40px cells put the bright dot 60px to the right of
			// the first dot's centre.
			canvas.drawCircle(left + (currentIndex + process) * cellSize, y,
					radius, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the up event picks a dot, so both a tap and a drag that ends over a dot select it.
		// Returning true keeps the rest of the gesture coming to this view.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			float x = event.getX() - firstCellLeft();
			// Truncation maps a point 50px into 40px cells to index 1. The x >= 0 test is needed
			// because a point 20px left of the dots would truncate -0.5 to index 0.
			int index = (int) (x / cellSize);
			if (x >= 0 && index < count && listener != null) {
				listener.onIndexChanged(index);
			}
		}
		return true;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.currentIndex = currentIndex;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		setCurrentIndex(savedState.currentIndex);
	}

	static class SavedState extends BaseSavedState {

		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

		int currentIndex;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel parcel) {
			super(parcel);
			currentIndex = parcel.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(currentIndex);
		}

	}

}
