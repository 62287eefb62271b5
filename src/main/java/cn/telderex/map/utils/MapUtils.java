/*
 * Converts between longitude/latitude differences and ground distance in metres on a sphere of
 * radius R, using a flat approximation. It also formats a distance as kilometres.
 */
package cn.telderex.map.utils;

import java.text.DecimalFormat;

public class MapUtils {
	/**
	 * 地球半径
	 */
	private static final double R = 6371229;
	private static final double PI = 3.14159265358979323;
	// 真实距离的计算
	public static double getDistance(double longt1, double lat1, double longt2,double lat2) {
		double x, y, distance;
		// The longitude difference is scaled by the cosine of the mean latitude. For main's first
		// call, 0.2° is about 22240 m at the equator, times cos 23° ≈ 0.9205, giving about 20472
		// m.
		x = (longt2 - longt1) * PI * R* Math.cos(((lat1 + lat2) / 2) * PI / 180) / 180;
		y = (lat2 - lat1) * PI * R / 180;
		distance = Math.hypot(x, y);
		return distance;
	}
	
	//距离的格式化，以km为单位，保留两位小数
	public static String formatDistance(double result){
		// For example, 1500 m becomes "1.50 km".
		return new DecimalFormat("##0.00").format(result/1000)+" km";
	}
	
	/**
	 * This inverts the x term of getDistance. At latitude 0, about 111198 m gives 1 degree of
	 * longitude.
	 */
	public static double getLongt(double longt1, double lat1, double distance) {
		return 180 * distance
				/ (PI * R * Math.cos(PI * lat1 / 180));
	}

	public static double getLat(double longt1, double lat1, double distance) {
		// A degree of latitude is πR/180 metres at any latitude.
		return 180 * distance
				/ (PI * R);
	}
	
    public static void main(String[] args) {
    	new MapUtils();
    	double s=MapUtils.getDistance(112.0, 23.0, 112.2, 23.0);
    	System.out.println(s);
    	s=MapUtils.getDistance(112.0, 23.0, 112.0, 23.2);
    	System.out.println(s);
	}
}
