package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.cmsc.cmmusic.init.GetAppInfoInterface;
import com.example.fishjoycmomp.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CallbackManager$SetDefault_CALLBACK_Thread extends Thread {

	final CallbackManager manager;
	private String musicId = null;
	private String songName = null;
	private String singerName = null;

	public CallbackManager$SetDefault_CALLBACK_Thread(CallbackManager manager, String ctid, String sonName,
			String sName) {
		super();
		this.manager = manager;
		this.musicId = ctid;
		this.songName = sonName;
		this.singerName = sName;
	}

	@Override
	public void run() {
		super.run();
		Looper.prepare();
		Map<String, String> map = new HashMap<String, String>();
		map.put("imsi", GetAppInfoInterface.getIMSI(Constants.context));
		map.put("netType", GetAppInfoInterface.getNetMode(Constants.context));
		map.put("appver", Constants.APPVER);
		map.put("appid", Constants.APPID);
		String result = HttpPostCore
				.androidHttpConnection(Constants.CHECK_USER_STORAGE, map);
		if (Constants.checkException(result)) {
			try {
				JSONObject data = new JSONObject(result);
				if (data.getString("resCode").equals("000000")) {
					JSONArray array = data.getJSONArray("ToneInfo");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						if (songName.equals(obj.getString("toneName"))
								&& singerName.equals(obj.getString("singerName"))) {
							Map<String, String> mapSet = new HashMap<String, String>();
							mapSet.put("imsi", GetAppInfoInterface
									.getIMSI(Constants.context));
							mapSet.put("netType", GetAppInfoInterface
									.getNetMode(Constants.context));
							mapSet.put("appver", Constants.APPVER);
							mapSet.put("appid", Constants.APPID);
							mapSet.put("", obj.getString("toneID"));

							String setResult = HttpPostCore
									.androidHttpConnection(
											Constants.CALL_BACK_DEFAULT, mapSet);
							if (Constants.checkException(setResult)) {
								Constants.setText("\ufffd\ufffd\u03aa\u012c\ufffd\u03f2\ufffd\ufffd\ufffd\ufffd\ufffd:" + setResult);
								JSONObject setObj = new JSONObject(setResult);
								if (setObj.getString("resCode").equals(
										"000000")) {
									Toast.makeText(Constants.context,
											"", 500).show();
									Message mMessage00 = new Message();
									mMessage00.what = 10;
									manager.mUIHandler.sendMessage(mMessage00);
								} else {
									Toast.makeText(Constants.context,
											"", 500).show();
									Message mMessage02 = new Message();
									mMessage02.what = 2;
									manager.mUIHandler.sendMessage(mMessage02);
								}
							} else {
								return;
							}
							break;
						}
					}
				}
			} catch (JSONException e) {
				Message mMessage01 = new Message();
				mMessage01.what = 999;
				Constants.mainHandler.sendMessage(mMessage01);
				e.printStackTrace();

			}
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}
}
