/*
 * Drives a started TOA activity under Robolectric through the screens the native side opens. It
 * covers an in-app web page closed by its button or the back key, and the static OpenUrl_Jni
 * helpers that reach the running activity without being handed it. It also covers the exit dialog
 * raised from another thread. State passes through TOA's static webview and layout fields, so the
 * assertions read those rather than the activity.
 */
package com.tordetix.toa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.Button;

import com.tordetix.tools.OpenUrl_Jni;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
	private TOA toa;

	@Before
	public void start() {
		toa = Robolectric.buildActivity(TOA.class).setup().get();
	}

	@Test
	public void webPageClosesByItsButtonOrTheBackKey() {
		toa.openUrlin("http://localhost/news");
		assertTrue(TOA.webview.isShown());
		assertEquals("http://localhost/news", TOA.webview.getUrl());
		// The close button sits at index 1 of the layout.
		Button back = (Button) TOA.layout.getChildAt(1);
		assertEquals("返回", back.getText().toString());
		back.performClick();
		// Closing both clears the static webview and detaches the layout, so the second openUrlin
		// starts from nothing.
		assertNull(TOA.webview);
		assertNull(TOA.layout.getParent());

		toa.openUrlin("http://localhost/news");
		// The back key must be consumed (true) and close the page just as the button does.
		assertTrue(toa.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertNull(TOA.webview);
	}

	@Test
	public void openUrlStartsAViewIntent() {
		OpenUrl_Jni.openUrl("http://localhost/bbs");
		Intent intent = shadowOf(toa).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/bbs", intent.getDataString());
	}

	@Test
	public void phoneModelAndSimSerial() {
		ShadowBuild.setModel("Pixel");
		assertEquals("Android/Pixel", OpenUrl_Jni.getPhoneModel());
		// With no SIM serial set the id is empty; once one is set, the same call returns that
		// serial.
		assertEquals("", OpenUrl_Jni.getPhoneIMEI());
		shadowOf((TelephonyManager) toa.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber("8986");
		assertEquals("8986", OpenUrl_Jni.getPhoneIMEI());
	}

	@Test
	public void exitGameFromTheGameThreadShowsTheConfirmDialogAndReturns() throws InterruptedException {
		Thread game = new Thread(() -> {
			TOA.exitGame();
			TOA.exitGame();
		});
		game.start();
		// The main looper does not run while this thread blocks in join, so a call that waited on
		// the UI would still be alive after 5000 ms.
		game.join(5000);
		assertFalse(game.isAlive());
		// Runs the work the thread posted, which builds the dialog; only the latest dialog is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确认退出吗？", shadowOf(dialog).getMessage().toString());
		assertEquals("确认", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}
}
