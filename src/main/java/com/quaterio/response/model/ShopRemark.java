/*
 * Holds a shop's rating and order count and formats them as display strings, with null inputs
 * turned into zero.
 */
package com.quaterio.response.model;

import java.io.Serializable;
import java.text.DecimalFormat;

public class ShopRemark implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public Long shopId;
	public Float remark;
	public Long orderNum;
	
	public ShopRemark(Long shopId,Double remarks,Long orderNum){
		this.shopId=shopId;
		if(remarks!=null){
			this.remark=remarks.floatValue();
		}else{
			this.remark=0.0f;
		}
		if(orderNum!=null){
			this.orderNum=orderNum;
		}else{
			this.orderNum=0l;
		}
	}
	
	public String formatShopScore(){
		DecimalFormat df = new DecimalFormat("0.00%"); 
		// The rating is divided by 10 and shown as a percentage, so a remark of 9.5 becomes 0.95
		// and prints as 95.00%.
		return "好评："+df.format(remark/10) +"  "+orderNum+"人";
	}
	
	public String formateHighPraiseRate(){
		DecimalFormat df = new DecimalFormat("0.00%"); 
		return "好评率："+df.format(remark/10);
	}
	
	public String getSellQuntityString(){
		return "交易量："+orderNum;
		
	}

}
