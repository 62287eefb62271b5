/*
 * Groups a shop's review counts and its grades into one serializable value sent inside
 * ShopEvaluationResponse. Counts are Long and grades are Float, all boxed, so any of them can be
 * null until its setter is called.
 */
package com.quaterio.response.model;

import java.io.Serializable;

/**
 * 店铺的评价统计；评分和好评率都是 5 分制
 */
public class ShopEvaluation implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long totalShopRemarkNum; // 店铺总评价数
	/**
	 * Counted separately from the shop total above; nothing here ties the two numbers together or
	 * checks one against the other.
	 */
	private Long commodityRemarkNum; // 商品评价数
	private Float serviceGrade; // 服务态度评分
	private Float deliverGrade; // 发货速度评分
	private Float commodityGrade; // 商品评分
	/**
	 * Although named a rate, this holds a value on the grade scale, for example 4.5, not a
	 * fraction such as 0.9.
	 */
	private Float shopFeedbackRate; // 店铺好评率
	private Float commodityFeedbackRate; // 商品好评率

	public Long getTotalShopRemarkNum() {
		return totalShopRemarkNum;
	}

	public void setTotalShopRemarkNum(Long totalShopRemarkNum) {
		this.totalShopRemarkNum = totalShopRemarkNum;
	}

	public Long getCommodityRemarkNum() {
		return commodityRemarkNum;
	}

	public void setCommodityRemarkNum(Long commodityRemarkNum) {
		this.commodityRemarkNum = commodityRemarkNum;
	}

	public Float getServiceGrade() {
		return serviceGrade;
	}

	public void setServiceGrade(Float serviceGrade) {
		this.serviceGrade = serviceGrade;
	}

	public Float getDeliverGrade() {
		return deliverGrade;
	}

	public void setDeliverGrade(Float deliverGrade) {
		this.deliverGrade = deliverGrade;
	}

	public Float getCommodityGrade() {
		return commodityGrade;
	}

	public void setCommodityGrade(Float commodityGrade) {
		this.commodityGrade = commodityGrade;
	}

	public Float getShopFeedbackRate() {
		return shopFeedbackRate;
	}

	public void setShopFeedbackRate(Float shopFeedbackRate) {
		this.shopFeedbackRate = shopFeedbackRate;
	}

	public Float getCommodityFeedbackRate() {
		return commodityFeedbackRate;
	}

	public void setCommodityFeedbackRate(Float commodityFeedbackRate) {
		this.commodityFeedbackRate = commodityFeedbackRate;
	}
}
