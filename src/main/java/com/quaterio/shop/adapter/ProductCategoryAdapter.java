/*
 * Fills a grid of products for the add-product screen; each cell shows the product name and an
 * image loaded from the server address followed by the product's picture path.
 */
package com.quaterio.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaterio.model.Product;
import com.quaterio.shop.R;
import com.quaterio.shop.http.UrlConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 添加商品界面的商品格子：图片和名称
 */
public class ProductCategoryAdapter extends BaseAdapter {

	private Context context;

	private List<Product> products;

	public ProductCategoryAdapter(Context context, List<Product> products) {
		this.context = context;
		this.products = products;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New cells get a ViewHolder stored as the view's tag and recycled cells reuse it, so
		// findViewById runs once per cell view rather than on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product_category, null);
			holder = new ViewHolder();
			holder.img_product_category = (ImageView) convertView.findViewById(R.id.img_product_category);
			holder.text_product_category = (TextView) convertView.findViewById(R.id.text_product_category);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Product product = products.get(position);
		holder.text_product_category.setText(product.getName());
		// The URL is BASE_URL joined directly with the picture path, so the path must be relative
		// to that base; ImageLoader binds the load to this ImageView.
		ImageLoader.getInstance().displayImage(UrlConfig.BASE_URL + product.getPicture(), holder.img_product_category);
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		ImageView img_product_category; // 商品图片
		TextView text_product_category; // 商品名称
	}
}
