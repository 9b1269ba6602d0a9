package com.elberia.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

/**
 * A drawable's bitmap at a position that DrawView drags around. The point is copied, so images
 * built from one Point move apart.
 */
public class MyImage {
	/**
	 * Every DrawView builds exactly this many images, in the order of its array, and looks an image
	 * up again as myimg[getID() - 1].
	 */
	static final int IMAGES_PER_VIEW = 42;
	/** Images built so far in this process. */
	private static int count = 0;

	private final Bitmap bitmap;
	private final int id;
	private int x, y;

	/**
	 * The id runs 1 to 42 and then starts again at 1, so each DrawView's images get the ids 1 to
	 * 42 in the order they are built, however many DrawViews came before.
	 */
	public MyImage(Context context, int drawable, Point point) {
		bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
		x = point.x;
		y = point.y;
		id = count++ % IMAGES_PER_VIEW + 1;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getID() {
		return id;
	}
}
