/*
 * Drives the ToaSdkManager singleton after a TOA start. Through the hellocpp log it checks which
 * callbacks reach native code and what session state remains.
 */
package com.tordetix.toa.sdk;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tordetix.toa.TOA;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Calls the SDK as the native game does and reads what the native stand-in logged. */
@RunWith(RobolectricTestRunner.class)
public class ToaSdkManagerTest {
	private final ToaSdkManager sdk = ToaSdkManager.getInstance();

	@Before
	public void start() {
		Robolectric.buildActivity(TOA.class).setup();
	}

	private static List<String> nativeLog() {
		// Only the message text is kept, in logged order, so each test compares the exact sequence
		// of native calls.
		return ShadowLog.getLogsForTag("hellocpp").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void initAndLoginReachNativeAndLogoutEndsTheSession() {
		sdk.initSdk();
		sdk.login();
		assertEquals(asList("initCallback(true)", "loginCallback(true)"), nativeLog());
		// A session exists after login, and isHaveLogin follows it to false once logout clears it.
		assertNotNull(sdk.getSession());
		assertTrue(sdk.isHaveLogin());
		sdk.logout();
		assertNull(sdk.getSession());
		assertFalse(sdk.isHaveLogin());
	}

	@Test
	public void purchasesAnswerUnpaid() {
		// Both purchases answer -1; without an order id the id slot is empty.
		sdk.buy(6, 60);
		sdk.buyByOrderId(6, 60, "order7");
		assertEquals(asList("buyCallback(-1, )", "buyCallback(-1, order7)"), nativeLog());
	}

	@Test
	public void onlyAConfirmedExitEndsTheGame() {
		// Code 0 logs nothing, while the exit dialog must end in exactly one exitGame() call.
		sdk.exitGameCallback(0, "");
		assertEquals(emptyList(), nativeLog());
		sdk.showExitGameDialog();
		assertEquals(asList("exitGame()"), nativeLog());
	}
}
