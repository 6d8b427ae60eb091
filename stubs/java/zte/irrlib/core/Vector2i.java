// Stands in for zte.irrlib's 2D integer vector (the engine's render size).
package zte.irrlib.core;

public class Vector2i {
	public int X, Y;

	public Vector2i(int x, int y) {
		X = x;
		Y = y;
	}
}
