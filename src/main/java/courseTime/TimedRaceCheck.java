package courseTime;

import autoPilot.BoatPolar;
import autoPilot.Gui;
import autoPilot.Initialise;
import autoPilot.serverTime;
import autoPilot.utils;
import autoPilot.waypoints;

import grib.GribFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;

/**
 * Runs the route calculation repeatedly, each run starting TRIncrement minutes after the previous
 * one, and reports the quickest.
 */
public class TimedRaceCheck {
	Initialise init;
	serverTime st;
	GribFactory gf;
	Document raceInfo;
	BoatPolar BP;
	Gui window;
	ArrayList<waypoints> wplistIn ;
	makeVMGWaypoints MVg;
	SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	SimpleDateFormat dfwp = new SimpleDateFormat("MM/dd HH:mm:ss");
	SimpleDateFormat dfs = new SimpleDateFormat("HH:mm:ss");

	public ArrayList<waypoints> wpListIn =null;
	public ArrayList<waypoints>APWaypointList = null;
	
	public TimedRaceCheck(Initialise init, Document RaceInfo, GribFactory gf, BoatPolar bP, serverTime st,ArrayList<waypoints> wpListIn,Gui window) {
		this.init = init;
		this.BP = bP;
		this.window = window;
		this.gf = gf;
		this.wpListIn = wpListIn;
		this.st = st;
		this.raceInfo = RaceInfo;
	}
	
