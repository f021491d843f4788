/*
 * Serves DRM content keys to a local HTTP client. It binds a server socket to the loopback address
 * and runs one background thread that accepts one connection at a time. For each connection it
 * reads request lines until one contains "GET" and takes the text between "data=" and " HTTP". It
 * passes that text to PlayerUtils.LocoDRMGetContentKey and answers with a 200 response whose body
 * is the 16-character key. The last data value and full response are cached, so a repeated request
 * is answered without a native call. stopProxy closes the streams, client socket and server, and
 * then interrupts the thread.
 */
package middleware.media;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import middleware.media.pragma.DebugLog;

public class HttpKeyProxy {
	private static final String TAG = HttpKeyProxy.class.getName();
	private static final String LOCAL_IP_ADDRESS = "127.0.0.1";
	/**
	 * A native key is served only when its length is exactly this value, which is also sent as the
	 * Content-Length.
	 */
	private static final int AES_KEY_LENGTH = 16;
	private boolean mIsStop;
	private Thread mProxyThread;
	private InputStream in_localSocket;
	private OutputStream out_localSocket;
	private String mKey;
	private String mData;
	/**
	 * Data of the last request that got a key; if the next request carries the same data, mKey,
	 * which by then holds the whole response, is resent.
	 */
	private String mLastData;
	/**
	 * Set while a connection is being processed and cleared by finishFetchingKey; the loop accepts
	 * a new connection only while it is false.
	 */
	private boolean isHandling = false;
	private ServerSocket localServer = null;
	private Socket localSocket = null;

