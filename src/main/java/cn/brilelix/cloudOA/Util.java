/*
 * Static helpers for the activity: a network check, URL query editing, a millisecond timestamp
 * string, and two recursive deletions for the cache and download folders.
 */
package cn.brilelix.cloudOA;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

	/** 是否有已连接的网络 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 设置 url 参数: replaces name's value where the url has it, else appends it after ? or & */
	public static String setUrlParams(String url, String name, String value) {
		// Matches name= only right after ? or &, so a name that merely ends in it, such as netc
		// for etc, is not matched; the value runs to the next & or #.
		Matcher m = Pattern.compile("([?&])" + Pattern.quote(name) + "=[^&#]*").matcher(url);
		if (m.find()) {
			// $1 puts back the ? or & that was matched; quoteReplacement stops a $ or backslash in
			// the value from being read as a group reference.
			return m.replaceFirst("$1" + Matcher.quoteReplacement(name + "=" + value));
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + name + "=" + value;
	}

	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** 删除 dir 及其子目录下修改时间早于 time 的文件, returns how many were deleted */
	public static int clearCacheFolder(File dir, long time) {
		int deleted = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Subfolders are searched but never removed themselves; only files older than
					// time are deleted and counted.
					deleted += clearCacheFolder(f, time);
				} else if (f.lastModified() < time && f.delete()) {
					deleted++;
				}
			}
		}
		return deleted;
	}

	/** 删除下载目录中的文件和子目录 */
	public static void delDownFiles(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Depth first: a folder's contents go before the folder, because File.delete fails
				// on a folder that isn't empty; dir itself is kept.
				delDownFiles(f);
				f.delete();
			}
		}
	}
}
