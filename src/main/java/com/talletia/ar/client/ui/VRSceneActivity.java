/*
 * Runs a full-screen landscape scene in which a GL view sits under an inflated overlay of category
 * buttons and item grids. onCreate unpacks assets, builds the layout, creates the ArSceneRenderer
 * and then fills its model, thumbnail and texture lists, which bindViews reads back to build six
 * ItemAdapter-backed grids. Touch events on the GL view are turned into gesture fields on the
 * renderer (mode, drag offsets, rotation delta, pinch scale) for the renderer to read. Pause and
 * resume are forwarded to the GL view.
 */
package com.talletia.ar.client.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talletia.ar.client.renderer.ARClientView;
import com.talletia.ar.client.renderer.ArSceneRenderer;
import com.talletia.ar.clientengine.util.FileUtil;
import com.talletia.estate360.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VRSceneActivity extends FragmentActivity implements View.OnTouchListener {
	private ARClientView glView;
	private Context appContext;
	protected FrameLayout rootLayout;
	private View sceneOverlay;
	private Button bedButton, sofaButton, tableButton, lockerButton, floorButton, wallButton, cameraButton;
	Button cameraMoveButton;
	private Button cameraResetButton;
	LinearLayout cameraChangeLayout;
	private GridView bedGrid, sofaGrid, tableGrid, lockerGrid, floorGrid, wallGrid;
	private ItemAdapter bedAdapter, sofaAdapter, tableAdapter, lockerAdapter, floorAdapter, wallAdapter;
	/**
	 * Six parallel entries, one per grid, in the order bed, sofa, table, locker, floor, wall; the
	 * index of a grid in gridViews matches its flag here and the index given to its
	 * TabClickListener.
	 */
	List<Boolean> gridExpanded = new ArrayList<Boolean>(6);
	List<GridView> gridViews = new ArrayList<GridView>(6);
	// Pictures
	private ImageView placeholderImage;
	
	/**
	 * Finger distance and the two finger positions captured when the second finger goes down, used
	 * as the baseline for pinch and rotation detection.
	 */
	private float touchSpacing;
	private PointF startPoint = new PointF();
	private PointF secondPoint = new PointF();

	/**
	 * Static, so its value is shared by every instance of this activity and lasts as long as the
	 * class is loaded.
	 */
	static boolean cameraPanelShown = false;
	
	ArSceneRenderer engineRenderer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature is called before any content view is set, as Android requires;
		// orientation and fullscreen are set in the same early step.
		appContext = getApplicationContext();
		Log.i("ARZTE", "VRSceneActivity OnCreate()");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try {
			// Assets are unpacked to external storage before the scene is built; a failure is only
			// logged, and setup continues.
			FileUtil.unpackOnSdCard(this.getAssets(), this);
		} catch (IOException e) {
			Log.i("ARZTE", "Error in unpack");
		}
		// The GL view is created first because initContentView adds it to the layout and attaches
		// this activity as its touch listener.
		super.onCreate(savedInstanceState);

		glView = new ARClientView(appContext);
		rootLayout = new FrameLayout(this);
		initContentView();
		// The renderer must exist before bindViews, which fills its lists and reads them back to
		// size the grids.
		engineRenderer = new ArSceneRenderer(appContext);
		glView.setEngineRenderer(engineRenderer);
		initPlaceholderImage();
		bindViews();
	}

	protected void initPlaceholderImage() {
		placeholderImage = new ImageView(this);
	}

	/**
	 * The GL view is added first and the overlay second, so the overlay draws on top and receives
	 * touches where it has views.
	 */
	protected void initContentView() {
		setContentView(rootLayout);
		glView.setOnTouchListener(this);
		rootLayout.addView(glView);
		// The overlay is inflated with no parent and then added to the root frame, so bindViews
		// can find its buttons and grids through findViewById.
		sceneOverlay = LayoutInflater.from(this).inflate(R.layout.vr_scene, null);
		rootLayout.addView(sceneOverlay);
	}
	
	private void bindViews() {
		// Bar buttons
		bedButton = (Button)findViewById(R.id.btn_bed);
		sofaButton = (Button)findViewById(R.id.btn_sofa);
		tableButton = (Button)findViewById(R.id.btn_table);
		lockerButton = (Button)findViewById(R.id.btn_locker);
		floorButton = (Button)findViewById(R.id.btn_floor);
		wallButton = (Button)findViewById(R.id.btn_wall);
		cameraButton = (Button)findViewById(R.id.btn_camera);
		cameraMoveButton = (Button)findViewById(R.id.btn_camera_move);
		cameraResetButton = (Button)findViewById(R.id.btn_camera_reset);
		
		// Layout for camera change
		cameraChangeLayout = (LinearLayout)findViewById(R.id.layout_camera_change);
		// The camera controls start hidden until the camera button toggles them.
		cameraChangeLayout.setVisibility(View.GONE);
		
		// Item GridViews
		bedGrid = (GridView)findViewById(R.id.gridview_bed);
		sofaGrid = (GridView)findViewById(R.id.gridview_sofa);
		tableGrid = (GridView)findViewById(R.id.gridview_table);
		lockerGrid = (GridView)findViewById(R.id.gridview_locker);
		floorGrid = (GridView)findViewById(R.id.gridview_floor);
		wallGrid = (GridView)findViewById(R.id.gridview_wall);
		// All six grids start collapsed, matching the six false entries added to gridExpanded
		// later.
		bedGrid.setVisibility(View.GONE);
		sofaGrid.setVisibility(View.GONE);
		tableGrid.setVisibility(View.GONE);
		lockerGrid.setVisibility(View.GONE);
		floorGrid.setVisibility(View.GONE);
		wallGrid.setVisibility(View.GONE);
		
		// Each model list pairs index by index with the thumbnail list below it (firstModelPaths
		// with firstThumbnailIds, and so on). The loops size the thumbnail arrays by the model list,
		// so the two must stay the same length.
		engineRenderer.firstModelPaths.add("bed_1.obj");
		engineRenderer.firstModelPaths.add("bed_2.obj");
		engineRenderer.firstModelPaths.add("bed_3.obj");
		engineRenderer.secondModelPaths.add("sofa_1.obj");
		engineRenderer.secondModelPaths.add("sofa_2.obj");
		engineRenderer.secondModelPaths.add("sofa_3.obj");
		engineRenderer.thirdModelPaths.add("table_1.obj");
		engineRenderer.thirdModelPaths.add("table_2.obj");
		engineRenderer.thirdModelPaths.add("table_3.obj");
		engineRenderer.fourthModelPaths.add("locker_1.obj");
		engineRenderer.fourthModelPaths.add("locker_2.obj");
		engineRenderer.fourthModelPaths.add("locker_3.obj");
		engineRenderer.firstThumbnailIds.add(R.drawable.bed_1_s);
		engineRenderer.firstThumbnailIds.add(R.drawable.bed_2_s);
		engineRenderer.firstThumbnailIds.add(R.drawable.bed_3_s);
		engineRenderer.secondThumbnailIds.add(R.drawable.sofa_1_s);
		engineRenderer.secondThumbnailIds.add(R.drawable.sofa_2_s);
		engineRenderer.secondThumbnailIds.add(R.drawable.sofa_3_s);
		engineRenderer.thirdThumbnailIds.add(R.drawable.table_1_s);
		engineRenderer.thirdThumbnailIds.add(R.drawable.table_2_s);
		engineRenderer.thirdThumbnailIds.add(R.drawable.table_3_s);
		engineRenderer.fourthThumbnailIds.add(R.drawable.locker_1_s);
		engineRenderer.fourthThumbnailIds.add(R.drawable.locker_2_s);
		engineRenderer.fourthThumbnailIds.add(R.drawable.locker_3_s);

		// Floor and wall textures have no separate thumbnails: the texture drawables are loaded
		// below as their grid icons.
		engineRenderer.floorTextureIds.add(R.drawable.floor_1);
		engineRenderer.floorTextureIds.add(R.drawable.floor_2);
		engineRenderer.floorTextureIds.add(R.drawable.floor_3);
		engineRenderer.floorTextureIds.add(R.drawable.floor_4);
		engineRenderer.floorTextureIds.add(R.drawable.floor_5);
		engineRenderer.floorTextureIds.add(R.drawable.floor_6);

		// The ceiling gets one texture and no grid.
		engineRenderer.ceilingTextureIds.add(R.drawable.ceiling_1);
		engineRenderer.wallTextureIds.add(R.drawable.wall_1);
		engineRenderer.wallTextureIds.add(R.drawable.wall_2);
		engineRenderer.wallTextureIds.add(R.drawable.wall_3);
		engineRenderer.wallTextureIds.add(R.drawable.wall_4);
		engineRenderer.wallTextureIds.add(R.drawable.wall_5);
		engineRenderer.wallTextureIds.add(R.drawable.wall_6);
		
		// Load icons and names for bed items
		int bedNum = engineRenderer.firstModelPaths.size();
		String bedName[] = new String[bedNum];
		Bitmap bedPicture[] = new Bitmap[bedNum];
		// Each name is a category label plus a 1-based number, so the third bed is labelled with
		// the suffix 3.
		for (int i = 0; i < bedNum; i++) {
			bedName[i] = "卧床" + (i + 1);
			bedPicture[i] = BitmapFactory.decodeResource(this.getResources(), engineRenderer.firstThumbnailIds.get(i));
			// Every icon is forced to 150x150 whatever the drawable's aspect ratio, with bitmap
			// filtering on for the furniture thumbnails.
			bedPicture[i] = Bitmap.createScaledBitmap(bedPicture[i], 150, 150, true);
		}

		// Load icons and names for sofa items
		int sofaNum = engineRenderer.secondModelPaths.size();
		String sofaName[] = new String[sofaNum];
		Bitmap sofaPicture[] = new Bitmap[sofaNum];
		for (int i = 0; i < sofaNum; i++) {
			sofaName[i] = "沙发" + (i + 1);
			sofaPicture[i] = BitmapFactory.decodeResource(this.getResources(), engineRenderer.secondThumbnailIds.get(i));
			sofaPicture[i] = Bitmap.createScaledBitmap(sofaPicture[i], 150, 150, true);
		}

		// Load icons and names for table items
		int tableNum = engineRenderer.thirdModelPaths.size();
		String tableName[] = new String[tableNum];
		Bitmap tablePicture[] = new Bitmap[tableNum];
		for (int i = 0; i < tableNum; i++) {
			tableName[i] = "桌子" + (i + 1);
			tablePicture[i] = BitmapFactory.decodeResource(this.getResources(), engineRenderer.thirdThumbnailIds.get(i));
			tablePicture[i] = Bitmap.createScaledBitmap(tablePicture[i], 150, 150, true);
		}

		// Load icons and names for locker items
		int lockerNum = engineRenderer.fourthModelPaths.size();
		String lockerName[] = new String[lockerNum];
		Bitmap lockerPicture[] = new Bitmap[lockerNum];
		for (int i = 0; i < lockerNum; i++) {
			lockerName[i] = "柜子" + (i + 1);
			lockerPicture[i] = BitmapFactory.decodeResource(this.getResources(), engineRenderer.fourthThumbnailIds.get(i));
			lockerPicture[i] = Bitmap.createScaledBitmap(lockerPicture[i], 150, 150, true);
		}
		
		// Load icons and names for floor items
		int floorNum = engineRenderer.floorTextureIds.size();
		String floorName[] = new String[floorNum];
		Bitmap floorPicture[] = new Bitmap[floorNum];
		for (int i = 0; i < floorNum; i++) {
			floorName[i] = "地板" + (i + 1);
			floorPicture[i] = BitmapFactory.decodeResource(this.getResources(), engineRenderer.floorTextureIds.get(i));
			// Floor and wall icons are scaled with filtering off, unlike the furniture thumbnails.
			floorPicture[i] = Bitmap.createScaledBitmap(floorPicture[i], 150, 150, false);
		}
		
		// Load icons and names for wall items
		int wallNum = engineRenderer.wallTextureIds.size();
		String wallName[] = new String[wallNum];
		Bitmap wallPicture[] = new Bitmap[wallNum];
		for (int i = 0; i < wallNum; i++) {
			wallName[i] = "墙面" + (i + 1);
			wallPicture[i] = BitmapFactory.decodeResource(this.getResources(), engineRenderer.wallTextureIds.get(i));
			wallPicture[i] = Bitmap.createScaledBitmap(wallPicture[i], 150, 150, false);
		}
		
		// Setup adapters and bind them to grid views
		bedAdapter = new ItemAdapter(this, bedName, bedPicture);
		sofaAdapter = new ItemAdapter(this, sofaName, sofaPicture);
		tableAdapter = new ItemAdapter(this, tableName, tablePicture);
		lockerAdapter = new ItemAdapter(this, lockerName, lockerPicture);
		floorAdapter = new ItemAdapter(this, floorName, floorPicture);
		wallAdapter = new ItemAdapter(this, wallName, wallPicture);
		bedGrid.setAdapter(bedAdapter);
		sofaGrid.setAdapter(sofaAdapter);
		tableGrid.setAdapter(tableAdapter);
		lockerGrid.setAdapter(lockerAdapter);
		floorGrid.setAdapter(floorAdapter);
		wallGrid.setAdapter(wallAdapter);
		bedGrid.setOnItemClickListener(new ItemClickListener(this));
		sofaGrid.setOnItemClickListener(new ItemClickListener(this));
		tableGrid.setOnItemClickListener(new ItemClickListener(this));
		lockerGrid.setOnItemClickListener(new ItemClickListener(this));
		floorGrid.setOnItemClickListener(new ItemClickListener(this));
		wallGrid.setOnItemClickListener(new ItemClickListener(this));

		// Setup the status of 6 grids
		for (int i = 0; i < 6; i++) {
			// One collapsed flag per grid, added in the same order as gridViews below.
			gridExpanded.add(false);
		}
		// This order (bed 0, sofa 1, table 2, locker 3, floor 4, wall 5) is the order of the
		// indices given to the TabClickListener instances below, so the three must change
		// together.
		gridViews.add(bedGrid);
		gridViews.add(sofaGrid);
		gridViews.add(tableGrid);
		gridViews.add(lockerGrid);
		gridViews.add(floorGrid);
		gridViews.add(wallGrid);
		
		// Set callbacks to bar buttons
		bedButton.setOnClickListener(new TabClickListener(this, 0));
		sofaButton.setOnClickListener(new TabClickListener(this, 1));
		tableButton.setOnClickListener(new TabClickListener(this, 2));
		lockerButton.setOnClickListener(new TabClickListener(this, 3));
		floorButton.setOnClickListener(new TabClickListener(this, 4));
		wallButton.setOnClickListener(new TabClickListener(this, 5));
		// The camera, move and reset buttons use their own listeners rather than the tab index
		// scheme.
		cameraButton.setOnClickListener(new ToggleVisibilityListener(this));
		cameraMoveButton.setOnClickListener(new MoveStopToggleListener(this));
		cameraResetButton.setOnClickListener(new CameraResetClickListener(this));
	}

	/**
	 * Runs for every touch on the GL view and only updates renderer fields; the renderer reads
	 * them to apply drag, rotate or pinch.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// gesture modes: 0 none, 1 drag, 2 rotate, 3 pinch, 4 undecided two-finger gesture
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Simple / one-finger tap
			engineRenderer.onScroll(event.getX(), event.getY());
			startPoint.set(event.getX(), event.getY());
			engineRenderer.gestureMode = 1;
			engineRenderer.touched = true;
			engineRenderer.touchX = event.getX();
			engineRenderer.touchY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Multiple-finger tap
			startPoint.set(event.getX(0), event.getY(0));
			secondPoint.set(event.getX(1), event.getY(1));
			touchSpacing = getFingerSpacing(event);
			engineRenderer.gestureMode = 4;
			break;
		case MotionEvent.ACTION_MOVE:
			// In drag mode the move since the previous event is added to dragX/dragY, because
			// touchX/touchY are refreshed after every move.
			if (engineRenderer.gestureMode == 1) {
				// Simple / one-finger drag
				engineRenderer.dragX += event.getX() - engineRenderer.touchX;
				engineRenderer.dragY += event.getY() - engineRenderer.touchY;
			} else if (engineRenderer.gestureMode == 4) {
				// Double-finger drag, detect if it is pinch or rotation
				float spacing = getFingerSpacing(event);
				// The baseline angle uses both fingers' points at the moment the second finger
				// went down.
				float lastAng = getLineAngle(startPoint, secondPoint);
				float nowAng = getFingerAngle(event);
				// Rotation is the change in angle of the line between the two fingers since the
				// second finger landed, in degrees.
				engineRenderer.rotateDelta = nowAng - lastAng;
				// A pinch needs the spacing to change by more than 3 percent while rotation stays
				// under 1.5 degrees; e.g. 200 to 210 px with 1 degree gives mode 3 and pinchScale
				// 1.05. Rotation over 6 degrees gives mode 2, and anything in between stays in
				// mode 4. Once mode 2 or 3 is chosen, later moves no longer update rotateDelta or
				// pinchScale here.
				if (Math.abs(spacing / touchSpacing - 1) > 0.03f && Math.abs(engineRenderer.rotateDelta) < 1.5f) {
					engineRenderer.gestureMode = 3;
					engineRenderer.pinchScale = spacing / touchSpacing;
				} else if (Math.abs(engineRenderer.rotateDelta) > 6f) {
					engineRenderer.gestureMode = 2;
				}
			}
			// getX and getY read pointer index 0, so with two fingers this tracks the first
			// finger.
			engineRenderer.touchX = event.getX();
			engineRenderer.touchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger, including one of two, ends the gesture and clears touched.
			engineRenderer.gestureMode = 0;
			engineRenderer.touched = false;
			break;
		default:
			break;
		}
		// Returning true consumes the down event, which is what makes the view receive the
		// following move and up events.
		return true;
	}

	/**
	 * Euclidean distance between pointers 0 and 1; the event must hold at least two pointers.
	 */
	private float getFingerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Angle in degrees of the vector from pointer 1 to pointer 0, from atan2, so in the range -180
	 * to 180.
	 */
	private float getFingerAngle(MotionEvent event) {
		double deltaX = (event.getX(0) - event.getX(1));
		double deltaY = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(deltaY, deltaX);
		return (float) Math.toDegrees(radians);
	}

	/**
	 * Same convention as getFingerAngle but for stored points, so the two angles can be
	 * subtracted: first at (100,100) and second at (200,100) gives atan2(0, -100) = 180 degrees.
	 */
	private float getLineAngle(PointF start, PointF end) {
		float aX = start.x;
		float aY = start.y;
		float bX = end.x;
		float bY = end.y;
		float deltaX = aX - bX;
		float deltaY = aY - bY;
		double radians = Math.atan2(deltaY, deltaX);
		return (float) Math.toDegrees(radians);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("ARZTE", "VRSceneActivity onPause");
		if (glView != null){
			Log.i("ARZTE", "VRSceneActivity onPause1");
			// Forwards the pause to the GL view after the activity's own pause.
			glView.onPause();
			Log.i("ARZTE", "VRSceneActivity onPause2");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("ARZTE", "VRSceneActivity onResume");
		// Forwards the resume to the GL view after the activity's own resume.
		if (glView != null)
			glView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("ARZTE", "VRSceneActivity onDestroy");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.i("ARZTE", "VRSceneActivity onStop");

	}
}
