/*
 * Shows one selectable place as a row: a name, a distance converted from metres to kilometres, and
 * a checkbox. setview inflates the row layout and stores its child views, so it must run before
 * any setter or Checkable method; the Activity constructor calls it, the XML constructor does not.
 * The checked state lives only in the inner checkbox, and setChecked, isChecked and toggle all
 * read or write it there.
 */
package com.quaterio.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaterio.shop.R;

import java.text.DecimalFormat;

public class PlaceSelectionView extends LinearLayout implements Checkable {

	private TextView placeNameTextView;
	private TextView distanceTextView;
	private CheckBox checkBox;
	private Activity myActivity;

	public PlaceSelectionView(Activity myActivity) {
		super(myActivity);
		this.setview(myActivity);

	}

	public PlaceSelectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Finishes the activity that setview stored.
	 */
	protected void OnClickLeft() {

		myActivity.finish();
	}

	@SuppressLint("InflateParams")
	public void setview(Activity myActivity) {

		LayoutInflater inflater = LayoutInflater.from(myActivity);
		View view = inflater.inflate(R.layout.item_delivery_area, null);

		addView(view);

		this.myActivity = myActivity;

		placeNameTextView = (TextView) view.findViewById(R.id.placeNameTextView);
		distanceTextView = (TextView) view.findViewById(R.id.distanceTextView);
		checkBox = (CheckBox) view.findViewById(R.id.placeSelectCheckbox);

		// Passing the tick back through setChecked does not loop, because CompoundButton only
		// notifies listeners when its state actually changes.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				PlaceSelectionView.this.setChecked(isChecked);

			}
		});

	}

	@Override
	public void setChecked(boolean checked) {

		checkBox.setChecked(checked);
	}

	public void setPlaceName(String placeName) {
		placeNameTextView.setText(placeName);
	}

	public void setDistance(double distance) {

		// metres to kilometres
		double valueToShow = distance / 1000;

		// At least one integer digit and exactly two decimals, so 250 m shows "0.25 km" and 1234.5
		// m shows "1.23 km".
		DecimalFormat df = new DecimalFormat("##0.00");

		distanceTextView.setText(df.format(valueToShow) + " km");
	}

	@Override
	public boolean isChecked() {
		return checkBox.isChecked();
	}

	@Override
	public void toggle() {
		checkBox.setChecked(!checkBox.isChecked());

	}

}
