/*
 * Supplies market names to a list or spinner, one checked-text row per market, using the standard
 * text1 id inside the row layout.
 */
package com.quaterio.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaterio.model.Market;
import com.quaterio.shop.R;

import java.util.List;

/**
 * 市场列表：每行一个可单选的市场名称
 */
public class MarketsAdapter extends BaseAdapter {

	private Context context;

	private List<Market> markets;

	public MarketsAdapter(Context context, List<Market> markets) {
		this.context = context;
		this.markets = markets;
	}

	@Override
	public int getCount() {
		return markets.size();
	}

	@Override
	public Object getItem(int position) {
		return markets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent but not attached, so the parent's layout params apply
			// while the adapter view adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.spinner_checked_text, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(android.R.id.text1);
		name.setText(markets.get(position).getName());
		return convertView;
	}
}
