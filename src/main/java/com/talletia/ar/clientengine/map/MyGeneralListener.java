/*
 * Receives the Baidu map manager's network and permission callbacks. For known error codes it
 * shows a long toast on MapServer's stored Context. A key error also clears MapServer's
 * m_bKeyRight flag.
 */
package com.talletia.ar.clientengine.map;

import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

/**
 * 
 * @Package: com.talletia.ar.clientengine.map
 * @ClassName: MyGeneralListener
 * @Description: 百度配置服务监听器
 *
 */
class MyGeneralListener implements MKGeneralListener {
    /**
     * Codes other than 2 and 3 show nothing.
     */
    @Override
    public void onGetNetworkState(int iError) {
        // 2: 网络连接错误, 3: 网络数据错误
        if (iError == 2) {
            Toast.makeText(MapServer.context, "您的网络出错啦！",
                    Toast.LENGTH_LONG).show();
        }
        else if (iError == 3) {
            Toast.makeText(MapServer.context, "输入正确的检索条件！",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGetPermissionState(int iError) {
        // 300: 授权Key错误
        if (iError == 300) {
        	Toast.makeText(MapServer.context,
                    "请在 ZLAndroidApplication.java文件输入正确的授权Key！",
                    Toast.LENGTH_LONG).show();
			MapServer.getInstance().m_bKeyRight = false;
        }
    }
}
