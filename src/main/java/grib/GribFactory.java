/*
 * Reads the u and v wind components above ground from a GRIB file into memory once through
 * NetCDF-Java. getWind then gives wind direction and speed for a place and time, interpolating
 * bilinearly in space and linearly in time. The file is closed after loading.
 */
package grib;

import autoPilot.utils;

import java.io.IOException;

import ucar.ma2.DataType;
import ucar.ma2.MAMath;
import ucar.nc2.dataset.CoordinateAxis1D;
import ucar.nc2.dt.GridCoordSystem;
import ucar.nc2.dt.GridDatatype;
import ucar.nc2.dt.grid.GridDataset;

public class GribFactory {
	public long lastDate;
	double[] times;
	double[] lats, lons;
	double[][][] u, v;

	public static class GribDateException extends Exception {
		public GribDateException(String s) {
			super(s);
		}
	}

	public GribFactory(String file) throws IOException {
		GridDataset gds = GridDataset.open(file);
		GridDatatype gu = gds.findGridDatatype("u-component_of_wind_height_above_ground");
		GridDatatype gv = gds.findGridDatatype("v-component_of_wind_height_above_ground");
		GridCoordSystem cs = gu.getCoordinateSystem();
		// index assumes both axes are evenly spaced.
		lats = ((CoordinateAxis1D) cs.getYHorizAxis()).getCoordValues();
		lons = ((CoordinateAxis1D) cs.getXHorizAxis()).getCoordValues();
		int n = (int) cs.getTimeAxis1D().getSize();
		times = new double[n];
		u = new double[n][][];
		v = new double[n][][];
		for (int t = 0; t < n; t++) {
			times[t] = cs.getTimeAxis1D().getCalendarDate(t).getMillis();
			// The arguments are time t, vertical level 0, and all rows and columns (-1), giving a
			// [lat][lon] array that matches bilinear's row and column order.
			u[t] = (double[][]) MAMath.convert(gu.readDataSlice(t, 0, -1, -1), DataType.DOUBLE).copyToNDJavaArray();
			v[t] = (double[][]) MAMath.convert(gv.readDataSlice(t, 0, -1, -1), DataType.DOUBLE).copyToNDJavaArray();
		}
		gds.close();
		// Needs at least one time step.
		lastDate = (long) times[n - 1];
	}

	static double index(double[] axis, double x) throws utils.InterpolationException {
		// For an axis {50, 50.5, 51} and x = 50.75, f is 1.5. A descending axis works too, since
		// the step is then negative.
		double f = (x - axis[0]) / (axis[1] - axis[0]);
		// f equal to the last index is allowed; bilinear then weights the last row fully.
		if (f < 0 || f > axis.length - 1) {
			throw new utils.InterpolationException("Position outside the GRIB grid");
		}
		return f;
	}

	// {direction it comes from in degrees, speed in knots}
	public double[] getWind(double lat, double lon, long time) throws GribDateException, utils.InterpolationException {
		// The time check runs before the spatial lookup.
		if (time < times[0] || time > lastDate) {
			throw new GribDateException("Time outside the GRIB file");
		}
		double fy = index(lats, lat);
		// Longitude wraps into [lons[0], lons[0]+360): on a grid starting at 0, -1 becomes 359.
		double fx = index(lons, lons[0] + ((lon - lons[0]) % 360 + 360) % 360);
		// Time uses utils.index, so uneven time steps are allowed.
		double ft = utils.index(times, time);
		// Capped so that t+1 exists; at the last time step w is 1. This needs two time steps.
		int t = (int) Math.min(ft, times.length - 2);
		double w = ft - t;
		double uu = utils.bilinear(u[t], fy, fx) * (1 - w) + utils.bilinear(u[t + 1], fy, fx) * w;
		double vv = utils.bilinear(v[t], fy, fx) * (1 - w) + utils.bilinear(v[t + 1], fy, fx) * w;
		// atan2(-u, -v) gives the direction the wind comes from: u = 0 and v = -5 gives 0, a north
		// wind. Speed goes from m/s to knots via ×3600/1852.
		return new double[] {(Math.toDegrees(Math.atan2(-uu, -vv)) + 360) % 360, Math.hypot(uu, vv) * 3600 / 1852};
	}
}
