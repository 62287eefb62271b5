/*
 * Joins a shop and a catalogue product with the shop's own price in cents per price unit, the
 * number of price units in one trade unit, and its tags, then builds display strings from them.
 * The three string methods read the units from product, so product must be set before any of them
 * is called. unitName turns a missing unit or name into an empty string.
 */
package com.quaterio.model;

import cn.telderex.StringUtil;

import com.quaterio.model.base.JPAModel;
import com.quaterio.util.KeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 商店出售的商品
 */
public class ShopProduct extends JPAModel {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Shop shop; // 所属商店
	private Product product; // 商品
	private ShopProductStatus status; // 状态
	private Long pricePerUnit; // 每计价单位的价格，单位为分
	private Float weightPerTradeUnit; // 每交易单位有多少计价单位
	private String stockUpTime; // 备货时间
	private List<Tag> tags = new ArrayList<Tag>(); // 特色标签

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public ShopProductStatus getStatus() {
		return status;
	}

	public void setStatus(ShopProductStatus status) {
		this.status = status;
	}

	public Long getPricePerUnit() {
		return pricePerUnit;
	}

	public void setPricePerUnit(Long pricePerUnit) {
		this.pricePerUnit = pricePerUnit;
	}

	public Float getWeightPerTradeUnit() {
		return weightPerTradeUnit;
	}

	public void setWeightPerTradeUnit(Float weightPerTradeUnit) {
		this.weightPerTradeUnit = weightPerTradeUnit;
	}

	public String getStockUpTime() {
		return stockUpTime;
	}

	public void setStockUpTime(String stockUpTime) {
		this.stockUpTime = stockUpTime;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	/**
	 * A new list of tag id to tag name; editing it does not change the tags.
	 */
	public List<KeyValue<Long, String>> getTagList() {
		// A null tag list gives an empty list rather than null.
		List<KeyValue<Long, String>> list = new ArrayList<KeyValue<Long, String>>();
		if (tags != null) {
			for (Tag tag : tags) {
				list.add(new KeyValue<Long, String>(tag.getId(), tag.getName()));
			}
		}
		return list;
	}

	/**
	 * Price per price unit, e.g. "12.50元/斤".
	 */
	public String getUnitPriceString() {
		return StringUtil.formatMoney(pricePerUnit) + "元/" + unitName(product.getPriceUnit());
	}

	/**
	 * How much one trade unit holds, e.g. "0.5斤/份".
	 */
	public String getTradeUnitString() {
		// The Float is printed by string concatenation, so a weight of 2 shows as "2.0斤/份".
		return weightPerTradeUnit + unitName(product.getPriceUnit()) + "/" + unitName(product.getTradeUnit());
	}

	/**
	 * Price of one trade unit (price per unit times the weight, rounded to the cent), e.g.
	 * "6.25元/份".
	 */
	public String getTradeUintPriceString() {
		Long price = null;
		if (pricePerUnit != null && weightPerTradeUnit != null) {
			// The price in cents is multiplied in double precision and rounded half up by
			// Math.round: 999 cents with a weight of 0.5 gives 499.5, which becomes 500. If either
			// value is missing, price stays null and goes to formatMoney as null.
			price = Math.round(pricePerUnit * weightPerTradeUnit.doubleValue());
		}
		return StringUtil.formatMoney(price) + "元/" + unitName(product.getTradeUnit());
	}

	private static String unitName(ProductUnit unit) {
		// A null unit and a unit without a name both give an empty string.
		return unit == null || unit.getName() == null ? "" : unit.getName();
	}
}
