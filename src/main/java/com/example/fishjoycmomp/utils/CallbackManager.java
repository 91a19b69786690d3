/*
 * Singleton that runs ring-back requests on worker threads. Each public call stores its input
 * (music id or reward count) in shared fields, usually shows a ProgressDialog, and starts a
 * thread. The thread posts through HttpPostCore, parses resCode from the JSON reply and writes
 * results such as url or money back into the manager. It then sends a numeric code to mUIHandler,
 * which dismisses the dialog and shows text. JSON errors go instead to Constants.mainHandler as
 * code 999. Because the fields are shared, a new call overwrites values a thread that is still
 * running will read.
 */
package com.example.fishjoycmomp.utils;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.cm.omp.fuction.data.CodeMessageObject;
import com.cmsc.cmmusic.init.GetAppInfoInterface;
import com.example.fishjoycmomp.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallbackManager {
	/**
	 * Created on the first getInstance call and handed to every later caller.
	 */
	private static CallbackManager callbackManager;
	/**
	 * Holds the most recently shown dialog; the handler dismisses whichever one is stored here
	 * when a code arrives.
	 */
	ProgressDialog dialog;
	/**
	 * Read only by handler case 16, together with money.
	 */
	String callName;
	String musicID;
	String url;
	double money;
	int rewardCount;

	private CallbackManager() {

	}

	/**
	 * This initializer runs during construction, so the handler binds to the Looper of the thread
	 * that first calls getInstance. That thread must have a Looper, or Handler() throws.
	 */
	UIHandler mUIHandler = new UIHandler(this);

	public void setCallBackName(String name) {
		this.callName = name;
	}

	public static CallbackManager getInstance() {
		if (callbackManager == null) {
			callbackManager = new CallbackManager();
		}
		return callbackManager;
	}

	/**
	 * Sets only rewardCount; the thread sends whatever musicID an earlier call stored.
	 */
	public void bugCallBack(int count) {
		this.rewardCount = count;
		new Bug_CallBack_Thread(this).start();

	}
	public void bugCallback(String musicId){
		// A null id throws NullPointerException here, before any thread starts. The request then
		// uses the rewardCount last stored, or 0 if none was set.
		this.musicID = new String(musicId);
		new Bug_CallBack_Thread(this).start();
	}
	/**
	 * Does nothing if no dialog has been shown yet.
	 */
	public void dismissDialgo() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Sends nothing until a URL thread has stored a URL; after that, each call resends the last
	 * URL.
	 */
	public void playCallbackMusic() {
		if (url != null) {
			Message mMessage = new Message();
			mMessage.what = Constants.PLAYCALLBACKMUSIC;
			mMessage.obj = url;
			Constants.mainHandler.sendMessage(mMessage);
		}
	}

	/**
	 * The dialog is indeterminate and not cancelable. The URL thread stores the URL, calls
	 * playCallbackMusic() and sends code 7 with the URL.
	 */
	public void playCallbackMusic(String musicID) {
		this.musicID = new String(musicID);
		dialog = ProgressDialog.show(Constants.context, "", "", true, false);
		new CALLBACK_Url_Thread(this).start();
	}

	/**
	 * The worker looks up the stored tones matching songName and singerName, then sends a set
	 * request for the first match.
	 */
	public void setDefualRingBack(final String ctid, final String songName,
			final String singerName) {
		musicID = new String(ctid);
		dialog = ProgressDialog.show(Constants.context, "", "", true, false);
		new SetDefault_CALLBACK_Thread(this, ctid, songName, singerName).start();
	}


	/**
	 * On success the worker stores the price in money and sends 12; a non-OK resCode sends 2.
	 */
	public void searchCallBackMoney(String ctid) {
		musicID = new String(ctid);
		dialog = ProgressDialog.show(Constants.context, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "",
				true, false);
		new CALLBACK_Money_Thread(this).start();
	}

	/**
	 * This class sends only codes 2, 7, 8, 10, 12 and 16, and each case expects the msg.obj type
	 * it casts to. Every case except 16 calls dialog.dismiss() without a null check, so a dialog
	 * must have been shown first; the calls that lead to those codes all show one.
	 */
	static class UIHandler extends Handler {
		final CallbackManager manager;

		UIHandler(CallbackManager manager) {
			super();
			this.manager = manager;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				manager.dialog.dismiss();
				Constants.setText(""); 
				break;
			case 1:
				manager.dialog.dismiss();
				CodeMessageObject message1 = (CodeMessageObject) msg.obj;
				Constants.setText(message1.getCode() + ""+ message1.getMessage());
				break;
			case 2:
				manager.dialog.dismiss();
				break;
			case 3:
				manager.dialog.dismiss();
				Constants.setText((String) msg.obj);
				break;
			case 4:
				manager.dialog.dismiss();
				CodeMessageObject message4 = (CodeMessageObject) msg.obj;
				Constants.setText(message4.getCode() + ""+ message4.getMessage());
				break;
			case 5:
				manager.dialog.dismiss();
				Constants.setText("");
				break;
			case 6:
				manager.dialog.dismiss();
				CodeMessageObject message6 = (CodeMessageObject) msg.obj;
				Constants.setText(message6.getCode() + ""+ message6.getMessage());
				break;
			case 7:
				manager.dialog.dismiss();
				Constants.setText((String) msg.obj);
				break;
			case 8:
				manager.dialog.dismiss();
				break;
			case 9:
				manager.dialog.dismiss();
				CodeMessageObject message9 = (CodeMessageObject) msg.obj;
				Constants.setText(message9.getCode()+ ""+ message9.getMessage());
				break;
			case 10:
				manager.dialog.dismiss();
				Constants.setText("");
				break;
			case 11:
				manager.dialog.dismiss();
				CodeMessageObject message11 = (CodeMessageObject) msg.obj;
				Constants.setText(message11.getCode() + ""+ message11.getMessage());
				break;
			case 12:
				manager.dialog.dismiss();
				Constants.setText("");
				break;
			case 13:
				manager.dialog.dismiss();
				CodeMessageObject message13 = (CodeMessageObject) msg.obj;
				Constants.setText(message13.getCode() + ""+ message13.getMessage());
				break;
			case 14:
				manager.dialog.dismiss();
				Constants.setText("");
				break;
			case 15:
				manager.dialog.dismiss();
				CodeMessageObject message15 = (CodeMessageObject) msg.obj;
				Constants.setText(message15.getCode() + ""+ message15.getMessage());
				break;
			case 16:
				// Uses the price from the last money query and the name from setCallBackName. The
				// bugCallBack calls show no dialog, so none is dismissed.
				Constants.moneyToast(manager.money, manager.callName, 3);
				break;
			default:
				break;
			}
		}

	}

	static class CALLBACK_Url_Thread extends Thread {

		final CallbackManager manager;

		CALLBACK_Url_Thread(CallbackManager manager) {
			this.manager = manager;
		}

		@Override
		public void run() {
			super.run();
			// Gives this worker a Looper, which Handler and Toast code run on this thread
			// requires.
			Looper.prepare();
			String result = HttpPostCore.androidHttpConnection(Constants.RING_DOWNLOAD_LINK,
					HttpPostCore.musicParams(manager.musicID));
			// If Constants.checkException rejects the reply, no code is sent and the dialog stays
			// open until dismissDialgo() is called.
			if (Constants.checkException(result)) {
				try {
					JSONObject data = new JSONObject(result);
					Message message = new Message();
					if (data.getString("resCode").equals(Constants.RESULT_OK)) {
						// The URL is stored before playCallbackMusic(), because that method reads
						// it from the field.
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
					// Parse failures go to the main handler rather than mUIHandler, so this class
					// does not dismiss the dialog in this case.
					message.what = 999;
					Constants.mainHandler.sendMessage(message);
					e.printStackTrace();
				}
			}
		}
	}

	static class CALLBACK_Money_Thread extends Thread {

		final CallbackManager manager;

		CALLBACK_Money_Thread(CallbackManager manager) {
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
					if (data.getString("resCode").equals(Constants.RESULT_OK)) {
						// A missing or non-numeric price throws JSONException and takes the 999
						// path.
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

	static class SetDefault_CALLBACK_Thread extends Thread {

		final CallbackManager manager;
		private String musicId = null;
		private String songName = null;
		private String singerName = null;

		public SetDefault_CALLBACK_Thread(CallbackManager manager, String ctid, String songName,
				String singerName) {
			super();
			this.manager = manager;
			this.musicId = ctid;
			this.songName = songName;
			this.singerName = singerName;
		}

		@Override
		public void run() {
			super.run();
			Looper.prepare();
			// The first request lists the user's stored tones, identified by IMSI, network type,
			// app version and app id.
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
					if (data.getString("resCode").equals(Constants.RESULT_OK)) {
						JSONArray array = data.getJSONArray("ToneInfo");
						// Stops at the first entry whose toneName and singerName both match. If
						// none match, no code is sent.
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
											Constants.RESULT_OK)) {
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
									// A rejected set reply ends the thread here, before the Looper
									// is quit.
									return;
								}
								// Only the first matching tone is set.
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
				// Quitting before loop() makes the loop process the messages already due on this
				// thread's queue and then return, so the thread can end.
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}
	}

	static class Bug_CallBack_Thread extends Thread {

		final CallbackManager manager;

		Bug_CallBack_Thread(CallbackManager manager) {
			this.manager = manager;
		}

		@Override
		public void run() {
			super.run();
			Looper.prepare();
			// Adds rewardCount as a decimal string, for example 5 becomes "5".
			Map<String, String> map = HttpPostCore.musicParams(manager.musicID);
			map.put("rewardCount", manager.rewardCount + "");
			String result = HttpPostCore.androidHttpConnection(Constants.CALL_BACK_ORDER, map);
			if (Constants.checkException(result)) {
				try {
					JSONObject data = new JSONObject(result);
					if (data.getString("resCode").equals(Constants.RESULT_OK)) {
						// Only an OK reply sends code 16; any other resCode sends nothing.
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
}
