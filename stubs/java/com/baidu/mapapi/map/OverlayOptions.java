// Stand-in for Baidu's map SDK (com.baidu.mapapi.map): no map tiles; it keeps what the app puts on the map.
package com.baidu.mapapi.map;

/** What the app asks to draw on the map. */
public abstract class OverlayOptions {
}
