// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView, a map renderer (no registry serves it
// here): a plain view at a fixed scale around its map's centre; a tap gives onMapClick the point tapped.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	/** Degrees of latitude and of longitude per pixel. */
	private static final double SCALE = 0.0001;

	private final BaiduMap map = new BaiduMap();
	private float downX;
	private float downY;
	private boolean moved;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing renders here, so there is nothing to resume, pause or release. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			moved = false;
			return true;
		// A drag only cancels the tap here; Baidu's MapView pans the map instead.
		case MotionEvent.ACTION_MOVE:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
				moved = true;
			}
			return true;
		case MotionEvent.ACTION_UP:
			BaiduMap.OnMapClickListener listener = map.getOnMapClickListener();
			if (!moved && listener != null) {
				LatLng center = map.getCenter();
				double dx = event.getX() - getWidth() / 2.0;
				double dy = event.getY() - getHeight() / 2.0;
				listener.onMapClick(new LatLng(center.latitude - dy * SCALE, center.longitude + dx * SCALE));
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
