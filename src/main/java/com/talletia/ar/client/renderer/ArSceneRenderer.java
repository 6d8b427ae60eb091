/*
 * Renders a furnished room with the irrlib engine and overlays AR content on it. onCreate builds a
 * light, a camera and six thin textured cubes that form the walls, floor and ceiling. Each
 * onDrawFrame then handles requests set from outside through public fields (loadType,
 * selectedIndex and the pending flags) to swap one of four furniture models or retexture the floor
 * or walls. It then applies the current touch gesture to the camera or to a touched node, applies
 * queued AR requests in updateArScene, and draws. The AR request fields are read and written only
 * inside synchronized methods, while the other public fields are plain fields. onCreate must run
 * before any frame, because the walls, camera and cameraFps it creates are dereferenced without
 * null checks.
 */
package com.talletia.ar.client.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.util.Log;

import com.talletia.ar.clientengine.location.LocationServer;
import com.talletia.ar.clientengine.util.FileUtil;
import com.talletia.estate360.R;

import java.util.ArrayList;
import java.util.List;

import zte.irrlib.CameraFPSWrapper;
import zte.irrlib.Engine;
import zte.irrlib.core.BoundingBox;
import zte.irrlib.core.Color3i;
import zte.irrlib.core.Color4i;
import zte.irrlib.core.Vector3d;
import zte.irrlib.scene.CameraSceneNode;
import zte.irrlib.scene.LightSceneNode;
import zte.irrlib.scene.MeshSceneNode;
import zte.irrlib.scene.Scene;
import zte.irrlib.scene.SceneNode;

/**
 * Engine callbacks: onCreate builds the scene once, onResize records the render size, and
 * onDrawFrame runs once per frame.
 */
public class ArSceneRenderer implements Engine.Renderer {

	/** 触摸标志量 **/
	public Boolean touched = false;
	/**
	 * Stays true while the touch lasts once a node has been picked, so a drag keeps acting on that
	 * node. It is cleared on the first frame that sees touched false.
	 */
	public Boolean nodeSelected = false;
	/** 手势模式：0：无操作，1：平移，2：旋转，3：缩放 **/
	public int gestureMode = 0;
	/** 选中场景节点 **/
	private SceneNode selectedNode;

	/** Context **/
	private Context context;

	/** 第一次浏览模型标志量 **/
	private static boolean firstFrame = true;

	/** 灯光场景节点 **/
	private LightSceneNode lightNode;
	/** 背墙 **/
	private MeshSceneNode backWall;
	/** 正墙 **/
	private MeshSceneNode frontWall;
	/** 左侧墙 **/
	private MeshSceneNode leftWall;
	/** 右侧墙 **/
	private MeshSceneNode rightWall;
	/** 天花板 **/
	private MeshSceneNode ceiling;
	/** 地板 **/
	private MeshSceneNode floor;
	/** 手势传递量 **/
	public float dragX, dragY, pinchScale, touchX, touchY;
	/** 手势旋转量 **/
	public float rotateDelta = 0;
	private float lastRotation = 0;
	/** 屏幕宽度 **/
	private static int ScreenWidth;
	/** 屏幕高度 **/
	private static int ScreenHeight;
	/** 近面宽度 **/
	private static double nearplaneWidth;
	/** 近面高度 **/
	private static double nearplaneHeight;
	/** 场景相机 **/
	private CameraSceneNode cameraNode;
	/** 相机平移控制包装对象 **/
	private CameraFPSWrapper cameraFps;
	/** 相机操作标志量 **/
	public boolean cameraControl = false;
	/** 相机重置操作标志量 **/
	public boolean resetCameraPending = false;

