/*
 * Starts the DMC and DMS native modules through one lazily created shared instance, waits one
 * second, then has DMS open the external storage root when it is mounted; cleanup deinitialises
 * both modules, so init comes first.
 */
package com.vellatro.android.selneria.jni;

import android.os.Environment;

import com.vellatro.android.selneria.stb.utils.LogUtil;

import java.io.File;

import middleware.dlna.DMC;
import middleware.dlna.DMS;

public class SmitDLNAUtils {
	
	private static SmitDLNAUtils instance = null;
	
	/**
	 * Synchronized so two threads calling this first at the same time still get one instance.
	 */
	public synchronized static SmitDLNAUtils getInstance(){
		if(instance==null){
			instance = new SmitDLNAUtils();
		}
		return instance;
	}
	public  void init(){
		DMC.DMC_Init();
		DMS.DMS_Init();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		String sd_path = getSDPath();
		LogUtil.logD("Henry", "DMS_Start = "+sd_path);
		if (sd_path != null) {
			DMS.DMS_OpenDir(sd_path, 0);
		}
	}
	private String getSDPath(){//获取外部存储路径
        File sdDir = null; 
        boolean sdCardExist = Environment.getExternalStorageState()   
                            .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在 
        if   (sdCardExist)   
        {                               
          sdDir = Environment.getExternalStorageDirectory();//获取根目录 
       }   
        // Null when storage is not mounted, which init checks before calling DMS_OpenDir.
        return sdDir == null ? null : sdDir.toString(); 
    }
	public void cleanup(){
		DMC.DMC_DeInit();
		DMS.DMS_DeInit();
	}
}
