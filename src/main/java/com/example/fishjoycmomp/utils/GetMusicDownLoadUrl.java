/*
 * Singleton that runs a two-step lookup for one song: first a policy query to the music server,
 * then a download-URL request, each on its own worker thread, with a progress dialog shown while a
 * request runs. Worker threads report back through UIHandler, which closes the dialog on every
 * message and chains the next step. Code 0 starts the vibrate URL request, code 1 runs
 * DownloadWayThread, and code 3 starts the full-song URL request. The song id, business code and
 * type, URL and reward count are shared fields that the threads read and write.
 */
package com.example.fishjoycmomp.utils;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cm.omp.fuction.data.CodeMessageObject;
import com.example.fishjoycmomp.Constants;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMusicDownLoadUrl {
	
	private static GetMusicDownLoadUrl getMusicDownLoadUrl;
	
	String musicID,url,bizCode,biztype,musicName;
	
	ProgressDialog dialog;
	
	/**
	 * Kept from the last getDownLoadUrl call so the handler can pass it on when it chains the next
	 * request.
	 */
	int rewardCount=0;

	public static GetMusicDownLoadUrl getInstance(){
		if(getMusicDownLoadUrl==null){
			getMusicDownLoadUrl = new GetMusicDownLoadUrl();
		}
		return getMusicDownLoadUrl;
	}

	/**
	 * Built with the no-argument Handler constructor, so it is tied to the Looper of the thread
	 * that constructs the instance, which is the thread that first calls getInstance.
	 */
	UIHandler mUIHandler = new UIHandler(this);

	private GetMusicDownLoadUrl() {

	}

	/**
	*@return void
	*@Description dismiss the progress dialog
	 */
	
	public void dismissDialgo() {
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	*@param position 0 for the vibrate download url, 1 for the full song download url
	*@return void
	*@Description get music download url
	 */
	public void getDownLoadUrl(int position,int Count) {
		// Any position other than 0 or 1 stores the count but starts nothing and shows no dialog.
		rewardCount=Count;
		if (position == 0) {
			// Each call replaces the dialog field, so dismissDialgo only closes the most recent
			// dialog.
			dialog = ProgressDialog.show(Constants.context, "", "", true, false);
			new VIBRATE_DOWNLOAD_URL_Thread(this).start();
		} else if (position ==1) {
			dialog = ProgressDialog.show(Constants.context, "", "", true, false);
			new FULLSONG_DOWNLOAD_URL_Thread(this).start();
		}
	}
		
	/**
	*@param number 0 for the vibrate policy, 1 for the full song policy
	*@param musicId the musicId
	*@return void
	*@Description query the download policy of the music
	 */
	public void getMusicDownLoadCeLue(int number,String musicId){
		// Stored before the thread starts because both policy threads and both download threads
		// read the id from this field.
		this.musicID = musicId;	
		if (number == 0) {
			dialog = ProgressDialog.show(Constants.context, "", "", true, false);
			new VIBRATE_POLICY_Thread(this).start();
		} else if (number == 1) {
			dialog = ProgressDialog.show(Constants.context, "", "", true, false);
			new FULLSONG_POLICY_Thread(this).start();
		}
	}
	
	/**
	*@param musicName
	*@return void
	*@Description set music name
	 */
	
	public void setMusicName(String musicNN){
		this.musicName =musicNN;
	}

	static class UIHandler extends Handler {
		final GetMusicDownLoadUrl downLoadUrl;

		UIHandler(GetMusicDownLoadUrl downLoadUrl) {
			super();
			this.downLoadUrl = downLoadUrl;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, including codes 2, 4 and 6 that have no case, closes the dialog
			// before any next step opens a new one.
			downLoadUrl.dismissDialgo();
			switch (msg.what) {
			case 0:
				downLoadUrl.getDownLoadUrl(0, downLoadUrl.rewardCount);
				break;
			case 1:
				new DownloadWayThread(downLoadUrl).start();
				break;
			case 3:
				Constants.setText((String) msg.obj);
				downLoadUrl.getDownLoadUrl(1, downLoadUrl.rewardCount);
				break;
			case 5:
				CodeMessageObject message = (CodeMessageObject) msg.obj;
				Constants.setText(message.getCode() + "" + message.getMessage());
				break;
			default:
				break;
			}
		}
	}

	static class VIBRATE_POLICY_Thread extends Thread {
		final GetMusicDownLoadUrl downLoadUrl;
		private final String address;
		private final int what;

		VIBRATE_POLICY_Thread(GetMusicDownLoadUrl downLoadUrl) {
			this(downLoadUrl, Constants.RING_POLICY, 0);
		}

		VIBRATE_POLICY_Thread(GetMusicDownLoadUrl downLoadUrl, String address, int what) {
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
					// The standard song parameters go to the ring or song policy address. If
					// resCode equals Constants.RESULT_OK, the code set by the constructor is sent
					// (0 for vibrate, 1 for full song); otherwise code 2 is sent.
					message.what = data.getString("resCode").equals(Constants.RESULT_OK) ? what : 2;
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

	static class FULLSONG_POLICY_Thread extends VIBRATE_POLICY_Thread {

		FULLSONG_POLICY_Thread(GetMusicDownLoadUrl downLoadUrl) {
			super(downLoadUrl, Constants.SONG_POLICY, 1);
		}
	}

	static class VIBRATE_DOWNLOAD_URL_Thread extends Thread {
		final GetMusicDownLoadUrl downLoadUrl;
		private final String address;
		private final int what;

		VIBRATE_DOWNLOAD_URL_Thread(GetMusicDownLoadUrl downLoadUrl) {
			this(downLoadUrl, Constants.RING_DOWNLOAD_LINK, Constants.VIBRATEDOWNLOAD);
		}

		VIBRATE_DOWNLOAD_URL_Thread(GetMusicDownLoadUrl downLoadUrl, String address, int what) {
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
					if (data.getString("resCode").equals(Constants.RESULT_OK)) {
						// The URL is kept in the shared field and also sent to
						// Constants.mainHandler under the vibrate or full-song code chosen by the
						// constructor.
						downLoadUrl.url = data.getString("downUrl");
						Message message = new Message();
						message.what = what;
						message.obj = downLoadUrl.url;
						Constants.mainHandler.sendMessage(message);
					}
					// Sent whether or not resCode was OK, so the dialog closes in both cases.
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

	static class FULLSONG_DOWNLOAD_URL_Thread extends VIBRATE_DOWNLOAD_URL_Thread {

		FULLSONG_DOWNLOAD_URL_Thread(GetMusicDownLoadUrl downLoadUrl) {
			super(downLoadUrl, Constants.SONG_DOWNLOAD_LINK, Constants.FULLSONGDOWNLOAD);
		}

		@Override
		Map<String, String> params() {
			Map<String, String> map = super.params();
			// Adds the business code and type that DownloadWayThread stored, so this request
			// relies on that thread having run first, by way of handler code 3.
			map.put("bizCode", downLoadUrl.bizCode);
			map.put("biztype", downLoadUrl.biztype);
			return map;
		}
	}
}
