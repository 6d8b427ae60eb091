// Stands in for zte.irrlib's first-person camera helper: walks a camera and its target over the
// floor plane (kept within +-xLimit, +-zLimit) and turns it about the vertical axis.
package zte.irrlib;

import zte.irrlib.core.Vector3d;
import zte.irrlib.scene.CameraSceneNode;

public class CameraFPSWrapper {
	private final CameraSceneNode camera;
	private final double xLimit, zLimit;
	private Vector3d position, target;

	public CameraFPSWrapper(CameraSceneNode camera, double xLimit, double zLimit) {
		this.camera = camera;
		this.xLimit = xLimit;
		this.zLimit = zLimit;
		syncSettings();
	}

	/** Takes up the camera's current position and target after it was set directly. */
	public void syncSettings() {
		position = camera.getPosition();
		target = camera.getLookAt();
	}

	/** Moves along the horizontal viewing direction. */
	public void goAhead(double distance) {
		double[] f = forward();
		move(f[0] * distance, f[1] * distance);
	}

	/** Moves sideways to the left of the viewing direction. */
	public void goLeft(double distance) {
		double[] f = forward();
		move(-f[1] * distance, f[0] * distance);
	}

	/** Turns the view to the left by angle radians. */
	public void turnLeft(double angle) {
		double dx = target.X - position.X, dz = target.Z - position.Z;
		double c = Math.cos(angle), s = Math.sin(angle);
		// left of (dx, dz) is (-dz, dx)
		target.X = position.X + dx * c - dz * s;
		target.Z = position.Z + dz * c + dx * s;
		camera.setLookAt(target);
	}

	private double[] forward() {
		double dx = target.X - position.X, dz = target.Z - position.Z;
		double l = Math.sqrt(dx * dx + dz * dz);
		return l == 0 ? new double[] { 0, 0 } : new double[] { dx / l, dz / l };
	}

	private void move(double dx, double dz) {
		double x = Math.max(-xLimit, Math.min(xLimit, position.X + dx));
		double z = Math.max(-zLimit, Math.min(zLimit, position.Z + dz));
		target.X += x - position.X;
		target.Z += z - position.Z;
		position.X = x;
		position.Z = z;
		camera.setPosition(position, 0);
		camera.setLookAt(target);
	}
}
