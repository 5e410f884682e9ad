/*
 * Draws the paths of a raw SVG resource as strokes that grow from the start of each contour,
 * scaled to fit and centred in the padded area. prepare must run after setSvgResource and before
 * the animation starts: it parses the file and captures every path that androidsvg draws, with
 * that path's paint turned into a stroke. PathAnimator then drives progress from 0 to 1, and
 * onDraw draws that fraction of every contour. When the animation ends, progress stays at 1 or
 * drops back to 0, depending on fillAfter.
 */
package com.cyravel.svg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.caverock.androidsvg.RenderOptions;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the paths of a raw SVG resource progressively, the viewBox scaled to fit and centred.
 */
public class SvgView extends View {

	private int svgResource;
	private boolean fillAfter;
	/**
	 * The fraction, from 0 to 1, of every contour that is drawn; at 0 nothing is drawn.
	 */
	private float progress;
	private float svgWidth;
	private float svgHeight;
	/**
	 * Parallel lists: paints.get(i) strokes paths.get(i), so both must always be added to and
	 * cleared together.
	 */
	private final List<Path> paths = new ArrayList<Path>();
	private final List<Paint> paints = new ArrayList<Paint>();
	/**
	 * Reused on every frame, so onDraw does not have to allocate these objects.
	 */
	private final PathMeasure measure = new PathMeasure();
	private final Path segment = new Path();
	private PathAnimator pathAnimator;

	public SvgView(Context context) {
		super(context);
	}

	public SvgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSvgResource(int rawId) {
		svgResource = rawId;
	}

	/** When true the finished drawing stays; otherwise the view is cleared once the animation ends. */
	public void setFillAfter(boolean fillAfter) {
		this.fillAfter = fillAfter;
	}

	/**
	 * Parses the SVG and keeps its paths in viewBox units: androidsvg renders into a canvas that
	 * only records each drawPath with the canvas matrix applied.
	 */
	public void prepare() {
		paths.clear();
		paints.clear();
		progress = 0;
		try {
			SVG svg = SVG.getFromResource(getResources(), svgResource);
			RectF box = svg.getDocumentViewBox();
			// Without a viewBox, the document width and height define the coordinate space.
			if (box == null) {
				box = new RectF(0, 0, svg.getDocumentWidth(), svg.getDocumentHeight());
			}
			svgWidth = box.width();
			svgHeight = box.height();
			svg.renderToCanvas(new Canvas() {
				@Override
				public void drawPath(Path path, Paint paint) {
					Path dst = new Path();
					// The canvas's current matrix already holds the transforms androidsvg applied
					// for groups and elements, so the stored path ends up in viewBox units.
					path.transform(getMatrix(), dst);
					Paint stroke = new Paint(paint);
					// Every element is drawn as an outline, including elements that the SVG fills.
					stroke.setStyle(Paint.Style.STROKE);
					paths.add(dst);
					paints.add(stroke);
				}
			}, RenderOptions.create().viewPort(0, 0, svgWidth, svgHeight));
		} catch (SVGParseException e) {
			// On a parse failure the lists stay empty, so onDraw draws no paths.
			Log.e("SvgView", "cannot parse svg " + svgResource, e);
		}
		invalidate();
	}

	public PathAnimator getPathAnimator() {
		if (pathAnimator == null) {
			pathAnimator = new PathAnimator();
		}
		return pathAnimator;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progress <= 0 || svgWidth <= 0 || svgHeight <= 0) {
			return;
		}
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// A uniform scale keeps the aspect ratio: a 100x50 viewBox in a 300x300 area scales by 3,
		// and the 150px left over is split above and below.
		float scale = Math.min(width / svgWidth, height / svgHeight);
		canvas.save();
		canvas.translate(getPaddingLeft() + (width - svgWidth * scale) / 2,
				getPaddingTop() + (height - svgHeight * scale) / 2);
		canvas.scale(scale, scale);
		for (int i = 0; i < paths.size(); i++) {
			measure.setPath(paths.get(i), false);
			// A path can hold several contours; the loop trims each one to the same fraction of
			// its own length.
			do {
				segment.reset();
				// Passing true starts each trimmed piece with a move, so it is not joined to the
				// piece before it.
				measure.getSegment(0, measure.getLength() * progress, segment, true);
				canvas.drawPath(segment, paints.get(i));
			} while (measure.nextContour());
		}
		canvas.restore();
	}

	/**
	 * Runs the drawing progress from 0 to 1 and tells the listener when it is done.
	 */
	public class PathAnimator {
		private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		private PathAnimationListener listener;

		/**
		 * Callers get the single instance through getPathAnimator, which creates it on first use.
		 */
		PathAnimator() {
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					progress = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// fillAfter is read only when the animation ends, so a change made during the
					// animation still takes effect.
					progress = fillAfter ? 1f : 0f;
					invalidate();
					if (listener != null) {
						listener.onAnimationEnd();
					}
				}
			});
		}

		public PathAnimator duration(int millis) {
			animator.setDuration(millis);
			return this;
		}

		public PathAnimator listener(PathAnimationListener listener) {
			this.listener = listener;
			return this;
		}

		public void start() {
			animator.start();
		}
	}

}
