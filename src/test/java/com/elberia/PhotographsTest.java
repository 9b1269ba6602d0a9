/*
 * Drives the customer-end and BTS-end photograph screens under Robolectric with native graphics.
 * Real JPEGs are fed in as camera results, and stored blobs and shown images are checked by their
 * decoded width and height. Each photo is reached through its long-press menu: choose presses the
 * menu item and returns the activity started for a result, and capture checks which camera screen
 * and request code were asked for before handing the picture back. answer checks the next alert by
 * its exact message and presses a button on it. setUp makes JOB42 current before each test, and
 * tearDown stops the survey service when the download test has started it.
 */
package com.elberia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import database.DataBaseHelper;
import surveyservice.SurveyService;

/**
 * Customer-end photographs (UBRPhotographs) and BTS-end photographs (UBRPhotographsofBtsEnd):
 * capturing, marking N/A, removing and viewing photos, saving them with remarks for the current
 * job, seeing them again on reopening, and downloading the parent BTS's photos.
 * Pictures are decoded for real, so stored and shown photos are told apart by their sizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotographsTest {
    /** Context menu items, 1-based as the screens add them. */
    private static final int CAPTURE = 1;
    /**
     * Second menu item, which is expected to start NAActivity with request code 112.
     */
    private static final int NA = 2;
    /**
     * Third menu item, which starts CameraWithDegree and returns its picture under the extra
     * myimagewithdegree; here it is used only by saveBtsEndPhotos for the io5 photo.
     */
    private static final int CAPTURE_WITH_DEGREE = 3;

    /**
     * Set only by the download test; it stays null elsewhere, which is why tearDown checks it.
     */
    private SurveyService service;

    @Before
    public void setUp() {
        // Every row checked below is looked up by UBR_Job_Id JOB42, so this job must be current
        // before any screen is built.
        TestSupport.setCurrentJob("JOB42");
    }

    @After
    public void tearDown() {
        // Runs even when an assertion failed, so a started service is always stopped.
        if (service != null) {
            service.stop();
        }
    }

    @Test
    public void customerEndPhotosAreSavedAndShownOnReopening() {
        // Goes through both saves, so the one row holds the building and layout from the first
        // save and the server room from the second.
        saveCustomerEndPhotos();

        Cursor row = query("select Building, Layout_Photo1, Server_Room, Remarks from Photographs_CE where UBR_Job_Id='JOB42'");
        // The second save updates the row written by the first, so exactly one row is expected and
        // not two.
        assertEquals(1, row.getCount());
        row.moveToFirst();
        // Sizes tell the pictures apart: the building was captured at 16x12, the layout at 12x16
        // and the server room at 20x10.
        assertSize(16, 12, row.getBlob(0));
        assertSize(12, 16, row.getBlob(1));
        assertSize(20, 10, row.getBlob(2));
        assertEquals("Cabinet beside the lift", row.getString(3));
        row.close();

        // A fresh activity must load the stored blobs and remarks back into its views.
        UBRPhotographs reopened = Robolectric.buildActivity(UBRPhotographs.class).setup().get();
        assertSize(16, 12, reopened.buildingImage);
        assertSize(12, 16, reopened.layoutImage);
        assertSize(20, 10, reopened.serverRoomImage);
        assertEquals("Cabinet beside the lift", text(reopened, R.id.txtPhotographsRemark));
    }

    @Test
    public void customerEndPhotoCanBeMarkedNaRemovedAndViewedFullSize() {
        UBRPhotographs screen = Robolectric.buildActivity(UBRPhotographs.class).setup().get();
        IntentForResult na = choose(screen, R.id.buildingImage, NA);
        assertEquals(NAActivity.class.getName(), na.intent.getComponent().getClassName());
        assertEquals(112, na.requestCode);
        // NAActivity is run for real with the intent it was started with, and its result code and
        // data are passed back to the photographs screen as if it had finished.
        Activity naScreen = Robolectric.buildActivity(NAActivity.class, na.intent).setup().get();
        shadowOf(screen).receiveResult(na.intent, shadowOf(naScreen).getResultCode(), shadowOf(naScreen).getResultIntent());
        // The picture NAActivity returns is expected to be 320x240, and it is shown in place of a
        // building photo.
        assertSize(320, 240, screen.buildingImage);

        // A plain click opens FullActivity with the shown photo's bytes under the extra imgg,
        // which still decode to 320x240.
        screen.buildingImage.performClick();
        Intent full = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullActivity.class.getName(), full.getComponent().getClassName());
        assertSize(320, 240, full.getByteArrayExtra("imgg"));

        // A layout photo is added first, so the check after removal shows that only the building
        // photo was cleared.
        capture(screen, R.id.layoutImage, 555, TestSupport.jpeg(12, 16, 0x2040C0));
        screen.findViewById(R.id.buildingDeleteIcon).performClick();
        // Removal asks for confirmation, and only the positive button clears the building view.
        answer("Are you sure?", DialogInterface.BUTTON_POSITIVE);
        assertNull(screen.buildingImage.getDrawable());
        assertSize(12, 16, screen.layoutImage);

        // With the building photo removed, Save is refused by an alert and no row is written.
        screen.findViewById(R.id.btnSaveUBRPhotographs).performClick();
        answer("Please caputre Building photo", DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, DatabaseUtils.queryNumEntries(database(), "Photographs_CE"));
    }

    @Test
    public void btsEndPhotosAreSavedAndShownOnReopening() {
        // The BTS position saved with the photos is read from these two settings, so they must be
        // in place before saving.
        TestSupport.context().getSharedPreferences("CurrentUser", 0).edit()
                .putString("BtsLat", "28.6011").putString("BtsLong", "77.2034").commit();
        saveBtsEndPhotos();

        Cursor row = query("select CE_VIEW, RTP, RACK_Photo, MCB_Photo, Antenna_At_Tower, Building, Remarks, Bts_Lati, Bts_Longi"
                + " from Photographs_BTS_END where UBR_Job_Id='JOB42'");
        assertEquals(1, row.getCount());
        row.moveToFirst();
        // The six columns are read in the same order that btsPhotos returns the views, so photo i
        // is (10+i)x8: 10x8 for the CE view up to 15x8 for the building.
        for (int i = 0; i < 6; i++) {
            assertSize(10 + i, 8, row.getBlob(i));
        }
        assertEquals("Rack on second floor", row.getString(6));
        // Latitude and longitude are stored as the same strings that were put in the settings.
        assertEquals("28.6011", row.getString(7));
        assertEquals("77.2034", row.getString(8));
        row.close();

        // A fresh screen must show all six stored photos and the remarks.
        UBRPhotographsofBtsEnd reopened = Robolectric.buildActivity(UBRPhotographsofBtsEnd.class).setup().get();
        ImageView[] views = btsPhotos(reopened);
        for (int i = 0; i < 6; i++) {
            assertSize(10 + i, 8, views[i]);
        }
        assertEquals("Rack on second floor", text(reopened, R.id.etbtsend));
    }

    @Test
    public void btsEndSaveIsRefusedWhileAPhotoIsMissing() {
        UBRPhotographsofBtsEnd screen = Robolectric.buildActivity(UBRPhotographsofBtsEnd.class).setup().get();
        // io4, the MCB photo, is left out, and io5 goes through the plain camera item with request
        // code 555.
        int[] ids = {R.id.io1, R.id.io2, R.id.io3, R.id.io5};
        int[] codes = {111, 222, 333, 555};
        for (int i = 0; i < ids.length; i++) {
            capture(screen, ids[i], codes[i], TestSupport.jpeg(10, 8, 0x808080));
        }
        // Submit's refusal names the MCB photo; Save is then refused for the building photo, which
        // was never captured either.
        screen.findViewById(R.id.btnsubmit).performClick();
        answer("Please caputre MCB/Power Avail photo", DialogInterface.BUTTON_POSITIVE);
        screen.findViewById(R.id.ibsave).performClick();
        answer("Please caputre Building photo", DialogInterface.BUTTON_POSITIVE);
        // Neither refusal may write a row.
        assertEquals(0, DatabaseUtils.queryNumEntries(database(), "Photographs_BTS_END"));
    }

    @Test
    public void downloadFillsTheParentBtsPhotosAndRemarks() throws Exception {
        // The service must be running, with its address stored in IP_Addr, before the screen
        // downloads.
        service = TestSupport.startService();
        // The screen is expected to find the parent BTS through this job's BTS_END_Details row;
        // the service is expected to know BTS-NORTH-01.
        insertBtsEndDetails("JOB42", "BTS-NORTH-01");
        UBRPhotographsofBtsEnd screen = Robolectric.buildActivity(UBRPhotographsofBtsEnd.class).setup().get();
        screen.findViewById(R.id.download).performClick();
        // The download finishes in the background, so the main looper is run until the remarks
        // field is filled, for 30 s at most.
        TestSupport.waitFor(() -> !text(screen, R.id.etbtsend).isEmpty());
        for (ImageView view : btsPhotos(screen)) {
            // Each of the six downloaded photos decodes to 8x8.
            assertSize(8, 8, view);
        }
        assertEquals("Rack space and MCB available, antenna on east leg", text(screen, R.id.etbtsend));

        // A second job names a BTS the service is expected not to know.
        TestSupport.setCurrentJob("JOB43");
        insertBtsEndDetails("JOB43", "BTS-NOWHERE");
        UBRPhotographsofBtsEnd unknown = Robolectric.buildActivity(UBRPhotographsofBtsEnd.class).setup().get();
        unknown.findViewById(R.id.download).performClick();
        for (ImageView view : btsPhotos(unknown)) {
            // The checks follow the click without waiting: every photo view must still be empty
            // and the remarks blank.
            assertNull(view.getDrawable());
        }
        assertEquals("", text(unknown, R.id.etbtsend));
    }

    /**
     * Captures the current job's customer-end building (16x12), layout (12x16) and server room
     * (20x10) photos through the photo's context menu, types the remarks "Cabinet beside the lift",
     * and saves with both buttons, reopening the screen between the two saves as a user must.
     */
    public static void saveCustomerEndPhotos() {
        UBRPhotographs screen = Robolectric.buildActivity(UBRPhotographs.class).setup().get();
        // Request codes the screen is expected to use are 111 for the building, 555 for the layout
        // and 444 for the server room.
        capture(screen, R.id.buildingImage, 111, TestSupport.jpeg(16, 12, 0xC04020));
        capture(screen, R.id.layoutImage, 555, TestSupport.jpeg(12, 16, 0x2040C0));
        ((EditText) screen.findViewById(R.id.txtPhotographsRemark)).setText("Cabinet beside the lift");
        // The first Save button stores the building, the layout and the remarks, and the screen
        // finishes once the success alert is confirmed.
        screen.findViewById(R.id.btnSaveUBRPhotographs).performClick();
        answer("Details submitted successfully", DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());

        // The reopened screen must show the first save before the server room photo is added; the
        // second button answers "Details updated" rather than "submitted".
        screen = Robolectric.buildActivity(UBRPhotographs.class).setup().get();
        assertSize(16, 12, screen.buildingImage);
        assertEquals("Cabinet beside the lift", text(screen, R.id.txtPhotographsRemark));
        capture(screen, R.id.serverRoomImage, 444, TestSupport.jpeg(20, 10, 0x20A040));
        screen.findViewById(R.id.btnSaveServerRoom).performClick();
        answer("Details updated", DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Captures the current job's six BTS-end photos (LOS view 10x8, RTP 11x8, rack 12x8, MCB 13x8,
     * antenna 14x8 with degree, building 15x8) through each photo's context menu, types the
     * remarks "Rack on second floor", and saves with both buttons, reopening the screen between.
     * The BTS position saved with them is the "BtsLat"/"BtsLong" of the "CurrentUser" settings.
     */
    public static void saveBtsEndPhotos() {
        UBRPhotographsofBtsEnd screen = Robolectric.buildActivity(UBRPhotographsofBtsEnd.class).setup().get();
        int[] ids = {R.id.io1, R.id.io2, R.id.io3, R.id.io4};
        for (int i = 0; i < ids.length; i++) {
            // io1 to io4 get request codes 111, 222, 333 and 444 and pictures from 10x8 to 13x8.
            capture(screen, ids[i], 111 * (i + 1), TestSupport.jpeg(10 + i, 8, 0x303030 * (i + 1)));
        }
        // The antenna photo goes through the degree camera item with request code 557 and a 14x8
        // picture.
        capture(screen, R.id.io5, CAPTURE_WITH_DEGREE, 557, TestSupport.jpeg(14, 8, 0xF0F0F0));
        ((EditText) screen.findViewById(R.id.etbtsend)).setText("Rack on second floor");
        // btnsubmit accepts the first five photos without the building photo, which is added only
        // after reopening.
        screen.findViewById(R.id.btnsubmit).performClick();
        answer("Details submitted successfully", DialogInterface.BUTTON_POSITIVE);

        screen = Robolectric.buildActivity(UBRPhotographsofBtsEnd.class).setup().get();
        assertEquals("Rack on second floor", text(screen, R.id.etbtsend));
        // tower1 is the building photo, with request code 666 and a 15x8 picture, saved through
        // ibsave.
        capture(screen, R.id.tower1, 666, TestSupport.jpeg(15, 8, 0xE0E0E0));
        screen.findViewById(R.id.ibsave).performClick();
        answer("Details updated", DialogInterface.BUTTON_POSITIVE);
    }

    /** Long-presses the photo, picks the context menu item and returns what it started. */
    private static IntentForResult choose(Activity screen, int photoId, int item) {
        // performLongClick returns true only when a listener handled it, so this fails if the
        // photo has no long-press menu.
        assertTrue(screen.findViewById(photoId).performLongClick());
        // The main looper is idled so that posted work showing the menu has run before the dialog
        // is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Dialog items are 0-based, so item 1 (CAPTURE) is index 0 and item 3 is index 2.
        shadowOf(menu).clickOnItem(item - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the latest activity started for a result, or null if the menu item started
        // nothing.
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** "Capture Image" on the photo, with the picture returned as the camera's result. */
    private static void capture(Activity screen, int photoId, int requestCode, byte[] jpeg) {
        capture(screen, photoId, CAPTURE, requestCode, jpeg);
    }

    /** The context menu's item CAPTURE or CAPTURE_WITH_DEGREE, with the picture as the result. */
    private static void capture(Activity screen, int photoId, int item, int requestCode, byte[] jpeg) {
        IntentForResult camera = choose(screen, photoId, item);
        // CAPTURE is expected to start NormalCamera and return the picture under myimage; the
        // degree item starts CameraWithDegree and returns it under myimagewithdegree.
        Class<?> started = item == CAPTURE ? NormalCamera.class : CameraWithDegree.class;
        assertEquals(started.getName(), camera.intent.getComponent().getClassName());
        assertEquals(requestCode, camera.requestCode);
        String extra = item == CAPTURE ? "myimage" : "myimagewithdegree";
        // The result goes straight to the screen's onActivityResult, so the camera screen itself
        // never runs.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra(extra, jpeg));
    }

    /**
     * Fails if no alert is showing or if its message differs, then presses the button and lets the
     * click's posted work run.
     */
    private static void answer(String message, int button) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ImageView[] btsPhotos(Activity screen) {
        // Same order as the photo columns read in btsEndPhotosAreSavedAndShownOnReopening: CE
        // view, RTP, rack, MCB, antenna, building.
        int[] ids = {R.id.io1, R.id.io2, R.id.io3, R.id.io4, R.id.io5, R.id.tower1};
        ImageView[] views = new ImageView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = screen.findViewById(ids[i]);
        }
        return views;
    }

    /**
     * The twelve detail columns are all "1", so only Job_Id and BTS_Name differ between the two
     * rows the download test inserts.
     */
    private static void insertBtsEndDetails(String jobId, String btsName) {
        ContentValues row = new ContentValues();
        for (String column : new String[]{"Parent_BTS_Name", "Latitude", "Longitude", "Amsl", "Building_Ht", "Tower_Base",
                "Antenna_Mounting_Height", "Cable_LENGTH", "Cable_Dust", "Space_IDU", "Power_IDU", "Bts_node"}) {
            row.put(column, "1");
        }
        row.put("Job_Id", jobId);
        row.put("BTS_Name", btsName);
        // insertOrThrow makes a failed insert fail the test instead of returning -1.
        database().insertOrThrow("BTS_END_Details", null, row);
    }

    private static SQLiteDatabase database() {
        // A new helper is opened on each call, on the same database name the app uses.
        return new DataBaseHelper(TestSupport.context(), DataBaseHelper.DATABASE_NAME, null, 1).getWritableDatabase();
    }

    private static Cursor query(String sql) {
        // Each caller closes the returned cursor.
        return database().rawQuery(sql, null);
    }

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private static void assertSize(int width, int height, ImageView view) {
        assertNotNull(view.getDrawable());
        // The view must hold a BitmapDrawable; width and height are compared as one string so a
        // failure shows both.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private static void assertSize(int width, int height, byte[] jpeg) {
        assertNotNull(jpeg);
        // decodeByteArray returns null for bytes that are not an image, and the size check then
        // throws.
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
