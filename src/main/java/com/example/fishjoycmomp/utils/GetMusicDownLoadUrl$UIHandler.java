package com.example.fishjoycmomp.utils;

import android.os.Handler;
import android.os.Message;

import com.cm.omp.fuction.data.CodeMessageObject;
import com.example.fishjoycmomp.Constants;

class GetMusicDownLoadUrl$UIHandler extends Handler {
	final GetMusicDownLoadUrl downLoadUrl;

	GetMusicDownLoadUrl$UIHandler(GetMusicDownLoadUrl downLoadUrl) {
		super();
		this.downLoadUrl = downLoadUrl;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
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
