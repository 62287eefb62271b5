// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdateFactory (no registry serves it
// here): makes the update that moves the map's centre to a point.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(latLng);
	}
}
