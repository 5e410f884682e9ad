/*
 * Draws a track inset by the knob radius on each side, so the knob stays inside the view; fills
 * the track up to the knob; and draws the knob at progress times the track width. setProgress
 * takes 0..255 and stores it as a fraction. Touches store their own fraction and report it to the
 * listener, but setProgress does not call the listener.
 */
package com.cyravel.launcher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyravel.launcher.R;

/**
 * Horizontal slider: a bar, its filled part up to a round knob. Progress is set as 0..255; a
 * touch or drag moves the knob and reports the new position as 0..1.
 */
public class SeekBar extends View {

	private int barColor;
	private int progressColor;
	private int radioColor;
	private float barHeight;
	private float radioRadius;
	// Knob position, 0..1.
	private float progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnZoomChangeListener listener;

	public SeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarAttrs);
		barColor = a.getColor(R.styleable.SeekBarAttrs_bar_color, 0xff808080);
		progressColor = a.getColor(R.styleable.SeekBarAttrs_progress_color, 0xffffffff);
		radioColor = a.getColor(R.styleable.SeekBarAttrs_radio_color, 0xffffffff);
		barHeight = a.getDimension(R.styleable.SeekBarAttrs_bar_height, 4 * density);
		radioRadius = a.getDimension(R.styleable.SeekBarAttrs_radio_radius, 10 * density);
		a.recycle();
	}

	public void setListener(OnZoomChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Example: 128 becomes about 0.502. The value is not clamped here, unlike a touch.
	 */
	public void setProgress(int progress) {
		this.progress = progress / 255f;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height fits the knob's diameter plus the vertical padding; the width takes whatever
		// the parent offers.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(
				(int) (radioRadius * 2) + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec));
	}

	private float barLeft() {
		return getPaddingLeft() + radioRadius;
	}

	/**
	 * Example: a 300px view with no padding and a radius of 10 gives a track from x 10 to 290,
	 * 280px long.
	 */
	private float barWidth() {
		return getWidth() - getPaddingRight() - radioRadius - barLeft();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		float left = barLeft();
		float knob = left + progress * barWidth();

		paint.setColor(barColor);
		canvas.drawRect(left, y - barHeight / 2, left + barWidth(), y + barHeight / 2, paint);
		paint.setColor(progressColor);
		canvas.drawRect(left, y - barHeight / 2, knob, y + barHeight / 2, paint);
		paint.setColor(radioColor);
		canvas.drawCircle(knob, y, radioRadius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// Clamped to 0..1, so a drag past either end pins the knob there. On the 280px track
			// above, x 150 gives (150 - 10) / 280 = 0.5.
			progress = Math.max(0f, Math.min(1f, (event.getX() - barLeft()) / barWidth()));
			invalidate();
			if (listener != null)
				listener.onZoomChanged(progress);
		}
		return true;
	}

}
