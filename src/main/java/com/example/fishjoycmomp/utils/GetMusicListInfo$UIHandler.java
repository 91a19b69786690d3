package com.example.fishjoycmomp.utils;

import android.os.Handler;
import android.os.Message;

class GetMusicListInfo$UIHandler extends Handler {
	final GetMusicListInfo musicListInfo;

	GetMusicListInfo$UIHandler(GetMusicListInfo musicListInfo) {
		super();
		this.musicListInfo = musicListInfo;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
		case 4:
		case 16:
			musicListInfo.dismissDialgo();
			break;
		default:
			break;
		}
	}
}
