/*
 * Adapts a list of key-value pairs to a spinner, showing each value in a white-background item
 * layout and using each key as the item id.
 */
package com.quaterio.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaterio.shop.R;
import com.quaterio.util.KeyValue;

import java.util.List;

public class BulletinShopSpinner  extends BaseAdapter {
	private Context context;
	protected List<KeyValue<Long, String>> keyValues;
	
	public BulletinShopSpinner(Context context,
			List<KeyValue<Long, String>> keyValues) {
		this.context = context;
		this.keyValues = keyValues;
	}

	@Override
	public int getCount() {
		return keyValues.size();
	}

	@Override
	public Object getItem(int position) {
		return keyValues.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The Long key is unboxed here, so a pair with a null key throws NullPointerException.
		return keyValues.get(position).getKey();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused view is kept as it is, and only its label text is replaced.
		if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.spinner_item_layout_whitebg, null);
		}
		TextView label =  (TextView) convertView.findViewById(R.id.spinner_item_label);
		label.setText(keyValues.get(position).getValue());
		return convertView;
	}

}
