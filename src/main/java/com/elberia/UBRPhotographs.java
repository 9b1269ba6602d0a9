/*
 * Shows, captures and saves three photos (building, server room and layout) and a remarks field
 * for one job id. The photos are stored as JPEG blobs in the Photographs_CE SQLite table. On
 * create it binds the views, reads the job id from shared preferences, registers the three images
 * for a context menu and loads any stored row into them. Opening an image's menu starts a camera
 * or N/A activity, and the returned bytes land in onActivityResult, which picks the target view by
 * request code. The two save buttons each update the job's row if one exists or insert one, and
 * each writes only its own columns.
 */
package com.elberia;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import database.DataBaseHelper;

import java.io.ByteArrayOutputStream;

public class UBRPhotographs extends AppCompatActivity implements View.OnClickListener{

    /**
     * jobIdText holds the key for every query, insert and update on this screen; it is filled from
     * preferences in onCreate before fetchingImages reads it.
     */
    private EditText jobIdText,remarks;
    private Button saveBuildingButton,saveServerRoomButton;
    ImageView buildingImage,serverRoomImage,layoutImage;
    private ImageView buildingDeleteIcon,serverRoomDeleteIcon,layoutDeleteIcon;
    /**
     * The helper is built at field initialisation; each operation opens its own handle with
     * getReadableDatabase or getWritableDatabase and closes it afterwards.
     */
    DataBaseHelper dbHelper= new DataBaseHelper(this,DataBaseHelper.DATABASE_NAME,null,1);
    SQLiteDatabase database;
    /**
     * These ContentValues live as long as the activity and are filled again on each save; repeated
     * saves overwrite the same keys, so the latest values are written.
     */
    ContentValues newPhotoValues= new ContentValues();
    ContentValues updatePhotoValues= new ContentValues();
    ContentValues newServerRoomValues= new ContentValues();
    ContentValues updateServerRoomValues= new ContentValues();
    AlertDialog.Builder dialogBuilder,successDialogBuilder;
    /**
     * The first three hold blobs read by fetchingImages; imageBytes holds the re-encoded photo
     * handed to the full-screen view.
     */
    byte[] buildingBytes,serverRoomBytes,layoutPhotoBytes,imageBytes;
    String savedJobId;
    private SharedPreferences preferences;
    SharedPreferences.Editor editor;

    Intent intent;
    Bitmap bitmap;
    Drawable drawable;
    ByteArrayOutputStream outputStream;

    /**
     * These streams receive the quality-80 JPEG encoding of a photo just before it is written to
     * the database.
     */
    private ByteArrayOutputStream buildingStream,serverRoomStream,layoutStream;
    /**
     * Both codes are set in onCreateContextMenu from the pressed view's tag and consumed in
     * onContextItemSelected.
     */
    int captureRequestCode,naRequestCode;

