/*
 * Holds state shared between the route code and the polygon thread. It keeps the boat position and
 * course from the race XML's first boat element, the course waypoints, and the map box and nearest
 * crossing that the polygon code fills in.
 */
package autoPilot;

import geometry.MapPolygon;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import org.gavaghan.geodesy.GlobalCoordinates;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class serverTime {
	public currentBoatInfo boat;
	// radians
	public double last_cog;
	public ArrayList<waypoints> courseWPlist;
	// x is latitude, y longitude
	public Rectangle2D mapLimits;
	/**
	 * The tests wait for this to turn false after a polygon pass.
	 */
	public boolean PolyManager = true;
	public boolean inPolygonZone;
	public GlobalCoordinates pInt, p1, p2;
	public MapPolygon nearestPoly;

	public serverTime(Document raceInfo) {
		// These come from the race file's waypoint elements, not from the separate waypoint file.
		courseWPlist = utils.readWaypoints(raceInfo);
		Element b = (Element) raceInfo.getElementsByTagName("boat").item(0);
		boat = new currentBoatInfo(utils.attr(b, "lat"), utils.attr(b, "lon"));
		// The cog attribute is in degrees.
		last_cog = Math.toRadians(utils.attr(b, "cog"));
	}
}
