package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.example.fishjoycmomp.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class CallbackManager$CALLBACK_Url_Thread extends Thread {

	final CallbackManager manager;

	CallbackManager$CALLBACK_Url_Thread(CallbackManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		super.run();
		Looper.prepare();
		String result = HttpPostCore.androidHttpConnection(Constants.RING_DOWNLOAD_LINK,
				HttpPostCore.musicParams(manager.musicID));
		if (Constants.checkException(result)) {
			try {
				JSONObject data = new JSONObject(result);
				Message message = new Message();
				if (data.getString("resCode").equals("000000")) {
					manager.url = data.getString("downUrl");
					manager.playCallbackMusic();
					message.what = 7;
					message.obj = manager.url;
				} else {
					message.what = 8;
				}
				manager.mUIHandler.sendMessage(message);
			} catch (JSONException e) {
				Message message = new Message();
				message.what = 999;
				Constants.mainHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}
}