	/** 模型加载类型 **/
	public int loadType = -1;
	/** 选中模型序号 **/
	public int selectedIndex = -1;
	/** 选中地板肌理ID **/
	private int floorIndex = -1;
	/** 选中墙面肌理ID **/
	private int wallIndex = -1;
	public boolean spareModelFlag = false;
	/** 第一个模型加载标志量 **/
	public boolean firstModelPending = false;
	/** 第二个模型加载标志量 **/
	public boolean secondModelPending = false;
	/** 第三个模型加载标志量 **/
	public boolean thirdModelPending = false;
	/** 第四个模型加载标志量 **/
	public boolean fourthModelPending = false;
	/** 更改地板砖块标志量 **/
	public boolean floorTexturePending = false;
	public boolean spareTextureFlag = false;
	/** 更改周围墙面标志量 **/
	public boolean wallTexturePending = false;

	/** 第一个模型用于加载和DrawFrame的临时路径List **/
	public List<String> firstModelPaths = new ArrayList<String>();
	/** 第二个模型用于加载和DrawFrame的临时路径List **/
	public List<String> secondModelPaths = new ArrayList<String>();
	/** 第三个模型用于加载和DrawFrame的临时路径List **/
	public List<String> thirdModelPaths = new ArrayList<String>();
	/** 第四个模型用于加载和DrawFrame的临时路径List **/
	public List<String> fourthModelPaths = new ArrayList<String>();

	public List<Integer> firstThumbnailIds = new ArrayList<Integer>();
	public List<Integer> secondThumbnailIds = new ArrayList<Integer>();
	public List<Integer> thirdThumbnailIds = new ArrayList<Integer>();
	public List<Integer> fourthThumbnailIds = new ArrayList<Integer>();

	/** 地板肌理集合  **/
	public List<Integer> floorTextureIds = new ArrayList<Integer>();
	public List<Integer> ceilingTextureIds = new ArrayList<Integer>();

	/** 墙面肌理集合 **/
	public List<Integer> wallTextureIds = new ArrayList<Integer>();
	
	/** VR/AR场景第一个模型节点  **/
	private MeshSceneNode mFirstModelNode = null;
	/** VR/AR场景第二个模型节点 **/
	private MeshSceneNode mSecondModelNode = null;
	/** VR/AR场景第三个模型节点 **/
	private MeshSceneNode mThirdModelNode = null;
	/** VR/AR场景第四个模型节点 **/
	private MeshSceneNode mFourthModelNode = null;

	/** 位图解码参数 **/
	private static BitmapFactory.Options decodeOptions = null;

	/**
	 * Constructor of ArSceneRenderer.
	 * 
	 * @param context
	 *            Context of application for retrieving data
	 */
	public ArSceneRenderer(Context context) {
		// The context is kept for resource decoding in onCreate and in the texture cases of
		// onDrawFrame.
		this.context = context;
	}

