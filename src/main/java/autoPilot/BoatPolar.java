/*
 * Reads a whitespace-separated polar table whose first row holds wind speeds and whose later rows
 * each start with a wind angle. getBoatSpeed folds the angle and interpolates bilinearly over that
 * grid.
 */
package autoPilot;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class BoatPolar {
	double[] twa, tws;
	double[][] speed;

	public BoatPolar(String file) throws IOException {
		// A token starting with TWA, the header's corner cell, reads as 0, so the header row
		// parses like the rows below it.
		double[][] t = Files.readAllLines(Paths.get(file)).stream().map(l -> Arrays.stream(l.trim().split("\\s+"))
				.mapToDouble(f -> f.startsWith("TWA") ? 0 : Double.parseDouble(f)).toArray()).toArray(double[][]::new);
		tws = Arrays.copyOfRange(t[0], 1, t[0].length);
		twa = new double[t.length - 1];
		speed = new double[twa.length][];
		for (int r = 1; r < t.length; r++) {
			twa[r - 1] = t[r][0];
			speed[r - 1] = Arrays.copyOfRange(t[r], 1, t[r].length);
		}
	}

	// knots; the angle is folded to 0..180
	public double getBoatSpeed(double angle, double windSpeed) {
		// For example, 292.5 becomes |112.5 - 180| = 67.5, so port and starboard angles share one
		// row.
		angle = Math.abs(((angle % 360) + 540) % 360 - 180);
		double fa = utils.index(twa, angle), fs = utils.index(tws, windSpeed);
		return utils.bilinear(speed, fa, fs);
	}
}
