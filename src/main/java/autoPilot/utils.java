/*
 * Helpers for fixed-width text, interpolation along tables used by the polar and GRIB code, and
 * reading XML files, numeric attributes and waypoint lists.
 */
package autoPilot;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class utils {

	public static class InterpolationException extends Exception {
		public InterpolationException(String s) {
			super(s);
		}
	}

	// exactly 15 characters, e.g. "   1d 02:03:04 "
	public static String millisectoDays(long ms) {
		// Milliseconds below a whole second are dropped.
		long s = ms / 1000;
		// Days get three characters, so 1000 days or more widens the string past 15 characters.
		return String.format(" %3dd %02d:%02d:%02d ", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60);
	}

	public static String padRight(String s, int n) {
		// Longer strings are not cut.
		return String.format("%-" + n + "s", s);
	}

	// index + fraction on a table's axis, clamped to it
	public static double index(double[] a, double x) {
		int i = 0;
		// a needs at least two ascending entries; i stops at the last interval.
		while (i < a.length - 2 && x > a[i + 1]) {
			i++;
		}
		// For a = {0, 10, 20}: x = 15 gives 1.5, x = 25 clamps to 2.0, and x = -5 clamps to 0.
		return i + Math.max(0, Math.min(1, (x - a[i]) / (a[i + 1] - a[i])));
	}

	public static double bilinear(double[][] a, double fy, double fx) {
		// The integer part is capped so that j+1 and i+1 exist; at the last index the weight
		// becomes 1. fy indexes rows and fx indexes columns.
		int j = Math.min((int) fy, a.length - 2), i = Math.min((int) fx, a[0].length - 2);
		double dy = fy - j, dx = fx - i;
		return (a[j][i] * (1 - dx) + a[j][i + 1] * dx) * (1 - dy) + (a[j + 1][i] * (1 - dx) + a[j + 1][i + 1] * dx) * dy;
	}

	public static Document readXML(String file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file));
	}

	public static double attr(Element e, String name) {
		// A missing attribute is the empty string, which makes parseDouble throw.
		return Double.parseDouble(e.getAttribute(name));
	}

	public static ArrayList<waypoints> readWaypoints(Document doc) {
		ArrayList<waypoints> list = new ArrayList<waypoints>();
		NodeList nl = doc.getElementsByTagName("waypoint");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			// Each waypoint keeps its document order.
			list.add(new waypoints(e.getAttribute("name"), attr(e, "lat"), attr(e, "lon")));
		}
		return list;
	}
}
