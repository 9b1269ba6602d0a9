/*
 * Sets up the job box, the service-provider spinner, the survey list, a server-address popup and a
 * registration view that is inflated once and reused, and starts a one-shot location request. A
 * list tap opens the screen at the same index of SCREENS, or for the last row asks before an
 * upload, which runs loadJob on the calling thread and then starts GettingAmsl1. saveJob records a
 * job and stores its id under "Send Job Id" in the CurrentUser preferences, which other screens
 * read, while the upload reads the job box itself.
 */
package com.elberia.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.elberia.BtsEndDetails;
import com.elberia.CheckListForOwnedVodafone;
import com.elberia.CustomerEndDetails;
import com.elberia.FeasibilityDetails;
import com.elberia.LayoutDrawing;
import com.elberia.MainActivity;
import com.elberia.R;
import com.elberia.UBRPhotographs;
import com.elberia.UBRPhotographsofBtsEnd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import database.DataBaseHelper;

/**
 * The main screen: the current job, the survey list, the server address, the registration and
 * the position. Its $ classes hold the listeners and the upload chain, which read the fields
 * below; loadJob() fills them from the current job's rows before the chain starts.
 */
public class HomeFragment extends Fragment {
    /**
     * Namespace and web-method names of the upload service; each action below is the namespace
     * with the method name appended, so SOAP_ACTION5 ends in insert_bts_end_detail.
     */
    public static final String NAMESPACE = "http://tempuri.org/";
    public static final String NAMESPACE1 = "http://tempuri.org/";
    public static final String METHOD_MAIL = "send_registration_mail";
    public static final String METHOD_NAME3 = "insert_feasibility_details";
    public static final String METHOD_NAME4 = "insert_customer_end_detail";
    public static final String METHOD_NAME5 = "insert_bts_end_detail";
    public static final String METHOD_NAME6 = "insert_checklist_owned";
    public static final String METHOD_NAME7 = "insert_checklist_exist";
    public static final String METHOD_NAME8 = "insert_photographs_ce";
    public static final String METHOD_NAME9 = "insert_photographs_bts_end";
    public static final String METHOD_NAME12 = "site_details";
    /**
     * The mail action is built on NAMESPACE1, which holds the same text as NAMESPACE.
     */
    public static final String SOAP_MAIL_ACTION = NAMESPACE1 + METHOD_MAIL;
    public static final String SOAP_ACTION3 = NAMESPACE + METHOD_NAME3;
    public static final String SOAP_ACTION4 = NAMESPACE + METHOD_NAME4;
    public static final String SOAP_ACTION5 = NAMESPACE + METHOD_NAME5;
    public static final String SOAP_ACTION6 = NAMESPACE + METHOD_NAME6;
    public static final String SOAP_ACTION7 = NAMESPACE + METHOD_NAME7;
    public static final String SOAP_ACTION8 = NAMESPACE + METHOD_NAME8;
    public static final String SOAP_ACTION9 = NAMESPACE + METHOD_NAME9;
    public static final String SOAP_ACTION12 = NAMESPACE + METHOD_NAME12;
    /**
     * The survey web service, built from the address stored in IP_Addr by loadServerUrl().
     */
    public static String URL;

    /**
     * Survey list rows: titles, icons and the screens they open; the last row is the upload.
     */
    static final String[] SURVEYS = {"Feasibility Details", "Customer End Details", "Customer End Photographs",
            "BTS End Details", "BTS End Photographs", "Checklist for Owned Site", "Layout Drawing", "Upload"};
    /**
     * One icon per SURVEYS title at the same index; both arrays hold eight entries.
     */
    static final Integer[] ICONS = {R.drawable.list_feasibility, R.drawable.list_customer_end,
            R.drawable.list_ce_photographs, R.drawable.list_bts_end, R.drawable.list_bts_photographs,
            R.drawable.list_checklist, R.drawable.list_layout_drawing, R.drawable.list_upload};
    /**
     * Seven screens for the first seven rows; position 7, the Upload row, has no screen, and that
     * is how openSurvey tells it apart.
     */
    static final Class<?>[] SCREENS = {FeasibilityDetails.class, CustomerEndDetails.class, UBRPhotographs.class,
            BtsEndDetails.class, UBRPhotographsofBtsEnd.class, CheckListForOwnedVodafone.class, LayoutDrawing.class};

