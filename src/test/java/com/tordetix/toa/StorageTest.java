/*
 * Checks the storage helpers that TOA and ToaSdkManager both expose: the device id, SD card state
 * and path, MD5 records, the version counter, zip unpacking and file lookup. Each test starts the
 * activity first, so the record folder (TOA.getSDCardPath() plus TOA.TOPATH) exists and holds
 * my.txt. Paired assertions expect the two classes to agree.
 */
package com.tordetix.toa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.tordetix.toa.sdk.ToaSdkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	private File records;

	@Before
	public void start() {
		Robolectric.buildActivity(TOA.class).setup();
		records = new File(TOA.getSDCardPath() + TOA.TOPATH);
	}

	@Test
	public void deviceIdIsTheMacOrElseTheDateWithColons() {
		// With no MAC set, the default connection info gives this colon-free id.
		assertEquals("020000000000", ToaSdkManager.getMacAddress());
		ActivityController<TOA> controller = Robolectric.buildActivity(TOA.class);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// A null MAC forces the fallback: Date.toString() with its spaces and hyphens turned into
		// colons.
		shadowOf(info).setMacAddress(null);
		shadowOf((WifiManager) controller.get().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		controller.setup();
		for (Supplier<String> deviceId : new Supplier[] {TOA::testFun2, ToaSdkManager::getMacAddress}) {
			// The string is taken both before and after the call, so a second ticking over during
			// the call still passes.
			String before = new Date().toString().replaceAll("[ -]", ":");
			String id = deviceId.get();
			assertTrue(id, id.equals(before) || id.equals(new Date().toString().replaceAll("[ -]", ":")));
		}
	}

	@Test
	public void sdCardIsThereOnlyWhenMountedWritable() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(TOA.isHaveSDCard() && ToaSdkManager.isHaveSDCard());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(TOA.isHaveSDCard() || ToaSdkManager.isHaveSDCard());
		assertEquals(Environment.getExternalStorageDirectory().toString(), TOA.getSDCardPath());
		assertEquals(TOA.getSDCardPath(), ToaSdkManager.getSDCardPath());
	}

	@Test
	public void md5RecordsMatchAndAreReadBackAtTheNextStart() {
		// The first call for a name answers false and stores the value. The second matches even
		// though name and value differ in case, and a different value answers false again.
		assertFalse(TOA.checkMD5("map.png", "abc"));
		assertTrue(TOA.checkMD5("MAP.png", "ABC"));
		assertFalse(TOA.checkMD5("map.png", "abd"));
		// writeData persists the map, so after it is emptied a restart reloads abd, the value the
		// last mismatch stored.
		TOA.writeData();
		TOA.dataMap = new HashMap<String, String>();
		Robolectric.buildActivity(TOA.class).setup();
		assertTrue(TOA.checkMD5("map.png", "abd"));
	}

	@Test
	public void fileCheckComparesAllThirtyTwoDigits() throws IOException {
		Files.write(new File(records, "toa99").toPath(), "toa99".getBytes());
		// Changing only the first of the 32 hex digits must fail, and a file that is not there
		// fails too.
		assertTrue(ToaSdkManager.checkMD5("toa99", "07fbc98619a2204bc51127826c083869"));
		assertFalse(ToaSdkManager.checkMD5("toa99", "17fbc98619a2204bc51127826c083869"));
		assertFalse(ToaSdkManager.checkMD5("missing", "07fbc98619a2204bc51127826c083869"));
	}

	@Test
	public void versionGoesUpAndIsReadBackAtTheNextStart() {
		// Each class adds one to the same record, so two calls from the start's 0 read back as 2
		// after the map is emptied and the activity restarts.
		TOA.setVersion();
		ToaSdkManager.setVersion();
		TOA.versionMap = new HashMap<String, Integer>();
		Robolectric.buildActivity(TOA.class).setup();
		assertEquals(2, TOA.getVersion());
		assertEquals(2, ToaSdkManager.getVersion());
	}

	@Test
	public void changeFileUnpacksIntoItsFolderAndNothingOutside() throws IOException {
		// TOA.changeFile unpacks from TOA/com.tordetix.toa and ToaSdkManager.changeFile from the
		// record folder. Each must place every entry under its own folder, and ../evil.txt must
		// not appear in TOA.
		File toa = new File(TOA.getSDCardPath(), "TOA/com.tordetix.toa");
		toa.mkdirs();
		zip(new File(toa, "a.zip"));
		TOA.changeFile("a.zip");
		zip(new File(records, "a.zip"));
		ToaSdkManager.changeFile("a.zip");
		for (File dir : new File[] {toa, records}) {
			assertEquals("data", new String(Files.readAllBytes(new File(dir, "res/a.txt").toPath())));
			assertEquals("data", new String(Files.readAllBytes(new File(dir, "lib/b.txt").toPath())));
			assertEquals("data", new String(Files.readAllBytes(new File(dir, "README").toPath())));
		}
		assertFalse(new File(TOA.getSDCardPath(), "TOA/evil.txt").exists());
	}

	@Test
	public void fileIsExistLooksInTheRecordFolder() {
		assertTrue(ToaSdkManager.fileIsExist("my.txt"));
		assertFalse(ToaSdkManager.fileIsExist("none.txt"));
	}

	private static void zip(File file) throws IOException {
		// Writes a directory entry with no bytes, two nested files, a top-level file and an entry
		// that climbs one folder up; each file holds data.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			for (String name : new String[] {"res/", "res/a.txt", "lib/b.txt", "README", "../evil.txt"}) {
				zip.putNextEntry(new ZipEntry(name));
				zip.write(name.endsWith("/") ? new byte[0] : "data".getBytes());
			}
		}
	}
}
