/*
 * Builds the objects Gui.main builds, in the same order, for the tests. It first copies
 * autopilot.properties to target/test.properties and points Initialise.file at the copy, so the
 * settings a run writes stay off the real file. Each new Sample re-reads every input file.
 */
package autoPilot;

import grib.GribFactory;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.w3c.dom.Document;

// The program's state as Gui.main builds it, with settings under target/
public class Sample {
	public Initialise init;
	public Document raceInfo;
	public serverTime st;
	public GribFactory gf;
	public BoatPolar BP;
	public ArrayList<waypoints> wpList;
	public Gui window;

	public Sample() throws Exception {
		// The assignment inside Paths.get must happen before new Initialise(). REPLACE_EXISTING
		// gives each Sample a fresh copy.
		Files.copy(Paths.get("autopilot.properties"), Paths.get(Initialise.file = "target/test.properties"), StandardCopyOption.REPLACE_EXISTING);
		init = new Initialise();
		raceInfo = utils.readXML(init.raceFile);
		st = new serverTime(raceInfo);
		gf = new GribFactory(init.gribFile);
		BP = new BoatPolar(init.polarFile);
		wpList = utils.readWaypoints(utils.readXML(init.waypointFile));
		// The window is never shown, and no polygon thread is started.
		window = new Gui(init, raceInfo, st, gf, BP, wpList);
	}
}
