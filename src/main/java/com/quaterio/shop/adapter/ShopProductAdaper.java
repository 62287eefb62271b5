/*
 * Binds a list of shop products to row views, each showing a name, prices, units, up to three
 * tags, a picture and a status label. getView reuses a recycled row's ViewHolder when it has one,
 * rebinds it to the product at that position, and hands the status label to handleProductStatus.
 * That method colours the label and attaches a click handler. The handler asks ModelFacade to
 * toggle the product's status and repaints the label from the product the server returns.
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

import cn.telderex.android.appfuse.common.Callback;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.ShopProduct;
import com.quaterio.model.enums.ModelConstant;
import com.quaterio.shop.R;
import com.quaterio.shop.http.UrlConfig;
import com.quaterio.util.KeyValue;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows are built from R.layout.item_food. The list is kept by reference, so the adapter always
 * reads the caller's current contents.
 */
public class ShopProductAdaper extends BaseAdapter {

	private Context context;

	private List<ShopProduct> shopProducts;

	public ShopProductAdaper(Context context, List<ShopProduct> shopProducts) {
		this.context = context;
		this.shopProducts = shopProducts;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On a fresh row the holder is filled from findViewById. On a recycled row it comes back
		// from the tag set further down, so the view lookups run once per row view rather than
		// once per bind.
		ViewHolder holder = null;
		 if (convertView == null) {
             holder = new ViewHolder();            
			 convertView = LayoutInflater.from(context).inflate(R.layout.item_food, null);
			 holder.text_unit = (TextView) convertView.findViewById(R.id.text_unit);
             holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
             holder.text_price = (TextView) convertView.findViewById(R.id.text_price);
             holder.text_tag1 = (TextView) convertView.findViewById(R.id.text_tag1);
             holder.text_tag2 = (TextView) convertView.findViewById(R.id.text_tag2);
             holder.text_tag3 = (TextView) convertView.findViewById(R.id.text_tag3);
             holder.text_weight = (TextView) convertView.findViewById(R.id.text_weight);
             holder.img_product = (ImageView) convertView.findViewById(R.id.img_product);
             holder.statusLabel=(TextView)convertView.findViewById(R.id.productStatusLabel);
		 } else {
            holder = (ViewHolder) convertView.getTag();            
         }
		 
		 ShopProduct shopProduct = shopProducts.get(position);
		 // The product is stored on the holder at every bind, so a click on a recycled row acts on
		 // the product now shown rather than the one the row was first built for.
		 holder.product = shopProduct;
         // The tag is set after both branches, so a fresh row gets its holder here and a recycled
         // row keeps the same holder.
         convertView.setTag(holder);

		 holder.text_unit.setText(shopProduct.getTradeUintPriceString());
         holder.text_name.setText(shopProduct.getProduct().getName());
         holder.text_price.setText(shopProduct.getUnitPriceString());
         holder.text_weight.setText(shopProduct.getTradeUnitString());
         // All three tag labels are cleared first because a recycled row still shows the previous
         // product's tags. With one tag, for example, tag1 gets its value and tag2 and tag3 stay
         // blank.
         holder.text_tag1.setText("");
         holder.text_tag2.setText("");
         holder.text_tag3.setText("");
         // A null or empty tag list leaves all three labels blank, and any tags past the third are
         // not shown.
         List<KeyValue<Long, String>> tags = shopProduct.getTagList();
         if(tags != null){
        	 if(tags.size() > 0) {
        		 holder.text_tag1.setText(tags.get(0).getValue());
        	 }
        	 if(tags.size() > 1) {
        		 holder.text_tag2.setText(tags.get(1).getValue());
        	 }
        	 if(tags.size() > 2) {
        		 holder.text_tag3.setText(tags.get(2).getValue());
        	 }
         }
        handleProductStatus(holder, shopProduct);
        // The picture path is appended to the server base URL.
        String pictureUrl = UrlConfig.BASE_URL + shopProduct.getProduct().getPicture();
        ImageLoader.getInstance().displayImage(pictureUrl, holder.img_product);
		return convertView;
	}

	/**
	 * Caches the row's child views plus the product currently bound to the row; the click handler
	 * reads the product back from it.
	 */
	static class ViewHolder {
		TextView text_name; // 商品名称
		TextView text_price; // 价格
		TextView text_tag1; // 特色标签1
		TextView text_tag2; // 特色标签2
		TextView text_tag3; // 特色标签3
		TextView text_weight; // 商品重量/体积
		ImageView img_product; // 商品图片
		TextView text_unit; // 单位
		public TextView statusLabel;
		ShopProduct product;
	}

	@Override
	public int getCount() {
		return shopProducts.size();
	}

	@Override
	public Object getItem(int position) {
		return shopProducts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids are not stable if the list is reordered.
		return position;
	}
	

	/**
	 * Sets the status name, then picks a colour by status id: the theme colour for normal, red for
	 * sold out and for the status named undercarriage. Any other id leaves the label's colour
	 * unchanged, which on a recycled row is the previous product's colour.
	 */
	private void handleProductStatus(ViewHolder holder,final ShopProduct shopProduct){
    	holder.statusLabel.setText(shopProduct.getStatus().getName());
    	switch (shopProduct.getStatus().getId()) { 
		case ModelConstant.SHOP_PRODUCT_STATUS_NORMAL:
			holder.statusLabel.setTextColor(context.getResources().getColor(R.color.themecolor));
			break;
		case ModelConstant.SHOP_PRODUCT_STATUS_SELLOUT:
			holder.statusLabel.setTextColor(context.getResources().getColor(R.color.red));
			break;
		case ModelConstant.SHOP_PRODUCT_STATUS_UNDERCARRIAGE:
			holder.statusLabel.setTextColor(context.getResources().getColor(R.color.red));
			break;
		}
    	// The holder is put on the label so the listener looks it up when clicked, not when
    	// created, and so sees whatever product the row holds at that moment.
    	holder.statusLabel.setTag(holder);
    	holder.statusLabel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final ViewHolder holder=(ViewHolder) v.getTag();
				final ShopProduct product=holder.product;
				// The toggle result comes back through the callback, and the label is repainted
				// only from the returned product, using the same colour rules as above.
				ModelFacade.getFacade().toggleProductStatus(product, new Callback(context) {
					@Override
					public <T> void onSuccess(T data) {
						super.onSuccess(data);
						ShopProduct tmpProduct=(ShopProduct)data;
						holder.statusLabel.setText(tmpProduct.getStatus().getName());
						switch (tmpProduct.getStatus().getId()) {
						case ModelConstant.SHOP_PRODUCT_STATUS_NORMAL:
							holder.statusLabel.setTextColor(ShopProductAdaper.this.context.getResources().getColor(R.color.themecolor));
							break;
						case ModelConstant.SHOP_PRODUCT_STATUS_SELLOUT:
							holder.statusLabel.setTextColor(ShopProductAdaper.this.context.getResources().getColor(R.color.red));
							break;
						case ModelConstant.SHOP_PRODUCT_STATUS_UNDERCARRIAGE:
							holder.statusLabel.setTextColor(ShopProductAdaper.this.context.getResources().getColor(R.color.red));
							break;
						}
					}
				});
			}
		});
		
    }
	
	
	

}
