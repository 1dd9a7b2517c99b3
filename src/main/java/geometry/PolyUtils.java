/*
 * Loads from the race XML the polygons whose vertex extent meets a square reaching BOX degrees
 * from a position. It registers them in a new PolyGrid with that square's corner as origin and
 * stores the square in serverTime.mapLimits. With the window's dateLine flag, negative longitudes
 * gain 360, so polygons across the 180° meridian stay continuous.
 */
package geometry;

import autoPilot.Gui;
import autoPilot.Initialise;
import autoPilot.serverTime;
import autoPilot.utils;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PolyUtils {
	// degrees
	static final double BOX = 1.0;
	serverTime st;
	Document raceInfo;
	double precision;
	public HashMap<Integer, MapPolygon> mp;
	public PolyGrid grid;

	public PolyUtils(Initialise init, serverTime st, Document raceInfo, double precision, Gui window) {
		this.st = st;
		this.raceInfo = raceInfo;
		this.precision = precision;
	}

	public HashMap<Integer, MapPolygon> getPolygons(double lat, double lon, Gui window) {
		// For example, -179.5 becomes 180.5.
		if (lon < 0 & window.dateLine) {lon += 360;}
		// x is latitude and y is longitude, matching Polygon2D.
		Rectangle2D box = new Rectangle2D.Double(lat - BOX, lon - BOX, 2 * BOX, 2 * BOX);
		// Each call replaces the grid, so polygons from an earlier call drop out of the index.
		grid = new PolyGrid(lat - BOX, lon - BOX, precision);
		HashMap<Integer, MapPolygon> polygons = new HashMap<Integer, MapPolygon>();
		NodeList nl = raceInfo.getElementsByTagName("polygon");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			NodeList v = e.getElementsByTagName("vertex");
			double[] x = new double[v.getLength()], y = new double[v.getLength()];
			Rectangle2D extent = new Rectangle2D.Double();
			for (int k = 0; k < x.length; k++) {
				x[k] = utils.attr((Element) v.item(k), "lat");
				y[k] = utils.attr((Element) v.item(k), "lon");
				if (y[k] < 0 & window.dateLine) {y[k] += 360;}
				// A new Rectangle2D.Double lies at (0,0); resetting it to the first vertex keeps
				// the origin out of the extent.
				if (k == 0) {extent.setRect(x[k], y[k], 0, 0);}
				extent.add(x[k], y[k]);
			}
			// This compares bounding boxes only. An extent with zero width or height counts as
			// empty and never intersects, so a polygon with one vertex, or with all vertices on
			// one latitude or longitude, is skipped.
			if (extent.intersects(box)) {
				// id must be an integer. A repeated id replaces the earlier map entry, while the
				// grid keeps both polygons' cells.
				Polygon2D p = new Polygon2D(Integer.parseInt(e.getAttribute("id")), x, y);
				polygons.put(p.id, new MapPolygon(p));
				grid.add(p);
			}
		}
		// When dateLine is set, the box uses the shifted longitudes.
		st.mapLimits = box;
		window.addOutputLine("Loaded " + polygons.size() + " polygons");
		return polygons;
	}
}
