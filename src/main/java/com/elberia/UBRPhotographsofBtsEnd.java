/*
 * Activity for one job's BTS-end photos: the user captures, views, deletes and stores six
 * pictures, with remarks, in the local table Photographs_BTS_END, and can also download saved
 * photos from a SOAP service. onCreate reads the job id and BTS coordinates from the "CurrentUser"
 * preferences, binds the views and shows any stored photos through fetchingImages. A long press on
 * a photo opens a context menu whose three items start a capture activity with a request code
 * taken from the view's tag, and onActivityResult turns each code back into the view to fill.
 * Submit saves the first five photos with coordinates and remarks, a second button saves the
 * building photo alone, and each of them updates the job's existing row or inserts a new one.
 */
package com.elberia;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.util.Base64;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import database.DataBaseHelper;

import java.io.ByteArrayOutputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class UBRPhotographsofBtsEnd extends AppCompatActivity implements View.OnClickListener {

	SQLiteDatabase database;
	SharedPreferences.Editor editor;
	AlertDialog.Builder dialogBuilder;
	AlertDialog.Builder successDialogBuilder;
	/**
	 * Created along with the activity, with the activity as its context; databases are opened from
	 * it only later, inside the methods that read or write.
	 */
	DataBaseHelper dbHelper = new DataBaseHelper(this, DataBaseHelper.DATABASE_NAME, null, 1);
	/**
	 * These four holders live as long as the activity and are reused on every click, so each put
	 * replaces the value under the same key from an earlier attempt.
	 */
	ContentValues insertValues = new ContentValues();
	ContentValues updateValues = new ContentValues();
	ContentValues buildingInsertValues = new ContentValues();
	ContentValues buildingUpdateValues = new ContentValues();

	/**
	 * Set by onCreateContextMenu from the pressed view's tag and read by onContextItemSelected,
	 * which starts the capture activity with one of them as its request code.
	 */
	private int myRequestCode;
	private int myRequestCode2;
	private int myRequestCode3;

	/**
	 * The six photo slots: CE view, RTP, rack, MCB, antenna and building, in the order their blobs
	 * are read and written.
	 */
	ImageView iv1, iv2, iv3, iv4, iv5, iv6;
	/**
	 * iv7 to iv12 are the delete icons del1 to del6; each one clears the photo slot with the same
	 * position, so iv7 clears iv1.
	 */
	private ImageView iv7, iv8, iv9, iv10, iv11, iv12;
	private Button save, save1, download;
	private EditText jobId, remarks;
	private Intent intent;
	private SharedPreferences mPreferences;
	private ByteArrayOutputStream stream, stream1, stream2, stream3, stream4, stream5, stream6;


	private Bitmap bitmap;
	private Drawable drawable;

	private byte[] bitmapdata;
	/**
	 * BTS latitude and longitude read from preferences in onCreate; they are stored only by Submit
	 * and stay null when the preference keys are absent.
	 */
	private String btslati, btslongi;
	/**
	 * Current job id from preferences; every query, update and insert in this class is keyed by
	 * it.
	 */
	private String jobIdValue;
	private String btsIdFetch;
	private byte[] ceViewBlob;
	private byte[] rtpBlob;
	private byte[] rackPhotoBlob;
	private byte[] mcbPhotoBlob;
	private byte[] antennaBlob;
	private byte[] buildingBlob;
	final Context context = this;
	/**
	 * Parts of the downloaded response, written on the background thread; value7 is read later on
	 * the UI thread for the remarks.
	 */
	private String value1;
	private String value2;
	private String value3;
	private String value4;
	private String value5;
	private String value6;
	private String value7;
	private static String SOAP_ACTION1 = "http://tempuri.org/photographs_bts_end_parent";
	private static String NAMESPACE = "http://tempuri.org/";
	private static String METHOD_NAME1 = "photographs_bts_end_parent";
	/**
	 * Path appended to dbHelper.serverUrl() to form the service endpoint used in createAlert.
	 */
	private static String URL = "/elberia/ubr_dwl.asmx";

	/**
	 * Must run after setContentView because it looks up app_bar in the inflated layout; the
	 * navigation arrow acts like the Back key.
	 */
	private void settingToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("BTS Photographs");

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
	 * Download path behind the download button: finds the job's row in BTS_END_Details, sends one
	 * text from that row to the SOAP method and shows what comes back. The images end up only in
	 * the views, so nothing is stored locally until the user presses Submit. Any exception raised
	 * while opening or querying the database is caught and dropped without a message.
	 */
	public void createAlert() {
		try {
			database = dbHelper.getReadableDatabase();
			Cursor cursor = database.rawQuery("select * from BTS_END_Details where Job_Id=?", new String[]{jobIdValue});

			// Only the first matching row is used; with no row the user gets the "No data found"
			// toast and no request is made.
			if (cursor != null && cursor.moveToNext()) {
				// Column index 10 of that row is sent as the "btsname" parameter.
				btsIdFetch = cursor.getString(10);
				SoapObject request = new SoapObject(
						NAMESPACE, METHOD_NAME1);
				request.addProperty("btsname", btsIdFetch.toString());

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				// ksoap2's dotNet flag makes the envelope match what an ASP.NET .asmx service
				// expects.
				envelope.dotNet = true;
				HttpTransportSE androidHttpTransport = new HttpTransportSE(dbHelper.serverUrl() + URL);
				// The platform refuses network use on the main thread, so the call runs on a
				// thread of its own and the photos and remarks are set back on the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
				try {
					androidHttpTransport.call(SOAP_ACTION1, envelope);
					SoapObject response = (SoapObject) envelope.bodyIn;

					if (response != null) {
						// The first property of the response body holds the whole payload as one
						// delimited string.
						String name = response.getProperty(0).toString();

						// six Base64 images followed by the remarks, separated by '|'
						String[] parts = name.split("\\|", -1);
						// With the -1 limit a trailing empty field is kept, so "a|b|c|d|e|f|"
						// still gives seven parts with an empty remark; a reply with fewer than
						// seven parts throws here, and the outer catch only prints the stack
						// trace.
						value1 = parts[0];
						value2 = parts[1];
						value3 = parts[2];
						value4 = parts[3];
						value5 = parts[4];
						value6 = parts[5];
						value7 = parts[6];


						// Base64.DEFAULT accepts line breaks inside the encoded text; an empty
						// part decodes to no bytes, which BitmapFactory cannot turn into a bitmap.
						byte[] data1 = Base64.decode(value1, Base64.DEFAULT);
						byte[] data2 = Base64.decode(value2, Base64.DEFAULT);
						byte[] data3 = Base64.decode(value3, Base64.DEFAULT);
						byte[] data4 = Base64.decode(value4, Base64.DEFAULT);
						byte[] data5 = Base64.decode(value5, Base64.DEFAULT);
						byte[] data6 = Base64.decode(value6, Base64.DEFAULT);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
						iv1.setImageBitmap(BitmapFactory.decodeByteArray(data1, 0, data1.length));
						iv2.setImageBitmap(BitmapFactory.decodeByteArray(data2, 0, data2.length));
						iv3.setImageBitmap(BitmapFactory.decodeByteArray(data3, 0, data3.length));
						iv4.setImageBitmap(BitmapFactory.decodeByteArray(data4, 0, data4.length));
						iv5.setImageBitmap(BitmapFactory.decodeByteArray(data5, 0, data5.length));
						iv6.setImageBitmap(BitmapFactory.decodeByteArray(data6, 0, data6.length));

						remarks.setText(value7);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
					}
				}).start();
			} else {
				Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_LONG).show();
			}
			// The cursor and database are closed right after the thread starts; the thread uses
			// only the envelope and transport, not the cursor.
			cursor.close();
			database.close();
		} catch (Exception e) {
		}
	}


	/**
	 * Loads the job's saved row from Photographs_BTS_END into the six slots and the remarks field,
	 * and is called once from onCreate. With no row nothing changes, and exceptions are swallowed
	 * without a message.
	 */
	public void fetchingImages() {
		database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery("select * from Photographs_BTS_END where UBR_Job_Id= ?", new String[]{jobIdValue});
		try {
			if (cursor != null && cursor.moveToNext()) {
				
				ceViewBlob = cursor.getBlob(cursor.getColumnIndex("CE_VIEW"));
				rtpBlob = cursor.getBlob(cursor.getColumnIndex("RTP"));
				rackPhotoBlob = cursor.getBlob(cursor.getColumnIndex("RACK_Photo"));
				mcbPhotoBlob = cursor.getBlob(cursor.getColumnIndex("MCB_Photo"));
				antennaBlob = cursor.getBlob(cursor.getColumnIndex("Antenna_At_Tower"));
				buildingBlob = cursor.getBlob(cursor.getColumnIndex("Building"));

				// A column may be null, for example after only the building photo was saved, so
				// each slot is filled only when its blob is present.
				if (ceViewBlob != null)
					iv1.setImageBitmap(BitmapFactory.decodeByteArray(ceViewBlob, 0, ceViewBlob.length));
				if (rtpBlob != null)
					iv2.setImageBitmap(BitmapFactory.decodeByteArray(rtpBlob, 0, rtpBlob.length));
				if (rackPhotoBlob != null)
					iv3.setImageBitmap(BitmapFactory.decodeByteArray(rackPhotoBlob, 0, rackPhotoBlob.length));
				if (mcbPhotoBlob != null)
					iv4.setImageBitmap(BitmapFactory.decodeByteArray(mcbPhotoBlob, 0, mcbPhotoBlob.length));
				if (antennaBlob != null)
					iv5.setImageBitmap(BitmapFactory.decodeByteArray(antennaBlob, 0, antennaBlob.length));
				if (buildingBlob != null)
					iv6.setImageBitmap(BitmapFactory.decodeByteArray(buildingBlob, 0, buildingBlob.length));
				
				// The remarks field is filled from column index 10 of the row.
				remarks.setText(cursor.getString(10));
			} 
			cursor.close();
			database.close();
		} catch (Exception e) {
		}
	}


	/**
	 * Binds every widget field; onCreate calls it before wiring listeners or loading data, since
	 * those steps use the fields it sets.
	 */
	public void getLayoutId() {
		save = (Button) findViewById(R.id.btnsubmit);
		save1 = (Button) findViewById(R.id.ibsave);
		download = (Button) findViewById(R.id.download);
		iv1 = (ImageView) findViewById(R.id.io1);
		iv2 = (ImageView) findViewById(R.id.io2);
		iv3 = (ImageView) findViewById(R.id.io3);
		iv4 = (ImageView) findViewById(R.id.io4);
		iv5 = (ImageView) findViewById(R.id.io5);
		// The sixth slot, the building photo, uses the tower1 id, not an io id, and is saved by
		// the separate save1 button.
		iv6 = (ImageView) findViewById(R.id.tower1);

		iv7 = (ImageView) findViewById(R.id.del1);
		iv8 = (ImageView) findViewById(R.id.del2);
		iv9 = (ImageView) findViewById(R.id.del3);
		iv10 = (ImageView) findViewById(R.id.del4);
		iv11 = (ImageView) findViewById(R.id.del5);
		iv12 = (ImageView) findViewById(R.id.del6);
		jobId = (EditText) findViewById(R.id.jobId);
		remarks = (EditText) findViewById(R.id.etbtsend);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results fall through every branch and leave the slots unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == 111) {

				byte[] b = data.getByteArrayExtra("myimage");
				Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
				iv1.setImageBitmap(bitmap);
			}

			if (requestCode == 222) {

				byte[] b = data.getByteArrayExtra("myimage");
				Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
				iv2.setImageBitmap(bitmap);
			}

			if (requestCode == 333) {

				byte[] b = data.getByteArrayExtra("myimage");
				Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
				iv3.setImageBitmap(bitmap);
			}

			if (requestCode == 444) {

				byte[] b = data.getByteArrayExtra("myimage");
				Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
				iv4.setImageBitmap(bitmap);
			}

			if (requestCode == 555) {

				byte[] b = data.getByteArrayExtra("myimage");
				Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
				iv5.setImageBitmap(bitmap);
			}

			if (requestCode == 666) {

				byte[] b = data.getByteArrayExtra("myimage");
				Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
				iv6.setImageBitmap(bitmap);
			}
		}
		if (resultCode == RESULT_OK) {
			// Codes one above a base come from NAActivity, whose bytes arrive under
			// "myimageforpicking".
			if (requestCode == 112) {
				byte[] b = data.getByteArrayExtra("myimageforpicking");

				Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
				iv1.setImageBitmap(bitmap);
			}
			if (requestCode == 223) {
				byte[] b = data.getByteArrayExtra("myimageforpicking");
				Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);

				iv2.setImageBitmap(bitmap);
			}

			if (requestCode == 334) {
				byte[] b = data.getByteArrayExtra("myimageforpicking");
				Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);

				iv3.setImageBitmap(bitmap);
			}

			if (requestCode == 445) {
				byte[] b = data.getByteArrayExtra("myimageforpicking");
				Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);

				iv4.setImageBitmap(bitmap);
			}
			if (requestCode == 556) {
				byte[] b = data.getByteArrayExtra("myimageforpicking");
				Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);

				iv5.setImageBitmap(bitmap);
			}
			if (requestCode == 667) {
				byte[] b = data.getByteArrayExtra("myimageforpicking");
				Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);

				iv6.setImageBitmap(bitmap);
			}

			// Codes two above a base come from CameraWithDegree; this block sits inside the same
			// RESULT_OK branch as the picker codes above.
			if (resultCode == RESULT_OK) {

				if (requestCode == 113) {
					byte[] b = data.getByteArrayExtra("myimagewithdegree");
					Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);

					iv1.setImageBitmap(bitmap);
				}
				if (requestCode == 224) {

					byte[] b = data.getByteArrayExtra("myimagewithdegree");

					Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);

					iv2.setImageBitmap(bitmap);

				}

				if (requestCode == 335) {

					byte[] b = data.getByteArrayExtra("myimagewithdegree");

					Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);

					iv3.setImageBitmap(bitmap);

				}
				if (requestCode == 446) {

					byte[] b = data.getByteArrayExtra("myimagewithdegree");

					Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);

					iv4.setImageBitmap(bitmap);

				}

				if (requestCode == 557) {

					byte[] b = data.getByteArrayExtra("myimagewithdegree");

					Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);

					iv5.setImageBitmap(bitmap);

				}

				if (requestCode == 668) {

					byte[] b = data.getByteArrayExtra("myimagewithdegree");

					Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);

					iv6.setImageBitmap(bitmap);

				}
			}
		}
		// Any code not listed here, including 0 after a request code was reset, is passed on to
		// the superclass and fills no slot.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnsubmit:

				// Whether a row already exists for the job decides between update and insert for
				// this button.
				database = dbHelper.getReadableDatabase();
				Cursor subCursor = database.rawQuery("select * from Photographs_BTS_END where UBR_Job_Id=?", new String[]{jobIdValue});
				try {
					
					if (subCursor.getCount() > 0) {
						Toast.makeText(getApplicationContext(), "Value exists", Toast.LENGTH_LONG).show();
						// Submit needs the first five slots to be filled; the building slot is not
						// checked here because save1 handles it.
						if (iv1.getDrawable() == null || iv2.getDrawable() == null || iv3.getDrawable() == null || iv4.getDrawable() == null || iv5.getDrawable() == null) {
							dialogBuilder = new AlertDialog.Builder(this);
							dialogBuilder.setTitle(Html.fromHtml("<font color='#FF0000'>BTS Photos</font>"));
							dialogBuilder.setIcon(R.drawable.fail);
							// The message names only the first empty slot in the order CE view,
							// RTP, rack, MCB and antenna; the Ok handler makes that same slot
							// focusable.
							if (iv1.getDrawable() == null)
								dialogBuilder.setMessage("Please caputre los view photo from bts end");
							else if (iv2.getDrawable() == null)
								dialogBuilder.setMessage("Please caputre RTP photo");
							else if (iv3.getDrawable() == null)
								dialogBuilder.setMessage("Please caputre Rack Location photo");
							else if (iv4.getDrawable() == null)
								dialogBuilder.setMessage("Please caputre MCB/Power Avail photo");
							else
								dialogBuilder.setMessage("Please caputre Antenna photo");

							dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									if (iv1.getDrawable() == null)
										iv1.setFocusable(true);
									else if (iv2.getDrawable() == null)
										iv2.setFocusable(true);
									else if (iv3.getDrawable() == null)
										iv3.setFocusable(true);
									else if (iv4.getDrawable() == null)
										iv4.setFocusable(true);
									else iv5.setFocusable(true);
								}
							});
							dialogBuilder.create();
							dialogBuilder.show();
						} else {
							// A fresh stream per slot each time, so bytes from an earlier attempt
							// are never appended; the images are stored as JPEG at quality 80.
							stream1 = new ByteArrayOutputStream();
							stream2 = new ByteArrayOutputStream();
							stream3 = new ByteArrayOutputStream();
							stream4 = new ByteArrayOutputStream();
							stream5 = new ByteArrayOutputStream();

							((BitmapDrawable) iv1.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, stream1);
							((BitmapDrawable) iv2.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, stream2);
							((BitmapDrawable) iv3.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, stream3);
							((BitmapDrawable) iv4.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, stream4);
							((BitmapDrawable) iv5.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, stream5);

							database = dbHelper.getWritableDatabase();
							// The Building column is not in this update, so a building photo saved
							// earlier by save1 is kept.
							updateValues.put("CE_VIEW", stream1.toByteArray());
							updateValues.put("RTP", stream2.toByteArray());
							updateValues.put("RACK_Photo", stream3.toByteArray());
							updateValues.put("MCB_Photo", stream4.toByteArray());
							updateValues.put("Antenna_At_Tower", stream5.toByteArray());
							updateValues.put("Bts_Lati", btslati);
							updateValues.put("Bts_Longi", btslongi);
							updateValues.put("Remarks", remarks.getText().toString());

							// Updates every row carrying this job id, then shows a dialog whose OK
							// closes the activity.
							database.update("Photographs_BTS_END", updateValues, "UBR_Job_Id=?", new String[]{jobIdValue});
							dialogBuilder = new AlertDialog.Builder(this);
							dialogBuilder.setTitle(Html.fromHtml("<font color='#59E817'>BTS Photos</font>"));
							dialogBuilder.setIcon(R.drawable.suc);
							dialogBuilder.setMessage("Details updated");

							dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									finish();
								}
							});
							dialogBuilder.create();
							dialogBuilder.show();
						}

					} else {
						// No row exists yet for the job, so the same checks run and a new row is
						// inserted.
						Toast.makeText(getApplicationContext(), "Value not exists", Toast.LENGTH_LONG).show();
						if (iv1.getDrawable() == null || iv2.getDrawable() == null || iv3.getDrawable() == null || iv4.getDrawable() == null || iv5.getDrawable() == null) {
							dialogBuilder = new AlertDialog.Builder(this);
							dialogBuilder.setTitle(Html.fromHtml("<font color='#FF0000'>BTS Photos</font>"));
							dialogBuilder.setIcon(R.drawable.fail);
							if (iv1.getDrawable() == null)
								dialogBuilder.setMessage("Please caputre los view photo from bts end");
							else if (iv2.getDrawable() == null)
								dialogBuilder.setMessage("Please caputre RTP photo");
							else if (iv3.getDrawable() == null)
								dialogBuilder.setMessage("Please caputre Rack Location photo");
							else if (iv4.getDrawable() == null)
								dialogBuilder.setMessage("Please caputre MCB/Power Avail photo");
							else
								dialogBuilder.setMessage("Please caputre Antenna photo");

							dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									if (iv1.getDrawable() == null)
										iv1.setFocusable(true);
									else if (iv2.getDrawable() == null)
										iv2.setFocusable(true);
									else if (iv3.getDrawable() == null)
										iv3.setFocusable(true);
									else if (iv4.getDrawable() == null)
										iv4.setFocusable(true);
									else iv5.setFocusable(true);
								}
							});
							dialogBuilder.create();
							dialogBuilder.show();
						} else {
							stream1 = new ByteArrayOutputStream();
							stream2 = new ByteArrayOutputStream();
							stream3 = new ByteArrayOutputStream();
							stream4 = new ByteArrayOutputStream();
							stream5 = new ByteArrayOutputStream();

							((BitmapDrawable) iv1.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, stream1);
							((BitmapDrawable) iv2.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, stream2);
							((BitmapDrawable) iv3.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, stream3);
							((BitmapDrawable) iv4.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, stream4);
							((BitmapDrawable) iv5.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, stream5);

							try {
								database = dbHelper.getWritableDatabase();

								// Unlike the update path, the insert must carry the job id itself
								// so later queries can find the row.
								insertValues.put("UBR_Job_Id", jobIdValue);
								insertValues.put("CE_VIEW", stream1.toByteArray());
								insertValues.put("RTP", stream2.toByteArray());
								insertValues.put("RACK_Photo", stream3.toByteArray());
								insertValues.put("MCB_Photo", stream4.toByteArray());
								insertValues.put("Antenna_At_Tower", stream5.toByteArray());
								insertValues.put("Bts_Lati", btslati);
								insertValues.put("Bts_Longi", btslongi);
								insertValues.put("Remarks", remarks.getText().toString());
								// Success is reported without checking the row id returned by
								// insert; only a thrown exception reaches the toast in the catch.
								database.insert("Photographs_BTS_END", null, insertValues);

								Toast.makeText(getApplicationContext(), "Details submitted successfully", Toast.LENGTH_LONG).show();
								successDialogBuilder = new AlertDialog.Builder(this);
								successDialogBuilder.setIcon(R.drawable.suc);
								successDialogBuilder.setTitle(Html.fromHtml("<font color='#59E817'>BTS Photos</font>"));
								successDialogBuilder.setMessage("Details submitted successfully");
								successDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										finish();
									}
								});
								successDialogBuilder.create();
								successDialogBuilder.show();

							} catch (Exception e) {
								Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_LONG).show();
							}
						}
					}
					subCursor.close();
					database.close();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_LONG).show();
				}
				
				break;

			// Saves the building photo on its own with the same exists-then-update, else-insert
			// pattern, touching only the Building column.
			case R.id.ibsave:
				database = dbHelper.getReadableDatabase();
				Cursor btnCursor = database.rawQuery("select * from Photographs_BTS_END where UBR_Job_Id=?", new String[]{jobIdValue});
				try {
					if (btnCursor.getCount() > 0) {
						Toast.makeText(getApplicationContext(), "Value exists", Toast.LENGTH_LONG).show();
						// Only the building slot is checked, so this button works even while the
						// other five slots are empty.
						if (iv6.getDrawable() == null) {
							dialogBuilder = new AlertDialog.Builder(this);
							dialogBuilder.setTitle(Html.fromHtml("<font color='#FF0000'>BTS Photos</font>"));
							dialogBuilder.setIcon(R.drawable.fail);
							if (iv6.getDrawable() == null)
								dialogBuilder.setMessage("Please caputre Building Photo");
							dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									if (iv6.getDrawable() == null)
										iv6.setFocusable(true);
								}
							});
							dialogBuilder.create();
							dialogBuilder.show();
						} else {
							stream6 = new ByteArrayOutputStream();
							((BitmapDrawable) iv6.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, stream6);
							database = dbHelper.getWritableDatabase();
							// Only the Building column changes; the other photos, coordinates and
							// remarks in the row stay as they are.
							buildingUpdateValues.put("Building", stream6.toByteArray());
							database.update("Photographs_BTS_END", buildingUpdateValues, "UBR_Job_Id=?", new String[]{jobIdValue});
							dialogBuilder = new AlertDialog.Builder(this);
							dialogBuilder.setTitle(Html.fromHtml("<font color='#59E817'>BTS Photos</font>"));
							dialogBuilder.setIcon(R.drawable.suc);
							dialogBuilder.setMessage("Details updated");
							dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									finish();
								}
							});
							dialogBuilder.create();
							dialogBuilder.show();
						}

					} else {
						Toast.makeText(getApplicationContext(), "Value not exists", Toast.LENGTH_LONG).show();
						if (iv6.getDrawable() == null) {
							dialogBuilder = new AlertDialog.Builder(this);
							dialogBuilder.setTitle(Html.fromHtml("<font color='#FF0000'>BTS Photos</font>"));
							dialogBuilder.setIcon(R.drawable.fail);
							if (iv6.getDrawable() == null)
								dialogBuilder.setMessage("Please caputre Building photo");
							dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									if (iv6.getDrawable() == null)
										iv6.setFocusable(true);
								}
							});
							dialogBuilder.create();
							dialogBuilder.show();
						} else {
							stream6 = new ByteArrayOutputStream();
							((BitmapDrawable) iv6.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, stream6);
							try {
								database = dbHelper.getWritableDatabase();

								// A row inserted here holds just the job id and the building
								// photo; a later Submit then finds that row and fills the rest
								// through the update path.
								buildingInsertValues.put("UBR_Job_Id", jobIdValue);
								buildingInsertValues.put("Building", stream6.toByteArray());
								database.insert("Photographs_BTS_END", null, buildingInsertValues);

								Toast.makeText(getApplicationContext(), "Details submitted successfully", Toast.LENGTH_LONG).show();
								successDialogBuilder = new AlertDialog.Builder(this);
								successDialogBuilder.setIcon(R.drawable.suc);
								successDialogBuilder.setTitle(Html.fromHtml("<font color='#59E817'>BTS Photos</font>"));
								successDialogBuilder.setMessage("Details submitted successfully");
								successDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										finish();
									}
								});
								successDialogBuilder.create();
								successDialogBuilder.show();

							} catch (Exception e) {
								Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_LONG).show();
							}
						}
					}
					btnCursor.close();
					database.close();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_LONG).show();
				}
				break;
				

			// A short tap on a filled slot opens it full screen; an empty slot ignores the tap,
			// and long presses go to the context menu instead.
			case R.id.io1:
				if (iv1.getDrawable() != null) {
					intent = new Intent(v.getContext(), FullActivity.class);
					drawable = iv1.getDrawable();
					bitmap = ((BitmapDrawable) drawable).getBitmap();
					stream = new ByteArrayOutputStream();
					// Quality 100 keeps the full-screen copy as close to the on-screen bitmap as
					// JPEG allows; its bytes are passed to FullActivity under "imgg".
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					bitmapdata = stream.toByteArray();
					intent.putExtra("imgg", bitmapdata);
					startActivity(intent);
				}
				break;

			// A delete icon asks for confirmation only when its slot is filled.
			case R.id.del1:
				if (iv1.getDrawable() != null) {
					showConfirm(iv1);
				}
				break;

			case R.id.io2:
				if (iv2.getDrawable() != null) {
					intent = new Intent(v.getContext(), FullActivity.class);
					drawable = iv2.getDrawable();
					bitmap = ((BitmapDrawable) drawable).getBitmap();
					stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					bitmapdata = stream.toByteArray();
					intent.putExtra("imgg", bitmapdata);
					startActivity(intent);
				}
				break;

			case R.id.del2:
				if (iv2.getDrawable() != null) {
					showConfirm(iv2);
				}
				break;

			case R.id.io3:
				if (iv3.getDrawable() != null) {
					intent = new Intent(v.getContext(), FullActivity.class);
					drawable = iv3.getDrawable();
					bitmap = ((BitmapDrawable) drawable).getBitmap();
					stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					bitmapdata = stream.toByteArray();
					intent.putExtra("imgg", bitmapdata);
					startActivity(intent);
				}
				break;

			case R.id.del3:
				if (iv3.getDrawable() != null) {
					showConfirm(iv3);
				}
				break;

			case R.id.io4:
				if (iv4.getDrawable() != null) {
					intent = new Intent(v.getContext(), FullActivity.class);
					drawable = iv4.getDrawable();
					bitmap = ((BitmapDrawable) drawable).getBitmap();
					stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					bitmapdata = stream.toByteArray();
					intent.putExtra("imgg", bitmapdata);
					startActivity(intent);
				}
				break;

			case R.id.del4:
				if (iv4.getDrawable() != null) {
					showConfirm(iv4);
				}
				break;

			case R.id.io5:
				if (iv5.getDrawable() != null) {

					intent = new Intent(v.getContext(), FullActivity.class);
					drawable = iv5.getDrawable();
					bitmap = ((BitmapDrawable) drawable).getBitmap();
					stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					bitmapdata = stream.toByteArray();
					intent.putExtra("imgg", bitmapdata);
					startActivity(intent);
				}
				break;

			case R.id.del5:
				if (iv5.getDrawable() != null) {
					showConfirm(iv5);
				}
				break;

			case R.id.tower1:
				if (iv6.getDrawable() != null) {
					intent = new Intent(v.getContext(), FullActivity.class);
					drawable = iv6.getDrawable();
					bitmap = ((BitmapDrawable) drawable).getBitmap();
					stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					bitmapdata = stream.toByteArray();
					intent.putExtra("imgg", bitmapdata);
					startActivity(intent);
				}
				break;

			case R.id.del6:
				if (iv6.getDrawable() != null) {
					showConfirm(iv6);
				}
				break;
			default:
				break;
		}
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 1:

				Intent intent = new Intent(getApplicationContext(), NormalCamera.class);
				startActivityForResult(intent, myRequestCode);
				// Reset after launch, so a result comes back to a slot only if onCreateContextMenu
				// set the code again for that selection; a leftover 0 fills nothing in
				// onActivityResult.
				myRequestCode = 0;
				return true;
			case 2:
				intent = new Intent(getApplicationContext(), NAActivity.class);
				startActivityForResult(intent, myRequestCode2);
				myRequestCode2 = 0;
				return true;
			case 3:
				intent = new Intent(getApplicationContext(), CameraWithDegree.class);
				startActivityForResult(intent, myRequestCode3);
				myRequestCode3 = 0;
				return true;
		}
		return false;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photographsof_btsend1);
		settingToolbar();
		getLayoutId();

		mPreferences = getSharedPreferences("CurrentUser", MODE_PRIVATE);
		editor = mPreferences.edit();

		// With no saved job id the value is null, the job field stays blank and no saved row is
		// loaded.
		jobIdValue = mPreferences.getString("Send Job Id", null);
		jobId.setText(jobIdValue);

		btslati = mPreferences.getString("BtsLat", null);
		btslongi = mPreferences.getString("BtsLong", null);

		// Photo slots and delete icons share this activity's onClick, which tells them apart by
		// view id.
		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
		iv4.setOnClickListener(this);
		iv5.setOnClickListener(this);
		iv6.setOnClickListener(this);
		iv7.setOnClickListener(this);

		iv8.setOnClickListener(this);
		iv9.setOnClickListener(this);
		iv10.setOnClickListener(this);
		iv11.setOnClickListener(this);
		iv12.setOnClickListener(this);

		// A long press on any of the six slots opens the capture menu built in
		// onCreateContextMenu.
		registerForContextMenu(iv1);
		registerForContextMenu(iv2);
		registerForContextMenu(iv3);
		registerForContextMenu(iv4);
		registerForContextMenu(iv5);
		registerForContextMenu(iv6);

		fetchingImages();

		save.setOnClickListener(this);
		save1.setOnClickListener(this);

		// Download has its own listener and goes straight to createAlert, not through the shared
		// onClick switch.
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				createAlert();
			}
		});
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// the view's tag holds its base request code; +1 and +2 select the other sources
		String myTag = (String) v.getTag();
		// For a tag "111" the three codes become 111, 112 and 113, matching the three branches
		// that fill iv1; a tag that is not a number makes parseInt throw.
		myRequestCode = Integer.parseInt(myTag);
		myRequestCode2 = Integer.parseInt(myTag) + 1;
		myRequestCode3 = Integer.parseInt(myTag) + 2;

		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle("BTS Photos");
		// The item ids 1, 2 and 3 are the cases in onContextItemSelected.
		menu.add(0, 1, 0, "Capture Image");
		menu.add(0, 2, 0, "N/A");
		menu.add(0, 3, 0, "Capture Image with Degree");
	}


	/**
	 * Asks before clearing a slot; it can't be dismissed by tapping outside, and NO just closes
	 * the dialog.
	 */
	public void showConfirm(final ImageView iv) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Photos Of BTS End");
		builder.setMessage("Are you sure?")
				.setCancelable(false)
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, final int id) {
						// Clearing only empties the view; the stored row keeps its blob until the
						// next save, and an empty slot then fails the Submit check.
						iv.setImageDrawable(null);
					}
				})
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();


	}
}
