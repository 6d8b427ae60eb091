// Stands in for zte.irrlib's 3D vector: three public double coordinates.
package zte.irrlib.core;

public class Vector3d {
	public double X, Y, Z;

	public Vector3d() {
	}

	public Vector3d(double x, double y, double z) {
		X = x;
		Y = y;
		Z = z;
	}

	public Vector3d(Vector3d other) {
		this(other.X, other.Y, other.Z);
	}
}
