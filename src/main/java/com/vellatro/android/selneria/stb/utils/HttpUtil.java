/*
 * Sends JSON by HTTP POST and returns the reply as a string, either blocking or on AsyncTask's
 * thread pool with a success or failure callback. The async overload wraps the blocking
 * SendRequest, which hands the response stream to dealResponseResult. updateUserDetialsToService
 * builds a push-login query that LoginBoxSendCommendBean sends by GET. Errors never reach callers
 * as exceptions; they come back as an empty or null string, or a null version name.
 */
package com.vellatro.android.selneria.stb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.vellatro.android.selneria.stb.application.SelneRiaApplication;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	
	/**
	 * Blocks the calling thread for up to the 10-second connect and 8-second read timeouts. Any
	 * exception, including an HTTP error status raised by getInputStream, leaves returnLine as the
	 * empty string, and disconnect runs only on success.
	 */
	public static String SendRequest(String adress_Http ,String strJson){
		String returnLine="";
		try {
			URL my_url = new URL(adress_Http);
			HttpURLConnection conn = (HttpURLConnection)my_url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(8000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Content-Type","application/json");
			conn.connect();
			
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			byte[] content =  strJson.getBytes("utf-8");
			out.write(content, 0, content.length);
			out.flush();
			out.close();
			
			returnLine = dealResponseResult(conn.getInputStream());
			
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return returnLine;
	}
	/**
	 * Reads 1024-byte chunks until read returns -1, then decodes the bytes with the platform
	 * default charset. Returns null if reading fails, so callers must handle both null and empty.
	 */
	public static String dealResponseResult(InputStream inputStream) {  
        String resultData = null;        //存储处理结果       
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);  
        byte[] data = new byte[1024];  
        int len = 0;  
        try {  
            while((len = inputStream.read(data)) > 0) {  
                byteArrayOutputStream.write(data, 0, len);  
            }  
            resultData = new String(byteArrayOutputStream.toByteArray());  
            inputStream.close();  
            byteArrayOutputStream.flush();  
            byteArrayOutputStream.close();
        } catch (IOException e) {  
            e.printStackTrace();  
        }     
        return resultData;        
    }   
	
	/**
	* description: 异步请求数据
	* @param adress_Http 目标地址
	* @param strJson 发送的json字符串
	* @param callback 回调的接口
	*/
	public static void  SendRequest(final String adress_Http ,final String strJson, final HttpResponseHandler callback) {
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... aurl) {
				
				// Runs on a pool thread and uses the captured arguments, not the unused vararg.
				return SendRequest(adress_Http, strJson);
			}

			@Override
			protected void onPostExecute(String result) {
				
				// An exception in SendRequest gives "" and a read error gives null, so both reach
				// onFailure on the main thread.
				if (result != null && !result.isEmpty() ) {
					callback.onSuccess(result);
				} else {
					callback.onFailure();				
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR );	
	
	}
	/**
	 * Does nothing unless HttpTool.checkNetwork passes and result contains drmid=. Everything from
	 * drmid= onward is appended: for "x?drmid=42&k=1", catResult is "drmid=42&k=1" and the query
	 * ends "userOrigin=selneria&drmid=42&k=1".
	 */
	public static void updateUserDetialsToService(String result, Activity context) {
		if (HttpTool.checkNetwork(context)) {
			String scanResult = result;
			int cutIndex = scanResult.indexOf("drmid=");
			if (cutIndex != -1) {
				String catResult = scanResult.substring(cutIndex);
				LogUtil.logD("Morgan", "Ft_HomeActivityGroup onActivityResult scanResult="
						+ scanResult);
				// 注册推送接口的调用
				String url = "http://api.vendor.example/push/user/login";
				// 发送其他信息给服务器取得绑定信息
				SelneRiaApplication app = ((SelneRiaApplication) context.getApplication());
				// The content value packs phone, password and app version into one colon-separated
				// string, in that order.
				String para = "content=Ender_Push_Msg" + ":phone:"
						+ app.getUserPhone() + ":pwd:" + app.getUserPwd()
						+ ":appVersion:" + getVersionDetials(context);
				para += "&type=3&msgType=0&userOrigin=selneria&";
				para += catResult;
				LogUtil.logD("Morgan", "Morgan need url =" + url + "?" + para);
				LoginBoxSendCommendBean tLoginBoxSendCommendBean = new LoginBoxSendCommendBean(
						context);
				tLoginBoxSendCommendBean.getToServicesTask(url, para);

			}
		}
	}
	/**
	 * Returns null if the package manager cannot find this app's own package.
	 */
	public static String getVersionDetials(Context context) {
		String string = null;
		try {
			string = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return string;
	}

}
