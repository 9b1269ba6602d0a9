/*
 * Shows a job checklist form with four text fields and five Yes/No/NA spinners, and fills it from
 * the CheckList_Owned SQLite row whose Job_Id matches the job id kept in the "CurrentUser" shared
 * preferences. onCreate binds the views, attaches input filters and spinner adapters, and then
 * loads the row; the load must come after the adapters, because it reads each spinner's adapter to
 * find the stored option. Pressing submit queries by Job_Id again and either updates the existing
 * row or inserts a new one with a serial number from a static counter. Both paths run the same
 * validation first, and on failure a dialog names the first bad field and, on OK, moves focus to
 * it.
 */
package com.elberia;

import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import database.DataBaseHelper;

public class CheckListForOwnedVodafone extends AppCompatActivity implements View.OnClickListener{
    /**
     * The five spinners each choose from their own option array; their adapters are attached in
     * onCreate before any saved value is selected.
     */
    Spinner customerPermission,drawingStandard,customerPermissionRTT,customerPermissionGBT,twentyFourAccess;
    ArrayAdapter drawingStandardAdapter,customerPermissionAdapter,customerPermissionRTTAdapter,customerPermissionGBTAdapter;
    /**
     * The current* adapters are filled only while loading, from each spinner's getAdapter(), and
     * serve only to map stored text back to a position.
     */
    ArrayAdapter twentyFourAccessAdapter,currentDrawingStandardAdapter,currentCustomerPermissionAdapter;
    ArrayAdapter currentCustomerPermissionRTTAdapter,currentCustomerPermissionGBTAdapter,currentTwentyFourAccessAdapter;
    String sentJobId;
    private SharedPreferences mPreferences;
    SharedPreferences.Editor preferencesEditor;

