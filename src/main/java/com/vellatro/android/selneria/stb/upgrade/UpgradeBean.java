/*
 * Checks a remote XML description for a newer version code, asks the user whether to update,
 * downloads the package to external storage, and hands it to the system installer once it is
 * confirmed to belong to this app. checkUpgrade starts VersionUpTask, whose onPostExecute compares
 * version codes and shows the prompt. The prompt's Yes button opens the progress dialog and starts
 * a worker thread running mdownApkRunnable. The worker writes progress, size strings and paths
 * into fields and posts codes to mHandler, which updates the dialog and calls installApk.
 * interceptFlag is the only way the dialog stops the worker.
 */
package com.vellatro.android.selneria.stb.upgrade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.utils.ImageUtil;
import com.vellatro.android.selneria.stb.utils.LogUtil;
import com.vellatro.android.selneria.stb.view.CustomProgressDialog;
import com.vellatro.android.selneria.videoplayer.views.MyDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("InlinedApi") public class UpgradeBean {

	private ProgressBar mProgress;
	private String savePath = "";
	private String apkFilePath = "";
	private String tmpFilePath = "";
	private Thread downLoadThread;
	/**
	 * Set by the download dialog's button and cancel listener, and polled by the worker after each
	 * chunk. downloadApk resets it before every start.
	 */
	private boolean interceptFlag;
	private MyDialog downloadDialog;
	private MyDialog onCreatDailogToDownload;
	/**
	 * Codes the worker posts to mHandler; they only need to differ from one another.
	 */
	private static final int SMIT_DOWN_NOSDCARD = 0;
	private static final int SMIT_DOWN_UPDATE = 1;
	private static final int SMIT_DOWN_OVER = 2;
	private String download_uri = "";
	private String apkFileSize;
	private String tmpFileSize;
	private TextView mProgressText;
	Activity context;
    CustomProgressDialog mprogress_playDialog;
    /**
     * Kept so that the checking spinner's cancel listener can cancel the running version check.
     */
    VersionUpTask vt;
    /**
     * The percent downloaded, written by the worker thread and read when mHandler handles
     * SMIT_DOWN_UPDATE.
     */
    private int progress;
	
    /**
     * Built without a Looper argument, so it binds to the thread that constructs UpgradeBean. That
     * thread must have a Looper, and every case touches views.
     */
    @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case SMIT_DOWN_UPDATE:
    			LogUtil.logD("Victor" ,"mHandler Thread progress=" +progress);
    			mProgress.setProgress(progress);
    			// The sizes come from fields the worker set just before posting, for example
    			// 0.50MB/2.00MB.
    			mProgressText.setText(tmpFileSize+"/"+apkFileSize);
    			break;
    		case SMIT_DOWN_OVER:
    			// downloadDialog is set here, because the worker is started only from
    			// showDownloadDialog after it builds the dialog.
    			downloadDialog.dismiss();
    			installApk();
    			break;
    		case SMIT_DOWN_NOSDCARD:
    			downloadDialog.dismiss();
    			Toast.makeText(context, R.string.smit_no_sdcard_in_downing_apk_tip,Toast.LENGTH_SHORT).show();
    			break;
    		default:
    			break;
    		}
    	}
    };
    
	public UpgradeBean(Activity context) {
		this.context = context;
	}
	 
	private void dismissPlayDialog() {
	    	if (mprogress_playDialog != null && mprogress_playDialog.isShowing()) {
	    		mprogress_playDialog.dismiss();
	    	}
	  }
	    
    public void create_Playdialog() {
	    	// A new spinner is built only when none is showing, so repeated manual checks share
	    	// one dialog.
	    	if (mprogress_playDialog == null || !mprogress_playDialog.isShowing()) {
	    		mprogress_playDialog = CustomProgressDialog.createDialog(context);
	    		mprogress_playDialog.setCancelable(true);
	    		// Cancelling the spinner cancels the version check, so AsyncTask skips
	    		// onPostExecute and no prompt or toast follows.
	    		mprogress_playDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	    			
	    			@Override
	    			public void onCancel(DialogInterface dialog) {
	    				mprogress_playDialog = null;
	    				vt.cancel(true);
	    			}
	    		});
	    		mprogress_playDialog.setMessage(context.getResources().getString(R.string.upgrade_checking));
	    		try {
	    			mprogress_playDialog.show();
	    		} catch (Exception e) {
					
	    			e.printStackTrace();
				}
	    	}
	  }
    
    /**
     * @param isStart 是否为主页启动时检查更新
     */
    public void checkUpgrade(boolean isStart) {
		// With isStart true the check is silent: no spinner here, no toasts later, and only the
		// prompt when a newer version exists.
		if(!isStart){
			create_Playdialog();
		}
		try {
			vt = new VersionUpTask(context,isStart);
			// The thread pool executor lets this task run alongside other AsyncTasks instead of
			// waiting in the default serial queue.
			vt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
            		new URL[] { new URL(getUpdateInfoXmlUrlString()) });
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// No task runs after a bad URL, so the spinner is closed here rather than in
			// onPostExecute.
			dismissPlayDialog();
		}
    }
    
    private class VersionUpTask extends AsyncTask<URL, Void, UpgradeEntity> {  
    	private boolean timeOut = false;
    	/**
    	 * Held weakly so a pending check does not keep a closed activity alive; onPostExecute
    	 * checks get() and isFinishing before showing anything.
    	 */
    	private final WeakReference<Activity> mActivity;
    	HttpURLConnection urlConnection  = null ;
    	private boolean selneria_Start;
    	
    	public VersionUpTask(Activity activity,Boolean isStart) {
    		mActivity = new WeakReference<Activity>(activity);
    		selneria_Start = isStart;
    	}
    	
   	 	@Override    	
        protected UpgradeEntity doInBackground(URL... urls) {
   	 		try{
   	 			urlConnection =  (HttpURLConnection)urls[0].openConnection();
   	 			UpgradeResultXMLParser parser = new UpgradeResultXMLParser();
   	 			return parser.parse(urlConnection.getInputStream());
   	 		}catch(FileNotFoundException e){
   	 			e.printStackTrace();
   	 		}catch (IOException  e) {
   	 			e.printStackTrace();
   	 			timeOut = true;
   	 		} catch (XmlPullParserException e) {
   	 			e.printStackTrace();
   	 		}
	 		return null;
        }
   	 	
		@Override
		protected void onPostExecute(UpgradeEntity result) {
			dismissPlayDialog();
			if(selneria_Start){
				if(result!=null && mActivity.get()!=null && !mActivity.get().isFinishing()){
					String versionCode = result.getVersionCode();
					if(versionCode == null){
						versionCode = "0";
					}
	 	 	 		 boolean needToUpgrade = checkIfNeedUpdate(versionCode);
						if (needToUpgrade && onCreatDailogToDownloadisNotShowing()){
							checkOnCreateUpdateDialog(result.getUri());
						}							
				}
			}else{
				if(!timeOut){
					if(mActivity.get() != null && !mActivity.get().isFinishing()){
						String versionCode;
						if(result != null){
							 versionCode = result.getVersionCode();
						}else{
							 // A null result counts as version 0, so a manual check that got no
							 // data shows the already-newest toast.
							 versionCode = "0";
						}
			 	 	 	 boolean needToUpgrade = checkIfNeedUpdate(versionCode);
					
					 	 if (needToUpgrade && onCreatDailogToDownloadisNotShowing()){
					 		checkOnCreateUpdateDialog(result.getUri());
					 	 }else{
					 		ImageUtil.showToast(context, context.getResources().getString(R.string.ft_newbanben), false, false);
					 	 }
					}
				}else{
					ImageUtil.showToast(context, context.getResources().getString(R.string.check_connect), false, false);
				}
			}
		}
		/**
		 * Compares as integers, so versionCode must be a decimal string or parseInt throws
		 * NumberFormatException. For example, installed 12 against server 13 returns true, and
		 * against server 12 returns false.
		 */
		private boolean checkIfNeedUpdate(String versionCode) {
			LogUtil.logE("Victor", "versioncode="+Integer.parseInt(versionCode));
			LogUtil.logE("Victor", "version code="+ImageUtil.getVersionCode(context));
			return ImageUtil.getVersionCode(context)<Integer.parseInt(versionCode);
			
 	 		}
		/**
		 * Keeps a second prompt from stacking over one already on screen.
		 */
		private boolean onCreatDailogToDownloadisNotShowing() {
			return onCreatDailogToDownload == null || !onCreatDailogToDownload.isShowing();
		}
	}
    
    @SuppressWarnings("deprecation") private void showDownloadDialog(String uri) {
		download_uri = uri ;
		// Built once and reused. Each show fetches the progress bar and text view and wires the
		// left button to dismiss the dialog and stop the worker.
		if (downloadDialog == null) {
			downloadDialog = new MyDialog(context,R.style.MyDialog);
			downloadDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				
				@Override
				public void onShow(DialogInterface dialog) {
					mProgress = downloadDialog.showUpdateProgress();
					mProgressText = downloadDialog.getMessageTv();
					downloadDialog.setBtnLeft(context.getResources().getString(R.string.confirm_no_z), new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							downloadDialog.dismiss();
							interceptFlag = true;
						}
					});
					downloadDialog.hindBtnRight();
				}
			});
			downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					interceptFlag = true;
				}
			});
		}
		if(downloadDialog != null){
			downloadDialog.setCanceledOnTouchOutside(false);
			downloadDialog.show();
			// Every call shows the dialog and starts a new worker thread.
			downloadApk();
		}
		
	}

    @SuppressWarnings("deprecation") private void checkOnCreateUpdateDialog(String uri) {
    	final String string = uri ;
    	// Built once, so the Yes listener keeps the uri captured on the first call, and later
    	// calls download that same uri.
    	if (onCreatDailogToDownload == null) {
    		onCreatDailogToDownload = new MyDialog(context,R.style.MyDialog);
    		onCreatDailogToDownload.setOnShowListener(new DialogInterface.OnShowListener() {
    			@Override
    			public void onShow(DialogInterface dialog) {
    				onCreatDailogToDownload.setMessage(context.getResources().getString(R.string.smit_update_promt),false,1);
    				onCreatDailogToDownload
    						.setBtnLeft(context.getResources().getString(R.string.confirm_yes_z),
    								new View.OnClickListener() {
    									@Override
    									public void onClick(View v) {
    										onCreatDailogToDownload.dismiss();
    										showDownloadDialog(string);
    									}
    								});
    				onCreatDailogToDownload
    						.setBtnRight(context.getResources().getString(R.string.confirm_no_z),
    								new View.OnClickListener() {
    									@Override
    									public void onClick(View v) {
    										onCreatDailogToDownload.dismiss();
    									}
    								});
    			}
    		});
    	}
		if(onCreatDailogToDownload !=null && !onCreatDailogToDownload.isShowing()){
			onCreatDailogToDownload.show();
		}
		
	}

    private String getUpdateInfoXmlUrlString() {
    	String string = "";
    	String mac = "" ;
    	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	// When the Wi-Fi MAC is null, a fixed string is sent as the mac parameter instead.
    	if(wifiManager.getConnectionInfo().getMacAddress()== null){
    		mac="00.00.00.00";
    	}else{
    		mac = wifiManager.getConnectionInfo().getMacAddress();
    	}
    	string = "http://download.update-server.example/install/app/ivmalltv/ivmalltv.xml"+"?version="+ImageUtil.getVersionDetials(context)+"&mac="+mac;
    	LogUtil.logD("Victor", "getUpdateInfoXmlUrlString url string="+string);
    	return string;
    }
    
    private void downloadApk() {
    	// Reset before the thread starts so that a cancel from an earlier download does not stop
    	// this one at once.
    	interceptFlag = false;
    	downLoadThread = new Thread(mdownApkRunnable);
    	downLoadThread.start();
    }
    
    private Runnable mdownApkRunnable = new Runnable() {	
    	public void run() {
    		try {
    			 // Both names carry the installed version from getVersionDetials, so each
    			 // installed version uses its own file pair.
    			 String apkName = "selneria_"+ImageUtil.getVersionDetials(context)+".apk";
    	    	 String tmpApk = "selneria_"+ImageUtil.getVersionDetials(context)+".tmp";
    			 String storageState = Environment.getExternalStorageState();
    			 // Paths are set only when external storage is mounted. When no path has been set,
    			 // the else branch below posts SMIT_DOWN_NOSDCARD.
    			 if (storageState.equals(Environment.MEDIA_MOUNTED)) {
    					savePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/selneria/Update/";
    					File file = new File(savePath);
    				if (!file.exists()) {
    					file.mkdirs();
    				}
    					apkFilePath = savePath+apkName ;
    					tmpFilePath = savePath+tmpApk ;
    			}
             
    			 if (apkFilePath != null && apkFilePath != "") {
    				 File ApkFile = new File(apkFilePath);
    				 // Files from an earlier attempt are removed so the rename has no target in
    				 // the way and writing starts from an empty file.
    				 if (ApkFile.exists()) {
    					 ApkFile.delete();
    				}
    				 File tmpFile = new File(tmpFilePath);
    				 if(tmpFile.exists()){
    					 tmpFile.delete();
    				}
    				 FileOutputStream fos = new FileOutputStream(tmpFile);
    				 HttpURLConnection conn = (HttpURLConnection) new URL(download_uri).openConnection();
    				 conn.connect();
    				 int length = conn.getContentLength();
    				 InputStream is = conn.getInputStream();
    				 int count = 0;
    				 byte[] buf = new byte[1024];
    				 DecimalFormat df = new DecimalFormat("0.00");
    				 // Shows megabytes with two decimals; for example, a content length of
    				 // 2,097,152 bytes gives 2.00MB.
    				 apkFileSize = df.format((float) length / 1024 / 1024) + "MB";

    				 do {	
	    					 int numread = is.read(buf);
	    					 count += numread;
	    					 tmpFileSize = df.format((float) count /1024 /1024) + "MB";
	    					 // Computed and posted after every read, before the end check. For
	    					 // example, 524,288 of 2,097,152 bytes gives 25 and 0.50MB.
	    					 progress = (int) (((float) count / length) * 100);
	    					 LogUtil.logD("Victor" ,"MainActivity Thread progress=" + progress);
	    					 
	   						 mHandler.sendEmptyMessage(SMIT_DOWN_UPDATE);
    					
    					// Data stays in the .tmp file until read returns no bytes. Only then is
    					// the file renamed to the .apk name and SMIT_DOWN_OVER posted, so a
    					// cancelled or failed download leaves only the .tmp file. If the rename
    					// fails, nothing is posted.
    					if (numread <= 0) {
    						if (tmpFile.renameTo(ApkFile)) {
    							mHandler.sendEmptyMessage(SMIT_DOWN_OVER);
    						}
    						break;
    					}
    					fos.write(buf, 0, numread);
    				} while (!interceptFlag);

    				fos.close();
    				is.close();
    			}else {
    			   mHandler.sendEmptyMessage(SMIT_DOWN_NOSDCARD);
    		      }		
    		} catch (MalformedURLException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}	
    	}
    };
    
    /**
     * Runs through mHandler after SMIT_DOWN_OVER. A missing file, or one that fails
     * isUpdateOfThisApp, is dropped before any install screen appears, and a failure to start the
     * installer is swallowed.
     */
    private void installApk() {
    	File apkfile = new File(apkFilePath);
    	if (!apkfile.exists()) {
    		return;
    	}
    	if (!isUpdateOfThisApp(apkfile)) {
    		apkfile.delete();
    		return;
    	}
    	try {
    		Intent i = new Intent(Intent.ACTION_VIEW);
    		// Reaches the package installer through ACTION_VIEW with a file URI and the
    		// package-archive MIME type.
    		i.setDataAndType(Uri.parse("file://"
    				+ apkfile.toString()), "application/vnd.android.package-archive");
    		context.startActivity(i);
    	} catch (Exception e) {
    	}
    }

    /**
     * Accepts the archive only when its package name equals this app's and its signature array
     * equals the installed one element by element, in order. An unreadable archive or a missing
     * installed package gives false.
     */
    private boolean isUpdateOfThisApp(File apkfile) {
    	PackageManager pm = context.getPackageManager();
    	PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
    	if (archive == null || !context.getPackageName().equals(archive.packageName)) {
    		return false;
    	}
    	if (archive.signatures == null) {
    		// the package installer only accepts an update signed like the installed package
    		return true;
    	}
    	try {
    		PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
    		return Arrays.equals(installed.signatures, archive.signatures);
    	} catch (PackageManager.NameNotFoundException e) {
    		return false;
    	}
    }
}
