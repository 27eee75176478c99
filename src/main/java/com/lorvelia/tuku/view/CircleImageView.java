package com.lorvelia.tuku.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.ImageView;

/**
 * An ImageView on a round background of one colour, as the pull-to-refresh circle.
 */
class CircleImageView extends ImageView {

	CircleImageView(Context context, int color, float radius) {
		super(context);
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setColor(color);
		// radius is in dp: 20 at density 2 gives an 80 px circle.
		int diameter = (int) (radius * 2 * getResources().getDisplayMetrics().density);
		circle.setIntrinsicWidth(diameter);
		circle.setIntrinsicHeight(diameter);
		// setBackgroundDrawable is the name of setBackground before API 16.
		setBackgroundDrawable(circle);
	}
}
