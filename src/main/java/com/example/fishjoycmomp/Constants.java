/*
 * Process-wide static state: type and message codes, endpoint strings built from one base, and a
 * shared Handler, executor, lock and lists. moneyToast turns an amount in fen into a coin count
 * and posts a message to mainHandler. checkException validates a JSON reply and posts an error
 * message on failure. Both require mainHandler to be assigned first.
 */
package com.example.fishjoycmomp;

import android.content.Context;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class Constants {

	public static Context context;
	/**
	 * 音乐类型:1第一首歌,2第二首歌
	 */
	public static final int FULLSONG = 1;

	/**
	 * 下载音乐:1第一首歌,2第二首歌
	 */
	public static final int FULLSONGDOWNLOAD = 5;

	/**
	 * 铃声
	 */
	public static final int RINGTONE = 0;
	/**
	 * 振铃
	 */
	public static final int ALARM = 1;
	/**
	 * 通知
	 */
	public static final int NOTIFICATION = 2;

	/**
	 * 歌曲列表类型
	 */
	public static final int SONGNAMELIST = 4;

	/**
	 * 静音
	 */
	public static final int VIBRATE = 0;
	/**
	 * 振动
	 */
	public static final int VIBRATEDOWNLOAD = 6;

	/**
	 * 排行
	 */
	public static final int BANG_DAN_LIST = 2;
	public static final int BANG_DAN_OK = 8;

	public static final int PLAYMUSIC = 3;// 播放关卡music

	public static final int PLAYCALLBACKMUSIC = 7;

	public static final int INITSUCESSED = 0;
	public static final int INITFAILED = 1;
	public static ImageButton btn1;

	/**
	 * Shared across threads; a ConditionVariable made with the no-argument constructor starts
	 * closed.
	 */
	public static ConditionVariable lock = new ConditionVariable();

	/**
	 * Unbounded pool that reuses idle threads and creates new ones as needed.
	 */
	public static ExecutorService FULL_TASK_EXECUTOR = Executors
			.newCachedThreadPool();

	public static int cmccInitCount = 0;

	public static String TAG = "Demo_CMOMP";

	public static String SUCCESS = "000000";

	public static String IMSI = null;
	public static String PUB_KEY = null;
	public static boolean DEBUG = false;
	public static String TEST_LOACL_FILE_PATH = "/sdcard/fishingjoymusic/";

	public static boolean INIT_OK = false;

	public static String ZHEN_LING = "";
	public static boolean isSearchList = false;// 是否为搜索列表

	public static String APPVER = "1.8.1";
	// 视频appid,音乐appid
	public static String APPID = "";

	/**
	 * The endpoint strings below are built once when the class initializes, so reassigning http
	 * later does not change them.
	 */
	public static String http = "http://api.musichost.example/m/";

	// 分类返回排行列表
	public static String BANG_DAN_ADDRESS = http + "musicCategory/";

	// 通过id返回歌曲列表
	public static String BANG_DAN_MUSICS_ADDRESS = http + "musicList/";

	// 获取歌曲地址
	public static String MUSIC_DOWNLOAD_ADDRESS = http + "musicAddress/";

	// 关键字查询
	public static String SEARCH_KEY = http + "searchMusicByKey/";

	// 彩铃开通回调
	public static String CALL_BACK_OPEN = http + "";

	// 彩铃收听回调
	public static String CALL_BACK_LISTEN = http + "";

	// 彩铃订购回调
	public static String CALL_BACK_ORDER = http + "";

	// 默认彩铃回调
	public static String CALL_BACK_DEFAULT = http + "crbtBoxDefault/";

	// 获取彩铃计费策略
	public static String RING_POLICY = http + "ringPolicy/";
	// 获取彩铃下载地址
	public static String RING_DOWNLOAD_LINK = http + "ringDownlink/";

	// 全曲开通回调
	public static String SONG_OPEN = http + "songOpen/";

	// 获取全曲计费策略
	public static String SONG_POLICY = http + "songPolicy/";
	// 获取全曲下载地址
	public static String SONG_DOWNLOAD_LINK = http + "songDownlink/";

	// 查询用户开通状况
	public static String CHECK_USER_STORAGE = http + "crbtBoxQuery/";

	public static Handler mainHandler;
	public static ArrayList chartArrayList = new ArrayList();

	public static ArrayList musicArrayList = new ArrayList();

	public static HashMap rewardMaps = new HashMap();
	
	public static void moneyToast( double money,String mm,int type ){

		// 金额(分)/银币数量的比率为 (元)2:60,...,3:100 , 3:100 -> 2:60 + (金额-2) * 40
		
		double yuan = money / 100;
		// Bands, with money in fen: below 50 gives 10 coins, below 300 gives yuan*30 truncated
		// (250 -> 75), otherwise 60 + (yuan-2)*40 truncated (500 -> 180).
		int coins = 0;
		if( yuan < 3 ){
			if( yuan < 0.5 ){
				coins = 10;
			}else{
				coins = (int)( yuan*30 );
			}
		}else{
			coins = (int) (60 + (yuan-2)*40) ;
		}
		
		// Types 1, 2 and 3 post what 106, 105 and 104 respectively, each with a list of the text
		// and the coin count as a string; any other type posts nothing.
		switch( type )
		{
		case 1://拉起中间窗口
			String s1 = "" + mm + "" + (yuan )
					+ ""  +  (yuan>0?"":"") + ""
					+ coins + ""
					+ ""  ;

			ArrayList listdata=new ArrayList();
			
			listdata.add(s1);
			listdata.add(String.valueOf(coins));
			Message msg = new Message();
			msg.what = 106;
			msg.obj =listdata;
			mainHandler.sendMessage(msg);
			break;
		case 2://状态栏通知
			String s2 = "" + mm + "" + (yuan )
					+ ""  +  (yuan>0?"":"") + ""
					+ coins + ""
					+ ""  ;

			Message msg2 = new Message();
			ArrayList list2=new ArrayList();
			list2.add(s2);
			list2.add(String.valueOf(coins));
			msg2.what = 105;
			msg2.obj =list2;
			mainHandler.sendMessage(msg2);
			break;
			
		case 3://土司提示
			
			String s3 = "" + mm + "" + (yuan )
					+ ""  +  (yuan>0?"":"") + ""
					+ coins + "";
			ArrayList list3=new ArrayList();
			list3.add(s3);
			list3.add(String.valueOf(coins));
			Message msg3 = new Message();
			msg3.what = 104;
			msg3.obj =list3;
			mainHandler.sendMessage(msg3);
			
			break;

		}
		
		
		
	}

	/**
	 * Logs at error level only when DEBUG is true.
	 */
	public static void setText(String str){
		if (DEBUG)Log.e("", "-->"+str);
		
	}
	public static void setText(String s,String mm){
		if (DEBUG)Log.e(mm, "-->"+s);
	}
	
	public static void toast(String msg){
	}
	
	public static final String RESULT_OK = "000000";
	
	/**
	 * Returns true only when content parses as JSON with a resCode that matches none of resCodes;
	 * null content or any exception posts what 999, and a match posts what 9999 with resMsg, both
	 * returning false.
	 */
	public static boolean checkException(String content){
	
		setText("check-> "+content , "check");
		boolean result = false;
		String[] resCodes = {"","","","","","","",
							"","","","","","","",
							"","","","","","","",
							"",};

		try{
			// Null content is reported the same way as a parse failure, without reaching the JSON
			// parser.
			if(content == null){
				 Message msg = new Message();
				 msg.what = 999;
				 Constants.mainHandler.sendMessage(msg);
				 return result;
			}
			JSONObject jo = new JSONObject(content);
			String resCode = jo.getString("resCode");
			
			setText("check code-> "+resCode ,"check");
			
			// The first matching code wins and stops the scan.
			for(int i = 0 ; i <resCodes.length ; i++){
				if(resCode.equals(resCodes[i])){
					String str = jo.getString("resMsg");
					Message msg = new Message();
					 msg.what = 9999;
					 msg.obj = str;
					 Constants.mainHandler.sendMessage(msg);
					 return result;
				}
			}			
			
			result = true;
			
		}catch(Exception e){
			Message msg = new Message();
			 msg.what = 999;
			 Constants.mainHandler.sendMessage(msg);
			e.printStackTrace();
		}
		
		
		setText("check result-> "+result,"check");
		
		return result;
	}
}
