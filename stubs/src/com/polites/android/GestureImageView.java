package com.polites.android;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Stand-in for polites' GestureImageView (not served): an ImageView that zooms with a pinch (1x to 4x), pans with a
 * drag while zoomed, and passes plain taps on as clicks. reset() undoes the zoom.
 */
public class GestureImageView extends ImageView {
	private final ScaleGestureDetector scaleDetector;
	private final Matrix zoom = new Matrix();
	private float scale = 1f;
	private float lastX, lastY;

	public GestureImageView(Context context) {
		this(context, null);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float next = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
				if (getScaleType() != ScaleType.MATRIX) {
					zoom.set(getImageMatrix());
					setScaleType(ScaleType.MATRIX);
				}
				zoom.postScale(next / scale, next / scale, detector.getFocusX(), detector.getFocusY());
				scale = next;
				setImageMatrix(zoom);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (scale > 1f && event.getPointerCount() == 1) {
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(zoom);
			}
			lastX = event.getX();
			lastY = event.getY();
		}
		if (scale > 1f || scaleDetector.isInProgress()) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** Resets the zoom: the image fits the view again. */
	public void reset() {
		scale = 1f;
		zoom.reset();
		setScaleType(ScaleType.FIT_CENTER);
	}
}
