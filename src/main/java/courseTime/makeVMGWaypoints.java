/*
 * Simulates sailing a course in 10-minute steps. Each step reads the GRIB wind at the current
 * place and time, picks a heading, takes the boat speed from the polar and advances along a great
 * circle. makeRouteFromWaypoints starts at startWaypoint and chains genDirectWPList over each
 * course waypoint. Every leg starts from the previous leg's last point, so times accumulate along
 * the route. Wind outside the GRIB time span or grid ends the run with an exception.
 */
package courseTime;

import autoPilot.BoatPolar;
import autoPilot.Gui;
import autoPilot.Initialise;
import autoPilot.distance;
import autoPilot.serverTime;
import autoPilot.utils;
import autoPilot.waypoints;

import grib.GribFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.gavaghan.geodesy.Ellipsoid;
import org.gavaghan.geodesy.GlobalCoordinates;
import org.w3c.dom.Document;

public class makeVMGWaypoints {
	/**
	 * 600000 ms is 10 minutes.
	 */
	static final long STEP = 600000;
	Initialise init;
	ArrayList<waypoints> wpListIn;
	GribFactory gf;
	BoatPolar BP;
	public serverTime st;

	public makeVMGWaypoints(Initialise init, ArrayList<waypoints> wpListIn, Document raceInfo, GribFactory gf, BoatPolar BP, serverTime st, Gui window) {
		this.init = init;
		this.wpListIn = wpListIn;
		this.gf = gf;
		this.BP = BP;
		this.st = st;
	}

	// 10-minute steps on the bearing to "to" or, with useVMG, the heading of most VMG
	public ArrayList<waypoints> genDirectWPList(waypoints from, waypoints to, ArrayList<waypoints> list, boolean useVMG, boolean b2, boolean b3)
			throws GribFactory.GribDateException, utils.InterpolationException {
		double lat = from.lat, lon = from.lon;
		long t = from.arrivalTime;
		while (true) {
			// The bearing is recomputed at every step, so a direct course keeps homing on the
			// mark.
			double brg = distance.bearing(lat, lon, to.lat, to.lon);
			double dist = distance.distFromGeo(new GlobalCoordinates(lat, lon), new GlobalCoordinates(to.lat, to.lon), Ellipsoid.Sphere);
			double[] wind = gf.getWind(lat, lon, t);
			// wind[0] is the direction the wind comes from, so wind[0] - brg is the true wind
			// angle for heading brg.
			double heading = brg, speed = BP.getBoatSpeed(wind[0] - brg, wind[1]);
			for (int h = 0; useVMG && h < 360; h++) {
				double s = BP.getBoatSpeed(wind[0] - h, wind[1]);
				// VMG is speed·cos(heading - brg). For example, dead upwind with a polar speed of
				// 0, heading 45° off at 6 kn scores 4.24 and wins. Ties keep the earlier heading.
				if (s * Math.cos(Math.toRadians(h - brg)) > speed * Math.cos(Math.toRadians(heading - brg))) {
					heading = h;
					speed = s;
				}
			}
			// metres per second
			speed = speed * 1852 / 3600;
			// One step covers speed × 600 s, so 6 kn covers 1852 m. A speed of 0 never arrives,
			// and the clock then advances until getWind throws.
			boolean arrived = speed * STEP / 1000 >= dist;
			GlobalCoordinates p = arrived ? new GlobalCoordinates(to.lat, to.lon) : distance.geoFromDist(lat, lon, heading, speed * STEP / 1000, Ellipsoid.Sphere);
			// Only the point that reaches the mark takes its name; points in between are unnamed.
			waypoints wp = new waypoints(arrived ? to.name : "", p.getLatitude(), p.getLongitude());
			// The final step is prorated: 926 m left at 3.087 m/s adds 300000 ms.
			wp.arrivalTime = t + (arrived ? (long) (dist / speed * 1000) : STEP);
			// heading is in degrees, but the waypoint stores radians.
			wp.bearing = Math.toRadians(heading);
			list.add(wp);
			if (arrived) {
				return list;
			}
			lat = wp.lat;
			lon = wp.lon;
			t = wp.arrivalTime;
		}
	}

	public waypoints startWaypoint() {
		waypoints wp = new waypoints("Start", st.boat.lat, st.boat.lon);
		// Without GUI data, the start is the boat's XML position at the current clock time.
		wp.arrivalTime = System.currentTimeMillis();
		if (init.useGuiData) {
			// DCstartPos is "lat,lon".
			String[] pos = init.DCstartPos.split(",");
			wp.lat = Double.parseDouble(pos[0]);
			wp.lon = Double.parseDouble(pos[1]);
			try {
				// SimpleDateFormat reads the time in the JVM's default time zone.
				wp.arrivalTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(init.startTime).getTime();
			} catch (ParseException e) {
				// This is rethrown unchecked; Gui's handler catches it and shows the message.
				throw new IllegalArgumentException("Could not parse start date " + init.startTime);
			}
		}
		return wp;
	}

	public ArrayList<waypoints> makeRouteFromWaypoints(boolean useVMG, boolean b) throws GribFactory.GribDateException, utils.InterpolationException {
		ArrayList<waypoints> list = new ArrayList<waypoints>();
		waypoints from = startWaypoint();
		// The start point is the list's first element.
		list.add(from);
		for (waypoints to : wpListIn) {
			genDirectWPList(from, to, list, useVMG, true, true);
			// The leg's last point is the reached mark, carrying its arrival time.
			from = list.get(list.size() - 1);
		}
		return list;
	}
}
