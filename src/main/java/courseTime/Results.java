/*
 * Carries one timed-race outcome: the route, the start and end times, the elapsed time and their
 * text forms.
 */
package courseTime;

import autoPilot.waypoints;

import java.util.ArrayList;

public class Results {
	public boolean hasResult;
	public ArrayList<waypoints> wplist;
	public long startDate;
	public long endDate;
	public long ElapsedTime;
	public String ElapsedTimeS;
	public String startDateS;
	public String endDateS;
}
