// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapPoi (no registry serves it here): a point of
// interest on the map; the stand-in map shows none, so none is ever handed out.
package com.baidu.mapapi.map;

public class MapPoi {
}
