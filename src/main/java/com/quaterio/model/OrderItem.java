/*
 * Holds one ordered product line: its quantity, its unit price in cents, the unit name and the
 * tags the buyer chose. It also turns the tags and the price into display strings.
 */
package com.quaterio.model;

import cn.telderex.StringUtil;

import com.quaterio.model.base.JPAModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单中的一项商品
 */
public class OrderItem extends JPAModel {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name; // 商品名称
	private String picture; // 图片路径
	private Integer quantity; // 数量
	private Long unitPrice; // 单价，单位为分
	private String unitName; // 单价的单位，如 份
	private List<Tag> tags = new ArrayList<Tag>(); // 买家选的特色标签

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public Long getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(Long unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	/**
	 * The tag names joined by a space; empty when there are none.
	 */
	public String getTagString() {
		StringBuilder sb = new StringBuilder();
		if (tags != null) {
			for (Tag tag : tags) {
				// A space goes in front of every tag after the first, decided by the builder's
				// length: tags 辣 and 大份 give "辣 大份".
				if (sb.length() > 0) {
					sb.append(" ");
				}
				sb.append(tag.getName());
			}
		}
		return sb.toString();
	}

	/**
	 * For example 1250 cents per 份 gives "12.50元/份".
	 */
	public String getUnitPriceString() {
		// A missing unit name leaves nothing after the slash, as in "12.50元/". The price is passed
		// to StringUtil.formatMoney as it is, even when it is null.
		return StringUtil.formatMoney(unitPrice) + "元/" + (unitName == null ? "" : unitName);
	}
}
