// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap (no registry serves it here): the
// state of a MapView, its centre (moved by animateMapStatus), the location layer and the click listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	private static final LatLng DEFAULT_CENTER = new LatLng(39.915, 116.404);

	private LatLng center = DEFAULT_CENTER;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private OnMapClickListener onMapClickListener;

	BaiduMap() {
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	/**
	 * Moves the centre at once, with no animation, unlike Baidu's map, which animates the move.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		center = update.target;
	}

	LatLng getCenter() {
		return center;
	}

	OnMapClickListener getOnMapClickListener() {
		return onMapClickListener;
	}
}
