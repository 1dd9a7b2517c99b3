/*
 * Checks that whichEnd.Finish marks the quickest finish with wpType 2 and prints rows for Finish
 * A, M and B. Also checks that VMG routing reaches an upwind mark over an hour sooner than
 * steering straight at it.
 */
package courseTime;

import static org.junit.Assert.*;

import autoPilot.Sample;
import autoPilot.waypoints;

import java.util.ArrayList;

import org.junit.Test;

public class whichEndTest {

	@Test
	public void marksTheQuickestEnd() throws Exception {
		Sample s = new Sample();
		makeVMGWaypoints mvG = new makeVMGWaypoints(s.init, s.wpList, s.raceInfo, s.gf, s.BP, s.st, s.window);
		ArrayList<waypoints> route = whichEnd.Finish(mvG, mvG.startWaypoint(), s.window);
		waypoints marked = route.stream().filter(wp -> wp.name.startsWith("Finish") && wp.wpType == 2).findFirst().get();
		// No finish point may be reached earlier than the marked one.
		assertTrue(route.stream().noneMatch(wp -> wp.name.startsWith("Finish") && wp.arrivalTime < marked.arrivalTime));
		String out = s.window.output.getText();
		// The row formats differ: A and B are centred, while M is left-aligned.
		assertTrue(out, out.contains("|  Finish A  |   0d ") && out.contains("|Finish M    |   0d ") && out.contains("|  Finish B  |   0d "));
	}

	@Test
	public void vmgBeatsTheDirectHeadingUpwind() throws Exception {
		Sample s = new Sample();
		makeVMGWaypoints mvG = new makeVMGWaypoints(s.init, s.wpList, s.raceInfo, s.gf, s.BP, s.st, s.window);
		waypoints from = mvG.startWaypoint();
		double[] wind = s.gf.getWind(from.lat, from.lon, from.arrivalTime);
		// Moving toward wind[0] places the mark upwind. 0.08° of longitude at about 52° latitude
		// roughly matches 0.05° of latitude, since cos 52° ≈ 0.62.
		waypoints to = new waypoints("Up", from.lat + 0.05 * Math.cos(Math.toRadians(wind[0])), from.lon + 0.08 * Math.sin(Math.toRadians(wind[0])));
		ArrayList<waypoints> vmg = mvG.genDirectWPList(from, to, new ArrayList<waypoints>(), true, true, true);
		ArrayList<waypoints> direct = mvG.genDirectWPList(from, to, new ArrayList<waypoints>(), false, true, true);
		assertEquals("Up", vmg.get(vmg.size() - 1).name);
		// 3600000 ms is one hour.
		assertTrue(vmg.get(vmg.size() - 1).arrivalTime < direct.get(direct.size() - 1).arrivalTime - 3600000);
	}
}
