/*
 * Turns a play request reply into a ProductPlay that carries the error fields and two address
 * strings. The static parseProductPlay requires errorCode, errorMessage and data. URI and
 * catchupURI are optional and become empty strings when absent. If data itself is missing, both
 * stay null.
 */
package com.vellatro.android.selneria.stb.entity;

import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductPlay extends IvmRespond {

	private static final long serialVersionUID = 1L;
	private String URI; 
	private String catchupURI; 
	
	public String getURI() {
		return URI;
	}
	/**
	 * The parameter name differs from the field only in case, so the unqualified assignment
	 * targets the field.
	 */
	public void setURI(String uRI) {
		URI = uRI;
	}
	public String getCatchupURI() {
		return catchupURI;
	}
	public void setCatchupURI(String catchupURI) {
		this.catchupURI = catchupURI;
	}
	
	
	public static ProductPlay parseProductPlay(JSONObject obj) throws IOException{
		
		ProductPlay productplay = new ProductPlay();
		 try {

			String ec=obj.getString("errorCode");
			String em=obj.getString("errorMessage");
			productplay.setErrorCode(ec);
			productplay.setErrorMessage(em);
			JSONObject data=obj.getJSONObject("data");
			String URI=data.optString("URI");
			String catchupURI=data.optString("catchupURI");
			
			productplay.setURI(URI);
			productplay.setCatchupURI(catchupURI);
			
		 } catch (JSONException e) {
			 
			Log.e("ivmdebug", "ProductPlay JSONException");
			e.printStackTrace();
		 }
		 
		return productplay;
		
	}
	

}
