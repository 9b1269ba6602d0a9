/*
 * Drives the owned-tower checklist screen for job JOB42 and reads the CheckList_Owned table back.
 * FIELDS drives every test: each row holds a view id, its column, a valid value and the refusal
 * text. set() writes a value into a Spinner, by finding the entry text in its ArrayAdapter, or
 * into an EditText. save() presses submit, confirms with the dialog's positive button and idles
 * the main looper. A successful save finishes the activity, and rows() returns the job's stored
 * rows.
 */
package com.elberia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import database.DataBaseHelper;

/**
 * The checklist for an owned tower: saving a job's checklist (insert, update, refusal of a
 * missing field).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckListForOwnedVodafoneTest {
    /** Each field: view, its column in CheckList_Owned, a valid value, the refusal when empty. */
    private static final Object[][] FIELDS = {
        {R.id.et_windSpeedZone, "Wind_Speed_Zone", "4", "Please enter Wind Speed Zone"},
        {R.id.et_heightOfPole, "Ht_Pole", "9 M", "Please enter Height of Pole/Mast/Tower"},
        {R.id.et_weightOfTowerPerDrawing, "Weight_Cust_Bld", "250 KG", "Please enter Weight of Tower on Customer Building"},
        {R.id.et_weightOfTowerGBT, "Weight_Cust_Compound", "1200 KG", "Please enter Weight of Tower on Customer Compound"},
        {R.id.spin_drawingStandard, "Layout_Drawing", "Yes", "Please verify that Layout drawings is as per standard"},
        {R.id.spin_customerPermission, "Permission_Per_Site_From_Customer", "No", "Please check for Customer Permission"},
        {R.id.spin_customerPermissionRTT, "Permission_GBP_RTT", "NA", "Please check for Customer Permission in case of RTT"},
        {R.id.spin_customerPermissionGBT, "Permission_GBP_GBT", "Yes", "Please check for Customer Permission in case of GBT"},
        {R.id.spin_twentyFourAccess, "Twenty_Four_Access", "No", "Please verify  for 24/7 Maintenance"},
    };

    @Before
    public void setUp() {
        // Saved rows take this Job_Id, and rows() selects by it.
        TestSupport.setCurrentJob("JOB42");
    }

    /** Fills the screen for the current job with valid values, saves and answers OK, as a user does. */
    public static void saveThroughScreen() {
        CheckListForOwnedVodafone screen = open();
        for (Object[] field : FIELDS) {
            set(screen.findViewById((int) field[0]), (String) field[2]);
        }
        save(screen);
        // A finishing activity is the success signal; a refusal leaves the screen open with only a
        // message dialog.
        assertTrue("Save was refused", screen.isFinishing());
    }

    @Test
    public void savesTheFilledForm() {
        saveThroughScreen();
        try (Cursor row = rows("JOB42")) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            for (Object[] field : FIELDS) {
                // Spinner answers are stored as their entry text, so "NA" or "Yes" compare
                // directly with the column.
                assertEquals(field[2], row.getString(row.getColumnIndexOrThrow((String) field[1])));
            }
        }
    }

    @Test
    public void refusesSaveWhileAFieldIsEmpty() {
        CheckListForOwnedVodafone screen = open();
        for (Object[] field : FIELDS) {
            // Every field is refilled on each pass, so exactly one is blank when submit is
            // pressed.
            for (Object[] other : FIELDS) {
                set(screen.findViewById((int) other[0]), (String) other[2]);
            }
            View empty = screen.findViewById((int) field[0]);
            set(empty, empty instanceof Spinner ? "Select" : "");
            screen.findViewById(R.id.btn_check_op_submit).performClick();
            // The refusal dialog is left open; the next pass reads the newer dialog created by its
            // own submit.
            assertEquals(field[3], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // None of the nine refused submits stored a row.
        assertEquals(0, rows("JOB42").getCount());
    }

    @Test
    public void updatesTheSavedRowOnSaveAgain() {
        saveThroughScreen();
        // The reopened screen starts from the saved row, so only the two fields changed below
        // differ.
        CheckListForOwnedVodafone screen = open();
        set(screen.findViewById(R.id.et_heightOfPole), "12 M");
        set(screen.findViewById(R.id.spin_twentyFourAccess), "Yes");
        save(screen);
        try (Cursor row = rows("JOB42")) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("12 M", row.getString(row.getColumnIndexOrThrow("Ht_Pole")));
            assertEquals("Yes", row.getString(row.getColumnIndexOrThrow("Twenty_Four_Access")));
            // Weight_Cust_Bld keeping "250 KG" shows the untouched field survived. A count of 1
            // shows an update, not a second insert.
            assertEquals("250 KG", row.getString(row.getColumnIndexOrThrow("Weight_Cust_Bld")));
        }
    }

    private static CheckListForOwnedVodafone open() {
        return Robolectric.buildActivity(CheckListForOwnedVodafone.class).setup().get();
    }

    /** Presses Save and OK on the dialog that follows. */
    private static void save(CheckListForOwnedVodafone screen) {
        screen.findViewById(R.id.btn_check_op_submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work posted by the Ok click before the test reads the database.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void set(View view, String value) {
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            // getPosition matches the item with equals, so the value must equal an entry's text
            // exactly; otherwise it returns -1.
            spinner.setSelection(((ArrayAdapter) spinner.getAdapter()).getPosition(value));
        } else {
            ((EditText) view).setText(value);
        }
    }

    private static Cursor rows(String jobId) {
        // The caller owns and must close the returned cursor. The job id is passed as a bound
        // argument, not spliced into the SQL.
        return new DataBaseHelper(TestSupport.context(), DataBaseHelper.DATABASE_NAME, null, 1).getReadableDatabase()
                .rawQuery("select * from CheckList_Owned where Job_Id=?", new String[] {jobId});
    }
}
