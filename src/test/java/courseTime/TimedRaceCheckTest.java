/*
 * Runs TimedRaceCheck on a fresh Sample. It checks the table written to trOutput, the best elapsed
 * time saved in the settings file and shown in the window, and that an unreadable start date
 * leaves the settings as they were.
 */
package courseTime;

import static org.junit.Assert.*;

import autoPilot.Initialise;
import autoPilot.Sample;

import org.junit.Test;

public class TimedRaceCheckTest {

	String run(Sample s, boolean useVMG) {
		Results r = new TimedRaceCheck(s.init, s.raceInfo, s.gf, s.BP, s.st, s.wpList, s.window).runTimedRace(useVMG);
		// The elapsed time must equal end minus start.
		assertEquals(r.endDate - r.startDate, r.ElapsedTime);
		// A new Initialise re-reads target/test.properties, so this checks that the run saved its
		// best time.
		assertEquals(r.ElapsedTimeS, new Initialise().bestTRElapsedTime);
		assertEquals(r.ElapsedTimeS, s.window.bestTRElapsedTime.getText());
		return s.window.trOutput.getText();
	}

	@Test
	public void threeRunsReportTheQuickest() throws Exception {
		String table = run(new Sample(), false);
		assertTrue(table, table.contains("| 002 | 2030/06/01 08:00:00 |"));
		assertTrue(table.contains("MINIMUM RUN"));
		// the runs meet different winds, so their durations differ
		assertEquals(3, table.lines().filter(l -> l.startsWith("| 00")).map(l -> l.substring(46)).distinct().count());
	}

	@Test
	public void runsPastTheGribStopAndStillReport() throws Exception {
		Sample s = new Sample();
		// Sixty runs starting 06:00 on 2 June are enough to reach past the GRIB file's last time.
		s.window.numTRIncrements.setText("60");
		s.window.startTime1.setText("2030/06/02 06:00:00");
		String table = run(s, true);
		assertTrue(table, table.contains("time exceeds last grib date of 2030/06/03 00:00:00. Runs stopped."));
		assertTrue(table.contains("MINIMUM RUN"));
	}

	@Test
	public void aStartThatIsNoDateLeavesTheSettings() throws Exception {
		Sample s = new Sample();
		s.init.useGuiData = false;
		s.window.startTime1.setText("x");
		// closes the error dialog
		new javax.swing.Timer(200, e -> {
			for (java.awt.Window w : s.window.getOwnedWindows()) {
				w.dispose();
			}
		}).start();
		assertFalse(new TimedRaceCheck(s.init, s.raceInfo, s.gf, s.BP, s.st, s.wpList, s.window).runTimedRace(false).hasResult);
		// The failed run must not have turned useGuiData on.
		assertFalse(s.init.useGuiData);
	}
}
