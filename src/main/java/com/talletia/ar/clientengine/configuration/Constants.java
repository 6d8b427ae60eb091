/*
 * Folder name "AREngine", used by Paths to build storage directories.
 */
package com.talletia.ar.clientengine.configuration;

public class Constants {
	public static final String rootname = "AREngine";
}
