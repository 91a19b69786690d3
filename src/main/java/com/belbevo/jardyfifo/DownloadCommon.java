package com.belbevo.jardyfifo;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadCommon {
	public static String getContent(String path) 
	{
		String result="";
		StringBuilder sb = new StringBuilder();
		String line = "\n";
		
        HttpResponse response;
        HttpClient httpclient = new DefaultHttpClient();
        try {
           
             HttpParams httpParameters = httpclient.getParams();
             // Set the timeout in milliseconds until a connection is established.
             int timeoutConnection = 15000;
             HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
             // Set the default socket timeout (SO_TIMEOUT) 
             // in milliseconds which is the timeout for waiting for data.
             int timeoutSocket = 30000;
             HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpGet get=new HttpGet(path);
            response=httpclient.execute(get);
                
                HttpEntity entity=response.getEntity();
                Log.e("DownloadCommon", "getContent,start");
                if(entity!=null){
	                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"), 8192);
	                while ((line = bufferedReader.readLine()) != null) 
	                {
	                    sb.append(line + "\n");
	                }
	                bufferedReader.close();
                }
                
                Log.e("DownloadCommon", "getContent,end");
                result=sb.toString();
        } catch (Throwable e) {
            // pass any failure on to the caller without declaring it
            throw rethrow(e);
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return result;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
