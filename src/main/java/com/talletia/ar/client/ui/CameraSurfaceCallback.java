/*
 * Runs the camera's lifecycle from the preview surface's callbacks. When the surface appears, it
 * opens the camera and hooks up frame delivery. When the surface size changes, it configures
 * orientation, picture and preview sizes, and starts preview. When the surface goes away, it stops
 * preview and releases the camera. All state lives on the shared camera view: the camera,
 * maxWidth/maxHeight, orientation and quality. surfaceChanged reconfigures only when the new size
 * differs from the stored maxWidth/maxHeight. After configuring, it resizes and centres the view
 * to the preview, and initialises the tracker with the preview dimensions.
 */
package com.talletia.ar.client.ui;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.view.SurfaceHolder;
import android.widget.FrameLayout.LayoutParams;

import com.google.code.microlog4android.Level;
import com.talletia.ar.AppConfig;
import com.talletia.ar.clientengine.util.LoggerUtil;

class CameraSurfaceCallback implements SurfaceHolder.Callback {
	final CustomCameraView cameraView;

	CameraSurfaceCallback(CustomCameraView view) {
		this.cameraView = view;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// On any failure, the camera is released if it was opened and the field is left null,
			// so surfaceChanged then skips all setup.
			this.cameraView.camera = Camera.open();
			this.cameraView.camera.setPreviewCallback(new PreviewFrameCallback(
					this));
			// Zeroing the stored size makes the next surfaceChanged with a nonzero size run the
			// full configuration.
			this.cameraView.maxWidth = 0;
			this.cameraView.maxHeight = 0;
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtil.getInstance().log(Level.DEBUG, e.toString());
			if (this.cameraView.camera != null) {
				this.cameraView.camera.release();
			}
			this.cameraView.camera = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (this.cameraView.camera != null) {
			try {
				// Skips setup when the surface already matches the size applied last time;
				// maxWidth/maxHeight hold the previous preview's dimensions with axes swapped.
				if (!(this.cameraView.maxHeight == height && this.cameraView.maxWidth == width)) {
					LoggerUtil.getInstance().log(
							Level.INFO,
							"device:w " + AppConfig.screenWidth + ",h "
									+ AppConfig.screenHeight + "SurfaceHolder:w "
									+ width + ", h " + height);
					this.cameraView.cameraOrientationDegree = this.cameraView
							.computeDisplayOrientation(0);
					LoggerUtil.getInstance().log(
							Level.INFO,
							"Display Orientation = "
									+ this.cameraView.cameraOrientationDegree);
					this.cameraView.camera
							.setDisplayOrientation(this.cameraView.cameraOrientationDegree);

					Parameters parameters = this.cameraView.camera
							.getParameters();

					parameters.setPictureFormat(ImageFormat.JPEG);
					// Height is passed before width for both choices, the same swapped order used
					// when sizing the layout below.
					Size previewSize = this.cameraView.chooseBestPreviewSize(
							height, width, parameters);
					Size pictureSize = this.cameraView.chooseBestPictureSize(
							height, width, parameters);
					LoggerUtil.getInstance().log(
							Level.INFO,
							"Preview size: " + previewSize.width + " * "
									+ previewSize.height);
					LoggerUtil.getInstance().log(
							Level.INFO,
							"Picture size: " + pictureSize.width + " * "
									+ pictureSize.height);
					LoggerUtil.getInstance().log(
							Level.INFO,
							"Compress quality: "
									+ this.cameraView.jpegQuality);

					parameters.setPictureSize(pictureSize.width,
							pictureSize.height);
					parameters.setPreviewSize(previewSize.width,
							previewSize.height);
					this.cameraView.camera.setParameters(parameters);

					LayoutParams layoutParams = (LayoutParams) this.cameraView
							.getLayoutParams();
					// The preview is applied to the layout with its axes swapped: a 640x480
					// preview gives a view 480 wide and 640 high, and maxWidth/maxHeight become
					// 480 and 640.
					if (previewSize.width != layoutParams.width
							|| previewSize.height != layoutParams.height) {

						layoutParams.width = previewSize.height;
						layoutParams.height = previewSize.width;

						this.cameraView.maxHeight = previewSize.width;
						this.cameraView.maxWidth = previewSize.height;

						// This centres the view in the surface: a 720-wide surface with maxWidth
						// 480 gives left and right margins of 120 each; an odd difference loses
						// one pixel to integer division.
						if (width > this.cameraView.maxWidth) {
							layoutParams.leftMargin = (width - this.cameraView.maxWidth) / 2;
							layoutParams.rightMargin = (width - this.cameraView.maxWidth) / 2;
						}
						if (height > this.cameraView.maxHeight) {
							layoutParams.topMargin = (height - this.cameraView.maxHeight) / 2;
							layoutParams.bottomMargin = (height - this.cameraView.maxHeight) / 2;
						}
						LoggerUtil.getInstance().log(
								Level.INFO,
								"surfaceSize leftmargin: "
										+ layoutParams.leftMargin
										+ ", topmargin: "
										+ layoutParams.topMargin);
						this.cameraView.setLayoutParams(layoutParams);

						this.cameraView.setMeasuredSize(
								this.cameraView.maxWidth,
								this.cameraView.maxHeight);
					}

					LoggerUtil.getInstance().log(
							Level.INFO,
							"surfaceSizeWidth: " + this.cameraView.maxWidth
									+ ", surfaceSizeHeight: "
									+ this.cameraView.maxHeight);

					// The holder must be attached before startPreview. Autofocus runs once with a
					// null callback, so this focus never triggers a capture.
					this.cameraView.camera
							.setPreviewDisplay(this.cameraView.surfaceHolder);

					this.cameraView.camera.startPreview();
					this.cameraView.camera.autoFocus(null);

					// The tracker gets the unswapped preview dimensions, which match the frames
					// PreviewFrameCallback passes to processFrame.
					this.cameraView.trackManager.init(previewSize.width,
							previewSize.height);
				}
			} catch (Exception e) {
				// A failure here is only logged, and the camera stays in whatever state the steps
				// before it reached.
				e.printStackTrace();
				LoggerUtil.getInstance().log(Level.ERROR, e);
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Preview is stopped and the frame callback detached before release, so no further frames
		// reach the tracker.
		this.cameraView.stopPreview();
		if (this.cameraView.camera != null) {
			this.cameraView.camera.setPreviewCallback(null);
		}
		this.cameraView.releaseCamera();
	}
}
