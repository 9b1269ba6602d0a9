/*
 * Robolectric tests of the layout drawing screen. Touch events are sent to its DrawView, and both
 * the drawn pixels and what Save stores for the current job in Photographs_CE are checked. picture
 * renders the view into a bitmap, and centre gives a shape's colour from its drawable.
 */
package com.elberia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import database.DataBaseHelper;

/**
 * The layout drawing job: the engineer drags shapes on the DrawView, and Save stores the drawing
 * in the current job's Photographs_CE row (column Layout_Photo).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LayoutDrawingTest {
    /** Opens the layout drawing of the current job and saves it as it first shows. */
    public static void saveThroughScreen() {
        // After setup and idle, Save is clicked; no dialog follows.
        LayoutDrawing screen = Robolectric.buildActivity(LayoutDrawing.class).setup().get();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.layoutDrawingSave).performClick();
    }

    /**
     * The squares start stacked at (170, 1), 50 px each; the first one hit is picked up and its
     * top-left follows the finger to (150, 350). The circles and the other squares stay.
     */
    @Test
    public void aDraggedShapeMovesAlsoOnASecondScreen() {
        // Each round builds a new activity, so the drag must also work on a second screen.
        for (int screenNumber = 1; screenNumber <= 2; screenNumber++) {
            LayoutDrawing screen = Robolectric.buildActivity(LayoutDrawing.class).setup().get();
            ShadowLooper.idleMainLooper();
            // The square drawable is 50 px, so (25, 25) is its centre colour.
            int square = centre(R.drawable.shape_square);
            Bitmap before = picture(screen);
            assertNotEquals(square, before.getPixel(175, 375));
            // (195, 26) lies 25 px right of and below the stack's top-left at (170, 1). With the
            // top-left moved to (150, 350), the same offset lands at (175, 375).
            touch(screen, MotionEvent.ACTION_DOWN, 195, 26);
            touch(screen, MotionEvent.ACTION_MOVE, 150, 350);
            touch(screen, MotionEvent.ACTION_UP, 150, 350);
            Bitmap after = picture(screen);
            assertEquals("screen " + screenNumber, square, after.getPixel(175, 375));
            // The other squares stay at the stack, so its centre keeps the square's colour.
            assertEquals("screen " + screenNumber, square, after.getPixel(195, 26));
            // The pixel at (35, 30) is unchanged.
            assertEquals("screen " + screenNumber, before.getPixel(35, 30), after.getPixel(35, 30));
        }
    }

    @Test
    public void saveStoresTheDrawingInTheJobsPhotoRow() {
        saveThroughScreen();
        // With no job current yet in this test, Save only toasts and stores nothing.
        assertEquals("No job selected", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count());

        TestSupport.setCurrentJob("JOB42");
        saveThroughScreen();
        // The first save for JOB42 inserts its row.
        assertEquals(1, count());
        ContentValues building = new ContentValues();
        building.put("Building", TestSupport.jpeg(8, 8, 0x00FF00));
        SQLiteDatabase database = open();
        // Writes a Building photo straight into the row, so the next save can be shown to keep the
        // other columns.
        database.update("Photographs_CE", building, null, null);
        database.close();

        saveThroughScreen();
        database = open();
        try (Cursor row = database.rawQuery("select count(*), Layout_Photo, Building from Photographs_CE"
                + " where UBR_Job_Id='JOB42'", null)) {
            row.moveToFirst();
            // The second save updates the same row.
            assertEquals(1, row.getInt(0));
            Bitmap layout = BitmapFactory.decodeByteArray(row.getBlob(1), 0, row.getBlob(1).length);
            int square = centre(R.drawable.shape_square), stored = layout.getPixel(195, 26);
            // Compares blue, green and red, allowing each channel to differ by up to 12 and
            // leaving alpha out.
            for (int shift = 0; shift < 24; shift += 8) {
                assertEquals(square >> shift & 0xFF, stored >> shift & 0xFF, 12);
            }
            // The 8 px wide Building photo is still there after the save.
            assertEquals(8, BitmapFactory.decodeByteArray(row.getBlob(2), 0, row.getBlob(2).length).getWidth());
        } finally {
            database.close();
        }
        // Still one row in the whole table.
        assertEquals(1, count());
    }

    private static void touch(LayoutDrawing screen, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Sent straight to the DrawView.
        screen.drawView.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The DrawView as the user sees it. */
    private static Bitmap picture(LayoutDrawing screen) {
        Bitmap bitmap = Bitmap.createBitmap(screen.drawView.getWidth(), screen.drawView.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Draws at the view's laid-out size.
        screen.drawView.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int centre(int drawable) {
        return BitmapFactory.decodeResource(TestSupport.context().getResources(), drawable).getPixel(25, 25);
    }

    private static int count() {
        SQLiteDatabase database = open();
        // Counts rows of every job.
        try (Cursor count = database.rawQuery("select count(*) from Photographs_CE", null)) {
            count.moveToFirst();
            return count.getInt(0);
        } finally {
            database.close();
        }
    }

    private static SQLiteDatabase open() {
        return new DataBaseHelper(TestSupport.context(), DataBaseHelper.DATABASE_NAME, null, 1).getWritableDatabase();
    }
}
