/*
 * Chooses a file server to download from. start runs a background thread that downloads a JSON
 * server list, replaces the default list with it, and times one HTTP request to each server in
 * order. The first server that answers within its own TimeOut wins; otherwise the fastest server
 * that answered at all is chosen. sendResult stores the choice in _sFastServer and posts it to the
 * Handler set by setHandler, so setHandler should come before start; callers can instead use
 * waitFor, which joins the thread and returns the stored server.
 */
package com.belbevo.jardyfifo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectFileServer {
	public static String MSG_SERVER            = "FASTEST_SERVER";
	private static SelectFileServer _instance  = null;
	private Handler        _handler            = null;
	private int    TIMEOUT_HTTP_PING           = 500  ;  // 500ms之内没有返回，表示连接不上服务器
	private long   _lTimeOut                   = 5000 ;  // TimeOut=5000ms
	ArrayList<FileServerInfo> _alFileServer    = new  ArrayList<FileServerInfo>();

	private Thread _tMain                      = null;
	static String URL_SERVER_LIST              = "http://download.filehost.example/gameunity/game/server_gamejar_list.json";
	private String _sFastServer                = "";
	
	/**
	 * Returns the elapsed milliseconds for one request, -1 when the status is neither 200 nor 403,
	 * or -2 on any exception; the selection logic ignores both negative codes.
	 */
	private long PingHttpServer( String sHttpServer, int iTimeOutMS )
	{
		long lStartTime , lUseTime = -1;
		try
		{
			//连接网络
			URL url = new URL(sHttpServer);
		    HttpURLConnection connection =
		        (HttpURLConnection) url.openConnection();
		    connection.setRequestProperty("User-Agent", 
		    		"Android Application:PingServer");
		    connection.setRequestProperty("Connection", "close");
		    
		    // 设置连接超时
		    LogManager.Debug(this.getClass(), "PingHttpServer, setConnectTimeout=" + iTimeOutMS );
		    connection.setConnectTimeout( iTimeOutMS );
		    connection.setReadTimeout   ( iTimeOutMS );
		    
			lStartTime = System.currentTimeMillis();
		    
		    LogManager.Debug(this.getClass(), "PingHttpServer, start connect");
		    int iResponseCode = connection.getResponseCode();
		    LogManager.Debug(this.getClass(), "iResponseCode=" + iResponseCode);
		    connection.connect();
		    LogManager.Debug(this.getClass(), "PingHttpServer, end connect");
		    connection.disconnect();
			lUseTime = System.currentTimeMillis() - lStartTime;
			
			// A 403 still proves the server is reachable, so it keeps its measured time.
			if( iResponseCode != 200 && iResponseCode != 403 )
				lUseTime = -1;
		}catch(Exception e){
	        e.printStackTrace();
	        lUseTime = -2;
		}
		
		return lUseTime;
	}
	
	/**
	 * Pings servers in list order and stops at the first whose time lies between 0 and its
	 * TimeOut, e.g. 80 ms against 100 passes while 150 ms moves on; false means none qualified or
	 * the _lTimeOut budget ran out, leaving unpinged entries at -100.
	 */
	final boolean SelectFastHttpServer()
	{
		long       lStartTime;
		int        iTimeOut;
		FileServerInfo infoServer;
		
		lStartTime = System.currentTimeMillis();
		
		iTimeOut   = TIMEOUT_HTTP_PING;
		for( int i=0 ; i<this._alFileServer.size() ; i++ )
		{
			infoServer = _alFileServer.get(i);
			if( infoServer == null )
				continue;
			
			// The budget is checked only before each ping, so the last ping may run past
			// _lTimeOut.
			if(  System.currentTimeMillis() - lStartTime > _lTimeOut )
			{
				LogManager.ErrorLog(this.getClass(), "SelectFastHttpServer,TIME_OUT");
				return false ;
			}
			
			iTimeOut = TIMEOUT_HTTP_PING;
			infoServer.TimeConnected = PingHttpServer( infoServer.Server, iTimeOut );
			LogManager.FrameworkLog(this.getClass(), infoServer.Server + ", time=" + infoServer.TimeConnected );
			if( infoServer.TimeConnected>=0 && infoServer.TimeConnected <= infoServer.TimeOut )
			{
				sendResult(infoServer.Server, 0);
				return true ;
			}
		}
		
		return false;
	}
	
	/**
	 * Default list of one server with a 100 ms limit, kept whenever the downloaded list cannot
	 * replace it.
	 */
	private  SelectFileServer()
	{
		FileServerInfo infoServer1 = new FileServerInfo();
		infoServer1.Server = "http://download.filehost.example/gameunity/game/jarlib.jar";
		infoServer1.TimeOut = 100;
		
		this._alFileServer.add(infoServer1);
	}
	
	/**
	 * Lazily creates the single instance; the second null check under the class lock keeps two
	 * threads from both constructing it.
	 */
	public static SelectFileServer getInstance()
	{
		if( _instance != null)
			return _instance;
		
		synchronized ( SelectFileServer.class )
		{
			if( _instance == null )
			{
				_instance = new SelectFileServer();
			}
		}
		
		return _instance;
	}
	
	final boolean parseJson2ArrayList(String sJson)
	{
		JSONObject jsonObj;
		FileServerInfo infoServer;
		
		try {
			jsonObj = new JSONObject(sJson);
			JSONArray jaMsg = jsonObj.getJSONArray("serverlist");
			
			// Clears only when the array is non-empty, so an empty serverlist keeps the current
			// entries; a JSON error partway through leaves the list partly filled.
			if( jaMsg.length()>0 )
			{
				this._alFileServer.clear();
			}
			
			for( int i=0 ; i<jaMsg.length() ; i++ )
			{
				jsonObj    = jaMsg.getJSONObject(i);
				infoServer = new FileServerInfo();
				infoServer.Server = jsonObj.getString("server");
				// A non-numeric timeout throws NumberFormatException, which is not a JSONException
				// and so reaches the catch in start.
				infoServer.TimeOut = Long.parseLong(jsonObj.getString("timeout"));
				
				_alFileServer.add(infoServer);
			}
		} catch (JSONException err) {
			err.printStackTrace();
			return false;
		}
		
		return true;
	}
	public void setHandler( Handler handler )
	{
		this._handler = handler;
	}
	
	/**
	 * Stores the server before messaging so waitFor sees it even without a handler; the message
	 * carries the error code in what and the server in the data bundle under MSG_SERVER.
	 */
	final void sendResult( String sServer, int iErrorCode )
	{
		LogManager.Debug(this.getClass(), "sendResult=" + sServer );
		this._sFastServer = sServer;
		if( _handler == null )
		{
			LogManager.ErrorLog(this.getClass(), "sendResult, _handler == null");
		}
		else
		{
			Message     msg_send = new Message();
			Bundle         data = new Bundle();
			
			data.putString( MSG_SERVER, sServer);
			msg_send.setData(data);
			
			msg_send.what      = iErrorCode;
			_handler.sendMessage(msg_send);
		}
	}
	
	public void setTimeOut( long lTimeOutMS )
	{
		_lTimeOut = lTimeOutMS;
	}
	
	/**
	 * Returns false without starting when an earlier search thread is still alive; otherwise it
	 * clears the previous result and starts a new search.
	 */
	public boolean start(Context context)
	{
		if( _tMain != null && _tMain.isAlive() )
			return false;
		
		this._sFastServer = "";
		
		_tMain = new Thread( new Runnable(){

			@Override
			public void run() {
				String sJson ;
				try{
					sJson = DownloadCommon.getContent(URL_SERVER_LIST);
					parseJson2ArrayList(sJson);
				}catch(Exception err)
				{
					err.printStackTrace();
				}
					
				if( ! SelectFastHttpServer() )
				{
					// 没有最快的服务器
					long       lTimeMS   = 1000000;
					FileServerInfo  info;
					String     sTempServer = "";
					
					for( int i=0;i<_alFileServer.size() ;i++ )
					{
						info = _alFileServer.get(i);
						if( info != null && info.TimeConnected >=0 && info.TimeConnected < lTimeMS )
						{
							lTimeMS    = info.TimeConnected;
							sTempServer = info.Server;
						}
					}
					
					if( sTempServer .length() > 0 )
					{
						sendResult(sTempServer, 0);
						return ;
					}
					
					// No server answered with a usable time, so an empty server is reported with
					// code -4.
					sendResult(sTempServer, -4);
				}

			}});
		
		_tMain.start();
		
		return true;
	}
	
	/**
	 * Waits up to lMilliSeconds for the search thread (0 means no limit, per Thread.join) and
	 * returns the chosen server, or the value start reset if no result is in yet, if start was
	 * never called, or on interruption.
	 */
	public String waitFor(long lMilliSeconds)
	{
		if( _tMain == null )
			return "";
		try {

			_tMain.join(lMilliSeconds);
		} catch (InterruptedException e) {
			e.printStackTrace();
			return "";
		}
		
		return this._sFastServer;
	}

	class FileServerInfo
	{
		public String Server ;
		public long   TimeOut;
		public long   TimeConnected;  // 实际延迟时间
		
		FileServerInfo()
		{
			this.Server        = "";
			this.TimeOut       = 100;
			// -100 marks a server that has not been pinged; being negative, it is never picked by
			// the fallback.
			this.TimeConnected = -100;
		}
	}
}
