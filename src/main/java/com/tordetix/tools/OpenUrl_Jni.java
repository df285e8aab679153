/*
 * Cocos2d-x activity that records itself in a static field when created and offers static helpers
 * that need no instance reference: opening a URL through an ACTION_VIEW intent, and returning the
 * device model and SIM serial number as strings.
 */
package com.tordetix.tools;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("SetJavaScriptEnabled")
public class OpenUrl_Jni extends Cocos2dxActivity {
	private static OpenUrl_Jni instance;
	private static WebView webview;

	
	public static OpenUrl_Jni getInstance() {
		return instance;
	} 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only set here, so getInstance returns null until onCreate has run.
		instance = this;
		
		Log.d("debug11", "asdadad1");
	}

	public static void openUrl(String url) {
		Log.e("!!!", "openUrl!! " + url);
		// The intent is only launched when getContext returns non-null; otherwise the call does
		// nothing.
		if (getContext() != null) {

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			getContext().startActivity(intent);
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history while it has any; otherwise, and for other keys,
		// the activity handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview != null && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	public static String getPhoneModel() {
		// For example, a device whose model is X1 yields "Android/X1".
		String phoneModel = "Android/" + Build.MODEL;
		Log.e("!!!", "phoneModel!! " + phoneModel);
		return phoneModel == null ? "Android/":phoneModel;
	}
	
	public static String getPhoneIMEI() {
		TelephonyManager tm = (TelephonyManager) getContext().getSystemService(TELEPHONY_SERVICE);
		String phoneIMEI = tm.getSimSerialNumber();
		Log.e("!!!", "phoneIMEI!! " + phoneIMEI);
		// A missing serial number comes back as an empty string, so callers never receive null.
		return phoneIMEI == null?"":phoneIMEI;
	}
	
}
