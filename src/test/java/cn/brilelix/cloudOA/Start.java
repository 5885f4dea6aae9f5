package cn.brilelix.cloudOA;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does and prints what the screen shows; not run by the tests.
 * mvn -q test -Dtest=Start [-Doa=<address saved on an earlier run>]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		String saved = System.getProperty("oa");
		if (saved != null) {
			RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
					.edit().putString("oaUrl", saved).commit();
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Thread.sleep(500);	// MainActivity hands the WebView its URL from a thread of its own
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle());
		}
		System.out.println("WebView loads: " + shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
