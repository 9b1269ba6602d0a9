/*
 * Drives MainActivity and its first fragment, HomeFragment: saving a job id, opening the surveys
 * from the list, setting the server address in a popup, registering with the service, and the
 * position the fragment keeps from location fixes. open builds the activity and clears the
 * activities started during setup, so later checks see only what a click starts. click and
 * pressLatest idle the main looper after each press so posted work has run. The location tests
 * grant permission and enable both providers before opening, and tearDown cancels the fragment's
 * timer and stops the service when one was started.
 */
package com.elberia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elberia.BtsEndDetails;
import com.elberia.CheckListForOwnedVodafone;
import com.elberia.CustomerEndDetails;
import com.elberia.FeasibilityDetails;
import com.elberia.LayoutDrawing;
import com.elberia.MainActivity;
import com.elberia.R;
import com.elberia.TestSupport;
import com.elberia.UBRPhotographs;
import com.elberia.UBRPhotographsofBtsEnd;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import surveyservice.SurveyService;

/**
 * The main screen (MainActivity hosting HomeFragment): saving the current job and opening the
 * surveys, the server address popup, the registration, and the position the fragment keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity activity;
    private HomeFragment fragment;
    private SurveyService service;

    @After
    public void tearDown() {
        // A java.util.Timer keeps its thread running until it is cancelled, so it is stopped after
        // each test.
        if (fragment != null && fragment.locationTimer != null) {
            fragment.locationTimer.cancel();
        }
        if (service != null) {
            service.stop();
        }
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // HomeFragment is expected to be the first fragment the activity adds.
        fragment = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Clears anything started during setup, so getNextStartedActivity later sees only
        // activities started by clicks.
        shadowOf(activity).clearNextStartedActivities();
    }

    private ShadowLocationManager locationWithGps() {
        // Location access is granted, and both providers are enabled on the shadow LocationManager
        // that the fragment reads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(LocationManager.class));
        locations.setProviderEnabled("gps", true);
        locations.setProviderEnabled("network", true);
        return locations;
    }

    private static Location fix(String provider, double latitude, double longitude, long time) {
        // The time in milliseconds is what decides which last-known fix counts as newer.
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        return location;
    }

    private static AlertDialog pressLatest(int button) {
        // Returns the pressed dialog, so callers can check that a different one is latest
        // afterwards.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every stored job as "id/provider;". */
    private static String jobs() {
        StringBuilder jobs = new StringBuilder();
        // Reads through the activity's static helper, and returns an empty string when no job is
        // stored.
        try (Cursor rows = MainActivity.data.getReadableDatabase()
                .rawQuery("select Job_Id, Service_Provider from UBR_Job_Details", null)) {
            while (rows.moveToNext()) {
                jobs.append(rows.getString(0)).append('/').append(rows.getString(1)).append(';');
            }
        }
        return jobs.toString();
    }

    @Test
    public void savedJobBecomesCurrentAndOpensEverySurvey() {
        open();
        ListView list = activity.findViewById(R.id.surveyList);
        fragment.jobId.setText("JOB42");
        // Position 1 of the provider spinner is stored as "Other".
        fragment.serviceProvider.setSelection(1);
        click(R.id.saveJob);
        assertEquals("JOB42/Other;", jobs());
        assertEquals("JOB42", activity.getSharedPreferences("CurrentUser", 0).getString("Send Job Id", null));
        // The list stays disabled until the confirmation is dismissed.
        assertFalse(list.getAdapter().isEnabled(0));
        assertEquals("Job JOB42 is now the current job",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Dismissing the confirmation enables every list item.
        pressLatest(DialogInterface.BUTTON_POSITIVE);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(list.getAdapter().isEnabled(i));
        }
        Class<?>[] screens = {FeasibilityDetails.class, CustomerEndDetails.class, UBRPhotographs.class,
                BtsEndDetails.class, UBRPhotographsofBtsEnd.class, CheckListForOwnedVodafone.class, LayoutDrawing.class};
        // The first seven items open these screens in list order.
        for (int i = 0; i < screens.length; i++) {
            shadowOf(list).performItemClick(i);
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The item after them starts no screen and instead asks to upload the current job.
        shadowOf(list).performItemClick(screens.length);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Upload the survey of job JOB42?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void jobIdRefusals() {
        open();
        ListView list = activity.findViewById(R.id.surveyList);
        // An empty id and a 16-character id are both refused with the same alert, which sets the
        // limit at 15.
        for (String id : new String[]{"", "ABCDEFGHIJKLMNOP"}) {
            fragment.jobId.setText(id);
            click(R.id.saveJob);
            assertEquals("Please enter a Job Id of up to 15 letters and digits",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            pressLatest(DialogInterface.BUTTON_POSITIVE);
        }
        // After both refusals nothing is stored, no job is current and the list stays disabled.
        assertEquals("", jobs());
        assertNull(activity.getSharedPreferences("CurrentUser", 0).getString("Send Job Id", null));
        assertFalse(list.getAdapter().isEnabled(0));
        fragment.jobId.setText("AB1");
        // The appended "ab-1" is rejected as a whole, digit included, so the text stays "AB1".
        fragment.jobId.append("ab-1");
        assertEquals("AB1", fragment.jobId.getText().toString());
    }

    /** Opens the server popup, types the address and presses the given button, which closes it. */
    private void serverPopup(String typed, int button) {
        click(R.id.serverAddress);
        // The popup is the fragment's pwindo, and either button must close it.
        View popup = fragment.pwindo.getContentView();
        ((EditText) popup.findViewById(R.id.ipInput)).setText(typed);
        popup.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.pwindo.isShowing());
    }

    @Test
    public void serverAddressSubmittedOrCancelled() {
        open();
        serverPopup("127.0.0.1:8088", R.id.submitIp);
        assertEquals("http://127.0.0.1:8088", MainActivity.data.serverUrl());
        assertTrue(HomeFragment.URL.startsWith("http://127.0.0.1:8088/"));
        // Cancel leaves both the stored address and URL unchanged.
        serverPopup("10.0.0.9:1", R.id.cancelIp);
        assertEquals("http://127.0.0.1:8088", MainActivity.data.serverUrl());
        assertTrue(HomeFragment.URL.startsWith("http://127.0.0.1:8088/"));
    }

    private void fillRegistration() {
        fragment.userInput.setText("Asha Rao");
        fragment.userInput1.setText("9876543210");
        fragment.userInput2.setText("E1234");
        fragment.userInput3.setText("asha@mail.example");
        // Circle position 2 is sent as "Mumbai"; position 0 is refused.
        fragment.userInput4.setSelection(2);
    }

    @Test
    public void registrationReachesTheServiceWithThePosition() throws Exception {
        // Permission and providers are set up before open, so the fragment can take fixes from the
        // start.
        ShadowLocationManager locations = locationWithGps();
        service = TestSupport.startService();
        open();
        // This gps fix is the position the registration must send.
        locations.simulateLocation(fix("gps", 28.61, 77.21, 1000));
        shadowOf(Looper.getMainLooper()).idle();
        // Register shows a dialog holding the fragment's userInput fields, and its positive button
        // sends the form.
        click(R.id.register);
        fillRegistration();
        pressLatest(DialogInterface.BUTTON_POSITIVE);
        // Sending finishes in the background, and this toast is taken as the sign that the service
        // has answered.
        TestSupport.waitFor(() -> "You would be registered within 2 working hours"
                .equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one registration must arrive, with each field under the service's names; the
        // position is sent as plain decimal strings.
        assertEquals(1, service.registrations().size());
        Map<String, String> sent = service.registrations().get(0);
        assertEquals("Asha Rao", sent.get("nameOfEmployee"));
        assertEquals("9876543210", sent.get("mobileNo"));
        assertEquals("E1234", sent.get("EmployeeId"));
        assertEquals("asha@mail.example", sent.get("emailId"));
        assertEquals("Mumbai", sent.get("circle"));
        assertEquals(fragment.tabId, sent.get("tab_id"));
        assertEquals("28.61", sent.get("Latitude"));
        assertEquals("77.21", sent.get("Longitude"));
    }

    @Test
    public void registrationRefusesEachMissingField() throws Exception {
        service = TestSupport.startService();
        open();
        click(R.id.register);
        // userInput1 appears three times, to check an empty, a 2-digit and an 11-digit mobile
        // number.
        EditText[] fields = {fragment.userInput, fragment.userInput1, fragment.userInput1, fragment.userInput1,
                fragment.userInput2, fragment.userInput3};
        String[] values = {"", "", "12", "98765432101", "", ""};
        String[] errors = {"Please Enter your Name", "Please Enter Number", "Please Enter Number upto 10 digits only",
                "Please Enter Number upto 10 digits only", "Please enter your emp - Id", "Please enter your Email - Id"};
        for (int i = 0; i < fields.length; i++) {
            fillRegistration();
            fields[i].setText(values[i]);
            // Each field's error is cleared before the press, so the error checked afterwards can
            // only come from that press.
            fields[i].setError(null);
            AlertDialog shown = pressLatest(DialogInterface.BUTTON_POSITIVE);
            // After a refusal a different dialog is latest, and the next round presses that one.
            assertNotSame(shown, ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(errors[i], fields[i].getError().toString());
        }
        fillRegistration();
        // Circle left at position 0 is refused through the spinner's prompt; nothing is toasted or
        // sent.
        fragment.userInput4.setSelection(0);
        AlertDialog shown = pressLatest(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Please enter your Circle", fragment.userInput4.getPrompt().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(service.registrations().isEmpty());
    }

    @Test
    public void positionFromALiveFixOrTheNewerLastKnownFix() {
        ShadowLocationManager locations = locationWithGps();
        // Permission is denied at open, so the first gps fix must not reach the fragment, whose
        // latitude stays 0.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open();
        locations.simulateLocation(fix("gps", 9, 9, 500));
        assertEquals(0, fragment.latitude, 0);
        // the engineer grants location when the main screen asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Two grant results are passed, one for each permission the activity is expected to
        // request.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // After the grant a live fix must set the position, and the timer must be cancelled, as
        // the assertThrows that follows shows.
        locations.simulateLocation(fix("gps", 12.5, 76.25, 1000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12.5, fragment.latitude, 0);
        assertEquals(76.25, fragment.longitude, 0);
        // a cancelled Timer refuses new tasks
        assertThrows(IllegalStateException.class,
                () -> fragment.locationTimer.schedule(new HomeFragment$GetLastLocation(fragment), 1));

        // The newer last-known fix by time wins: gps at 5000 beats network at 4000, giving 1, 2;
        // network at 6000 then beats gps, giving 3, 4.
        locations.setLastKnownLocation("gps", fix("gps", 1, 2, 5000));
        locations.setLastKnownLocation("network", fix("network", 3, 4, 4000));
        // Calling run directly runs the task on this thread, so the cancelled timer does not
        // matter.
        new HomeFragment$GetLastLocation(fragment).run();
        assertEquals(1, fragment.latitude, 0);
        assertEquals(2, fragment.longitude, 0);
        locations.setLastKnownLocation("network", fix("network", 3, 4, 6000));
        new HomeFragment$GetLastLocation(fragment).run();
        assertEquals(3, fragment.latitude, 0);
        assertEquals(4, fragment.longitude, 0);
    }
}
