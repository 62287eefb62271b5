/*
 * Lets a shop owner choose which nearby communities the current shop delivers to. initData hands
 * the shared communities and selectedCommunitiyIds lists to CommunitiesAdapter, then loads the
 * shop's nearby communities along with its current delivery ids. Row clicks and the select-all
 * checkbox edit the id list, and the save button posts it. On success the server's set replaces
 * the selection and the cached nearby-communities response for the shop is patched to match. With
 * the wizard flag the screen continues to DeliveryConditionActivity instead of only closing; the
 * class also builds a province/city/county wheel picker from AddressData.
 */
package com.quaterio.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import cn.telderex.android.appfuse.common.Callback;
import cn.telderex.android.appfuse.common.ToastUtil;

import com.example.mydialog.wheelcity.AddressData;
import com.example.mydialog.wheelcity.OnWheelChangedListener;
import com.example.mydialog.wheelcity.WheelView;
import com.example.mydialog.wheelcity.adapters.AbstractWheelTextAdapter;
import com.example.mydialog.wheelcity.adapters.ArrayWheelAdapter;
import com.quaterio.client.model.CacheManager;
import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.Community;
import com.quaterio.model.Shop;
import com.quaterio.response.BaseResponse;
import com.quaterio.response.CommunityListResponse;
import com.quaterio.response.UpdateDeliveryRangeResponse;
import com.quaterio.shop.ActivityTack;
import com.quaterio.shop.R;
import com.quaterio.shop.adapter.CommunitiesAdapter;
import com.quaterio.shop.http.HttpCallBack;
import com.quaterio.shop.http.ParameterConnect;
import com.quaterio.shop.http.UrlConfig;
import com.quaterio.shop.view.TitleBar;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DeliveryAreaActivity extends BaseActivity {
	private TitleBar titleBar;
	private CheckBox toggleAll;
	private ListView communitesListView;
	private CommunitiesAdapter deliveryAreaAdapter;
	/**
	 * Both lists are passed to the adapter once in initData and are afterwards only cleared and
	 * refilled, never reassigned, so the adapter keeps the same list objects.
	 */
	private List<Community> communities = new ArrayList<Community>();
	private Button saveBtn = null;
	private List<Long> selectedCommunitiyIds = new ArrayList<Long>();
	/**
	 * Set from the WIZZARD_STATUS extra in setView; it decides whether saving closes the screen or
	 * advances to the delivery condition step.
	 */
	private boolean isInWizzard;
	/**
	 * Holds "province | city | county" text, rebuilt by the wheel listeners.
	 */
	private String cityTxt;

	protected void initView() {
		setContentView(R.layout.activity_delivery_area);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		communitesListView = (ListView) findViewById(R.id.list_communites);
		saveBtn = (Button) findViewById(R.id.saveDeliveryAreaBtn);
		toggleAll = (CheckBox) findViewById(R.id.selectAllCommunity);
	}

	@Override
	protected void initData() {
		ActivityTack.getInstance().addActivity(this);
		Shop currShop = ModelFacade.facade.getCurrShop();
		// The shop's longitude and latitude and the list view are passed to the adapter as well.
		deliveryAreaAdapter = new CommunitiesAdapter(this, communities, selectedCommunitiyIds,
				currShop.getLongitude(), currShop.getLatitude(), communitesListView);
		communitesListView.setAdapter(deliveryAreaAdapter);
		
		fetchShopNearbyCommunities();
	}

	private void fetchShopNearbyCommunities() {

		ModelFacade.getFacade().getShopNearCommunities(ModelFacade.facade.getCurrShop().getId(), new Callback(DeliveryAreaActivity.this) {

			@Override
			public <T> void onSuccess(T response) {
				super.onSuccess(response);
				CommunityListResponse communityListResponse = (CommunityListResponse) response;
				communities.clear();
				communities.addAll(communityListResponse.getCommunities());

				selectedCommunitiyIds.clear();
				selectedCommunitiyIds.addAll(communityListResponse.getShopDeliveryCommunityIds());

				// Select-all starts checked only when the counts match; for example, 5 communities
				// with 5 delivery ids check it, and an empty list with no ids also checks it.
				toggleAll.setChecked(communities.size() == selectedCommunitiyIds.size());
				deliveryAreaAdapter.notifyDataSetChanged();
			}
		});

	}

	protected void setView() {
		isInWizzard = this.getIntent().getBooleanExtra(ApplyForShopStepFourActivity.WIZZARD_STATUS, false);
		// The title bar's boolean argument is the inverse of the wizard flag.
		titleBar.setview(this, !isInWizzard, null, "送货范围", null);
	}

	protected void setListener() {
		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ids are joined with a trailing comma, so [4, 9] becomes "4,9,"; an empty
				// selection sends an empty string.
				StringBuilder sb = new StringBuilder();
				for (Long id : selectedCommunitiyIds) {
					sb.append(id + ",");
				}

				RequestParams params = new RequestParams();
				params.addQueryStringParameter("communityIds", sb.toString());

				// Kept final so the callback can reuse it for the cache key.
				final String shopId = "" + ModelFacade.facade.getCurrShop().getId();
				params.addQueryStringParameter("shopId", shopId);

				ParameterConnect.getInstance().connectPost(DeliveryAreaActivity.this, 0,
						UrlConfig.UPDATE_SHOP_DELIVERY_URL, params, "更新数据库...",
						new HttpCallBack() {

					@Override
					public void onSuccessCallBack(int requestCode, BaseResponse response) {
						UpdateDeliveryRangeResponse updateResponse = (UpdateDeliveryRangeResponse) response;
						Set<Community> newCommunites = updateResponse.getCommunities();

						// The server's returned set becomes the new selection, replacing what the
						// user picked, so the selection matches the server's answer.
						selectedCommunitiyIds.clear();
						for (Community c : newCommunites) {
							selectedCommunitiyIds.add(c.getId());
						}

						CacheManager cacheManager = ModelFacade.getFacade().getCacheManager();
						// Patches the cached response under SHOP_NEARBY_COMMUNITIES plus the shop
						// id in place, so a later cached read carries the new delivery ids;
						// nothing happens when no entry is cached.
						CommunityListResponse cacheResponse = (CommunityListResponse) cacheManager
								.get(ModelFacade.SHOP_NEARBY_COMMUNITIES + shopId);
						if (cacheResponse != null) {
							List<Long> shopDeliveryCommunityIds = cacheResponse
									.getShopDeliveryCommunityIds();
							shopDeliveryCommunityIds.clear();
							shopDeliveryCommunityIds.addAll(selectedCommunitiyIds);
						}

						deliveryAreaAdapter.notifyDataSetChanged();
						ToastUtil.show(DeliveryAreaActivity.this, "修改成功！", Toast.LENGTH_SHORT);
						// Outside the wizard, saving just closes the screen; inside it, the wizard
						// flag is passed on to DeliveryConditionActivity and this screen is
						// finished.
						if (!isInWizzard) {
							DeliveryAreaActivity.this.finish();
						} else {
							Intent intent = new Intent();
							intent.putExtra(ApplyForShopStepFourActivity.WIZZARD_STATUS, true);
							intent.setClass(DeliveryAreaActivity.this, DeliveryConditionActivity.class);
							startActivity(intent);
							DeliveryAreaActivity.this.finish();
						}
					}
				});
			}
		});

		communitesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Community community = communities.get(position);
				Long currentId = community.getId();
				// Asks the adapter to flip this community's membership, giving it the row position
				// too.
				boolean selection = selectedCommunitiyIds.contains(currentId);
				deliveryAreaAdapter.selectItem(currentId, !selection, position);
			}
		});
		
		// A click on the label flips the checkbox here before rebuilding the selection; the
		// checkbox's own click has already changed its state, so its listener only rebuilds.
		View.OnClickListener toggleAllListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleAll.setChecked(!toggleAll.isChecked());				
				updateList();
			}			
		};
		findViewById(R.id.selectAllCommunityLabel).setOnClickListener(toggleAllListener);		
		toggleAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateList();
			}
		});		
	}

	private void updateList() {
		// Unchecked clears the selection; checked refills it with every loaded community's id, in
		// list order.
		if (!toggleAll.isChecked()) {
			selectedCommunitiyIds.clear();
		} else {
			selectedCommunitiyIds.clear();
			for (Community c : communities) {
				selectedCommunitiyIds.add(c.getId());
			}
		}
		deliveryAreaAdapter.notifyDataSetChanged();
	}
	
	/** 选择省市区 */
	private View createAreaSelectionDialog() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.wheelcity_cities_layout, null);
		final WheelView province = (WheelView) contentView.findViewById(R.id.wheelcity_province);
		// Each wheel shows one visible item; the province wheel takes its names from
		// CountryAdapter, while the city and county wheels take arrays chosen by the current
		// indices.
		province.setVisibleItems(1);
		province.setViewAdapter(new CountryAdapter(this));

		final String cities[][] = AddressData.CITIES;
		final String counties[][][] = AddressData.COUNTIES;
		final WheelView city = (WheelView) contentView.findViewById(R.id.wheelcity_city);
		city.setVisibleItems(1);
		final WheelView county = (WheelView) contentView.findViewById(R.id.wheelcity_county);
		county.setVisibleItems(1);
		province.setCurrentItem(0);
		city.setCurrentItem(0);
		// The county wheel's initial item 1 is reset to 0 when updateCounties below installs its
		// adapter.
		county.setCurrentItem(1);
		updateCities(city, cities, 0);
		updateCounties(county, counties, 0, 0);
		// 添加change事件
		province.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A province change refills the city wheel for the new province and moves it to
				// item 0, then rebuilds cityTxt from the three current indices.
				updateCities(city, cities, newValue);
				cityTxt = AddressData.PROVINCES[province.getCurrentItem()] + " | "
						+ AddressData.CITIES[province.getCurrentItem()][city.getCurrentItem()] + " | "
						+ AddressData.COUNTIES[province.getCurrentItem()][city.getCurrentItem()][county
						.getCurrentItem()];
			}
		});
		// 添加change事件
		city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A city change refills the county wheel from counties[province][city] and resets
				// it to 0 before cityTxt is rebuilt.
				updateCounties(county, counties, province.getCurrentItem(), newValue);
				cityTxt = AddressData.PROVINCES[province.getCurrentItem()] + " | "
						+ AddressData.CITIES[province.getCurrentItem()][city.getCurrentItem()] + " | "
						+ AddressData.COUNTIES[province.getCurrentItem()][city.getCurrentItem()][county
						.getCurrentItem()];
			}
		});
		return contentView;
	}

	private void updateCities(WheelView city, String cities[][], int index) {
		// Items come from cities[index] at text size 18, and the wheel goes back to its first item
		// so its old index cannot point past the new array.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, cities[index]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}

	/**
	 * Same for the county wheel: items come from counties[index][index2], and the wheel is reset to
	 * 0.
	 */
	private void updateCounties(WheelView county, String counties[][][], int index, int index2) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, counties[index][index2]);
		adapter.setTextSize(18);
		county.setViewAdapter(adapter);
		county.setCurrentItem(0);
	}
	/**
	 * Country adapter
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {
		// Countries names
		private String countries[] =
				AddressData.PROVINCES;

		/**
		 * Constructor
		 */
		protected CountryAdapter(Context context) {
			// Uses wheelcity_country_layout with NO_RESOURCE for the item text, then points the
			// item text at wheelcity_country_name inside that layout.
			super(context, R.layout.wheelcity_country_layout, NO_RESOURCE);

			setItemTextResource(R.id.wheelcity_country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			// The item count and texts come straight from AddressData.PROVINCES, index for index.
			return countries.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}
}
