// Stands in for zte.irrlib's point light node: keeps its radius and colour; lights nothing.
package zte.irrlib.scene;

import zte.irrlib.core.Color3i;
import zte.irrlib.core.Vector3d;

public class LightSceneNode extends SceneNode {
	private final double radius;
	private final Color3i color;

	LightSceneNode(Scene scene, SceneNode parent, Vector3d position, double radius, Color3i color) {
		super(scene, parent, position);
		this.radius = radius;
		this.color = color;
	}
}
