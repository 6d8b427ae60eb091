/*
 * Drives the map tab of the tab host through its POI overlay, popup and menu. openMap puts two
 * POIs and a GPS fix into shared static state before clicking the map tab, so each test starts
 * from the same map. The tests read overlays, centre and zoom back from the map view.
 */
package com.talletia.estate360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talletia.ar.MainGroupActivity;
import com.talletia.ar.clientengine.location.LocationServer;
import com.talletia.ar.clientengine.sensor.AROrientationListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ARMapActivityTest {

    /** The map tab after a location recognition found two POIs, with a GPS fix at (29.5, 106.5). */
    private static ARMapActivity openMap() {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        List<Location> pois = new ArrayList<Location>();
        for (int i = 1; i <= 2; i++) {
            Location poi = new Location("poiLocation");
            // POI i sits i/4 degree north-east of the fix, so POI 2 is at (30.0, 107.0), read back
            // below as latitude 30000000 in E6.
            poi.setLatitude(29.5 + i / 4.0);
            poi.setLongitude(106.5 + i / 4.0);
            Bundle extras = new Bundle();
            extras.putCharSequence("PoiName", "楼盘" + i);
            extras.putCharSequence("PoiId", "" + i);
            poi.setExtras(extras);
            pois.add(poi);
        }
        // The POIs and the fix are set before the map tab is clicked, so the map built by that
        // click can show them.
        new AROrientationListener().setLocationList(pois);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.5);
        fix.setLongitude(106.5);
        LocationServer.getInstance().onLocationChanged(fix);

        host.findViewById(R.id.imgb_map).performClick();
        return (ARMapActivity) host.getLocalActivityManager().getActivity("map");
    }

    @Test
    public void mapShowsThePoisAndTheUser() {
        ARMapActivity map = openMap();
        MapView mapView = ARMapActivity.mapView;

        PoiOverlay pois = (PoiOverlay) mapView.getOverlays().get(0);
        assertEquals(2, pois.size());
        assertEquals("楼盘2", pois.getItem(1).getTitle());
        assertEquals(30000000, pois.getItem(1).getPoint().getLatitudeE6());
        MyLocationOverlay me = (MyLocationOverlay) mapView.getOverlays().get(1);
        assertEquals(29.5, me.getMyLocation().latitude, 1e-9);
        assertEquals(106500000, mapView.getMapCenter().getLongitudeE6());
        assertEquals(map.zoomForDistance(1000), mapView.getZoomLevel());

        // The field is static, so it is reset by hand; with no POI chosen, the driving item must
        // add no route and leave both overlays.
        ARMapActivity.selectedIndex = -1; // no POI picked yet, as at a fresh start
        shadowOf(map).clickMenuItem(1); // 驾车
        assertEquals(2, mapView.getOverlays().size());
    }

    @Test
    public void tappedPoiOpensItsPageAndGetsAWalkingRoute() {
        ARMapActivity map = openMap();
        MapView mapView = ARMapActivity.mapView;
        PoiOverlay pois = (PoiOverlay) mapView.getOverlays().get(0);
        GeoPoint target = pois.getItem(1).getPoint();

        // onTap finds the item by exact E6 coordinates, so the item's own point is passed.
        pois.onTap(target, mapView);
        assertTrue(pois.popup.isShowing());
        // Part 1 opens the POI's page; the path /property/2 comes from the PoiId extra of POI 2.
        pois.popup.tapPart(1);
        Intent page = shadowOf(map).getNextStartedActivity();
        assertEquals(ContentFrameActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/property/2", page.getStringExtra("page"));

        pois.onTap(target, mapView);
        // Part 2 picks this POI for routing; the walking item then replaces both overlays with one
        // route from the fix at 29.5 to the POI.
        pois.popup.tapPart(2);
        shadowOf(map).clickMenuItem(3); // 步行
        RouteOverlay route = (RouteOverlay) mapView.getOverlays().get(0);
        assertEquals(1, mapView.getOverlays().size());
        assertEquals(29500000, route.getRoute().getStart().getLatitudeE6());
        assertEquals(target, route.getRoute().getEnd());
        // The span of 500000 E6 is the 0.5 degree between the fix at 29.5 and POI 2 at 30.0.
        assertEquals(500000, route.getLatSpanE6());
    }
}
