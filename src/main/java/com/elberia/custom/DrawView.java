/*
 * Shows a set of bitmaps the user can drag with a finger over red guide lines and a black labelled
 * box. The constructor fills myimg. onTouchEvent selects an image on press through imgID and moves
 * it on drag, and each touch event calls invalidate so onDraw repaints everything at current
 * positions. While the first image is held inside the box, onDraw also links it to the box
 * corners.
 */
package com.elberia.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class DrawView extends View {
	/**
	 * Id of the image picked by the last press, 0 for none; the move handler uses imgID - 1 as the
	 * array index, so ids act as 1-based positions in myimg.
	 */
	private int imgID = 0;
	int lastTouchX = 0;
	int lastTouchY = 0;
	Paint paint = new Paint();
	private MyImage[] myimg;
	int pendingValue = 0;
         Context context;
	public DrawView(Context context) {
		super(context);
         this.context = context;
		setFocusable(true);

		Point pCircle1 = new Point();
		pCircle1.x = 10;
		pCircle1.y = 5;

		Point pSquare = new Point();
		pSquare.x = 170;
		pSquare.y = 1;

		Point pCircle2 = new Point();
		pCircle2.x = 500;
		pCircle2.y = 5;

		Point pTriangle = new Point();
		pTriangle.x = 350;
		pTriangle.y = 15;

		Point pOval = new Point();
		pOval.x = 600;
		pOval.y = 80;

		Point pEllipse = new Point();
		pEllipse.x = 390;
		pEllipse.y = 175;
		
		Point pHexagon = new Point();
		pHexagon.x = 560;
		pHexagon.y = 175;
		
		Point pRectangle = new Point();
		pRectangle.x = 330;
		pRectangle.y = 200;
		
		Point pStar = new Point();
		pStar.x = 10;
		pStar.y = 165;
		
		Point pPentagon = new Point();
		pPentagon.x = 60;
		pPentagon.y = 165;
		
		Point pHeart = new Point();
		pHeart.x = 110;
		pHeart.y = 180;
		
		Point pPlus = new Point();
		pPlus.x = 230;
		pPlus.y = 180;
		
		// Images that share a resource number also share one Point object, e.g. indices 0 to 3 all
		// get pCircle1.
		myimg = new MyImage[MyImage.IMAGES_PER_VIEW];
		
		myimg[0] = new MyImage( getContext(),2130837604, pCircle1);
		myimg[1] = new MyImage( getContext(),2130837604, pCircle1);
		myimg[2] = new MyImage( getContext(),2130837604, pCircle1);
		myimg[3] = new MyImage( getContext(),2130837604, pCircle1);
		myimg[4] = new MyImage( getContext(),2130837601, pCircle2);
		myimg[5] = new MyImage( getContext(),2130837601, pCircle2);
		myimg[6] = new MyImage( getContext(),2130837601, pCircle2); 
		myimg[7] = new MyImage( getContext(),2130837601, pCircle2);
		myimg[8] = new MyImage( getContext(),2130837601, pCircle2);
		myimg[9] = new MyImage( getContext(),2130837598, pSquare);
		myimg[10] = new MyImage( getContext(),2130837598, pSquare);
		myimg[11] = new MyImage( getContext(),2130837598, pSquare);
		myimg[12] = new MyImage( getContext(),2130837598, pSquare);
		myimg[13] = new MyImage( getContext(),2130837598, pSquare);
		myimg[14] = new MyImage( getContext(),2130837599, pTriangle);
		myimg[15] = new MyImage( getContext(),2130837599, pTriangle);
		myimg[16] = new MyImage( getContext(),2130837599, pTriangle);
		myimg[17] = new MyImage( getContext(),2130837599, pTriangle);
		myimg[18] = new MyImage( getContext(),2130837584, pOval);
		myimg[19] = new MyImage( getContext(),2130837584, pOval);
		myimg[20] = new MyImage( getContext(),2130837584, pOval); 
		myimg[21] = new MyImage( getContext(),2130837585, pEllipse);
		myimg[22] = new MyImage( getContext(),2130837585, pEllipse);
		myimg[23] = new MyImage( getContext(),2130837585, pEllipse); 
		myimg[24] = new MyImage( getContext(),2130837582, pHexagon);
		myimg[25] = new MyImage( getContext(),2130837582, pHexagon);
		myimg[26] = new MyImage( getContext(),2130837582, pHexagon); 
		myimg[27] = new MyImage( getContext(),2130837579, pRectangle);
		myimg[28] = new MyImage( getContext(),2130837579, pRectangle);
		myimg[29] = new MyImage( getContext(),2130837579, pRectangle);
		myimg[30] = new MyImage( getContext(),2130837605, pStar);
		myimg[31] = new MyImage( getContext(),2130837605, pStar);
		myimg[32] = new MyImage( getContext(),2130837605, pStar);
		myimg[33] = new MyImage( getContext(),2130837583, pPentagon);
		myimg[34] = new MyImage( getContext(),2130837583, pPentagon);
		myimg[35] = new MyImage( getContext(),2130837583, pPentagon);
		myimg[36] = new MyImage( getContext(),2130837596, pHeart);
		myimg[37] = new MyImage( getContext(),2130837596, pHeart);
		myimg[38] = new MyImage( getContext(),2130837596, pHeart);
		myimg[39] = new MyImage( getContext(),2130837602, pPlus);
		myimg[40] = new MyImage( getContext(),2130837602, pPlus);
		myimg[41] = new MyImage( getContext(),2130837602, pPlus);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Clearing to white each frame erases bitmaps left at their old positions.
		canvas.drawColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2f);
		paint.setColor(Color.RED);
		
		// Box and labels are placed from the screen size of the hosting Activity rather than the
		// view's own size, and the cast requires the view to be built with an Activity context.
		DisplayMetrics metrics = new DisplayMetrics();
		Activity activity = (Activity)getContext();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int H = metrics.heightPixels;
		int W= metrics.widthPixels;
		canvas.drawLine(0, 0, W, 0, paint);
		canvas.drawLine(0, 170, W, 170, paint);
		canvas.drawLine(0, 260, W, 260, paint);
		paint.setColor(Color.BLACK);
	    // Four segments, given as x1,y1,x2,y2 groups, outline the box from (20, 300) to (W-20,
	    // H-170).
	    canvas.drawLines( new float[] { 20, 300, W-20, 300,  W-20, 300, W-20, H-170,
	    		W-20, H-170, 20, H-170, 20, H-170, 20, 300 }, paint );
	    
	    canvas.drawText("C4", 25, 330, paint);
	    canvas.drawText("C1", W-40, 330, paint);
	    canvas.drawText("C2", W-40, H-150, paint);
	    canvas.drawText("C3", 25, H-150, paint);
	    
		for (MyImage mimg : myimg) {
			canvas.drawBitmap(mimg.getBitmap(), mimg.getX(), mimg.getY(), null);
		}
		
		// Lines are drawn only while the first image is held and its top-left corner lies strictly
		// inside the box; e.g. at (100, 400) black lines run from (180, 400) to both top corners
		// and from (102, 550) and (260, 550) to the bottom ones.
		if(   imgID ==1  && (myimg[0].getX()>20 &&  myimg[0].getX()<W-20) && (( myimg[0].getY()>300) && ( myimg[0].getY()<H-170)) ) {
			canvas.drawLine(myimg[0].getX()+80, myimg[0].getY(), 20, 300, paint);
			canvas.drawLine(myimg[0].getX()+80, myimg[0].getY(), W-20, 300, paint);
			canvas.drawLine(myimg[0].getX()+2, myimg[0].getY()+150, 20, H-170, paint);
			canvas.drawLine(myimg[0].getX()+160, myimg[0].getY()+150, W-20, H-170, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int eventAction = event.getAction();
		int X = (int) event.getX();
		int Y = (int) event.getY();
		
		switch (eventAction) {
		
		// The first image whose point 25 pixels right of and below its top-left lies within 60
		// pixels of the touch is picked; e.g. an image at (10, 5) has midpoint (35, 30), so a
		// press at (80, 60), about 54 away, selects it.
		case MotionEvent.ACTION_DOWN: 
			imgID = 0;
			for (MyImage mmg: myimg) {
				int midX = mmg.getX()+ 25;
				int midY = mmg.getY()+ 25;
				double distance = Math.sqrt((midX - X) * (midX - X) + (midY - Y ) * (midY - Y));
				 
				if (distance < 60) {
					imgID = mmg.getID();
					break;
				}
			}
			break;							

		case MotionEvent.ACTION_MOVE:
			// An id outside the array range throws here; the catch prints the trace and the move
			// is skipped.
			try
			{
				if (imgID > 0) {
					// The top-left corner jumps to the finger, so the offset at which the image
					// was grabbed is not kept.
					myimg[imgID - 1].setX(X);
					myimg[imgID - 1].setY(Y);
				}	
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}	
			
			break;							

		case MotionEvent.ACTION_UP:
			lastTouchX = (int) event.getX();
			lastTouchY = (int) event.getY();
		
			// The finger is released on the touchscreen:
													
			break;

		}
		// Every event, release included, triggers a redraw; returning true keeps the move and up
		// events of the gesture coming to this view.
		invalidate();
		return true;
	}

}
