/*
 * Runs the game's Cocos2d-x activity and offers static helpers for storage, versioning and a web
 * overlay. onCreate reads the Wi-Fi MAC address and records the external storage root. It then
 * loads or creates two serialized maps under SDPathStr + TOPATH: one maps file names to MD5
 * hashes, the other holds a file version counter. Callers compare hashes with checkMD5, save them
 * with writeData, raise the version with setVersion and unpack archives with changeFile. openUrlin
 * lays a WebView and a bottom button over the frame layout. The button, the back key and clearUrl
 * all use the static layout, webview and path fields to step back or remove that overlay.
 */
package com.tordetix.toa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tordetix.toa.sdk.ToaSdkManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TOA  extends Cocos2dxActivity{

    static{
        // Loads the bundled native library when the class is first initialized, before any
        // instance exists.
        System.loadLibrary("hellocpp");
    }

    /**
     * getMac replaces this in onCreate with the MAC address without colons, or with null when the
     * platform gives none; testFun2 falls back to a date string in that case.
     */
    public static String sMacAddressStr = "HelloWorld";
    public static Activity sActivity = null;
    public static String SDPathStr = "";
    public static final String TOPATH = "/TOA/com.tordetix.toa200/";
    /**
     * Maps file names to MD5 hashes. createFile replaces it with the map read from dataFile, and
     * checkMD5 adds entries that writeData saves.
     */
    public static HashMap<String, String> dataMap = new HashMap<String, String>();
    public static final String dataFile = "my.txt";
    public static final String versionFile = "version.data";
    /**
     * Holds one counter entry under FileVersion; getVersion and setVersion read whichever key
     * comes first.
     */
    public static Map<String, Integer> versionMap = new HashMap<String, Integer>(); 
    
    private static TOA instance = null;
    /**
     * Returns null until onCreate has run.
     */
    public static TOA getInstance() {
		Log.e("23","asawtasgasg!~~~~~~~~~");
		return instance;
	}
    FrameLayout m_webLayout; 
    public static LinearLayout layout =null;
    public static WebView webview = null;
    public static String path = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // getMac and getSDPath must run first, because createFile builds its paths from SDPathStr.
        getMac();
        getSDPath();
        try {
			createFile();
        	ToaSdkManager.writeData();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        
        m_webLayout = new FrameLayout(this); 
        addContentView(m_webLayout , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT)); 
        // Set only after the web layout exists, since openUrlin builds its views with instance as
        // the context and adds them to m_webLayout.
        instance = this;
        sActivity = this;
        ToaSdkManager.getInstance().init(this, this);
    }
    /**
     * Loads both maps from disk or starts them fresh; the folder is made first so that
     * createNewFile has a parent directory.
     */
    private static void createFile() throws IOException{
    	
    	String fileDirToa = SDPathStr + TOPATH;
    	File fileToa=new File(fileDirToa);  
    	if(!fileToa.exists()){  
    		fileToa.mkdirs();  
    	}
    	
    	String fileRecord = SDPathStr + TOPATH + dataFile;
    	File myFile = new File(fileRecord); 
    	// a record file that is missing, empty or unreadable is made anew
    	Object dataObj = FileObj.read(fileRecord);
    	if(dataObj == null){
    		myFile.createNewFile();
    		// A fresh record map gets only this placeholder pair and is not written here; it
    		// reaches disk on the next writeData.
    		dataMap.put("FileNameData", "FileMD5");
    	}
    	else
    	{
    		// Unchecked cast: read admits only HashMap, String, Integer and Number classes, but it
    		// does not check the key and value types.
    		dataMap = (HashMap<String, String>)dataObj;
    	}
    	
    	fileRecord = SDPathStr + TOPATH + versionFile;
    	myFile = new File(fileRecord); 
    	dataObj = FileObj.read(fileRecord);
    	if(dataObj == null){
    		myFile.createNewFile();
    		// A fresh version file starts at 0 and is written at once, unlike the record file.
    		versionMap.put("FileVersion", 0);
    		FileObj.write(versionMap, SDPathStr + TOPATH + versionFile);
    	}
    	else
    	{
    		versionMap = (HashMap<String, Integer>)dataObj;
    	}
    	
    }
    private void getMac()
    {
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        
        // Saved so that the adapter is put back in its earlier state after the address is read.
        boolean wifiState = wifi.isWifiEnabled();
        if ( wifi.isWifiEnabled() == false)
        {
            wifi.setWifiEnabled(true);
        }
        
        // give the Wi-Fi adapter time to come up before reading the MAC address
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        WifiInfo info = wifi.getConnectionInfo();
        sMacAddressStr = info.getMacAddress();
        
        
        
        // Strips the separators, so aa:bb:cc:dd:ee:ff becomes aabbccddeeff.
        if (sMacAddressStr != null)
            sMacAddressStr = sMacAddressStr.replaceAll(":","");
        
        wifi.setWifiEnabled(wifiState);
        Log.i("toa",String.valueOf(sMacAddressStr));
    }
    
    /**
     * Both buttons only dismiss the dialog. It is shown through a main-looper Handler, so this
     * method can be called from any thread.
     */
    public static void exitGame()
    {
        final AlertDialog.Builder alert=new AlertDialog.Builder(getContext());
        alert.setMessage("\u786e\u8ba4\u9000\u51fa\u5417\uff1f");
        alert.setTitle("\u63d0\u793a");
        alert.setPositiveButton("\u786e\u8ba4",new DialogInterface.OnClickListener() 
        {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();  
                    }
        });
        alert.setNegativeButton("\u53d6\u6d88",new DialogInterface.OnClickListener() 
        {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        alert.create().show();
                    }
        });

    }
    
    /**
     * Returns the MAC string. When that is null, it returns the current Date text with every space
     * and hyphen turned into a colon, so a b-c becomes a:b:c.
     */
    public static String testFun2()
    {        
        String rtnStr="";
        if ( sMacAddressStr == null)
        {
            String dateStr = (new Date()).toString();
            for ( int i = 0; i < dateStr.length(); ++ i)
            {
                if ( dateStr.charAt(i) ==' '||dateStr.charAt(i) =='-')
                {
                    rtnStr += ':';
                }
                else
                {
                    rtnStr += dateStr.charAt(i);    
                }
            }
            Log.i("jni",rtnStr);
        }
        else
        {
            rtnStr = sMacAddressStr;
        }
        
        return rtnStr;
    }
	/**
	 * True only when external storage is in the mounted state.
	 */
	public static boolean isHaveSDCard() {

		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			return true;
		}else{
			return false;
		}
	}
	private void getSDPath()
  {  
	 
      File sdDir = Environment.getExternalStorageDirectory();
    	  
      SDPathStr = sdDir.toString();  
   
  }  
	public static String getSDCardPath()
	  {
	      return SDPathStr;  
	  }
    
    /**
     * Scans every record for a case-insensitive match on both name and hash. Example: with A.png
     * mapped to abc, checkMD5(a.PNG, ABC) returns true, while checkMD5(A.png, def) stores def
     * under A.png and returns false. New hashes stay in memory until writeData.
     */
    public static boolean checkMD5(String name, String md5){
    	Iterator<Map.Entry<String, String>> iter = dataMap.entrySet().iterator();
    	  while (iter.hasNext()) {  
    	    Map.Entry<String, String> entry = iter.next();  
    	    String key = entry.getKey();  
    	    String val = entry.getValue();  
    	    if(key.equalsIgnoreCase(name)&&val.equalsIgnoreCase(md5))
    	    	return true;
    	  }  
    	
    	dataMap.put(name, md5);
    	
    	return false;
    }
    
    public static void writeData(){
    	FileObj.write(dataMap, SDPathStr + TOPATH + dataFile);
    }
    
    /**
     * Unpacks the named zip, found in SDPathStr/TOA/com.tordetix.toa, into that same folder, which
     * is not the TOPATH folder. Each entry is copied in 4096-byte chunks. If one entry fails, it
     * is logged and the next entry is tried; if the archive cannot be opened, the call ends.
     */
    public static void changeFile(String fileName) throws ZipException, IOException 
	{
		File desDir = new File(SDPathStr + "/TOA/com.tordetix.toa");
		if (!desDir.exists()) {
			desDir.mkdirs();
		}

		try {
			BufferedOutputStream dest = null;

			FileInputStream fis = new FileInputStream(SDPathStr + "/TOA/com.tordetix.toa/" + fileName);

			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry zipEntry = null;

			int BUFFER = 4096;

			while ((zipEntry = zis.getNextEntry()) != null) {
				try {
					byte data[] = new byte[BUFFER];

					String strEntry = zipEntry.getName();
					File entry = new File(SDPathStr + "/TOA/com.tordetix.toa/" + strEntry);

					// skip entries that would resolve outside the target directory
					if (!entry.getCanonicalPath().startsWith(desDir.getCanonicalPath() + File.separator)) {
						continue;
					}

					// folder entries are created; a file's folders are made before it is written
					if (zipEntry.isDirectory()) {
						entry.mkdirs();
						continue;
					}
					entry.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(entry);
					dest = new BufferedOutputStream(fos, BUFFER);
					// read returns -1 at the end of the current entry, not the end of the archive;
					// getNextEntry then moves on to the next entry.
					while (true) {
						int count = zis.read(data, 0, BUFFER);
						if (count == -1) {
							break;
						}

						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			zis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	static public class FileObj
	{
		/**
		 * Serializes the object into the file, replacing its contents; errors are only printed.
		 */
		public static void write(Object o, String file)
		{
			try
			{
				ObjectOutputStream w = new ObjectOutputStream(new FileOutputStream(file));
				w.writeObject(o);
				w.flush();
				w.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
    
		/**
		 * Returns null for a missing, empty or unreadable file or for a rejected class, and
		 * createFile treats that as the sign to start afresh.
		 */
		public static Object read(String file)
		{
			try
			{
				// only the classes of the maps that write stores are read back
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						// Number must be allowed because it is Integer's superclass and appears in
						// the stream's class descriptors.
						if (!desc.getName().matches("java\\.(util\\.HashMap|lang\\.(String|Integer|Number))"))
							throw new InvalidClassException(desc.getName());
						return super.resolveClass(desc);
					}
				};
				Object o = in.readObject();
				in.close();
				return o;
			}
			catch (Exception e)
			{
				return null;
			}
		}
	}
	
	/**
	 * Reads the value under the first key; after createFile that is the single FileVersion entry.
	 * An empty map makes index 0 throw.
	 */
	public static int getVersion(){
		Object[] vMapObj = versionMap.keySet().toArray();   
		return versionMap.get(vMapObj[0]);
	}
	/**
	 * Adds one to the current counter, so 3 becomes 4, stores it under FileVersion and writes the
	 * map at once.
	 */
	public static void setVersion(){
		Object[] vMapObj = versionMap.keySet().toArray();
		int tmpVersion = versionMap.get(vMapObj[0]);
		tmpVersion++;
		Log.d("version!!!!!!",tmpVersion+"");
		versionMap.put("FileVersion", tmpVersion);
		FileObj.write(versionMap, SDPathStr + TOPATH + versionFile);
	}
	private Button button;
	public static Handler mHandler;
    /**
     * Stores the URL in the static path and builds the overlay on the UI thread, since views may
     * only be created there; errors are logged.
     */
    public void openUrlin(String str){
		path = str;
		try{
			Log.e("11","11111111");
			             runOnUiThread(new Runnable() {
				            		@Override
							public void run() {
				            			
				            			layout = new LinearLayout(instance);
				            			 layout.setOrientation(LinearLayout.VERTICAL);
				            			 layout.setBackgroundColor(Color.TRANSPARENT);
				            			webview = new WebView(instance);
				            			webview.getSettings().setJavaScriptEnabled(true);
				            			 layout.addView(webview);
				            			
				            			Log.e("11","22222");
				            			
								// The cast works because addView has already given the WebView
								// LinearLayout params.
								LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) webview.getLayoutParams();
								int height = getWindowManager().getDefaultDisplay().getHeight();
								Log.e("11","height ＝ " + height);
								// The button takes 70/480 of the screen height and the page takes
								// the rest. With an 800 px screen, the button gets 800*70/480 =
								// 116 after integer division and the WebView gets 684.
								linearParams.height = height - height*70/480;
							    
								webview.setLayoutParams(linearParams);
				            			webview.loadUrl(path);
				            			// The client keeps clicked links inside this WebView, so
				            			// the back button and the back key can walk its history.
				            			webview.setWebViewClient(new MyWebViewClient());
				            			  button = new Button(instance);
								button.setText("返回");
				            			 layout.addView(button);
				            			 
				            			       LinearLayout.LayoutParams linearParams2 =(LinearLayout.LayoutParams) button.getLayoutParams();
				            			linearParams2.height = height*70/480;
								button.setLayoutParams(linearParams2);
				            			 // Steps back through the page history, or closes the
				            			 // overlay once no history is left.
				            			 button.setOnClickListener(new View.OnClickListener() {

				            				 @Override
				            				 public void onClick(View v) {
				            					 if(webview!=null&&webview.canGoBack()){
										  Log.e("webview", "CAN!!!!!!!");
														webview.goBack();
				            					 }else{
				            						 Log.e("webview", "NO!!!!!!!!!!");
				            						 clearUrl();
				            					 }
				            				 }
				            			 });   
				            			 m_webLayout.addView(layout);
				            			Log.e("11","333333");
				            		}});
				
			Log.e("webview","222222222");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    /**
     * Removes the overlay and destroys the WebView; setting webview to null makes later calls
     * return at once.
     */
    public void clearUrl(){
    	if (webview == null)
    		return;
    	m_webLayout.removeView(layout);
    	 layout.removeAllViews();
    	 webview.destroy();
    	 button.destroyDrawingCache();
    	 webview = null;
    }

	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(webview == null)
			super.onKeyDown(keyCode, event);
		Log.e("webview", "keycode = " + keyCode);
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 Log.e("webview", "press back!!!!!!!");
			 if(webview!=null&&webview.canGoBack()){
				Log.e("webview", "CAN!!!!!!!");
					webview.goBack();
			 }else{
				 Log.e("webview", "NO!!!!!!!!!!");
				 clearUrl();
			 }
			 return true;
		 }
		return false;
	}
}
