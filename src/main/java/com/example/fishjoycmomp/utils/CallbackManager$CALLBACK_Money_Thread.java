package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.example.fishjoycmomp.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class CallbackManager$CALLBACK_Money_Thread extends Thread {

	final CallbackManager manager;

	CallbackManager$CALLBACK_Money_Thread(CallbackManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		super.run();
		Looper.prepare();
		String result = HttpPostCore.androidHttpConnection(Constants.RING_POLICY,
				HttpPostCore.musicParams(manager.musicID));
		if (Constants.checkException(result)) {
			try {
				JSONObject data = new JSONObject(result);
				if (data.getString("resCode").equals("000000")) {
					manager.money = data.getDouble("price");
					manager.mUIHandler.sendEmptyMessage(12);
				} else {
					manager.mUIHandler.sendEmptyMessage(2);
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
