// Stands in for the zte.irrlib 3D engine: holds one scene graph, the resource folder and the
// render size, and lets a view drive an Engine.Renderer. It draws nothing.
package zte.irrlib;

import zte.irrlib.core.Vector2i;
import zte.irrlib.scene.Scene;

public class Engine {

	/** Callbacks of the view that owns the engine, on its drawing thread. */
	public interface Renderer {
		void onCreate(Engine engine);

		void onResize(Engine engine, int width, int height);

		void onDrawFrame(Engine engine);
	}

	private final Scene scene;
	private String resourceDir = "";
	private int renderWidth, renderHeight;

	public Engine() {
		scene = new Scene(this);
	}

	public Scene getScene() {
		return scene;
	}

	/** Folder that relative mesh file names are read from. */
	public void setResourceDir(String dir) {
		resourceDir = dir;
	}

	public String getResourceDir() {
		return resourceDir;
	}

	public Vector2i getRenderSize() {
		return new Vector2i(renderWidth, renderHeight);
	}

	/** Called by the owning view when its surface gets a size. */
	public void setRenderSize(int width, int height) {
		renderWidth = width;
		renderHeight = height;
	}
}
