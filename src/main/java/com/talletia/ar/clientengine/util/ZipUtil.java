/*
 * Unpacks a zip archive from disk into a directory and returns the paths of the files it wrote.
 * Each entry's bytes are streamed through one shared 8 KB buffer.
 */
package com.talletia.ar.clientengine.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压zip文件
 */
public class ZipUtil {

	/**
	 * Extracts every file of zipFile under destDir and returns their full paths (destDir + "/" +
	 * entry name).
	 */
	public static List<String> Unzip(String zipFile, String destDir) throws IOException {
		List<String> paths = new ArrayList<String>();
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			// getNextEntry moves the stream to the next entry, and read then returns bytes of that
			// entry only.
			while ((entry = zin.getNextEntry()) != null) {
				File out = new File(destDir, entry.getName());
				// Directory entries only create the folder and are left out of the returned list.
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Parent folders are made here because a file entry can come without a directory
				// entry before it.
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					int len;
					while ((len = zin.read(buffer)) > 0) {
						os.write(buffer, 0, len);
					}
				} finally {
					os.close();
				}
				// The path is built from the given strings, so destDir "out" and entry "a/b.txt"
				// give "out/a/b.txt".
				paths.add(destDir + "/" + entry.getName());
			}
		} finally {
			// Closing the zip stream also closes the FileInputStream it wraps.
			zin.close();
		}
		return paths;
	}
}
