/*
 * Routes game requests to one SDK back end and brings the results back. init takes the back end
 * from ToaSdkFactory, passes it the context and activity, and registers this object as its
 * callback, so init, login and purchase results come back through native methods. Each forwarding
 * method first checks that init left a back end; otherwise it logs an error and returns false or
 * null where a value is expected. Static helpers work under TOA.SDPathStr + TOA.TOPATH: they
 * unpack zip files, compare file MD5s, raise and save the file version, and write the data map.
 */
package com.tordetix.toa.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.tordetix.toa.TOA;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public class ToaSdkManager implements ToaSdkCallbackInterface {
	/*单例*/
	private static ToaSdkManager instance = null;
	/**
	 * Lazily creates the single instance; the constructor is private, so this is the only way to
	 * obtain it.
	 */
	public static ToaSdkManager getInstance() {
		if(instance == null) {
			instance = new ToaSdkManager();			
		}
		return instance;
	}
	private final String TAG = "toaSdkManager";
	
	private ToaSdkInterface toaSdkInterface = null;
	private ToaSdkManager() {
	}
	
	private Context mContext = null;
	private Activity mActivity = null;
	/*初始化函数*/
	public void init(Context context, Activity mainActivity)
	{
		mContext =  context;
		mActivity = mainActivity;
		// The factory may return null, in which case nothing is initialised and every later
		// forwarding call only logs an error.
		toaSdkInterface  =  ToaSdkFactory.getInstance().createToaSdk();
		if(toaSdkInterface != null) {
			toaSdkInterface.init(context, mActivity);
			// Registering this object routes the back end's results to the callback methods below.
			toaSdkInterface.setCallback(this);
		} 
	}
	/*初始化sdk*/
	public void initSdk() {
		
		if(toaSdkInterface == null) {
			Log.e(TAG, "toasdkinterface == null");
		}
		else
		{
			Log.i(TAG, "initSdk");
			toaSdkInterface.initSdk();
		}
		
	}
	/*登录*/
	public void login() {		
		if(toaSdkInterface == null) {
			Log.e(TAG, "toasdkinterface == null");
		}
		else
		{
			Log.i(TAG, "login");
			toaSdkInterface.login();
		}
	}
	public void logout() {
		if(toaSdkInterface == null) {
			Log.e(TAG, "toasdkinterface == null");
		}
		else
		{
			Log.i(TAG, "logout");
			toaSdkInterface.logout();
		}
		
	}
	/*退出sdk*/
	public void exitSdk()	{
		if(toaSdkInterface == null) {
			Log.e(TAG, "toasdkinterface == null");
		}
		else
		{
			toaSdkInterface.exit();
		}
	}
	/*购买*/
	public void buy(int moneyRMB, int diamond) {
		if(toaSdkInterface == null) {
			Log.e(TAG, "toasdkinterface == null");
		}
		else
		{
			Log.i(TAG, "buy money:" + moneyRMB + " = longjing:" + diamond);
			toaSdkInterface.buy(moneyRMB, diamond);
		}
	
	}
	public void buyByOrderId(int moneyRMB, int diamond, String extern_param) {
		if(toaSdkInterface == null) {
			Log.e(TAG, "toasdkinterface == null");
		}
		else
		{
			Log.i(TAG, "buy by order id");
			toaSdkInterface.buyByOrderId(moneyRMB, diamond, extern_param);
		}
		
	}
	
	public boolean isUseToShowShopMenu() {
		if(toaSdkInterface == null) {
			Log.e(TAG, "toasdkinterface == null");
			// Without a back end the shop menu is reported as not used.
			return false;
		}
		
		return toaSdkInterface.isUseToShowShopMenu();
	}
	/*显示游戏社区*/
	public void showGameCommunity() {
		if(toaSdkInterface == null) {
			Log.e(TAG, "toasdkinterface == null");
		}
		else
		{
			toaSdkInterface.showGameCommunity();
		}
		
	}
	/*显示论坛*/
	public void showBBS() {
		if(toaSdkInterface == null) {
			Log.e(TAG, "toasdkinterface == null");
		}
		else
		{
			toaSdkInterface.showBBS();
		}
		
	}
	
	/**
	 * Implemented in native code; the back end reports its init result here.
	 */
	@Override
	public native void initCallback(boolean isSuccessInit);

	/**
	 * Native; receives the login success flag from the back end.
	 */
	@Override
	public native void loginCallback(boolean isSuccessLogin);

	/**
	 * Logout and exit results are received but ignored.
	 */
	@Override
	public void logoutCallback(boolean isSuccessLogout) {
		
		
	}

	/**
	 * Native; receives the purchase result code together with an order id string.
	 */
	@Override
	public  native void buyCallback(int resultBuy, String extern_param);

	@Override
	public void exitCallback(boolean isSuccessExit) {
		
		
	}
	/*获取session*/
	public String getSession() {
		if(toaSdkInterface == null) {
			Log.e(TAG, "toasdkinterface == null");
			// Returns null when init produced no back end, so callers must handle a missing
			// session.
			return null;
		}
		else
		{
			Log.i(TAG, "get session");
			return toaSdkInterface.getSession();
		}
		
	}
	/*获取登录状态*/
	public boolean isHaveLogin() {
		if(toaSdkInterface == null) {
			Log.e(TAG, "toasdkinterface == null");
			return false;
		}
		
		return toaSdkInterface.isHaveLogin();
	}
	/*显示意见反馈*/
	public void showFeedback() {
		if(toaSdkInterface == null) {
			Log.e(TAG, "toasdkinterface == null");
		}
		else
		{
			toaSdkInterface.showFeedback();
		}
	}
	public void showExitGameDialog() {
		if(toaSdkInterface == null) {
			Log.e(TAG, "toasdkinterface == null");
		}
		else
		{
			toaSdkInterface.showExitGameDialog();
		}
		
	}
	/**
	 * Native; called only from exitGameCallback.
	 */
	public native void exitGame();
	@Override
	public void exitGameCallback(int resultExitGame, String orderId) {
		// Only a result code of 1 calls the native exitGame; any other code, such as 0, does
		// nothing.
		if(resultExitGame == 1) {
			exitGame();
		}
	}
	/*获取MAC地址，没有时用当前时间生成*/
	public static String getMacAddress() {
		String rtnStr;
		// Uses the MAC string stored in TOA when there is one; otherwise builds an identifier from
		// the current time.
		if(TOA.sMacAddressStr==null) {
		String dateStr = new Date().toString();
		rtnStr = "";
		// Copies Date.toString() one character at a time, turning spaces and hyphens into colons,
		// so "a b-c" becomes "a:b:c".
		for(int i = 0; i < dateStr.length(); i++) {
			if(dateStr.charAt(i) == ' ') {
				rtnStr = rtnStr + ':';
			} else if(dateStr.charAt(i) == '-') {
				rtnStr = rtnStr + ':';
			} else {
				rtnStr = rtnStr + dateStr.charAt(i);
			}
		}
		Log.i("jni", rtnStr);
		} else {
			rtnStr = TOA.sMacAddressStr;
		}
		return rtnStr;
	}
	
	/*判断文件是否存在*/
	public static boolean fileIsExist(String filePath) {
		// filePath is relative to SDPathStr/TOA/com.tordetix.toa200/, the base shared by the unpack,
		// MD5 and write helpers.
		File file = new File(TOA.SDPathStr + TOA.TOPATH + filePath);
		return file.exists();
	}
	
		/*获取sdcardpath*/
		public static String getSDCardPath() {
			return TOA.SDPathStr;
		}
		/*获取version*/
		public static int getVersion() {
			// Reads the value under whichever key the map's key set yields first; an empty map
			// throws ArrayIndexOutOfBoundsException.
			Object[] vMapObj = TOA.versionMap.keySet().toArray();
			return TOA.versionMap.get(vMapObj[0]);
		}
		/**
		 * The value is read from the first key but always stored under "FileVersion", so a stored
		 * 3 becomes 4, after which the whole map is written to TOA.versionFile under the base
		 * folder.
		 */
		public static void setVersion() {
			Object[] vMapObj = TOA.versionMap.keySet().toArray();
			int tmpVersion = TOA.versionMap.get(vMapObj[0]);
			tmpVersion += 1;
			Log.d("version!!!!!!", tmpVersion+"");
			TOA.versionMap.put("FileVersion", tmpVersion);
			TOA.FileObj.write(TOA.versionMap, TOA.SDPathStr + TOA.TOPATH + TOA.versionFile);
		}
		/*文件解包*/
		public static void changeFile(String zipFileName) throws ZipException, IOException
		{
			// Makes sure the base folder exists before the zip is opened from it.
			File fileDir = new File(TOA.SDPathStr + TOA.TOPATH);
			if(fileDir.exists() == false)
			{
				fileDir.mkdirs();
			}
			try  
			{	
				int BUFFER = 4096;
				// Canonical base path with a trailing separator, against which each entry's
				// resolved location is compared.
				String basePath = fileDir.getCanonicalPath() + File.separator;
				FileInputStream fis = new FileInputStream(TOA.SDPathStr + TOA.TOPATH + zipFileName);  
				ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));  
				ZipEntry entry;  
				while((entry = zis.getNextEntry()) != null)
				{  
					try
					{  
						int count;  
						byte data[] = new byte[BUFFER];  
						String strEntry = entry.getName();
						File entryFile = new File(TOA.SDPathStr + TOA.TOPATH + strEntry);  
						// Entries whose canonical path does not begin with the base folder, such
						// as names with "../" that climb out of it, are skipped.
						if(!entryFile.getCanonicalPath().startsWith(basePath))
						{
							continue;
						}

						// Folder entries are created; a file's folders are made before it is written.
						if(entry.isDirectory())
						{
							entryFile.mkdirs();
							continue;
						}
						entryFile.getParentFile().mkdirs();
						FileOutputStream fos = new FileOutputStream(entryFile);  
						BufferedOutputStream dest = new BufferedOutputStream(fos,  
								BUFFER);  
						// read returns -1 at the end of the current entry, so each file receives
						// only its own bytes, copied in 4096-byte chunks.
						while ((count = zis.read(data, 0, BUFFER)) != -1)
						{  
							dest.write(data, 0, count);  
						}  
						dest.flush();  
						dest.close();  
					}
					catch(Exception ex)
					{  
						// A failing entry is logged and skipped, and unpacking goes on with the
						// next entry.
						ex.printStackTrace();  
					}  
				} 
				zis.close();
			}
			catch (Exception e)
			{  
				// Errors opening or reading the zip are logged and not rethrown, so callers get no
				// exception from them.
				e.printStackTrace();
			}  
		}
			
		/**
		 * The name is relative to the same base folder that changeFile unpacks into; the expected
		 * digest is passed on to getFileMD5.
		 */
		public static boolean checkMD5(String name, String md5) {
			File checkMD5File = new File(TOA.SDPathStr + TOA.TOPATH + name);
			Log.d("jintian" , TOA.SDPathStr + TOA.TOPATH + name);
			return getFileMD5(checkMD5File, md5);
		}
		
		/*计算MD5*/
		public static boolean getFileMD5(File file, String checkMD5) {
			// 缓冲区大小
			int bufSize = 1024;
			byte[] buffer = new byte[bufSize];
			try {
				// 获取一个MD5转换器
				MessageDigest digest = MessageDigest.getInstance("MD5");
				// 构造一个文件输入流
				FileInputStream input = new FileInputStream(file);
				int len = 0;
				// 读取文件，并完成MD5计算
				while ((len = input.read(buffer, 0, bufSize)) != -1) {
					digest.update(buffer, 0, len);
				}
				input.close();
				// 转换为十六进制字符串
				BigInteger bigInt = new BigInteger(1, digest.digest());
				String allMd5 = String.format("%032x", bigInt);
				// The comparison is case-sensitive, so checkMD5 must be lowercase hex to match.
				return checkMD5.equals(allMd5);
			} catch (Exception e) {
				e.printStackTrace();
				// A missing or unreadable file, or any other failure, counts as a mismatch.
				return false;
			}
		}
		
		public static boolean isHaveSDCard() {
			 // Only the MEDIA_MOUNTED state counts; read-only or removed storage gives false.
			 if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			 	return true;
			 } else {
			 	return false;
			 }	
		}
		
		public static void writeData() {
			// Saves TOA.dataMap to TOA.dataFile under the shared base folder.
			TOA.FileObj.write(TOA.dataMap, TOA.SDPathStr + TOA.TOPATH + TOA.dataFile);
		}
}
