/*
 * Robolectric tests that fill, save, reopen and download a job's feasibility details through the
 * screen, then check the Feasibility_Details row. FIELDS ties each view to its column, a valid
 * value and the refusal shown when the view is empty. set and shown write and read any of the
 * three kinds of view: spinners by item, date fields by long press, and text fields by text. The
 * download tests start the survey service from TestSupport, and tearDown stops it.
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import database.DataBaseHelper;
import surveyservice.SurveyService;

/**
 * The feasibility survey screen: filling and saving a job's feasibility details (insert, update,
 * refusal of a missing field), showing them again on reopening, and downloading them from the
 * survey service.
 */
@RunWith(RobolectricTestRunner.class)
public class FeasibilityDetailsTest {
    /** The dates' fields take no typing: a long press puts today's date in them. */
    private static final String TODAY = new SimpleDateFormat("d'-'MMM'-'yyyy").format(new Date());

    /** Each field: view, its column in Feasibility_Details, a valid value, the refusal when empty. */
    private static final Object[][] FIELDS = {
        {R.id.circle, "Cicle", "MUM", "Please select Circle"},
        {R.id.request_date, "Request_Date", TODAY, "Please enter Request Date"},
        {R.id.survey_date, "Survey_Date", TODAY, "Please enter Survey Date"},
        {R.id.engineer_name, "Engineer_Name", "Priya Nair", "Please enter Engineer name"},
        {R.id.feasibility_checking, "Feasibility", "Conditional Feasibility", "Please select Feasibility"},
        {R.id.po_name_or_id, "Pop_Name", "MUMPOP221", "Please enter POP Name/ID"},
        {R.id.vonafone_local_contact_name, "LCN", "Kiran Patil", "Please enter Acme Local Contact Name"},
        {R.id.circuit_type, "Cicuit_Type", "G.703", "Please select Circuit Type"},
        {R.id.service_used, "Service_Used", "MPLS-L2", "Please select Service Used"},
        {R.id.bandwidth_request, "Bandwidth_Request", "4 Mbps", "Please enter Bandwidth Request"},
        {R.id.customer_name, "Customer_Name", "Blue Harbour Logistics", "Please enter Customer Name"},
        {R.id.contact_person, "Contact_Person", "Deepak Rao", "Please enter Contact Person Name"},
        {R.id.customer_contact_number, "Customer_Contact_Num", "02226543210", "Please enter Contact Number"},
        {R.id.customer_address, "Customer_Address", "Unit 3, Andheri East, Mumbai", "Please enter Customer Address"},
        {R.id.remarks, "Remarks", "Pole needed on terrace", null},
    };

    /**
     * Set only by the download tests; null otherwise, hence the check in tearDown.
     */
    private SurveyService service;

    @Before
    public void setUp() {
        // Every test works on JOB42 unless it sets another job.
        TestSupport.setCurrentJob("JOB42");
    }

    @After
    public void tearDown() {
        // Stops the service so the next test can start its own.
        if (service != null) {
            service.stop();
        }
    }

    /** Fills the screen for the current job with valid values, saves and answers OK, as a user does. */
    public static void saveThroughScreen() {
        FeasibilityDetails screen = open();
        for (Object[] field : FIELDS) {
            set(screen.findViewById((int) field[0]), (String) field[2]);
        }
        // Saves and answers the dialog with OK.
        save(screen);
        // A successful save closes the screen; a refusal leaves it open.
        assertTrue("Save was refused", screen.isFinishing());
    }

    @Test
    public void savesTheFilledForm() {
        saveThroughScreen();
        try (Cursor row = rows("JOB42")) {
            // A single row exists for the job.
            assertEquals(1, row.getCount());
            row.moveToFirst();
            for (Object[] field : FIELDS) {
                // The date columns equal TODAY, so the long press stores today's date in that
                // format.
                assertEquals(field[2], row.getString(row.getColumnIndexOrThrow((String) field[1])));
            }
        }
    }

