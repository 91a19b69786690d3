package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.example.fishjoycmomp.Constants;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class GetMusicDownLoadUrl$VIBRATE_DOWNLOAD_URL_Thread extends Thread {
	final GetMusicDownLoadUrl downLoadUrl;
	private final String address;
	private final int what;

	GetMusicDownLoadUrl$VIBRATE_DOWNLOAD_URL_Thread(GetMusicDownLoadUrl downLoadUrl) {
		this(downLoadUrl, Constants.RING_DOWNLOAD_LINK, Constants.VIBRATEDOWNLOAD);
	}

	GetMusicDownLoadUrl$VIBRATE_DOWNLOAD_URL_Thread(GetMusicDownLoadUrl downLoadUrl, String address, int what) {
		this.downLoadUrl = downLoadUrl;
		this.address = address;
		this.what = what;
	}

	Map<String, String> params() {
		return HttpPostCore.musicParams(downLoadUrl.musicID);
	}

	@Override
	public void run() {
		super.run();
		Looper.prepare();
		String result = HttpPostCore.androidHttpConnection(address, params());
		if (Constants.checkException(result)) {
			try {
				JSONObject data = new JSONObject(result);
				if (data.getString("resCode").equals("000000")) {
					downLoadUrl.url = data.getString("downUrl");
					Message message = new Message();
					message.what = what;
					message.obj = downLoadUrl.url;
					Constants.mainHandler.sendMessage(message);
				}
				downLoadUrl.mUIHandler.sendEmptyMessage(6);
			} catch (JSONException e) {
				Message message = new Message();
				message.what = 999;
				Constants.mainHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}
}
