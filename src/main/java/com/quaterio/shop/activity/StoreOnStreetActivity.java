/*
 * Shows a map centred on the location held by ModelFacade and lets the user tap a spot to pick a
 * shop's market position. Each tap stores the point and starts a reverse geocode. The result opens
 * a dialog showing the address, and confirming it saves the stored point and opens
 * ApplyForShopStepFourActivity. The activity forwards onResume, onPause and onDestroy to the map
 * view.
 */
package com.quaterio.shop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.telderex.android.appfuse.common.ToastUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.quaterio.client.model.ModelFacade;
import com.quaterio.shop.R;
import com.quaterio.shop.view.TitleBar;

public class StoreOnStreetActivity extends BaseActivity {
	private TitleBar titleBar;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private GeoCoder coder;
	/**
	 * Set on every map tap and read when the address dialog is confirmed.
	 */
	private LatLng latLng;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_store_alongriver);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		titleBar = (TitleBar) findViewById(R.id.title_bar);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setView() {
		titleBar.setview(this, true, null, "选择市场", null);
	}

	/**
	 * Creates the geocoder before registering the map click handler that uses it; the geocoder is
	 * released in onDestroy.
	 */
	@Override
	protected void setListener() {
		// 首先初始化
		coder = GeoCoder.newInstance();
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				latLng = point;
				coder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
			}
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
		
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) { 
				// 获取反向地理编码结果  
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					// Reached for a null result or any error code; no address dialog is opened.
					ToastUtil.show(StoreOnStreetActivity.this, "抱歉，未能找到结果",Toast.LENGTH_LONG);
					return;
				}
				DetailsAddressDialogFragment dialog = new DetailsAddressDialogFragment(StoreOnStreetActivity.this,result.getAddress());
				dialog.setListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// Narrowed from double to float before saving, which keeps about seven
						// significant digits.
						float latitude = (float) latLng.latitude;
						float longitude = (float) latLng.longitude;
						ModelFacade.saveShopInfo(latitude,longitude);
						intent.setClass(StoreOnStreetActivity.this, ApplyForShopStepFourActivity.class);
						startActivity(intent);
					}
				});
				dialog.show(getFragmentManager(), "detailAddress");
			}
			
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				}
			}
		}; 
		coder.setOnGetGeoCodeResultListener(listener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		// Location data comes from the facade's stored coordinates on each resume, and the camera
		// animates to that same point.
		mBaiduMap.setMyLocationEnabled(true);
		double latitude =  ModelFacade.getFacade().getLatitude();
		double longitude = ModelFacade.getFacade().getLongitude();
		MyLocationData myLocationData = new MyLocationData.Builder().latitude(latitude).longitude(longitude).build();
		mMapView.getMap().setMyLocationData(myLocationData);
		//调整地图到中心
		LatLng ll = new LatLng(latitude, longitude);
		MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);//动画移动到我的所在位置
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the geocoder created in setListener, along with the map view.
		coder.destroy();
		mMapView.onDestroy();
	}

}
