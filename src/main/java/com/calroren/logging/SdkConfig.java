/*
 * Holds global SDK settings: counters, a sample rate and request URL templates built from two host
 * names when the class loads. It also offers helpers for timestamps, TEST-mode-only logging and
 * placeholder ad lists. The URL templates carry format specifiers that must be filled before use.
 */
package com.calroren.logging;

import android.util.Log;

import com.calroren.CalrorenTargeting;

import java.util.ArrayList;
import java.util.List;

public class SdkConfig {

	
	public static int sendCount=0;
	
	public static int failCount=0;
	
	public static int retryCount=0;
	
	public static double sampleRate=0.1;


	private static String trackHost = "tj.adsdk.example";
	private static String confHost = "app-conf.adsdk.example";

	public static String sdkUrl = null;
	public static String viewUrl = null;
	public static String clickUrl = null;
	public static String reqInfoUrl = null;
	public static String rdUrl = null;
	public static String reportUrl = null;

	/**
	 * Integer division truncates, so 1999 ms becomes 1 second.
	 */
	public static long currentTimeSeconds() {
		return System.currentTimeMillis() / 1000;
	}
	

	
	/**
	 * Type 997 marks the placeholder; buildAdList removes and inserts entries by that value.
	 */
	private static com.calroren.obj.Com createPlaceholder() {
		com.calroren.obj.Com ad = new com.calroren.obj.Com();
		ad.type = 997;
		return ad;
	}
	
	/**
	 * The parameters shadow the static fields of the same names, so those statics are not read
	 * here.
	 */
	public static List buildAdList(int failCount,int sendCount,double sampleRate){

		ArrayList<com.calroren.obj.Com> list = new ArrayList<com.calroren.obj.Com>();
		int total=sendCount+failCount;
		
		int i = 0;
		while (i < list.size()) {
			if (list.get(i).type == 997) {
				list.remove(i);
			} else {
				i++;
			}
		}
		
		// Insert placeholder first when the (integer) fail ratio is within sampleRate.
		if (total == 0) {
			list.add(0, createPlaceholder());
		} else if ((failCount / total) <= sampleRate) {
			list.add(0, createPlaceholder());
		} else {
			// Insert placeholder before the last ad.
			if (!list.isEmpty())
				list.add(list.size() - 1, createPlaceholder());
			else
				// no ads, so insert placeholder as first ad.
				list.add(0, createPlaceholder());
		}
		
		return list;
	}

	public static void logWarning(String message, Throwable exception) {
		if (CalrorenTargeting.getRunMode() == CalrorenTargeting.RunMode.TEST) {
			Log.w("Calroren SDK v1.0.0", String.valueOf(message), exception);
		}
	}

	public static void logError(String message, Throwable exception) {
		if (CalrorenTargeting.getRunMode() == CalrorenTargeting.RunMode.TEST) {
			Log.e("Calroren SDK v1.0.0", String.valueOf(message), exception);
		}
	}

	/**
	 * The parameter shadows the static trackHost, while the configuration URLs always use the
	 * static confHost.
	 */
	public static void initUrls(String trackHost) {
		sdkUrl = "http://"
				+ confHost
				+ "/sdk.m?appid=%s&appver=%s&client=0&simulator=%d&location=%s&time=%d&sdkver=%d";
		reqInfoUrl = "http://" + confHost + "/reqinfo.m";
		rdUrl = "http://" + trackHost + "/?key=%s-1-%s&rd=%s";
		viewUrl = "http://" + trackHost + "/tj?key=%s-%s-view";
		clickUrl = "http://" + trackHost + "/tj?key=%s-%s-click";
		reportUrl = "http://"
				+ trackHost
				+ "/report.m?appid=%s&keyDev=%s&typeDev=%s&osVer=%s&resolution=%s&servicePro=%s&netType=%s&channel=%s&platform=%s&time=%s&sdkver=%d&configVer=%s";
	}

	static {
		// Runs once on class load, so the URL fields are set before any other static use of the
		// class.
		initUrls(trackHost);
		SdkConfig.class.getSimpleName();
	}

	public static void checkRunMode(String log) {
		if (CalrorenTargeting.getRunMode() == CalrorenTargeting.RunMode.TEST) {
			// nothing is logged here
		}
	}
}
