/*
 * Declares the result callbacks an SDK back end reports: success flags for init, login, logout and
 * exit, and a code with an order id for purchase and game exit.
 */
package com.tordetix.toa.sdk;

public interface ToaSdkCallbackInterface {
	public void initCallback(boolean isSuccessInit);
	public void loginCallback(boolean isSuccessLogin);
	public void logoutCallback(boolean isSuccessLogout);
	
	public void buyCallback(int errorCode, String orderId);
	
	public void exitCallback(boolean isSuccessExit);
	
	public void exitGameCallback(int errorCode, String orderId);
}
