package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.example.fishjoycmomp.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class GetMusicDownLoadUrl$VIBRATE_POLICY_Thread extends Thread {
	final GetMusicDownLoadUrl downLoadUrl;
	private final String address;
	private final int what;

	GetMusicDownLoadUrl$VIBRATE_POLICY_Thread(GetMusicDownLoadUrl downLoadUrl) {
		this(downLoadUrl, Constants.RING_POLICY, 0);
	}

	GetMusicDownLoadUrl$VIBRATE_POLICY_Thread(GetMusicDownLoadUrl downLoadUrl, String address, int what) {
		this.downLoadUrl = downLoadUrl;
		this.address = address;
		this.what = what;
	}

	@Override
	public void run() {
		super.run();
		Looper.prepare();
		String result = HttpPostCore.androidHttpConnection(address,
				HttpPostCore.musicParams(downLoadUrl.musicID));
		if (Constants.checkException(result)) {
			try {
				JSONObject data = new JSONObject(result);
				Message message = new Message();
				message.what = data.getString("resCode").equals("000000") ? what : 2;
				downLoadUrl.mUIHandler.sendMessage(message);
			} catch (JSONException e) {
				Message message = new Message();
				message.what = 999;
				Constants.mainHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}
}
