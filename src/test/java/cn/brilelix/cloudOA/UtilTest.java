/*
 * Plain JUnit checks of Util's pure helpers, without Robolectric: cases where a query parameter is
 * replaced or appended, and age-based cache clearing over a temporary folder holding a nested old
 * file and a newer top-level one.
 */
package cn.brilelix.cloudOA;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class UtilTest {

	@Test
	public void setUrlParamsReplacesOrAppends() {
		assertEquals("http://oa/a.html?etc=2", Util.setUrlParams("http://oa/a.html", "etc", "2"));
		assertEquals("http://oa/a.html?id=1&etc=2", Util.setUrlParams("http://oa/a.html?id=1", "etc", "2"));
		// Replacing keeps the parameter in place, whether it comes first or last.
		assertEquals("http://oa/a.html?etc=2&id=1", Util.setUrlParams("http://oa/a.html?etc=1&id=1", "etc", "2"));
		assertEquals("http://oa/a.html?id=1&etc=2", Util.setUrlParams("http://oa/a.html?id=1&etc=1", "etc", "2"));
		// netc ends in etc but isn't matched, so etc is appended.
		assertEquals("http://oa/a.html?netc=1&etc=2", Util.setUrlParams("http://oa/a.html?netc=1", "etc", "2"));
	}

	@Test
	public void clearCacheFolderKeepsNewerFiles() throws Exception {
		File dir = Files.createTempDirectory("cache").toFile();
		File old = new File(dir, "sub/old");
		old.getParentFile().mkdirs();
		old.createNewFile();
		old.setLastModified(1000);
		File fresh = new File(dir, "fresh");
		fresh.createNewFile();
		fresh.setLastModified(3000);
		// With a cutoff of 2000 ms, the file at 1000 is deleted from its subfolder and counted
		// once, and the file at 3000 stays.
		assertEquals(1, Util.clearCacheFolder(dir, 2000));
		assertFalse(old.exists());
		assertTrue(fresh.exists());
	}
}
