/*
 * Checks interpolation, angle folding and wind clamping against stubs/boat.pol, and
 * millisectoDays' fixed width.
 */
package autoPilot;

import static org.junit.Assert.*;

import org.junit.Test;

public class BoatPolarTest {

	@Test
	public void interpolatesFoldsAndClamps() throws Exception {
		BoatPolar bp = new BoatPolar("stubs/boat.pol");
		assertEquals(6.5, bp.getBoatSpeed(90, 9), 1e-9);
		assertEquals(6.0, bp.getBoatSpeed(67.5, 9), 1e-9);
		// 292.5 folds to 67.5, so it must match the line above.
		assertEquals(6.0, bp.getBoatSpeed(292.5, 9), 1e-9);
		// This checks clamping at the top of the wind axis.
		assertEquals(8.5, bp.getBoatSpeed(90, 30), 1e-9);
	}

	@Test
	public void millisectoDaysGivesFifteenCharacters() {
		// 26 h 3 min 4 s gives 1 day 02:03:04.
		assertEquals("   1d 02:03:04 ", utils.millisectoDays(((26 * 60 + 3) * 60 + 4) * 1000L));
	}
}
