/*
 * Shows and saves a feasibility form for one job, identified by a job id read from shared
 * preferences when the screen opens. onCreate wires the views, fills the four spinners from fixed
 * option arrays, attaches per-character input filters and date shortcuts, and then loads any
 * stored row for the job from the local Feasibility_Details table. The save button checks the
 * required fields in a fixed order. If a check fails, performValidation names the first failing
 * field; otherwise the row is updated when the job id already exists and inserted when it does
 * not. A download button fetches a pipe-separated record from a SOAP service on a worker thread
 * and writes the parsed fields into the form on the main thread.
 */
package com.elberia;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import database.DataBaseHelper;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Activity for one feasibility record; as a View.OnClickListener it serves only the save button,
 * and other views get anonymous listeners in onCreate.
 */
public class FeasibilityDetails extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both buttons are bound in getLayoutIds; save goes through onClick, and downloadfeasibility
     * gets its own listener in onCreate.
     */
    private Button save,downloadfeasibility;
    private SharedPreferences mPreferences;
    private ImageView calendarImage;

    /**
     * Built during field initialisation with the activity as context and schema version 1; the
     * download call also uses it for the server base URL.
     */
    DataBaseHelper dbHelper = new DataBaseHelper(FeasibilityDetails.this, DataBaseHelper.DATABASE_NAME, null, 1);

    /**
     * Static, so it counts inserts across every instance of this activity for the life of the
     * process and starts again at 1 in a new process; each insert uses the current value and then
     * increments it.
     */
    static int serialNumber = 1;


    /**
     * Text fields bound in getLayoutIds; save, validation, the stored-row load and the download
     * all read or write them.
     */
    EditText jobId,bandwidthRequest,requestDate,surveyDate,engineerName,lcnName,contactPersonName,contactNumber,customerName;
    EditText remarks,customerAddress,popName;
    Spinner circle,circuitType,feasibilityCheck,serviceUsed ;

    SQLiteDatabase database;
    AlertDialog.Builder alertBuilder,validationDialogBuilder;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Download and lookup adapters are only casts of the adapters already set on the spinners,
     * used to map stored or downloaded text back to a position.
     */
    ArrayAdapter circleDownloadAdapter,circuitDownloadAdapter,serviceDownloadAdapter,circleLookupAdapter,feasibilityLookupAdapter,circuitLookupAdapter;
    ArrayAdapter circleAdapter,feasibilityAdapter,circuitTypeAdapter,serviceUsedAdapter;
    /**
     * Both ContentValues are reused across saves; each put replaces the value under the same key,
     * so a second save overwrites the earlier values rather than adding to them.
     */
    ContentValues insertValues = new ContentValues();
    ContentValues updateValues = new ContentValues();
    /**
     * sentJobId holds the job id read from preferences in onCreate and shown in the job id field.
     */
    String sentJobId,phonePattern = "^[0-9]{10}$";;
    SimpleDateFormat updateDateFormat,defaultDateFormat;
    String todayRequestDate,todaySurveyDate;
    /**
     * The first entry "Select" in each options array is the placeholder that the save checks treat
     * as no choice; restoring a spinner from stored or downloaded text works only when that text
     * equals one of these strings exactly.
     */
    String circleOptions[] = {"Select","AP","ASM","BRJ","CHN","DEL","GUJ","HR","HP","JK","KTK","KRL","KLT","MNG","MP","MUM","ORS","PB","RJ","RWB","TN","UPE","UPW","Test"};
    String feasibilityOptions[] = {"Select","Yes","No","NA","Conditional Feasibility"};
    String serviceOptions[] = {"Select","Internet","IPLC","MPLS-L2","MPLS-L3","NPLC","PRI"};
    String circuitOptions[] = {"Select","Fast Ethernet","BNC","Electrical","Fast Ethernet (Electrical)","Fast Ethernet (Optical MM)","Fast Ethernet (Optical-SM)","G.703","GIG Ethernet Electrical","Optical","Select Interface","V.35"};

    /**
     * Holding fields for the parsed download record; they are filled and copied into the views in
     * the same main-thread pass.
     */
    String downloadedCircle,downloadedFieldOne;
    String downloadedRequestDate,downloadedSurveyDate;
    String downloadedCustomerName,downloadedCustomerAddress;
    String downloadedContactNumber,downloadedCircuitType,downloadedBandwidth,downloadedLcnName;
    String downloadedServiceUsed,downloadedRemarks,downloadedContactPerson;

    /**
     * dateSetListener writes the picked date into requestCalendar and refreshes the request date
     * field.
     */
    DatePickerDialog.OnDateSetListener dateSetListener;
    Calendar requestCalendar,surveyCalendar;

    /**
     * Action, namespace and method name identify the remote operation and must match what the
     * service expects.
     */
    static String SOAP_ACTION1 = "http://tempuri.org/feasibility_details";
    static String NAMESPACE = "http://tempuri.org/";
    static String METHOD_NAME1 = "feasibility_details";

    /**
     * Path only; the download call appends it to the server base URL from the database helper.
     */
    static String URL = "/acme/ubr_dump_dwl.asmx";


    /**
     * Tests each character of the inserted range on its own against letters, digits and space.
     * Returning an empty string drops the whole insertion if any one character fails, and null
     * keeps the input unchanged; for example, pasting "AB-12" into the POP field inserts nothing
     * because of the hyphen.
     */
    InputFilter alphanumericFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {

            for (int k = start; k < end; k++) {

                final String value = String.valueOf(source.charAt(k));
                // The pattern is compiled again for every character; the trailing * does no harm
                // because each match runs on a single character.
                final Pattern mPatter = Pattern
                        .compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789 ]*");
                if (!mPatter.matcher(value).matches()) {
                    Log.d("", "invalid");
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Same per-character scheme as alphanumericFilter, with a wider character class that adds some
     * punctuation to letters, digits and space.
     */
    InputFilter addressFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {

            for (int k = start; k < end; k++) {

                final String value = String.valueOf(source.charAt(k));
                final Pattern mPatter = Pattern
                        .compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0,.-123456789 ]*");
                if (!mPatter.matcher(value).matches()) {
                    Log.d("", "invalid");
                    return "";
                }
            }
            return null;
        }
    };


    /**
     * Admits letters, comma, period and space but no digits; it is applied to the local contact
     * name and customer name, so typing "Room 4" keeps "Room " and rejects the keystroke for 4.
     */
    InputFilter letterFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            for (int k = start; k < end; k++) {

                final String value = String.valueOf(source.charAt(k));
                final Pattern mPatter = Pattern
                        .compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz,. ]*");
                if (!mPatter.matcher(value).matches()) {
                    Log.d("", "invalid");
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Admits digits, space and only the letters m, b, p, s, n and a in either case, which covers
     * values such as "10 Mbps" or "NA"; any other letter rejects the insertion.
     */
    InputFilter bandwidthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            for (int k = start; k < end; k++) {

                final String value = String.valueOf(source.charAt(k));
                final Pattern mPatter = Pattern
                        .compile("[MmBbPpSsNnAa0123456789 ]*");
                if (!mPatter.matcher(value).matches()) {
                    Log.d("", "invalid");
                    return "";
                }
            }
            return null;
        }
    };


    /**
     * Must run after setContentView because it looks up the toolbar in the inflated layout; the
     * navigation arrow behaves like the system back button.
     */
    private void settingToolbar(){
        Toolbar ubrToolbar = (Toolbar) findViewById(R.id.ubr_toolbar);

        setSupportActionBar(ubrToolbar);

        getSupportActionBar().setTitle("Feasibility Details");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ubrToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Formats requestCalendar as an unpadded day, short month name and four-digit year, joined by
     * literal hyphens, and writes it into the request date field; the survey date never comes from
     * the picker.
     */
    final void updateLabel() {

        String myFormat = "d'-'MMM'-'yyyy";

        updateDateFormat = new SimpleDateFormat(myFormat);
        requestDate.setText(updateDateFormat.format(requestCalendar.getTime()));


    }

    // Fetching database values
    public void fetchingDatabaeValues(){

        // Runs at the end of onCreate, after the spinner adapters are set, because it restores
        // selections through those adapters. The row is read by column position, so indexes 2 to
        // 17 must match the table's column order; each spinner is restored by finding the stored
        // text's position in its adapter.
        database = dbHelper.getReadableDatabase();

        Cursor cursor1 = database.rawQuery(
                "select * from Feasibility_Details where Job_Id=?", new String[]{ jobId.getText().toString() });


        try {
            if (cursor1 != null) {
                // moveToNext moves to the first row; with no match the cursor stays before the
                // first row, and the getString calls below throw into the catch.
                cursor1.moveToNext();

                String recordedCircle = cursor1.getString(2);
                circleLookupAdapter = (ArrayAdapter) circle.getAdapter();
                // getPosition returns -1 when the stored text is not one of the spinner's options.
                int circleSpinnerPosition = circleLookupAdapter.getPosition(recordedCircle);
                circle.setSelection(circleSpinnerPosition);

                // Columns 4 to 10 go straight into text fields in this order: request date, survey
                // date, customer name, address, contact person, contact number and engineer name.
                requestDate.setText(cursor1.getString(4));
                surveyDate.setText(cursor1.getString(5));
                customerName.setText(cursor1.getString(6));
                customerAddress.setText(cursor1.getString(7));
                contactPersonName.setText(cursor1.getString(8));
                contactNumber.setText(cursor1.getString(9));
                engineerName.setText(cursor1.getString(10));

                String recordedFeasibility = cursor1.getString(11);
                feasibilityLookupAdapter = (ArrayAdapter) feasibilityCheck.getAdapter();
                int feasibilitySpinnerPosition = feasibilityLookupAdapter.getPosition(recordedFeasibility);
                feasibilityCheck.setSelection(feasibilitySpinnerPosition);

                popName.setText(cursor1.getString(12));
                lcnName.setText(cursor1.getString(13));

                String recordedCircuitType = cursor1.getString(14);
                circuitLookupAdapter = (ArrayAdapter) circuitType.getAdapter();
                int circuitTypePosition = circuitLookupAdapter.getPosition(recordedCircuitType);
                circuitType.setSelection(circuitTypePosition);

                bandwidthRequest.setText(cursor1.getString(15));

                String recordedServiceUsed = cursor1.getString(16);
                circuitLookupAdapter = (ArrayAdapter) serviceUsed.getAdapter();
                int serviceUsedPosition = circuitLookupAdapter.getPosition(recordedServiceUsed);
                serviceUsed.setSelection(serviceUsedPosition);

                remarks.setText(cursor1.getString(17));


            }
        }catch (Exception e){
            // No row for this job id: reading the empty cursor throws
            alertBuilder = new AlertDialog.Builder(FeasibilityDetails.this);
            // Html.fromHtml renders the font tag, so the title shows in red.
            alertBuilder.setTitle(Html.fromHtml("<font color='#FF0000'>Feasibility Details</font>"));
            alertBuilder.setIcon(R.drawable.attention_icon);
            alertBuilder.setMessage("No record found for Job Id :" + jobId.getText().toString() + "\n Kindly, Fill the Feasibility Details");

            // OK only dismisses the dialog; the user then fills the form by hand.
            alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alertBuilder.create();
            alertBuilder.show();
            Toast.makeText(getApplicationContext(),"No data found for this Job ID :"+ jobId.getText().toString(),
                    Toast.LENGTH_LONG).show();
        }
        // Reached on both the loaded and the not-found paths, so the cursor and database are
        // closed either way.
        cursor1.close();
        database.close();
    }

    // Layout Id's
    public void getLayoutIds(){
        // Must run after setContentView. Every view field the other methods use is bound here, so
        // no other method may touch those views before this runs.
        save = (Button) findViewById(R.id.button_for_saving);
        downloadfeasibility = (Button)findViewById(R.id.button_for_download_feasibility);
        circle = (Spinner) findViewById(R.id.circle);
        feasibilityCheck = (Spinner) findViewById(R.id.feasibility_checking);
        serviceUsed = (Spinner) findViewById(R.id.service_used);


        jobId = (EditText) findViewById(R.id.job_id);
        requestDate = (EditText) findViewById(R.id.request_date);
        surveyDate = (EditText) findViewById(R.id.survey_date);
        customerName = (EditText) findViewById(R.id.customer_name);
        customerAddress = (EditText) findViewById(R.id.customer_address);
        contactPersonName = (EditText) findViewById(R.id.contact_person);
        contactNumber = (EditText) findViewById(R.id.customer_contact_number);
        engineerName = (EditText) findViewById(R.id.engineer_name);
        popName = (EditText) findViewById(R.id.po_name_or_id);
        lcnName = (EditText) findViewById(R.id.vonafone_local_contact_name);
        circuitType = (Spinner) findViewById(R.id.circuit_type);
        bandwidthRequest = (EditText) findViewById(R.id.bandwidth_request);
        remarks = (EditText) findViewById(R.id.remarks);

        calendarImage = (ImageView)findViewById(R.id.calendar_image);




    }

    /**
     * Only the save button has a case here; the calendar image is given this listener first, but
     * onCreate then replaces it with the date picker listener.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.button_for_saving: {

                database = dbHelper.getReadableDatabase();
                // Whether a row already exists for the job id decides between update and insert.
                Cursor cursor = database.rawQuery("select * from Feasibility_Details where Job_Id=?", new String[]{ jobId.getText().toString() });
                try {
                    if (cursor.getCount() > 0) {
                        // Job Id does exists
                        Toast.makeText(getApplicationContext(), "Value exists", Toast.LENGTH_LONG).show();

                        // Same checks, in the same order, as performValidation; the two lists must
                        // stay in step, or a failing form could get the wrong message. Emptiness
                        // is tested on trimmed text and length limits on untrimmed text, and the
                        // contact number has only a minimum length of 10.
                        if ( circle.getSelectedItem().toString().equalsIgnoreCase("Select") ||
                                requestDate.getText().toString().trim().equalsIgnoreCase("") ||
                                surveyDate.getText().toString().trim().equalsIgnoreCase("") ||
                                engineerName.getText().toString().trim().equalsIgnoreCase("") ||
                                feasibilityCheck.getSelectedItem().toString().equalsIgnoreCase("Select") ||
                                popName.getText().toString().trim().equalsIgnoreCase("") ||
                                (popName.getText().toString().length() > 15) ||
                                lcnName.getText().toString().trim().equalsIgnoreCase("") ||
                                (lcnName.getText().toString().length() > 20 ) ||
                                circuitType.getSelectedItem().toString().trim().equalsIgnoreCase("Select") ||
                                serviceUsed.getSelectedItem().toString().trim().equalsIgnoreCase("Select") ||
                                bandwidthRequest.getText().toString().trim().equalsIgnoreCase("") ||
                                (bandwidthRequest.getText().toString().length() > 10 ) ||
                                customerName.getText().toString().trim().equalsIgnoreCase("") ||
                                (customerName.getText().toString().length() > 50 ) ||
                                contactPersonName.getText().toString().trim().equalsIgnoreCase("") ||
                                (contactPersonName.getText().toString().length() > 50) ||
                                contactNumber.getText().toString().trim().equalsIgnoreCase("") ||
                                (contactNumber.getText().toString().length() < 10 ) ||
                                customerAddress.getText().toString().trim().equalsIgnoreCase("")){

                            // Shows a dialog for the first failing field and leaves the stored row
                            // untouched.
                            performValidation();
                        }
                        else {
                            // Replaces the readable handle with a writable one; the close at the
                            // end of the try acts on this handle.
                            database = dbHelper.getWritableDatabase();

                            updateValues.put("Job_Id", jobId.getText().toString());
                            updateValues.put("Cicle", circle.getSelectedItem().toString());
                            updateValues.put("Request_Date", requestDate.getText().toString());
                            updateValues.put("Survey_Date", surveyDate.getText().toString());
                            updateValues.put("Customer_Name", customerName.getText().toString());
                            updateValues.put("Contact_Person", contactPersonName.getText().toString());
                            updateValues.put("Customer_Address", customerAddress.getText().toString());
                            updateValues.put("Customer_Contact_Num", contactNumber.getText().toString());
                            updateValues.put("Engineer_Name", engineerName.getText().toString());
                            updateValues.put("Feasibility", feasibilityCheck.getSelectedItem().toString());
                            updateValues.put("Pop_Name", popName.getText().toString());
                            updateValues.put("LCN", lcnName.getText().toString());
                            updateValues.put("Cicuit_Type", circuitType.getSelectedItem().toString());
                            updateValues.put("Bandwidth_Request", bandwidthRequest.getText().toString());
                            updateValues.put("Service_Used", serviceUsed.getSelectedItem().toString());
                            updateValues.put("Remarks", remarks.getText().toString());

                            // Updates the row matched by Job_Id; Job_Id itself is written back
                            // with the same value.
                            database.update("Feasibility_Details", updateValues, "Job_Id=?", new String[]{ jobId.getText().toString()});

                            alertBuilder = new AlertDialog.Builder(FeasibilityDetails.this);
                            alertBuilder.setTitle(Html.fromHtml("<font color='#59E817'>Feasibility</font>"));
                            alertBuilder.setIcon(R.drawable.tick_mark08);
                            alertBuilder.setMessage("Details updated");

                            alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Closing the activity on OK returns to the previous screen
                                    // once the update is done.
                                    finish();
                                }
                            });
                            alertBuilder.create();
                            alertBuilder.show();

                        }

                    } else {

                        // New Job Id does not exist
                        Toast.makeText(getApplicationContext(), "Value not exists", Toast.LENGTH_LONG).show();
                        // Identical to the check in the update branch, so a new job must pass the
                        // same rules as an existing one.
                        if (circle.getSelectedItem().toString().equalsIgnoreCase("Select") ||
                                requestDate.getText().toString().trim().equalsIgnoreCase("") ||
                                surveyDate.getText().toString().trim().equalsIgnoreCase("") ||
                                engineerName.getText().toString().trim().equalsIgnoreCase("") ||
                                feasibilityCheck.getSelectedItem().toString().equalsIgnoreCase("Select") ||
                                popName.getText().toString().trim().equalsIgnoreCase("") ||
                                (popName.getText().toString().length() > 15) ||
                                lcnName.getText().toString().trim().equalsIgnoreCase("") ||
                                (lcnName.getText().toString().length() > 20 ) ||
                                circuitType.getSelectedItem().toString().trim().equalsIgnoreCase("Select") ||
                                serviceUsed.getSelectedItem().toString().trim().equalsIgnoreCase("Select") ||
                                bandwidthRequest.getText().toString().trim().equalsIgnoreCase("") ||
                                (bandwidthRequest.getText().toString().length() > 10 ) ||
                                customerName.getText().toString().trim().equalsIgnoreCase("") ||
                                (customerName.getText().toString().length() > 50 ) ||
                                contactPersonName.getText().toString().trim().equalsIgnoreCase("") ||
                                (contactPersonName.getText().toString().length() > 50) ||
                                contactNumber.getText().toString().trim().equalsIgnoreCase("") ||
                                (contactNumber.getText().toString().length() < 10 ) ||
                                customerAddress.getText().toString().trim().equalsIgnoreCase("")){

                            performValidation();
                        }
                        else {
                            database = dbHelper.getWritableDatabase();

                            // S_N takes the static counter; for example, the first insert in a
                            // process writes 1 and leaves serialNumber at 2.
                            insertValues.put("S_N", serialNumber++);
                            insertValues.put("Job_Id", jobId.getText().toString());
                            insertValues.put("Cicle", circle.getSelectedItem().toString());
                            insertValues.put("Request_Date", requestDate.getText().toString());
                            insertValues.put("Survey_Date", surveyDate.getText().toString());
                            insertValues.put("Customer_Name", customerName.getText().toString());
                            insertValues.put("Contact_Person", contactPersonName.getText().toString());
                            insertValues.put("Customer_Address", customerAddress.getText().toString());
                            insertValues.put("Customer_Contact_Num", contactNumber.getText().toString());
                            insertValues.put("Engineer_Name", engineerName.getText().toString());
                            insertValues.put("Feasibility", feasibilityCheck.getSelectedItem().toString());
                            insertValues.put("Pop_Name", popName.getText().toString());
                            insertValues.put("LCN", lcnName.getText().toString());
                            insertValues.put("Cicuit_Type", circuitType.getSelectedItem().toString());
                            insertValues.put("Bandwidth_Request", bandwidthRequest.getText().toString());
                            insertValues.put("Service_Used", serviceUsed.getSelectedItem().toString());
                            insertValues.put("Remarks", remarks.getText().toString());

                            database.insert("Feasibility_Details", null, insertValues);
                            Toast.makeText(getApplicationContext(), "Details submitted successfully",
                                    Toast.LENGTH_LONG).show();

                            // The success dialog comes after the toast; its OK button finishes the
                            // activity just as the update path does.
                            alertBuilder = new AlertDialog.Builder(FeasibilityDetails.this);
                            alertBuilder.setIcon(R.drawable.tick_mark08);
                            alertBuilder.setTitle(Html.fromHtml("<font color='#59E817'>Feasibility</font>"));
                            alertBuilder.setMessage("Details submitted successfully");

                            alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    finish();
                                }
                            });
                            alertBuilder.create();
                            alertBuilder.show();
                        }
                    }
                    cursor.close();
                    database.close();
                }catch (Exception e){
                }
                break;
            }
        }
    }

    /**
     * Order matters here: layout, then toolbar and view lookups, then adapters and filters, and
     * only then the stored-row load, which reads the spinner adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feasibility_details);

        settingToolbar();
        getLayoutIds();

        // With no key listener, neither date field can be typed into; they are filled by the
        // picker, a long press, the stored row or the download.
        requestDate.setKeyListener(null);
        surveyDate.setKeyListener(null);


        // Each adapter shows its options through the text view tv inside the spinner_layout row
        // layout.
        circleAdapter = new ArrayAdapter(getApplicationContext(),R.layout.spinner_layout,R.id.tv,circleOptions);
        feasibilityAdapter = new ArrayAdapter(getApplicationContext(),R.layout.spinner_layout,R.id.tv,feasibilityOptions);
        circuitTypeAdapter = new ArrayAdapter(getApplicationContext(),R.layout.spinner_layout,R.id.tv,circuitOptions);
        serviceUsedAdapter = new ArrayAdapter(getApplicationContext(),R.layout.spinner_layout,R.id.tv,serviceOptions);

        circle.setAdapter(circleAdapter);
        feasibilityCheck.setAdapter(feasibilityAdapter);
        circuitType.setAdapter(circuitTypeAdapter);
        serviceUsed.setAdapter(serviceUsedAdapter);

        // setFilters replaces any filters already on the field, so the length limits are enforced
        // by the save checks and not while typing.
        popName.setFilters(new InputFilter[] { alphanumericFilter });
        lcnName.setFilters(new InputFilter[] { letterFilter });
        customerName.setFilters(new InputFilter[] { letterFilter });

        bandwidthRequest.setFilters(new InputFilter[] { bandwidthFilter });



        // Today's date is formatted once here, so a long press always gives the date on which the
        // screen was created.
        Date date = new Date();
        defaultDateFormat = new SimpleDateFormat("d'-'MMM'-'yyyy");
        todayRequestDate = defaultDateFormat.format(date);
        todaySurveyDate = defaultDateFormat.format(date);


        // The job id comes from the "CurrentUser" preferences under "Send Job Id"; if the key is
        // missing, getString returns null and the job id field shows empty.
        mPreferences = getSharedPreferences("CurrentUser",MODE_PRIVATE);
        preferencesEditor = mPreferences.edit();
        sentJobId = mPreferences.getString("Send Job Id",null);
        jobId.setText(sentJobId);


        save.setOnClickListener(this);
        calendarImage.setOnClickListener(this);

        // For Calendar dialog

        requestCalendar = Calendar.getInstance();
        // Only requestCalendar drives the picker; it starts at today and keeps the last picked
        // date for the next time the dialog opens.
        surveyCalendar = Calendar.getInstance();

        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                // DatePicker months are zero-based like Calendar.MONTH, so the value passes
                // through unchanged.
                requestCalendar.set(Calendar.YEAR, year);
                requestCalendar.set(Calendar.MONTH, monthOfYear);
                requestCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();

            }
        };

        // Replaces the listener set earlier on the image, so a tap opens the picker instead of
        // reaching onClick.
        calendarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatePickerDialog(FeasibilityDetails.this, dateSetListener, requestCalendar
                        .get(Calendar.YEAR), requestCalendar.get(Calendar.MONTH),
                        requestCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        // A long press fills today's date and returns true to consume the event.
        requestDate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                requestDate.setText(todayRequestDate);
                return true;
            }
        });


        // The survey date field's only shortcut is this long press, since the picker writes only
        // the request date.
        surveyDate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                surveyDate.setText(todaySurveyDate);
                return true;
            }
        });

        // Called only after the adapters, filters and listeners are in place, so a restored row
        // shows through the configured spinners.
        fetchingDatabaeValues();

        downloadfeasibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries the job id as its single property, jobid.
                SoapObject soapObject2 = new SoapObject(NAMESPACE, METHOD_NAME1);

                soapObject2.addProperty("jobid",jobId.getText().toString());

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.setOutputSoapObject(soapObject2);

                // dotNet makes ksoap2 encode the request the way .NET-style web services expect.
                envelope.dotNet = true;
                // The platform refuses network use on the main thread, so the call runs on a thread
                // of its own and the form is filled back on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                try {
                    // The endpoint is the server base URL from the database helper followed by the
                    // service path.
                    HttpTransportSE httpTransportSE = new HttpTransportSE(dbHelper.serverUrl() + URL);
                    httpTransportSE.call(SOAP_ACTION1, envelope);
                    // The response is applied on the main thread because views may only be changed
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                    // bodyIn is the parsed response body; when it is null, the form is left
                    // unchanged.
                    final SoapObject soapObject = (SoapObject) envelope.bodyIn;

                    if (soapObject != null) {

                        // Only the first property is read, and its string form holds the whole
                        // record.
                        Object obj = soapObject.getProperty(0);
                        String objectValue = obj.toString();

                        // Response is a single pipe-separated record
                        String separatedObjects[] = objectValue.split("\\|");

                        // Fields are read by position: 0 circle, 2 request date, 5 to 7 customer
                        // name, address and number, 10 circuit type, 11 bandwidth, 13 local
                        // contact, 14 remarks, 15 service used and 16 contact person. String.split
                        // drops trailing empty pieces, so a record with fewer than 17 pieces,
                        // including one whose last fields are empty, throws an index exception,
                        // which the catch below shows as a toast.
                        downloadedCircle = separatedObjects[0];
                        circleDownloadAdapter = (ArrayAdapter) circle.getAdapter();
                        int circleSpinnerPosition = circleDownloadAdapter.getPosition(downloadedCircle);
                        circle.setSelection(circleSpinnerPosition);


                        downloadedFieldOne = separatedObjects[1];
                        downloadedRequestDate = separatedObjects[2];
                        downloadedSurveyDate = separatedObjects[3];
                        downloadedCustomerName = separatedObjects[5];
                        downloadedCustomerAddress = separatedObjects[6];
                        downloadedContactNumber = separatedObjects[7];

                        downloadedCircuitType = separatedObjects[10];
                        circuitDownloadAdapter = (ArrayAdapter) circuitType.getAdapter();
                        int circuitSpinnerPosition = circuitDownloadAdapter.getPosition(downloadedCircuitType);
                        circuitType.setSelection(circuitSpinnerPosition);

                        downloadedBandwidth = separatedObjects[11];
                        downloadedServiceUsed = separatedObjects[15];
                        downloadedContactPerson = separatedObjects[16];
                        downloadedLcnName = separatedObjects[13];
                        downloadedRemarks = separatedObjects[14];

                        requestDate.setText(downloadedRequestDate);  // Setting request date
                        customerName.setText(downloadedCustomerName);
                        customerAddress.setText(downloadedCustomerAddress);
                        contactNumber.setText(downloadedContactNumber);
                        bandwidthRequest.setText(downloadedBandwidth);
                        contactPersonName.setText(downloadedContactPerson);
                        serviceDownloadAdapter = (ArrayAdapter) serviceUsed.getAdapter();
                        int serviceUsedSpinnerPosition = serviceDownloadAdapter.getPosition(downloadedServiceUsed);
                        serviceUsed.setSelection(serviceUsedSpinnerPosition);
                        lcnName.setText(downloadedLcnName);
                        remarks.setText(downloadedRemarks);

                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Failures while parsing or filling the form appear as a toast of
                                // the exception text.
                                Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Network and SOAP failures on the worker thread are passed to the main thread
                    // for the toast; the exception is final so the Runnable can capture it.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                    }
                }).start();

            }
        });

    }

    /**
     * Shows a dialog naming the first failing check, in the same order as the save conditions. The
     * final else assumes the only remaining failure is an empty customer address, so its message
     * is correct only when called after those conditions failed; for example, with every field
     * valid except a 5-character contact number, the message asks for a 10 digit number.
     */
    public void performValidation(){
        validationDialogBuilder = new AlertDialog.Builder(FeasibilityDetails.this);

        validationDialogBuilder.setTitle(Html.fromHtml("<font color='#FF0000'>Feasibility Details</font>"));
        validationDialogBuilder.setIcon(R.drawable.attention_icon);
        if (circle.getSelectedItem().toString().equalsIgnoreCase("Select")){
            validationDialogBuilder.setMessage("Please select Circle");
            // setPrompt sets the title of the spinner's chooser when it opens in dialog mode.
            circle.setPrompt("Please select circle");
        }else if (requestDate.getText().toString().trim().equalsIgnoreCase("")){
            validationDialogBuilder.setMessage("Please enter Request Date");
        }else if (surveyDate.getText().toString().trim().equalsIgnoreCase("")){
            validationDialogBuilder.setMessage("Please enter Survey Date");
        }else if (engineerName.getText().toString().trim().equalsIgnoreCase("")){
            validationDialogBuilder.setMessage("Please enter Engineer name");
        }else if (feasibilityCheck.getSelectedItem().toString().equalsIgnoreCase("Select")){
            validationDialogBuilder.setMessage("Please select Feasibility");
            feasibilityCheck.setPrompt("Please select Feasibility");
        }else if (popName.getText().toString().trim().equalsIgnoreCase("")){
            validationDialogBuilder.setMessage("Please enter POP Name/ID");
        }else if (popName.getText().toString().length() > 15){
            validationDialogBuilder.setMessage("Please enter Pop Name max upto 15 characters");
        }else if (lcnName.getText().toString().trim().equalsIgnoreCase("")){
            validationDialogBuilder.setMessage("Please enter Acme Local Contact Name");
        }else if (lcnName.getText().toString().length() > 20 ){
            validationDialogBuilder.setMessage("Please enter Acme Contact Name max upto 20 characters");
        }else if (circuitType.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
            validationDialogBuilder.setMessage("Please select Circuit Type");
            circuitType.setPrompt("Please select Circuit Type");
        }else if (serviceUsed.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
            validationDialogBuilder.setMessage("Please select Service Used");
            serviceUsed.setPrompt("Please select Service Used");
        }else if (bandwidthRequest.getText().toString().trim().equalsIgnoreCase("")){
            validationDialogBuilder.setMessage("Please enter Bandwidth Request");
        }else if (bandwidthRequest.getText().toString().length() > 10 ){
            validationDialogBuilder.setMessage("Please enter Bandwidth Request max upto ten characters");
        }else if (customerName.getText().toString().trim().equalsIgnoreCase("")){
            validationDialogBuilder.setMessage("Please enter Customer Name");
        }else if (customerName.getText().toString().length() > 50 ){
            validationDialogBuilder.setMessage("Please enter Customer Name max upto 50 characters");
        }else if (contactPersonName.getText().toString().trim().equalsIgnoreCase("")){
            validationDialogBuilder.setMessage("Please enter Contact Person Name");
        }else if (contactPersonName.getText().toString().length() > 50){
            validationDialogBuilder.setMessage("Please enter Contact Person Name max upto 50 characters");
        }else if (contactNumber.getText().toString().trim().equalsIgnoreCase("")){
            validationDialogBuilder.setMessage("Please enter Contact Number");
        }else if (contactNumber.getText().toString().length() < 10 ){
            validationDialogBuilder.setMessage("Please enter 10 digit contact number");
        }else {
            validationDialogBuilder.setMessage("Please enter Customer Address");
        }

        // OK runs the same checks again when the dialog is dismissed and moves focus to the first
        // failing field; spinners and the survey date use requestFocusFromTouch so they can take
        // focus in touch mode.
        validationDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (circle.getSelectedItem().toString().equalsIgnoreCase("Select")){
                    circle.requestFocusFromTouch();
                }else if (requestDate.getText().toString().trim().equalsIgnoreCase("")){
                    requestDate.requestFocus();
                }else if (surveyDate.getText().toString().trim().equalsIgnoreCase("")){
                    surveyDate.requestFocusFromTouch();
                }else if (engineerName.getText().toString().trim().equalsIgnoreCase("")){
                    engineerName.requestFocus();
                }else if (feasibilityCheck.getSelectedItem().toString().equalsIgnoreCase("Select")){
                    feasibilityCheck.requestFocusFromTouch();
                }else if (popName.getText().toString().trim().equalsIgnoreCase("")){
                    popName.requestFocus();
                }else if (popName.getText().toString().length() > 15){
                    popName.requestFocus();
                }else if (lcnName.getText().toString().trim().equalsIgnoreCase("")){
                    lcnName.requestFocus();
                }else if (lcnName.getText().toString().length() > 20 ){
                    lcnName.requestFocus();
                }else if (circuitType.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
                    circuitType.requestFocusFromTouch();
                }else if (serviceUsed.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
                    serviceUsed.requestFocusFromTouch();
                }else if (bandwidthRequest.getText().toString().trim().equalsIgnoreCase("")){
                    bandwidthRequest.requestFocus();
                }else if (bandwidthRequest.getText().toString().length() > 10 ){
                    bandwidthRequest.requestFocus();
                }else if (customerName.getText().toString().trim().equalsIgnoreCase("")){
                    customerName.requestFocus();
                }else if (customerName.getText().toString().length() > 50 ){
                    customerName.requestFocus();
                }else if (contactPersonName.getText().toString().trim().equalsIgnoreCase("")){
                    contactPersonName.requestFocus();
                }else if (contactPersonName.getText().toString().length() > 50){
                    contactPersonName.requestFocus();
                }else if (contactNumber.getText().toString().trim().equalsIgnoreCase("")){
                    contactNumber.requestFocus();
                }else if (contactNumber.getText().toString().length() < 10 ){
                    contactNumber.requestFocus();
                }else{
                    customerAddress.requestFocus();
                }
            }
        });
        validationDialogBuilder.create();
        validationDialogBuilder.show();

    }

}
