/*
 * Runs PolygonManager on its own thread against a Sample and checks which polygon edge the course
 * probe crosses first, and that heading south finds none. It also checks PolyGrid lookups and
 * Polygon2D crossings directly.
 */
package geometry;

import static org.junit.Assert.*;

import autoPilot.Sample;
import autoPilot.serverTime;

import org.gavaghan.geodesy.GlobalCoordinates;
import org.junit.Test;

public class PolygonManagerTest {

	static serverTime pass(Sample s) throws Exception {
		Thread t = new Thread(new PolygonManager(s.st, s.init, s.raceInfo, 0.1, s.window));
		t.start();
		// Polls every 100 ms for up to 10 s until the pass clears PolyManager.
		for (int i = 0; i < 100 && s.st.PolyManager; i++) {
			Thread.sleep(100);
		}
		t.interrupt();
		// This fails if the pass did not finish within 10 s.
		assertFalse(s.st.PolyManager);
		return s.st;
	}

	@Test
	public void findsTheEdgeCrossedFirst() throws Exception {
		serverTime st = pass(new Sample());
		assertEquals(1, st.nearestPoly.map.id);
		// the south edge, from the last vertex back to the first
		assertEquals(3.32, st.p1.getLongitude(), 1e-9);
		assertEquals(3.37, st.p2.getLongitude(), 1e-9);
		assertEquals(52.315, st.pInt.getLatitude(), 1e-9);
	}

	@Test
	public void awayFromPolygonsTheProbeEndStands() throws Exception {
		Sample s = new Sample();
		s.st.last_cog = Math.toRadians(180);
		serverTime st = pass(s);
		assertNull(st.nearestPoly);
		// With no crossing, pInt is the probe end 5000 m south, about 0.045° of latitude.
		assertEquals(52.3 - 0.045, st.pInt.getLatitude(), 1e-3);
	}

	@Test
	public void gridRangeAndEdgeCrossings() {
		Polygon2D p = new Polygon2D(7, new double[] {1, 1, 2, 2}, new double[] {0, 1, 1, 0});
		// The origin is (0,0) with 0.1° cells; the square spans latitude 1..2 and longitude 0..1.
		PolyGrid grid = new PolyGrid(0, 0, 0.1);
		grid.add(p);
		// Cells 19..20 by 4..5 include cell 20 by 5, crossed by the edge at latitude 2.
		assertEquals(7, (int) grid.getPolyListRange(1.95, 0.45, 2.05, 0.55).iterator().next());
		// Cells 14..16 by 4..6 lie inside the square, away from every edge.
		assertTrue(grid.getPolyListRange(1.4, 0.4, 1.6, 0.6).isEmpty());
		// crosses edge 0 (vertex 0 to 1) and edge 3 (vertex 3 back to 0)
		var hits = p.lineIntersects(new GlobalCoordinates(0.5, 0.5), new GlobalCoordinates(1.5, -0.5));
		assertEquals(7, hits.get(0).getPolygonID());
		assertEquals(0, hits.get(0).getSegmentID());
		assertEquals(3, hits.get(1).getSegmentID());
		assertEquals(1.0, hits.get(1).getLatitude(), 1e-9);
		// Latitude never reaches 1, so nothing crosses.
		assertTrue(p.lineIntersects(new GlobalCoordinates(0, 0), new GlobalCoordinates(0.5, 3)).isEmpty());
	}
}
