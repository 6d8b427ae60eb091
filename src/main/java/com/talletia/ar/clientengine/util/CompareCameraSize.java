/*
 * Orders camera sizes by width ascending only; equal widths compare as 0 whatever their heights,
 * so a stable sort keeps their original order.
 */
package com.talletia.ar.clientengine.util;

import android.hardware.Camera.Size;

import java.util.Comparator;

/**
 ** 用于排序相机分辨率
 **/

public class CompareCameraSize implements Comparator<Size> {
	@Override
	public int compare(final Size w1, final Size w2) {
		if (w1.width > w2.width) {
			return 1;
		} else if (w1.width < w2.width) {
			return -1;
		}
		return 0;
	}
}
