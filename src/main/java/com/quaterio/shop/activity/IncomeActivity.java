/*
 * Shows a seller's income for a period chosen with a spinner (day, month or year): an average
 * figure and a list of records. initData builds the spinner options and both adapters, then asks
 * ModelFacade for both values; the callbacks write the average into the text view and hand the
 * records to the list adapter. When the spinner selects a different period, both requests run
 * again for that period.
 */
package com.quaterio.shop.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.telderex.StringUtil;
import cn.telderex.android.appfuse.common.Callback;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.enums.ModelConstant;
import com.quaterio.response.model.Income;
import com.quaterio.shop.ActivityTack;
import com.quaterio.shop.R;
import com.quaterio.shop.adapter.IncomeAdapter;
import com.quaterio.shop.adapter.SpinnerAdapter;
import com.quaterio.util.KeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益明细
 */
public class IncomeActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_income_avg;
	private ListView lv_income_list;
	private RelativeLayout left_rel;
	private Spinner spinner_income_type;
	private SpinnerAdapter spinnerAdapter;
	private IncomeAdapter incomeAdapter;
	/**
	 * Each key is a period constant stored as a long and each value is its label; a spinner
	 * position indexes straight into this list.
	 */
	private List<KeyValue<Long, String>> incomeTypeList = new ArrayList<KeyValue<Long, String>>();
	private List<Income> incomeList = new ArrayList<Income>();
	private ModelFacade facade;
	/**
	 * Starts at the day period, which matches spinner position 0.
	 */
	private int incomeType = ModelConstant.INCOME_TYPE_DAY;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_income);
		lv_income_list = (ListView) findViewById(R.id.lv_income_list);
		tv_income_avg = (TextView) findViewById(R.id.tv_income_avg);
		left_rel = (RelativeLayout) findViewById(R.id.left_rel);
		spinner_income_type = (Spinner) findViewById(R.id.spinner_income_type);
	}

	@Override
	protected void initData() {
		ActivityTack.getInstance().addActivity(this);
		facade = ModelFacade.facade;
		incomeTypeList.add(new KeyValue<Long, String>((long) ModelConstant.INCOME_TYPE_DAY, "日收益"));
		incomeTypeList.add(new KeyValue<Long, String>((long) ModelConstant.INCOME_TYPE_MONTH, "月收益"));
		incomeTypeList.add(new KeyValue<Long, String>((long) ModelConstant.INCOME_TYPE_YEAR, "年收益"));
		spinnerAdapter = new SpinnerAdapter(IncomeActivity.this,
				incomeTypeList);
		incomeAdapter = new IncomeAdapter(IncomeActivity.this, incomeList);
		updateAvgIncome();
		updateIncomeList();
	}
	
	/**
	 * 更新收益记录列表
	 */
	private void updateIncomeList() {
		// The second argument is the size of incomeList, the list the adapter was first built
		// with.
		facade.getIncomeList(incomeType, incomeList.size(), new Callback(this){

			@Override
			public <T> void onSuccess(T data) {
				// Replaces the adapter's list with the result cast to List<Income>, then redraws
				// the list view.
				incomeAdapter.setIncomeList((List<Income>) data);
				incomeAdapter.notifyDataSetChanged();
			}
			
		});
	}
	
	/**
	 * 更新平均收益
	 */
	private void updateAvgIncome() {
		facade.getAverageIncome(incomeType, new Callback(this){

			@Override
			public <T> void onSuccess(T data) {
				// The result is cast to Long, formatted by StringUtil.formatMoney and prefixed
				// with a yuan sign.
				tv_income_avg.setText("￥"+StringUtil.formatMoney((Long)data));
			}
			
		});
	}

	@Override
	protected void setView() {
		lv_income_list.setAdapter(incomeAdapter);
		// If the spinner reports its first position (day) on setup, the equality check in
		// onItemSelected skips a second load, because incomeType already starts at day.
		spinner_income_type.setAdapter(spinnerAdapter);
		
	}

	@Override
	protected void setListener() {
		spinner_income_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// For example, position 1 gives the month constant, because the list order matches
				// the spinner order.
				int inType = incomeTypeList.get(position).getKey().intValue();//收益标志 1 日  2 月 3 年
				if (incomeType != inType) {//点击不一致 刷新数据
					incomeType = inType;//记录数据
					updateAvgIncome();//平均值
					updateIncomeList();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		left_rel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_rel:
			finish();
			break;
		}
	}
}
