/*
 * Checks that both ImageUtil and MyImageUtil return false, without throwing, when asked to save
 * into a folder that cannot exist.
 */
package com.talletia.ar.clientengine.util;

import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {

	@Test
	public void savingIntoAMissingFolderReportsFailure() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// createTempFile makes a regular file, and the path treats that file as a folder, so none
		// under it can never exist.
		String path = new File(File.createTempFile("dir", "").getPath(), "none/pic.png").getPath();
		assertFalse(ImageUtil.saveBitmapToLocal(bitmap, path, Bitmap.CompressFormat.PNG));
		assertFalse(MyImageUtil.saveBitmapToLocal(bitmap, path, Bitmap.CompressFormat.PNG));
	}
}
