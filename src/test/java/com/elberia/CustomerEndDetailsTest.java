/*
 * Robolectric tests that drive the customer end details screen the way a user does and then read
 * what it stored in CE_Details and Photographs_CE. FORM lists every step in the order the screen
 * checks it, and fill walks a prefix of it after simulating a GPS fix. Each user action goes
 * through a helper: photo for the camera, press for a click plus its dialog, and type for a text
 * field; each helper idles the main looper before the next check. Saved rows are read back through
 * only, which asserts exactly one row. saveThroughScreen is public static, so other test classes
 * can start from a job that already has customer end details.
 */
package com.elberia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import database.DataBaseHelper;

/**
 * Customer End Details: the form saved to CE_Details and refused while a
 * field is missing, the saved node offered again, the position from GPS with distance and
 * azimuth, the extra photos in Photographs_CE, and the full-size and compass views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomerEndDetailsTest {
    /**
     * GPS_LAT and GPS_LONG make up the fix that fill simulates, and BTS_LAT and BTS_LONG are typed
     * into the BTS fields. The screen shows the fix to five decimals, so assertions expect
     * 28.61394 rather than GPS_LAT.
     */
    private static final double GPS_LAT = 28.6139391, GPS_LONG = 77.2090212, BTS_LAT = 28.5355, BTS_LONG = 77.391;
    /**
     * A sentinel that fill compares by identity. It means "move focus into this view" rather than
     * "type this value", and no String or Integer in FORM can be the same object.
     */
    private static final Object MOVE_INTO = new Object();

    /** The form in the order the screen checks it: message if left out, view, what the user does. */
    private static final Object[][] FORM = {
            {"Please enter Latitude", R.id.latitude, null},
            {"Please enter Longitude", R.id.longitude, null},
            {"Please enter AMSL", R.id.amsl, null},
            {"Please enter Node", R.id.cebtsnode, "N1"},
            {null, R.id.cebtslat, "" + BTS_LAT},
            {null, R.id.cebtslong, "" + BTS_LONG},
            {null, R.id.cebtslong, MOVE_INTO},
            {"Please caputre BTS View photo", R.id.imageview1, TestSupport.jpeg(64, 48, 0xff0000)},
            {"Please caputre Pole Location Photo", R.id.imageviewpole, TestSupport.jpeg(48, 64, 0x00ff00)},
            {"Please select Structure", R.id.structuretype, 1},
            {"Please select Tower Base", R.id.towerbasetype, 1},
            {"Please enter Building Height", R.id.bldht, "12"},
            {"Please enter Required Pole Height", R.id.rqdpoleht, "6"},
            {"Please select Mast Type", R.id.masttype, 1},
            {"Please enter Details/Height of Existing Mast", R.id.detailsofexismask, "3"},
            {"Please enter Parent BTS Name/ ID", R.id.parentbts, "Okhla"},
            {"Please enter Antenna Mounting Height in Meters", R.id.antennamntht, "15"},
            {"Please enter Cable Length in Meters", R.id.cablelength, "40"},
            {"Please enter Cable Duct in Meters", R.id.cableDuct, "10"},
            {"Please select Earthing Available", R.id.earthingavail, 1},
            {"Please select Customer UPS Earthing", R.id.custupsearthing, 1},
            {"Please select Area Required for Mast/Pole", R.id.arearqdmastpole, 1},
            {"Please select Area Available for Mast/Pole", R.id.areaavailmastpole, 1},
            {"Please select MSC Availability", R.id.mscavail, 1},
            {"Please select on which floor rack available", R.id.rackonfloor, 2},
            {"Please enter LOS Obstruction Details", R.id.lossobstructndtl, "Clear sky"},
            {null, R.id.remarks1, "Good"},
    };

    /** JOB42 current; a spinner tells of a pick once, on layout, as on a device (not also at once). */
    @Before
    public void setUp() {
        // Every query below filters on JOB42, so the screens must be working on that job.
        TestSupport.setCurrentJob("JOB42");
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        // Clears the property so it does not carry over to other test classes run in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Fills and saves the current job's customer end details (node N1, the GPS fix and BTS above),
     * then its three extra photos, all through the screen as a user does, for a job with no customer
     * end details yet.
     */
    public static void saveThroughScreen() {
        // open grants the location permission, and the fix that fill simulates is then delivered
        // to this screen.
        ActivityController<CustomerEndDetails> controller = open();
        CustomerEndDetails activity = controller.get();
        // With a no-op check, every FORM step runs and no refusal is looked for.
        fill(activity, missing -> { }, FORM.length);
        // This message comes only on the first save of a node; saving the same node again says
        // "Details updated".
        press(activity, R.id.save, "Details submitted successfully");
        // The three extra photos have different sizes, so the assertions can tell which blob went
        // into which column.
        photo(activity, R.id.imageview3, TestSupport.jpeg(40, 30, 0x0000ff));
        photo(activity, R.id.imageview4, TestSupport.jpeg(30, 40, 0xffff00));
        photo(activity, R.id.imageview5, TestSupport.jpeg(50, 20, 0x00ffff));
        // Inserted, or updated where another screen already saved a photo of the job.
        press(activity, R.id.save1, null);
        // Takes the screen through pause, stop and destroy, as leaving it would, before a caller
        // opens a new one.
        controller.pause().stop().destroy();
    }

    @Test
    public void savesDetailsAndExtraPhotos() {
        // Saves the job through the screen, so the rows come from the screen's own code rather
        // than from the test.
        saveThroughScreen();
        try (Cursor row = only("select Latitude, Amsl, Node, Ce_bt_lati, Ce_bt_longi, Structure, Rack_Floor,"
                + " Parent_BTS_Name, Los_Obsturction_Dtl, Remarks, Ce_Lati_Acc, BTS_VIEW, Pole_Mounted_Location"
                + " from CE_Details where Job_Id='JOB42'")) {
            // Reads only the first 11 columns as text; columns 11 and 12 are the photo blobs.
            String[] texts = new String[11];
            Arrays.setAll(texts, row::getString);
            // Each expected value traces back to a FORM step. 216.5 is the fix's altitude and
            // "4.0" its accuracy of 4. "Mast" and "G+1" are the spinner items at positions 1 and
            // 2.
            assertArrayEquals(new String[] {"28.61394", "216.5", "N1", "28.5355", "77.391", "Mast", "G+1",
                    "Okhla", "Clear sky", "Good", "4.0"}, texts);
            // The 64x48 photo was taken on imageview1 and the 48x64 one on the pole view, so
            // swapping the columns would fail here.
            assertEquals("64x48", size(row.getBlob(11)));
            assertEquals("48x64", size(row.getBlob(12)));
        }
        // Extra1 to Extra3 hold imageview3 to imageview5 in that order.
        try (Cursor photos = only("select Extra1, Extra2, Extra3 from Photographs_CE where UBR_Job_Id='JOB42'")) {
            assertEquals("40x30 30x40 50x20", size(photos.getBlob(0)) + " " + size(photos.getBlob(1)) + " "
                    + size(photos.getBlob(2)));
        }
    }

    @Test
    public void saveLeavesTheBtsFieldsReadyForTheNextNode() {
        CustomerEndDetails activity = open().get();
        fill(activity, missing -> { }, FORM.length);
        press(activity, R.id.save, "Details submitted successfully");
        // After a save, BTS Latitude and Distance read "0.0", ready for another node.
        assertEquals("0.0 0.0", field(activity, R.id.cebtslat) + " " + field(activity, R.id.cebtsdistance));
        // Resetting the fields must not trip the focus handler, which toasts this text when it
        // parses an empty field.
        assertFalse(ShadowToast.showedToast("java.lang.NumberFormatException: empty String"));
        // Entering the next node up to the MOVE_INTO step runs the distance computation again on
        // the reset fields.
        fill(activity, missing -> { }, 7); // the next node, up to moving into BTS Longitude
    }

    @Test
    public void movingIntoBtsLongitudeBeforeThePositionShowsTheError() {
        // No fix is simulated here, so the position fields stay empty.
        CustomerEndDetails activity = open().get();
        type(activity, R.id.cebtsnode, "N1");
        type(activity, R.id.cebtslat, "" + BTS_LAT);
        activity.findViewById(R.id.cebtslat).requestFocus();
        // Moving focus from BTS Latitude into BTS Longitude starts the computation. With no
        // position yet, it parses an empty string and the screen toasts the exception's text.
        activity.findViewById(R.id.cebtslong).requestFocus();
        assertEquals("java.lang.NumberFormatException: empty String", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesSaveNamingEachMissingField() {
        CustomerEndDetails activity = open().get();
        // Before each step, Save must show that step's message and leave CE_Details empty. Steps
        // whose message is null are not checked, because fill skips them.
        fill(activity, missing -> refused(activity, missing), FORM.length);
        // With the form complete, each remaining refusal needs a single bad value: six digits
        // exceed the five-digit height limit.
        type(activity, R.id.bldht, "123456");
        refused(activity, "Please enter height max upto 5 digits");
        type(activity, R.id.bldht, "12");
        // A digit in the LOS obstruction text is refused as not alphabetic.
        type(activity, R.id.lossobstructndtl, "Tree 2");
        refused(activity, "Please enter Alphabets only");
    }

    @Test
    public void savedNodeOfferedOnceAndFillsBtsPosition() {
        saveThroughScreen();
        CustomerEndDetails again = open().get();
        Spinner nodes = again.findViewById(R.id.selectnode);
        // On reopening, the node spinner holds "Select" plus the one saved node.
        assertNodes(nodes, "Select", "N1");
        fill(again, missing -> { }, FORM.length);
        // Saving N1 again updates the existing row, and the node list does not gain a second N1.
        press(again, R.id.save, "Details updated");
        assertNodes(nodes, "Select", "N1");

        CustomerEndDetails third = open().get();
        nodes = third.findViewById(R.id.selectnode);
        assertNodes(nodes, "Select", "N1");
        // Steps 0 to 2 are long presses that fill latitude, longitude and AMSL from the fix.
        fill(third, missing -> { }, 3); // the position
        nodes.setSelection(1);
        // The spinner's listener fires only once the looper runs, because the real spinner
        // selection behaviour is on.
        ShadowLooper.idleMainLooper();
        // Picking the saved node restores the BTS position typed when it was saved.
        assertEquals("" + BTS_LAT, field(third, R.id.cebtslat));
        assertEquals("" + BTS_LONG, field(third, R.id.cebtslong));
    }

    @Test
    public void positionFromGpsGivesDistanceAndAzimuth() {
        CustomerEndDetails activity = open().get();
        // Steps 0 to 6 fill the position, node and BTS position, then move into BTS Longitude,
        // which computes distance and azimuth.
        fill(activity, missing -> { }, 7); // up to moving into BTS Longitude
        assertEquals("28.61394 77.20902 216.5", field(activity, R.id.latitude) + " "
                + field(activity, R.id.longitude) + " " + field(activity, R.id.amsl));

        // Recomputes with the haversine formula from the five-decimal position the screen shows,
        // not the raw fix, with an earth radius of 6371 km.
        double lat1 = Math.toRadians(28.61394), lat2 = Math.toRadians(BTS_LAT);
        double dLong = Math.toRadians(BTS_LONG - 77.20902);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLong / 2), 2);
        double km = 2 * 6371 * Math.asin(Math.sqrt(h));
        // The initial bearing from atan2 lies in -180..180; adding 360 and taking the remainder
        // maps it to 0..360. Here it is about 116°, at a distance of about 19.8 km.
        double bearing = (Math.toDegrees(Math.atan2(Math.sin(dLong) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLong))) + 360) % 360;
        // Both values must match to within 0.001.
        assertEquals(km, Double.parseDouble(field(activity, R.id.cebtsdistance)), 0.001);
        assertEquals(bearing, Double.parseDouble(field(activity, R.id.cebtsazimuth)), 0.001);
    }

    @Test
    public void extraPhotosShownAgainAndRemoved() {
        saveThroughScreen();
        CustomerEndDetails activity = open().get();
        // Reopening shows the saved extra photos again, each at its stored size.
        assertEquals("40x30 30x40 50x20", shown(activity, R.id.imageview3) + " " + shown(activity, R.id.imageview4)
                + " " + shown(activity, R.id.imageview5));

        // Removing a photo asks for confirmation; answering OK clears the view.
        press(activity, R.id.upload3, "Are you sure?");
        assertNull(((ImageView) activity.findViewById(R.id.imageview3)).getDrawable());
        // With imageview3 empty, saving the extras is refused, so the photo must be taken again.
        press(activity, R.id.save1, "Please caputre Other1 photo");
    }

    @Test
    public void photoOpensFullSizeAndCompassOnlyWhereThereIsOne() {
        CustomerEndDetails activity = open().get();
        ShadowActivity screen = shadowOf(activity);
        // With no photo, a click starts no viewer.
        click(activity, R.id.imageview1);
        assertNull(screen.getNextStartedActivity());
        photo(activity, R.id.imageview1, TestSupport.jpeg(64, 48, 0xff0000));
        // photo left the camera intent queued; clearing it makes the next started activity the one
        // this click starts.
        screen.clearNextStartedActivities();
        click(activity, R.id.imageview1);
        Intent full = screen.getNextStartedActivity();
        assertEquals(FullActivity.class.getName(), full.getComponent().getClassName());
        // The full-size viewer receives the photo's JPEG bytes under "imgg".
        assertEquals("64x48", size(full.getByteArrayExtra("imgg")));

        // Without a compass sensor, the compass button only toasts.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, false);
        click(activity, R.id.showCompass1);
        assertNull(screen.getNextStartedActivity());
        assertEquals("Your device doesn't support magnetic sensor", ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        click(activity, R.id.showCompass1);
        assertEquals(ShowCompass.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
    }

    private static ActivityController<CustomerEndDetails> open() {
        // Granted before the screen is built, so the screen can receive location updates from its
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // setup takes the screen through create, start, resume and visible. The idle then runs any
        // work it posted.
        ActivityController<CustomerEndDetails> controller = Robolectric.buildActivity(CustomerEndDetails.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Does the first steps of FORM, first handing check the message the screen gives while one is missing. */
    private static void fill(CustomerEndDetails activity, Consumer<String> check, int steps) {
        // The fix is simulated again on each call, so position long presses after a reopen still
        // have a fix.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(GPS_LAT);
        fix.setLongitude(GPS_LONG);
        fix.setAltitude(216.5);
        fix.setAccuracy(4);
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        // Arrays.copyOf takes the first steps rows; a count above FORM.length would pad the copy
        // with null rows.
        for (Object[] step : Arrays.copyOf(FORM, steps)) {
            if (step[0] != null) {
                // The check runs before the step is done, while its field is still missing.
                check.accept((String) step[0]);
            }
            int id = (Integer) step[1];
            Object value = step[2];
            if (value == null) {
                // A null value means a long press, which fills the position fields from the fix.
                activity.findViewById(id).performLongClick();
            } else if (value == MOVE_INTO) {
                // Focusing BTS Latitude first makes focus move from it into the target view, which
                // is the focus change the screen acts on.
                activity.findViewById(R.id.cebtslat).requestFocus();
                activity.findViewById(id).requestFocus();
            } else if (value instanceof String) {
                type(activity, id, (String) value);
            } else if (value instanceof Integer) {
                ((Spinner) activity.findViewById(id)).setSelection((Integer) value);
            } else {
                // Any other value is a JPEG byte array for a photo view.
                photo(activity, id, (byte[]) value);
            }
            // Lets posted work, such as spinner callbacks, finish before the next step.
            ShadowLooper.idleMainLooper();
        }
    }

    /** Long-presses a photo view, picks "Capture Image" and returns the JPEG as the camera's result. */
    private static void photo(Activity activity, int id, byte[] jpeg) {
        activity.findViewById(id).performLongClick();
        ShadowLooper.idleMainLooper();
        // Item 0 of the dialog is "Capture Image".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NormalCamera.class.getName(), camera.intent.getComponent().getClassName());
        // The request code must equal the number in the view's tag.
        assertEquals(Integer.parseInt((String) activity.findViewById(id).getTag()), camera.requestCode);
        // Answers with RESULT_OK and the JPEG under "myimage", as NormalCamera returns it.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("myimage", jpeg));
    }

    private static void refused(Activity activity, String message) {
        press(activity, R.id.save, message);
        // Counts rows across all jobs, so a refused save must not have written anything at all.
        try (Cursor rows = only("select count(*) from CE_Details")) {
            assertEquals(0, rows.getInt(0));
        }
    }

    /** Clicks the view and answers the dialog it shows, which must say message (if not null). */
    private static void press(Activity activity, int id, String message) {
        click(activity, id);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (message != null) {
            // When message is null, only the dialog is answered.
            assertEquals(message, shadowOf(dialog).getMessage().toString());
        }
        // OK is pressed even after a refusal, which closes the dialog before the next step.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String field(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static void assertNodes(Spinner spinner, String... nodes) {
        String[] shown = new String[spinner.getAdapter().getCount()];
        // Compares the adapter's items, not the selected one.
        Arrays.setAll(shown, i -> spinner.getAdapter().getItem(i).toString());
        assertArrayEquals(nodes, shown);
    }

    private static String size(byte[] jpeg) {
        // Returns "WxH", for example "64x48" for the BTS View photo.
        return size(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
    }

    /** The size of the picture the view shows. */
    private static String shown(Activity activity, int id) {
        // The view must be showing a BitmapDrawable.
        return size(((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap());
    }

    private static String size(Bitmap picture) {
        return picture.getWidth() + "x" + picture.getHeight();
    }

    /** The one row the query finds. */
    private static Cursor only(String sql) {
        // Opens the app database at version 1.
        Cursor row = new DataBaseHelper(RuntimeEnvironment.getApplication(), DataBaseHelper.DATABASE_NAME, null, 1)
                .getReadableDatabase().rawQuery(sql, null);
        // Exactly one row must match. The cursor is then moved to it so callers read columns
        // straight away and close it.
        assertEquals(1, row.getCount());
        row.moveToFirst();
        return row;
    }
}