    /**
     * Must run after setContentView, since the toolbar is found in the inflated layout; once
     * setSupportActionBar has run, getSupportActionBar returns the bar being configured.
     */
    private void settingToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarUBRPhotographs);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Customer End Photographs");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Loads the first Photographs_CE row for the current job id and shows its photos and remarks.
     * It depends on getLayoutId having bound the views and on jobIdText already holding the job
     * id. Any exception is caught and ignored, so the views keep whatever they showed before.
     */
    public void fetchingImages()
    {
        database= dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from Photographs_CE where UBR_Job_Id= ?",new String[]{jobIdText.getText().toString()});
        try {

            // With no row for the job id all three images and the remarks stay blank.
            if ( cursor != null && cursor.moveToNext() ) {
                // A row from only one of the two saves lacks the other save's photos; a photo
                // whose blob is null stays blank and the rest are still shown.
                serverRoomBytes = cursor.getBlob( cursor.getColumnIndex("Server_Room") );
                buildingBytes = cursor.getBlob( cursor.getColumnIndex("Building") );
                layoutPhotoBytes=cursor.getBlob( cursor.getColumnIndex("Layout_Photo1") );

                if (serverRoomBytes != null)
                    serverRoomImage.setImageBitmap(BitmapFactory.decodeByteArray(serverRoomBytes,0,serverRoomBytes.length));
                if (buildingBytes != null)
                    buildingImage.setImageBitmap(BitmapFactory.decodeByteArray(buildingBytes,0,buildingBytes.length));
                if (layoutPhotoBytes != null)
                    layoutImage.setImageBitmap(BitmapFactory.decodeByteArray(layoutPhotoBytes,0,layoutPhotoBytes.length));

                // Remarks are read by position, index 10 (the eleventh column), not by name.
                // Reordering the table's columns would change which value appears in the remarks
                // box.
                remarks.setText( cursor.getString(10) );
            }
            cursor.close();
            database.close();
        }
        catch (Exception e)
        {

        }
    }
    /**
     * Binds every view field; it must run after setContentView and before any other method touches
     * these fields. The layout delete icon's id is spelled layoutGeleteIcon here and in onClick's
     * switch, and both must keep the same spelling.
     */
    public void getLayoutId()
    {
        saveBuildingButton=findViewById(R.id.btnSaveUBRPhotographs);
        saveServerRoomButton=findViewById(R.id.btnSaveServerRoom);
        buildingImage=findViewById(R.id.buildingImage);
        serverRoomImage=findViewById(R.id.serverRoomImage);
        layoutImage=findViewById(R.id.layoutImage);
        buildingDeleteIcon=findViewById(R.id.buildingDeleteIcon);
        serverRoomDeleteIcon=findViewById(R.id.serverRoomDeleteIcon);
        layoutDeleteIcon=findViewById(R.id.layoutGeleteIcon);
        jobIdText=findViewById(R.id.jobIdUBRTxt);
        remarks=findViewById(R.id.txtPhotographsRemark);
    }

    /**
     * Routes a returned photo to its ImageView by request code. Codes 111, 444 and 555 read the
     * "myimage" extra, and 112, 445 and 556 read "myimageforpicking". A result that is not
     * RESULT_OK changes nothing. Each branch expects the intent to carry the byte array, because
     * its length is read right away.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK)
        {
            // For example, a view tagged "111" starts the camera with 111, and that result fills
            // the building image.
            if(requestCode==111)
            {
                byte[] byteArrayExtra = data.getByteArrayExtra("myimage");

                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArrayExtra,0,byteArrayExtra.length);

                buildingImage.setImageBitmap(bitmap);
            }
            if(requestCode==444)
            {
                byte[] byteArrayExtra = data.getByteArrayExtra("myimage");

                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArrayExtra,0,byteArrayExtra.length);
                serverRoomImage.setImageBitmap(bitmap);
            }
            if(requestCode==555)
            {
                byte[] byteArrayExtra = data.getByteArrayExtra("myimage");

                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArrayExtra,0,byteArrayExtra.length);
                layoutImage.setImageBitmap(bitmap);
            }

        }
        // The same OK check again. This block holds the N/A codes, each one above its capture code
        // (as computed in onCreateContextMenu), and it reads a different extra key.
        if(resultCode == RESULT_OK)
        {
            // 112 is 111 + 1, so the N/A result for the building image also fills the building
            // image.
            if(requestCode==112)
            {
                byte[] byteArrayExtra = data.getByteArrayExtra("myimageforpicking");
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArrayExtra,0,byteArrayExtra.length);
                buildingImage.setImageBitmap(bitmap);
            }
            if(requestCode==445)
            {
                byte[] byteArrayExtra = data.getByteArrayExtra("myimageforpicking");
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArrayExtra,0,byteArrayExtra.length);
                serverRoomImage.setImageBitmap(bitmap);
            }
            if(requestCode==556)
            {
                byte[] byteArrayExtra = data.getByteArrayExtra("myimageforpicking");
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArrayExtra,0,byteArrayExtra.length);
                layoutImage.setImageBitmap(bitmap);
            }
        }

        // Passing the result on lets the superclass handle request codes not matched above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches every click registered in onCreate by view id. Image taps open a full-screen
     * view, delete icons ask before clearing, and the two save buttons write to the database.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.serverRoomImage:
                // A null drawable means no photo is shown (never set, or cleared by showConfirm),
                // so the tap does nothing.
                if(serverRoomImage.getDrawable()!=null) {
                    intent = new Intent(v.getContext(), FullActivity.class);
                    drawable = serverRoomImage.getDrawable();
                    // The cast holds because every photo is set through setImageBitmap, which
                    // wraps the bitmap in a BitmapDrawable.
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                    outputStream = new ByteArrayOutputStream();
                    // The photo is re-encoded at quality 100 for viewing, while the save paths use
                    // 80 for storage.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    imageBytes = outputStream.toByteArray();
                    // FullActivity receives the JPEG bytes under the "imgg" key.
                    intent.putExtra("imgg", imageBytes);
                    startActivity(intent);
                }
                break;

            case R.id.buildingImage:
                if(buildingImage.getDrawable()!=null) {
                    intent = new Intent(v.getContext(), FullActivity.class);
                    drawable = buildingImage.getDrawable();
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                    outputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    imageBytes = outputStream.toByteArray();
                    intent.putExtra("imgg", imageBytes);
                    startActivity(intent);
                }
                break;


            case R.id.layoutImage:
                if(layoutImage.getDrawable()!=null) {
                    intent = new Intent(v.getContext(), FullActivity.class);
                    drawable = layoutImage.getDrawable();
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                    outputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    imageBytes = outputStream.toByteArray();
                    intent.putExtra("imgg", imageBytes);
                    startActivity(intent);
                }
                break;

            // The delete icons only ask for confirmation when there is a photo to clear.
            case R.id.serverRoomDeleteIcon:
                if(serverRoomImage.getDrawable()!=null)
                {
                    showConfirm(serverRoomImage);
                }
                break;

            case R.id.buildingDeleteIcon:
                if(buildingImage.getDrawable()!=null)
                {
                    showConfirm(buildingImage);
                }
                break;

            case R.id.layoutGeleteIcon:
                if(layoutImage.getDrawable()!=null)
                {
                    showConfirm(layoutImage);
                }
                break;

            // Saves only the server room photo. If a row exists for the job, only Server_Room is
            // updated, leaving building, layout and remarks as stored. Otherwise a row is inserted
            // holding just the job id and Server_Room.
            case R.id.btnSaveServerRoom:
                database= dbHelper.getReadableDatabase();
                final Cursor cursor1 = database.rawQuery("select * from Photographs_CE where UBR_Job_Id=?",new String[]{jobIdText.getText().toString()});
                try
                {
                    // A row count above zero picks the update path; zero picks the insert path.
                    if(cursor1.getCount()>0)
                    {

                        Toast.makeText(getApplicationContext(),"Value exists",Toast.LENGTH_LONG).show();
                        if(serverRoomImage.getDrawable()!=null)
                        {
                            serverRoomStream = new ByteArrayOutputStream();
                            ((BitmapDrawable)serverRoomImage.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, serverRoomStream);

                            // database now points at the writable handle, and that handle is the
                            // one closed after this branch.
                            database= dbHelper.getWritableDatabase();

                            updateServerRoomValues.put("Server_Room", serverRoomStream.toByteArray());

                            // The where clause matches every row with this job id, so all of them
                            // get the new Server_Room blob.
                            database.update("Photographs_CE",updateServerRoomValues, "UBR_Job_Id=?" ,new String[]{jobIdText.getText().toString()});

                            dialogBuilder = new AlertDialog.Builder(this);

                            dialogBuilder.setTitle(Html.fromHtml("<font color='#59E817'>Customer End Photos</font>"));

                            dialogBuilder.setIcon(R.drawable.success);

                            dialogBuilder.setMessage("Details updated");

                            // Confirming the success dialog closes the screen.
                            dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    finish();
                                }
                            });

                            dialogBuilder.create();

                            dialogBuilder.show();
                        }
                        else
                        {

                            dialogBuilder = new AlertDialog.Builder(this);

                            dialogBuilder.setTitle(Html.fromHtml("<font color='#FF0000'>Customer End Photos</font>"));

                            dialogBuilder.setIcon(R.drawable.warning);

                            if ((serverRoomImage.getDrawable() == null )) {

                                dialogBuilder.setMessage("Please caputre Server Room photo photo");
                            }

                            // The warning's OK leaves the screen open and makes the empty image
                            // focusable so the user can fill it.
                            dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if (serverRoomImage.getDrawable() == null) {
                                        serverRoomImage.setFocusable(true);
                                    }
                                }
                            });

                            dialogBuilder.create();

                            dialogBuilder.show();
                        }
                    }

                    else
                    {
                        // Without a row, the first save for a job creates it; a later building
                        // save for the same job finds this row and updates it instead of inserting
                        // a second.
                        Toast.makeText(getApplicationContext(),"Value not exists",Toast.LENGTH_LONG).show();
                        if(serverRoomImage.getDrawable()!=null)
                        {
                            serverRoomStream = new ByteArrayOutputStream();
                            ((BitmapDrawable)serverRoomImage.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, serverRoomStream);

                            try
                            {
                                database= dbHelper.getWritableDatabase();

                                newServerRoomValues.put("UBR_Job_Id",jobIdText.getText().toString());
                                newServerRoomValues.put("Server_Room", serverRoomStream.toByteArray());

                                // Columns not put here, such as Building, Layout_Photo1 and
                                // Remarks, are left out of the inserted row.
                                database.insert("Photographs_CE",null, newServerRoomValues);
                                Toast.makeText(getApplicationContext(),"Details submitted successfully",Toast.LENGTH_LONG).show();

                                successDialogBuilder= new AlertDialog.Builder(this);

                                successDialogBuilder.setIcon(R.drawable.success);

                                successDialogBuilder.setTitle(Html.fromHtml("<font color='#59E817'>Customer End Photos</font>"));

                                successDialogBuilder.setMessage("Details submitted successfully");

                                successDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });

                                successDialogBuilder.create();

                                successDialogBuilder.show();

                            }catch (Exception e)
                            {
                                // A failed insert is reported as a toast showing the exception's
                                // text, and no success dialog appears.
                                Toast.makeText(getApplicationContext(),""+ e, Toast.LENGTH_LONG).show();
                            }

                        }
                        else{
                            dialogBuilder = new AlertDialog.Builder(this);

                            dialogBuilder.setTitle(Html.fromHtml("<font color='#FF0000'>Customer End Photos</font>"));

                            dialogBuilder.setIcon(R.drawable.warning);

                            if ((serverRoomImage.getDrawable() == null )) {

                                dialogBuilder.setMessage("Please caputre Server Room photo");
                            }

                            dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if (serverRoomImage.getDrawable() == null) {
                                        serverRoomImage.setFocusable(true);
                                    }
                                }
                            });

                            dialogBuilder.create();

                            dialogBuilder.show();
                        }
                    }
                    // Runs on every path through the try. The dialogs shown above are
                    // non-blocking, so their OK handlers run after the cursor and database are
                    // closed.
                    cursor1.close();
                    database.close();
                }
                catch (Exception e)
                {
                    // Any exception thrown before this point skips both close calls.
                    Toast.makeText(getApplicationContext(),""+ e, Toast.LENGTH_LONG).show();
                }

                break;

            // Saves the building and layout photos together with the remarks, and requires both
            // photos to be present. The update writes Building, Layout_Photo1 and Remarks and
            // leaves Server_Room untouched. The insert adds the job id as well.
            case R.id.btnSaveUBRPhotographs:
                database= dbHelper.getReadableDatabase();
                final Cursor cursor = database.rawQuery("select * from Photographs_CE where UBR_Job_Id=?",new String[]{jobIdText.getText().toString()});
                try
                {
                    if(cursor.getCount()>0)
                    {
                        Toast.makeText(getApplicationContext(),"Value exists",Toast.LENGTH_LONG).show();
                        // Both photos must be shown; if either is missing, the warning branch runs
                        // and nothing is written.
                        if((buildingImage.getDrawable()!=null)&&(layoutImage.getDrawable()!=null))
                        {
                            buildingStream = new ByteArrayOutputStream();
                            layoutStream= new ByteArrayOutputStream();

                            ((BitmapDrawable)buildingImage.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, buildingStream);
                            ((BitmapDrawable)layoutImage.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, layoutStream);

                            database= dbHelper.getWritableDatabase();

                            updatePhotoValues.put("Building", buildingStream.toByteArray());
                            updatePhotoValues.put("Layout_Photo1", layoutStream.toByteArray());
                            updatePhotoValues.put("Remarks",remarks.getText().toString());

                            // The remarks box is saved as shown, so an empty box replaces stored
                            // remarks with an empty string.
                            database.update("Photographs_CE",updatePhotoValues, "UBR_Job_Id=?" ,new String[]{jobIdText.getText().toString()});

                            dialogBuilder = new AlertDialog.Builder(this);

                            dialogBuilder.setTitle(Html.fromHtml("<font color='#59E817'>Customer End Photos</font>"));

                            dialogBuilder.setIcon(R.drawable.success);

                            dialogBuilder.setMessage("Details updated");

                            dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    finish();
                                }
                            });

                            dialogBuilder.create();

                            dialogBuilder.show();
                        }
                        else
                        {
                            dialogBuilder = new AlertDialog.Builder(this);

                            dialogBuilder.setTitle(Html.fromHtml("<font color='#FF0000'>Customer End Photos</font>"));

                            dialogBuilder.setIcon(R.drawable.warning);

                            // The building photo is checked first. With both photos missing, the
                            // message asks for the building photo; only when the building photo is
                            // present does it ask for the layout photo.
                            if ((buildingImage.getDrawable() == null )) {

                                dialogBuilder.setMessage("Please caputre Building photo");
                            } else{
                                dialogBuilder.setMessage("Please caputre Manual Layout photo");
                            }

                            dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Uses the same order as the message, so the view made
                                    // focusable is the one the message named.
                                    if (buildingImage.getDrawable() == null) {
                                        buildingImage.setFocusable(true);
                                    } else{
                                        layoutImage.setFocusable(true);
                                    }
                                }
                            });

                            dialogBuilder.create();

                            dialogBuilder.show();
                        }
                    }

                    else
                    {
                        Toast.makeText(getApplicationContext(),"Value not exists",Toast.LENGTH_LONG).show();
                        // The same two-photo requirement applies when no row exists yet.
                        if((buildingImage.getDrawable()!=null)&&(layoutImage.getDrawable()!=null))
                        {
                            buildingStream = new ByteArrayOutputStream();
                            layoutStream= new ByteArrayOutputStream();

                            ((BitmapDrawable)buildingImage.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, buildingStream);
                            ((BitmapDrawable)layoutImage.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, layoutStream);

                            try
                            {
                                database= dbHelper.getWritableDatabase();

                                newPhotoValues.put("UBR_Job_Id",jobIdText.getText().toString());
                                newPhotoValues.put("Building", buildingStream.toByteArray());
                                newPhotoValues.put("Layout_Photo1", layoutStream.toByteArray());
                                newPhotoValues.put("Remarks",remarks.getText().toString());

                                // The inserted row lacks Server_Room until the server room save
                                // updates it.
                                database.insert("Photographs_CE",null, newPhotoValues);
                                Toast.makeText(getApplicationContext(),"Details submitted successfully",Toast.LENGTH_LONG).show();


                                successDialogBuilder= new AlertDialog.Builder(this);

                                successDialogBuilder.setIcon(R.drawable.success);

                                successDialogBuilder.setTitle(Html.fromHtml("<font color='#59E817'>Customer End Photos</font>"));

                                successDialogBuilder.setMessage("Details submitted successfully");

                                successDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });

                                successDialogBuilder.create();

                                successDialogBuilder.show();

                            }catch (Exception e)
                            {
                                Toast.makeText(getApplicationContext(),""+ e, Toast.LENGTH_LONG).show();
                            }

                        }
                        else{
                            dialogBuilder = new AlertDialog.Builder(this);

                            dialogBuilder.setTitle(Html.fromHtml("<font color='#FF0000'>Customer End Photos</font>"));

                            dialogBuilder.setIcon(R.drawable.warning);

                            // This branch runs only when at least one photo is missing. If the
                            // building photo is present, the layout photo must be the missing one,
                            // so one of the two messages is always set.
                            if ((buildingImage.getDrawable() == null )) {

                                dialogBuilder.setMessage("Please caputre Building photo");
                            }
                            else if(layoutImage.getDrawable()==null)
                            {
                                dialogBuilder.setMessage("Please caputre Manual Layout photo");
                            }

                            dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if (buildingImage.getDrawable() == null) {
                                        buildingImage.setFocusable(true);
                                    } else{
                                        layoutImage.setFocusable(true);
                                    }
                                }
                            });

                            dialogBuilder.create();

                            dialogBuilder.show();
                        }
                    }
                    cursor.close();
                    database.close();
                }
                catch (Exception e)
                {
                    Toast.makeText(getApplicationContext(),""+ e, Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    /**
     * Item 1 starts NormalCamera and item 2 starts NAActivity, each with the code computed when
     * the menu opened. The result comes back later to onActivityResult under that code. Any other
     * item id returns false.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case 1:
                Intent intent = new Intent(getApplicationContext(),NormalCamera.class);
                startActivityForResult(intent,captureRequestCode);
                // The code is reset only after startActivityForResult has already taken its value.
                // The next menu opening sets it again from the view's tag.
                captureRequestCode=0;
                return true;
            case 2:
                Intent intent2 = new Intent(getApplicationContext(), NAActivity.class);
                startActivityForResult(intent2,naRequestCode);
                naRequestCode=0;
                return true;
            default:
                return false;
        }
    }


    /**
     * The steps run in order: inflate the layout, set up the toolbar, bind the views, load the job
     * id, attach listeners, register the context menus, then read the stored row. fetchingImages
     * comes last because it needs both the bound views and the job id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ubrphotographs);
        settingToolbar();
        getLayoutId();

        // The job id is read from the "CurrentUser" preferences under "Send Job Id". If nothing
        // was saved, the default null is passed to setText and the field shows empty.
        preferences= getSharedPreferences("CurrentUser", MODE_PRIVATE);
        editor= preferences.edit();
        savedJobId= preferences.getString("Send Job Id", null);
        jobIdText.setText(savedJobId);

        saveBuildingButton.setOnClickListener(this);
        saveServerRoomButton.setOnClickListener(this);
        buildingImage.setOnClickListener(this);
        serverRoomImage.setOnClickListener(this);
        layoutImage.setOnClickListener(this);
        buildingDeleteIcon.setOnClickListener(this);
        serverRoomDeleteIcon.setOnClickListener(this);
        layoutDeleteIcon.setOnClickListener(this);

        // Registered views open the context menu built in onCreateContextMenu, giving the choice
        // between capture and N/A.
        registerForContextMenu(buildingImage);
        registerForContextMenu(serverRoomImage);
        registerForContextMenu(layoutImage);

        fetchingImages();

    }

    /**
     * Builds the menu for one of the three photos and records which request codes its items will
     * use. The view's tag must be a String holding an integer; for example, tag "444" gives
     * capture code 444 and N/A code 445, matching the server room pairs in onActivityResult.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The view's tag holds the capture request code; the N/A request code is the next number
        String i = (String) v.getTag();
        captureRequestCode=Integer.parseInt(i);
        naRequestCode = Integer.parseInt(i)+1;

        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Customer End Photos");
        // Item ids 1 and 2 are the cases handled in onContextItemSelected.
        menu.add(0, 1, 0, "Capture Image");
        menu.add(0, 2, 0, "N/A");
    }

    /**
     * Asks before clearing a photo. The dialog cannot be dismissed by back or outside taps, so the
     * user must answer YES or NO.
     */
    public void showConfirm(final ImageView selectedImageView)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Photos of Customer End");
        dialog.setMessage("Are you sure?")
                .setCancelable(false)
                .setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                // Only the on-screen photo is cleared; the database keeps it until
                                // the matching save runs. After that, the empty drawable blocks
                                // that save with a warning and makes taps on the image do nothing.
                                selectedImageView.setImageDrawable(null);
                            }
                        })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // NO closes the dialog and leaves the photo as it was.
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }
}
