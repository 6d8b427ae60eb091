/*
 * Autofocus result handler that asks the shared camera view to take a picture only when focusing
 * succeeded.
 */
package com.talletia.ar.client.ui;

import android.hardware.Camera;

public final class CameraAutoFocusCallback implements Camera.AutoFocusCallback
{
  final CustomCameraView cameraView;

  public CameraAutoFocusCallback(CustomCameraView view)
  {
    this.cameraView = view;
  }

  @Override
  public void onAutoFocus(boolean success, Camera camera)
  {
    // A failed focus takes no picture and starts no retry.
    if (success) {
    	this.cameraView.takePicture();
    }
  }
}
