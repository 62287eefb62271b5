/*
 * Shows the current shop's rating summary: initData fetches a ShopEvaluation for the shop returned
 * by ModelFacade.getCurrShop and fills seven labels in the success callback. Counts and grades are
 * shown as received, while the two feedback rates are scores converted to percentages. The views
 * must be bound in initView before the callback writes to them, and setView only sets the title.
 */
package com.quaterio.shop.activity;

import android.widget.TextView;

import cn.telderex.android.appfuse.common.Callback;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.Shop;
import com.quaterio.response.model.ShopEvaluation;
import com.quaterio.shop.R;
import com.quaterio.shop.view.TitleBar;

import java.text.DecimalFormat;

/**
 * 店铺评价
 * 
 */
public class ShopEvaluationActivity extends BaseActivity {
	private TitleBar titleBar;// 标题栏
	private TextView totalShopRemarkNum;// 店铺总评价数
	private TextView serviceGrade;// 服务态度分数
	private TextView deliverGrade;// 发货速度分数
	private TextView commodityRemarkNum;// 商品总评价数
	private TextView commodityFeedbackRate;// 商品好评率
	private TextView commodityGrade;// 商品评分
	private TextView shopFeedbackRate;// 店铺好评率

	@Override
	protected void initView() {
		setContentView(R.layout.activity_shop_evaluation);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		// 店铺总评价数
		totalShopRemarkNum = (TextView) findViewById(R.id.tv_total_shop_remarkNum);
		// 服务态度
		serviceGrade = (TextView) findViewById(R.id.tv_service_grade);
		// 发货速度
		deliverGrade = (TextView) findViewById(R.id.tv_deliver_grade);
		commodityRemarkNum = (TextView) findViewById(R.id.tv_commodity_remarkNum);
		// 商品好评率
		commodityFeedbackRate = (TextView) findViewById(R.id.tv_commodity_feedback_rate);
		// 商品评分
		commodityGrade = (TextView) findViewById(R.id.tv_commodity_grade);
		// 店铺好评率
		shopFeedbackRate = (TextView) findViewById(R.id.tv_shop_feedback_rate);
	}

	@Override
	protected void initData() {
		Shop currShop = ModelFacade.facade.getCurrShop();
		Long shopId = currShop.getId();
		//获取数据接口
		ModelFacade.getFacade().getShopEvaluation(shopId, new Callback(this) {
			public <T> void onSuccess(T t) {
				super.onSuccess(t);
				ShopEvaluation shopEvaluation = (ShopEvaluation) t;
				totalShopRemarkNum
						.setText("店铺总评价数：" + shopEvaluation.getTotalShopRemarkNum());
				commodityRemarkNum.setText("商品总评价数："
						+ shopEvaluation.getCommodityRemarkNum());
				serviceGrade.setText("服务态度评分：" + shopEvaluation.getServiceGrade());
				deliverGrade.setText("发货速度评分：" + shopEvaluation.getDeliverGrade());
				commodityGrade.setText("商品评分：" + shopEvaluation.getCommodityGrade());
				// 评分满分为5，换算为百分比
				shopFeedbackRate.setText("店铺好评率："
						+ new DecimalFormat("0.00%").format(shopEvaluation
								.getShopFeedbackRate().floatValue() / 5.0F));
				// Uses the same conversion as the shop rate: a score of 4.5 becomes 4.5 / 5 = 0.9,
				// which the 0.00% pattern prints as 90.00%.
				commodityFeedbackRate.setText("商品好评率："
						+ new DecimalFormat("0.00%").format(shopEvaluation
								.getCommodityFeedbackRate().floatValue() / 5.0F));
			}

		});
	}

	@Override
	protected void setView() {
		titleBar.setview(this, true, null, "店铺评价", null);

	}

	@Override
	protected void setListener() {

	}
}
