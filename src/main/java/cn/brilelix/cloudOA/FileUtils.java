/*
 * Gives the external storage root path, computed once per instance, with a trailing slash ready
 * for appending.
 */
package cn.brilelix.cloudOA;

import android.os.Environment;

public class FileUtils {

	private String SDPATH = Environment.getExternalStorageDirectory() + "/";

	/** 外部存储根目录, ending in / */
	public String getSDPATH() {
		return SDPATH;
	}
}
