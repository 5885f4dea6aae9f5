package cn.brilelix.cloudOA;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does and prints what the screen shows; not run by the tests.
 * mvn -q test -Dtest=Start [-Doa=<address saved on an earlier run>]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		MainActivity activity = MainActivityTest.start(System.getProperty("oa"));
		String url = MainActivityTest.loaded(activity);
		AlertDialog dialog = MainActivityTest.dialog();
		if (dialog != null) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle());
		}
		System.out.println("WebView loads: " + url);
	}
}
