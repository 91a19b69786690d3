package com.example.fishjoycmomp.utils;

import android.app.ProgressDialog;

import com.example.fishjoycmomp.Constants;

import java.util.ArrayList;

/**
 *@ClassName GetMusicListInfo.java
 *@Description get music information from music server 
 */
public class GetMusicListInfo {
	private static GetMusicListInfo getMusicListInfo;
	String currentListName="",songName;
	ProgressDialog dialog;
	int currentPage = 1, onePageItems = 20,maxPage = 9999;
	ArrayList musicList = Constants.musicArrayList, chartList = Constants.chartArrayList;
	
	public static GetMusicListInfo getInstance(){
		if(getMusicListInfo==null){
			getMusicListInfo = new GetMusicListInfo();
		}
		return getMusicListInfo;
	}

	GetMusicListInfo$UIHandler mUIHandler = new GetMusicListInfo$UIHandler(this);

	private GetMusicListInfo() {

	}
		
	/**
	*@return void
	*@Description dismiss the progress dialog
	 */
	
	public void dismissDialgo() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	/**
	*@return ArrayList
	*@Description get chart list
	 */
	
	public ArrayList getAllCharList(){
		return chartList;
	}
	
	/**
	*@return int
	*@Description  get current page
	 */
	public int getCurrentPage(){
		return currentPage;
	}
	
	/**
	*@return int
	*@Description get max page 
	 */
	
	public int getMaxPage(){
		return maxPage;
	}
	
	/**
	*@return void
	*@Description get chart all list from music server 
	 */
	
	public void getMusicChartList() {
		dialog = ProgressDialog.show(Constants.context, "", "", true, false);
		new Thread(new GetMusicListInfo$ChartInfo_Thread(this)).start();
	}

	/**
	*@return void
	*@Description get music information  from music server 
	 */
	public void getMusicChartParticularList() {
		if(currentPage<=maxPage){
			dialog = ProgressDialog.show(Constants.context, "", "", true, false);
			new Thread(new GetMusicListInfo$MusciList_Thread(this)).start();
		}
	}
	
	/**
	*@return ArrayList
	*@Description get music list
	 */
	public ArrayList getMusicList(){
		return musicList;
	}
	
	/**
	*@param String : music name
	*@return void
	*@Description  search music information  from music server 
	 */
	
	public void searchMusic(String searchMusicName){
		songName = searchMusicName;
		Constants.setText(songName);
		if(currentPage<=maxPage){
			dialog = ProgressDialog.show(Constants.context, "", "", true, false);
			new GetMusicListInfo$SearchMusic_Thread(this).start();
		}
	}
	
	/**
	*@return void
	*@Description set current List name
	 */
	
	public void setCurrentListName(String currentName) {
		this.currentListName = currentName;
	}
	
	/**
	*@return void
	*@Description set current page
	 */
	public void setCurrentPage(int cPage){
		if(cPage<=maxPage){
			this.currentPage = cPage;
		}
	}
	
	/**
	*@return void
	*@Description set max page
	 */
	public void setMaxPage(int mPage) {
		this.maxPage = mPage;
	}	

}
