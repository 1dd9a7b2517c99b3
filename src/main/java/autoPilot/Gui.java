/*
 * Builds the Swing window that edits the timed-race settings and starts the two calculations. main
 * reads the settings, race XML, GRIB wind, polar and waypoints, shows the window and starts a
 * daemon polygon thread. The Timed race button hands these objects to TimedRaceCheck. Which end
 * first copies the Start time field into the shared Initialise. Results come back through
 * addOutputLine and addTRLine, which write to two monospaced text areas.
 */
package autoPilot;

import courseTime.TimedRaceCheck;
import courseTime.makeVMGWaypoints;
import courseTime.whichEnd;

import geometry.PolygonManager;

import grib.GribFactory;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.w3c.dom.Document;

public class Gui extends JFrame {
	/**
	 * These fields are public: the tests set numTRIncrements and startTime1 and read
	 * bestTRElapsedTime.
	 */
	public JTextField startTime, startTime1, TRIncrement, numTRIncrements, bestTRStartTime, bestTRElapsedTime;
	public JCheckBox useVMG = new JCheckBox("Use VMG");
	public JTextArea output = new JTextArea(20, 45), trOutput = new JTextArea(20, 66);
	public boolean dateLine;
	public int TRrowCount;
	/**
	 * The grid has two columns and any number of rows, so each label added by field() sits beside
	 * its text box.
	 */
	JPanel fields = new JPanel(new GridLayout(0, 2));

	public Gui(Initialise init, Document raceInfo, serverTime st, GribFactory gf, BoatPolar BP, ArrayList<waypoints> wpList) {
		super("autoPilot");
		dateLine = init.dateLine;
		startTime = field("Start time", init.startTime);
		// Both start-time boxes begin with the same saved start time.
		startTime1 = field("Timed race start", init.startTime);
		TRIncrement = field("Increment (min)", "" + init.TRIncrement);
		numTRIncrements = field("Number of runs", "" + init.numTRIncrements);
		bestTRStartTime = field("Best start", init.bestTRStartTime);
		bestTRElapsedTime = field("Best elapsed", init.bestTRElapsedTime);
		JButton timedRace = new JButton("Timed race"), whichEndButton = new JButton("Which end");
		// Each click builds a new TimedRaceCheck and reads the VMG box at that moment.
		timedRace.addActionListener(e -> new TimedRaceCheck(init, raceInfo, gf, BP, st, wpList, this).runTimedRace(useVMG.isSelected()));
		whichEndButton.addActionListener(e -> {
			// This must happen before makeVMGWaypoints is built, because startWaypoint parses
			// init.startTime when useGuiData is set.
			init.startTime = startTime.getText();
			makeVMGWaypoints mvG = new makeVMGWaypoints(init, wpList, raceInfo, gf, BP, st, this);
			try {
				whichEnd.Finish(mvG, mvG.startWaypoint(), this);
			} catch (Exception ex) {
				// Failures, such as wind outside the GRIB file, are shown as text rather than
				// thrown; an exception without a message appends "null".
				addOutputLine(ex.getMessage());
			}
		});
		fields.add(useVMG);
		// An empty cell fills out the checkbox's row so that both buttons share the next row.
		fields.add(new JLabel());
		fields.add(timedRace);
		fields.add(whichEndButton);
		output.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		trOutput.setFont(output.getFont());
		add(fields, BorderLayout.NORTH);
		add(new JScrollPane(output), BorderLayout.WEST);
		add(new JScrollPane(trOutput), BorderLayout.EAST);
		// pack sizes the frame to its components, so it has to follow all the add calls.
		pack();
		// Closing the window ends the JVM.
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}

	JTextField field(String label, String value) {
		JTextField f = new JTextField(value);
		fields.add(new JLabel(label));
		fields.add(f);
		return f;
	}

	public void addOutputLine(String line) {
		output.append(line + "\n");
	}

	// a table starts anew when TRrowCount is 0
	public void addTRLine(String line, boolean newLine) {
		// TRrowCount counts appended pieces, not lines, because it also rises when newLine is
		// false.
		if (TRrowCount == 0) {
			trOutput.setText("");
		}
		TRrowCount++;
		trOutput.append(newLine ? line + "\n" : line);
	}

	public static void main(String[] args) throws Exception {
		Initialise init = new Initialise();
		// Initialise has to come first because it supplies every file name used below.
		Document raceInfo = utils.readXML(init.raceFile);
		serverTime st = new serverTime(raceInfo);
		Gui window = new Gui(init, raceInfo, st, new GribFactory(init.gribFile), new BoatPolar(init.polarFile), utils.readWaypoints(utils.readXML(init.waypointFile)));
		window.setVisible(true);
		// The 0.1 is the cell size in degrees for the polygon grid.
		Thread polygons = new Thread(new PolygonManager(st, init, raceInfo, 0.1, window));
		// As a daemon, the thread never keeps the JVM alive once the window has closed.
		polygons.setDaemon(true);
		polygons.start();
	}
}
