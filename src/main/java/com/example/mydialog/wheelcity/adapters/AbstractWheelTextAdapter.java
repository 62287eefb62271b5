package com.example.mydialog.wheelcity.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * WheelView 的文字项适配器。itemResource 为 NO_RESOURCE 时每项是一个 TextView，
 * 否则填充该布局，文字放在其中 id 为 itemTextResource 的 TextView 里。
 */
public abstract class AbstractWheelTextAdapter {

	public static final int NO_RESOURCE = 0;

	private static final int DEFAULT_TEXT_SIZE = 24;
	private static final int DEFAULT_TEXT_COLOR = 0xFF585858;

	protected Context context;
	private LayoutInflater inflater;
	private int itemResource;
	private int itemTextResource;
	private int textSize = DEFAULT_TEXT_SIZE;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	/** 文字大小（sp），用于默认的 TextView 项 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = convertView;
		if (view == null) {
			if (itemResource == NO_RESOURCE) {
				TextView textView = new TextView(context);
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(DEFAULT_TEXT_COLOR);
				textView.setSingleLine();
				textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				view = textView;
			} else {
				view = inflater.inflate(itemResource, parent, false);
			}
		}
		TextView textView = (TextView) (itemTextResource == NO_RESOURCE ? view : view.findViewById(itemTextResource));
		if (textView != null) {
			textView.setText(getItemText(index));
			if (itemResource == NO_RESOURCE) {
				textView.setTextSize(textSize);
			}
		}
		return view;
	}
}
