/*
 * Reads the installed package's versionCode from the package manager, returning -1 when the
 * package can't be found.
 */
package cn.brilelix.cloudOA;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class Config {

	/** 当前安装版本的 versionCode; -1 when it can't be read. */
	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CloudOA", e.getMessage());
			return -1;
		}
	}
}
