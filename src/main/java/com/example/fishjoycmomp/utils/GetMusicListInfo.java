/*
 * Singleton that loads chart names, the songs of one chart, and keyword search results from the
 * music server on worker threads, filling lists held in Constants. The paging state is shared:
 * current page, 20 items per page and max page. The list and search threads read the current page
 * and write back the max page worked out from the reply. A progress dialog is shown before each
 * request and closed by UIHandler when a thread reports code 0, 4 or 16, and results are also
 * announced to Constants.mainHandler. A chart request also starts a song-list request for the
 * current list name.
 */
package com.example.fishjoycmomp.utils;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.cmsc.cmmusic.init.GetAppInfoInterface;
import com.example.fishjoycmomp.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@ClassName GetMusicListInfo.java
 *@Description get music information from music server 
 */
public class GetMusicListInfo {
	private static GetMusicListInfo getMusicListInfo;
	String currentListName="",songName;
	ProgressDialog dialog;
	/**
	 * maxPage starts at 9999 so the first page request is allowed before any reply has given a
	 * real count.
	 */
	int currentPage = 1, onePageItems = 20,maxPage = 9999;
	/**
	 * These refer to the lists that the Constants fields held when the instance was built; the
	 * threads clear and fill the Constants lists directly.
	 */
	ArrayList musicList = Constants.musicArrayList, chartList = Constants.chartArrayList;
	
	public static GetMusicListInfo getInstance(){
		if(getMusicListInfo==null){
			getMusicListInfo = new GetMusicListInfo();
		}
		return getMusicListInfo;
	}

