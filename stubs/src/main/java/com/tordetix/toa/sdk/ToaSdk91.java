/*
 * Stand-in for the 91 channel SDK (sign-in and billing), which can't be had here. It signs in
 * locally with a random session and answers every purchase unpaid: nothing in the program can
 * make it paid.
 */
package com.tordetix.toa.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class ToaSdk91 implements ToaSdkInterface {
	private final String TAG = "toaSdk91";

	private ToaSdkCallbackInterface mCallback = null;
	private String mSession = null;

	@Override
	public void init(Context context, Activity activity) {
	}

	@Override
	public void setCallback(ToaSdkCallbackInterface callback) {
		mCallback = callback;
	}

	@Override
	public void initSdk() {
		mCallback.initCallback(true);
	}

	@Override
	public void login() {
		mSession = UUID.randomUUID().toString();
		mCallback.loginCallback(true);
	}

	@Override
	public void logout() {
		mSession = null;
		mCallback.logoutCallback(true);
	}

	@Override
	public void buy(int moneyRMB, int diamond) {
		mCallback.buyCallback(-1, "");
	}

	@Override
	public void buyByOrderId(int moneyRMB, int diamond, String orderId) {
		mCallback.buyCallback(-1, orderId);
	}

	@Override
	public String getSession() {
		return mSession;
	}

	@Override
	public boolean isHaveLogin() {
		return mSession != null;
	}

	@Override
	public void exit() {
		mCallback.exitCallback(true);
	}

	@Override
	public boolean isUseToShowShopMenu() {
		return false;
	}

	@Override
	public void showBBS() {
		Log.i(TAG, "showBBS");
	}

	@Override
	public void showGameCommunity() {
		Log.i(TAG, "showGameCommunity");
	}

	@Override
	public void showFeedback() {
		Log.i(TAG, "showFeedback");
	}

	@Override
	public void showExitGameDialog() {
		// as a user who confirms
		mCallback.exitGameCallback(1, "");
	}
}
