/*
 * Checks MapUtils' distances in metres between two points and its conversion of a distance in
 * metres into degrees around a point.
 */
package cn.telderex.map.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MapUtilsTest {
	@Test
	public void distanceInMetresOfKnownPoints() {
		// Longitude comes first. A degree of latitude is about 111.2 km; a degree of longitude
		// shrinks by cos(latitude), to half at 60°.
		assertEquals(111199, MapUtils.getDistance(121.0, 31.0, 121.0, 32.0), 5);
		assertEquals(55599, MapUtils.getDistance(10.0, 60.0, 11.0, 60.0), 5);
		assertEquals(55599, MapUtils.getDistance(11.0, 60.0, 10.0, 60.0), 5);
		assertEquals(0, MapUtils.getDistance(121.32, 31.3, 121.32, 31.3), 0);
		// 3 km east and 4 km north at the equator are 5 km apart.
		assertEquals(5000, MapUtils.getDistance(0, 0, 3000 / 111198.9, 4000 / 111198.9), 2);
	}

	@Test
	public void distanceInDegreesAtSixtyDegreesNorth() {
		// 111.2 km make a degree of latitude anywhere, but two degrees of longitude at 60°.
		assertEquals(1.0, MapUtils.getLat(10.0, 60.0, 111198.9), 1e-4);
		assertEquals(2.0, MapUtils.getLongt(10.0, 60.0, 111198.9), 1e-4);
	}
}
