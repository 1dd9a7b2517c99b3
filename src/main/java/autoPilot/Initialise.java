/*
 * Fills each public field from the properties key of the same name by reflection and writes them
 * all back the same way.
 */
package autoPilot;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Properties;

// The settings: the public fields
public class Initialise {
	/**
	 * This is not final, so the tests can point it at a copy of the settings file.
	 */
	static String file = "autopilot.properties";
	Properties p = new Properties();
	// startTime "yyyy/MM/dd HH:mm:ss", DCstartPos "lat,lon"
	public String startTime, DCstartPos, bestTRStartTime, bestTRElapsedTime, raceFile, gribFile, polarFile, waypointFile;
	public boolean useGuiData, useRaceStart, dateLine;
	// minutes
	public int TRIncrement, numTRIncrements;

	public Initialise() {
		try (FileInputStream in = new FileInputStream(file)) {
			p.load(in);
			for (Field f : getClass().getFields()) {
				// A missing key keeps the field's current value, but a String that is still null
				// becomes the text "null".
				String v = p.getProperty(f.getName(), "" + f.get(this));
				// Only int and boolean are converted; every other field is set as a String.
				f.set(this, f.getType() == int.class ? Integer.valueOf(v) : f.getType() == boolean.class ? Boolean.valueOf(v) : v);
			}
		} catch (Exception e) {
			// A missing file or a bad number only prints, and the fields after the failing one
			// keep their defaults.
			System.out.println("Settings " + file + ": " + e);
		}
	}

	public void writeValues() {
		try (FileOutputStream out = new FileOutputStream(file)) {
			for (Field f : getClass().getFields()) {
				// Keys loaded earlier stay in p, so properties that match no field survive the
				// rewrite.
				p.setProperty(f.getName(), "" + f.get(this));
			}
			p.store(out, "autoPilot settings");
		} catch (Exception e) {
			System.out.println("Could not write " + file + ": " + e);
		}
	}
}
