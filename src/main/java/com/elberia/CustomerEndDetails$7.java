/*
 * When a spinner item is picked, fills the customer end form in one of three ways, chosen by the
 * activity's feasibility value and by whether the best BTS node spinner still shows "Select". The
 * form gets fixed placeholder values, or a full reset through resetValues, or a row read from the
 * CE_Details table for the picked node and the job id typed in the form. Spinner adapters read
 * while loading a row are stored back on the activity. Failures end as toasts and do not crash.
 */
package com.elberia;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

class CustomerEndDetails$7 implements AdapterView.OnItemSelectedListener {
    final CustomerEndDetails activity;

    CustomerEndDetails$7(CustomerEndDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The picked item's text becomes the Node key for the query below.
        String btsid = parent.getItemAtPosition(position).toString();
        try {
            // When feasibility is "No" and no node is chosen, text fields get "NA" and spinners
            // jump to fixed adapter positions, which must exist in each spinner's adapter.
            if ("No".equals(activity.feasibilityValue) && activity.selectbestbtsnode.getSelectedItem().equals("Select")) {
                activity.structure.setSelection(4);
                activity.towerBase.setSelection(4);
                activity.bldHeight.setText("NA");
                activity.rqdPoleHt.setText("NA");
                activity.mastType.setSelection(3);
                activity.antennaMountingt.setText("NA");
                activity.cableLength.setText("NA");
                activity.cableDust.setText("NA");
                activity.earthingAval.setSelection(3);
                activity.customerUPSEarthing.setSelection(3);
                activity.areaRequiredForMast.setSelection(3);
                activity.areaAvailableForMast.setSelection(3);
                activity.mscavail.setSelection(3);
                activity.rackonfloor.setSelection(22);
            }
            else if (activity.selectbestbtsnode.getSelectedItem().equals("Select")) {
                // With no node chosen in any other case, the activity clears the form itself.
                activity.resetValues();
            } else {
                // The readable handle is kept on the activity and closed again on both the success
                // path and the failure path below.
                activity.database = activity.dbHelper.getReadableDatabase();
                // Node and job id go in as bound ? arguments, so their text is never parsed as
                // SQL.
                Cursor cursor = activity.database.rawQuery("select * from "
                        + "CE_Details" + " where " + "Node" + "=?"
                        + " and " + "Job_Id" + "=?",
                        new String[]{btsid, activity.jobIdField.getText().toString()});
                try {
                    if (cursor != null) {
                        // The result of moveToNext is not checked: when no row matches, the
                        // getString calls below throw, and the inner catch shows the no-data
                        // toast.
                        cursor.moveToNext();
                        // Columns are read by fixed index, so these numbers must follow the
                        // CE_Details column order; indexes 26 and 28 to 32 are not read here.
                        activity.latitude.setText(cursor.getString(2));
                        activity.longitude.setText(cursor.getString(3));
                        activity.amsl.setText(cursor.getString(4));
                        activity.cebtsnode.setText(cursor.getString(5));
                        activity.cebtslat.setText(cursor.getString(6));
                        activity.cebtslong.setText(cursor.getString(7));
                        activity.cebtsazimuth.setText(cursor.getString(8));
                        activity.cebtsdistance.setText(cursor.getString(9));
                        String structureValue = cursor.getString(10);
                        // Spinners are restored by text: getPosition looks up the stored value in
                        // the adapter and returns -1 when it is absent, and the cast requires an
                        // ArrayAdapter<String>.
                        activity.structureSpinnerAdapter =
                                (ArrayAdapter<String>) activity.structure.getAdapter();
                        int structurePosition = activity.structureSpinnerAdapter.getPosition(structureValue);
                        activity.structure.setSelection(structurePosition);

                        String towerBaseValue = cursor.getString(11);
                        activity.towerBaseSpinnerAdapter =
                                (ArrayAdapter<String>) activity.towerBase.getAdapter();
                        int towerBasePosition = activity.towerBaseSpinnerAdapter.getPosition(towerBaseValue);
                        activity.towerBase.setSelection(towerBasePosition);
                        activity.bldHeight.setText(cursor.getString(12));
                        activity.rqdPoleHt.setText(cursor.getString(13));

                        String mastTypeValue = cursor.getString(14);
                        activity.mastTypeSpinnerAdapter =
                                (ArrayAdapter<String>) activity.mastType.getAdapter();
                        int mastTypePosition = activity.mastTypeSpinnerAdapter.getPosition(mastTypeValue);
                        activity.mastType.setSelection(mastTypePosition);

                        activity.detailsHtOFExisMask.setText(cursor.getString(15));
                        activity.parentBTSName.setText(cursor.getString(16));
                        activity.antennaMountingt.setText(cursor.getString(17));
                        activity.cableLength.setText(cursor.getString(18));
                        activity.cableDust.setText(cursor.getString(19));

                        String earthingValue = cursor.getString(20);
                        activity.earthingSpinnerAdapter =
                                (ArrayAdapter<String>) activity.earthingAval.getAdapter();
                        int earthingPosition = activity.earthingSpinnerAdapter.getPosition(earthingValue);
                        activity.earthingAval.setSelection(earthingPosition);

                        String upsEarthingValue = cursor.getString(21);
                        activity.upsEarthingSpinnerAdapter =
                                (ArrayAdapter<String>) activity.customerUPSEarthing.getAdapter();
                        int upsEarthingPosition = activity.upsEarthingSpinnerAdapter.getPosition(upsEarthingValue);
                        activity.customerUPSEarthing.setSelection(upsEarthingPosition);

                        String areaRequiredValue = cursor.getString(22);
                        activity.areaRequiredSpinnerAdapter =
                                (ArrayAdapter<String>) activity.areaRequiredForMast.getAdapter();
                        int areaRequiredPosition = activity.areaRequiredSpinnerAdapter.getPosition(areaRequiredValue);
                        activity.areaRequiredForMast.setSelection(areaRequiredPosition);

                        String areaAvailableValue = cursor.getString(23);
                        activity.areaAvailableSpinnerAdapter =
                                (ArrayAdapter<String>) activity.areaAvailableForMast.getAdapter();
                        int areaAvailablePosition = activity.areaAvailableSpinnerAdapter.getPosition(areaAvailableValue);
                        activity.areaAvailableForMast.setSelection(areaAvailablePosition);

                        String mscValue = cursor.getString(24);
                        activity.mscSpinnerAdapter =
                                (ArrayAdapter<String>) activity.mscavail.getAdapter();
                        int mscPosition = activity.mscSpinnerAdapter.getPosition(mscValue);
                        activity.mscavail.setSelection(mscPosition);

                        String rackValue = cursor.getString(25);
                        activity.rackSpinnerAdapter =
                                (ArrayAdapter<String>) activity.rackonfloor.getAdapter();
                        int rackPosition = activity.rackSpinnerAdapter.getPosition(rackValue);
                        activity.rackonfloor.setSelection(rackPosition);

                        activity.losObstruction.setText(cursor.getString(27));
                        // Image columns are looked up by name rather than index, and a null blob
                        // makes the length read throw, which also ends in the no-data toast.
                        activity.btsViewBytes = cursor.getBlob(cursor.getColumnIndex("BTS_VIEW"));
                        activity.poleLocationBytes = cursor.getBlob(cursor.getColumnIndex("Pole_Mounted_Location"));
                        activity.iv1.setImageBitmap(BitmapFactory.decodeByteArray(activity.btsViewBytes, 0, activity.btsViewBytes.length));
                        activity.ivValueForPole.setImageBitmap(BitmapFactory.decodeByteArray(activity.poleLocationBytes, 0, activity.poleLocationBytes.length));
                        activity.remarks.setText(cursor.getString(33));
                    }
                    // An exception skips these two closes, which is why the catch below closes the
                    // cursor and database again.
                    cursor.close();
                    activity.database.close();
                } catch (Exception e){
                cursor.close();
                activity.database.close();
                Toast.makeText(activity.getApplicationContext(), "No data found for this Job Id :" + activity.jobIdField.getText().toString(), Toast.LENGTH_LONG).show();
            }
        }
        } catch (Exception ex){
            // Exceptions thrown outside the inner try, such as those from the placeholder or reset
            // branches, are shown as their own text.
            Toast.makeText(activity.getApplicationContext(), "" + ex, Toast.LENGTH_LONG).show();
            }
    }



    /**
     * The form is left as it is when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
