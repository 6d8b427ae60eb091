// Stands in for zte.irrlib's scene node: position, rotation (degrees, about X then Y then Z) and
// scale relative to its parent, a touchable flag and collision responses that put the node back
// where it last stood free when a frame finds it overlapping an obstacle.
package zte.irrlib.scene;

import java.util.ArrayList;
import java.util.List;

import zte.irrlib.core.BoundingBox;
import zte.irrlib.core.Vector3d;

public class SceneNode {
	final Scene scene;
	SceneNode parent;
	final List<SceneNode> children = new ArrayList<SceneNode>();
	private Vector3d position;
	private Vector3d rotation = new Vector3d(0, 0, 0);
	private Vector3d scale = new Vector3d(1, 1, 1);
	private boolean touchable = false;
	private final List<SceneNode> obstacles = new ArrayList<SceneNode>();
	private Vector3d freePosition;

	SceneNode(Scene scene, SceneNode parent, Vector3d position) {
		this.scene = scene;
		this.position = new Vector3d(position);
		if (scene != null) {
			this.parent = parent != null ? parent : scene.root;
			this.parent.children.add(this);
		}
	}

	/** mode 0 sets the value; any other mode adds it to the current one. */
	private static Vector3d apply(Vector3d current, Vector3d value, int mode) {
		if (mode == 0)
			return new Vector3d(value);
		return new Vector3d(current.X + value.X, current.Y + value.Y, current.Z + value.Z);
	}

	public Vector3d getPosition() {
		return new Vector3d(position);
	}

	public void setPosition(Vector3d value, int mode) {
		position = apply(position, value, mode);
	}

	public Vector3d getRotation() {
		return new Vector3d(rotation);
	}

	public void setRotation(Vector3d value, int mode) {
		rotation = apply(rotation, value, mode);
	}

	public Vector3d getScale() {
		return new Vector3d(scale);
	}

	public void setScale(Vector3d value, int mode) {
		scale = apply(scale, value, mode);
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	public boolean isTouchable() {
		return touchable;
	}

	/** Takes the node and its children out of the scene. */
	public void remove() {
		if (parent != null)
			parent.children.remove(this);
		parent = null;
	}

	/** The node no longer moves into obstacle; radius and gravity are not modelled here. */
	public void addCollisionResponseAnimator(SceneNode obstacle, Vector3d radius,
			boolean blocking, boolean gravity) {
		if (blocking && obstacle != null)
			obstacles.add(obstacle);
	}

	public void removeAllAnimators() {
		obstacles.clear();
	}

	/** Runs the collision responses once per frame. */
	void animate() {
		BoundingBox box = getWorldBox();
		boolean hit = false;
		for (SceneNode obstacle : obstacles) {
			BoundingBox other = obstacle.getWorldBox();
			if (box != null && other != null && obstacle.isInScene() && box.intersects(other))
				hit = true;
		}
		if (hit && freePosition != null)
			position = new Vector3d(freePosition);
		else if (!hit)
			freePosition = new Vector3d(position);
	}

	boolean isInScene() {
		SceneNode node = this;
		while (node.parent != null)
			node = node.parent;
		return scene != null && node == scene.root;
	}

	/** The node's own box in its local space; only meshes have one. */
	BoundingBox getLocalBox() {
		return null;
	}

	/** The local box carried into world space, or null for a node without a mesh. */
	BoundingBox getWorldBox() {
		BoundingBox local = getLocalBox();
		if (local == null)
			return null;
		BoundingBox world = null;
		for (Vector3d corner : local.getCorners()) {
			Vector3d p = toWorld(corner);
			if (world == null)
				world = new BoundingBox(p, p);
			else
				world.addInternalPoint(p.X, p.Y, p.Z);
		}
		return world;
	}

	/** Scales, rotates and moves a local point through this node and its parents. */
	Vector3d toWorld(Vector3d local) {
		double x = local.X * scale.X, y = local.Y * scale.Y, z = local.Z * scale.Z;
		double a = Math.toRadians(rotation.X);
		double t = y * Math.cos(a) - z * Math.sin(a);
		z = y * Math.sin(a) + z * Math.cos(a);
		y = t;
		a = Math.toRadians(rotation.Y);
		t = x * Math.cos(a) + z * Math.sin(a);
		z = -x * Math.sin(a) + z * Math.cos(a);
		x = t;
		a = Math.toRadians(rotation.Z);
		t = x * Math.cos(a) - y * Math.sin(a);
		y = x * Math.sin(a) + y * Math.cos(a);
		x = t;
		Vector3d p = new Vector3d(x + position.X, y + position.Y, z + position.Z);
		return parent != null && parent != scene.root ? parent.toWorld(p) : p;
	}
}