    /**
     * The job box: saveJob, the upload prompt and row() all read its current text.
     */
    EditText jobId;
    Spinner serviceProvider;
    boolean listEnabled;
    PopupWindow pwindo;
    EditText ipInput;
    ContentValues cvpopup = new ContentValues();
    SQLiteDatabase database;
    /**
     * The connection saveJob and loadJob open through MainActivity.data; row() queries it, so
     * loadJob opens it before its first row() call.
     */
    SQLiteDatabase db;
    AlertDialog.Builder alertDialogBuilder;

    /**
     * Inflated once in onCreateView and reused by createAlert, so the userInput fields keep their
     * text from one dialog to the next.
     */
    View registrationView;
    EditText userInput, userInput1, userInput2, userInput3;
    Spinner userInput4;
    String userName, mobileNumber, employeeId, emailId, circle;
    String tabId, token, version;

    double latitude, longitude;
    LocationManager locationManager;
    boolean gpsEnabled, networkEnabled;
    /**
     * Both listeners exist as long as the fragment, but only startLocation registers them and
     * onDestroyView removes them.
     */
    LocationListener gpsListener = new HomeFragment$10(this);
    LocationListener networkListener = new HomeFragment$11(this);
    /**
     * Non-null once startLocation has registered; it serves as the already-started flag and shows
     * that locationManager has been set.
     */
    Timer locationTimer;

    String empId, engineerName, circleName, requestDate, surveyDate, btsCpeDistance, customerName, address;
    String contactNumber, contactPersonName, feasibility, circuitType, bandwidthRequest, popId, localContactName;
    String serviceType, remarks;
    String ceLatitude, ceLongitude, ceAmsl, ceAzAngle, ceStructure, ceTowerBase, ceBuildingHeight;
    String ceRequiredPoleHeight, ceMastType, ceExistingMastHeight, ceParentBtsName, ceAntennaMountingHeight;
    String ceCableLength, ceCableDuct, ceEarthingAvailability, ceCustomerUpsEarthing, ceAreaRequiredForMast;
    String ceAreaAvailableForMast, ceLosObstructionDetails, ceRemarks, ceMscAvail, ceRackFloor;
    String ceLatAccuracy, ceLongAccuracy, ceAmslAccuracy;
    String btsParentNameAddress, btsLatitude, btsLongitude, btsAmsl, btsAzAngle, btsDistance, btsBuildingHeight;
    String btsTowerBase, btsName, btsAntennaMountingHeight, btsCableLength, btsCableDuct, btsIduSpaceAvailable;
    String btsIduPowerAvailable, btsRemarks, btsLatAccuracy, btsLongAccuracy, btsAmslAccuracy;
    String windSpeedZone, poleHeightAtCustPremises, towerWeightAtCustBuilding, towerWeightAtCustCompound;
    String supportingFrameLayoutDrawings, custPermissionTowerInstall, custPermissionRrt, custPermissionGbt;
    String twentyFourSevenAccess;
    /**
     * Photo bytes as stored in the database; null when the job has no row in the table they come
     * from.
     */
    byte[] buildingPhoto, btsViewPhoto, poleMountedLocationPhoto, serverRoomPhoto, layoutImage;
    byte[] otherPhoto1, otherPhoto2, otherPhoto3, otherPhoto4;
    String buildingPhotoBase64, btsViewPhotoBase64, poleMountedLocationPhotoBase64, serverRoomPhotoBase64;
    String layoutImageBase64, otherPhoto1Base64, otherPhoto2Base64, otherPhoto3Base64, otherPhoto4Base64;
    String cePhotoRemarks;
    byte[] ceViewPhoto, rtpPhoto, rackPhoto, mcbPhoto, antennaAtTowerPhoto, btsBuildingPhoto;
    String ceViewPhotoBase64, rtpPhotoBase64, rackPhotoBase64, mcbPhotoBase64, antennaAtTowerPhotoBase64;
    String btsBuildingPhotoBase64, btsPhotoRemarks;
    double altitude, secondAltitude;
    String altitudeString, secondAltitudeString;
    String latitudeText, longitudeText, secondLatitudeText, secondLongitudeText;
    String siteId, siteName, siteType, siteCode;
    String recipientEmail, copyEmail, uploadDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // view.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        jobId = (EditText) view.findViewById(R.id.jobId);
        // Every character typed into the job box passes through this filter before it reaches the
        // text.
        jobId.setFilters(new InputFilter[]{new HomeFragment$4(this)});
        serviceProvider = (Spinner) view.findViewById(R.id.serviceProvider);
        view.findViewById(R.id.saveJob).setOnClickListener(v -> saveJob());
        view.findViewById(R.id.serverAddress).setOnClickListener(v -> showServerAddress());
        view.findViewById(R.id.register).setOnClickListener(v -> createAlert());
        ListView list = (ListView) view.findViewById(R.id.surveyList);
        list.setAdapter(new HomeFragment$CustomList(this, getActivity(), SURVEYS, ICONS));
        // The tapped row's index goes straight to openSurvey, which maps it onto SCREENS.
        list.setOnItemClickListener((parent, row, position, id) -> openSurvey(position));

