/*
 * Starts an activity whose whole content is one GraphicsView showing the spinning circular text.
 */
package com.elberia.custom;

import android.app.Activity;
import android.os.Bundle;

public class RotatingText extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(new GraphicsView(this));
	}
}
