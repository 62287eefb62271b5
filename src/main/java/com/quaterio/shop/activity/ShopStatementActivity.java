/*
 * Shows the shop's trade report: initData registers the activity with ActivityTack and fetches a
 * TradeVolum through ModelFacade. The success callback fills transaction counts and sales for day,
 * month and year, plus total sales. Counts get a 笔 suffix, and amounts go through
 * StringUtil.formatMoney behind a ￥ sign.
 */
package com.quaterio.shop.activity;

import android.widget.TextView;

import cn.telderex.StringUtil;
import cn.telderex.android.appfuse.common.Callback;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.VenderIncome;
import com.quaterio.response.model.TradeVolum;
import com.quaterio.shop.ActivityTack;
import com.quaterio.shop.R;
import com.quaterio.shop.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺报表
 * 
 */
public class ShopStatementActivity extends BaseActivity {
	
	private TitleBar titleBar; // 标题栏 
	private List<VenderIncome> incomes = new ArrayList<VenderIncome>();// 数据集合
	// 店铺报表
	private TextView tv_daily_trade_volume, tv_year_trade_volume,
			tv_month_trade_volume;// 成交笔数 日，月，年
	private TextView tv_daily_sales, tv_year_sales, tv_month_sales;// 销售额  日，月，年
	private TextView tv_total_sales;// 累计收入

	@Override
	protected void initView() {
		setContentView(R.layout.activity_shop_statement);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		tv_daily_trade_volume = (TextView) findViewById(R.id.tv_daily_trade_volume);
		tv_year_trade_volume = (TextView) findViewById(R.id.tv_year_trade_volume);
		tv_month_trade_volume = (TextView) findViewById(R.id.tv_month_trade_volume);
		tv_daily_sales = (TextView) findViewById(R.id.tv_daily_sales);
		tv_year_sales = (TextView) findViewById(R.id.tv_year_sales);
		tv_month_sales = (TextView) findViewById(R.id.tv_month_sales);
		tv_total_sales = (TextView) findViewById(R.id.tv_total_sales);

	}

	@Override
	protected void initData() {
		// Registers this screen with the shared ActivityTack, as RegisterActivity does.
		ActivityTack.getInstance().addActivity(this);
		//获取数据接口
		ModelFacade.getFacade().getTradeVolum(new Callback(this) {

			public <T> void onSuccess(T t) {
				super.onSuccess(t);
				TradeVolum tradeVolume = (TradeVolum) t;
				// A null result is replaced by a freshly constructed TradeVolum, so every label is
				// still filled with that object's default values instead of throwing.
				if (tradeVolume == null) {
					tradeVolume = new TradeVolum();
				}
				tv_daily_trade_volume.setText(tradeVolume
						.getDailyTradeVolume() + "笔");
				tv_month_trade_volume.setText(tradeVolume
						.getMonthTradeVolume() + "笔");
				tv_year_trade_volume.setText(tradeVolume.getYearTradeVolume()
						+ "笔");

				// Every amount goes through the same formatting, so changing
				// StringUtil.formatMoney changes all four sales labels at once.
				tv_daily_sales.setText("￥"
						+ StringUtil.formatMoney(tradeVolume.getDailySales()));
				tv_month_sales.setText("￥"
						+ StringUtil.formatMoney(tradeVolume.getMonthSales()));
				tv_year_sales.setText("￥"
						+ StringUtil.formatMoney(tradeVolume.getYearSales()));
				tv_total_sales.setText("￥"
						+ StringUtil.formatMoney(tradeVolume.getTotalSales()));
			}
		});

	}

	@Override
	protected void setView() {
		titleBar.setview(this, true, null,"店铺报表", null);
	}

	@Override
	protected void setListener() {

	}
}
