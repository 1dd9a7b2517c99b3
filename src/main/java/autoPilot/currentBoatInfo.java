/*
 * Holds a boat position and the corners of a box reaching about 5000 m north, south, east and west
 * of it on the sphere.
 */
package autoPilot;

import org.gavaghan.geodesy.Ellipsoid;
import org.gavaghan.geodesy.GlobalCoordinates;

// p1 (south-west) and p3 (north-east) bound a 5000 m probe from the position
public class currentBoatInfo {
	public double lat;
	public double lon;
	public GlobalCoordinates p1, p3;

	public currentBoatInfo(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
		// On a 6371000 m sphere this gives about 0.045 degrees.
		double d = Math.toDegrees(5000 / Ellipsoid.Sphere.getSemiMajorAxis());
		// Longitude is widened by 1/cos(lat): at latitude 60, e is twice d.
		double e = d / Math.cos(Math.toRadians(lat));
		p1 = new GlobalCoordinates(lat - d, lon - e);
		p3 = new GlobalCoordinates(lat + d, lon + e);
	}

	/**
	 * Copies b and ignores the receiver; the corners are recomputed from b's position.
	 */
	public currentBoatInfo clone(currentBoatInfo b) {
		return new currentBoatInfo(b.lat, b.lon);
	}
}
