package autoPilot;

// arrivalTime in ms, bearing (the heading sailed to reach it) in radians
public class waypoints {
	public String name;
	public double lat;
	public double lon;
	public int wpType;
	public long arrivalTime;
	public double bearing;

	public waypoints(String name, double lat, double lon) {
		this.name = name;
		this.lat = lat;
		this.lon = lon;
	}
}
