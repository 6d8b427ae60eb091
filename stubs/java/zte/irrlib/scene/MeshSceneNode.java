// Stands in for zte.irrlib's mesh node: a mesh (the file it was read from and the box around its
// vertices) and the texture last set on it, kept by name.
package zte.irrlib.scene;

import android.graphics.Bitmap;

import zte.irrlib.core.BoundingBox;
import zte.irrlib.core.Vector3d;

public class MeshSceneNode extends SceneNode {
	final String meshPath;
	private final BoundingBox meshBox;
	private String textureName;

	MeshSceneNode(Scene scene, SceneNode parent, Vector3d position, String meshPath, BoundingBox meshBox) {
		super(scene, parent, position);
		this.meshPath = meshPath;
		this.meshBox = meshBox;
	}

	/** Keeps the texture's name only, so the caller may recycle the bitmap afterwards. */
	public void setTexture(Bitmap bitmap, String name) {
		textureName = name;
	}

	public String getTextureName() {
		return textureName;
	}

	/** The mesh file's path, or a generated name for a built-in cube. */
	public String getMeshPath() {
		return meshPath;
	}

	public BoundingBox getBoundingBox() {
		return new BoundingBox(meshBox.MinEdge, meshBox.MaxEdge);
	}

	@Override
	BoundingBox getLocalBox() {
		return meshBox;
	}
}
