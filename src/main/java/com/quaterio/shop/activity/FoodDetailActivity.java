/*
 * A screen for adding a dish to a shop's menu or editing one already on it, with the mode taken
 * from the "isAdd" intent extra. initData loads either a Product or a ShopProduct from the
 * Session, and setView fills the fields from whichever one it found. The title bar's right button
 * checks the inputs and sends them, with the tag list, through ModelFacade. Up to three tags live
 * in the tags list, and tag_count tracks its size. Tapping a tag slot either opens TagActivity to
 * pick a new tag or removes the tag shown there, and every change redraws the slots.
 */
package com.quaterio.shop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telderex.StringUtil;
import cn.telderex.android.appfuse.common.Callback;
import cn.telderex.android.appfuse.common.Session;
import cn.telderex.android.appfuse.common.ToastUtil;

import com.quaterio.Constant;
import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.Product;
import com.quaterio.model.ShopProduct;
import com.quaterio.response.BaseResponse;
import com.quaterio.shop.ActivityTack;
import com.quaterio.shop.R;
import com.quaterio.shop.http.HttpCallBack;
import com.quaterio.shop.http.ParameterConnect;
import com.quaterio.shop.http.UrlConfig;
import com.quaterio.shop.util.Validation;
import com.quaterio.shop.view.TitleBar;
import com.quaterio.util.KeyValue;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FoodDetailActivity extends BaseActivity implements View.OnClickListener {

	private TitleBar titleBar;
	private TextView text_name;
	private TextView text_tradeunit;
	private TextView text_priceunit;
	private ImageView img_food;
	private EditText edit_unit;
	private EditText edit_price;
	private EditText et_stock_up_time;
	private Product product;
	private Button undercarriage;
	private ShopProduct shopProduct;
	private View layout_tag_1;
	private View layout_tag_2;
	private View layout_tag_3;
	private ImageView img_tag_add_1;
	private ImageView img_tag_add_2;
	private ImageView img_tag_add_3;
	private TextView tv_tag_name_1;
	private TextView tv_tag_name_2;
	private TextView tv_tag_name_3;
	private boolean isAdd;
	/**
	 * In edit mode this starts out as the list returned by shopProduct.getTagList(), so later adds
	 * and removes act on that list object.
	 */
	private List<KeyValue<Long, String>> tags = new ArrayList<KeyValue<Long, String>>();
	/**
	 * Every add and remove keeps this equal to tags.size(). updateTagsView and onClick read it to
	 * decide what each slot shows and does.
	 */
	private int tag_count = 0;
	/**
	 * The request code passed to startActivityForResult. onActivityResult adds a tag only when it
	 * sees this code.
	 */
	protected static final int TAG_RESULT = 1;
	private TextView text_tradeunit1;
	private TextView text_priceunit1;
	/**
	 * Takes the boolean returned by newShopProduct/updateShopProduct and is reset in onFail. While
	 * it is true, further save taps return at once.
	 */
	private boolean canNotClickedSaveButton = false;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_food_detail);
		text_tradeunit1 = (TextView)findViewById(R.id.text_tradeunit1);
		text_priceunit1 = (TextView)findViewById(R.id.text_priceunit1);
		titleBar = (TitleBar)findViewById(R.id.title_bar);
		text_name = (TextView)findViewById(R.id.text_name);
		text_tradeunit = (TextView)findViewById(R.id.text_tradeunit);
		text_priceunit = (TextView)findViewById(R.id.text_priceunit);
		img_food = (ImageView)findViewById(R.id.img_food);
		edit_unit = (EditText)findViewById(R.id.edit_unit);
		edit_price = (EditText)findViewById(R.id.edit_price);
		et_stock_up_time = (EditText)findViewById(R.id.et_stock_up_time);
		undercarriage = (Button)findViewById(R.id.undercarriage);
		
		layout_tag_1 = findViewById(R.id.layout_tag_1);
		layout_tag_2 = findViewById(R.id.layout_tag_2);
		layout_tag_3 = findViewById(R.id.layout_tag_3);
		img_tag_add_1 = (ImageView) findViewById(R.id.img_tag_add_1);
		img_tag_add_2 = (ImageView) findViewById(R.id.img_tag_add_2);
		img_tag_add_3 = (ImageView) findViewById(R.id.img_tag_add_3);
		tv_tag_name_1 = (TextView) findViewById(R.id.tv_tag_name_1);
		tv_tag_name_2 = (TextView) findViewById(R.id.tv_tag_name_2);
		tv_tag_name_3 = (TextView) findViewById(R.id.tv_tag_name_3);

		
	}

	@Override
	protected void initData() {
		ActivityTack.getInstance().addActivity(this);
		// Must be read before the Session lookup, because it decides which key is taken.
		// The object stays in the Session, so a recreated screen finds it again.
		isAdd = getIntent().getBooleanExtra("isAdd", false);
		if(isAdd){
			product = (Product)Session.get("product");
		}else{
			shopProduct = (ShopProduct)Session.get("shopProduct");
			tags = shopProduct.getTagList();
			tag_count = tags.size();
		}
		
	}

	@Override
	protected void setView() {
		if(isAdd){
			// Add mode has no ShopProduct to take off sale, so this button is hidden. INVISIBLE
			// still keeps its space in the layout.
			titleBar.setview(this, true, null, "添加菜品", "保存");
			undercarriage.setVisibility(View.INVISIBLE);
		}else{
			titleBar.setview(this, true, null, "编辑菜品", "保存");
		}
		// The branch follows which object initData loaded, not isAdd directly.
		if(product!=null){
			text_name.setText(product.getName());
			text_tradeunit.setText(product.getTradeUnit().getName());
			text_priceunit.setText(product.getPriceUnit().getName());
			ImageLoader.getInstance().displayImage(UrlConfig.BASE_URL + product.getPicture(), img_food);
			text_tradeunit1.setText(product.getPriceUnit().getName() + "/" + product.getTradeUnit().getName());
			text_priceunit1.setText("元/"+product.getPriceUnit().getName());
			
			// When the trade unit and the price unit share an id, one trade unit weighs exactly
			// one price unit, so the weight field is prefilled with 1.
			if(product.getTradeUnit().getId().equals(product.getPriceUnit().getId())){
				edit_unit.setText("1");
			}
		}else if(shopProduct!=null){
			text_name.setText(shopProduct.getProduct().getName());
			text_tradeunit.setText(shopProduct.getProduct().getTradeUnit().getName());
			text_priceunit.setText(shopProduct.getProduct().getPriceUnit().getName());
			edit_unit.setText(""+shopProduct.getWeightPerTradeUnit());
			// pricePerUnit holds the price times 100, the same scale the save handler produces
			// from the typed value.
			edit_price.setText(StringUtil.formatMoney(shopProduct.getPricePerUnit()));
			text_tradeunit1.setText(shopProduct.getProduct().getPriceUnit().getName() + "/" + shopProduct.getProduct().getTradeUnit().getName());
			text_priceunit1.setText("元/"+shopProduct.getProduct().getPriceUnit().getName());
			et_stock_up_time.setText(""+shopProduct.getStockUpTime());
			ImageLoader.getInstance().displayImage(UrlConfig.BASE_URL +shopProduct.getProduct().getPicture(), img_food); 
		}
		// This runs in both modes. In add mode tag_count is 0, so only the first slot shows, and
		// it shows as an add prompt.
		updateTagsView();
	}

	@Override
	protected void setListener() {
		titleBar.setMyTitleBarOnClickListener(new TitleBar.MyTitleBarOnClickListener() {
			
			@Override
			public void OnClickRight() {
				if(canNotClickedSaveButton){
					return;
				}
				if(new Validation(edit_unit, true).requiredFloat().isFailed()){
					return;
				}
				if(new Validation(edit_price, true).requiredFloat().isFailed()){
					return;
				}
				// The stock-up time is sent as typed; only the weight and price fields pass
				// through Validation.
				String pPricePerUnit = edit_price.getText().toString();
				String pWeightPerTradeUnit = edit_unit.getText().toString();
				String stockUpTime = et_stock_up_time.getText().toString();
				
				float price = Float.parseFloat(pPricePerUnit);
				// Scales the price to a whole number by rounding. For example, 0.125 becomes 12.5
				// and then 13.
				Long pricePerUnit = (long) Math.round(price * 100);
				if(isAdd){//添加菜品
					canNotClickedSaveButton = ModelFacade.facade.newShopProduct(product.getId(), pricePerUnit, pWeightPerTradeUnit, stockUpTime, tags, new Callback(FoodDetailActivity.this) {
						
						@Override
						public <T> void onSuccess(T data) {
							finish();
						}
						
						@Override
						public  <T> void onFail(T data) {
							canNotClickedSaveButton = false;
							ToastUtil.showShort(FoodDetailActivity.this, (String)data);
						}
					});
				}else{//修改菜品
					canNotClickedSaveButton = ModelFacade.facade.updateShopProduct(shopProduct.getId(), pricePerUnit, pWeightPerTradeUnit, stockUpTime, tags, new Callback(FoodDetailActivity.this) {
						
						@Override
						public <T> void onSuccess(T data) {
							finish();
						}

						@Override
						public <T> void onFail(T data) {
							canNotClickedSaveButton = false;
							ToastUtil.showShort(FoodDetailActivity.this, (String)data);
						}
					});
				}
				
			}
					
			@Override
			public void OnClickLeft() {
				finish();
			}
		});
		layout_tag_1.setOnClickListener(this);
		layout_tag_2.setOnClickListener(this);
		layout_tag_3.setOnClickListener(this);
		undercarriage.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Slot n is an add slot while fewer than n tags exist; otherwise it shows tag n, and a tap
		// removes it. For example, with tag_count 2, tapping slot 3 opens TagActivity, while
		// tapping slot 1 removes tags[0], and the old second tag moves into slot 1.
		switch (v.getId()) {
		case R.id.layout_tag_1:
			if(tag_count<1){
				startAddTagActivity();
			}else{
				removeOneTag(1);
			}
			break;
		case R.id.layout_tag_2:
			if(tag_count<2){
				startAddTagActivity();
			}else{
				removeOneTag(2);
			}
			break;
		case R.id.layout_tag_3:
			if(tag_count<3){
				startAddTagActivity();
			}else{
				removeOneTag(3);
			}
			break;
		case R.id.undercarriage:
			RequestParams requestParams = new RequestParams();
			// shopProduct is set only in edit mode, which is the only mode where this button is
			// visible.
			requestParams.addQueryStringParameter(Constant.K_SHOP_PRODUCT_ID, "" + shopProduct.getId());
			ParameterConnect.getInstance().connectPost(FoodDetailActivity.this, 0, UrlConfig.SHOP_PRODUCT_UNDERCARRIAGE, requestParams, "", new HttpCallBack() {
				@Override
				public void onSuccessCallBack(int requestCode, BaseResponse response) {
					if(response.isOk()){
						// The local copy is dropped only after the server answers ok; otherwise
						// the server's message is shown and the screen stays open.
						ModelFacade.facade.deleteShopProduct(shopProduct);
						finish();
					}else{
						ToastUtil.showShort(FoodDetailActivity.this, response.getMsg());
					}
				}
			});
		default:
			break;
		}
	}
	
	/**
	 * Each slot k shows either tag k with a minus icon or a gray "add" prompt with a plus icon.
	 * Slot k+1 becomes visible only once slot k is filled, so min(tag_count+1, 3) slots show. For
	 * example, with tag_count 1, slot 1 shows tags[0], slot 2 shows the add prompt, and slot 3 is
	 * invisible.
	 */
	private void updateTagsView(){
		int color = getResources().getColor(R.color.gray);
		if(tag_count<3){
			img_tag_add_3.setImageDrawable(getResources().getDrawable(R.drawable.icon_jia));
			tv_tag_name_3.setText("添加标签");
			tv_tag_name_3.setTextColor(color);
		}else{
			img_tag_add_3.setImageDrawable(getResources().getDrawable(R.drawable.icon_jian));
			tv_tag_name_3.setText(tags.get(2).getValue());
			tv_tag_name_3.setTextColor(Color.BLACK);
		}
		if(tag_count<2){
			layout_tag_3.setVisibility(View.INVISIBLE);
			img_tag_add_2.setImageDrawable(getResources().getDrawable(R.drawable.icon_jia));
			tv_tag_name_2.setText("添加标签");
			tv_tag_name_2.setTextColor(color);
		}else{
			layout_tag_3.setVisibility(View.VISIBLE);
			img_tag_add_2.setImageDrawable(getResources().getDrawable(R.drawable.icon_jian));
			tv_tag_name_2.setText(tags.get(1).getValue());
			tv_tag_name_2.setTextColor(Color.BLACK);
		}
		if(tag_count<1){
			layout_tag_2.setVisibility(View.INVISIBLE);
			img_tag_add_1.setImageDrawable(getResources().getDrawable(R.drawable.icon_jia));
			tv_tag_name_1.setText("添加标签");
			tv_tag_name_1.setTextColor(color);
		}else{
			layout_tag_2.setVisibility(View.VISIBLE);
			img_tag_add_1.setImageDrawable(getResources().getDrawable(R.drawable.icon_jian));
			tv_tag_name_1.setText(tags.get(0).getValue());
			tv_tag_name_1.setTextColor(Color.BLACK);
		}
	}
	
	private void startAddTagActivity(){
		Intent intent = new Intent();
		intent.setClass(FoodDetailActivity.this, TagActivity.class);
		startActivityForResult(intent, TAG_RESULT);
	}
	private void removeOneTag(int index){
		// Slots are numbered from 1, so slot 1 maps to list index 0. The tags after it shift down,
		// and the redraw shows them in the earlier slots.
		tags.remove(index-1);
		tag_count--;
		updateTagsView();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whether a tag is added depends only on the presence of data, extras and the request
		// code, not on resultCode. A return without data or extras changes nothing.
		if(data!=null){
			Bundle extras = data.getExtras();
			if(extras!=null){
				String tagName = extras.getString("tagName");
				// getLong yields 0 when the "tagId" key is absent.
				Long tagId = extras.getLong("tagId");
				if(requestCode==TAG_RESULT){
					// TagActivity is started only from a slot numbered above tag_count, and no
					// slot goes past 3. So an add can only follow a tap made while fewer than
					// three tags existed.
					tags.add(new KeyValue<Long, String>(tagId, tagName));
					tag_count ++;
					updateTagsView();
				}
			}
		}
	}
}
