package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.cmsc.cmmusic.init.GetAppInfoInterface;
import com.example.fishjoycmomp.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetMusicListInfo$ChartInfo_Thread extends Thread {
 final GetMusicListInfo musicListInfo;

 GetMusicListInfo$ChartInfo_Thread(GetMusicListInfo musicListInfo) {
  this.musicListInfo = musicListInfo;
 }

        @Override
 public void run() {
  super.run();
  Looper.prepare();
  
  Map<String, String> paramsMap = new HashMap<String, String>();
  
  paramsMap.put("imsi", GetAppInfoInterface.getIMSI(Constants.context));
  paramsMap.put("netType", GetAppInfoInterface.getNetMode(Constants.context));
  paramsMap.put("appver", Constants.APPVER);
  paramsMap.put("appid", Constants.APPID);
  
  String result = HttpPostCore.androidHttpConnection(Constants.BANG_DAN_ADDRESS, paramsMap);
  
  if(Constants.checkException(result)){
   Constants.setText("before: "+result);
   new GetMusicListInfo$MusciList_Thread(musicListInfo).start();
   try {
    // parse chart list from json
    JSONObject jsonObject = new JSONObject(result);
    String resCode = jsonObject.getString("resCode");
    if(resCode.equals("000000")){
      JSONArray jsonArray = jsonObject.getJSONArray("ChartInfo");
      Constants.chartArrayList.clear();
      for(int i = 0;i<jsonArray.length();i++){
       HashMap<String, String> map = new HashMap<String, String>();
       map.put("chartCode",jsonArray.getJSONObject(i).getString("chartCode"));
       map.put("chartName", jsonArray.getJSONObject(i).getString("chartName"));
       Constants.chartArrayList.add(map);
      }
    } else{
     Toast.makeText(Constants.context, "" , 500).show();
    }
    Message message = new Message();
    message.what = 0;
    message.obj = result;
    musicListInfo.mUIHandler.sendMessage(message);
    Constants.mainHandler.sendEmptyMessage(8);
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
