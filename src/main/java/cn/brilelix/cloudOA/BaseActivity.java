/*
 * Shared base for the app's WebView activity. It keeps the server address in the private
 * "userInfo" preferences, asks for the address in a dialog, shows tip and exit dialogs, opens
 * local files in a viewer chosen by extension, and runs the update. onCreate must run before any
 * preference read, because it sets userInfo. Updating goes in this order: getServerVerCode fills
 * newVerCode and newVerName, doNewVersionUpdate shows them, then downNewVersion downloads on a
 * worker thread and returns to the UI thread to start the package installer. Subclasses supply
 * loadUrl and the browser that SetUrlDialog loads into.
 */
package cn.brilelix.cloudOA;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.EditText;

import org.json.JSONObject;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

public abstract class BaseActivity extends Activity {

	/**
	 * Assigned by the subclass; SetUrlDialog hands it to loadUrl after saving a new address.
	 */
	protected WebView browser;
	protected String oaUrl;				//服务器地址
	protected SharedPreferences userInfo;
	/**
	 * Set only by getServerVerCode, so it stays 0 and newVerName stays null until that call
	 * reaches the server.
	 */
	protected int newVerCode;			//服务器端版本
	protected String newVerName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every preference read and write here goes through this field, so nothing may touch it
		// before onCreate.
		userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
	}

	/** 加载页面: MainActivity's loadUrl, with its network check and timestamp */
	public abstract void loadUrl(WebView view, String url);

	/** 保存的服务器地址; empty when none is saved */
	public String getOaUrl() {
		return userInfo.getString("oaUrl", "");
	}

	/** 服务器地址设置 */
	public void SetUrlDialog() {
		// Prefilled with the saved address, so a correction starts from the current value rather
		// than from blank.
		final EditText urlText = new EditText(this);
		urlText.setText(getOaUrl());
		new AlertDialog.Builder(this)
			.setTitle(R.string.setUrlDialogTitle)
			.setView(urlText)
			.setPositiveButton(R.string.btnOk, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String url = urlText.getText().toString().trim();
					// The input is trimmed first, so an entry of only spaces counts as empty: the
					// tip dialog appears and nothing is saved or loaded.
					if (url.length() == 0) {
						ShowDialog(getString(R.string.unitCodeNotAllowNull));
					} else {
						// commit writes synchronously before the load starts, so getOaUrl returns
						// the new address as soon as the click returns.
						userInfo.edit().putString("oaUrl", url).commit();
						oaUrl = url;
						// The login path is joined straight onto the address with no separator
						// added, so the address must end in its own slash.
						loadUrl(browser, oaUrl + getString(R.string.loginUrl));
					}
				}
			}).show();
	}

	public void ShowDialog(String msg) {
		new AlertDialog.Builder(this)
			.setTitle(R.string.tipTitle)
			.setMessage(msg)
			.setPositiveButton(R.string.btnOk, null).show();
	}

	public void ConfirmExit() {
		new AlertDialog.Builder(this)
			.setTitle(R.string.tipTitle)
			.setMessage(R.string.isExit)
			.setPositiveButton(R.string.btnYes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.setNegativeButton(R.string.btnNo, null).show();
	}

	/** 用对应类型的查看程序打开文件 */
	public void openFile(String path) {
		// The extension is the lowercased text after the last dot, e.g. /sdcard/x/Report.PDF gives
		// pdf; an extension MimeTypeMap doesn't know gives a null type.
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
		startActivity(intent);
	}

	/** 读取服务器端版本文件 {"verCode": n, "verName": "..."}; false when it can't be read */
	public boolean getServerVerCode() {
		try {
			// The version file's URL is the updateServer resource joined directly with the
			// file-name resource.
			URLConnection conn = new URL(getString(R.string.updateServer) + getString(R.string.updateVerFileName)).openConnection();
			// Five-second limits on connecting and reading cap how long a dead server can block
			// the calling thread.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
				// The \A delimiter makes next() return the whole stream as one token, which is the
				// complete JSON body.
				JSONObject ver = new JSONObject(in.useDelimiter("\\A").next());
				newVerCode = ver.getInt("verCode");
				newVerName = ver.getString("verName");
			}
			return true;
		} catch (Exception e) {
			Log.e("CloudOA", "getServerVerCode: " + e);
			return false;
		}
	}

	/** 提示更新 */
	public void doNewVersionUpdate() {
		new AlertDialog.Builder(this)
			.setTitle(R.string.update)
			.setMessage(getString(R.string.curVer) + Config.getVerCode(this) + "\n"
					+ getString(R.string.isNeedUpdate, newVerName + " (" + newVerCode + ")"))
			.setPositiveButton(R.string.yesUpdate, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					downNewVersion();
				}
			})
			.setNegativeButton(R.string.noUpdate, null).show();
	}

	/** 下载新版本, then hands it to the installer */
	private void downNewVersion() {
		final ProgressDialog pd = ProgressDialog.show(this, getString(R.string.downloading), getString(R.string.wait), true);
		final String name = getString(R.string.updateFileSaveName);
		// The download URL is the update server plus the same name the file is saved under.
		final String url = getString(R.string.updateServer) + name;
		new Thread() {
			@Override
			public void run() {
				// The package lands in the external storage root, because HttpDownloader is given
				// an empty path.
				final File apk = new File(new FileUtils().getSDPATH() + name);
				// This delete matters because downFile returns 1 without downloading when the file
				// already exists, and only a result of 0 starts the installer.
				apk.delete();	//不用旧的安装包
				final int result = new HttpDownloader().downFile(url, "", name);
				// Dialogs and startActivity belong on the UI thread, so the result is handed back
				// there; the spinner is dismissed on every outcome, while a failed download starts
				// nothing.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						if (result == 0) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							startActivity(intent);
						}
					}
				});
			}
		}.start();
	}
}
