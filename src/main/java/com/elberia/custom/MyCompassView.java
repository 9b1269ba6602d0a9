/*
 * Draws a compass-style dial: a border round the view, a small centre circle, a needle from the
 * centre and the current angle as text. updateData stores a new angle in degrees and calls
 * invalidate so onDraw repaints with it.
 */
package com.elberia.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class MyCompassView extends View {
   private Paint paint;
   private float currentAngle = 0;
   
   public MyCompassView(Context context) {
       super(context);
       init();
   }

   private void init() {
       paint = new Paint();
       paint.setAntiAlias(true);
       paint.setStrokeWidth(2);
       paint.setTextSize(25);
       paint.setStyle(Paint.Style.STROKE);
       paint.setColor(Color.BLACK);
       
   }

   @Override
   protected void onDraw(Canvas canvas) {

       int centerx = getMeasuredWidth()/2;
       int centery = getMeasuredHeight()/2;

       // Radius is a tenth of the larger half-dimension; e.g. a 400x600 view gives max(200, 300) *
       // 0.1 = 30.
       float radius = (float) (Math.max(centerx, centery)*0.1);

       canvas.drawCircle(centerx, centery, radius, paint);
       // After the border comes the needle: angle 0 points it straight up, and the negated angle
       // turns it the other way, so 90 puts its tip at (centerx - radius, centery).
       canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
       
       //endpoint of the needle, with the angle converted from degrees to radians
       canvas.drawLine(centerx, centery, 
    	   (float)(centerx + radius*Math.sin(-currentAngle/180.0*3.143)),
    	   (float)(centery - radius*Math.cos(-currentAngle/180.0*3.143)), paint);
       canvas.drawText(String.valueOf(currentAngle), centerx, centery, paint);
   }

   public void updateData(float angle) {
       currentAngle= angle;
       invalidate();
   }

}
