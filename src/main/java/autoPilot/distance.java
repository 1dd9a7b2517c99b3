/*
 * Spherical helpers that use the ellipsoid's semi-major axis as the radius. They give the point
 * reached from a start, bearing and distance, the haversine distance between two points, and the
 * initial bearing between them.
 */
package autoPilot;

import org.gavaghan.geodesy.Ellipsoid;
import org.gavaghan.geodesy.GlobalCoordinates;

public class distance {

	public static GlobalCoordinates geoFromDist(double lat, double lon, double bearingDeg, double metres, Ellipsoid e) {
		// d is the angular distance in radians.
		double d = metres / e.getSemiMajorAxis(), b = Math.toRadians(bearingDeg);
		double la = Math.toRadians(lat);
		double la2 = Math.asin(Math.sin(la) * Math.cos(d) + Math.cos(la) * Math.sin(d) * Math.cos(b));
		double dlon = Math.atan2(Math.sin(b) * Math.sin(d) * Math.cos(la), Math.cos(d) - Math.sin(la) * Math.sin(la2));
		// The longitude is not wrapped, so it can pass 180.
		return new GlobalCoordinates(Math.toDegrees(la2), lon + Math.toDegrees(dlon));
	}

	public static double distFromGeo(GlobalCoordinates a, GlobalCoordinates b, Ellipsoid e) {
		double la1 = Math.toRadians(a.getLatitude()), la2 = Math.toRadians(b.getLatitude());
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2)
				* Math.pow(Math.sin(Math.toRadians(b.getLongitude() - a.getLongitude()) / 2), 2);
		// Haversine formula: 2R·asin(√h).
		return 2 * e.getSemiMajorAxis() * Math.asin(Math.sqrt(h));
	}

	// initial great-circle bearing in degrees
	public static double bearing(double lat1, double lon1, double lat2, double lon2) {
		double la1 = Math.toRadians(lat1), la2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
		// The result lies between -180 and 180, so due west gives -90.
		return Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(la2), Math.cos(la1) * Math.sin(la2) - Math.sin(la1) * Math.cos(la2) * Math.cos(dl)));
	}
}
