/*
 * Orders camera sizes by width alone, so two sizes with the same width compare as equal whatever
 * their heights.
 */
package com.talletia.ar.client.ui;

import android.hardware.Camera;

import java.util.Comparator;

public class CameraSizeComparator
  implements Comparator
{
	final CustomCameraView cameraView;

  @Override
  public int compare(Object first, Object second)
  {
    // The raw Comparator casts both arguments, so anything other than a Camera.Size throws
    // ClassCastException.
    return compareSizes((Camera.Size)first, (Camera.Size)second);
  }

  public CameraSizeComparator(CustomCameraView view)
  {
    this.cameraView = view;
  }

  /**
   * Returns 1, -1 or 0; for example, 640x480 against 800x600 gives -1 because 640 < 800.
   */
  public int compareSizes(Camera.Size firstSize, Camera.Size secondSize)
  {
    return firstSize.width > secondSize.width ? 1 : firstSize.width < secondSize.width ? -1 : 0;
  }
}