    /**
     * Every option array starts with "Select", which submit treats as no choice made; the chosen
     * text itself is what gets stored, and loading matches it back by exact text, so renaming an
     * option stops existing rows from reselecting it.
     */
    String[] drawingStandardOptions={"Select","Yes","No","NA"};
    String[] customerPermissionOptions={"Select","Yes","No","NA"};
    String[] customerPermissionRTTOptions={"Select","Yes","No","NA"};
    String[] customerPermissionGBTOptions={"Select","Yes","No","NA"};
    String[] twentyFourAccessOptions={"Select","Yes","No","NA"};
    private Button save;
    private EditText jobId;
    EditText windSpeedZone,heightOfPole;
    EditText weightOfTowerPerDrawing,weightOfTowerGBT;
    /**
     * Built at field initialization with this activity as context and version 1; each operation
     * below opens its own database from this helper and closes it when done.
     */
    DataBaseHelper dbHelper=new DataBaseHelper(this,DataBaseHelper.DATABASE_NAME,null,1);
    SQLiteDatabase database;
    /**
     * Both ContentValues are reused across clicks; put on the same keys overwrites the earlier
     * values, so each save carries the form's current contents.
     */
    ContentValues insertValues=new ContentValues();
    ContentValues updateValues=new ContentValues();
    /**
     * Static, so it lives for the whole process and not one activity instance: it starts at 1 each
     * time the process starts, and every successful insert takes the current value and then
     * increments it, e.g. the first insert writes S_N 1 and the next writes S_N 2.
     */
    static int serialNumber=1;
    AlertDialog.Builder errorDialogBuilder,successDialogBuilder;
    /**
     * Needs the layout set first, since it looks up the toolbar view; the navigation arrow calls
     * onBackPressed, so it behaves like the back key.
     */
    private void settingToolbar(){
        Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar_for_checkOwned);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Checklist for Owned Vodafone");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * Caches every view this screen uses; it has to run after setContentView, or each lookup
     * returns null and later calls on the fields fail.
     */
    public void getLayoutId(){
        save=(Button)findViewById(R.id.btn_check_op_submit);
        jobId=(EditText)findViewById(R.id.et_checkOwned_jobId);
        windSpeedZone=(EditText)findViewById(R.id.et_windSpeedZone);
        heightOfPole=(EditText)findViewById(R.id.et_heightOfPole);
        weightOfTowerPerDrawing=(EditText)findViewById(R.id.et_weightOfTowerPerDrawing);
        weightOfTowerGBT=(EditText)findViewById(R.id.et_weightOfTowerGBT);
        drawingStandard=(Spinner)findViewById(R.id.spin_drawingStandard);
        customerPermission=(Spinner)findViewById(R.id.spin_customerPermission);
        customerPermissionRTT=(Spinner)findViewById(R.id.spin_customerPermissionRTT);
        customerPermissionGBT=(Spinner)findViewById(R.id.spin_customerPermissionGBT);
        twentyFourAccess=(Spinner)findViewById(R.id.spin_twentyFourAccess);

    }
    /**
     * Each adapter draws its items with the spinner_single_item layout, putting the text in its
     * spinner_items view; the position of an option in its array is its spinner position.
     */
    public void gettingArrayAdapter(){
        drawingStandardAdapter=new ArrayAdapter(getApplicationContext(),R.layout.spinner_single_item,R.id.spinner_items,drawingStandardOptions);
        customerPermissionAdapter=new ArrayAdapter(getApplicationContext(),R.layout.spinner_single_item,R.id.spinner_items,customerPermissionOptions);
        customerPermissionRTTAdapter=new ArrayAdapter(getApplicationContext(),R.layout.spinner_single_item,R.id.spinner_items,customerPermissionRTTOptions);
        customerPermissionGBTAdapter=new ArrayAdapter(getApplicationContext(),R.layout.spinner_single_item,R.id.spinner_items,customerPermissionGBTOptions);
        twentyFourAccessAdapter=new ArrayAdapter(getApplicationContext(),R.layout.spinner_single_item,R.id.spinner_items,twentyFourAccessOptions);
    }
    /**
     * Fills the form from the row for the current job id, mapping each stored spinner text to a
     * position; any exception on the way, such as no matching row or a spinner without an adapter,
     * lands in the catch, which shows the "no record" dialog and a toast.
     */
    public void gettingDatabaseValues(){
        database=dbHelper.getReadableDatabase();
        // The job id is bound as a query argument; if the preferences held no id, the field is
        // empty and the query matches on the empty string.
        Cursor cursor=database.rawQuery("select * from CheckList_Owned where Job_Id=?",new String[]{jobId.getText().toString()});
        try{
            if (cursor!=null){
                // Reading a missing row throws, which shows the "no record" dialog below
                cursor.moveToNext();
                // The column indexes assume columns 2 to 10 of the table hold, in order, the
                // values onClick writes under Wind_Speed_Zone through Twenty_Four_Access.
                windSpeedZone.setText(cursor.getString(2));
                heightOfPole.setText(cursor.getString(3));
                weightOfTowerPerDrawing.setText(cursor.getString(4));
                weightOfTowerGBT.setText(cursor.getString(5));
                String drawingStandardString=cursor.getString(6);
                currentDrawingStandardAdapter=(ArrayAdapter) drawingStandard.getAdapter();
                // getPosition returns -1 when the stored text is not exactly one of the options;
                // for example "yes" does not match "Yes".
                int spinnerPosition=currentDrawingStandardAdapter.getPosition(drawingStandardString);
                drawingStandard.setSelection(spinnerPosition);

                String customerPermissionString=cursor.getString(7);
                currentCustomerPermissionAdapter=(ArrayAdapter) customerPermission.getAdapter();
                int newSpinnerPosition=currentCustomerPermissionAdapter.getPosition(customerPermissionString);
                customerPermission.setSelection(newSpinnerPosition);

                String customerPermissionRTTString=cursor.getString(8);
                currentCustomerPermissionRTTAdapter=(ArrayAdapter) customerPermissionRTT.getAdapter();
                int RTTSpinnerPosition=currentCustomerPermissionRTTAdapter.getPosition(customerPermissionRTTString);
                customerPermissionRTT.setSelection(RTTSpinnerPosition);

                String customerPermissionGBTString=cursor.getString(9);
                currentCustomerPermissionGBTAdapter=(ArrayAdapter) customerPermissionGBT.getAdapter();
                int GBTSpinnerPosition=currentCustomerPermissionGBTAdapter.getPosition(customerPermissionGBTString);
                customerPermissionGBT.setSelection(GBTSpinnerPosition);

                String twentyFourAccessString=cursor.getString(10);
                currentTwentyFourAccessAdapter=(ArrayAdapter) twentyFourAccess.getAdapter();
                int accessSpinnerPosition=currentTwentyFourAccessAdapter.getPosition(twentyFourAccessString);
                twentyFourAccess.setSelection(accessSpinnerPosition);

            }
            // On the success path both the cursor and the database are closed here; the catch
            // closes them again for the failure path.
            cursor.close();
            database.close();
        }catch (Exception ex){
            cursor.close();
            database.close();
            errorDialogBuilder=new AlertDialog.Builder(CheckListForOwnedVodafone.this);
            errorDialogBuilder.setTitle(Html.fromHtml("<font color='#FF0000'>CheckList of Owned Voda</font>"));
            errorDialogBuilder.setIcon(R.drawable.wrong);
            errorDialogBuilder.setMessage("No record found for Job Id :"+jobId.getText().toString()+"\n Kindly, Fill the CheckList of Owned Voda");
            // The OK handler does nothing, so the dialog only dismisses and the empty form stays
            // open for a first entry.
            errorDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            errorDialogBuilder.create();
            errorDialogBuilder.show();
            Toast.makeText(getApplicationContext(),"No details found for this Job Id:"+jobId.getText().toString(),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Tests each inserted character alone against a class of allowed characters: the letters H, S,
     * P, K, M, N and A in either case, digits and space. Returning "" throws away the whole
     * inserted range, not only the bad character, and null keeps the input as typed. For example,
     * typing "7" is kept, while pasting "12B" drops all three characters because B is not in the
     * class.
     */
    InputFilter windSpeedZoneFilter=new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i=start;i<end;i++){
                String checkMe=String.valueOf(source.charAt(i));
                Pattern pattern=Pattern.compile("[HhSsPpKkMmNnAa0123456789 ]*");
                Matcher matcher=pattern.matcher(checkMe);
                if (!matcher.matches()){
                    Log.d("","invalid");
                    return "";
                }
            }
            return null;
        }
    };
    /**
     * Same per-character check as the wind filter, but only K, M, N, A in either case, digits and
     * space are allowed, so no decimal point can be typed.
     */
    InputFilter heightOfPoleFilter=new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i=start;i<end;i++){
                String checkMe=String.valueOf(source.charAt(i));
                Pattern pattern=Pattern.compile("[KkMmNnAa0123456789 ]*");
                Matcher matcher=pattern.matcher(checkMe);
                if (!matcher.matches()){
                    Log.d("","invalid");
                    return "";
                }
            }
            return null;
        }
    };
    /**
     * Allows K, G, N, A in either case, digits, a dot and space; the filter holds no state, so
     * onCreate attaches this one instance to both weight fields.
     */
    InputFilter weightOfTowerFilter=new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i=start;i<end;i++){
                String checkMe=String.valueOf(source.charAt(i));
                Pattern pattern=Pattern.compile("[KkGgNnAa.0123456789 ]*");
                Matcher matcher=pattern.matcher(checkMe);
                if (!matcher.matches()){
                    Log.d("","invalid");
                    return "";
                }
            }
            return null;
        }
    };
    InputFilter jobIdFilter=new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i=start;i<end;i++){
                String checkMe=String.valueOf(source.charAt(i));
                Pattern pattern=Pattern.compile("[KkMmNnAa0123456789 ]*");
                Matcher matcher=pattern.matcher(checkMe);
                if (!matcher.matches()){
                    Log.d("","invalid");
                    return "";
                }
            }
            return null;
        }
    };

    @Override
    public void onClick(View v) {
        // Only the submit button is handled; clicks from other views fall through without effect.
        switch (v.getId()){
            case R.id.btn_check_op_submit:
                // The row is looked up again on every click, so a row inserted by an earlier
                // submit is found and updated instead of being inserted twice.
                database=dbHelper.getReadableDatabase();
                Cursor cursor=database.rawQuery("select * from CheckList_Owned where Job_Id=?",new String[]{jobId.getText().toString()});
                try{
                    // A count above zero means a row with this Job_Id exists, which selects the
                    // update path; otherwise the insert path runs. Each path shows its own toast
                    // before validating.
                    if (cursor.getCount()>0){
                        Toast.makeText(getApplicationContext(),"Value exists",Toast.LENGTH_LONG).show();
                        // Validation: each text field must be non-empty after trimming, while the
                        // length limits apply to the untrimmed text: wind speed 8, height 5, each
                        // weight 8. For example, height "123456" fails at 6 characters, and " 12 "
                        // passes at 4. Every spinner must be off "Select".
                        if (!windSpeedZone.getText().toString().trim().equalsIgnoreCase("")&&windSpeedZone.getText().toString().length()<=8&&!heightOfPole.getText().toString().trim().equalsIgnoreCase("")
                                &&heightOfPole.getText().toString().length()<=5&&!weightOfTowerPerDrawing.getText().toString().trim().equalsIgnoreCase("")&&weightOfTowerPerDrawing.getText().toString().length()<=8
                                &&!weightOfTowerGBT.getText().toString().trim().equalsIgnoreCase("")&&weightOfTowerGBT.getText().toString().length()<=8&&!drawingStandard.getSelectedItem().toString().equalsIgnoreCase("Select")
                                &&!customerPermission.getSelectedItem().toString().equalsIgnoreCase("Select")&&!customerPermissionRTT.getSelectedItem().toString().equalsIgnoreCase("Select")
                                &&!customerPermissionGBT.getSelectedItem().toString().equalsIgnoreCase("Select")&&!twentyFourAccess.getSelectedItem().toString().equalsIgnoreCase("Select"))
                        {
                            // A writable database is opened for the update itself.
                            database=dbHelper.getWritableDatabase();
                            updateValues.put("Wind_Speed_Zone",windSpeedZone.getText().toString());
                            updateValues.put("Ht_Pole",heightOfPole.getText().toString());
                            updateValues.put("Weight_Cust_Bld",weightOfTowerPerDrawing.getText().toString());
                            updateValues.put("Weight_Cust_Compound",weightOfTowerGBT.getText().toString());
                            updateValues.put("Layout_Drawing",drawingStandard.getSelectedItem().toString());
                            updateValues.put("Permission_Per_Site_From_Customer",customerPermission.getSelectedItem().toString());
                            updateValues.put("Permission_GBP_RTT", customerPermissionRTT.getSelectedItem().toString());
                            updateValues.put("Permission_GBP_GBT", customerPermissionGBT.getSelectedItem().toString());
                            updateValues.put("Twenty_Four_Access", twentyFourAccess.getSelectedItem().toString());
                            // Every row whose Job_Id equals the field's text receives the same new
                            // values.
                            database.update("CheckList_Owned",updateValues,"Job_Id=?",new String[]{jobId.getText().toString()});
                            successDialogBuilder=new AlertDialog.Builder(CheckListForOwnedVodafone.this);
                            successDialogBuilder.setTitle(Html.fromHtml("<font color='#59E817'>CheckList For Owned Voda</font>"));
                            successDialogBuilder.setIcon(R.drawable.right);
                            successDialogBuilder.setMessage("Details updated");
                            successDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            successDialogBuilder.create();
                            successDialogBuilder.show();

                        }
                        else {
                            // The else-if chain follows the order of the validation checks, so the
                            // message always names the first one that failed; for a spinner it
                            // also sets the prompt, which becomes the title of its dropdown.
                            errorDialogBuilder=new AlertDialog.Builder(CheckListForOwnedVodafone.this);
                            errorDialogBuilder.setTitle(Html.fromHtml("<font color='#FF0000'>CheckList For Owned Voda</font>"));
                            errorDialogBuilder.setIcon(R.drawable.wrong);
                            if (windSpeedZone.getText().toString().trim().equalsIgnoreCase("")){
                                errorDialogBuilder.setMessage("Please enter Wind Speed Zone");
                            }else if (windSpeedZone.getText().toString().length()>8){
                                errorDialogBuilder.setMessage("Please enter WIND Speed Zone max upto 8 digits");
                            }else if (heightOfPole.getText().toString().trim().equalsIgnoreCase("")){
                                errorDialogBuilder.setMessage("Please enter Height of Pole/Mast/Tower");
                            }else if (heightOfPole.getText().toString().length()>5){
                                errorDialogBuilder.setMessage("Please enter height max upto 5 digits");
                            }else if (weightOfTowerPerDrawing.getText().toString().trim().equalsIgnoreCase("")){
                                errorDialogBuilder.setMessage("Please enter Weight of Tower on Customer Building");
                            }else if (weightOfTowerPerDrawing.getText().toString().length()>8){
                                errorDialogBuilder.setMessage("Please enter weight max upto 8 digits");
                            }else if (weightOfTowerGBT.getText().toString().trim().equalsIgnoreCase("")){
                                errorDialogBuilder.setMessage("Please enter Weight of Tower on Customer Compound");
                            }else if (weightOfTowerGBT.getText().toString().length()>8){
                                errorDialogBuilder.setMessage("Please enter weight max upto 8 digits");
                            }else if (drawingStandard.getSelectedItem().toString().equalsIgnoreCase("Select")){
                                errorDialogBuilder.setMessage("Please verify that Layout drawings is as per standard");
                                drawingStandard.setPrompt("Please verify that Layout drawings is as per standard");
                            }else if (customerPermission.getSelectedItem().toString().equalsIgnoreCase("Select")){
                                errorDialogBuilder.setMessage("Please check for Customer Permission");
                                customerPermission.setPrompt("Please check for Customer Permission");
                            }else if (customerPermissionRTT.getSelectedItem().toString().equalsIgnoreCase("Select")){
                                errorDialogBuilder.setMessage("Please check for Customer Permission in case of RTT");
                                customerPermissionRTT.setPrompt("Please check for Customer Permission in case of RTT");
                            }else if (customerPermissionGBT.getSelectedItem().toString().equalsIgnoreCase("Select")){
                                errorDialogBuilder.setMessage("Please check for Customer Permission in case of GBT");
                                customerPermissionGBT.setPrompt("Please check for Customer Permission in case of GBT");
                            }else{
                                errorDialogBuilder.setMessage("Please verify  for 24/7 Maintenance");
                                twentyFourAccess.setPrompt("Please verify  for 24/7 Maintenance");
                            }
                            errorDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The same chain is run again when OK is clicked and focus
                                    // goes to the first field that still fails; spinners use
                                    // requestFocusFromTouch so they can take focus in touch mode.
                                    if (windSpeedZone.getText().toString().trim().equalsIgnoreCase("")){
                                        windSpeedZone.requestFocus();
                                    }else if (windSpeedZone.getText().toString().length()>8){
                                        windSpeedZone.requestFocus();
                                    }else if (heightOfPole.getText().toString().trim().equalsIgnoreCase("")){
                                        heightOfPole.requestFocusFromTouch();
                                    }else if (heightOfPole.getText().toString().length()>5){
                                        heightOfPole.requestFocus();

                                    }else if (weightOfTowerPerDrawing.getText().toString().trim().equalsIgnoreCase("")){
                                        weightOfTowerPerDrawing.requestFocus();
                                    }else if (weightOfTowerPerDrawing.getText().toString().length()>8){
                                        weightOfTowerPerDrawing.requestFocus();
                                    }else if (weightOfTowerGBT.getText().toString().trim().equalsIgnoreCase("")){
                                        weightOfTowerGBT.requestFocus();
                                    }else if (weightOfTowerGBT.getText().toString().length()>8){
                                        weightOfTowerGBT.requestFocus();

                                    }else if (drawingStandard.getSelectedItem().toString().equalsIgnoreCase("Select")){
                                        drawingStandard.requestFocusFromTouch();
                                    }else if (customerPermission.getSelectedItem().toString().equalsIgnoreCase("Select")){
                                        customerPermission.requestFocusFromTouch();
                                    }else if (customerPermissionRTT.getSelectedItem().toString().equalsIgnoreCase("Select")){
                                        customerPermissionRTT.requestFocusFromTouch();
                                    }else if (customerPermissionGBT.getSelectedItem().toString().equalsIgnoreCase("Select")){
                                        customerPermissionGBT.requestFocusFromTouch();
                                    }else {
                                        twentyFourAccess.requestFocusFromTouch();
                                    }
                                }
                            });
                            errorDialogBuilder.create();
                            errorDialogBuilder.show();
                        }
                    }
                    else {
                        Toast.makeText(getApplicationContext(),"Value not exists",Toast.LENGTH_LONG).show();
                        // The insert path uses the same validation as the update path, so a new
                        // row always has every field filled and every spinner chosen.
                        if (!windSpeedZone.getText().toString().trim().equalsIgnoreCase("")&&windSpeedZone.getText().toString().length()<=8&&!heightOfPole.getText().toString().trim().equalsIgnoreCase("")
                                &&heightOfPole.getText().toString().length()<=5&&!weightOfTowerPerDrawing.getText().toString().trim().equalsIgnoreCase("")&&weightOfTowerPerDrawing.getText().toString().length()<=8
                                &&!weightOfTowerGBT.getText().toString().trim().equalsIgnoreCase("")&&weightOfTowerGBT.getText().toString().length()<=8&&!drawingStandard.getSelectedItem().toString().equalsIgnoreCase("Select")
                                &&!customerPermission.getSelectedItem().toString().equalsIgnoreCase("Select")&&!customerPermissionRTT.getSelectedItem().toString().equalsIgnoreCase("Select")
                                &&!customerPermissionGBT.getSelectedItem().toString().equalsIgnoreCase("Select")&&!twentyFourAccess.getSelectedItem().toString().equalsIgnoreCase("Select"))
                        {
                            database=dbHelper.getWritableDatabase();
                            // S_N comes from the static counter, and postfix ++ stores the current
                            // value before incrementing it.
                            insertValues.put("S_N",serialNumber++);
                            insertValues.put("Job_Id", jobId.getText().toString());
                            insertValues.put("Wind_Speed_Zone",windSpeedZone.getText().toString());
                            insertValues.put("Ht_Pole",heightOfPole.getText().toString());
                            insertValues.put("Weight_Cust_Bld",weightOfTowerPerDrawing.getText().toString());
                            insertValues.put("Weight_Cust_Compound",weightOfTowerGBT.getText().toString());
                            insertValues.put("Layout_Drawing",drawingStandard.getSelectedItem().toString());
                            insertValues.put("Permission_Per_Site_From_Customer",customerPermission.getSelectedItem().toString());
                            insertValues.put("Permission_GBP_RTT", customerPermissionRTT.getSelectedItem().toString());
                            insertValues.put("Permission_GBP_GBT", customerPermissionGBT.getSelectedItem().toString());
                            insertValues.put("Twenty_Four_Access", twentyFourAccess.getSelectedItem().toString());
                            // The new row is written with the Job_Id from the form, so the next
                            // submit for this job finds it and takes the update path.
                            database.insert("CheckList_Owned", null, insertValues);

                            Toast.makeText(getApplicationContext(),"Details submitted successfully", Toast.LENGTH_LONG).show();
                            successDialogBuilder=new AlertDialog.Builder(CheckListForOwnedVodafone.this);
                            successDialogBuilder.setIcon(R.drawable.right);
                            successDialogBuilder.setTitle(Html.fromHtml("<font color='#59E817'>CheckList For Owned Voda</font>"));
                            successDialogBuilder.setMessage("Details submitted successfully");
                            successDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            successDialogBuilder.create();
                            successDialogBuilder.show();

                        }
                        else {
                            // The error handling matches the update path: the message and focus
                            // target are the first failing check in the same order.
                            errorDialogBuilder=new AlertDialog.Builder(CheckListForOwnedVodafone.this);
                            errorDialogBuilder.setTitle(Html.fromHtml("<font color='#FF0000'>CheckList For Owned Voda</font>"));
                            errorDialogBuilder.setIcon(R.drawable.wrong);
                            if (windSpeedZone.getText().toString().trim().equalsIgnoreCase("")){
                                errorDialogBuilder.setMessage("Please enter Wind Speed Zone");
                            }else if (windSpeedZone.getText().toString().length()>8){
                                errorDialogBuilder.setMessage("Please enter WIND Speed Zone max upto 8 digits");
                            }else if (heightOfPole.getText().toString().trim().equalsIgnoreCase("")){
                                errorDialogBuilder.setMessage("Please enter Height of Pole/Mast/Tower");
                            }else if (heightOfPole.getText().toString().length()>5){
                                errorDialogBuilder.setMessage("Please enter height max upto 5 digits");
                            }else if (weightOfTowerPerDrawing.getText().toString().trim().equalsIgnoreCase("")){
                                errorDialogBuilder.setMessage("Please enter Weight of Tower on Customer Building");
                            }else if (weightOfTowerPerDrawing.getText().toString().length()>8){
                                errorDialogBuilder.setMessage("Please enter weight max upto 8 digits");
                            }else if (weightOfTowerGBT.getText().toString().trim().equalsIgnoreCase("")){
                                errorDialogBuilder.setMessage("Please enter Weight of Tower on Customer Compound");
                            }else if (weightOfTowerGBT.getText().toString().length()>8){
                                errorDialogBuilder.setMessage("Please enter weight max upto 8 digits");
                            }else if (drawingStandard.getSelectedItem().toString().equalsIgnoreCase("Select")){
                                errorDialogBuilder.setMessage("Please verify that Layout drawings is as per standard");
                                drawingStandard.setPrompt("Please verify that Layout drawings is as per standard");
                            }else if (customerPermission.getSelectedItem().toString().equalsIgnoreCase("Select")){
                                errorDialogBuilder.setMessage("Please check for Customer Permission");
                                customerPermission.setPrompt("Please check for Customer Permission");
                            }else if (customerPermissionRTT.getSelectedItem().toString().equalsIgnoreCase("Select")){
                                errorDialogBuilder.setMessage("Please check for Customer Permission in case of RTT");
                                customerPermissionRTT.setPrompt("Please check for Customer Permission in case of RTT");
                            }else if (customerPermissionGBT.getSelectedItem().toString().equalsIgnoreCase("Select")){
                                errorDialogBuilder.setMessage("Please check for Customer Permission in case of GBT");
                                customerPermissionGBT.setPrompt("Please check for Customer Permission in case of GBT");
                            }else{
                                errorDialogBuilder.setMessage("Please verify  for 24/7 Maintenance");
                                twentyFourAccess.setPrompt("Please verify  for 24/7 Maintenance");
                            }
                            errorDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (windSpeedZone.getText().toString().trim().equalsIgnoreCase("")){
                                        windSpeedZone.requestFocus();
                                    }else if (windSpeedZone.getText().toString().length()>8){
                                        windSpeedZone.requestFocus();
                                    }else if (heightOfPole.getText().toString().trim().equalsIgnoreCase("")){
                                        heightOfPole.requestFocusFromTouch();
                                    }else if (heightOfPole.getText().toString().length()>5){
                                        heightOfPole.requestFocus();

                                    }else if (weightOfTowerPerDrawing.getText().toString().trim().equalsIgnoreCase("")){
                                        weightOfTowerPerDrawing.requestFocus();
                                    }else if (weightOfTowerPerDrawing.getText().toString().length()>8){
                                        weightOfTowerPerDrawing.requestFocus();
                                    }else if (weightOfTowerGBT.getText().toString().trim().equalsIgnoreCase("")){
                                        weightOfTowerGBT.requestFocus();
                                    }else if (weightOfTowerGBT.getText().toString().length()>8){
                                        weightOfTowerGBT.requestFocus();

                                    }else if (drawingStandard.getSelectedItem().toString().equalsIgnoreCase("Select")){
                                        drawingStandard.requestFocusFromTouch();
                                    }else if (customerPermission.getSelectedItem().toString().equalsIgnoreCase("Select")){
                                        customerPermission.requestFocusFromTouch();
                                    }else if (customerPermissionRTT.getSelectedItem().toString().equalsIgnoreCase("Select")){
                                        customerPermissionRTT.requestFocusFromTouch();
                                    }else if (customerPermissionGBT.getSelectedItem().toString().equalsIgnoreCase("Select")){
                                        customerPermissionGBT.requestFocusFromTouch();
                                    }else {
                                        twentyFourAccess.requestFocusFromTouch();
                                    }
                                }
                            });
                            errorDialogBuilder.create();
                            errorDialogBuilder.show();
                        }
                    }
                    // The cursor and database are closed only when no exception was thrown inside
                    // the try block.
                    cursor.close();
                    database.close();
                }catch (Exception ex){
                    // Any exception during lookup, validation or the write is shown to the user as
                    // its string form in a long toast.
                    Toast.makeText(getApplicationContext(),""+ex,Toast.LENGTH_LONG).show();
                }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of these steps matters: the layout must be set before the views are looked up,
        // the views before the filters and adapters are attached, and the adapters before the
        // saved row is loaded.
        setContentView(R.layout.activity_checklist_forowned_vodafone);
        getLayoutId();
        settingToolbar();
        gettingArrayAdapter();
        windSpeedZone.setFilters(new InputFilter[]{windSpeedZoneFilter});
        heightOfPole.setFilters(new InputFilter[]{heightOfPoleFilter});
        weightOfTowerPerDrawing.setFilters(new InputFilter[]{weightOfTowerFilter});
        weightOfTowerGBT.setFilters(new InputFilter[]{weightOfTowerFilter});
        drawingStandard.setAdapter(drawingStandardAdapter);
        customerPermission.setAdapter(customerPermissionAdapter);
        customerPermissionRTT.setAdapter(customerPermissionRTTAdapter);
        customerPermissionGBT.setAdapter(customerPermissionGBTAdapter);
        twentyFourAccess.setAdapter(twentyFourAccessAdapter);
        // The job id comes from the private "CurrentUser" preferences under the key "Send Job Id";
        // when the key is missing, null is passed to setText, which leaves the field empty.
        mPreferences=getSharedPreferences("CurrentUser",MODE_PRIVATE);
        preferencesEditor=mPreferences.edit();
        sentJobId=mPreferences.getString("Send Job Id",null);
        jobId.setText(sentJobId);
        // Loading runs after every spinner has its adapter, because it reads those adapters; the
        // submit listener is attached last, once the form is filled.
        gettingDatabaseValues();
        save.setOnClickListener(this);
    }
}
