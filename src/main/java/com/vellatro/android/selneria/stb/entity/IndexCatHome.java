/*
 * Parses the home page reply into two lists: ad groups keyed by channel code, each with its ad
 * entries, and the channel tiles. parseIndexCatHome returns a new object after reading errorCode
 * and errorMessage, then the ads array, then the channels array. Every key is read with a strict
 * getter, so a missing or mistyped key raises a JSONException. That exception stops parsing, and
 * the method returns whatever was built so far.
 */
package com.vellatro.android.selneria.stb.entity;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexCatHome extends IvmRespond {

	private static final long serialVersionUID = 1L;
	private List<IndexCatHomeChannels> chanlist=new ArrayList<IndexCatHomeChannels>();
	private List<IndexCatHomeChanCode> adschanlist=new ArrayList<IndexCatHomeChanCode>();
	
	
	
	public List<IndexCatHomeChannels> getChanlist() {
		return chanlist;
	}
	public void setChanlist(List<IndexCatHomeChannels> chanlist) {
		this.chanlist = chanlist;
	}
	public List<IndexCatHomeChanCode> getAdschanlist() {
		return adschanlist;
	}
	public void setAdschanlist(List<IndexCatHomeChanCode> adschanlist) {
		this.adschanlist = adschanlist;
	}
	
	
	public IndexCatHome parseIndexCatHome(JSONObject jsonObject) throws IOException{
		
		IndexCatHome ich=new IndexCatHome();
		 
		 try {
			
			String ec=jsonObject.getString("errorCode");
			String em=jsonObject.getString("errorMessage");
			ich.setErrorCode(ec);
			ich.setErrorMessage(em);
			
			JSONObject data=jsonObject.getJSONObject("data");
			// Ads are parsed before channels, so a failure anywhere in the ads stops the channels
			// from being read, and chanlist stays empty.
			JSONArray array=data.getJSONArray("ads");
			if (array!=null) {
				
				for (int i=0;i<array.length();i++) {
					
					IndexCatHomeChanCode cc=new IndexCatHomeChanCode();
					JSONObject ads=array.getJSONObject(i);
					cc.channelCode=ads.getString("channelCode");
					JSONArray adsitem=ads.getJSONArray("items");
					if (adsitem!=null) {
						
						for(int ii=0;ii<adsitem.length();ii++){
							
							IndexCatHomeAds adEntry=new IndexCatHomeAds();
							JSONObject itemi=adsitem.getJSONObject(ii);
							adEntry.adType=itemi.getString("adType");
							adEntry.adGuid=itemi.getString("adGuid");
							adEntry.adTitle=itemi.getString("adTitle");
							adEntry.adImg=itemi.getString("adImg");
							cc.getAdslist().add(adEntry);
						}	
						
					}
					 
					// A group is appended only after all its items parse, so one bad item drops
					// its whole group while earlier groups stay.
					ich.getAdschanlist().add(cc);
					
				}
				
			}
			JSONArray channels=data.getJSONArray("channels");
			if (channels!=null) {
				
				for (int i=0;i<channels.length();i++) {
					
					IndexCatHomeChannels m=new IndexCatHomeChannels();
					JSONObject pay=channels.getJSONObject(i);
					m.channelCode=pay.getString("channelCode");
					m.channelName=pay.getString("channelName");
					m.channelImg=pay.getString("channelImg");
					m.copyright=pay.getBoolean("copyright");
					m.channelType=pay.getInt("channelType");
					ich.getChanlist().add(m);
					
				}
				
			}
			
		 } catch (JSONException e) {
			 
			Log.e("ivmdebug", "IndexCatHome JSONException");
			e.printStackTrace();
		 }
		 
		return ich;
		
	}
	

}
