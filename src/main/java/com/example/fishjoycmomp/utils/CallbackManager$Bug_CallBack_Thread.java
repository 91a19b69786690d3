package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.example.fishjoycmomp.Constants;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CallbackManager$Bug_CallBack_Thread extends Thread {

	final CallbackManager manager;

	CallbackManager$Bug_CallBack_Thread(CallbackManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		super.run();
		Looper.prepare();
		Map<String, String> map = HttpPostCore.musicParams(manager.musicID);
		map.put("rewardCount", manager.rewardCount + "");
		String result = HttpPostCore.androidHttpConnection(Constants.CALL_BACK_ORDER, map);
		if (Constants.checkException(result)) {
			try {
				JSONObject data = new JSONObject(result);
				if (data.getString("resCode").equals("000000")) {
					manager.mUIHandler.sendEmptyMessage(16);
				}
			} catch (JSONException e) {
				Message message = new Message();
				message.what = 999;
				Constants.mainHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}
}
