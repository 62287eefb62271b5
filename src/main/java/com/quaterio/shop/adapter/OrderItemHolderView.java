/*
 * Holds the views of one inflated order-item row while OrderAdapter.showOrderItems fills them.
 */
package com.quaterio.shop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrderItemHolderView {
	TextView goodsName; //商品名字
	TextView goodsTag;  //商品用户对此商品的标识
	TextView goodsPrice;  //商品价钱
	TextView goodsMultiple;  //商品数量
	ImageView goodsPicture;  //商品图片
}
