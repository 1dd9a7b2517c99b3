/*
 * Works out the quickest way to finish when the course's last three waypoints are a middle mark
 * and two ends of a line. It builds a direct route from the boat to each of them with
 * makeVMGWaypoints.genDirectWPList and compares the arrival times of the last waypoints. It flags
 * the winning route and writes a duration and bearing table to the GUI.
 */
package courseTime;

import autoPilot.Gui;
import autoPilot.utils;
import autoPilot.waypoints;

import grib.GribFactory;

import java.util.ArrayList;

public class whichEnd {
	@SuppressWarnings("unused")
	public static ArrayList<waypoints> Finish(makeVMGWaypoints mvG,waypoints wpfrom,Gui window) throws GribFactory.GribDateException,utils.InterpolationException{
		// The course list must hold at least three waypoints, taken here as M, A and B; with
		// fewer, get throws IndexOutOfBoundsException.
		int wpCnt = mvG.st.courseWPlist.size(); 
		waypoints finishM = mvG.st.courseWPlist.get(wpCnt-3);
		waypoints finishA = mvG.st.courseWPlist.get(wpCnt-2);
		waypoints finishB = mvG.st.courseWPlist.get(wpCnt-1);
		// The boat's waypoint is relabelled in place, so the caller's object changes too.
		wpfrom.name = "Boat";
		wpfrom.wpType = 3;
		ArrayList<waypoints> finA = new ArrayList<waypoints>();
		finA.add(wpfrom);
		ArrayList<waypoints> finB = new ArrayList<waypoints>();
		ArrayList<waypoints> finM = new ArrayList<waypoints>();
		ArrayList<waypoints> finF = new ArrayList<waypoints>();
		finA = mvG.genDirectWPList(wpfrom,finishA, finA,false,true,true);
		finB=  mvG.genDirectWPList(wpfrom,finishB, finB,false,true,true);
		finM=  mvG.genDirectWPList(wpfrom,finishM, finM,false,true,true);
		waypoints finalA = finA.get(finA.size()-1);
		waypoints finalB = finB.get(finB.size()-1);
		waypoints finalM = finM.get(finM.size()-1);
		
		String whichEnd  = "Finish A";
		long minTime = finalA.arrivalTime;
		// The comparisons are strict, so on equal arrival times A beats B and both beat M.
		if (finalB.arrivalTime < minTime){
			whichEnd = "Finish B";
			minTime = finalB.arrivalTime;
		}
		if (finalM.arrivalTime < minTime){
			whichEnd = "Finish M";
			minTime = finalM.arrivalTime;
		}

		// Mark the waypoints of the quickest finish route
		switch (whichEnd){
		case "Finish A":
			// Index 0 is skipped, so the first entry keeps its type; the other two routes are left
			// untouched.
			for (int i = 1; i<finA.size();i++){
				waypoints wp = finA.get(i);
				wp.wpType = 2;
				finA.set(i, wp);
			}
			break;
			
		case "Finish B":
			for (int i = 1; i<finB.size();i++){
				waypoints wp = finB.get(i);
				wp.wpType = 2;
				finB.set(i, wp);
			};
			break;
			
		case "Finish M":
			for (int i = 1; i<finM.size();i++){
				waypoints wp = finM.get(i);
				wp.wpType = 2;
				finM.set(i, wp);

			}
			break;
		}

		String finalMName =finishM.name;
		// Names over 12 characters are cut to their first 11 and padded to 12 to keep the column
		// aligned.
		if (finalMName.length()>12){
			finalMName = finalMName.substring(0, 11);
		}
		window.addOutputLine("| Waypoint   |    DURATION   |   BEARING  |");
		window.addOutputLine("|============|===============|============|");
		// Durations are measured from the boat's own arrivalTime, and bearings are converted from
		// radians.
		window.addOutputLine("|  Finish A  |" + utils.millisectoDays(finalA.arrivalTime-wpfrom.arrivalTime) + 
				"|" +String.format("%12.4f",Math.toDegrees(finalA.bearing)) + "|");
		window.addOutputLine("|" + utils.padRight(finalMName, 12) + "|" + utils.millisectoDays(finalM.arrivalTime-wpfrom.arrivalTime) + 
				"|" +String.format("%12.4f",Math.toDegrees(finalM.bearing)) + "|");
		window.addOutputLine("|  Finish B  |" + utils.millisectoDays(finalB.arrivalTime-wpfrom.arrivalTime) + 
				"|" +String.format("%12.4f",Math.toDegrees(finalB.bearing)) + "|");
		window.addOutputLine("|============|===============|============|");

		// The three routes are joined in A, M, B order whichever one was fastest.
		finF.addAll(finA);
		finF.addAll(finM);
		finF.addAll(finB);
		
		return finF;
	}
}