	/**
	 * Sets up static screen and near-plane values used as divisors in the gesture math, then
	 * creates the light, camera and room panels that later frames and addCollisionResponses use.
	 */
	@Override
	public void onCreate(Engine engine) {
		Scene scene = engine.getScene();

		// Set resource dir which is used to unpack the resources
		engine.setResourceDir(FileUtil.UNPACK_DIR);

		// Get native screen resolution
		ScreenWidth = engine.getRenderSize().X;
		// These dimensions are static, so every instance shares them; onResize overwrites them.
		ScreenHeight = engine.getRenderSize().Y;
		// The value is 2·sin(0.2π) ≈ 1.1756, so the width below is ≈ 1.5675. Both are fixed
		// numbers, so only the screen size changes how far a pixel of drag moves things.
		nearplaneHeight = 2 * Math.sin(0.5 * Math.PI * 0.4);
		// Near plane uses a fixed 4:3 aspect ratio
		nearplaneWidth = nearplaneHeight * (4.0 / 3.0);

		// Decode textures without subsampling
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = 1;

		scene.setClearColor(new Color4i(0, 0, 0, 0));

		// The light sits at the room centre at y = 10, the same height as the ceiling panel.
		lightNode = scene.addLightSceneNode(new Vector3d(0.0, 10.0, 0.0),
				100.0, new Color3i(255, 255, 255), null);
		// The camera is at (0,5,12) looking at (0,5,0). resetCamera restores exactly this pose,
		// and moveNode uses 12 as the camera's Z.
		cameraNode = scene.addCameraSceneNode(new Vector3d(0, 5, 12),
				new Vector3d(0, 5, 0), true, null);
		// Camera panning and turning in applyCameraGesture and resetCamera go through this wrapper
		// rather than the node.
		cameraFps = new CameraFPSWrapper(cameraNode, 13.5, 13.5);

		// Each unit cube is scaled to a 30 × 10 × 0.001 panel centred at y = 5, so it runs from
		// the floor at y = 0 to the ceiling at y = 10. The z = ±15 positions match the ±15 clamp
		// in moveNode.
		backWall = scene.addCubeSceneNode(new Vector3d(0, 5, -15), 1.0, null);
		backWall.setScale(new Vector3d(30, 10, 0.001), 0);
		frontWall = scene.addCubeSceneNode(new Vector3d(0, 5, 15), 1.0, null);
		frontWall.setScale(new Vector3d(30, 10, 0.001), 0);
		leftWall = scene.addCubeSceneNode(new Vector3d(-15, 5, 0), 1.0, null);
		leftWall.setScale(new Vector3d(30, 10, 0.001), 0);
		// A 90° turn about Y makes the side panels span along Z instead of X.
		leftWall.setRotation(new Vector3d(0, 90, 0), 0);
		rightWall = scene.addCubeSceneNode(new Vector3d(15, 5, 0), 1.0, null);
		rightWall.setScale(new Vector3d(30, 10, 0.001), 0);
		rightWall.setRotation(new Vector3d(0, 90, 0), 0);
		

		// The ceiling and floor are 30 × 30 panels tipped −90° about X so they lie flat at y = 10
		// and y = 0.
		ceiling = scene.addCubeSceneNode(new Vector3d(0, 10.0, 0), 1.0, null);
		ceiling.setScale(new Vector3d(30, 30, 0.001), 0);
		ceiling.setRotation(new Vector3d(-90, 0, 0), 0);
		floor = scene.addCubeSceneNode(new Vector3d(0, 0, 0), 1.0, null);
		floor.setScale(new Vector3d(30, 30, 0.001), 0);
		floor.setRotation(new Vector3d(-90, 0, 0), 0);
		
		
		Log.i("AR create", "mBackWall:("+backWall.getPosition().X+","+backWall.getPosition().Y+","+backWall.getPosition().Z+")");
		Log.i("AR create", "mFrontWall:("+frontWall.getPosition().X+","+frontWall.getPosition().Y+","+frontWall.getPosition().Z+")");
		Log.i("AR create", "mLeftWall:("+leftWall.getPosition().X+","+leftWall.getPosition().Y+","+leftWall.getPosition().Z+")");
		Log.i("AR create", "mRightWall:("+rightWall.getPosition().X+","+rightWall.getPosition().Y+","+rightWall.getPosition().Z+")");
		Log.i("AR create", "mBackWall:("+ceiling.getPosition().X+","+ceiling.getPosition().Y+","+ceiling.getPosition().Z+")");
		Log.i("AR create", "mFloor:("+floor.getPosition().X+","+floor.getPosition().Y+","+floor.getPosition().Z+")");

		// 设置墙面和地板
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.floor, decodeOptions);
		// decodeResource can return null. In that case the panels keep no texture. The four walls
		// and the floor share the one bitmap under the name "floor", and it is recycled only after
		// all five have received it.
		if (bitmap != null) {
			backWall.setTexture(bitmap, "floor");
			frontWall.setTexture(bitmap, "floor");
			leftWall.setTexture(bitmap, "floor");
			rightWall.setTexture(bitmap, "floor");
			floor.setTexture(bitmap, "floor");
			bitmap.recycle();
		}
		// 设置天花板
		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ceiling, decodeOptions);
		// The ceiling gets its own image under a separate texture name.
		if (bitmap != null) {
			ceiling.setTexture(bitmap, "ceiling");
			bitmap.recycle();
		}
	}

	/**
	 * Records the new size that moveNode, applyCameraGesture and updateArScene divide by. The
	 * near-plane values are recomputed to the same constants as in onCreate.
	 */
	@Override
	public void onResize(Engine engine, int w, int h) {
		Log.i("AR onResize", "width:"+w+",height:"+h);
		ScreenWidth = w;
		ScreenHeight = h;
		nearplaneHeight = 2 * Math.sin(0.5 * Math.PI * 0.4);
		nearplaneWidth = nearplaneHeight * (4.0 / 3.0);
		Log.i("AR onResize", "ScreenWidth:"+ScreenWidth +",ScreenHeight:"+ScreenHeight+",nearplaneHeight:"+nearplaneHeight+",nearplaneWidth:"+nearplaneWidth);
	}

	/**
	 * Per-frame order: drop unused meshes, serve at most one model or texture request, reset the
	 * camera if asked, apply gestures, apply AR requests, then draw.
	 */
	@Override
	public void onDrawFrame(Engine engine) {
		Scene scene = engine.getScene();
		scene.removeUnusedMesh();
		// Only the request matching loadType is served. Each case clears its pending flag before
		// loading, so a failed load is not retried every frame.
		switch (loadType) {
		// 第一个模型操作
		case 0:
			// selectedIndex must be a valid index into the matching path list; −1 means nothing is
			// chosen. An out-of-range index makes List.get throw.
			if (selectedIndex != -1 && firstModelPending) {
				firstModelPending = false;
				// Collision animators are stripped from all four models before the old node is
				// removed. addCollisionResponses then rebuilds the full set, so no model keeps an
				// animator aimed at the removed node, and the animators do not pile up.
				stopAnimators();
				if (mFirstModelNode != null) {
					mFirstModelNode.remove();
					mFirstModelNode = null;
				}
				mFirstModelNode = loadModel(firstModelPaths.get(selectedIndex),
						engine, null);

				if (mFirstModelNode != null) {
					// All models are shrunk to 0.03 and stand on the floor plane y = 0. The first
					// model goes near the back wall at (4.5, 0, −10.5).
					mFirstModelNode.setScale(
							new Vector3d(0.03f, 0.03f, 0.03f),
							0);
					mFirstModelNode.setPosition(new Vector3d(4.5f, 0, -10.5f),
							0);
					mFirstModelNode.setTouchable(true);
					// Only the first model becomes selectedNode as soon as it loads. The others
					// are picked only by touch.
					selectedNode = mFirstModelNode;
				} else {
					Log.e("VR", "Load model failed!");
				}
				addCollisionResponses();
			}
			break;
			// 第二个模型操作
		case 1:
			if (selectedIndex != -1 && secondModelPending) {
				secondModelPending = false;
				stopAnimators();
				if (mSecondModelNode != null) {
					mSecondModelNode.remove();
					mSecondModelNode = null;
				}
				mSecondModelNode = loadModel(
						secondModelPaths.get(selectedIndex), engine, null);
				if (mSecondModelNode != null) {
					mSecondModelNode.setScale(new Vector3d(0.03, 0.03, 0.03),
							0);
					// The second model's slot is at (7.5, 0, 0), the third at (−7.5, 0, 0) and the
					// fourth at (−7.5, 0, −7.5).
					mSecondModelNode.setPosition(new Vector3d(7.5f, 0, 0f),
							0);
					mSecondModelNode.setTouchable(true);
				} else {
					Log.e("VR", "Load model failed!");
				}
				addCollisionResponses();
			}
			break;
			// 第三个模型操作
		case 2:
			if (selectedIndex != -1 && thirdModelPending) {
				thirdModelPending = false;
				stopAnimators();
				if (mThirdModelNode != null) {
					mThirdModelNode.remove();
					mThirdModelNode = null;
				}
				mThirdModelNode = loadModel(thirdModelPaths.get(selectedIndex),
						engine, null);
				if (mThirdModelNode != null) {
					mThirdModelNode.setScale(new Vector3d(0.03, 0.03, 0.03),
							0);
					mThirdModelNode.setPosition(new Vector3d(-7.5f, 0, 0.0f),
							0);
					mThirdModelNode.setTouchable(true);
				} else {
					Log.e("VR", "Load model failed!");
				}
				addCollisionResponses();
			}
			break;

			// 第四个模型操作
		case 3:
			if (selectedIndex != -1 && fourthModelPending) {
				fourthModelPending = false;
				stopAnimators();
				if (mFourthModelNode != null) {
					mFourthModelNode.remove();
					mFourthModelNode = null;
				}
				mFourthModelNode = loadModel(
						fourthModelPaths.get(selectedIndex), engine, null);
				if (mFourthModelNode != null) {
					mFourthModelNode.setScale(new Vector3d(0.03, 0.03, 0.03),
							0);
					mFourthModelNode.setPosition(new Vector3d(-7.5f, 0, -7.5f),
							0);
					mFourthModelNode.setTouchable(true);
				} else {
					Log.e("VR", "Load model failed!");
				}
				addCollisionResponses();
			}
			break;
			// 更改地板操作
		case 4:
			// The texture name includes the index, for example "floor2" for index 2, so each
			// choice gets a distinct name instead of reusing "floor".
			if (selectedIndex != -1 && floorTexturePending) {
				floorTexturePending = false;
				floorIndex = selectedIndex;

				// Set floor
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(),
						floorTextureIds.get(selectedIndex), decodeOptions);
				if (bitmap != null) {
					floor.setTexture(bitmap, "floor" + selectedIndex);
					bitmap.recycle();
				}
			}
			break;
			// 更改周围墙面操作
		case 5:
			// All four walls receive the same bitmap under one name such as "wall3". The ceiling
			// and floor are left unchanged.
			if (selectedIndex != -1 && wallTexturePending) {
				wallTexturePending = false;
				wallIndex = selectedIndex;

				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(),
						wallTextureIds.get(selectedIndex), decodeOptions);
				if (bitmap != null) {
					backWall.setTexture(bitmap, "wall" + selectedIndex);
					frontWall.setTexture(bitmap, "wall" + selectedIndex);
					leftWall.setTexture(bitmap, "wall" + selectedIndex);
					rightWall.setTexture(bitmap, "wall" + selectedIndex);
					bitmap.recycle();
				}
			}
			break;
		}

		if (firstFrame) {
			firstFrame = false;
		}

		// Reset the camera position
		if (resetCameraPending) {
			resetCamera(cameraNode);
		}

		// If camera control is true then go camera control
		if (cameraControl) {
			applyCameraGesture(cameraNode);
		} else {
			if (!touched) {
				nodeSelected = false;
			}
			// Picking happens only while touching with no selection yet. If getTouchedSceneNode
			// returns null, it is tried again on the next touched frame.
			if (touched && !nodeSelected) {
				selectedNode = scene.getTouchedSceneNode((int) touchX,
						(int) touchY, null);

				if (selectedNode != null) {
					nodeSelected = true;
				}
			}
			if (touched && nodeSelected && selectedNode != null) {
				applyGesture(selectedNode);
			}
		}
		// AR requests are applied after the gestures and before drawing, so the nodes they add or
		// move are drawn in the same frame.
		updateArScene(engine);
		scene.drawAllNodes();
	}

	/** 停止所有正在运行动画 **/
	public void stopAnimators() {
		if (mFirstModelNode != null)
			mFirstModelNode.removeAllAnimators();
		if (mSecondModelNode != null)
			mSecondModelNode.removeAllAnimators();
		if (mThirdModelNode != null)
			mThirdModelNode.removeAllAnimators();
		if (mFourthModelNode != null)
			mFourthModelNode.removeAllAnimators();
	}

	/** 添加碰撞响应器动画 **/
	public void addCollisionResponses() {
		if (mFirstModelNode != null) {
			mFirstModelNode.addCollisionResponseAnimator(backWall, null, true,
					false);
			mFirstModelNode.addCollisionResponseAnimator(frontWall, null, true,
					false);
			mFirstModelNode.addCollisionResponseAnimator(leftWall, null, true,
					false);
			mFirstModelNode.addCollisionResponseAnimator(rightWall, null, true,
					false);
			if (mSecondModelNode != null) {
				mFirstModelNode.addCollisionResponseAnimator(mSecondModelNode,
						null, true, false);
			}
			if (mThirdModelNode != null) {
				mFirstModelNode.addCollisionResponseAnimator(mThirdModelNode,
						null, true, false);
			}
			if (mFourthModelNode != null) {
				mFirstModelNode.addCollisionResponseAnimator(mFourthModelNode,
						null, true, false);
			}
		}

		if (mSecondModelNode != null) {
			mSecondModelNode.addCollisionResponseAnimator(backWall, null, true,
					false);
			mSecondModelNode.addCollisionResponseAnimator(frontWall, null,
					true, false);
			mSecondModelNode.addCollisionResponseAnimator(leftWall, null, true,
					false);
			mSecondModelNode.addCollisionResponseAnimator(rightWall, null,
					true, false);
			if (mFirstModelNode != null) {
				mSecondModelNode.addCollisionResponseAnimator(mFirstModelNode,
						null, true, false);
			}
			if (mThirdModelNode != null) {
				mSecondModelNode.addCollisionResponseAnimator(mThirdModelNode,
						null, true, false);
			}
			if (mFourthModelNode != null) {
				mSecondModelNode.addCollisionResponseAnimator(mFourthModelNode,
						null, true, false);
			}
		}

		if (mThirdModelNode != null) {
			mThirdModelNode.addCollisionResponseAnimator(backWall, null, true,
					false);
			mThirdModelNode.addCollisionResponseAnimator(frontWall, null, true,
					false);
			mThirdModelNode.addCollisionResponseAnimator(leftWall, null, true,
					false);
			mThirdModelNode.addCollisionResponseAnimator(rightWall, null, true,
					false);
			if (mFirstModelNode != null) {
				mThirdModelNode.addCollisionResponseAnimator(mFirstModelNode,
						null, true, false);
			}
			if (mSecondModelNode != null) {
				mThirdModelNode.addCollisionResponseAnimator(mSecondModelNode,
						null, true, false);
			}
			if (mFourthModelNode != null) {
				mThirdModelNode.addCollisionResponseAnimator(mFourthModelNode,
						null, true, false);
			}
		}

		if (mFourthModelNode != null) {
			mFourthModelNode.addCollisionResponseAnimator(backWall, null, true,
					false);
			mFourthModelNode.addCollisionResponseAnimator(frontWall, null,
					true, false);
			mFourthModelNode.addCollisionResponseAnimator(leftWall, null, true,
					false);
			mFourthModelNode.addCollisionResponseAnimator(rightWall, null,
					true, false);
			if (mFirstModelNode != null) {
				mFourthModelNode.addCollisionResponseAnimator(mFirstModelNode,
						null, true, false);
			}
			if (mSecondModelNode != null) {
				mFourthModelNode.addCollisionResponseAnimator(mSecondModelNode,
						null, true, false);
			}
			if (mThirdModelNode != null) {
				mFourthModelNode.addCollisionResponseAnimator(mThirdModelNode,
						null, true, false);
			}
		}
	}

	public void onScroll(float distanceX, float distanceY) {
	}

	/**
	 * Load model with full file path.
	 */
	public MeshSceneNode loadModel(String filePath, Engine engine,
			SceneNode parent) {
		MeshSceneNode node = engine.getScene()
				.addMeshSceneNode(filePath, new Vector3d(0, 0, 0), false, parent);
		Log.i("VRScene", "loadObject:" + filePath);
		return node;
	}

	/** AR场景：待加载的增强模型文件名（DOWNLOAD_DIR下） **/
	private String arModelPending = null;
	/** AR场景：清除增强模型和POI标记标志量 **/
	private boolean arClearPending = false;
	/** AR场景：增强模型节点 **/
	private MeshSceneNode arModelNode = null;
	/** AR场景：最新跟踪结果，前三项为旋转角度，后三项为相对第一帧的位移 **/
	private double[] arTracking = null;
	/** AR场景：尚未放入场景的POI位置 **/
	private List<Location> poiPending = new ArrayList<Location>();
	/** AR场景：POI标记节点 **/
	private List<SceneNode> poiNodes = new ArrayList<SceneNode>();

	/**
	 * 增强模型：下一帧从DOWNLOAD_DIR加载，替换已有模型。
	 */
	public synchronized void loadModel(String fileName) {
		arModelPending = fileName;
	}

	/**
	 * The array is copied, so later changes by the caller do not reach the renderer. updateArScene
	 * reads indices 0 to 5, so the array needs at least six entries.
	 */
	public synchronized void updateTracking(double[] trackArray) {
		arTracking = trackArray.clone();
	}

	/** 下一帧清除增强模型和POI标记 **/
	public synchronized void clearModel() {
		arModelPending = null;
		arTracking = null;
		poiPending.clear();
		arClearPending = true;
	}

	/** 下一帧在场景中按POI相对设备的方位放一个标记 **/
	public synchronized void addPoiLocation(Location location) {
		poiPending.add(location);
	}

	/** 每帧在绘制前把AR场景的请求交给场景 **/
	private synchronized void updateArScene(Engine engine) {
		Scene scene = engine.getScene();
		// An existing AR model is removed both on a clear and before a replacement is loaded, so
		// at most one AR model exists.
		if (arClearPending || arModelPending != null) {
			if (arModelNode != null) {
				arModelNode.remove();
				arModelNode = null;
			}
		}
		if (arClearPending) {
			arClearPending = false;
			for (SceneNode node : poiNodes) {
				node.remove();
			}
			poiNodes.clear();
		}
		// The name is resolved under the download directory. For example, "chair.obj" becomes
		// DOWNLOAD_DIR + "/chair.obj".
		if (arModelPending != null) {
			// 模型放在相机注视点
			arModelNode = loadModel(FileUtil.DOWNLOAD_DIR + '/' + arModelPending,
					engine, null);
			arModelPending = null;
			if (arModelNode != null) {
				arModelNode.setPosition(new Vector3d(0, 5, 0), 0);
			} else {
				Log.e("AR", "Load model failed!");
			}
		}
		// The ScreenWidth > 0 check prevents dividing by zero before a render size is known.
		if (arModelNode != null && arTracking != null && ScreenWidth > 0) {
			// 与ARClientActivity竖屏时一致：第五项为横向、第四项为纵向的屏幕位移，
			// 按近面每像素的世界长度换算到相机前12处；第六项为纵深位移，650处缩放加倍
			double unit = 12.0 * nearplaneWidth / ScreenWidth;
			arModelNode.setPosition(new Vector3d(arTracking[4] * unit,
					5 + arTracking[3] * unit, 12.0 * arTracking[5] / 650), 0);
			arModelNode.setRotation(new Vector3d(arTracking[0], arTracking[1],
					arTracking[2]), 0);
		}
		// When there is no last location, the queued POIs are kept for a later frame rather than
		// dropped.
		Location current = LocationServer.getInstance().getLastLocation();
		if (current != null) {
			// 正北为-Z方向，标记在相机高度、离场景中心10处
			for (Location poi : poiPending) {
				// bearingTo returns degrees east of true north. A bearing of 90 places the marker
				// at (10, 5, 0), and 0 places it at (0, 5, −10).
				double bearing = Math.toRadians(current.bearingTo(poi));
				// Markers are 0.5 cubes kept in poiNodes so that a later clear can remove them.
				poiNodes.add(scene.addCubeSceneNode(new Vector3d(
						10 * Math.sin(bearing), 5, -10 * Math.cos(bearing)), 0.5,
						null));
			}
			poiPending.clear();
		}
	}

	/**
	 * Apply touch event gesture to scene node selected.
	 */
	public void applyGesture(SceneNode node) {
		if (node == null)
			return;
		switch (gestureMode) {
		case 1:
			moveNode(node, null);
			break;
		case 2:
			Vector3d rotation = node.getRotation();
			// 乘以0.3以降低旋转灵敏度
			rotation.Y += 0.3f * rotateDelta;
			node.setRotation(rotation, 0);
			lastRotation = rotateDelta;
			break;
		case 3:
			// Only the direction of pinchScale matters. Each frame the scale grows or shrinks by
			// 1%, for example 0.03 becomes 0.0303, and a value of exactly 1 leaves it unchanged.
			if (pinchScale > 1) {
				Vector3d scale = node.getScale();
				scale.X += scale.X / 100;
				scale.Y += scale.Y / 100;
				scale.Z += scale.Z / 100;
				node.setScale(scale, 0);
			}
			if (pinchScale < 1) {
				Vector3d scale = node.getScale();
				scale.X -= scale.X / 100;
				scale.Y -= scale.Y / 100;
				scale.Z -= scale.Z / 100;
				node.setScale(scale, 0);
			}
			break;
		}
	}

	/**
	 * Converts a pixel drag into floor-plane movement and scales it by the node's distance from
	 * the camera plane z = 12. Vertical drag moves the node along Z, not Y.
	 */
	private void moveNode(SceneNode node, BoundingBox selectedNodeBox) {
		Vector3d nodePos = node.getPosition();
		double moveSpeedX = nearplaneWidth / ScreenWidth;
		double moveSpeedY = nearplaneHeight / ScreenHeight;
		moveSpeedX = dragX * moveSpeedX;
		moveSpeedY = dragY * moveSpeedY;
		// Example: at Z = −10.5 the factor is 22.5. With ScreenWidth 1080 and dragX 10, X drops by
		// 10 × 1.5675 / 1080 × 22.5 ≈ 0.327.
		nodePos.X -= moveSpeedX * (12.0 - nodePos.Z);
		nodePos.Z += moveSpeedY * (12.0 - nodePos.Z);

		// Keep the node inside the room
		if (nodePos.X > 15.0) {
			nodePos.X = 15;
		} else if (nodePos.X < -15.0) {
			nodePos.X = -15;
		}
		if (nodePos.Z < -15.0) {
			nodePos.Z = -15;
		}
		node.setPosition(nodePos, 0);
		// The drag is consumed so the same delta is not applied again next frame.
		dragX = 0;
		dragY = 0;
	}

	/**
	 * Mode 1 pans the camera through cameraFps at six times the per-pixel near-plane rate. Mode 2
	 * turns it by rotateDelta / 400.
	 */
	public void applyCameraGesture(CameraSceneNode node) {
		if (node == null)
			return;
		switch (gestureMode) {
		case 1:
			Vector3d pos = node.getPosition();
			double moveSpeedX = nearplaneWidth / ScreenWidth;
			double moveSpeedY = nearplaneHeight / ScreenHeight;
			moveSpeedX = moveSpeedX * dragX * 6;
			moveSpeedY = moveSpeedY * dragY * 6;
			if (moveSpeedX != 0) {
				cameraFps.goLeft(moveSpeedX);
			}
			if (moveSpeedY != 0) {
				cameraFps.goAhead(moveSpeedY);
			}
			pos = node.getPosition();
			// The drag is cleared after use, as in moveNode.
			dragY = 0;
			dragX = 0;
			break;
		case 2:
			// rotateDelta is not cleared, so the camera keeps turning each frame until the delta
			// is changed from outside.
			if (rotateDelta != 0)
				cameraFps.turnLeft(rotateDelta / 400.0f);
			break;
		default:
			break;
		}
	}

	/**
	 * Restores the pose set in onCreate. cameraFps.syncSettings runs after the position, rotation
	 * and look-at are set directly on the node.
	 */
	public void resetCamera(CameraSceneNode node) {
		if (node == null)
			return;
		node.setPosition(new Vector3d(0, 5, 12),
				0);
		node.setRotation(new Vector3d(0, 0, 0),
				0);
		node.setLookAt(new Vector3d(0, 5, 0));
		cameraFps.syncSettings();
		resetCameraPending = false;
	}
}
