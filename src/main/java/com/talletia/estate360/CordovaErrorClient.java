/*
 * Switches a WebViewActivity between its page view and its error view as Cordova reports page-load
 * events. Each load starts with both views hidden and the activity's error flag cleared.
 * onReceivedError sets the flag, and onPageFinished reads it to show either the error view or the
 * page. onLoadResource reveals the page as soon as resources arrive, and beginWaiting/endWaiting
 * bracket the load. The flag lives on the activity, so for one page the callbacks must come in
 * start, error, finish order.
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

class CordovaErrorClient extends CordovaWebViewClient
{
    final WebViewActivity activity;

    CordovaErrorClient(WebViewActivity webViewActivity, CordovaInterface cordova, CordovaWebView webView)
    {
        super(cordova, webView);
        this.activity = webViewActivity;
    }


    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        LoggerUtil.getInstance().debug("onPageStarted " + url);

        // Cleared here so an error from an earlier page does not make this load end on the error
        // view.
        activity.FlagLoadUrlError = false;
        activity.webView.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.GONE);
         
        super.onPageStarted(view, url, favicon);
        activity.beginWaiting();
    }

    public void onLoadResource(final WebView view, final String url) {
       	if (activity.webView.getVisibility() != View.VISIBLE)
       	{
       		activity.webView.setVisibility(View.VISIBLE);
       	}
        super.onLoadResource(view, url);
    }

    public void onPageFinished(final WebView view, final String url) {
        LoggerUtil.getInstance().debug("onPageFinished " + url);
        // Only onReceivedError sets this during a load, because onPageStarted clears it at the
        // start of each load.
        if (activity.FlagLoadUrlError)
        {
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
    
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) 
    {
        activity.FlagLoadUrlError = true;
        LoggerUtil.getInstance().debug("WebViewActivity:onReceivedError " + failingUrl);
        LoggerUtil.getInstance().log(Level.ERROR, "WebViewActivity:description:" + description);
    }
}
