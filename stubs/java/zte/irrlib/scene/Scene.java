// Stands in for zte.irrlib's scene manager: the scene graph, a cache of meshes read from .obj or
// .md2 files (their vertices' bounding box), the active camera and touch lookup by projecting
// touchable meshes' boxes to the screen. drawAllNodes runs the collision responses and draws nothing.
package zte.irrlib.scene;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zte.irrlib.Engine;
import zte.irrlib.core.BoundingBox;
import zte.irrlib.core.Color3i;
import zte.irrlib.core.Color4i;
import zte.irrlib.core.Vector3d;

public class Scene {
	private final Engine engine;
	final SceneNode root = new SceneNode(null, null, new Vector3d(0, 0, 0));
	private final Map<String, BoundingBox> meshes = new HashMap<String, BoundingBox>();
	private CameraSceneNode activeCamera;
	private Color4i clearColor = new Color4i(0, 0, 0, 255);

	public Scene(Engine engine) {
		this.engine = engine;
	}

	public void setClearColor(Color4i color) {
		clearColor = color;
	}

	public LightSceneNode addLightSceneNode(Vector3d position, double radius, Color3i color, SceneNode parent) {
		return new LightSceneNode(this, parent, position, radius, color);
	}

	public CameraSceneNode addCameraSceneNode(Vector3d position, Vector3d lookAt, boolean active, SceneNode parent) {
		CameraSceneNode camera = new CameraSceneNode(this, parent, position, lookAt);
		if (active || activeCamera == null)
			activeCamera = camera;
		return camera;
	}

	public CameraSceneNode getActiveCamera() {
		return activeCamera;
	}

	/** A cube of edge size centred on its position. */
	public MeshSceneNode addCubeSceneNode(Vector3d position, double size, SceneNode parent) {
		String name = "#cube" + size;
		if (!meshes.containsKey(name))
			meshes.put(name, new BoundingBox(new Vector3d(-size / 2, -size / 2, -size / 2),
					new Vector3d(size / 2, size / 2, size / 2)));
		return new MeshSceneNode(this, parent, position, name, meshes.get(name));
	}

	/**
	 * A node showing the mesh in file (relative names are read from the engine's resource
	 * folder), or null when the file cannot be read. The optimize hint changes nothing here.
	 */
	public MeshSceneNode addMeshSceneNode(String file, Vector3d position, boolean optimize, SceneNode parent) {
		File f = new File(file);
		if (!f.isAbsolute())
			f = new File(engine.getResourceDir(), file);
		String path = f.getAbsolutePath();
		if (!meshes.containsKey(path)) {
			BoundingBox box;
			try {
				box = path.toLowerCase().endsWith(".md2") ? readMd2(f) : readObj(f);
			} catch (IOException e) {
				box = null;
			}
			if (box == null)
				return null;
			meshes.put(path, box);
		}
		return new MeshSceneNode(this, parent, position, path, meshes.get(path));
	}

