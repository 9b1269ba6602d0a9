/*
 * Dialog button handler that walks the activity's form in a fixed order and moves focus to the
 * first field that fails its check. Text fields fail when their trimmed text is empty, spinners
 * when their selected item reads "Select", and image views when they hold no drawable. Once every
 * check passes, the handler does nothing.
 */
package com.elberia;

import android.content.DialogInterface;

class CustomerEndDetails$18 implements DialogInterface.OnClickListener {
    /**
     * The enclosing activity whose form fields are read and focused.
     */
    final CustomerEndDetails activity;

    CustomerEndDetails$18(CustomerEndDetails activity) {
        this.activity = activity;
    }

    // Moves focus to the first field that is missing or invalid.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The order of this chain decides which field gets focus when several fail, so reordering
        // it changes that field. Length limits are checked on untrimmed text and only after the
        // blank test: a bldHeight of "123456" has six characters and fails the limit of 5, while
        // parentBTSName allows up to 20. Image views are only made focusable, not given focus.
        // losObstruction is the one text field whose blank test skips trim, and it must also match
        // letters and spaces only, so "tree 2" fails. Some views use requestFocusFromTouch, which
        // also takes the view out of touch mode.
        if (activity.latitude.getText().toString().trim().equalsIgnoreCase(""))
            activity.latitude.requestFocus();
        else if (activity.longitude.getText().toString().trim().equalsIgnoreCase(""))
            activity.longitude.requestFocusFromTouch();
        else if (activity.amsl.getText().toString().trim().equalsIgnoreCase(""))
            activity.amsl.requestFocus();
        else if (activity.cebtsnode.getText().toString().trim().equalsIgnoreCase(""))
            activity.cebtsnode.requestFocus();
        else if (activity.cebtslat.getText().toString().trim().equalsIgnoreCase(""))
            activity.cebtslat.requestFocus();
        else if (activity.cebtslong.getText().toString().trim().equalsIgnoreCase(""))
            activity.cebtslong.requestFocus();
        else if (activity.cebtsazimuth.getText().toString().trim().equalsIgnoreCase(""))
            activity.cebtsazimuth.requestFocus();
        else if (activity.cebtsdistance.getText().toString().trim().equalsIgnoreCase(""))
            activity.cebtsdistance.requestFocus();
        else if (activity.iv1.getDrawable() == null)
            activity.iv1.setFocusable(true);
        else if (activity.ivValueForPole.getDrawable() == null)
            activity.ivValueForPole.setFocusable(true);
        else if (activity.structure.getSelectedItem().toString().equalsIgnoreCase("Select"))
            activity.structure.requestFocusFromTouch();
        else if (activity.towerBase.getSelectedItem().toString().equalsIgnoreCase("Select"))
            activity.towerBase.requestFocusFromTouch();
        else if (activity.bldHeight.getText().toString().trim().equalsIgnoreCase(""))
            activity.bldHeight.requestFocus();
        else if (activity.bldHeight.getText().toString().length() > 5)
            activity.bldHeight.requestFocus();
        else if (activity.rqdPoleHt.getText().toString().trim().equalsIgnoreCase(""))
            activity.rqdPoleHt.requestFocus();
        else if (activity.rqdPoleHt.getText().toString().length() > 5)
            activity.rqdPoleHt.requestFocus();
        else if (activity.mastType.getSelectedItem().toString().equalsIgnoreCase("Select"))
            activity.mastType.requestFocusFromTouch();
        else if (activity.detailsHtOFExisMask.getText().toString().trim().equalsIgnoreCase(""))
            activity.detailsHtOFExisMask.requestFocus();
        else if (activity.detailsHtOFExisMask.getText().toString().length() > 5)
            activity.detailsHtOFExisMask.requestFocus();
        else if (activity.parentBTSName.getText().toString().trim().equalsIgnoreCase(""))
            activity.parentBTSName.requestFocus();
        else if (activity.parentBTSName.getText().toString().length() > 20)
            activity.parentBTSName.requestFocus();
        else if (activity.antennaMountingt.getText().toString().trim().equalsIgnoreCase(""))
            activity.antennaMountingt.requestFocus();
        else if (activity.antennaMountingt.getText().toString().length() > 5)
            activity.antennaMountingt.requestFocus();
        else if (activity.cableLength.getText().toString().trim().equalsIgnoreCase(""))
            activity.cableLength.requestFocus();
        else if (activity.cableLength.getText().toString().length() > 5)
            activity.cableLength.requestFocus();
        else if (activity.cableDust.getText().toString().trim().equalsIgnoreCase(""))
            activity.cableDust.requestFocus();
        else if (activity.cableDust.getText().toString().length() > 5)
            activity.cableDust.requestFocus();
        else if (activity.earthingAval.getSelectedItem().toString().equalsIgnoreCase("Select"))
            activity.earthingAval.requestFocusFromTouch();
        else if (activity.customerUPSEarthing.getSelectedItem().toString().equalsIgnoreCase("Select"))
            activity.customerUPSEarthing.requestFocusFromTouch();
        else if (activity.areaRequiredForMast.getSelectedItem().toString().equalsIgnoreCase("Select"))
            activity.areaRequiredForMast.requestFocusFromTouch();
        else if (activity.areaAvailableForMast.getSelectedItem().toString().equalsIgnoreCase("Select"))
            activity.areaAvailableForMast.requestFocusFromTouch();
        else if (activity.mscavail.getSelectedItem().toString().equalsIgnoreCase("Select"))
            activity.mscavail.requestFocusFromTouch();
        else if (activity.rackonfloor.getSelectedItem().toString().equalsIgnoreCase("Select"))
            activity.rackonfloor.requestFocusFromTouch();
        else if (activity.losObstruction.getText().toString().equalsIgnoreCase(""))
            activity.losObstruction.requestFocusFromTouch();
        else if (!activity.losObstruction.getText().toString().matches("[a-zA-Z ]+"))
            activity.losObstruction.requestFocus();
    }
}
