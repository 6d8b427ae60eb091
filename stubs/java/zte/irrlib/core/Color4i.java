// Stands in for zte.irrlib's RGBA colour (0..255 per channel).
package zte.irrlib.core;

public class Color4i {
	public final int r, g, b, a;

	public Color4i(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
