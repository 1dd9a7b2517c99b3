/*
 * Runs as a background thread that finds the nearest polygon edge crossing the boat's course. It
 * loads polygons around the boat through PolyUtils and reloads them once the boat leaves
 * st.mapLimits. It answers requests signalled by st.PolyManager by writing inPolygonZone,
 * nearestPoly, p1, p2 and pInt into the shared serverTime. The loop polls every two seconds.
 */
package geometry;

import autoPilot.Gui;
import autoPilot.Initialise;
import autoPilot.currentBoatInfo;
import autoPilot.distance;
import autoPilot.serverTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;

import org.gavaghan.geodesy.Ellipsoid;
import org.gavaghan.geodesy.GlobalCoordinates;
import org.w3c.dom.Document;

public class PolygonManager implements Runnable {
	serverTime st;
	Gui window; 
	Initialise init;
	Document raceInfo;
	boolean started = false;
	public HashSet<Integer> polyIDs;
	public PolyUtils pu;
	private double precision;
	// Thread to read and manage retrieving polygons
	
	public PolygonManager(serverTime st,Initialise init,Document raceInfo,double precision,Gui window){
		this.window = window;
		this.init = init;
		this.raceInfo = raceInfo;
		this.st = st;
		this.precision = precision;

	}

	public void run() {
		// Initialise the bounding box and get polygons surrounding it
		currentBoatInfo boat = st.boat.clone(st.boat);
		System.out.println(Calendar.getInstance().getTime().toString() + " Starting PolyMgr");
	
		pu = new PolyUtils(init, st, raceInfo,precision,window);
		pu.mp = pu.getPolygons(boat.lat, boat.lon, window);
		System.out.println(Calendar.getInstance().getTime().toString() + " PolyMgr started");
		// With window.dateLine set, negative longitudes are moved into 0..360 so both sides of the
		// antimeridian compare continuously; for example, -179.5 becomes 180.5.
		if (boat.lon<0 & window.dateLine){boat.lon+=360;}

		// Determine which polygons we're close to
		double lastLat = boat.lat+0.05;
		double lastLon = boat.lon+0.05;
		while (true){
			// Work is done only when a request is pending and the boat has moved; if the boat is
			// stationary, the request stays pending.
			if ((st.PolyManager) & ((boat.lat != lastLat) | (boat.lon != lastLon))){
				if (boat.lon<0 & window.dateLine){boat.lon+=360;};
				// If we've gone outside the box, get a new set of polygons
				if (!st.mapLimits.contains(boat.lat,boat.lon)){
					System.out.println("************* Getting new polygons **************");
					pu = new PolyUtils(init, st, raceInfo,precision,window);
					pu.mp = pu.getPolygons(boat.lat, boat.lon, window);
				}
				// Ask PolyUtils for polygons which intersect
				double minLat = boat.p1.getLatitude();
				double minLon = boat.p1.getLongitude();
				if (minLon<0 & window.dateLine){minLon+=360;}
				
				double maxLat = boat.p3.getLatitude();
				double maxLon = boat.p3.getLongitude();
				if (maxLon<0 & window.dateLine){maxLon+=360;}
				
				polyIDs = pu.grid.getPolyListRange(minLat,minLon,maxLat,maxLon);
				int minPolygonID=0;
				int minPolygonSegment = 0;
				double minDist = Double.MAX_VALUE;
				st.inPolygonZone = false;
				boolean havePoint = false;
				// find the intersection point closest to the boat
				// Project a point 5000 m ahead of the boat along its last course
				double dist = 5000;
				GlobalCoordinates p1 = new GlobalCoordinates(boat.lat,boat.lon);
				GlobalCoordinates p2 = distance.geoFromDist(boat.lat,boat.lon, Math.toDegrees(st.last_cog), dist, Ellipsoid.Sphere);
				st.pInt = new GlobalCoordinates(p2.getLatitude() ,p2.getLongitude() );
				st.p1 =  new GlobalCoordinates(p1.getLatitude() ,p1.getLongitude() );
				st.p2 =  new GlobalCoordinates(p2.getLatitude() ,p2.getLongitude() );
				// Iterate over all polygon intersections getting the closest one
				for (Iterator<Integer> entries = polyIDs.iterator(); entries.hasNext();) {
					int id = entries.next();
					MapPolygon m = pu.mp.get(id);
					ArrayList<GlobalCoordinates> intP = m.map.lineIntersects(p1,p2);
					for (int j=0;j<intP.size();j++){
						GlobalCoordinates interP = intP.get(j);
						// use the projection to find the closest intersection 
						double intDist = distance.distFromGeo( p1, interP, Ellipsoid.Sphere);
						st.inPolygonZone = true;
						// The first intersection is taken unconditionally, and later ones replace
						// it only when strictly closer, so the earliest of equal distances wins.
						if (havePoint){
							if (intDist<minDist){
								st.nearestPoly = m.clone();
								// line is defined by p1 to p2
								minPolygonID = interP.getPolygonID();
								int k  = interP.getSegmentID();
								int kplus=0;
								// The segment after the last vertex wraps back to vertex 0: with
								// npoints 5 and k 4, kplus is 0.
								if (k+1==m.map.npoints){
									kplus=0;
								} else {
									kplus = k +1;
								}
								
								st.p1 =  new GlobalCoordinates(m.map.x[k] ,m.map.y[k] );
								st.p2 =  new GlobalCoordinates(m.map.x[kplus] ,m.map.y[kplus] );
								st.pInt = new GlobalCoordinates(interP.getLatitude(),interP.getLongitude());
								minPolygonSegment = k;
								minDist = intDist;
							}
						} else {
							havePoint = true;
							st.nearestPoly = m.clone();
							// line is defined by p1 to p2
							minPolygonID = interP.getPolygonID();
							int k  = interP.getSegmentID();
							int kplus=0;
							if (k+1==m.map.npoints){
								kplus=0;
							} else {
								kplus = k +1;
							}
							st.p1 =  new GlobalCoordinates(m.map.x[k] ,m.map.y[k] );
							st.p2 =  new GlobalCoordinates(m.map.x[kplus] ,m.map.y[kplus] );
							st.pInt = new GlobalCoordinates(interP.getLatitude(),interP.getLongitude());
							minPolygonSegment = k;
							minDist = intDist;
						}
					}
				}
				// Clearing the flag means the next search runs only after another request sets it
				// again.
				st.PolyManager = false;
			}		
			// An interrupt during the pause ends the thread.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {

				return;
			};
			// The position just handled is remembered before boat is refreshed from st.boat for
			// the next comparison.
			lastLon  = boat.lon;
			lastLat = boat.lat;
			boat = boat.clone(st.boat);
		}
	}
}