        // Inflated with no parent so it can be placed in a dialog later; the touch listener is set
        // on this one view, so it stays across every dialog.
        registrationView = inflater.inflate(R.layout.dialog_registration, null);
        registrationView.setOnTouchListener(new HomeFragment$7(this));
        userInput = (EditText) registrationView.findViewById(R.id.userInput);
        userInput1 = (EditText) registrationView.findViewById(R.id.userInput1);
        userInput2 = (EditText) registrationView.findViewById(R.id.userInput2);
        userInput3 = (EditText) registrationView.findViewById(R.id.userInput3);
        userInput4 = (Spinner) registrationView.findViewById(R.id.userInput4);

        // ANDROID_ID identifies the device; token is given the same value.
        tabId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        token = tabId;
        try {
            // Flags 0 fetch only the basic package data, from which the versionName is taken; a
            // failed lookup leaves version as "".
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        // loadServerUrl reads MainActivity.data, which MainActivity sets before adding this
        // fragment, so URL is ready before any upload.
        loadServerUrl();
        // Without location permission this returns at once; MainActivity calls it again from
        // onRequestPermissionsResult.
        startLocation();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is set only after locationManager, so a non-null timer means both listeners
        // can be removed; cancelling also drops a GetLastLocation run that has not yet fired, so
        // no location callback reaches the fragment after its view is gone.
        if (locationTimer != null) {
            locationTimer.cancel();
            locationManager.removeUpdates(gpsListener);
            locationManager.removeUpdates(networkListener);
        }
    }

    /**
     * Listens to GPS and the network for one fix, with GetLastLocation as the fallback after 20 s;
     * once only, and not before location is granted.
     */
    public void startLocation() {
        // Example: called while the view is built and before the grant, it returns and leaves
        // locationTimer null, so the call after the grant goes ahead; any call after that returns
        // because the timer is set.
        if (locationTimer != null || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager = (LocationManager) getActivity().getSystemService(android.content.Context.LOCATION_SERVICE);
        // Only providers enabled at this moment are requested; with both off no listener is
        // registered and only the timer runs.
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        locationTimer = new Timer();
        if (gpsEnabled) {
            // A minimum time and distance of 0 ask for every update the provider gives.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
        }
        if (networkEnabled) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
        }
        // The 20000 ms delay runs once, on the Timer's own background thread rather than the main
        // thread.
        locationTimer.schedule(new HomeFragment$GetLastLocation(this), 20000);
    }

    void loadServerUrl() {
        // serverUrl() is read afresh on each call and the service path appended unchanged, so an
        // edited address takes effect at the next call.
        URL = MainActivity.data.serverUrl() + "/elberia/ubr_upload.asmx";
    }

