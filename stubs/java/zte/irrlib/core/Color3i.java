// Stands in for zte.irrlib's RGB colour (0..255 per channel).
package zte.irrlib.core;

public class Color3i {
	public final int r, g, b;

	public Color3i(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}
}
