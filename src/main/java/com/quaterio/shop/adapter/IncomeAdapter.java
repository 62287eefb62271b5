/*
 * Binds a list of Income rows to list items that show the date as given and the amount formatted
 * as money after a yuan sign.
 */
package com.quaterio.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telderex.StringUtil;

import com.quaterio.response.model.Income;
import com.quaterio.shop.R;

import java.util.List;

/**
 * 收益明细列表：日期和金额
 */
public class IncomeAdapter extends BaseAdapter {

	private Context context;

	private List<Income> incomeList;

	public IncomeAdapter(Context context, List<Income> incomeList) {
		this.context = context;
		this.incomeList = incomeList;
	}

	/**
	 * Replacing the list does not redraw anything; notifyDataSetChanged has to be called
	 * afterwards for the view to update.
	 */
	public void setIncomeList(List<Income> incomeList) {
		this.incomeList = incomeList;
	}

	@Override
	public int getCount() {
		// Reads the list directly, so it must not be null.
		return incomeList.size();
	}

	@Override
	public Object getItem(int position) {
		return incomeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, but both TextViews are looked up again on every call because
		// no holder is kept.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_income, null);
		}
		TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		TextView tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
		Income income = incomeList.get(position);
		tv_date.setText(income.getDate());
		// The amount is passed in fen, as Income stores it, and StringUtil.formatMoney does the
		// formatting.
		tv_amount.setText("￥" + StringUtil.formatMoney(income.getAmount()));
		return convertView;
	}
}