	/**
	 * Tied to the Looper of the thread that constructs the singleton, since it uses the
	 * no-argument Handler constructor.
	 */
	UIHandler mUIHandler = new UIHandler(this);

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
		new ChartInfo_Thread(this).start();
	}

	/**
	*@return void
	*@Description get music information  from music server 
	 */
	public void getMusicChartParticularList() {
		// Does nothing, and shows no dialog, once currentPage passes maxPage. For example, after a
		// reply with resCounter 0, maxPage is 0 and page 1 is refused until the page or max page
		// is reset.
		if(currentPage<=maxPage){
			dialog = ProgressDialog.show(Constants.context, "", "", true, false);
			new MusicList_Thread(this).start();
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
		// Uses the same paging check as chart lists; the key is stored first because
		// SearchMusic_Thread reads it from songName.
		if(currentPage<=maxPage){
			dialog = ProgressDialog.show(Constants.context, "", "", true, false);
			new SearchMusic_Thread(this).start();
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
		// Pages above maxPage are ignored and the old page is kept; there is no lower bound, so 0
		// or negative values are accepted.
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

	static class UIHandler extends Handler {
		final GetMusicListInfo musicListInfo;

		UIHandler(GetMusicListInfo musicListInfo) {
			super();
			this.musicListInfo = musicListInfo;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only these three success codes close the dialog; code 999 for parse errors goes to
			// Constants.mainHandler and never reaches this handler.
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

	static class ChartInfo_Thread extends Thread {
		final GetMusicListInfo musicListInfo;

		ChartInfo_Thread(GetMusicListInfo musicListInfo) {
			this.musicListInfo = musicListInfo;
		}

		@Override
		public void run() {
			super.run();
			// Prepares a Looper on this worker thread so the Toast below can be created off the
			// main thread.
			Looper.prepare();

			Map<String, String> paramsMap = new HashMap<String, String>();

			paramsMap.put("imsi", GetAppInfoInterface.getIMSI(Constants.context));
			paramsMap.put("netType", GetAppInfoInterface.getNetMode(Constants.context));
			paramsMap.put("appver", Constants.APPVER);
			paramsMap.put("appid", Constants.APPID);

			String result = HttpPostCore.androidHttpConnection(Constants.BANG_DAN_ADDRESS, paramsMap);

			if(Constants.checkException(result)){
				Constants.setText("before: "+result);
				// The song-list request for the current list name starts here, before the chart
				// reply is parsed, and runs alongside this thread without waiting for the chart
				// list.
				new MusicList_Thread(musicListInfo).start();
				try {
					// parse chart list from json
					JSONObject jsonObject = new JSONObject(result);
					String resCode = jsonObject.getString("resCode");
					if(resCode.equals(Constants.RESULT_OK)){
						JSONArray jsonArray = jsonObject.getJSONArray("ChartInfo");
						// Cleared only on an OK resCode, so a failed reply leaves the previous
						// chart list in place while still sending code 0 and BANG_DAN_OK below.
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
					Constants.mainHandler.sendEmptyMessage(Constants.BANG_DAN_OK);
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
	}

	static class MusicList_Thread extends Thread {
		final GetMusicListInfo musicListInfo;

		MusicList_Thread(GetMusicListInfo musicListInfo) {
			this.musicListInfo = musicListInfo;
		}

		@Override
		public void run() {
			super.run();
			Looper.prepare();
			// Cleared before the request, so the list is empty while the request is pending and
			// stays empty if the reply fails the checkException test.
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
					// Ceiling of resCounter over onePageItems: 45 results give 45 / 20 + 1 = 3
					// pages, 40 give exactly 2, and 0 give 0.
					musicListInfo.maxPage = (jsonObject.getInt("resCounter") % musicListInfo.onePageItems == 0) ? 
							(jsonObject.getInt("resCounter") / musicListInfo.onePageItems):(jsonObject.getInt("resCounter") / musicListInfo.onePageItems +1);
					JSONArray jsonArray = jsonObject.getJSONArray("MusicInfo");
					// Each song becomes a map with musicId, songName, singerId and singerName,
					// appended to Constants.musicArrayList in reply order.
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
					Constants.mainHandler.sendEmptyMessage(Constants.BANG_DAN_LIST);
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
	}

	static class SearchMusic_Thread extends Thread {
		final GetMusicListInfo musicListInfo;

		SearchMusic_Thread(GetMusicListInfo musicListInfo) {
			this.musicListInfo = musicListInfo;
		}

		@Override
		public void run() {
			super.run();
			Looper.prepare();
			Constants.musicArrayList.clear();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("imsi",GetAppInfoInterface.getIMSI(Constants.context));
			paramsMap.put("netType", GetAppInfoInterface.getNetMode(Constants.context));
			paramsMap.put("appver", Constants.APPVER);
			paramsMap.put("appid", Constants.APPID);
			paramsMap.put("key", musicListInfo.songName);
			paramsMap.put("pageNum",musicListInfo.currentPage+"");
			paramsMap.put("perPage",musicListInfo.onePageItems+"");
			String result = HttpPostCore.androidHttpConnection(Constants.SEARCH_KEY , paramsMap);
			if (Constants.checkException(result)) {
				Constants.setText("" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Same page count as for chart lists; for example, 61 results at 20 per page
					// give 61 / 20 + 1 = 4 pages.
					musicListInfo.maxPage = (jsonObject.getInt("resCounter") % musicListInfo.onePageItems == 0) ? (jsonObject.getInt("resCounter") / musicListInfo.onePageItems)
							: (jsonObject.getInt("resCounter") / musicListInfo.onePageItems + 1);
					JSONArray jsonArray = jsonObject.getJSONArray("MusicInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("musicId", jsonArray.getJSONObject(i).getString("musicId"));
						map.put("songName",jsonArray.getJSONObject(i).getString("songName"));
						// Search entries have the singerId key with a null value, and they add a
						// songId key that chart-list entries lack.
						map.put("singerId", null);
						map.put("singerName",  jsonArray.getJSONObject(i).getString("singerName"));
						map.put("songId",  jsonArray.getJSONObject(i).getString("songId"));
						Constants.musicArrayList.add(map);
					}
					// Marks the shared list as holding search results rather than chart songs.
					Constants.isSearchList = true;
					Message message = new Message();
					message.what = 16;
					message.obj = result;
					musicListInfo.mUIHandler.sendMessage(message);
					Constants.mainHandler.sendEmptyMessage(Constants.SONGNAMELIST);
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
	}
}
