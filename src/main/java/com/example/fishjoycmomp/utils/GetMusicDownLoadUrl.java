package com.example.fishjoycmomp.utils;

import android.app.ProgressDialog;

import com.example.fishjoycmomp.Constants;

public class GetMusicDownLoadUrl {
	
	private static GetMusicDownLoadUrl getMusicDownLoadUrl;
	
	String musicID,url,bizCode,biztype,musicName;
	
	ProgressDialog dialog;
	
	int rewardCount=0;

	public static GetMusicDownLoadUrl getInstance(){
		if(getMusicDownLoadUrl==null){
			getMusicDownLoadUrl = new GetMusicDownLoadUrl();
		}
		return getMusicDownLoadUrl;
	}

	GetMusicDownLoadUrl$UIHandler mUIHandler = new GetMusicDownLoadUrl$UIHandler(this);

	private GetMusicDownLoadUrl() {

	}

	/**
	*@return void
	*@Description dismiss the progress dialog
	 */
	
	public void dismissDialgo() {
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	*@param position 0 for the vibrate download url, 1 for the full song download url
	*@return void
	*@Description get music download url
	 */
	public void getDownLoadUrl(int position,int Count) {
		rewardCount=Count;
		if (position == 0) {
			dialog = ProgressDialog.show(Constants.context, "", "", true, false);
			new GetMusicDownLoadUrl$VIBRATE_DOWNLOAD_URL_Thread(this).start();
		} else if (position ==1) {
			dialog = ProgressDialog.show(Constants.context, "", "", true, false);
		new GetMusicDownLoadUrl$FULLSONG_DOWNLOAD_URL_Thread(this).start();
		}
	}
		
	/**
	*@param number 0 for the vibrate policy, 1 for the full song policy
	*@param musicId the musicId
	*@return void
	*@Description query the download policy of the music
	 */
	public void getMusicDownLoadCeLue(int number,String musicId){
		this.musicID = musicId;	
		if (number == 0) {
			dialog = ProgressDialog.show(Constants.context, "", "", true, false);
			new GetMusicDownLoadUrl$VIBRATE_POLICY_Thread(this).start();
		} else if (number == 1) {
		dialog = ProgressDialog.show(Constants.context, "", "", true, false);
			new GetMusicDownLoadUrl$FULLSONG_POLICY_Thread(this).start();
		}
	}
	
	/**
	*@param musicName
	*@return void
	*@Description set music name
	 */
	
	public void setMusicName(String musicNN){
		this.musicName =musicNN;
	}
}
