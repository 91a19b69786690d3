// Stand-in for the music SDK's billing side, which no registry serves: no network, it
// answers every song with one way to download it, whose code names the song.
package com.cm.omp.fuction;

import android.content.Context;

import com.cm.omp.fuction.data.BizInfo;
import com.cm.omp.fuction.data.CodeMessageObject;

import java.util.ArrayList;

public class FullSongManagerInterface {

	public static CodeMessageObject queryFullSongDownloadWay(Context context, String musicId) {
		if (musicId == null || musicId.length() == 0)
			return new CodeMessageObject("100001", "no musicId", null);
		ArrayList<BizInfo> ways = new ArrayList<BizInfo>();
		ways.add(new BizInfo("FS" + musicId, "1"));
		return new CodeMessageObject("000000", "ok", ways);
	}
}
