package com.vellatro.android.selneria.stb.utils;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

public class LoginBoxSendCommendBean {
	private Activity mActivity;
	private GetToServicesTask mGetToServicesTask;

	public LoginBoxSendCommendBean(Activity activity) {
		mActivity = activity;
		mGetToServicesTask = new GetToServicesTask(mActivity);
	}

	/**
	 * An AsyncTask can be executed only once, so a second call on the same instance throws
	 * IllegalStateException; use a new bean per request.
	 */
	public void getToServicesTask(String url, String urlPara) {
		mGetToServicesTask.execute(new String[] { url, urlPara });
	}

	/**
	 * Get方式，发送指定信息去一个网址
	 */
	public String sendGetLoginBoxRequest(String endpoint,
			String requestParameters) {

		String result = null;
		if (endpoint.startsWith("http://")) {
			try {
				String urlStr = endpoint;
				if (null != requestParameters
						&& requestParameters.length() > 0) {
					urlStr += "?" + requestParameters;
				}
				LogUtil.logD("Morgan", "endpoint=" + endpoint);
				LogUtil.logD("Morgan", "requestParameters=" + requestParameters);
				LogUtil.logD("Morgan", "urlStr=" + urlStr);
				URL url = new URL(urlStr);
				URLConnection conn = url.openConnection();
				InputStreamReader r = new InputStreamReader(conn
						.getInputStream());
				BufferedReader rd = new BufferedReader(r);
				StringBuffer sb = new StringBuffer();
				String line;
				// readLine strips line terminators and lines are joined with no separator, so a
				// multi-line reply becomes one line.
				while ((line = rd.readLine()) != null) {
					sb.append(line);
				}
				rd.close();
				result = sb.toString();
			} catch (Exception e) {
				// 连接不上
				e.printStackTrace();
			}
		}
		return result;
	}

	private class GetToServicesTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Held weakly so a pending task does not by itself keep the activity alive.
		 */
		private final WeakReference<Activity> mReference;

		// constructor
		public GetToServicesTask(Activity activity) {
			mReference = new WeakReference<Activity>(activity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean flag = false;
			String endpoint = params[0];
			String requestParameters = params[1];
			String returnStr = sendGetLoginBoxRequest(endpoint,
					requestParameters);
			LogUtil.logD("Morgan", "returnStr LogBox return Str =" + returnStr);
			if (returnStr != null) {
				// 成功了，并把额外某些信息返回给了服务器别忘记也处理
				if (returnStr.contains("\"success_amount\":1")) {
					flag = true;
				}
			}
			return flag;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Acts only if the activity still exists and is not finishing.
			if (null == mReference.get()) {
			} else {
				if (!mReference.get().isFinishing()) {
					if (result.booleanValue()) {
					}
				}
			}
			super.onPostExecute(result);
		}

	}

}
