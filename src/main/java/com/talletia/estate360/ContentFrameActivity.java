/*
 * A Cordova activity that shows one web page below a top navigation bar. onCreate turns the intent
 * extras into a URL: either a "page" path resolved by formatURL, or the first "params" element
 * appended to the parent path of the server URL. It falls back to the default property page when
 * neither gives a usable URL. The static loadURL reuses an open instance's web view or starts a
 * new activity with the path as "page". beginWaiting and endWaiting keep at most one loading
 * dialog open.
 */
package com.talletia.estate360;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.code.microlog4android.Level;
import com.talletia.ar.AppConfig;
import com.talletia.ar.ZLAndroidApplication;
import com.talletia.ar.client.ui.LoadingDialog;
import com.talletia.ar.clientengine.util.LoggerUtil;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.DroidGap;
import org.apache.cordova.api.CordovaInterface;

public class ContentFrameActivity extends DroidGap {

    CordovaWebView webView;

    // 显示错误网络错误提示框;
    RelativeLayout errorView;

    public Context context;

    // 等待显示框,表示数据正在请求中;
    private LoadingDialog waiting;

    // 顶部导航区域
    RelativeLayout navigationArea;

    // 返回按钮
    private ImageView navigationBack;
    // 导航条标题
    private TextView navigationTitle;

    Boolean FlagLoadUrlError = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_content_layout);

        this.context = this;

        // The config must be loaded before formatURL or the fallbacks below read serverUrl.
        AppConfig.loadConfig(this.context);

        // 接收传递过来的参数,网址request url;
        String url = null;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // 请求路径上的参数;
                if (bundle.containsKey("page")) {
                    String params = bundle.getString("page");
                    if (params != null && params.length() > 0) {
                        url = formatURL(params);
                        LoggerUtil.getInstance().log(Level.INFO, "ContentFrameActivity:请求的url=" + url);
                    }
                } else if (bundle.containsKey("params")) {
                    // 非文本参数;
                    String[] params = bundle.getStringArray("params");
                    if (params != null && params.length > 0) {
                        int pos = 0;
                        // This keeps everything before the last slash and appends params[0], so a
                        // server URL "a/b/c" with "/x" gives "a/b/x". With no slash, lastIndexOf
                        // returns -1 and substring throws.
                        pos = AppConfig.serverUrl.lastIndexOf("/");
                        url = AppConfig.serverUrl.substring(0, pos) + params[0];
                        LoggerUtil.getInstance().log(Level.INFO, "ContentFrameActivity:请求的url=" + url);
                    }
                }
            }

        }

        // 顶部导航条;
        navigationArea = (RelativeLayout) findViewById(R.id.web_content_navigation_area);
        navigationBack = (ImageView) findViewById(R.id.web_content_navigation_back);
        navigationTitle = (TextView) findViewById(R.id.web_content_navigation_title);

        navigationBack.setOnClickListener(new BackButtonListener(this));

        webView = (CordovaWebView) findViewById(R.id.web_content_webviewer);

        errorView = (RelativeLayout) findViewById(R.id.web_content__errorlayout);

        // 一开始先隐藏两个子视图
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        // 自定义WebView客户端，接管WebView的页面跳转;
        ContentWebViewClient webViewer = new ContentWebViewClient(this,
                (CordovaInterface) this.context, webView);

        webView.setWebViewClient(webViewer);
        // 清除WebView缓存
        webView.clearCache(false);
        if (url != null) {
            webView.loadUrl(url);
        } else {
            // This runs when no extras gave a usable URL, which includes an empty "page" value or
            // an empty "params" array.
            String defaultUrl = AppConfig.serverUrl + "/property/1";
            webView.loadUrl(defaultUrl);
            LoggerUtil.getInstance().log(Level.ERROR, "ContentFrameActivity:loadUrl is null");
        }

    }

    public CordovaWebView getWebView() {
        return webView;
    }

    /**
     * 显示等待框
     */
    final void beginWaiting() {
        // When a dialog is already showing this does nothing. If creating or showing the dialog
        // fails, the field is reset so a later call tries again.
        if (waiting == null) {
            try {
                waiting = new LoadingDialog(this);
                waiting.show();
            } catch (Exception e) {
                waiting = null;
            }
        }
    }

    /**
     * 结束等待框
     */
    final void endWaiting() {
        if (waiting != null) {
            waiting.dismiss();
            // Clearing the field lets the next beginWaiting create a new dialog.
            waiting = null;
        }
    }

    // ============================== 加载参数
      /*
     * 本地路径替换成asset路径; 其余加载远程的文本;
     */
    private static String formatURL(String url) {
        String returnStr = "";
        if (url.startsWith("local://")) {
            returnStr = "file:///android_asset/www/" + url.substring("local://".length());
        } else {
            returnStr = AppConfig.serverUrl + url;
        }
        return returnStr;
    }

    public static void loadURL(String url, Context activity) {
        // :如果activity是ContentFrameActivity就无需startActivity
        // 再load url;重用
        if (activity instanceof ContentFrameActivity) {
            ContentFrameActivity content = (ContentFrameActivity) activity;
            content.getWebView().loadUrl(ContentFrameActivity.formatURL(url));
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("page", url);
            intent.putExtras(bundle);
            if (activity == null) {
                // With a null context, the application's main group activity starts the new page.
                activity = ZLAndroidApplication.getInstance().getMainGroupActivity();
            }
            intent.setClass(activity, ContentFrameActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        LoggerUtil.getInstance().log(Level.DEBUG, "ContentFragmentAtivity:onBackPressed");
        super.onBackPressed();
    }
}
