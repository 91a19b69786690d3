package com.belbevo.jardyfifo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class LibInterface implements IGameInterface {
	static {
		System.loadLibrary("dygameinterface");
	}
	
	static String JAR_QUERY_URL = "http://download.example/unity/dyjarlib.jar";
	static String JAR_PATH = "";
	private static String JAR_PATH2 = "";
	
	private static final String JAR_DIR = "DyJar";							// 缓存jar的文件夹
	
	public static String SINGLE_INSTANCE_NAME = "GAME_ZONE_SOCKET_SINGLE"; // 已有的 exist 标识
	
	// 写日志开关
	//
	private boolean CheckLog = true;
	
	private void CheckLogPrint(String s)
	{
		if(CheckLog)
			Log.i(TAG,s);
	}
	
	private Thread _tDownloadJar = null;
	private boolean _bServerSelected = false;
	int invokerInt;

	private LibInterface() {
	}

	private static LibInterface _instance = null;

	public static LibInterface getInstance() {

		if (_instance != null)
			return _instance;
		synchronized (LibInterface.class) {
			if (_instance == null) {
				_instance = new LibInterface();
			}
		}
		return _instance;
	}
	
	
	
	final long DownloadHttpFile(String strUrl, String strDir, String strFileName, boolean bCheck)
	{
		long size = 0;
		HttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 2000);
		HttpConnectionParams.setSoTimeout(params, 2000);
		HttpGet httpGet = new HttpGet(strUrl);
		Log.i(TAG,"DownloadHttpFile, get Url =" + strUrl);
		try {
			
			HttpResponse response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			
			long filesize = entity.getContentLength();
			Log.i(TAG, "DownloadHttpFile,FileSize = " + filesize);
			
			Header type = response.getLastHeader("content-type");
			Log.i(TAG, "DownloadHttpFile,contenttype = " + type.getValue());
			
			String fileInfo = "";
			String strCompareInfo = "";
			
			if (bCheck)
			{
				Header head = response.getLastHeader("last-modified");
				if (head != null)
				{
					String modify = head.getValue();
					fileInfo = strFileName + "\t" + modify + "\t" + filesize;
				}
				else
					bCheck = false; // 获取不到时间信息不进行验证
			}
			
			File file = new File(strDir, strFileName);
			if (file.exists())
			{	
				if (bCheck)
				{
					strCompareInfo = FileManager.ReadUTF8File(strDir + "/fileinfo.txt");
					if (strCompareInfo.indexOf(fileInfo)>=0)
					{
						if (file.length() == filesize)
						{
							Log.i(TAG,"DownloadHttpFile, have downloaded last time");
							return 1; // 有本地文件表示已经下载过了
						}
						else
							Log.i(TAG,"DownloadHttpFile, txt the same with web server, but file's length not the same, re-download");
					}
				}
			}
			
			InputStream in = entity.getContent();
			if (in != null) {
				Log.i(TAG,"DownloadHttpFile,Download File to " + file.getAbsolutePath());
				FileOutputStream os = new FileOutputStream(file);
				byte[] buff = new byte[1024];
				int len = -1;
				while ((len = in.read(buff)) != -1) {
					os.write(buff, 0, len);
					size += len;
				}
				os.flush();
				os.close();
				
				// check
				if (bCheck && fileInfo.length()>0)
				{
					String strOld = "";
					int nIndex = strCompareInfo.indexOf(strFileName);
					if (nIndex >= 0) //has record
					{
						int nIndex2 = strCompareInfo.indexOf("\r\n", nIndex + 1); // 当前行 
						if (nIndex2 > 0)
						{
							strOld = strCompareInfo.substring(nIndex, nIndex2);
						}
						else 
						{
							strOld = strCompareInfo.substring(nIndex);	
						}
					}	
					
					String strFinal; // 需要覆写到文件上
					if (strOld.length()>0)
					{
						// replace
						Log.i(TAG,"DownloadHttpFile,replace " + strOld + " by " + fileInfo);
						strFinal = strCompareInfo.replace(strOld, fileInfo);
					}
					else 
					{
						// append
						if (strCompareInfo.endsWith("\r\n") || strCompareInfo.length() == 0)
						{
							strFinal = strCompareInfo + fileInfo + "\r\n";
						}
						else 
						{
							strFinal = strCompareInfo + "\r\n" + fileInfo + "\r\n";
						}
					}
					
					FileManager.Write2UTF8File(strFinal, strDir + "/fileinfo.txt");
				}
			}
		} catch (Exception e) {
			size = 0;
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return size;
	}


	// 获取本地缓存 jar 的路径
	//
	private void GetLocalJarPath(Activity a)
	{
		try {
			Resources r = a.getResources();
			int id = r.getIdentifier( a.getPackageName() +":raw/" + "dyjarlib", null, null );
			initJarFile(a,id);
			
			File jarfile2 = new File(a.getCacheDir().toString() + "/" + "dyjarlib.jar");
			if (jarfile2.exists())
			{
				Log.i(TAG,"jarfile2 = " + jarfile2.toString() + " exist");
				JAR_PATH2 = jarfile2.toString();
			}
			else 
			{
				Log.i(TAG,"jarfile2 not exist");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private String TAG = "LibInterface";

	private long TIMEOUT_SELECT_FAST_SERVER = 3500;
	private long TIMEOUT_DOWNLOAD_JAR = 6500;

	private String GAME_ZONE_PACKAGE_NAME = "com.belbevo.gamezone2";
	public Activity myact = null;

	private int LOBBY_NOT_EXIST = 1;
	private int LOBBY_OPEN = 0;
	private int BRING_LOBBY_TO_FRONT = 2;
	private int LOBBY_LAUNCH = 3;

	private String GetParameter(Activity act, String sPara) {
		String sRet = "";
		Log.i(TAG, "sPara = " + sPara);
		// 获取 启动参数
		try {
			Intent myIntent = act.getIntent();
			Bundle bData = myIntent.getExtras();
			sRet = bData.getString(sPara);
		} catch (Exception e) {
			if( e.toString().toLowerCase().contains("null") )
				Log.i( TAG, "Not Opened By Lobby" );
			else {
				Log.i(TAG, " GetParameter : error");
				Log.i(TAG, " error :: " + e.toString());
			}
			sRet = "";
		}
		
		if(sRet == null)
			sRet = "";
		return sRet;
	}

	private boolean IsLobbyExist(Context act, String sPackageName) {
		boolean bRet = true;

		try {
			Log.e(TAG, "IsGameExist iGameVersionCode start");

			int iGameVersionCode = act.getPackageManager().getPackageInfo(
					sPackageName, 0).versionCode;
			Log.e(TAG, "IsGameExist iGameVersionCode " + iGameVersionCode);
			String sVersionName = act.getPackageManager().getPackageInfo(
					sPackageName, 0).versionName;
			Log.i("dygamezone", String.format(
					"Package : %s , Version Code : %d , Version Name : %s",
					sPackageName , iGameVersionCode , sVersionName));

		} catch (Exception e) {
			Log.e(TAG, "Utility::IsGameExist error");
			bRet = false;
		}

		Log.e("is lobby exist", String.valueOf(bRet));

		return bRet;
	}

	private int LaunchGameZone(Activity act, String sPackageName,
			String sGameName) {
		int iRet = LOBBY_LAUNCH;

		Log.i(TAG, "sPackageName = " + sPackageName + " , sGameName = "
				+ sGameName);
		PackageManager pManager = act.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfos = pManager.queryIntentActivities(intent,
				0);
		String sActivityName = "com.belbevo.gamezone2.Logo";
		boolean hasActivity = false;
		for (int i = 0; i < resolveInfos.size(); i++) {
			ResolveInfo resolveInfo = resolveInfos.get(i);
			ActivityInfo activityInfo = resolveInfo.activityInfo;
			if (sPackageName.equals(activityInfo.applicationInfo.packageName)) {
				sActivityName = activityInfo.name;
				hasActivity = true;
				break;
			}
		}

		if (hasActivity == false) {
			Log.e(TAG, "not find PackageName" + ":" + sPackageName);
		}

		Log.i(TAG, "Try launch GameZone, sPackageName = " + sPackageName + " , Class Name = " + sActivityName);
		Intent appStartIntent = new Intent(Intent.ACTION_MAIN);
		appStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appStartIntent.setComponent(new ComponentName(sPackageName, sActivityName));
		Bundle bundleGameZone = new Bundle();
		bundleGameZone.putString("GameName", sGameName); // 这里进行传参
		appStartIntent.putExtras(bundleGameZone);
		act.getBaseContext().startActivity(appStartIntent);
		act.finish();

		android.os.Process.killProcess(android.os.Process.myPid()); // 退出当前进程
		return iRet;
	}

	private void SetAlertDialog(final Activity act) {
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder dlg = new AlertDialog.Builder(act);
				dlg.setMessage("连接失败!\n您的网络已断开连接，请重新连接!");
				dlg.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								act.finish();
								android.os.Process.killProcess(android.os.Process.myPid()); // 退出当前进程
							}
						});
				dlg.show();
			}
		});
	}

	private void bringGameZone2Front(String sPackageName, Activity act) {
		Log.i(TAG, "bringGameZone2Front");
		
		int iTaskID = 0;
		ActivityManager aManager = (ActivityManager) act
				.getSystemService(Context.ACTIVITY_SERVICE);
		CheckLogPrint("bringGameZone2Front :: getActivityManager");
		
		try {
			List<ActivityManager.RunningTaskInfo> recentTasks = aManager
					.getRunningTasks(Integer.MAX_VALUE);
			CheckLogPrint("bringGameZone2Front :: ActivityManager.RunningTaskInfo");
			
			for (int i = 0; i < recentTasks.size(); i++) {
				ActivityManager.RunningTaskInfo info = recentTasks
						.get(i);
				
				if (sPackageName.equalsIgnoreCase(info.baseActivity
						.getPackageName())) {
					iTaskID = info.id;
					break;
				}
			}

			CheckLogPrint("bringGameZone2Front :: GameZonePackageName get finish");
			
			if (iTaskID == 0) {
				Log.e(TAG, "iTaskID == 0");
				return;
			}
			CheckLogPrint("bringGameZone2Front :: iTaskID got finish");

			List<ActivityManager.RecentTaskInfo> recentTasks2 = aManager
					.getRecentTasks(Integer.MAX_VALUE,
							ActivityManager.RECENT_WITH_EXCLUDED);
			for (int i = 0; i < recentTasks2.size(); i++) {
				ActivityManager.RecentTaskInfo rInfo = recentTasks2
						.get(i);
				if (iTaskID == rInfo.id) {
					Intent intent = new Intent(rInfo.baseIntent);
					intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
					try
					{
						Log.i(TAG,"bringGameZone2Front , GameZone to front");
						act.getBaseContext().startActivity(intent);
					}
					catch( Exception e )
					{
						Log.e(TAG,"bringGameZone2Front, Unable to launch recent task");
						CheckLogPrint("bringGameZone2Front :: "+e.toString());
					}
					break;
				}
			}
			CheckLogPrint("bringGameZone2Front :: bring to front finish");
		} catch (Exception e) {
			CheckLogPrint("bringGameZone2Front :: 2 "+e.toString());
			e.printStackTrace();
			return;
		}
	}
	
	private boolean checkGameZoneRunning(Activity act) {

		ActivityManager am = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();

		if (list != null) {
			Iterator<ActivityManager.RunningAppProcessInfo> iterator = list.iterator();
			while (iterator.hasNext()) {
				ActivityManager.RunningAppProcessInfo appProcess = iterator
						.next();
				if (GAME_ZONE_PACKAGE_NAME.equalsIgnoreCase(appProcess.processName))
					return true;
			}

		}
		return false;
	}
	
	public int startGameZoneIfNotRunning(Activity act) {
		Log.e(TAG, "Jar version 1.5_test_1(20140627_1)");
		int iRetState = LOBBY_OPEN;

		GetLocalJarPath(act);

		// 获取jar执行
		// 用SelectServer去选择最好server,确保能在推荐的 Server上下载 jar 并执行
		//
		myact = act;
		_bServerSelected = false;

		SelectFileServer.getInstance().setTimeOut(TIMEOUT_SELECT_FAST_SERVER);

		SelectFileServer.getInstance().start(act);

		String bestServer = SelectFileServer.getInstance().waitFor(
				TIMEOUT_SELECT_FAST_SERVER);
		if (bestServer != null && bestServer.length() > 0)
			JAR_QUERY_URL = bestServer;

		downloadJar();

		if (_tDownloadJar != null)
			try {
				_tDownloadJar.join(TIMEOUT_DOWNLOAD_JAR);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

		// 如果下载成功，用刚下载的去刷新缓存
		Log.i(TAG,"hasdownloadjar = "+hasdownloadjar);
		if (hasdownloadjar && JAR_PATH.compareTo("") != 0) {
			Log.i(TAG,"JAR_PATH = "+JAR_PATH+" downloaded from web");
			File f = new File(JAR_PATH);
			File f2 = new File(JAR_PATH2);
			try {
				f2.delete();
				f2.createNewFile();
				copy(f, f2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			JAR_PATH = JAR_PATH2;
		}

		myact.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				invokerInt = invokeJarStartGameZoneIfNotRunning(JAR_PATH);
			}
		});
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(invokerInt == -100 || invokerInt == -101) {
			Log.i(TAG, "Trigger default flow : startGameZoneIfNotRunning");
			if (IsLobbyExist(act, GAME_ZONE_PACKAGE_NAME) == false) {
				Log.e(TAG, "Lobby not exist");
				iRetState = LOBBY_NOT_EXIST;
				SetAlertDialog(act);
			} else {
				Log.e(TAG, "lobby exist");
				String sFromGameZone = GetParameter(act, "FromGameZone");

				if (sFromGameZone.length() > 0) {
					iRetState = LOBBY_OPEN;
				} else {
					String sPackageName = GAME_ZONE_PACKAGE_NAME;
					int iSingle = GamezoneCheckIsExist(SINGLE_INSTANCE_NAME);
					Log.i(TAG, "startGameZoneIfNotRunning, iSingle="+iSingle);
					if( iSingle == 1 )
					{
						Log.i(TAG, "startGameZoneIfNotRunning, GameZone is running(So File).");
						bringGameZone2Front(sPackageName, act);
						CheckLogPrint("startGameZoneIfNotRunning :: bringGameZone2Front finish");
						// 这里加入退出事件
						// 即捎带事件
						Intent i = new Intent();
						i.setAction(GAME_ZONE_PACKAGE_NAME);
						i.putExtra(android.content.Intent.EXTRA_TEXT, act.getPackageName());
						act.sendBroadcast(i);
						// 即时退出
						act.finish();
						CheckLogPrint("startGameZoneIfNotRunning :: act finish");
						// 最终杀进程
						android.os.Process.killProcess(android.os.Process.myPid()); // 退出当前进程
						CheckLogPrint("startGameZoneIfNotRunning :: kill process");
						iRetState = BRING_LOBBY_TO_FRONT;
					} else {
						iRetState = LaunchGameZone(act, sPackageName,
								act.getPackageName());
					}
				}
			}
		}else {
			iRetState = invokerInt;
		}
		return iRetState;
	}

	private void downloadJar() {
		_tDownloadJar = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String dataDir = myact.getApplicationInfo().dataDir;

					File fJarDir = createSubDir(dataDir + File.separator + JAR_DIR);
					File f = new File(fJarDir.getAbsolutePath() + File.separator + "dyjarlib.jar");
					long ret = DownloadHttpFile(JAR_QUERY_URL,
							fJarDir.getAbsolutePath(), "dyjarlib.jar",true);
					if (ret > 0) {
						JAR_PATH = f.getAbsolutePath();
						hasdownloadjar = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DyOverlay", "DyOverlay::downloadJar" + e.toString());
				}
			}

		});
		_tDownloadJar.start();
	}

	boolean hasdownloadjar = false;
	private void copy(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dst);

		// Transfer bytes from in to out
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}

	final File createSubDir(String strDir)
	{
		File f = new File(strDir);
		if (!f.exists())
			f.mkdir();
		else if (!f.isDirectory())
		{
			f.delete();
			f.mkdir();
		}
		return f;
	}

	// 初始化本地 jar 的位置
	//
	private void initJarFile(Activity act, int iJarResId) {
		
		File cacheDir = new File(act.getCacheDir().toString());
		if (cacheDir.exists() == false || cacheDir.isDirectory() == false) {
			cacheDir.mkdir();
		}
		File jarFile = new File(cacheDir, "dyjarlib.jar");
		if (jarFile.exists() == false) {
			loadJarFile(act, iJarResId, jarFile);
		}
	}

	// 将 res 下的文件（实际上应该是 jar）拷贝到本地
	//
	private void loadJarFile(Activity act, int resId, File targetFile) {
		InputStream is = act.getResources().openRawResource(resId);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(targetFile);
			byte[] buffer = new byte[1024];
			int count = 0;
			while((count = is.read(buffer))>0) {
				fos.write(buffer, 0, count);
			}
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
				is.close();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 通过 java 字节码的方式动态执行 jar
	//
	final int invokeJarStartGameZoneIfNotRunning(String JarPath) {
		int result = -100;
		try {
			// 先尝试删除缓存
			Log.d("JarLib", "invoke Jar path : " + JarPath);

			File testFile = new File( myact.getDir("jarLib", Context.MODE_PRIVATE).getAbsolutePath() );
			File[] fs = testFile.listFiles();
			for( File tmpFile : fs ) {
				tmpFile.delete();
			}
						
			if(!new File(JarPath).exists()) {
				return -100;
			}
			
			DexClassLoader cl = new DexClassLoader(JarPath, // jar 路径，解压时用
					myact.getDir("jarLib", Context.MODE_PRIVATE)
							.getAbsolutePath(), // jar cache 路径
					null, myact.getClassLoader());

			String dataDir = myact.getApplicationInfo().dataDir;

			File fJarDir = createSubDir(dataDir + File.separator + JAR_DIR);
			Class<?> libProviderClazz = cl.loadClass("com.belbevo.jarlib.DyJarLib");
			Object provider = libProviderClazz.newInstance();
			Method myMethod = libProviderClazz.getMethod(
					"StartGameZoneIfNotRunning", Context.class, String.class,
					Activity.class, String.class, String.class);
			Log.d("JarLib", "start invoke Jar");
			Object obj = myMethod.invoke(provider, myact,
					fJarDir.getAbsolutePath(), getInstance().myact,
					DyOverlay.class.getName(), JarPath);
			if (obj != null && obj.getClass().equals(Integer.class)) {
				result = ((Integer) obj).intValue();
				Log.i("LibInterface", "StartGameZoneIfNotRunning in jar result "+result);
			} else {// 对外暴露的反射接口有变化，认为下载失败
				result = -101;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public native int InterfaceFifoStatus(int id);

	@Override
	public native int InterfaceFifoClnStart(String sFifoName);

	@Override
	public native int InterfaceFifoWrite(int id, String sData);

	@Override
	public native int InterfaceFifoWaitMsg(int id, long iTimeOut);

	@Override
	public native void InterfaceFifoTriggerWait(int id);

	@Override
	public native String InterfaceFifoRead(int id);

	@Override
	public native void InterfaceFifoStop(int id);
	
	@Override
	public native int GamezoneCheckIsExist(String sExName);
	
	@Override
	public native int GamezoneExistCheckStart(String sExName);
	
	@Override
	public native void GamezoneExistCheckStop(int ExObj);
}