    @Test
    public void refusesSaveWhileARequiredFieldIsEmpty() {
        FeasibilityDetails screen = open();
        for (Object[] field : FIELDS) {
            // Remarks is optional and has no refusal to check.
            if (field[3] == null) {
                continue;
            }
            for (Object[] other : FIELDS) {
                set(screen.findViewById((int) other[0]), (String) other[2]);
            }
            View empty = screen.findViewById((int) field[0]);
            set(empty, empty instanceof Spinner ? "Select" : "");
            screen.findViewById(R.id.button_for_saving).performClick();
            // The refusal dialog is not answered; the next round simply refills the form.
            assertEquals(field[3], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // None of the refused saves wrote a row.
        assertEquals(0, rows("JOB42").getCount());
    }

    @Test
    public void updatesTheSavedRowOnSaveAgain() {
        saveThroughScreen();
        FeasibilityDetails screen = open();
        set(screen.findViewById(R.id.customer_name), "Northwind Traders");
        // Saving for the same job again changes the existing row rather than adding a second one.
        save(screen);
        try (Cursor row = rows("JOB42")) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("Northwind Traders", row.getString(row.getColumnIndexOrThrow("Customer_Name")));
            // Fields left untouched keep their saved values.
            assertEquals("Kiran Patil", row.getString(row.getColumnIndexOrThrow("LCN")));
        }
    }

    @Test
    public void showsTheSavedValuesOnReopening() {
        saveThroughScreen();
        FeasibilityDetails screen = open();
        for (Object[] field : FIELDS) {
            // The column name labels any failure.
            assertEquals((String) field[1], field[2], shown(screen.findViewById((int) field[0])));
        }
    }

    @Test
    public void downloadFillsTheFormFromTheService() throws Exception {
        // The service must be running before the click.
        service = TestSupport.startService();
        FeasibilityDetails screen = open();
        screen.findViewById(R.id.button_for_download_feasibility).performClick();
        // The download finishes asynchronously, so the test polls until the Circle spinner shows
        // DEL.
        TestSupport.waitFor(() -> shown(screen.findViewById(R.id.circle)).equals("DEL"));
        assertEquals("12-Jan-2024", shown(screen.findViewById(R.id.request_date)));
        assertEquals("Northwind Traders", shown(screen.findViewById(R.id.customer_name)));
        assertEquals("Plot 14, Sector 5, Dwarka, New Delhi", shown(screen.findViewById(R.id.customer_address)));
        assertEquals("9810012345", shown(screen.findViewById(R.id.customer_contact_number)));
        assertEquals("Fast Ethernet", shown(screen.findViewById(R.id.circuit_type)));
        assertEquals("10 Mbps", shown(screen.findViewById(R.id.bandwidth_request)));
        assertEquals("Suresh Mehta", shown(screen.findViewById(R.id.vonafone_local_contact_name)));
        assertEquals("Clear line of sight from roof", shown(screen.findViewById(R.id.remarks)));
        assertEquals("Internet", shown(screen.findViewById(R.id.service_used)));
        assertEquals("Anita Sharma", shown(screen.findViewById(R.id.contact_person)));
    }

    @Test
    public void downloadForAnUnknownJobLeavesTheFormAsItWas() throws Exception {
        // Makes current a job that the service is not expected to have data for.
        TestSupport.setCurrentJob("JOB404");
        service = TestSupport.startService();
        FeasibilityDetails screen = open();
        for (Object[] field : FIELDS) {
            set(screen.findViewById((int) field[0]), (String) field[2]);
        }
        // Remembers the last dialog so the test can check that the download shows no new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(R.id.button_for_download_feasibility).performClick();
        // The download reports its outcome with a toast.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        for (Object[] field : FIELDS) {
            // Every field still holds the value set above.
            assertEquals((String) field[1], field[2], shown(screen.findViewById((int) field[0])));
        }
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    private static FeasibilityDetails open() {
        return Robolectric.buildActivity(FeasibilityDetails.class).setup().get();
    }

    /** Presses Save and OK on the dialog that follows. */
    private static void save(FeasibilityDetails screen) {
        screen.findViewById(R.id.button_for_saving).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work that pressing OK posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void set(View view, String value) {
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            // Selects by the item's position in the adapter, so value must match an item's text.
            spinner.setSelection(((ArrayAdapter) spinner.getAdapter()).getPosition(value));
        } else if (value.equals(TODAY)) {
            // Date fields take no typing: the long press fills them with today's date.
            view.performLongClick();
        } else {
            ((EditText) view).setText(value);
        }
    }

    private static String shown(View view) {
        return view instanceof Spinner ? ((Spinner) view).getSelectedItem().toString()
                : ((EditText) view).getText().toString();
    }

    private static Cursor rows(String jobId) {
        // Binds the job id as a parameter. Callers move the cursor and close it.
        return new DataBaseHelper(TestSupport.context(), DataBaseHelper.DATABASE_NAME, null, 1).getReadableDatabase()
                .rawQuery("select * from Feasibility_Details where Job_Id=?", new String[] {jobId});
    }
}
