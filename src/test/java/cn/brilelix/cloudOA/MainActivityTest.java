/*
 * Robolectric tests that drive MainActivity through its lifecycle and check the URLs, dialogs,
 * views and toasts it produces. The static helpers are shared with ServerTest and Start. launch
 * seeds the address in the same "userInfo" preferences that BaseActivity reads, then runs setup.
 * loaded reads the last URL given to the activity's WebView. dialog drains the main looper and
 * returns the latest alert only while it is still showing, and click presses a button and drains
 * again so its effects are visible. Page URLs are matched with an etc= suffix of digits, the
 * timestamp each load carries.
 */
package cn.brilelix.cloudOA;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * A loopback address with a trailing slash; in these tests only the URLs built from it are
	 * checked.
	 */
	static final String OA = "http://localhost:18089/oa/";

	static MainActivity start(String savedAddress) {
		return launch(savedAddress).get();
	}

	static ActivityController<MainActivity> launch(String savedAddress) {
		// A null address saves nothing, so the activity starts as on a first run unless an earlier
		// step in the same test saved one.
		if (savedAddress != null) {
			RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
					.edit().putString("oaUrl", savedAddress).commit();
		}
		// setup runs create, start, post-create, resume and visible, so the start-up dialog and
		// first load have already happened when it returns.
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** The URL that MainActivity last handed the WebView. */
	static String loaded(MainActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	static AlertDialog dialog() {
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed latest dialog counts as none, so tests can assert that no dialog is showing.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void firstStartOpensSettingsAndSavesAddress() throws Exception {
		MainActivity activity = start(null);
		AlertDialog settings = dialog();
		// With no saved address, the activity opens the address dialog on start.
		assertEquals(activity.getString(R.string.setUrlDialogTitle), title(settings));

		((EditText) shadowOf(settings).getView()).setText(OA);
		click(settings, AlertDialog.BUTTON_POSITIVE);
		assertEquals(OA, activity.getOaUrl());
		// Saving from the dialog loads the login page with a timestamp, not the index page.
		assertTrue(loaded(activity).matches(OA + "login\\.html\\?etc=\\d+"));
	}

	@Test
	public void emptyAddressSavesNothing() {
		MainActivity activity = start(null);
		AlertDialog settings = dialog();
		((EditText) shadowOf(settings).getView()).setText("");
		click(settings, AlertDialog.BUTTON_POSITIVE);
		// The dialog that follows is the tip about the empty address, and the saved address
		// remains empty.
		assertEquals(activity.getString(R.string.unitCodeNotAllowNull), shadowOf(dialog()).getMessage().toString());
		assertEquals("", activity.getOaUrl());
	}

	@Test
	public void firstRunLoadsLoginLaterRunsIndex() throws Exception {
		assertTrue(loaded(start(OA)).matches(OA + "login\\.html\\?etc=\\d+"));
		// The second start in the same test shares preferences with the first, so it loads index
		// instead of login.
		assertTrue(loaded(start(OA)).matches(OA + "index\\.html\\?etc=\\d+"));
	}

	@Test
	public void pageStatesAndRetry() throws Exception {
		MainActivity activity = start(OA);
		WebView web = activity.findViewById(R.id.webview);
		View loading = activity.findViewById(R.id.fullscreen_loading);
		View failed = activity.findViewById(R.id.loadfailed_layout);
		String first = loaded(activity);
		// The WebView has password saving turned off.
		assertFalse(web.getSettings().getSavePassword());
		final Thread[] loader = new Thread[1];
		// This WebView records which thread its loadUrl runs on; the assertion requires
		// activity.loadUrl to call through on the calling thread rather than on another one.
		activity.loadUrl(new WebView(activity) {
			@Override
			public void loadUrl(String url) {
				loader[0] = Thread.currentThread();
			}
		}, OA);
		assertSame(Thread.currentThread(), loader[0]);

		// Progress 100 shows the page and hides the loading view; a lower value shows the loading
		// view again.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, loading.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
		assertEquals(View.VISIBLE, loading.getVisibility());

		// A host-lookup error (-2) switches to the failure view, hides the WebView and shows the
		// no-network toast; a later progress of 100 leaves the failure view up.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", first);
		assertEquals(View.VISIBLE, failed.getVisibility());
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(activity.getString(R.string.noNetwork), ShadowToast.getTextOfLatestToast());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.VISIBLE, failed.getVisibility());

		// The retry hides the failure view and reloads OA with a new timestamp: the URL last
		// passed to activity.loadUrl, not the one that failed.
		failed.performClick();
		assertEquals(View.GONE, failed.getVisibility());
		assertTrue(loaded(activity).matches(OA + "\\?etc=\\d+"));
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.VISIBLE, web.getVisibility());
	}

	@Test
	public void noNetworkShowsFailureView() {
		// With no active network, the start-up load shows the failure view and toast without
		// waiting for a WebView error.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		MainActivity activity = start(OA);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.loadfailed_layout).getVisibility());
		assertEquals(activity.getString(R.string.noNetwork), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appLinksGoToOtherAppsOthersLoadWithOneTimestamp() throws Exception {
		MainActivity activity = start(OA);
		WebView web = activity.findViewById(R.id.webview);
		// Each non-http link is claimed by the WebView client and sent out as an ACTION_VIEW
		// intent that carries the link unchanged.
		for (String link : new String[] {"mailto:a@b.cn", "geo:30,120", "tel:10086"}) {
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(link, intent.getDataString());
		}
		// An http link is also claimed but loaded in the app, with etc appended after its own
		// query by &.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, OA + "news.html?id=3"));
		assertTrue(loaded(activity).matches(OA + "news\\.html\\?id=3&etc=\\d+"));
	}

	@Test
	public void rotationKeepsActivityAndPage() throws Exception {
		ActivityController<MainActivity> controller = launch(OA);
		MainActivity activity = controller.get();
		String page = loaded(activity);
		Configuration rotated = new Configuration(activity.getResources().getConfiguration());
		rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The orientation change keeps the same activity instance and does not reload the page.
		controller.configurationChange(rotated);
		assertSame(activity, controller.get());
		assertEquals(page, loaded(controller.get()));
	}

	@Test
	public void menuHomeLoadsIndex() throws Exception {
		MainActivity activity = start(OA);
		shadowOf(activity).clickMenuItem(MainActivity.MENU_Home);
		assertTrue(loaded(activity).matches(OA + "index\\.html\\?etc=\\d+"));
	}

	@Test
	public void menuRefreshWithNoPageShowsMessage() {
		MainActivity activity = start(null);
		// With no saved address, Refresh shows the oaUrlIsNull tip instead of loading.
		shadowOf(activity).clickMenuItem(MainActivity.MENU_Refresh);
		assertEquals(activity.getString(R.string.oaUrlIsNull), shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void menuDeleteCacheAndDownloadedFiles() throws Exception {
		MainActivity activity = start(null);
		File cached = new File(activity.getCacheDir(), "web/page.html");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		// Backdated by a minute so the file falls before the cache clear's cutoff.
		cached.setLastModified(System.currentTimeMillis() - 60000);
		shadowOf(activity).clickMenuItem(MainActivity.MENU_DelCache);
		assertFalse(cached.exists());
		assertEquals(activity.getString(R.string.clearCacheOk), ShadowToast.getTextOfLatestToast());

		// The download folder is the storage root plus fileSavePath; the delete empties it,
		// subfolders included, but keeps the folder itself, so list() returns an empty array.
		File downloads = new File(new FileUtils().getSDPATH() + activity.getString(R.string.fileSavePath));
		new File(downloads, "sub").mkdirs();
		new File(downloads, "a.pdf").createNewFile();
		new File(downloads, "sub/b.doc").createNewFile();
		shadowOf(activity).clickMenuItem(MainActivity.MENU_DelDownFile);
		assertEquals(0, downloads.list().length);
		assertEquals(activity.getString(R.string.clearFileOk), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuExitAsksFirst() {
		MainActivity activity = start(null);
		shadowOf(activity).clickMenuItem(MainActivity.MENU_Exit);
		// Declining leaves the activity running; only Yes finishes it.
		click(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		shadowOf(activity).clickMenuItem(MainActivity.MENU_Exit);
		AlertDialog exit = dialog();
		assertEquals(activity.getString(R.string.isExit), shadowOf(exit).getMessage().toString());
		click(exit, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
