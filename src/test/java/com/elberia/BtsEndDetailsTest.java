/*
 * Drives the BTS-end details screen under Robolectric the way a user would, then checks the
 * BTS_END_Details table and the CurrentUser preferences. open() grants fine location, enables GPS
 * and hands the new screen a fix. fill() types the text fields, long-presses the position fields
 * so they take that fix, and picks spinner entries. answer() reads the latest dialog's message and
 * presses its Ok. Every test works on job JOB42, set in setUp. query() flattens one result row
 * into a space-joined string that the asserts compare.
 */
package com.elberia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import database.DataBaseHelper;

/**
 * The BTS-end details job: the form refuses to save while a not-null field is empty, saves the
 * current job's BTS_END_Details row with the GPS position (also kept for the BTS-end photos),
 * shows it again on reopening and updates it on a second save.
 */
@RunWith(RobolectricTestRunner.class)
public class BtsEndDetailsTest {
    @Before
    public void setUp() {
        // The saved row takes its Job_Id from this current job, which the row query in
        // savesTheRowAndTheBtsPosition filters on and the reopened screen shows.
        TestSupport.setCurrentJob("JOB42");
    }

    /** Fills every field of the current job's BTS end as a user does, saves and answers the dialog. */
    public static void saveThroughScreen() {
        // open() has to come before fill(), because fill's long presses copy the fix that open()
        // simulated into latitude, longitude and AMSL.
        BtsEndDetails screen = fill(open());
        screen.findViewById(R.id.btsEndSave).performClick();
        // answer() also presses Ok; its returned message is not needed here.
        answer();
    }

    @Test
    public void refusesWhileANotNullFieldIsMissing() {
        // Pairs each view the screen must not save while empty with the exact refusal text. The
        // three spinners among them are emptied by selecting position 0.
        Object[][] missing = {{R.id.btsEndParentBtsName, "Please enter Parent BTS Name/ ID"},
                {R.id.btsEndLatitude, "Please enter Latitude"}, {R.id.btsEndLongitude, "Please enter Longitude"},
                {R.id.btsEndAmsl, "Please enter AMSL"}, {R.id.btsEndBuildingHeight, "Please enter Building Height"},
                {R.id.btsEndTowerBase, "Please select Tower Base"}, {R.id.btsEndBtsName, "Please enter BTS Name"},
                {R.id.btsEndAntennaMountingHeight, "Please enter Antenna Mounting Height in Meters"},
                {R.id.btsEndCableLength, "Please enter Cable Length in Meters"},
                {R.id.btsEndCableDuct, "Please enter Cable Duct in Meters"},
                {R.id.btsEndSpaceIdu, "Please select Space Available for IDU"},
                {R.id.btsEndPowerIdu, "Please select Power Available for IDU"}, {R.id.btsEndNode, "Please enter Node"}};
        BtsEndDetails screen = open();
        // The same screen is reused: each pass refills every field first, so only the one named
        // field is empty when Save is pressed.
        for (Object[] field : missing) {
            fill(screen);
            if (screen.findViewById((int) field[0]) instanceof Spinner) {
                ((Spinner) screen.findViewById((int) field[0])).setSelection(0);
            } else {
                ((EditText) screen.findViewById((int) field[0])).setText("");
            }
            screen.findViewById(R.id.btsEndSave).performClick();
            assertEquals(field[1], answer());
        }
        // After the thirteen refusals the table is still empty, so no refused save wrote even a
        // partial row.
        assertEquals("0", query("select count(*) from BTS_END_Details"));
    }

    @Test
    public void savesTheRowAndTheBtsPosition() {
        saveThroughScreen();
        // Worked values: the fix 12.3456789, 77.1234561 is stored as 12.34568 and 77.12346 (five
        // decimals). Altitude 905 becomes "905.0" and accuracy 4 becomes "4.0" in Bts_Lati_Acc.
        // Spinner positions 1, 1, 2 come back as RBT, Yes, No.
        assertEquals("PARENT-7 12.34568 77.12346 905.0 4.0 RBT BTS-NORTH-01 Yes No NODE-3", query("select"
                + " Parent_BTS_Name, Latitude, Longitude, Amsl, Bts_Lati_Acc, Tower_Base, BTS_Name, Space_IDU,"
                + " Power_IDU, Bts_node from BTS_END_Details where Job_Id='JOB42'"));
        // If either preference key is missing, getString gives null and the joined text reads
        // "null", so the assert also catches absent keys.
        SharedPreferences prefs = TestSupport.context().getSharedPreferences("CurrentUser", Context.MODE_PRIVATE);
        assertEquals("12.34568 77.12346", prefs.getString("BtsLat", null) + " " + prefs.getString("BtsLong", null));
    }

