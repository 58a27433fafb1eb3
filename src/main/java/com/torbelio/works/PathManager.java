/*
 * Builds storage paths: a base folder under external storage, swiss by default, and its works
 * subfolder ending in a separator.
 */
package com.torbelio.works;

import android.os.Environment;

import java.io.File;

public class PathManager
{
	private static String BASE_PATH = Environment.getExternalStorageDirectory() + "/swiss";
	private static String WORKS = "works" + File.separator;

	public static String getWorksPath()
	{
		return BASE_PATH + File.separator + WORKS;
	}

	public static void setBasePath(String basePath)
	{
		// Later getWorksPath calls use the new folder, so base music gives <storage>/music/works/.
		BASE_PATH = Environment.getExternalStorageDirectory() + File.separator + basePath;
	}

}
