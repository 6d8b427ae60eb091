// Stands in for zte.irrlib's axis-aligned bounding box: the smallest and largest corner.
package zte.irrlib.core;

public class BoundingBox {
	public final Vector3d MinEdge;
	public final Vector3d MaxEdge;

	public BoundingBox(Vector3d minEdge, Vector3d maxEdge) {
		MinEdge = new Vector3d(minEdge);
		MaxEdge = new Vector3d(maxEdge);
	}

	/** Grows the box so that it holds the point. */
	public void addInternalPoint(double x, double y, double z) {
		MinEdge.X = Math.min(MinEdge.X, x);
		MinEdge.Y = Math.min(MinEdge.Y, y);
		MinEdge.Z = Math.min(MinEdge.Z, z);
		MaxEdge.X = Math.max(MaxEdge.X, x);
		MaxEdge.Y = Math.max(MaxEdge.Y, y);
		MaxEdge.Z = Math.max(MaxEdge.Z, z);
	}

	public boolean intersects(BoundingBox o) {
		return MinEdge.X <= o.MaxEdge.X && MaxEdge.X >= o.MinEdge.X
				&& MinEdge.Y <= o.MaxEdge.Y && MaxEdge.Y >= o.MinEdge.Y
				&& MinEdge.Z <= o.MaxEdge.Z && MaxEdge.Z >= o.MinEdge.Z;
	}

	/** The eight corners. */
	public Vector3d[] getCorners() {
		Vector3d[] corners = new Vector3d[8];
		for (int i = 0; i < 8; i++) {
			corners[i] = new Vector3d((i & 1) == 0 ? MinEdge.X : MaxEdge.X,
					(i & 2) == 0 ? MinEdge.Y : MaxEdge.Y,
					(i & 4) == 0 ? MinEdge.Z : MaxEdge.Z);
		}
		return corners;
	}
}
