/*
 * Runs the update and document-download flows against a JDK HttpServer bound to localhost at the
 * updateServer resource's port. Each test fills the files map with path-to-body entries before
 * calling serve, and any other path gets a 404 with no body. Downloads run on worker threads, so
 * started polls the main looper until an intent appears or about two seconds pass. stop closes the
 * server after each test so the port is free for the next.
 */
package cn.brilelix.cloudOA;

import static cn.brilelix.cloudOA.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The update server and the OA server's documents, served on loopback at updateServer's port. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	final Map<String, byte[]> files = new HashMap<>();
	HttpServer server;

	void serve() throws Exception {
		// Only the port comes from the resource; the host is always localhost.
		int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.updateServer)).getPort();
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			byte[] body = files.get(exchange.getRequestURI().getPath());
			// A length of -1 means no body; an unknown path such as /version.json, when version
			// wasn't called, gets a 404, which makes getServerVerCode return false.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Waits for the app to start another activity from its download thread. */
	static Intent started(MainActivity activity) throws InterruptedException {
		Intent intent = null;
		// 100 tries of 20 ms give up after about 2 s and return null, which tests use to assert
		// that nothing opened.
		for (int i = 0; i < 100 && intent == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		return intent;
	}

	void version(int code) {
		// Produces a body such as {"verCode": 2, "verName": "v2"}, the shape that getServerVerCode
		// parses.
		files.put("/version.json", ("{\"verCode\": " + code + ", \"verName\": \"v" + code + "\"}").getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void newerVersionOffersUpdateAndInstallsDownload() throws Exception {
		version(2);
		byte[] apk = "new apk".getBytes(StandardCharsets.UTF_8);
		files.put("/CloudOA.apk", apk);
		serve();
		MainActivity activity = start(OA);
		assertNotNull(loaded(activity));
		// Server code 2 counts as newer than the installed version, so the start shows the update
		// dialog.
		AlertDialog update = dialog();
		assertEquals(activity.getString(R.string.update), title(update));

		click(update, AlertDialog.BUTTON_POSITIVE);
		// Yes runs downNewVersion; the install intent must have the package-archive type and point
		// to a file in the storage root with the served bytes.
		Intent install = started(activity);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertEquals(new FileUtils().getSDPATH() + "CloudOA.apk", install.getData().getPath());
	}

	@Test
	public void noUpdateDialogForSameVersionOrNoServer() throws Exception {
		// With the same code as installed, no dialog appears; after the server stops, the version
		// check fails and again no dialog appears, while the start-up page still loads.
		version(Config.getVerCode(RuntimeEnvironment.getApplication()));
		serve();
		MainActivity activity = start(OA);
		assertNotNull(loaded(activity));
		assertNull(dialog());

		server.stop(0);
		server = null;
		activity = start(OA);
		assertTrue(loaded(activity).startsWith(OA + "index.html"));
		assertNull(dialog());
	}

	@Test
	public void documentLinkIsDownloadedAndOpened() throws Exception {
		byte[] pdf = "%PDF-1.4 notice".getBytes(StandardCharsets.UTF_8);
		// The key is the decoded form of the link's percent-encoded path, because getPath returns
		// decoded text; the file is saved under that decoded name too.
		files.put("/oa/files/通知 1.pdf", pdf);
		serve();
		MainActivity activity = start(OA);
		WebView web = activity.findViewById(R.id.webview);
		String link = OA + "files/%E9%80%9A%E7%9F%A5%201.pdf";
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertNull(shadowOf(activity).getNextStartedActivity());	// not downloaded and opened on the UI thread

		Intent view = started(activity);
		File saved = new File(new FileUtils().getSDPATH() + activity.getString(R.string.fileSavePath) + "通知 1.pdf");
		assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(Uri.fromFile(saved), view.getData());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);	// no viewer: the WebView gets the link
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		// Nothing is started, and the WebView's last load is the link itself, with no timestamp
		// added.
		assertNull(started(activity));
		assertEquals(link, loaded(activity));
	}

	@Test
	public void missingDocumentOpensNothing() throws Exception {
		serve();
		MainActivity activity = start(OA);
		WebView web = activity.findViewById(R.id.webview);
		// A 404 for the document leaves no file behind and starts no viewer.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, OA + "files/gone.doc");
		assertNull(started(activity));
		assertFalse(new File(new FileUtils().getSDPATH() + activity.getString(R.string.fileSavePath) + "gone.doc").exists());
	}
}
