/*
 * Handles the JPEG data from a capture. It logs both orientations, decodes the data to a bitmap,
 * restarts preview, and has the camera view save and check the bitmap. If the view then reports
 * the picture as failed, a toast asks the user to retake it. Otherwise the main AR activity is
 * asked to request POI information. Any exception resets the application mode to normal.
 */
package com.talletia.ar.client.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.widget.Toast;

import com.google.code.microlog4android.Level;
import com.talletia.ar.LogTimeFormatter;
import com.talletia.ar.ZLAndroidApplication;
import com.talletia.ar.clientengine.util.LoggerUtil;

class PictureSaveCallback implements Camera.PictureCallback {

	final CustomCameraView cameraView;

	PictureSaveCallback(CustomCameraView view) {
		this.cameraView = view;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		LoggerUtil
				.getInstance()
				.log(Level.INFO,
						LogTimeFormatter.formatNow() + "CustomCameraView:摄像头生成jpeg图片数据");
		LoggerUtil.getInstance().log(
				Level.INFO,
				"cameraOritationDegree=" + cameraView.cameraOrientationDegree
						+ ",deviceOritationDegree="
						+ cameraView.deviceOrientationDegree);

		try {
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			LoggerUtil.getInstance().log(
					Level.INFO,
					LogTimeFormatter.formatNow() + "生成bitmap，准备进行压缩");
			// Preview is restarted here because the camera stops preview after taking a picture.
			// pictureFailed is read only after saveAndCheckBitmap has run.
			this.cameraView.startPreview();
			this.cameraView.saveAndCheckBitmap(bitmap);

			if (cameraView.pictureFailed) {
				LoggerUtil.getInstance().error("图片检查为全黑，请重新拍照");
				Toast.makeText(cameraView.context, "图片是全黑的，请重新拍照",
						Toast.LENGTH_SHORT).show();
			} else {
				ZLAndroidApplication.getInstance().getArClientActivity()
						.requestPoisInfo();
			}

		} catch (Exception e) {
			ZLAndroidApplication.getInstance().setMode("normal");
			e.printStackTrace();
			LoggerUtil.getInstance().log(Level.ERROR, e);
		}
	}
}
