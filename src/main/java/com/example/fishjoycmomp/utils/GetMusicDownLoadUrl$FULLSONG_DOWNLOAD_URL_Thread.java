package com.example.fishjoycmomp.utils;

import com.example.fishjoycmomp.Constants;

import java.util.Map;

class GetMusicDownLoadUrl$FULLSONG_DOWNLOAD_URL_Thread extends GetMusicDownLoadUrl$VIBRATE_DOWNLOAD_URL_Thread {

	GetMusicDownLoadUrl$FULLSONG_DOWNLOAD_URL_Thread(GetMusicDownLoadUrl downLoadUrl) {
		super(downLoadUrl, Constants.SONG_DOWNLOAD_LINK, Constants.FULLSONGDOWNLOAD);
	}

	@Override
	Map<String, String> params() {
		Map<String, String> map = super.params();
		map.put("bizCode", downLoadUrl.bizCode);
		map.put("biztype", downLoadUrl.biztype);
		return map;
	}
}
