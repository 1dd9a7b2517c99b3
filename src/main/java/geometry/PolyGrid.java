/*
 * Indexes polygon edges by grid cell. add marks every cell in each edge's bounding box with the
 * polygon id, and getPolyListRange unions the ids over the cells a query box covers. Cells are
 * counted from minLat and minLon in steps of precision, so adding and querying share one origin.
 */
package geometry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

// Cells precision degrees square holding the ids of the polygons whose edges cross them
public class PolyGrid {
	double minLat, minLon, precision;
	/**
	 * List keys compare by content, so List.of(i, j) finds the same cell again.
	 */
	HashMap<List<Integer>, HashSet<Integer>> cells = new HashMap<List<Integer>, HashSet<Integer>>();

	public PolyGrid(double minLat, double minLon, double precision) {
		this.minLat = minLat;
		this.minLon = minLon;
		this.precision = precision;
	}

	int cell(double v, double min) {
		// floor sends values below min to negative cells: with precision 0.1, -0.05 gives -1, not
		// 0.
		return (int) Math.floor((v - min) / precision);
	}

	public void add(Polygon2D p) {
		for (int k = 0; k < p.npoints; k++) {
			// The modulo closes the polygon from the last vertex back to the first.
			int k1 = (k + 1) % p.npoints;
			// The edge's bounding box is marked, so a diagonal edge also lists cells it never
			// touches.
			for (int i = cell(Math.min(p.x[k], p.x[k1]), minLat); i <= cell(Math.max(p.x[k], p.x[k1]), minLat); i++) {
				for (int j = cell(Math.min(p.y[k], p.y[k1]), minLon); j <= cell(Math.max(p.y[k], p.y[k1]), minLon); j++) {
					cells.computeIfAbsent(List.of(i, j), c -> new HashSet<Integer>()).add(p.id);
				}
			}
		}
	}

	public HashSet<Integer> getPolyListRange(double minLat, double minLon, double maxLat, double maxLon) {
		HashSet<Integer> ids = new HashSet<Integer>();
		for (int i = cell(minLat, this.minLat); i <= cell(maxLat, this.minLat); i++) {
			for (int j = cell(minLon, this.minLon); j <= cell(maxLon, this.minLon); j++) {
				// Unmarked cells contribute nothing.
				ids.addAll(cells.getOrDefault(List.of(i, j), new HashSet<Integer>()));
			}
		}
		return ids;
	}
}
