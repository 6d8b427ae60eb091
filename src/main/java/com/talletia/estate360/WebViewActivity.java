package com.talletia.estate360;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.code.microlog4android.Level;
import com.talletia.ar.AppConfig;
import com.talletia.ar.client.ui.LoadingDialog;
import com.talletia.ar.clientengine.util.LoggerUtil;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.DroidGap;
import org.apache.cordova.api.CordovaInterface;

public class WebViewActivity extends DroidGap {
    CordovaWebView webView;
    public Context context;
    RelativeLayout errorView;
    
    private TextView navigationBarView;

    private String url;    
    private LoadingDialog waiting;
    Boolean FlagLoadUrlError = false;

    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
        setContentView(R.layout.favourite_layout);

        this.context = this;
        // 从Intent中获取参数
        String page = null;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                page = bundle.getString("page");
                if(page != null && page.length()>0)
                {
                	// url stays null when the extra is missing or empty; the load below is then
                	// skipped and an error is logged.
                	url = formatURL(page);
                	LoggerUtil.getInstance().log(Level.INFO, "WebViewActivity:请求的url=" + url);
                }
            }
        }

        webView = (CordovaWebView)this.findViewById(R.id.webviewer);
        errorView = (RelativeLayout)this.findViewById(R.id.errorView);
        navigationBarView = (TextView)this.findViewById(R.id.id_navigationbar);

        // Both the page view and the error view start hidden, so only the navigation bar shows at
        // first.
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        navigationBarView.setVisibility(View.VISIBLE);

        CordovaInterface cordovaContext = (CordovaInterface) this.context;

        CordovaErrorClient client = new CordovaErrorClient(this,cordovaContext, webView);
        webView.setWebViewClient(client);
        // clearCache(false) empties the in-memory cache but keeps the disk files.
        webView.clearCache(false);
        
        if(url!=null)
        {        	
        	webView.loadUrl(url);
        }
        else
        {
        	LoggerUtil.getInstance().log(Level.ERROR, "WebViewActivity:loadUrl is null");
        }
	}

	final void beginWaiting() {
        // A second call while a dialog is showing does nothing. If creating or showing the dialog
        // fails, waiting stays null, so a later call can try again and endWaiting has nothing to
        // dismiss.
        if (waiting == null) {
            try {
                waiting = new LoadingDialog(this);
                waiting.show();
            } catch (Exception e) {
                waiting = null;
            }
        }
    }

    final void endWaiting() {
        if (waiting != null) {
            waiting.dismiss();
            waiting = null;
        }
    }
	/**
     * Format the URL for the cordova request
     * @param page  the url to the requested file
     * @return      the modified url
     */
    private static String formatURL(String page) {
        String href = "";
        if (page.startsWith("local://")) {
            href = "file:///android_asset/www/" + page.substring(8);
        } else {
            href = AppConfig.serverUrl + page;
        }
        return href;
    }

	@Override
    protected void onResume() {
		LoggerUtil.getInstance().log(Level.DEBUG, "WebViewActivity:onResume");
        // The flag is not reset here, so each resume reloads the page for as long as it stays
        // true.
        if (FlagLoadUrlError) {
            webView.clearCache(false);
            errorView.setVisibility(View.GONE);
            
        	if(url!=null)
            {        	
            	webView.loadUrl(url);
            }
            else
            {
            	LoggerUtil.getInstance().log(Level.ERROR, "WebViewActivity:loadUrl is null");
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
    	LoggerUtil.getInstance().log(Level.DEBUG, "WebViewActivity:onPause");
        super.onPause();
    }
	
	@Override
	public void onBackPressed()
	{
		LoggerUtil.getInstance().log(Level.DEBUG, "WebViewActivity onBackPressed");
		// 显示确认退出对话框
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("您确定要退出房产360吗？")
				.setPositiveButton("确定",
						new ExitConfirmListener(this))
				.setNegativeButton("取消", 
						new ExitCancelListener(this))
				.create().show();
	}
}
