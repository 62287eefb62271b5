/*
 * Checks the evaluation, statement and income screens against figures worked out in the test from
 * the seller's seeded orders. Because the orders are held as days before today, month and year
 * figures are recomputed by byPeriod at run time instead of being fixed. Which orders share the
 * current month or year depends on today's date, while day and all-time figures do not. Money is
 * compared in the screens' own format, a yuan sign followed by two decimals.
 */
package com.quaterio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import com.quaterio.shop.activity.IncomeActivity;
import com.quaterio.shop.activity.ShopEvaluationActivity;
import com.quaterio.shop.activity.ShopStatementActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class FiguresTest extends BackendTestCase {
	/** The seller's seeded orders paid or to be paid (status 1-4) as {days ago, charge in cents}. */
	private static final long[][] TRADES = { { 0, 1050 }, { 0, 2000 }, { 0, 1925 }, { 1, 1200 }, { 2, 1100 },
			{ 10, 1750 }, { 40, 1500 } };
	/** Those of them confirmed by the buyer (status 3-4): the income. */
	private static final long[][] INCOMES = { { 0, 1925 }, { 2, 1100 }, { 10, 1750 }, { 40, 1500 } };

	/** {count, sum} per period (date pattern), newest first. */
	private static TreeMap<String, long[]> byPeriod(long[][] orders, String pattern) {
		// Reverse order puts the newest period first, since yyyy, yyyy-MM and yyyy-MM-dd keys sort
		// as text in date order; firstEntry is then the current period.
		TreeMap<String, long[]> m = new TreeMap<String, long[]>(Collections.reverseOrder());
		for (long[] o : orders) {
			// With yyyy-MM, the orders from 0, 1 and 2 days ago share one key only when today is
			// at least the 3rd of the month.
			String key = LocalDate.now().minusDays(o[0]).format(DateTimeFormatter.ofPattern(pattern));
			// A new period starts at {0, 0}; an existing array is changed in place, so the put
			// only matters for a new key.
			long[] v = m.containsKey(key) ? m.get(key) : new long[2];
			v[0]++;
			v[1] += o[1];
			m.put(key, v);
		}
		return m;
	}

	private static String money(long cents) {
		// Scale 2 reads the cents as yuan with two decimals: 4975 prints as 49.75 and 1100 as
		// 11.00.
		return "￥" + java.math.BigDecimal.valueOf(cents, 2).toPlainString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void evaluationAndStatementShowTheBackendFigures() {
		login();
		final ShopEvaluationActivity evaluation = open(ShopEvaluationActivity.class);
		assertNull(evaluation.findViewById(R.id.baseActivityErrorReport));
		// The other evaluation figures are read right after this one without a wait, so they must
		// be shown at the same time.
		waitFor(() -> text(evaluation, R.id.tv_total_shop_remarkNum).equals("店铺总评价数：2"));
		assertEquals("商品总评价数：3", text(evaluation, R.id.tv_commodity_remarkNum));
		assertEquals("服务态度评分：4.5", text(evaluation, R.id.tv_service_grade));
		assertEquals("发货速度评分：3.5", text(evaluation, R.id.tv_deliver_grade));
		assertEquals("商品评分：4.5", text(evaluation, R.id.tv_commodity_grade));
		assertEquals("店铺好评率：50.00%", text(evaluation, R.id.tv_shop_feedback_rate));
		assertEquals("商品好评率：100.00%", text(evaluation, R.id.tv_commodity_feedback_rate));

		final ShopStatementActivity statement = open(ShopStatementActivity.class);
		waitFor(() -> text(statement, R.id.tv_daily_trade_volume).equals("3笔"));
		// 4975 is today's three trades: 1050 + 2000 + 1925.
		assertEquals(money(4975), text(statement, R.id.tv_daily_sales));
		String[] patterns = { "yyyy-MM", "yyyy" };
		int[][] ids = { { R.id.tv_month_trade_volume, R.id.tv_month_sales }, { R.id.tv_year_trade_volume, R.id.tv_year_sales } };
		for (int i = 0; i < 2; i++) {
			long[] now = byPeriod(TRADES, patterns[i]).firstEntry().getValue();
			assertEquals(now[0] + "笔", text(statement, ids[i][0]));
			assertEquals(money(now[1]), text(statement, ids[i][1]));
		}
		// 10525 is all seven trades added up, whatever their period.
		assertEquals(money(10525), text(statement, R.id.tv_total_sales));
	}

	@Test
	public void incomeByDayMonthAndYear() {
		login();
		final IncomeActivity income = open(IncomeActivity.class);
		assertNull(income.findViewById(R.id.baseActivityErrorReport));
		final ListView list = (ListView) income.findViewById(R.id.lv_income_list);
		String[] patterns = { "yyyy-MM-dd", "yyyy-MM", "yyyy" };
		for (int type = 0; type < 3; type++) {
			((Spinner) income.findViewById(R.id.spinner_income_type)).setSelection(type);
			TreeMap<String, long[]> periods = byPeriod(INCOMES, patterns[type]);
			long total = 0;
			for (long[] v : periods.values())
				total += v[1];
			// The average is over periods that have income, not calendar days: by day, 6275 over 4
			// days is 1568.75, rounded to 1569 and shown as ￥15.69.
			final String avg = money(Math.round((double) total / periods.size()));
			final int lines = periods.size();
			// Waiting on both the average and the row count keeps the test from reading the rows
			// of the previous selection.
			waitFor(() -> text(income, R.id.tv_income_avg).equals(avg) && list.getCount() == lines);
			Map.Entry<String, long[]> newest = periods.firstEntry();
			// The first row is built straight from the adapter, so no layout pass is needed to
			// read it.
			android.view.View row = list.getAdapter().getView(0, null, list);
			assertEquals(newest.getKey(), ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
			assertEquals(money(newest.getValue()[1]), ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
		}
	}
}
