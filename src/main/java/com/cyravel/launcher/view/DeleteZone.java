package com.cyravel.launcher.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Band at the top shown during a drag, split into one zone per label (e.g. uninstall | remove).
 * It fades in; the labels are drawn once the fade has finished.
 */
public class DeleteZone extends View {

	boolean animationFinished;
	private String[] labels = new String[0];
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect bounds = new Rect();

	public DeleteZone(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * Shows the band with one zone per label, left to right.
	 */
	public void setZoneLabels(String... labels) {
		this.labels = labels;
		// Cleared so a repeated call hides the labels again during the new fade.
		animationFinished = false;
		setVisibility(VISIBLE);

		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
		animator.setDuration(200L);
		animator.addListener(new DeleteZoneAnimatorListener(this));
		animator.start();
	}

	/** Whether the dragged rect, in screen coordinates, lands on zone i. */
	private boolean handleDrop(Rect dragRect, int i) {
		getGlobalVisibleRect(bounds);
		// Zones split the visible width evenly; example: 1080 px with two labels gives 0..540 and
		// 540..1080. Call only after at least one label is set.
		int width = bounds.width() / labels.length;
		bounds.left += i * width;
		bounds.right = bounds.left + width;
		// Only the centre of the dragged rect counts, so an item lying across two zones goes to
		// the one holding its centre.
		return bounds.contains(dragRect.centerX(), dragRect.centerY());
	}

	public boolean handleDropSingle(Rect dragRect) {
		return handleDrop(dragRect, 0);
	}

	public boolean handleDropUninstall(Rect dragRect) {
		// Uninstall is always the first zone.
		return handleDrop(dragRect, 0);
	}

	public boolean handleDropRemove(Rect dragRect) {
		// Remove is the last zone, which is zone 0 when only one label is set.
		return handleDrop(dragRect, labels.length - 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height defaults to 64dp; the width takes whatever the parent offers.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(
				(int) (64 * getResources().getDisplayMetrics().density),
				heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < labels.length; i++) {
			int width = getWidth() / labels.length;
			// The first of two zones (uninstall) is red, the remove zone grey.
			paint.setColor(i == 0 && labels.length > 1 ? 0xc0d03030 : 0xc0404040);
			canvas.drawRect(i * width, 0, (i + 1) * width, getHeight(), paint);
			if (animationFinished) {
				paint.setColor(0xffffffff);
				// Shifting the baseline by half of ascent plus descent centres the text
				// vertically.
				canvas.drawText(labels[i], i * width + width / 2, getHeight() / 2
						- (paint.ascent() + paint.descent()) / 2, paint);
			}
		}
	}

}
