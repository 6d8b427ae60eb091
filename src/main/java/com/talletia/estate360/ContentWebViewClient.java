/*
 * Cordova web view client that decides which of the activity's three views is shown while a page
 * loads: the navigation area, the web view and the error view. onPageStarted hides all three,
 * clears the activity's error flag and calls beginWaiting. onReceivedError sets the flag.
 * onPageFinished reads the flag to show either the error view with navigation or the web view,
 * then calls endWaiting. The flag lives on the activity, so it only means something between one
 * page start and the next finish.
 */
package com.talletia.estate360;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.util.LoggerUtil;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.api.CordovaInterface;

class ContentWebViewClient extends CordovaWebViewClient
{
	   
	    final ContentFrameActivity activity;
	    
	    ContentWebViewClient(ContentFrameActivity activity,CordovaInterface cordova, CordovaWebView view)
	    {
	      super(cordova, view);
	      this.activity = activity;
	    }
	 
	    public void onPageStarted(WebView view, String url, Bitmap favicon)
	    {
	      LoggerUtil.getInstance().log(Level.DEBUG,
	        "ContentFrameActivity:onPageStarted " + url);
	      // Reset before each load so that an error from an earlier page doesn't bring up the
	      // error view for this one.
	      activity.FlagLoadUrlError = false;
	      activity.navigationArea.setVisibility(View.GONE);
	      activity.webView.setVisibility(View.GONE);
	      activity.errorView.setVisibility(View.GONE);
	      super.onPageStarted(view, url, favicon);
	      activity.beginWaiting();
	    }
	    public void onLoadResource(WebView view, String url)
	    {
	      // The first resource fetched reveals the web view before the page has finished loading.
	      if (activity.webView.getVisibility() != View.VISIBLE)
	        activity.webView.setVisibility(View.VISIBLE);
	      super.onLoadResource(view, url);
	    }
	    public void onPageFinished(WebView view, String url)
	    {
	      LoggerUtil.getInstance().log(Level.DEBUG,
	        "ContentFrameActivity:onPageFinished " + url);
	      // Set by onReceivedError during this load; on error the page stays hidden and the error
	      // view and navigation area are shown instead.
	      if (activity.FlagLoadUrlError)
	      {
	        activity.navigationArea.setVisibility(View.VISIBLE);
	        activity.webView.setVisibility(View.GONE);
	        activity.errorView.setVisibility(View.VISIBLE);
	      }
	      else
	      {
	        activity.webView.setVisibility(View.VISIBLE);
	      }
	      super.onPageFinished(view, url);
	      activity.endWaiting();
	    }
	    
	    public void onReceivedError(WebView view, int errorCode,
	      String description, String failingUrl)
	    {
	      // Only records the error; the view switch waits for onPageFinished.
	      activity.FlagLoadUrlError = true;
	      LoggerUtil.getInstance().log(Level.DEBUG,
	        "ContentFrameActivity:onReceivedError " + failingUrl);
	      LoggerUtil.getInstance().log(Level.ERROR,
	        "ContentFrameActivity:description:" + description);
	    }
	    
}
