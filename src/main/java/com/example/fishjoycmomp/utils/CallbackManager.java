package com.example.fishjoycmomp.utils;

import android.app.ProgressDialog;
import android.os.Message;

import com.example.fishjoycmomp.Constants;

public class CallbackManager {
	private static CallbackManager callbackManager;
	ProgressDialog dialog;
	String callName;
	String musicID;
	String url;
	double money;
	int rewardCount;

	private CallbackManager() {

	}

	CallbackManager$UIHandler mUIHandler = new CallbackManager$UIHandler(this);

	public void setCallBackName(String name) {
		this.callName = name;
	}

	public static CallbackManager getInstance() {
		if (callbackManager == null) {
			callbackManager = new CallbackManager();
		}
		return callbackManager;
	}

	public void bugCallBack(int count) {
		this.rewardCount = count;
		CallbackManager$Bug_CallBack_Thread bug_CallBack_Thread = new CallbackManager$Bug_CallBack_Thread(this);
		bug_CallBack_Thread.start();

	}
	public void bugCallback(String musicId){
		this.musicID = new String(musicId);
		CallbackManager$Bug_CallBack_Thread bug_CallBack_Thread = new CallbackManager$Bug_CallBack_Thread(this);
		bug_CallBack_Thread.start();
	}
	public void dismissDialgo() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void playCallbackMusic() {
		if (url != null) {
			Message mMessage = new Message();
			mMessage.what = 7;
			mMessage.obj = url;
			Constants.mainHandler.sendMessage(mMessage);
		}
	}

	public void playCallbackMusic(String musicID) {
		this.musicID = new String(musicID);
		dialog = ProgressDialog.show(Constants.context, "", "", true, false);
		CallbackManager$CALLBACK_Url_Thread callBack_Thread = new CallbackManager$CALLBACK_Url_Thread(this);
		callBack_Thread.start();
	}

	public void setDefualRingBack(final String ctid, final String songName,
			final String sinnerName) {
		musicID = new String(ctid);
		dialog = ProgressDialog.show(Constants.context, "", "", true, false);
		CallbackManager$SetDefault_CALLBACK_Thread default_CALLBACK_Thread = new CallbackManager$SetDefault_CALLBACK_Thread(
				this, ctid, songName, sinnerName);
		default_CALLBACK_Thread.start();
	}


	public void searchCallBackMoney(String ctid) {
		musicID = new String(ctid);
		dialog = ProgressDialog.show(Constants.context, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "",
				true, false);
		CallbackManager$CALLBACK_Money_Thread callBack_Thread = new CallbackManager$CALLBACK_Money_Thread(this);
		callBack_Thread.start();
	}
}
