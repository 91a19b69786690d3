/*
 * Worker thread that asks the full-song SDK which ways a song can be downloaded and reports the
 * answer to the owning GetMusicDownLoadUrl's UI handler. The handler starts it after a successful
 * full-song policy query. On success it stores a business code and type that the full-song
 * download request later sends.
 */
package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.cm.omp.fuction.FullSongManagerInterface;
import com.cm.omp.fuction.data.BizInfo;
import com.cm.omp.fuction.data.CodeMessageObject;
import com.example.fishjoycmomp.Constants;

import java.util.ArrayList;

class DownloadWayThread extends Thread {
 final GetMusicDownLoadUrl downLoadUrl;

 DownloadWayThread(GetMusicDownLoadUrl downLoadUrl) {
  this.downLoadUrl = downLoadUrl;
 }

 @Override
 public void run() {
  Looper.prepare();
  super.run();
  
  CodeMessageObject downloadBizInfo = FullSongManagerInterface.queryFullSongDownloadWay(Constants.context,downLoadUrl.musicID);
  if(downloadBizInfo!=null){
   if(Constants.SUCCESS.equals(downloadBizInfo.getCode())){
    ArrayList<BizInfo> bizInfo = (ArrayList<BizInfo>)downloadBizInfo.getObject();
    if(bizInfo!=null){
     Constants.setText(""+bizInfo.size());
     String msg = "";
     for(int i = 0;i<bizInfo.size();i++){
      msg += bizInfo.get(i).toString();
      // Each pass overwrites the same two fields, so with several entries the last entry's code
      // and type are the ones the download request uses.
      downLoadUrl.bizCode = bizInfo.get(i).getBizCode();
      downLoadUrl.biztype =bizInfo.get(i).getBizType();
     }
     Message message = new Message();
     message.what = 3;
     message.obj = msg;
     downLoadUrl.mUIHandler.sendMessage(message);
    } else{
     // The handler has no case for 4, or for 2 below, so these messages only dismiss the progress
     // dialog.
     downLoadUrl.mUIHandler.obtainMessage(4).sendToTarget(); // isn't exist
    }
   } else{
    Message message = new Message();
    message.what = 5; //get fail
    message.obj = downloadBizInfo;
    downLoadUrl.mUIHandler.sendMessage(message);
   }
  }else{
   downLoadUrl.mUIHandler.obtainMessage(2).sendToTarget();
  }
  Looper.myLooper().quitSafely();
  Looper.loop();
 }
}
