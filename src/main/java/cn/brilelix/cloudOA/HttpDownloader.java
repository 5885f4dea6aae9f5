package cn.brilelix.cloudOA;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class HttpDownloader {

	/**
	 * 下载文件到 SD卡 path 目录下.
	 * @return 0 downloaded, 1 the file is there already, -1 the download failed (no file is left)
	 */
	public int downFile(String urlStr, String path, String fileName) {
		File file = new File(new FileUtils().getSDPATH() + path + fileName);
		if (file.exists()) {
			return 1;
		}
		try (InputStream in = new URL(urlStr).openStream()) {
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			}
			return 0;
		} catch (IOException e) {
			Log.e("CloudOA", "downFile " + urlStr + ": " + e);
			file.delete();
			return -1;
		}
	}
}
