/*
 * The owner sets colours, sizes and, during a pull, the trims, rotation and arrow through setters
 * that repaint; start() fixes the arc at 0 to 0.8 of a turn and runs an endless animation on the
 * parent view that drives the rotation, and stop() clears that animation and resets rotation,
 * colour and arrow.
 */
package com.lorvelia.tuku.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * The refresh circle's spinner: an arc from the start trim to the end trim of a circle, turned by the progress
 * rotation, with an arrow at its end while the pull goes on. Running, it turns and changes through the colour scheme.
 */
class MaterialProgressDrawable extends Drawable implements Animatable {
	private final View parent;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Animation animation;
	private final float density;
	private float strokeWidth;
	private int[] colors = { Color.BLACK };
	/**
	 * Kept inside colors: reset to 0 when the scheme changes and wrapped by modulo on each repeat.
	 */
	private int colorIndex;
	private int backgroundColor;
	private int alpha = 255;
	private boolean showArrow;
	private float arrowScale;
	private float rotation;
	private float startTrim;
	private float endTrim;
	private boolean running;

	MaterialProgressDrawable(Context context, View parent) {
		this.parent = parent;
		density = context.getResources().getDisplayMetrics().density;
		strokeWidth = 3 * density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// interpolatedTime runs from 0 to 1 over each 1332 ms cycle, and rotation is
				// counted in turns, so the arc makes one full turn per cycle.
				rotation = interpolatedTime;
				invalidateSelf();
			}
		};
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(1332);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
				// Each repeat moves on to the next colour, wrapping; with three colours the index
				// goes 0, 1, 2, 0.
				colorIndex = (colorIndex + 1) % colors.length;
			}
		});
	}

	/** 0 sizes the stroke for the small circle. */
	void updateSizes(int size) {
		// At density 2, size 0 gives a 5 px stroke and any other size 6 px.
		strokeWidth = (size == 0 ? 2.5f : 3f) * density;
	}

	void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	void setColorSchemeColors(int... colors) {
		this.colors = colors;
		colorIndex = 0;
	}

	void showArrow(boolean show) {
		if (showArrow != show) {
			showArrow = show;
			invalidateSelf();
		}
	}

	void setArrowScale(float scale) {
		arrowScale = scale;
		invalidateSelf();
	}

	void setProgressRotation(float rotation) {
		this.rotation = rotation;
		invalidateSelf();
	}

	void setStartEndTrim(float startAngle, float endAngle) {
		startTrim = startAngle;
		endTrim = endAngle;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		RectF bounds = new RectF(getBounds());
		// A fully transparent background, as the default 0 is, skips the filled circle.
		if (Color.alpha(backgroundColor) != 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(backgroundColor);
			canvas.drawOval(bounds, paint);
			paint.setStyle(Paint.Style.STROKE);
		}
		// Insetting by twice the stroke keeps the arc and arrow inside the bounds; a 6 px stroke
		// on 80 px bounds leaves a 56 px circle.
		float inset = strokeWidth * 2;
		bounds.inset(inset, inset);
		paint.setColor(colors[colorIndex]);
		paint.setAlpha(Math.min(alpha, 255));
		paint.setStrokeWidth(strokeWidth);
		// Trims and rotation are fractions of a turn: start 0, end 0.8 and rotation 0.25 draw from
		// 90 degrees sweeping 288.
		float startAngle = (startTrim + rotation) * 360;
		float sweepAngle = (endTrim - startTrim) * 360;
		canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
		if (showArrow && arrowScale > 0) {
			float radius = bounds.width() / 2;
			// The arrow's centre is the arc's end point on the inset circle; its triangle widens
			// with arrowScale and points toward positive y.
			double end = Math.toRadians(startAngle + sweepAngle);
			float x = (float) (bounds.centerX() + radius * Math.cos(end));
			float y = (float) (bounds.centerY() + radius * Math.sin(end));
			float size = strokeWidth * 2 * arrowScale;
			Path arrow = new Path();
			arrow.moveTo(x - size, y);
			arrow.lineTo(x + size, y);
			arrow.lineTo(x, y + size);
			arrow.close();
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(arrow, paint);
			paint.setStyle(Paint.Style.STROKE);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		// Stored only; it takes effect at the next draw, clamped to 255 there.
		this.alpha = alpha;
	}

	@Override
	public int getAlpha() {
		return alpha;
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void start() {
		// The guard keeps a second start() from resetting the trims and restarting the animation
		// mid-spin.
		if (!running) {
			running = true;
			startTrim = 0;
			endTrim = 0.8f;
			parent.startAnimation(animation);
		}
	}

	@Override
	public void stop() {
		if (running) {
			running = false;
			parent.clearAnimation();
			rotation = 0;
			colorIndex = 0;
			showArrow(false);
		}
	}

	@Override
	public boolean isRunning() {
		return running;
	}
}
