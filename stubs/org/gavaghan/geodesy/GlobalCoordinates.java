// Stand-in for the geodesy library's GlobalCoordinates, with polygon and segment ids
package org.gavaghan.geodesy;

public class GlobalCoordinates {
	private final double lat, lon;
	private final int polygonID, segmentID;

	/**
	 * Keeps lat and lon as given; the library's class normalises both into range.
	 */
	public GlobalCoordinates(double lat, double lon) {
		this(lat, lon, 0, 0);
	}

	public GlobalCoordinates(double lat, double lon, int polygonID, int segmentID) {
		this.lat = lat;
		this.lon = lon;
		this.polygonID = polygonID;
		this.segmentID = segmentID;
	}

	public double getLatitude() {
		return lat;
	}

	public double getLongitude() {
		return lon;
	}

	public int getPolygonID() {
		return polygonID;
	}

	public int getSegmentID() {
		return segmentID;
	}
}