    @Test
    public void reopeningShowsTheSavedDetails() {
        saveThroughScreen();
        // A second screen built without open() gets no new fix, so what it shows comes from the
        // saved row of the current job.
        BtsEndDetails screen = Robolectric.buildActivity(BtsEndDetails.class).setup().get();
        assertEquals("JOB42 PARENT-7 12.34568 BTS-NORTH-01 RBT No",
                shown(screen, R.id.btsEndJobId) + " " + shown(screen, R.id.btsEndParentBtsName) + " "
                        + shown(screen, R.id.btsEndLatitude) + " " + shown(screen, R.id.btsEndBtsName) + " "
                        + shown(screen, R.id.btsEndTowerBase) + " " + shown(screen, R.id.btsEndPowerIdu));
    }

    @Test
    public void aSecondSaveUpdatesTheRow() {
        saveThroughScreen();
        BtsEndDetails screen = Robolectric.buildActivity(BtsEndDetails.class).setup().get();
        ((EditText) screen.findViewById(R.id.btsEndBtsName)).setText("BTS-SOUTH-02");
        screen.findViewById(R.id.btsEndSave).performClick();
        assertEquals("Details updated", answer());
        // With count(*) and one row in the table, SQLite returns that single row's BTS_Name. A
        // count of 1 shows the second save updated the row rather than adding another.
        assertEquals("1 BTS-SOUTH-02", query("select count(*), BTS_Name from BTS_END_Details"));
    }

    /** Opens the screen with GPS on and hands it a fix, as the phone would. */
    private static BtsEndDetails open() {
        // Granted before the screen is built, so the activity created in this method already holds
        // the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) TestSupport.context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BtsEndDetails screen = Robolectric.buildActivity(BtsEndDetails.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.3456789);
        fix.setLongitude(77.1234561);
        fix.setAltitude(905);
        fix.setAccuracy(4);
        // Delivers the fix through the shadow LocationManager. Idling the main looper then runs
        // anything that delivery posted before the screen is returned.
        shadowOf(manager).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Every field as a user fills it; the position by long press on latitude, longitude and AMSL. */
    private static BtsEndDetails fill(BtsEndDetails screen) {
        // ids and texts pair up by index, so both arrays must keep the same length and order.
        int[] ids = {R.id.btsEndParentBtsName, R.id.btsEndAzimuth, R.id.btsEndDistance, R.id.btsEndBuildingHeight,
                R.id.btsEndBtsName, R.id.btsEndAntennaMountingHeight, R.id.btsEndCableLength, R.id.btsEndCableDuct,
                R.id.btsEndNode, R.id.btsEndRemarks};
        String[] texts = {"PARENT-7", "45", "1.2", "30", "BTS-NORTH-01", "25", "40", "12", "NODE-3", "Clear view"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(texts[i]);
        }
        for (int id : new int[]{R.id.btsEndLatitude, R.id.btsEndLongitude, R.id.btsEndAmsl}) {
            // A long press on each position field fills it from the fix that open() delivered.
            screen.findViewById(id).performLongClick();
        }
        ((Spinner) screen.findViewById(R.id.btsEndTowerBase)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.btsEndSpaceIdu)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.btsEndPowerIdu)).setSelection(2);
        return screen;
    }

    /** Presses the latest dialog's Ok and gives back its message. */
    private static String answer() {
        // Relies on a dialog having been shown since the last call. Pressing Ok dismisses it
        // before the next save.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return message;
    }

    private static String shown(Activity screen, int id) {
        // Any view that is not a Spinner is cast to EditText.
        Object view = screen.findViewById(id);
        return view instanceof Spinner ? ((Spinner) view).getSelectedItem().toString()
                : ((EditText) view).getText().toString();
    }

    /** The query's first row, its values joined by spaces. */
    private static String query(String sql) {
        // Opens its own helper on the app's database name at version 1 and closes it in finally,
        // so each call reads what the screen has committed.
        SQLiteDatabase database = new DataBaseHelper(TestSupport.context(), DataBaseHelper.DATABASE_NAME, null, 1)
                .getReadableDatabase();
        try (Cursor row = database.rawQuery(sql, null)) {
            // moveToFirst's result is not checked, so the statement must return at least one row.
            row.moveToFirst();
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < row.getColumnCount(); i++) {
                text.append(i > 0 ? " " : "").append(row.getString(i));
            }
            return text.toString();
        } finally {
            database.close();
        }
    }
}
