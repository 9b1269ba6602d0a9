/*
 * Draws a fixed sentence in green along a circle centred in the view and spins the whole view with
 * a rotate animation. The animation is created on the first onDraw because its pivot needs the
 * canvas size.
 */
package com.elberia.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class GraphicsView extends View {

	private static final String AnimatedTxt = "This Sample Program Shows, Aniamtion Using Path. This is very simple and easy to understand.";
	private Animation rotateAnim;

	public GraphicsView(Context context) {
		super(context);
	}

	private void createAnim(final Canvas canvas) {
		// Pivot at the canvas centre; REVERSE with INFINITE turns the view forward then back, each
		// pass lasting 10 seconds with easing at both ends.
		rotateAnim = new RotateAnimation(0, 360, canvas.getWidth() / 2,
				canvas.getHeight() / 2);
		rotateAnim.setRepeatMode(Animation.REVERSE);
		rotateAnim.setRepeatCount(Animation.INFINITE);
		rotateAnim.setDuration(10000L);
		rotateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		startAnimation(rotateAnim);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (rotateAnim == null)
			createAnim(canvas);

		final Path path = new Path();
		final int x = canvas.getWidth() / 2;
		final int y = canvas.getHeight() / 2;
		// Radius is the smaller half-dimension, so the circle touches the nearer pair of edges;
		// the text is then offset 30 pixels from this path.
		path.addCircle(x, y, Math.min(x, y), Path.Direction.CW);

		final Paint paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setTextSize(30);
		paint.setAntiAlias(true);
		canvas.drawTextOnPath(AnimatedTxt, path, 0, 30, paint);
	}
}
