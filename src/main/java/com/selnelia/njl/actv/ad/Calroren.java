/*
 * Builds a Calroren banner layout from the app id, with isTest switched off, and makes it the only
 * child of the parent view. The context is cast to Activity, so it must be one.
 */
package com.selnelia.njl.actv.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.calroren.CalrorenInterface;
import com.calroren.CalrorenLayout;

public class Calroren {
	public static void banner(String appid,String adid,Context context,ViewGroup parent) {
		CalrorenLayout.isTest = false;
		Activity activity = (Activity)context;
		CalrorenLayout calrorenLayout = new CalrorenLayout(activity,appid);
		if(calrorenLayout != null){
			calrorenLayout.setCalrorenInterface(new CalrorenInterface() {  
	            @Override  
	            public void onDisplayAd() {  
	            }  
	            @Override  
	            public void onClosedAd() {  
	            }
				@Override
				public void onClickAd() {
				}  
	        });
			parent.removeAllViews();
			parent.addView(calrorenLayout);
		}
	}
}
