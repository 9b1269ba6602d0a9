/*
 * Robolectric tests that drive the main screen's upload of one job, JOB42, against the survey
 * service that TestSupport starts and a local GreenMail SMTP server. The first test fills every
 * job table through the other screens' save helpers, registers, and reads local values before
 * uploading. After the success dialog it checks four things: the service holds those same values,
 * the fragment's site fields are set, the job's local rows are gone, and one notice mail arrived.
 * The second test checks where failing steps stop and which message each shows. Helpers must run
 * in order: openMainScreenWithJob sets fragment, which register, upload and tearDown use.
 */
package com.elberia.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Spinner;

import com.elberia.BtsEndDetailsTest;
import com.elberia.CheckListForOwnedVodafoneTest;
import com.elberia.CustomerEndDetailsTest;
import com.elberia.FeasibilityDetailsTest;
import com.elberia.LayoutDrawingTest;
import com.elberia.MainActivity;
import com.elberia.PhotographsTest;
import com.elberia.R;
import com.elberia.TestSupport;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Base64;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import surveyservice.SurveyService;

/**
 * The upload from the main screen: heights, the seven uploads to the survey web service, the
 * job's local rows flushed, the site details and the mailed notice, and a failing step stopping the
 * chain. The notice goes to smtp.mailer.example:25, which the hosts file points at this machine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class UploadTest {
    /**
     * Tables that hold a job's local rows; after a full upload every one must have no row left for
     * JOB42.
     */
    static final String[] JOB_TABLES = {"UBR_Job_Details", "Feasibility_Details", "CE_Details", "BTS_END_Details",
            "CheckList_Owned", "Photographs_CE", "Photographs_BTS_END"};

    private SurveyService service;
    private GreenMail mailServer;
    /**
     * Set only by openMainScreenWithJob, so it stays null in tearDown when a test fails before the
     * screen is opened.
     */
    private HomeFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Granted before any activity is built, so the main screen starts with fine location
        // already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        service = TestSupport.startService();
        // Authentication is disabled so the app's notice is accepted without a login.
        mailServer = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        mailServer.start();
        // Must match the id typed in openMainScreenWithJob and the literal in every query and
        // stored() lookup below.
        TestSupport.setCurrentJob("JOB42");
    }

    @After
    public void tearDown() {
        // Cancelling stops the fragment's location timer from running on after the test ends.
        if (fragment != null && fragment.locationTimer != null) {
            fragment.locationTimer.cancel();
        }
        // Both servers are stopped so the next test's setUp can bind the fixed SMTP port 25 again.
        service.stop();
        mailServer.stop();
    }

    @Test
    public void uploadsAJobSavedThroughTheScreensThenFlushesItAndMailsTheNotice() throws Exception {
        // Each helper saves one screen's data for the current job, which fills the rows in
        // JOB_TABLES that the upload reads.
        FeasibilityDetailsTest.saveThroughScreen();
        PhotographsTest.saveCustomerEndPhotos();
        LayoutDrawingTest.saveThroughScreen();
        CustomerEndDetailsTest.saveThroughScreen();
        BtsEndDetailsTest.saveThroughScreen();
        PhotographsTest.saveBtsEndPhotos();
        CheckListForOwnedVodafoneTest.saveThroughScreen();
        openMainScreenWithJob();
        register();
        // The expected values are read before upload() because a successful upload deletes these
        // rows, as the loop at the end asserts.
        SQLiteDatabase db = MainActivity.data.getReadableDatabase();
        String customerName = value(db, "select Customer_Name from Feasibility_Details where Job_Id='JOB42'");
        String ceLatitude = value(db, "select Latitude from CE_Details where Job_Id='JOB42'");
        String btsName = value(db, "select BTS_Name from BTS_END_Details where Job_Id='JOB42'");
        String windZone = value(db, "select Wind_Speed_Zone from CheckList_Owned where Job_Id='JOB42'");
        // Photos are read as raw bytes so they can be compared with the Base64 text that the
        // service received, once that text is decoded.
        byte[] layout = blob(db, "select Layout_Photo from Photographs_CE where UBR_Job_Id='JOB42'");
        byte[] rtp = blob(db, "select RTP from Photographs_BTS_END where UBR_Job_Id='JOB42'");

        upload();
        // The upload steps run in the background, so this polls until the latest dialog shows the
        // success message.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Data Uploaded successfully".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        assertEquals(customerName, service.stored("insert_feasibility_details", "JOB42").get("Customer_Name"));
        assertEquals(ceLatitude, service.stored("insert_customer_end_detail", "JOB42").get("Latitude"));
        assertEquals(btsName, service.stored("insert_bts_end_detail", "JOB42").get("BTS_Name"));
        assertEquals(windZone, service.stored("insert_checklist_owned", "JOB42").get("Wind_Speed_Zone"));
        // Only the owned checklist was saved, yet the existing-checklist upload still reaches the
        // service, with NA in Wind_Speed_Zone.
        assertEquals("NA", service.stored("insert_checklist_exist", "JOB42").get("Wind_Speed_Zone"));
        Map<String, String> cePhotos = service.stored("insert_photographs_ce", "JOB42");
        // The MIME decoder ignores any line breaks in the Base64 text. The Layout_Photo column
        // arrives under the property name Layout_Image.
        assertArrayEquals(layout, Base64.getMimeDecoder().decode(cePhotos.get("Layout_Image")));
        assertArrayEquals(rtp, Base64.getMimeDecoder().decode(service.stored("insert_photographs_bts_end", "JOB42").get("RTP")));
        // After the upload the fragment holds the job id as siteId and the BTS name saved at the
        // BTS end as siteCode.
        assertEquals("JOB42", fragment.siteId);
        assertEquals(btsName, fragment.siteCode);
        for (String table : JOB_TABLES) {
            // The Photographs tables key a job by UBR_Job_Id and the others by Job_Id. For
            // example, "Photographs_CE" gives "UBR_Job_Id".
            String key = table.startsWith("Photographs") ? "UBR_Job_Id" : "Job_Id";
            assertEquals(table, 0, count(db, "select * from " + table + " where " + key + "='JOB42'"));
        }
        // Waits up to 10000 ms for one message and fails if none arrives.
        assertTrue(mailServer.waitForIncomingEmail(10000, 1));
        MimeMessage notice = mailServer.getReceivedMessages()[0];
        assertTrue(notice.getSubject(), notice.getSubject().endsWith("JOB ID:JOB42"));
        assertTrue(String.valueOf(notice.getContent()).contains("Engineer Name"));
    }

    /**
     * A job with no photos stops at the customer-end photographs (step 6) and keeps its rows; with
     * the service down, the chain stops at step 1 with the server error, as do steps 3 to 5.
     */
    @Test
    public void aFailingStepStopsTheChainWithItsMessage() {
        // Only feasibility details are saved, so no photos or layout exist for the job.
        FeasibilityDetailsTest.saveThroughScreen();
        openMainScreenWithJob();
        upload();
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .startsWith("Some photo missing or layout missing"));
        // Steps before the photographs reached the service, as the checklist_exist upload shows.
        // The BTS-end photographs, which come later, were never sent.
        assertEquals("JOB42", service.stored("insert_checklist_exist", "JOB42").get("jobid"));
        assertNull(service.stored("insert_photographs_bts_end", "JOB42"));
        SQLiteDatabase db = MainActivity.data.getReadableDatabase();
        // A chain that stopped keeps the job's local rows.
        assertEquals(1, count(db, "select * from Feasibility_Details where Job_Id='JOB42'"));

        // With the service down, the first step cannot connect and shows its server-error toast.
        service.stop();
        upload();
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .equals("Failure Due to server error1"));
        assertEquals(1, count(db, "select * from UBR_Job_Details where Job_Id='JOB42'"));
        // Each later step is built directly on the fragment and run on its own, so its failure
        // message is checked apart from the chain.
        for (AsyncTask step : new AsyncTask[] {new HomeFragment$MyTask4(fragment), new HomeFragment$MyTask5(fragment),
                new HomeFragment$MyTask6(fragment)}) {
            // All three steps show the same text, so without this reset the wait would pass at
            // once on the previous step's toast.
            ShadowToast.reset();
            step.execute(new Void[0]);
            TestSupport.waitFor(() -> "Failure due to server error :1".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** Types the current job on the main screen, saves it and confirms, which enables the list. */
    private void openMainScreenWithJob() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first fragment on the main screen is taken to be the HomeFragment.
        fragment = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        fragment.jobId.setText("JOB42");
        main.findViewById(R.id.saveJob).performClick();
        // The save asks for confirmation, and its positive button completes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void register() {
        // The register button opens the dialog whose fields are filled below. setSelection(1)
        // picks the spinner's second entry.
        fragment.getView().findViewById(R.id.register).performClick();
        fragment.userInput.setText("Ravi Kumar");
        fragment.userInput1.setText("9810012345");
        fragment.userInput2.setText("E1001");
        fragment.userInput3.setText("ravi.kumar@mail.example");
        ((Spinner) fragment.userInput4).setSelection(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Upload needs the registration to have reached the service first, so this waits for
        // exactly one.
        TestSupport.waitFor(() -> service.registrations().size() == 1);
    }

    /** The survey list's last row, then the confirmation's Upload. */
    private void upload() {
        ListView list = (ListView) fragment.getView().findViewById(R.id.surveyList);
        // The index of the list's last row. With 3 rows, last is 2.
        int last = list.getAdapter().getCount() - 1;
        // The click passes the last row's view, with its position and id both equal to last.
        list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String value(SQLiteDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery(sql, null)) {
            // A missing row fails here with the query as the message, instead of failing later
            // inside the cursor.
            assertTrue(sql, cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    private static byte[] blob(SQLiteDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery(sql, null)) {
            assertTrue(sql, cursor.moveToFirst());
            return cursor.getBlob(0);
        }
    }

    private static int count(SQLiteDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery(sql, null)) {
            // The query selects the job's rows, so the cursor's row count is the number of rows
            // the job still has in that table.
            return cursor.getCount();
        }
    }
}
