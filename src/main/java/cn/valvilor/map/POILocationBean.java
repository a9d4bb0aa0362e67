/*
 * Gson target for a result's location object; it has setters only, no getters.
 */
package cn.valvilor.map;

/**
 * Where a place lies.
 */
public class POILocationBean {
	private double lat;
	private double lng;

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
