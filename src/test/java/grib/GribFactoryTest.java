/*
 * Checks GribFactory against stubs/wind.grb2 at a point inside the grid halfway between two
 * six-hourly steps, and at a latitude outside the grid.
 */
package grib;

import static org.junit.Assert.*;

import autoPilot.utils;

import org.junit.Test;

public class GribFactoryTest {
	// 2030/06/01 00:00 UTC, the file's first time
	static final long T0 = 1906502400000L;

	@Test
	public void interpolatesInTimeAndSpaceAndRefusesOutside() throws Exception {
		GribFactory gf = new GribFactory("stubs/wind.grb2");
		// at hour 6k, u = 5 + 1.5 sin(k/2) + 0.4 (lat - 51), v = 2 + 2 cos(k/2) + 0.3 (lon - 2)
		double u = 5 + 1.5 * Math.sin(0.5) / 2 + 0.4 * 1.25, v = 2 + (2 + 2 * Math.cos(0.5)) / 2 + 0.3 * 1.25;
		double[] w = gf.getWind(52.25, 3.25, T0 + 3 * 3600000L);
		assertEquals(Math.hypot(u, v) * 3600 / 1852, w[1], 0.01);
		// Both u and v are positive here, so atan2 is negative and the expected value adds 360.
		assertEquals(Math.toDegrees(Math.atan2(-u, -v)) + 360, w[0], 0.1);
		// The time check passes at T0, so the latitude lookup is the one that throws.
		assertThrows(utils.InterpolationException.class, () -> gf.getWind(54.1, 3, T0));
	}
}
