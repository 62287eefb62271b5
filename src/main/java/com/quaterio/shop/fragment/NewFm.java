/*
 * Shows the products of the current shop in a grid and lets the user switch shop with a spinner
 * built from the logged-in user's shop name list. Selecting a spinner row makes the matching Shop
 * current in ModelFacade and reloads the products. Resuming the fragment also reloads them and
 * moves the spinner back to the current shop. Tapping a product passes it to FoodDetailActivity
 * through Session, and tapping right_rel opens ProductActivity.
 */
package com.quaterio.shop.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import cn.telderex.android.appfuse.common.Callback;
import cn.telderex.android.appfuse.common.Session;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.Shop;
import com.quaterio.model.ShopProduct;
import com.quaterio.shop.R;
import com.quaterio.shop.activity.FoodDetailActivity;
import com.quaterio.shop.activity.ProductActivity;
import com.quaterio.shop.adapter.ShopProductAdaper;
import com.quaterio.shop.adapter.SpinnerAdapter;
import com.quaterio.util.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class NewFm extends BaseFragment implements AdapterView.OnItemSelectedListener {

	/**
	 * This list instance is handed to the adapter, so replies refill it in place rather than
	 * replacing it, and a notify is enough for the grid to show them.
	 */
	private List<ShopProduct> items = new ArrayList<>();

	private ShopProductAdaper shopProductAdaper;

	private GridView grid_food;

	private Spinner spinner_shop;

	private SpinnerAdapter spinnerAdapter;
	
	private RelativeLayout right_rel;
	
	/**
	 * Each key is a shop id and each value a display name; the order of this list is the spinner's
	 * row order, which markCurrShop searches.
	 */
	private List<KeyValue<Long, String>> shopNames = new ArrayList<KeyValue<Long,String>>();
	@Override
	protected void setContentView() {
		setResource(R.layout.tab_new);
	}

	@Override
	protected void initView() {
		spinner_shop = (Spinner) findViewById(R.id.spinner_shop);
		grid_food = (GridView) findViewById(R.id.grid_food);
		grid_food.setEmptyView(findViewById(android.R.id.empty));// 设置空view
		
		right_rel=(RelativeLayout) findViewById(R.id.right_rel);
		
		shopNames = ModelFacade.facade.getMe().getShopsNameList();
		shopProductAdaper = new ShopProductAdaper(getActivity(), items);
		grid_food.setAdapter(shopProductAdaper);
		
		spinnerAdapter = new SpinnerAdapter(getActivity(), shopNames);
		spinner_shop.setAdapter(spinnerAdapter);
		
		markCurrShop();
	}

	@Override
	protected void initData() {
		requestProductsFromServer();
	}

	@Override
	protected void setView() {

	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		requestProductsFromServer();
		markCurrShop();
	}
	
	public void requestProductsFromServer() {
		ModelFacade.facade.getShopProducts((new Callback(getActivity()) {
			@Override
			public <T> void onSuccess(T shopProducts) {
				// Clearing before addAll means each reply replaces the whole list, so reloads from
				// onResume and from a spinner selection never stack up duplicates.
				items.clear();
				items.addAll((List<ShopProduct>) shopProducts);
				shopProductAdaper.notifyDataSetChanged();
			}
		}));
	}
	
	/**
	 * Linear search for the current shop's id in shopNames; for ids [7, 12, 30] and current shop
	 * 12 it selects position 1, and if no id matches it selects position 0.
	 */
	private void markCurrShop()
	{
		int index = 0;
		int selectedPos = 0;
		for(KeyValue<Long, String> kv : shopNames)
		{
			if(kv.getKey().equals(ModelFacade.facade.getCurrShop().getId()))
			{
				selectedPos = index;
				break;
			}
			index++;
		}
		spinner_shop.setSelection(selectedPos);
	}

	@Override
	protected void setListener() {
		grid_food.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				// arg2 is the clicked grid position, which indexes items directly because the
				// adapter was built on this list.
				ShopProduct shopProduct = NewFm.this.items.get(arg2);
				intent.putExtra("isAdd", false);
				// The product reaches FoodDetailActivity through Session under the key
				// "shopProduct"; only the isAdd flag travels in the Intent.
				Session.addSession("shopProduct",shopProduct);
				intent.setClass(getActivity(), FoodDetailActivity.class);
				startActivity(intent);
			}
		});
		
		right_rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentAddFood = new Intent();
				intentAddFood.setClass(getActivity(), ProductActivity.class);
				getActivity().startActivity(intentAddFood);
			}
		});
		
		spinner_shop.setOnItemSelectedListener(this);

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id reported by the spinner is compared with each of the user's shops; only a
		// match changes the current shop and triggers a reload, and no match changes nothing.
		for(Shop s : ModelFacade.facade.getMe().getShops())
		{
			if(s.getId().equals(id))
			{
				ModelFacade.facade.setCurrShop(s);
				requestProductsFromServer();
				break;
				
			}
		}
		
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