	public HttpKeyProxy(int localport) {
		try {
			localServer = new ServerSocket(localport, 1,
					InetAddress.getByName(LOCAL_IP_ADDRESS));

		} catch (UnknownHostException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	// 启动本地代理
	public void startProxy() throws IOException {

		// 防止多次启动线程
		if (mProxyThread == null) {
			DebugLog.d(TAG, "New a thread");
			// Reset so a thread created after stopProxy runs its loop again.
			mIsStop = false;
			mProxyThread = new Thread() {
				@Override
				public void run() {
					try {
						while (!mIsStop) {
							if (!isHandling) {
								isHandling = true;
								if (localServer == null)
								{
									finishFetchingKey();
									return;
								}
								// Blocks until a client connects; closing localServer from
								// stopProxy makes accept throw, and the IOException catch below
								// ends the thread.
								localSocket = localServer.accept();
								DebugLog.e(TAG,
										"..........localSocket connected..........");
								in_localSocket = localSocket.getInputStream();
								out_localSocket = localSocket
										.getOutputStream();
								DebugLog.e(TAG,
										"..........init local Socket I/O..........");
								BufferedReader in = new BufferedReader(
										new InputStreamReader(in_localSocket));

								String string = "";
								// Lines are joined without separators; the loop stops at the first
								// line containing "GET" or at end of stream, so normally only the
								// request line is read.
								while (true) {
									String str = in.readLine();

									if (str != null) {
										string += str;
									} else {
										break;
									}
									if (string.contains("GET")) {
										break;
									}
								}

								DebugLog.d(TAG, "http request---->" + string);

								// 抓出请求key请求行中的data
								// GET ...?data=<data>&... HTTP/1.1
								DebugLog.d(TAG, "Handle key---->");
								String str_to_found = "data=";
								int index = string.indexOf(str_to_found);
								int offset = str_to_found.length();
								DebugLog.d(TAG, "index = " + index);
								// Example: for "GET /k?data=abc HTTP/1.1", index is 7, start is
								// 12, end is 15, and mData becomes "abc"; anything between the
								// data value and " HTTP" is kept as well.
								int start = index + offset;
								str_to_found = " HTTP";
								int end = string.indexOf(str_to_found);
								DebugLog.d(TAG, "end = " + end);
								int retry = 0;
								// If there is no "data=" or no " HTTP" after it, nothing is
								// written and the loop goes back to accept.
								if (string.length() > 0 && index >= 0 && end >= start) {
									mData = string.substring(start, end);
									if (!mData.equals(mLastData)) {
										// Up to five attempts, with 3 seconds between them,
										// stopping early when the thread has been interrupted.
										for (int i = 0; i < 5; i++) {
											retry++;
											DebugLog.d(TAG,
													"Retry to get key = "
															+ i);
											if (Thread.interrupted())
												break;
											try {
												// ---------正确的key截取
												String key_data = PlayerUtils.LocoDRMGetContentKey(mData);
												if (key_data != null) {
													DebugLog.d(TAG,
															"data ="
																	+ mData);
													DebugLog.d(TAG,
															"ProDRMGetContentKey received");
													if (key_data.length() == AES_KEY_LENGTH) {

														mKey = key_data
																.substring(
																		0,
																		AES_KEY_LENGTH);
														Utils.setKeyError(false);
														// 请求响应http头部
														String head = "HTTP/1.1 200 OK"
																+ "\r\n"
																+ "Content-Type: text/html"
																+ "\r\n"
																+ "Content-Length: "
																+ AES_KEY_LENGTH
																+ "\r\n"
																+ "Connection: Close"
																+ "\r\n"
																+ "\r\n";
														// From here on mKey holds the header plus the key,
														// which is exactly what the cached branch resends.
														mKey = head + mKey;
														mLastData = mData;
														out_localSocket.write(
																mKey.getBytes(),
																0,
																mKey.getBytes().length);
														out_localSocket
																.flush();
														out_localSocket.close();
														break;
													}
												}
												// Thread.sleep on this thread; an interrupt from
												// stopProxy throws InterruptedException, which the
												// outer catch handles.
												sleep(3000);

											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}

										}
									} else {
										DebugLog.d(TAG, "Use cached key");
										Utils.setKeyError(false);
										out_localSocket.write(mKey.getBytes(),
												0, mKey.getBytes().length);
										out_localSocket.flush();
										out_localSocket.close();
									}
									// retry is 5 when the loop ran all five passes; the key error
									// flag is then set and the proxy shuts itself down.
									if (retry == 5) {
										DebugLog.d(TAG,
												"Reach max attempts to get key");
										Utils.setKeyError(true);
										// Called from the proxy thread itself: it closes the
										// sockets, sets mIsStop and interrupts, so the outer loop
										// ends.
										stopProxy();
									}
								}
								finishFetchingKey();
							} else {
								DebugLog.d(TAG, "Proxy is handling key...");
							}
						}
						finishFetchingKey();
					} catch (InterruptedException e) {
						DebugLog.d(TAG, "------------Interrupted");
						finishFetchingKey();
						e.printStackTrace();
					} catch (IOException e) {
						DebugLog.e(TAG, "------------Http Proxy IOException");
						e.printStackTrace();
					}

				}
			};
		} else {
			DebugLog.d(TAG, "Thread already exist");
			return;
		}
		mProxyThread.start();
	}

	// 关闭本地代理（本地代理过程建立socket,一定要记得关闭）
	public void stopProxy() {
		// Closing the sockets first unblocks a pending accept or read before the thread is
		// interrupted.
		finishListener.onFinishListener();
		if (mProxyThread != null) {
			mIsStop = true;
			mProxyThread.interrupt();
			mProxyThread = null;
		}
	}

	// 回调接口
	private interface OnFinishListener {
		void onFinishListener();
	}

	// 释放资源
	private OnFinishListener finishListener = new OnFinishListener() {
		@Override
		public void onFinishListener() {
			DebugLog.e(TAG, "..........release all..........");
			try {
				if (in_localSocket != null) {
					in_localSocket.close();
				}
				if (out_localSocket != null) {
					out_localSocket.close();
				}
				if (localSocket != null) {
					localSocket.close();
				}
				if (localServer != null) {
					localServer.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		}
	};

	private void finishFetchingKey() {
		isHandling = false;
	}
}
