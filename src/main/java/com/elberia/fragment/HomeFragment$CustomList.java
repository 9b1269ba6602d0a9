/*
 * Array adapter that draws each row from list_single, with web[i] as the text and imageId[i] as
 * the image, and tracks selected positions in a SparseBooleanArray. Rows are not enabled one by
 * one: every row follows the fragment's listEnabled flag.
 */
package com.elberia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberia.R;

public class  HomeFragment$CustomList extends ArrayAdapter {

	final HomeFragment fragment;
	private Activity context;
	private String[] web;
	private Integer[] imageId;
	/**
	 * Holds only positions mapped to true, since selectView deletes a position when it is
	 * deselected; its size therefore equals the selected count.
	 */
	private SparseBooleanArray mSelectedItemsIds;

	public HomeFragment$CustomList(HomeFragment fragment, Activity activity,String[] web,
			Integer[] imageId) {
		super(activity, R.layout.list_single, web);
		this.fragment = fragment;
		mSelectedItemsIds = new SparseBooleanArray();
		context = activity;
		this.web = web;
		this.imageId = imageId;
		
	
	}
	public int getSelectedCount() {
		return mSelectedItemsIds.size();
	}

	/**
	 * Returns the live array; after removeSelection swaps in a new one, a reference obtained
	 * earlier no longer reflects the selection.
	 */
	public SparseBooleanArray getSelectedIds() {
		return mSelectedItemsIds;
	}

	public void selectView(int position, boolean value) {
		// Add or remove selection for current list item
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
		// Inform the list adapter about data changed
		notifyDataSetChanged();
	}

	// Remove selection
	public void removeSelection() {
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	// Flip the selection state of an item
	public void toggleSelection(int position) {
		// An absent position reads as false, so the first toggle on a position selects it.
		selectView(position, !mSelectedItemsIds.get(position));
	}
	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position,View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on every call, and the recycled view argument is ignored.
		View rowView= inflater.inflate(R.layout.list_single, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.img);

		txtTitle.setText(web[position]);
		// imageId needs at least as many entries as web, since the adapter's row count comes from
		// web.
		imageView.setImageResource(imageId[position]);
		
		return rowView;
	};
	@Override
	public boolean isEnabled(int i){
		return fragment.listEnabled;
		
	}
}
