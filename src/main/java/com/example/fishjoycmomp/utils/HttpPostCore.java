/*
 * HTTP helpers for talking to the music server. musicParams builds the common per-song parameter
 * map that the request threads pass to androidHttpConnection. That method sends the map as a
 * URL-encoded query on a POST through the Apache client and returns the response text, or null on
 * a timeout or I/O failure. httpUrlConnection instead posts a raw byte body with an OEPAUTH
 * Authorization header over HttpURLConnection and returns the UTF-8 response text, or an empty
 * string.
 */
package com.example.fishjoycmomp.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.cmsc.cmmusic.init.GetAppInfoInterface;
import com.example.fishjoycmomp.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * @ClassName HttpPostCore
 * @Description This class opens httpConnection&&post message or send message to music server
 */
public class HttpPostCore {

	/**
	 * @Description the parameters every request about one song sends
	 */
	static Map<String, String> musicParams(String musicId) {
		// Returns a new mutable HashMap on each call, so callers such as the full-song download
		// thread can add their own keys without affecting other requests.
		Map<String, String> map = new HashMap<String, String>();
		map.put("imsi", GetAppInfoInterface.getIMSI(Constants.context));
		map.put("netType", GetAppInfoInterface.getNetMode(Constants.context));
		map.put("appver", Constants.APPVER);
		map.put("appid", Constants.APPID);
		map.put("musicId", musicId);
		return map;
	}
	
	/**
	 * @param url URL of music server
	 * @Description post message to music server,in order to get information 
	 * of music list&&music
	 */
 public static String androidHttpConnection(String url,Map params) {
  String body = null;
  DefaultHttpClient httpClient = new DefaultHttpClient();
  try {
   // Both the connect and the read timeouts are 20 seconds; a read that stalls longer ends in the
   // SocketTimeoutException branch.
   httpClient.getParams().setParameter(
     CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
   httpClient
     .getParams()
     .setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);

   List pairs = new ArrayList();
   if (params != null) {
   Set set = params.entrySet();
   Iterator iterator = set.iterator();
   while (iterator.hasNext()) {
    // Keys and values are cast to String, so the map must hold only strings; pair order follows
    // the map's iteration order, which for a HashMap is unspecified.
    Map.Entry element = (Map.Entry) iterator
      .next();
    pairs.add(new BasicNameValuePair((String) element.getKey(),
      (String) element.getValue()));
   }
  }
  UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(pairs,
    "UTF-8");

   Constants.setText("Http--->:" + url + EntityUtils.toString(p_entity));
   // The encoded pairs are appended straight onto url with no separator added, so the caller's
   // address must already end where a query string can start; the POST itself carries no entity.
   HttpPost httpPost = new HttpPost(url + EntityUtils.toString(p_entity));
   HttpResponse httpResponse = httpClient.execute(httpPost);
   HttpEntity httpEntity = httpResponse.getEntity();
   body = EntityUtils.toString(httpEntity);
  } catch (SocketTimeoutException e) {
   Constants.setText("");
   body = null;
  } catch (IOException e) {
   Message message = new Message();
   message.what = 999;
   Constants.mainHandler.sendMessage(message);
   e.printStackTrace();
   body = null;
  } finally {
   // Shutting down the connection manager releases the client's connections on success and on
   // every caught failure alike.
   httpClient.getConnectionManager().shutdown();
  }
  return body;
 }

	/**
	 * Posts the body to the address and returns the response body,
	 * or an empty string if the response code is not 200 or the request fails.
	 */
	 
	public static String httpUrlConnection(Context context, String address,
			byte[] body, ProgressDialog dialog) {
		Log.i("Demo", "address----" + address);

		String responseBody = "";
		HttpURLConnection connection = null;
		try {
			URL url = new URL(address);
			connection = (HttpURLConnection) url
					.openConnection();

			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			String oepAuth = "OEPAUTH realm=\"OEP\",IMSI=\""+ GetAppInfoInterface.getIMSI(context)
							+ "\",appID=\""+GetAppInfoInterface.getAppid(context)
							+ "\",sign=\""+ GetAppInfoInterface.getSign(context)
							+"\",netMode=\"" + GetAppInfoInterface.getNetMode(context)
							+"\",packageName=\""+ GetAppInfoInterface.getPackageName(context)
							+"\",version=\""+ GetAppInfoInterface.getSDKVersion() + "\"";
			connection.addRequestProperty("Authorization", oepAuth);
			// Reads body.length, so a null body throws here, and the catch below turns that into
			// the empty-string result.
			connection.setRequestProperty("Content-length", "" + body.length);

			connection.setRequestProperty("Accept", "*/*");
			connection.setRequestProperty("Content-Type", "*/*");

			connection.setRequestProperty("Connection", "Keep-Alive");

			connection.setRequestProperty("Charset", "UTF-8");

			Log.i("Demo", "output before");
			
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(body);
			outputStream.flush();
			outputStream.close();
			
			Log.i("Demo", "output flush");

			int responseCode = connection.getResponseCode();
			Log.i("Demo", "responseCode-----" + responseCode);

			if (HttpURLConnection.HTTP_OK == responseCode) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] temp = new byte[1024];
				int i = 0;
				// Bytes are collected in 1024-byte chunks and decoded once at the end, so a
				// multi-byte UTF-8 character split across chunks still decodes correctly.
				while ((i = connection.getInputStream().read(temp, 0,
						temp.length)) != -1) {
					bos.write(temp, 0, i);
				}
				byte[] result = bos.toByteArray();
				responseBody = new String(result,"UTF-8");

				Log.i("Demo", "responseBody------------\r\n"
						+ responseBody);
			}
		} catch (Exception e) {
			// Any failure, such as a bad address or an I/O error, shows a toast on the given
			// context, is logged, and leaves responseBody empty.
			Toast
					.makeText(
							context,
							"",
							Toast.LENGTH_LONG).show();
			Log.e("Demo", e.getMessage(), e);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return responseBody;
	}
}
