// Stands in for zte.irrlib's camera node: a position looking at a target with the Y axis up and a
// vertical field of view of 0.4*PI; the scene projects through it for touch lookup.
package zte.irrlib.scene;

import zte.irrlib.core.Vector3d;

public class CameraSceneNode extends SceneNode {
	private Vector3d lookAt;
	/** Vertical field of view in radians. */
	static final double FOV_Y = 0.4 * Math.PI;

	CameraSceneNode(Scene scene, SceneNode parent, Vector3d position, Vector3d lookAt) {
		super(scene, parent, position);
		this.lookAt = new Vector3d(lookAt);
	}

	public void setLookAt(Vector3d target) {
		lookAt = new Vector3d(target);
	}

	public Vector3d getLookAt() {
		return new Vector3d(lookAt);
	}
}
