package geometry;

import java.util.ArrayList;

import org.gavaghan.geodesy.GlobalCoordinates;

// x holds the latitudes, y the longitudes
public class Polygon2D {
	public int id;
	public int npoints;
	public double[] x, y;

	public Polygon2D(int id, double[] x, double[] y) {
		this.id = id;
		this.npoints = x.length;
		this.x = x;
		this.y = y;
	}

	// where p1-p2 crosses edge k (vertex k to k+1, the last wrapping to 0), with id and k
	public ArrayList<GlobalCoordinates> lineIntersects(GlobalCoordinates p1, GlobalCoordinates p2) {
		ArrayList<GlobalCoordinates> list = new ArrayList<GlobalCoordinates>();
		double ax = p1.getLatitude(), ay = p1.getLongitude();
		double rx = p2.getLatitude() - ax, ry = p2.getLongitude() - ay;
		for (int k = 0; k < npoints; k++) {
			int k1 = (k + 1) % npoints;
			double sx = x[k1] - x[k], sy = y[k1] - y[k];
			double d = rx * sy - ry * sx;
			if (d == 0) {
				continue;
			}
			double t = ((x[k] - ax) * sy - (y[k] - ay) * sx) / d;
			double u = ((x[k] - ax) * ry - (y[k] - ay) * rx) / d;
			if (t >= 0 && t <= 1 && u >= 0 && u <= 1) {
				list.add(new GlobalCoordinates(ax + t * rx, ay + t * ry, id, k));
			}
		}
		return list;
	}
}
