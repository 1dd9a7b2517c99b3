/*
 * Wraps a Polygon2D; clone shares the same Polygon2D rather than copying it.
 */
package geometry;

public class MapPolygon {
	public Polygon2D map;

	public MapPolygon(Polygon2D map) {
		this.map = map;
	}

	public MapPolygon clone() {
		return new MapPolygon(map);
	}
}
