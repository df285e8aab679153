/*
 * Checks that the first TOA start creates its record files under TOA/com.tordetix.toa200, and that
 * a later start rebuilds TOA's static maps. The rebuild must work even when a record is empty or
 * holds an object other than its map.
 */
package com.tordetix.toa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startCreatesTheRecordsAndTheNextStartReadsThemBack() {
		ActivityController<TOA> controller = Robolectric.buildActivity(TOA.class);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// The id drops the MAC's colons, so 0a:1b:2c:3d:4e:5f becomes 0a1b2c3d4e5f.
		shadowOf(info).setMacAddress("0a:1b:2c:3d:4e:5f");
		shadowOf((WifiManager) controller.get().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		controller.setup();

		File dir = new File(TOA.getSDCardPath(), "TOA/com.tordetix.toa200");
		assertTrue(new File(dir, "my.txt").isFile());
		assertTrue(new File(dir, "version.data").isFile());
		assertEquals("0a1b2c3d4e5f", TOA.testFun2());
		assertEquals(0, TOA.getVersion());

		// The static map outlives the activity, so it is emptied before the second start, which
		// must put the default FileNameData entry back.
		TOA.dataMap = new HashMap<String, String>();
		Robolectric.buildActivity(TOA.class).setup();
		assertEquals("FileMD5", TOA.dataMap.get("FileNameData"));
	}

	@Test
	public void recordsThatAreEmptyOrHoldAnythingButTheirMapStartAfresh() throws IOException {
		Robolectric.buildActivity(TOA.class).setup();
		File dir = new File(TOA.getSDCardPath(), "TOA/com.tordetix.toa200");
		// Leaves version.data empty and writes a Date, not a map, into my.txt. With both maps
		// emptied, the next start must still give version 0 and the default entry.
		new FileOutputStream(new File(dir, "version.data")).close();
		TOA.FileObj.write(new Date(), new File(dir, "my.txt").getPath());
		TOA.versionMap = new HashMap<String, Integer>();
		TOA.dataMap = new HashMap<String, String>();
		Robolectric.buildActivity(TOA.class).setup();
		assertEquals(0, TOA.getVersion());
		assertEquals("FileMD5", TOA.dataMap.get("FileNameData"));
	}
}
