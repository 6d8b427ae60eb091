/*
 * Route search callbacks for an ARMapActivity that draw driving, transit and walking results on
 * the shared static map view. For each of these three, a non-zero error code or a null result only
 * toasts a not-found message. Otherwise the first plan goes onto a new overlay, and that overlay
 * replaces all others on the map. The map is then refreshed, zoomed to the overlay's span and
 * moved to the start point. Address, bus line, POI, POI detail and suggestion results are ignored.
 */
package com.talletia.estate360;

import android.widget.Toast;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

class RouteSearchListener implements MKSearchListener
{
    
    final ARMapActivity activity;
    
    RouteSearchListener(ARMapActivity activity)
    {
        this.activity = activity;
    }
    
    public void onGetAddrResult(MKAddrInfo info, int error)
    {
        
    }
    
    public void onGetBusDetailResult(MKBusLineResult result, int errCode)
    {
        
    }
    
    public void onGetDrivingRouteResult(MKDrivingRouteResult result,
            int errCode)
    {
        // Any non-zero error code counts as failure, even when a result object came back.
        if (errCode != 0 || result == null)
        {
            Toast.makeText(activity, "抱歉，未找到结果",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        
        RouteOverlay routeOverlay = new RouteOverlay(activity,
                ARMapActivity.mapView);
        // Only the first route of the first plan is drawn; any other plans are dropped.
        routeOverlay.setData(result.getPlan(0).getRoute(0));
        // Clearing first makes this route replace every layer already on the map, such as an
        // earlier route or marker layer, instead of adding to them.
        ARMapActivity.mapView.getOverlays().clear();
        ARMapActivity.mapView.getOverlays().add(routeOverlay);
        // Redraws the map with the new overlay list before the camera is moved.
        ARMapActivity.mapView.refresh();
        
        // The spans are in millionths of a degree, as the E6 suffix states, so the zoom fits the
        // whole route on screen.
        ARMapActivity.mapView.getController().zoomToSpan(
                routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
        ARMapActivity.mapView.getController().animateTo(result.getStart().pt);
    }
    
    public void onGetPoiDetailSearchResult(int type, int error)
    {
        
    }
    
    public void onGetPoiResult(MKPoiResult result, int type, int error)
    {
        
    }
    
    public void onGetSuggestionResult(MKSuggestionResult result, int error)
    {
        
    }
    
    public void onGetTransitRouteResult(MKTransitRouteResult result,
            int errCode)
    {
        if (errCode != 0 || result == null)
        {
            Toast.makeText(activity, "抱歉，未找到结果",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        TransitOverlay transitOverlay = new TransitOverlay(activity,
                ARMapActivity.mapView);
        // A transit result is drawn as a whole plan taken from getPlan(0), not as a single route
        // picked out of it.
        transitOverlay.setData(result.getPlan(0));
        ARMapActivity.mapView.getOverlays().clear();
        ARMapActivity.mapView.getOverlays().add(transitOverlay);
        ARMapActivity.mapView.refresh();
        
        ARMapActivity.mapView.getController().zoomToSpan(
                transitOverlay.getLatSpanE6(), transitOverlay.getLonSpanE6());
        ARMapActivity.mapView.getController().animateTo(result.getStart().pt);
    }
    
    public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error)
    {
        // Same flow as the driving result: failures only toast, and the first route of the first
        // plan replaces all overlays.
        if (error != 0 || result == null)
        {
            Toast.makeText(activity, "抱歉，未找到结果",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        
        RouteOverlay routeOverlay = new RouteOverlay(activity,
                ARMapActivity.mapView);
        routeOverlay.setData(result.getPlan(0).getRoute(0));
        ARMapActivity.mapView.getOverlays().clear();
        ARMapActivity.mapView.getOverlays().add(routeOverlay);
        ARMapActivity.mapView.refresh();
        
        ARMapActivity.mapView.getController().zoomToSpan(
                routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
        ARMapActivity.mapView.getController().animateTo(result.getStart().pt);
    }
}
