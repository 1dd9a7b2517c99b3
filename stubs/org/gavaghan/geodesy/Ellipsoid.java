// Stand-in for the geodesy library's Ellipsoid: the sphere
package org.gavaghan.geodesy;

public class Ellipsoid {
	public static final Ellipsoid Sphere = new Ellipsoid(6371000);
	private final double radius;

	private Ellipsoid(double radius) {
		this.radius = radius;
	}

	public double getSemiMajorAxis() {
		return radius;
	}
}