	/** Box around the "v x y z" lines of a Wavefront .obj file, or null when it has none. */
	private static BoundingBox readObj(File f) throws IOException {
		BoundingBox box = null;
		BufferedReader in = new BufferedReader(new FileReader(f));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				String[] v = line.trim().split("\\s+");
				if (v.length < 4 || !v[0].equals("v"))
					continue;
				double x = Double.parseDouble(v[1]), y = Double.parseDouble(v[2]), z = Double.parseDouble(v[3]);
				if (box == null)
					box = new BoundingBox(new Vector3d(x, y, z), new Vector3d(x, y, z));
				else
					box.addInternalPoint(x, y, z);
			}
		} catch (NumberFormatException e) {
			return null;
		} finally {
			in.close();
		}
		return box;
	}

	/** Box around the first frame's vertices of a Quake 2 .md2 file, or null when it is not one. */
	private static BoundingBox readMd2(File f) throws IOException {
		byte[] data = new byte[(int) f.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(f));
		try {
			in.readFully(data);
		} finally {
			in.close();
		}
		ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		if (data.length < 68 || b.getInt(0) != 0x32504449) // "IDP2"
			return null;
		int vertexCount = b.getInt(24), frameCount = b.getInt(40), frameOffset = b.getInt(56);
		if (vertexCount <= 0 || frameCount <= 0 || frameOffset + 40 + 4L * vertexCount > data.length)
			return null;
		BoundingBox box = null;
		for (int i = 0; i < vertexCount; i++) {
			double[] p = new double[3];
			for (int k = 0; k < 3; k++)
				p[k] = (data[frameOffset + 40 + 4 * i + k] & 0xff) * b.getFloat(frameOffset + 4 * k)
						+ b.getFloat(frameOffset + 12 + 4 * k);
			if (box == null)
				box = new BoundingBox(new Vector3d(p[0], p[1], p[2]), new Vector3d(p[0], p[1], p[2]));
			else
				box.addInternalPoint(p[0], p[1], p[2]);
		}
		return box;
	}

	/** Drops cached meshes that no node in the scene shows any more. */
	public void removeUnusedMesh() {
		List<String> used = new ArrayList<String>();
		for (SceneNode node : getAllNodes())
			if (node instanceof MeshSceneNode)
				used.add(((MeshSceneNode) node).meshPath);
		meshes.keySet().retainAll(used);
	}

	/** Every node under the scene's root, parents before children. */
	public List<SceneNode> getAllNodes() {
		List<SceneNode> all = new ArrayList<SceneNode>();
		collect(root, all);
		return all;
	}

	private static void collect(SceneNode node, List<SceneNode> all) {
		for (SceneNode child : new ArrayList<SceneNode>(node.children)) {
			all.add(child);
			collect(child, all);
		}
	}

	/**
	 * The touchable mesh under screen point (x, y) nearest the active camera, searching the
	 * whole scene when from is null, or null when none is there.
	 */
	public SceneNode getTouchedSceneNode(int x, int y, SceneNode from) {
		if (activeCamera == null)
			return null;
		List<SceneNode> nodes = new ArrayList<SceneNode>();
		collect(from != null ? from : root, nodes);
		SceneNode nearest = null;
		double nearestDepth = Double.MAX_VALUE;
		for (SceneNode node : nodes) {
			BoundingBox box = node.getWorldBox();
			if (!node.isTouchable() || box == null)
				continue;
			double[] rect = null;
			for (Vector3d corner : box.getCorners()) {
				double[] s = project(corner);
				if (s == null) {
					rect = null;
					break;
				}
				rect = rect == null ? new double[] { s[0], s[1], s[0], s[1], s[2] }
						: new double[] { Math.min(rect[0], s[0]), Math.min(rect[1], s[1]),
								Math.max(rect[2], s[0]), Math.max(rect[3], s[1]), Math.min(rect[4], s[2]) };
			}
			if (rect != null && x >= rect[0] && x <= rect[2] && y >= rect[1] && y <= rect[3]
					&& rect[4] < nearestDepth) {
				nearest = node;
				nearestDepth = rect[4];
			}
		}
		return nearest;
	}

	/** Screen x, y and depth of a world point through the active camera, or null behind it. */
	private double[] project(Vector3d p) {
		Vector3d eye = activeCamera.getPosition(), target = activeCamera.getLookAt();
		double[] f = normalize(target.X - eye.X, target.Y - eye.Y, target.Z - eye.Z);
		// Left-handed axes with Y up: right = up x forward, up = forward x right.
		double[] r = normalize(f[2], 0, -f[0]);
		double[] u = { f[1] * r[2] - f[2] * r[1], f[2] * r[0] - f[0] * r[2], f[0] * r[1] - f[1] * r[0] };
		double dx = p.X - eye.X, dy = p.Y - eye.Y, dz = p.Z - eye.Z;
		double depth = dx * f[0] + dy * f[1] + dz * f[2];
		int w = engine.getRenderSize().X, h = engine.getRenderSize().Y;
		if (depth <= 0.01 || w <= 0 || h <= 0)
			return null;
		double t = Math.tan(CameraSceneNode.FOV_Y / 2);
		double nx = (dx * r[0] + dy * r[1] + dz * r[2]) / (depth * t * w / h);
		double ny = (dx * u[0] + dy * u[1] + dz * u[2]) / (depth * t);
		return new double[] { (nx + 1) / 2 * w, (1 - ny) / 2 * h, depth };
	}

	private static double[] normalize(double x, double y, double z) {
		double l = Math.sqrt(x * x + y * y + z * z);
		return l == 0 ? new double[] { 0, 0, 1 } : new double[] { x / l, y / l, z / l };
	}

	/** One frame: runs every node's collision responses; nothing is drawn. */
	public void drawAllNodes() {
		for (SceneNode node : getAllNodes())
			node.animate();
	}
}
