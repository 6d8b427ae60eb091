/*
 * Opens VRSceneActivity the way a user does, through MainGroupActivity's decorate tab, and replays
 * the captured intent. It then checks the 3D Scene held by the engine of the activity's
 * ARClientView. Each test changes the room through tab buttons and grid items, or through touch
 * events on the view. After each change it advances the main looper 50 ms, then reads mesh
 * textures, mesh paths and camera positions back from the Scene. Setup fails early if the decorate
 * button starts any class other than VRSceneActivity.
 */
package com.talletia.ar.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.talletia.ar.MainGroupActivity;
import com.talletia.ar.client.renderer.ARClientView;
import com.talletia.estate360.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zte.irrlib.core.Vector3d;
import zte.irrlib.scene.MeshSceneNode;
import zte.irrlib.scene.Scene;
import zte.irrlib.scene.SceneNode;

@RunWith(RobolectricTestRunner.class)
public class VRSceneActivityTest {
    private VRSceneActivity room;
    private Scene scene;

    /** Opens the room as a user does: decorate tab, then the decorate button. */
    @Before
    public void openRoomFromDecorateTab() {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        host.findViewById(R.id.imgb_decorate).performClick();
        Activity decorate = host.getLocalActivityManager().getActivity("decorate");
        decorate.getWindow().getDecorView().findViewById(R.id.btn_decorate).performClick();
        // The started intent is read from the application's shadow. The assert below fails setup
        // if the intent names another class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VRSceneActivity.class.getName(), intent.getComponent().getClassName());
        room = Robolectric.buildActivity(VRSceneActivity.class, intent).setup().get();
        // One frame is advanced first, so the work the activity posted during setup has run before
        // the scene is read.
        nextFrame();
        // The first child of rootLayout must be the ARClientView, or the cast fails.
        scene = ((ARClientView) room.rootLayout.getChildAt(0)).getEngine().getScene();
    }

    private static void nextFrame() {
        // Runs the main-looper tasks that fall due within 50 ms of simulated time. Tests call it
        // after each change so that the change takes effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Gathers the texture name of every mesh node in scene order, keeping duplicates, so tests can
     * count how many surfaces share a texture.
     */
    private List<String> textures() {
        List<String> names = new ArrayList<String>();
        for (SceneNode node : scene.getAllNodes())
            if (node instanceof MeshSceneNode)
                names.add(((MeshSceneNode) node).getTextureName());
        return names;
    }

    /**
     * Clicks the tab button, then clicks the grid item at the given position, passing null as the
     * view and the position as the id, then advances one frame.
     */
    private void choose(int tab, int grid, int item) {
        room.findViewById(tab).performClick();
        GridView view = room.findViewById(grid);
        view.performItemClick(null, item, item);
        nextFrame();
    }

    @Test
    public void roomIsBuiltAndBedIsPutIn() {
        List<String> textures = textures();
        assertEquals(5, textures.stream().filter("floor"::equals).count());
        assertTrue(textures.contains("ceiling"));

        // Bed grid position 1 is expected to add a mesh whose path ends in /bed_2.obj, at X 4.5
        // and Z -10.5. If no such mesh appears, bed stays null and the position check throws.
        choose(R.id.btn_bed, R.id.gridview_bed, 1);
        MeshSceneNode bed = null;
        // If several meshes match, the last one in scene order is kept.
        for (SceneNode node : scene.getAllNodes())
            if (node instanceof MeshSceneNode && ((MeshSceneNode) node).getMeshPath().endsWith("/bed_2.obj"))
                bed = (MeshSceneNode) node;
        assertEquals(4.5, bed.getPosition().X, 1e-9);
        assertEquals(-10.5, bed.getPosition().Z, 1e-9);
    }

    @Test
    public void floorAndWallTexturesChange() {
        // The counts add up to the five meshes that began with the floor texture: one becomes
        // floor2, four become wall4, and none keeps floor.
        choose(R.id.btn_floor, R.id.gridview_floor, 2);
        choose(R.id.btn_wall, R.id.gridview_wall, 4);
        List<String> textures = textures();
        assertEquals(1, textures.stream().filter("floor2"::equals).count());
        assertEquals(4, textures.stream().filter("wall4"::equals).count());
        assertEquals(0, textures.stream().filter("floor"::equals).count());
    }

    @Test
    public void cameraMovesAndResets() {
        // The camera tab and then its move mode are selected before the drag, so the drag moves
        // the camera.
        room.findViewById(R.id.btn_camera).performClick();
        room.findViewById(R.id.btn_camera_move).performClick();
        ARClientView view = (ARClientView) room.rootLayout.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A 60-pixel horizontal drag, with both events sharing one timestamp.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 160, 100, 0));
        nextFrame();
        Vector3d moved = scene.getActiveCamera().getPosition();
        // Any non-zero X passes; the exact distance moved is not checked.
        assertNotEquals(0, moved.X, 1e-6);

        // Reset must return the camera to X 0 and Z 12, looking at Z 0.
        room.findViewById(R.id.btn_camera_reset).performClick();
        nextFrame();
        Vector3d reset = scene.getActiveCamera().getPosition();
        assertEquals(0, reset.X, 1e-9);
        assertEquals(12, reset.Z, 1e-9);
        assertEquals(0, scene.getActiveCamera().getLookAt().Z, 1e-9);
    }

    @Test
    public void secondFingerAfterADragStartsNoRotation() {
        ARClientView view = (ARClientView) room.rootLayout.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // First a one-finger vertical drag. Then a second finger goes down at (200, 160), and the
        // move that follows leaves both fingers where they were. gestureMode must read 4
        // afterwards.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 160, 0));
        // Pointer index 1 is packed into the action's pointer-index bits by shifting it by
        // ACTION_POINTER_INDEX_SHIFT.
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)));
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE)); // neither finger moved
        assertEquals(4, room.engineRenderer.gestureMode);
    }

    /** The first finger at (100, 160), the second at (200, 160). */
    private static MotionEvent twoFingers(long t, int action) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = 100 + 100 * i;
            points[i].y = 160;
        }
        // Two pointers with ids 0 and 1; meta state 0, button state 0, precision 1 on both axes,
        // and device id, edge flags, source and flags all 0.
        return MotionEvent.obtain(t, t, action, 2, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