	/**
	 * Temporarily overrides init's startTime, DCstartPos, useGuiData and useRaceStart. init2 holds
	 * the values to restore once the runs finish.
	 */
	public Results runTimedRace(boolean useVMG){
		Initialise init2 = new Initialise();
		
		init.startTime = window.startTime1.getText();
		init2.startTime = init.startTime;
		init2.DCstartPos =init.DCstartPos;
		init2.useGuiData = init.useGuiData;
		// Store in local start date time variable and copy it to window
		window.startTime.setText(init.startTime);
		
		// init2 is used to restore the StartTime and DCstart variables
		// to its original state once we've finished running these 
		// timed runs.
		init.TRIncrement = Integer.parseInt(window.TRIncrement.getText());
		init.numTRIncrements = Integer.parseInt(window.numTRIncrements.getText());
		
		// Forces GUI data and switches off the race start, so every run begins at the first course
		// waypoint at init.startTime.
		init.useGuiData = true;
		init2.useRaceStart = init.useRaceStart;
		init.useRaceStart = false;
		waypoints startWP = st.courseWPlist.get(0);
		// Gives "lat,lon" with six decimals, e.g. "50.123456,-1.234567".
		init.DCstartPos = String.format("%.6f,",startWP.lat) + String.format("%.6f",startWP.lon);
		Results r = new Results();
		r.hasResult= true;
		Date currentDate = Calendar.getInstance().getTime();
		// Timed races start at time specified by start date
		Date now = new Date();
		try {
			now = df.parse(init.startTime);
		} catch (ParseException e) {
			JOptionPane.showMessageDialog(window,"Could not parse start date " + init.startTime,"Timed Race Error",JOptionPane.ERROR_MESSAGE) ;
			window.addTRLine("Could not parse start date " + init.startTime,true);
			init.useGuiData = init2.useGuiData;
			init.useRaceStart = init2.useRaceStart;
			init.DCstartPos = init2.DCstartPos;
			r.hasResult= false;
			return r;
		}
		long startTime = now.getTime();
		long currentTime = currentDate.getTime();
		
		if (startTime < currentTime){
			int i = JOptionPane.showConfirmDialog(window, "Start time " + init.startTime + " has passed. Use "+ df.format(currentDate) + " instead?","Timed Race",JOptionPane.YES_NO_OPTION) ;
			// NO cancels. Closing the dialog returns -1, which falls through and uses the current time.
			if (i==JOptionPane.NO_OPTION){
				init.useGuiData = init2.useGuiData;
				init.useRaceStart = init2.useRaceStart;
				init.DCstartPos = init2.DCstartPos;
				r.hasResult= false;
				return r;
			} else {
				
				// Runs start at the current time rather than the one that has passed, and it is
				// also the start time restored afterwards.
				init2.startTime = df.format(currentDate);
				init.startTime = init2.startTime;
				startTime = currentTime - currentTime % 1000;
				now.setTime(startTime);
			}
		}

		// Create a list of waypoints from the course waypoints
		// We can then re-use all of functionality
		MVg = new makeVMGWaypoints(init, wpListIn, raceInfo, gf, BP, st, window);
		
		
		ArrayList<Results> resList = new ArrayList<Results>();
		// Sort through timed race results and return the smallest (quickest)
		int i = 0;
		int minIndex=0;
		long minValue = 0;
		window.TRrowCount = 0;
		
		window.addTRLine("| RUN |     START DATE      |   END DATE     |    DURATION     |\n",false);
		window.addTRLine("|=====|=====================|================|=================|",true);
		// Perform timed runs
		try{
			for (i=0; i<init.numTRIncrements;i++){
					r = new Results();
					// Between runs this method changes only init.startTime, which is advanced at
					// the end of each iteration.
					r.wplist = MVg.makeRouteFromWaypoints(useVMG,true);
					r.hasResult= true;
					// r.wplist.get(r.wplist.size()-1) is the final waypoint in the list and
					// so can be used to get the finish date and time
					waypoints last = r.wplist.get(r.wplist.size()-1);
					r.startDate = now.getTime();
					r.endDate = last.arrivalTime;
					// Elapsed time is in milliseconds.
					r.ElapsedTime = r.endDate - r.startDate ;
					if (i==0){
						// initialise min run
						minIndex = 0;
						minValue = r.ElapsedTime;
					} else {	
						// A strict comparison means that on a tie the earlier run is kept.
						if (r.ElapsedTime < minValue){
							minIndex = i;
							minValue = r.ElapsedTime;
						}
					}
					
					r.ElapsedTimeS = utils.millisectoDays(r.ElapsedTime);
					now.setTime(r.startDate);
					r.startDateS = df.format(now);
					now.setTime(r.endDate);
					r.endDateS = dfwp.format(now);
					resList.add(r);
					// Next start is the original start plus (i+1) increments. For example,
					// TRIncrement 30 and i=1 give startTime + 3,600,000 ms.
					now.setTime(startTime + (i+1)*init.TRIncrement*60000);
					init.startTime = df.format(now);
					window.addTRLine("| " +  String.format("%03d", i) + " | " + r.startDateS + " | " + r.endDateS + " | " + r.ElapsedTimeS +" |",true);
			}
		} catch (GribFactory.GribDateException e) {
			window.addTRLine("Run " + i + " time exceeds last grib date of " + df.format(gf.lastDate) + ". Runs stopped." , true);
		} catch (utils.InterpolationException e){
			window.addTRLine("Run " + i + " interpolation error. Check waypoint file and start position applicable to this race" ,true);
		}
		// report the smallest route 
		if (resList.size()>0){
			// minIndex matches resList because a run is added only after it completes, in run
			// order.
			r = resList.get(minIndex);
			window.addTRLine("|                                                              |",true);
			window.addTRLine ("|************************ MINIMUM RUN *************************|",true);
			window.addTRLine("|     |                     |                |                 |",true);
			window.addTRLine ("| " + String.format("%3d", minIndex) + " | " + r.startDateS + " | " + r.endDateS + " | " + r.ElapsedTimeS +" |",true);
			window.addTRLine ("|     |                     |                |                 |",true);
			window.addTRLine ("|=====|=====================|================|=================|",true);
		} else {
			window.addTRLine ("No routes created",true);

		}
		// Save the start time and elapsed time for the minimum run
		if (resList.size()>0){
			init.bestTRStartTime = df.format(r.startDate);
			init.bestTRElapsedTime = r.ElapsedTimeS;
			
			window.bestTRStartTime.setText(init.bestTRStartTime);
			window.bestTRElapsedTime.setText(init.bestTRElapsedTime);
		}
		
		// restore StartTime and DCstart in window
		init.startTime = init2.startTime;
		
		window.startTime.setText(init.startTime);
		window.startTime1.setText(init.startTime);
		
		init.useGuiData =init2.useGuiData;
		init.useRaceStart = init2.useRaceStart;
		init.DCstartPos =init2.DCstartPos;
		// ... and update init
		init.writeValues();
		return r;
	}

}
