/*
 * Common operations each SDK back end provides: init with context and activity and setCallback
 * come first, then initSdk, login, purchases, session and status queries, and community, feedback
 * and exit screens, with results delivered through the registered callback.
 */
package com.tordetix.toa.sdk;

import android.app.Activity;
import android.content.Context;

public interface ToaSdkInterface {
	public void init(Context context, Activity activity);
	public void setCallback(ToaSdkCallbackInterface callback);
	public void initSdk();
	public void login();	
	public void logout();	
	public void buy(int moneyRMB, int diamond);	
	public String getSession();	
	public void exit();
	public boolean isUseToShowShopMenu();
	public void showBBS();
	public void showGameCommunity();
	public boolean isHaveLogin();
	public void showFeedback();
	public void showExitGameDialog();
	public void buyByOrderId(int moneyRMB, int diamond, String orderId);
}
