package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.cmsc.cmmusic.init.GetAppInfoInterface;
import com.example.fishjoycmomp.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetMusicListInfo$MusciList_Thread extends Thread {
 final GetMusicListInfo musicListInfo;

 GetMusicListInfo$MusciList_Thread(GetMusicListInfo musicListInfo) {
  this.musicListInfo = musicListInfo;
 }

        @Override
 public void run() {
  super.run();
  Looper.prepare();
  Constants.musicArrayList.clear();
  Map<String, String> paramsMap = new HashMap<String, String>();
  paramsMap.put("imsi", GetAppInfoInterface.getIMSI(Constants.context));
  paramsMap.put("netType",GetAppInfoInterface.getNetMode(Constants.context));
  paramsMap.put("appver", Constants.APPVER);
  paramsMap.put("appid", Constants.APPID);
  paramsMap.put("chartCode", musicListInfo.currentListName);
  paramsMap.put("pageNum", musicListInfo.currentPage + "");
  paramsMap.put("perPage", musicListInfo.onePageItems + "");
  String result = HttpPostCore.androidHttpConnection(Constants.BANG_DAN_MUSICS_ADDRESS, paramsMap);
  if(Constants.checkException(result)){
   Constants.setText(""+result);
   try {
    JSONObject jsonObject = new JSONObject(result);
    musicListInfo.maxPage = (jsonObject.getInt("resCounter") % musicListInfo.onePageItems == 0) ? 
      (jsonObject.getInt("resCounter") / musicListInfo.onePageItems):(jsonObject.getInt("resCounter") / musicListInfo.onePageItems +1);
    JSONArray jsonArray = jsonObject.getJSONArray("MusicInfo");
    for(int i = 0;i<jsonArray.length();i++){
     HashMap<String, String> map = new HashMap<String, String>();
     map.put("musicId", jsonArray.getJSONObject(i).getString("musicId"));
     map.put("songName", jsonArray.getJSONObject(i).getString("songName"));
     map.put("singerId", jsonArray.getJSONObject(i).getString("singerId"));
     map.put("singerName", jsonArray.getJSONObject(i).getString("singerName"));
     Constants.musicArrayList.add(map);
    }
    Message message = new Message();
    message.what = 4;
    message.obj = result;
    musicListInfo.mUIHandler.sendMessage(message);
    Constants.mainHandler.sendEmptyMessage(2);
   } catch (JSONException e) {
    Message message = new Message();
    message.what = 999;
    Constants.mainHandler.sendMessage(message);
    e.printStackTrace();
   }
   Looper.myLooper().quitSafely();
   Looper.loop();
  }
 }
	};
