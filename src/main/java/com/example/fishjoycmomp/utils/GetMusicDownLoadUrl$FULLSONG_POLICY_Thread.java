package com.example.fishjoycmomp.utils;

import com.example.fishjoycmomp.Constants;

class GetMusicDownLoadUrl$FULLSONG_POLICY_Thread extends GetMusicDownLoadUrl$VIBRATE_POLICY_Thread {

	GetMusicDownLoadUrl$FULLSONG_POLICY_Thread(GetMusicDownLoadUrl downLoadUrl) {
		super(downLoadUrl, Constants.SONG_POLICY, 1);
	}
}
