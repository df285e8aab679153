/*
 * Holds one lazily created factory that builds and caches a single ToaSdkInterface back end chosen
 * by useWhichSdk, which ToaSdkManager fetches during its init.
 */
package com.tordetix.toa.sdk;

public class ToaSdkFactory {
	enum SDK_TYPE {
		SDK_UC,
		SDK_91,
		SDK_MI,
		SDK_DUOKU,
		SDK_ANZHI,
		SDK_DOWNJOY
	}
	/*单例*/
	private static ToaSdkFactory instance = null;
	
	private ToaSdkFactory() {	
		
	}
	 
	public static ToaSdkFactory getInstance() {
		if(instance == null) {
			instance = new ToaSdkFactory();
		}
		return instance;
	}
	/**
	 * Set to SDK_91, so createToaSdk builds a ToaSdk91; for the other enum values the switch
	 * creates nothing and null is returned.
	 */
	private SDK_TYPE useWhichSdk = SDK_TYPE.SDK_91;	
	private ToaSdkInterface toaSdkInterface = null;	
	public ToaSdkInterface createToaSdk() {
		// Once built, the same back end instance is returned on every later call.
		if(toaSdkInterface != null) {
			return toaSdkInterface;
		}
		switch(useWhichSdk) {
			case SDK_91:
				toaSdkInterface = new ToaSdk91();
				break;
			case SDK_ANZHI:
				break;
			case SDK_DOWNJOY:
				break;
			case SDK_DUOKU:
				break;
			case SDK_MI:
				break;
			case SDK_UC:
				break;
		}
		
		return toaSdkInterface;
	}
}
