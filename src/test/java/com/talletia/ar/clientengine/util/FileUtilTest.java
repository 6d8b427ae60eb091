/*
 * Checks that FileUtil.readFromFile returns text unchanged when multibyte characters straddle the
 * boundaries of its reads.
 */
package com.talletia.ar.clientengine.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

	@Test
	public void readsMultibyteTextLongerThanOneBufferIntact() throws Exception {
		// 3000 bytes of three-byte characters, so the 1024-byte reads split characters.
		String text = new String(new char[1000]).replace('\0', '房');
		File file = File.createTempFile("text", ".txt");
		// getBytes uses the platform default charset; the count of three bytes per character
		// assumes that charset is UTF-8.
		Files.write(file.toPath(), text.getBytes());
		assertEquals(text, FileUtil.readFromFile(file.getPath()));
	}
}
