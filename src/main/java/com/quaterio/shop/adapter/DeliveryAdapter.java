/*
 * Builds one inflated row per delivery type inside a caller-supplied LinearLayout and keeps an
 * editable DeliveryData record per type in step with the user's input. Types come first through
 * setDeliveryTypeList. A shop's saved deliveries are then matched onto them by type id through
 * setShopDeliveryList. setTarget may come at any point, because each of the three calls reruns
 * buildViews, which does nothing until a target is set. Rows are cached by list position in
 * viewHolderMap, so a rerun refreshes existing rows instead of adding new ones. Checkbox and text
 * listeners write straight into the DeliveryData objects, which getDeliveryDataList hands out
 * live.
 */
package com.quaterio.shop.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telderex.StringUtil;
import cn.renmelix.util.ModelCopy;

import com.quaterio.model.DeliveryType;
import com.quaterio.model.ShopDelivery;
import com.quaterio.shop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryAdapter {
	private LayoutInflater layoutInflater;
	private List<DeliveryData> deliveryDataList = new ArrayList<>();
	/**
	 * Keyed by position in deliveryDataList; the row created for index i is reused for whatever
	 * entry sits at i on later builds.
	 */
	private Map<Integer, ViewHolder> viewHolderMap = new HashMap<>();
	private LinearLayout target;
	
	public DeliveryAdapter(Context context){
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Returns the live list, so callers see the edits made through the rows.
	 */
	public List<DeliveryData> getDeliveryDataList() {
		return deliveryDataList;
	}
	
	/**
	 * Appends one entry per type, each starting unsupported with a fresh ShopDelivery for that
	 * type; the list is not cleared first.
	 */
	public void setDeliveryTypeList(List<DeliveryType> deliveryTypeList) {
		if(deliveryTypeList != null){
			for (DeliveryType deliveryType : deliveryTypeList) {
				deliveryDataList.add(new DeliveryData(deliveryType));
			}
			this.buildViews();
		}
	}

	/**
	 * Needs setDeliveryTypeList first, since each saved delivery only updates the first entry
	 * whose type id matches; null elements and deliveries with no matching type are skipped.
	 * support follows haveData, and ModelCopy.copy is given the entry's existing ShopDelivery as
	 * target instead of replacing it, so text watchers bound to that entry keep pointing at the
	 * same object.
	 */
	public void setShopDeliveryList(List<ShopDelivery> shopDeliveryList) {
		if(shopDeliveryList != null){
			for (ShopDelivery shopDelivery : shopDeliveryList) {
				if(shopDelivery != null){
					Integer typeId = shopDelivery.getType().getId();
					for (DeliveryData deliveryData : deliveryDataList) {
						if(deliveryData.type.getId() ==typeId){
							if(shopDelivery.haveData()){
								deliveryData.support = true;
							}else{
								deliveryData.support = false;
							}
							ModelCopy.copy(shopDelivery, deliveryData.delivery);
							break;
						}
					}
				}
			}
			this.buildViews();
		}
	}
	/**
	 * 设置配送视图调整对象,并根据所拥有的数据构建视图
	 */
	public void setTarget(LinearLayout target) {
		this.target = target;
		this.buildViews();
	}

	private void buildViews(){
		if(target == null || deliveryDataList == null){
			return;
		}
		int len = deliveryDataList.size();
		for (int i = 0; i < len; i++) {
			DeliveryData data = deliveryDataList.get(i);
			ViewHolder holder = viewHolderMap.get(i);
			// added marks a reused row, whose text watchers are already attached and must not be
			// added a second time.
			boolean added = holder != null;
			if(holder == null){
				holder = new ViewHolder();
				View convertView = this.layoutInflater.inflate(R.layout.item_delivery_condition, null);
				holder.tv_delivery_name = (TextView) convertView.findViewById(R.id.tv_delivery_name);
				holder.tv_delivery_desc = (TextView) convertView.findViewById(R.id.tv_delivery_desc);
				holder.cb_delivery_suppurt = (CheckBox) convertView.findViewById(R.id.cb_delivery_suppurt);
				holder.et_delivery_fee = (EditText) convertView.findViewById(R.id.et_delivery_fee);
				holder.et_delivery_min_amount = (EditText) convertView.findViewById(R.id.et_delivery_min_amount);
				
				target.addView(convertView);
				viewHolderMap.put(i, holder);
			}
			holder.tv_delivery_name.setText(data.type.getName());
			String desc = data.type.getDescription();
			if(desc != null){
				holder.tv_delivery_desc.setText("（" + desc + "）");
			}
			
			holder.cb_delivery_suppurt.setChecked(data.support);
			ShopDelivery shopDelivery = data.delivery;
			if(shopDelivery != null){
				holder.et_delivery_fee.setText(StringUtil.formatMoney(shopDelivery.getDeliverMinFee()));
				holder.et_delivery_min_amount.setText(StringUtil.formatMoney(shopDelivery.getDeliverMinAmount()));
			}
			holder.cb_delivery_suppurt.setOnCheckedChangeListener(checkListener);
			// Watchers are attached after the first setText, so the initial fill does not fire
			// them; each watcher stays bound to the DeliveryData it was created with.
			if(!added){
				holder.et_delivery_fee.addTextChangedListener(new TextChangedListener(data, TextChangedListener.TAG_FEE));
				holder.et_delivery_min_amount.addTextChangedListener(new TextChangedListener(data, TextChangedListener.TAG_AMOUNT));
			}
			
			// The checkbox listener is one shared instance, so it finds its entry through this
			// tag, which is reset on every build.
			holder.cb_delivery_suppurt.setTag(data);
			holder.et_delivery_fee.setTag(data);
			holder.et_delivery_min_amount.setTag(data);
		}
	}
	
	CheckBox.OnCheckedChangeListener checkListener = new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			DeliveryData data = (DeliveryData) buttonView.getTag();
			data.support = isChecked;
		}
	};
	
	class TextChangedListener implements TextWatcher {

		public static final int TAG_FEE = 1;
		public static final int TAG_AMOUNT = 2;
		private DeliveryData data;
		private int tag;

		public TextChangedListener(DeliveryData data,int tag) {
			this.data = data;
			this.tag = tag;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String string = s.toString();
			// A blank field, or one not yet a number (such as "."), keeps the last stored amount.
			if(StringUtil.isBlank(string)){
				return;
			}
			// 转换成单位为分存储,避免使用float.
			long cents;
			try {
				// Rounding to the nearest cent absorbs float error: "12.5" gives 1250 and "3"
				// gives 300.
				cents = Math.round(Float.parseFloat(string)*100);
			} catch (NumberFormatException e) {
				return;
			}
			if (tag == TAG_FEE) {
				data.delivery.setDeliverMinFee(cents);
			} else if (tag == TAG_AMOUNT) {
				data.delivery.setDeliverMinAmount(cents);
			}
		}
	}

	private static class ViewHolder{
		public TextView tv_delivery_name;
		public TextView tv_delivery_desc;
		public CheckBox cb_delivery_suppurt ;
		public EditText et_delivery_fee ;
		public EditText et_delivery_min_amount;
	}
	
	public  class DeliveryData{
		DeliveryType type;
		ShopDelivery delivery;
		boolean support = false;
		public DeliveryData(DeliveryType type){
			this.type = type;
			this.delivery = new ShopDelivery(type);
		}
		public DeliveryType getType() {
			return type;
		}
		public void setType(DeliveryType type) {
			this.type = type;
		}
		public ShopDelivery getDelivery() {
			return delivery;
		}
		public void setDelivery(ShopDelivery delivery) {
			this.delivery = delivery;
		}
		public boolean isSupport() {
			return support;
		}
		public void setSupport(boolean support) {
			this.support = support;
		}
	}
}
