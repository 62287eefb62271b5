// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (no registry serves it here):
// the stand-in map and geocoder need no set-up, so initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