    /**
     * Stores the typed job (once) and makes it the current job of every survey screen.
     */
    void saveJob() {
        String id = jobId.getText().toString();
        // The blank test trims but the length test does not: "   " is refused as blank, and a
        // 16-character id is refused even when it ends in spaces.
        if (id.trim().equals("") || id.length() > 15) {
            new AlertDialog.Builder(getActivity()).setIcon(R.drawable.dialog_alert).setTitle("Job Id")
                    .setMessage("Please enter a Job Id of up to 15 letters and digits")
                    .setPositiveButton("OK", new HomeFragment$2(this)).show();
            return;
        }
        db = MainActivity.data.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from UBR_Job_Details where Job_Id=?", new String[]{id});
        // A job already in UBR_Job_Details is not inserted again and its stored service provider
        // stays as it was; only getCount is used, so the cursor is never moved.
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put(DataBaseHelper.JOB_ID, id);
            values.put(DataBaseHelper.SERVICE_PROVIDER, serviceProvider.getSelectedItem().toString());
            db.insert(DataBaseHelper.TABLE_UBR_JOB, null, values);
        }
        cursor.close();
        // This is the value BtsEndDetails and LayoutDrawing read as the current job; apply()
        // writes in the background, and the id is stored even when the job already existed.
        getActivity().getSharedPreferences("CurrentUser", Context.MODE_PRIVATE).edit().putString("Send Job Id", id).apply();
        new AlertDialog.Builder(getActivity()).setIcon(R.drawable.dialog_done).setTitle("Job Id")
                .setMessage("Job " + id + " is now the current job")
                .setPositiveButton("OK", new HomeFragment$3(this)).show();
    }

    void openSurvey(int position) {
        // Example: position 3 opens SCREENS[3], BtsEndDetails; position 7 falls through to the
        // upload prompt.
        if (position < SCREENS.length) {
            startActivity(new Intent(getActivity(), SCREENS[position]));
            return;
        }
        // The prompt names the job box's text at this moment, and upload() then reads the same
        // box.
        new AlertDialog.Builder(getActivity()).setTitle("Upload")
                .setMessage("Upload the survey of job " + jobId.getText().toString() + "?")
                .setPositiveButton("Upload", (dialog, which) -> upload())
                .setNegativeButton("Cancel", new HomeFragment$1(this)).show();
    }

    void showServerAddress() {
        View popupView = getLayoutInflater().inflate(R.layout.popup_server_address, null);
        ipInput = (EditText) popupView.findViewById(R.id.ipInput);
        popupView.findViewById(R.id.submitIp).setOnClickListener(new HomeFragment$5(this));
        popupView.findViewById(R.id.cancelIp).setOnClickListener(new HomeFragment$6(this));
        // The last argument makes the popup focusable, so the address box can take keyboard input;
        // it fills the width and wraps its height.
        pwindo = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Every dismissal reloads URL from the database, so a newly stored address counts from the
        // next upload.
        pwindo.setOnDismissListener(this::loadServerUrl);
        pwindo.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }

    /**
     * The registration dialog. $8 calls it again after a refused field, so it shows the same
     * views, with what was typed and the error, each time.
     */
    public void createAlert() {
        // A view can have only one parent; the previous dialog still holds registrationView, and
        // setView would throw IllegalStateException when the new dialog adds it if it were not
        // removed first.
        if (registrationView.getParent() != null) {
            ((ViewGroup) registrationView.getParent()).removeView(registrationView);
        }
        alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Registration");
        alertDialogBuilder.setView(registrationView);
        alertDialogBuilder.setPositiveButton("Register", new HomeFragment$8(this));
        alertDialogBuilder.setNegativeButton("Cancel", new HomeFragment$9(this));
        alertDialogBuilder.show();
    }

    /**
     * Keeps the registration that $8 accepted for the uploads that follow.
     */
    void saveRegistration() {
        // All four values go in one edit; loadJob reads Employee Id, Circle and Email Id back from
        // the same CurrentUser file.
        getActivity().getSharedPreferences("CurrentUser", Context.MODE_PRIVATE).edit().putString("User Name", userName)
                .putString("Employee Id", employeeId).putString("Email Id", emailId).putString("Circle", circle).apply();
    }

    void upload() {
        // loadJob runs first on this thread, so every field the task reads is filled before
        // execute() is called.
        loadJob();
        new HomeFragment$GettingAmsl1(this).execute();
    }

    /**
     * Fills the fields that the upload tasks send from the current job's rows and the registration.
     */
    void loadJob() {
        SharedPreferences preferences = getActivity().getSharedPreferences("CurrentUser", Context.MODE_PRIVATE);
        // Each value is null when no registration was saved; copyEmail below gets the same address
        // as the recipient.
        empId = preferences.getString("Employee Id", null);
        circle = preferences.getString("Circle", null);
        recipientEmail = preferences.getString("Email Id", null);
        copyEmail = recipientEmail;
        // Day-month-year with a 24-hour clock, formatted in the device's default locale.
        uploadDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date());
        db = MainActivity.data.getReadableDatabase();

        // Each block reads one table for the job; with no row every field of that block becomes
        // null rather than keeping the previous upload's values.
        Cursor row = row(DataBaseHelper.TABLE_FEASIBLITY_DEATILS, DataBaseHelper.JOB_ID);
        circleName = text(row, DataBaseHelper.FEASIBILITY_CIRCLE);
        btsCpeDistance = text(row, DataBaseHelper.FEASIBILITY_BTS_CPE_DIST);
        requestDate = text(row, DataBaseHelper.FEASIBILITY_REQUEST_DATE);
        surveyDate = text(row, DataBaseHelper.FEASIBILITY_SURVEY_DATE);
        customerName = text(row, DataBaseHelper.FEASIBILITY_CUSTOMER_NAME);
        address = text(row, DataBaseHelper.FEASIBILITY_CUSTOMER_ADDRESS);
        contactPersonName = text(row, DataBaseHelper.FEASIBILITY_CUSTOMER_CONTACT_PERSON);
        contactNumber = text(row, DataBaseHelper.FEASIBILITY_CONTACT_NUMBER);
        engineerName = text(row, DataBaseHelper.FEASIBILITY_ENGINEER_NAME);
        feasibility = text(row, DataBaseHelper.FEASIBILITY_FEASIBILITY);
        popId = text(row, DataBaseHelper.FEASIBILITY_POP_NAME);
        localContactName = text(row, DataBaseHelper.FEASIBILITY_LCN);
        circuitType = text(row, DataBaseHelper.FEASIBILITY_CIRCUIT_TYPE);
        bandwidthRequest = text(row, DataBaseHelper.FEASIBILITY_BANDWIDTH_REQUEST);
        serviceType = text(row, DataBaseHelper.FEASIBILITY_SERVICES_USED);
        remarks = text(row, DataBaseHelper.REMARKS);
        row.close();

        row = row(DataBaseHelper.TABLE_CUSTOMER_END_DEATILS, DataBaseHelper.JOB_ID);
        ceLatitude = text(row, DataBaseHelper.CE_Latitude);
        ceLongitude = text(row, DataBaseHelper.CE_Longitude);
        ceAmsl = text(row, DataBaseHelper.CE_AMSL);
        ceAzAngle = text(row, DataBaseHelper.CE_AZIMUTH);
        ceStructure = text(row, DataBaseHelper.CE_STRUCTURE);
        ceTowerBase = text(row, DataBaseHelper.CE_TOWER_BASE);
        ceBuildingHeight = text(row, DataBaseHelper.CE_BUILDING_HEIGHT);
        ceRequiredPoleHeight = text(row, DataBaseHelper.CE_RQD_POLE_HEIGHT);
        ceMastType = text(row, DataBaseHelper.CE_MAST_TYPE);
        ceExistingMastHeight = text(row, DataBaseHelper.CE_DETAIL_HT_EXISTING);
        ceParentBtsName = text(row, DataBaseHelper.CE_PARENT_BTS_NAME);
        ceAntennaMountingHeight = text(row, DataBaseHelper.CE_ANTENNA_MOUNTING_HEIGHT);
        ceCableLength = text(row, DataBaseHelper.CE_CABLE_LENGTH);
        ceCableDuct = text(row, DataBaseHelper.CE_CABLE_DUST);
        ceEarthingAvailability = text(row, DataBaseHelper.CE_EARTHING_AVIAL);
        ceCustomerUpsEarthing = text(row, DataBaseHelper.CE_CUST_UPS_EARTHING);
        ceAreaRequiredForMast = text(row, DataBaseHelper.CE_AREA_REQD_MAST);
        ceAreaAvailableForMast = text(row, DataBaseHelper.CE_AREA_AVL_MAST);
        ceLosObstructionDetails = text(row, DataBaseHelper.CE_LOS_OBSTURCTION_DEAILS);
        ceRemarks = text(row, DataBaseHelper.REMARKS);
        ceMscAvail = text(row, DataBaseHelper.CE_MSC_AVAIL);
        ceRackFloor = text(row, DataBaseHelper.CE_RACK_FLOOR);
        ceLatAccuracy = text(row, DataBaseHelper.CE_LATI_ACCURACY);
        ceLongAccuracy = text(row, DataBaseHelper.CE_LONGI_ACCURACY);
        ceAmslAccuracy = text(row, DataBaseHelper.CE_AMSL_ACCURACY);
        // The BTS-view and pole photos come from the customer-end row, not from a photo table.
        btsViewPhoto = blob(row, DataBaseHelper.CE_IMAGE_BTS);
        poleMountedLocationPhoto = blob(row, DataBaseHelper.CE_IMAGE_POLE);
        // latitudeText and longitudeText copy the customer-end position; secondLatitudeText and
        // secondLongitudeText below copy the BTS position.
        latitudeText = ceLatitude;
        longitudeText = ceLongitude;
        row.close();

        row = row(DataBaseHelper.TABLE_BTS_END_DEATILS, DataBaseHelper.JOB_ID);
        btsParentNameAddress = text(row, DataBaseHelper.BTS_PARENT_BTS_NAME);
        btsLatitude = text(row, DataBaseHelper.BTS_Latitude);
        btsLongitude = text(row, DataBaseHelper.BTS_Longitude);
        btsAmsl = text(row, DataBaseHelper.BTS_AMSL);
        btsAzAngle = text(row, DataBaseHelper.BTS_AZIMUTH);
        btsDistance = text(row, DataBaseHelper.BTS_Distance);
        btsBuildingHeight = text(row, DataBaseHelper.BTS_BUILDING_HEIGHT);
        btsTowerBase = text(row, DataBaseHelper.BTS_TOWER_BASE);
        btsName = text(row, DataBaseHelper.BTS_NAME);
        btsAntennaMountingHeight = text(row, DataBaseHelper.BTS_ANTENNA_MOUNTING_HEIGHT);
        btsCableLength = text(row, DataBaseHelper.BTS_CABLE_LENGTH);
        btsCableDuct = text(row, DataBaseHelper.BTS_CABLE_DUST);
        btsIduSpaceAvailable = text(row, DataBaseHelper.BTS_SPACE_AVIAL_FOR_IDU);
        btsIduPowerAvailable = text(row, DataBaseHelper.BTS_POWER_AVIAL_FOR_IDU);
        btsRemarks = text(row, DataBaseHelper.REMARKS);
        btsLatAccuracy = text(row, DataBaseHelper.BTS_LATI_ACCURACY);
        btsLongAccuracy = text(row, DataBaseHelper.BTS_LONGI_ACCURACY);
        btsAmslAccuracy = text(row, DataBaseHelper.BTS_AMSL_ACCURACY);
        secondLatitudeText = btsLatitude;
        secondLongitudeText = btsLongitude;
        row.close();

        row = row(DataBaseHelper.TABLE_CHECKLIST_OWNED, DataBaseHelper.JOB_ID);
        windSpeedZone = text(row, DataBaseHelper.CHK_OWNED_WIND_ZONE);
        poleHeightAtCustPremises = text(row, DataBaseHelper.CHK_OWNED_HEIGHT_POLE);
        towerWeightAtCustBuilding = text(row, DataBaseHelper.CHK_OWNED_Weigth_CUSTOEMR_BLD);
        towerWeightAtCustCompound = text(row, DataBaseHelper.CHK_OWNED_WEIGTH_CUSTOMER_COMPOUND);
        supportingFrameLayoutDrawings = text(row, DataBaseHelper.CHK_OWNED_Layout_Drawing);
        custPermissionTowerInstall = text(row, DataBaseHelper.CHK_OWNED_CUSTOMER_PERMSISSION);
        custPermissionRrt = text(row, DataBaseHelper.CHK_OWNED_PERMISSION_GBP_RTT);
        custPermissionGbt = text(row, DataBaseHelper.CHK_OWNED_PERMISSION_GBP_GBT);
        twentyFourSevenAccess = text(row, DataBaseHelper.CHK_OWNED_TWENTY_FOUR_ACCESS);
        row.close();

        // The photo tables are keyed by their own job id columns, which is why row() takes the
        // column name each time.
        row = row(DataBaseHelper.TABLE_PHOTOGRAPHS_CE, DataBaseHelper.CE_PHOTO_JOB_ID);
        buildingPhoto = blob(row, DataBaseHelper.IMAGE_1);
        serverRoomPhoto = blob(row, DataBaseHelper.IMAGE_4);
        layoutImage = blob(row, DataBaseHelper.VIEW_PHOTO);
        otherPhoto1 = blob(row, DataBaseHelper.CE_Extra1);
        otherPhoto2 = blob(row, DataBaseHelper.CE_Extra2);
        otherPhoto3 = blob(row, DataBaseHelper.CE_Extra3);
        // otherPhoto4 comes from VIEW_PHOTO1, while layoutImage above comes from VIEW_PHOTO, the
        // column LayoutDrawing writes.
        otherPhoto4 = blob(row, DataBaseHelper.VIEW_PHOTO1);
        cePhotoRemarks = text(row, DataBaseHelper.REMARKS);
        row.close();

        row = row(DataBaseHelper.TABLE_PHOTOGRAPHS_BTS_END, DataBaseHelper.BTS_PHOTO_JOB_ID);
        ceViewPhoto = blob(row, DataBaseHelper.IMAGE_5);
        rtpPhoto = blob(row, DataBaseHelper.IMAGE_6);
        rackPhoto = blob(row, DataBaseHelper.IMAGE_7);
        mcbPhoto = blob(row, DataBaseHelper.IMAGE_8);
        antennaAtTowerPhoto = blob(row, DataBaseHelper.IMAGE_9);
        btsBuildingPhoto = blob(row, DataBaseHelper.IMAGE_10);
        btsPhotoRemarks = text(row, DataBaseHelper.REMARKS);
        row.close();
    }

    /**
     * The current job's first row of a table, keyed by the given job id column.
     */
    Cursor row(String table, String jobIdColumn) {
        // Only the job id is bound; table and column names are joined into the SQL text, so
        // callers pass DataBaseHelper constants. The id is the job box's current text, not the
        // saved "Send Job Id", so the upload reads whatever job is typed.
        Cursor cursor = db.rawQuery("select * from " + table + " where " + jobIdColumn + "=?",
                new String[]{jobId.getText().toString()});
        // On no match moveToFirst returns false and the cursor stays before the first row; text()
        // and blob() check getCount before reading, so that case yields null.
        cursor.moveToFirst();
        return cursor;
    }

    static String text(Cursor row, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a column the table lacks,
        // instead of returning -1.
        return row.getCount() == 0 ? null : row.getString(row.getColumnIndexOrThrow(column));
    }

    static byte[] blob(Cursor row, String column) {
        // The same empty-result rule as text(), returning the column's raw bytes.
        return row.getCount() == 0 ? null : row.getBlob(row.getColumnIndexOrThrow(column));
    }

    /**
     * Height above sea level, in metres, of a position, looked up over HTTP from the survey web
     * service at the stored address.
     */
    public double getAltitude(double latitude, double longitude) throws IOException {
        // Coordinates are appended with Java's double-to-string, so latitude 28.5 and longitude
        // 77.25 give ?lat=28.5&lon=77.25; an address without a scheme throws
        // MalformedURLException, an IOException.
        java.net.URL lookup = new java.net.URL(MainActivity.data.serverUrl() + "/elevation?lat=" + latitude
                + "&lon=" + longitude);
        // openStream performs a GET; try-with-resources closes the reader and the stream both on
        // return and on exception.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(lookup.openStream(), "UTF-8"))) {
            // Only the first response line counts: "215.4" gives 215.4, while text that is not a
            // number throws NumberFormatException, which is not an IOException.
            return Double.parseDouble(reader.readLine().trim());
        }
    }
}
