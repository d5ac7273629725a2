/*
 * Fetches one banner ad over HTTP and turns the JSON reply into an AdResponse. fetchAd passes an
 * AdRequest to performRequest, which builds a GET query from the request's fields and runs it with
 * 15-second timeouts. It then hands the body stream to parseResponse, which buffers it, decodes it
 * as UTF-8 JSON and chooses the ad type from returncode and admt. toStringArray converts the
 * tracking URL lists. Each call builds its own HTTP client and shuts it down afterwards, so no
 * state is shared between requests.
 */
package com.calroren.banner;

import android.util.Log;

import com.calroren.banner.model.AdRequest;
import com.calroren.banner.model.AdResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdFetcher {
	private static final String TAG = "Calroren";

	/**
	 * Never returns null. On an IOException or JSONException, fields set before the failure are
	 * kept, and if the failure came before setAdType, adType stays null.
	 */
	private static AdResponse parseResponse(final InputStream inputStream) {
		AdResponse response = new AdResponse();
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int count;
		final byte[] buffer = new byte[1024];
		try {
			while ((count = inputStream.read(buffer)) != -1)
				baos.write(buffer, 0, count);
			String json = new String(baos.toByteArray(), "utf-8");
			JSONObject jsonObject = new JSONObject(json);
			// This is read before returncode is checked, so a reply with no "ads" key throws
			// JSONException here whatever its returncode.
			JSONArray adsJsonArray = jsonObject.getJSONArray("ads");

			if ("200".equals(jsonObject.getString("returncode"))) {
				// The ad is read only with returncode "200": a no-fill reply may have no ads.
				JSONObject adJsonObject = adsJsonArray.getJSONObject(0);

				// Only the first entry of "ads" is used, and an empty array throws at index 0.
				// admt 4 picks an HTML ad from "adm", and any other value, such as 1, takes the
				// image branch.
				int admt = adJsonObject.getInt("admt");
				if (admt == 4) {
					response.setAdMarkup(adJsonObject.getString("adm"));
					if (admt == 4)
						response.setRefresh(15);
					response.setAdType(AdType.HTML);

					if (adJsonObject.getJSONArray("imgtracking") != null) {
						response.setImgTracking(toStringArray(adJsonObject
								.getJSONArray("imgtracking")));
					}

					if (adJsonObject.getJSONArray("thclkurl") != null) {
						response.setClickTracking(toStringArray(adJsonObject
								.getJSONArray("thclkurl")));
					}

				}

				else {
					response.setImageUrl(adJsonObject.getString("imgurl"));
					response.setClickUrl(adJsonObject.getString("clickurl"));

					response.setImgTracking(toStringArray(adJsonObject
							.getJSONArray("imgtracking")));
					response.setClickTracking(toStringArray(adJsonObject
							.getJSONArray("thclkurl")));

					if (adJsonObject.has("displaytitle")) {
						adJsonObject.getString("displaytitle");
					}

					if (adJsonObject.has("displaytext")) {
						adJsonObject.getString("displaytext");
					}
					response.setRefresh(15);
					response.setParameterized(true);
					response.setAdType(AdType.PARAMTER);
				}
			}

			else {
				// Any returncode other than the string "200", for example "204", gives a NO_AD
				// response with no URLs or markup.
				response.setAdType(AdType.NO_AD);
			}

		} catch (IOException e) {
			new StringBuilder().append("IOException: ").append(e.toString());
		}

		catch (JSONException e) {
			new StringBuilder().append("JSONException: ").append(
					e.toString());
		}

		finally {
			try {
				baos.close();
			} catch (IOException e) {
				new StringBuilder().append("IOException: ").append(
						e.toString());
			}
		}
		return response;
	}

	/**
	 * The result has the same length as the JSONArray. An element that getString cannot read
	 * leaves null at that index rather than failing the whole conversion.
	 */
	public static String[] toStringArray(final JSONArray array) {
		String[] arr = new String[array.length()];
		for (int i = 0; i < arr.length; i++) {
			try {
				arr[i] = array.getString(i);
			} catch (final JSONException e) {
				new StringBuilder().append("JSONException: ").append(
						e.toString());
			}
		}
		return arr;
	}

	/**
	 * Unset string fields come back as "" from the AdRequest getters, so they are sent as, for
	 * example, "&ip=". getBaseUrl has no such default, and a null base URL throws
	 * NullPointerException here before the try block is reached.
	 */
	private AdResponse performRequest(final AdRequest request) throws BannerException {
		Log.isLoggable(TAG, Log.DEBUG);

		StringBuilder urlb = new StringBuilder(request.getBaseUrl());
		urlb.append("?adid=").append(request.getAdid());
		urlb.append("&adtype=").append(request.getAdType());
		urlb.append("&width=").append(request.getWidth());
		urlb.append("&height=").append(request.getHeight());
		urlb.append("&pkgname=").append(request.getPkgName());
		urlb.append("&appname=").append(request.getAppName());
		urlb.append("&os=").append(request.getOs());
		urlb.append("&anid=").append(request.getAnid());
		urlb.append("&osv=").append(request.getOsVersion());
		urlb.append("&carrier=").append(request.getCarrier());
		urlb.append("&ip=").append(request.getIp());
		urlb.append("&mac=").append(request.getMac());
		urlb.append("&uuid=").append(request.getUuid());
		urlb.append("&pw=").append(request.getScreenWidth());
		urlb.append("&ph=").append(request.getScreenHeight());
		urlb.append("&ua=").append(request.getUserAgent());
		urlb.append("&brand=").append(request.getBrand());
		urlb.append("&model=").append(request.getModel());
		urlb.append("&devicetype=").append(request.getDeviceType());

		 // Location is added only when both values are non-zero. For example, lat 48.1 with lon
		 // 0.0 sends neither, and 0.0 is also the AdRequest default.
		 if(request.getLat() != 0.0 && request.getLon() != 0.0){
			 urlb.append("&lat=").append(request.getLat());
			 
			 urlb.append("&lon=").append(request.getLon());
		 }
		
		if (Log.isLoggable(TAG, Log.DEBUG))
			new StringBuilder().append("Perform HTTP Get Url: ").append(urlb);

		AdResponse adResponse = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 15 * 1000);
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
				15 * 1000);

		HttpGet httpGet = new HttpGet(urlb.toString());
		InputStream inputStream = null;
		// parseResponse catches its own IO and JSON errors, so these handlers see failures from
		// execute, getEntity or getContent. Each one is wrapped in BannerException with the
		// original cause.
		try {
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
			adResponse = parseResponse(inputStream);

		} catch (final ClientProtocolException e) {
			throw new BannerException("Error in HTTP request", e);
		} catch (final IOException e) {
			throw new BannerException("Error in HTTP request", e);
		} catch (Throwable e) {
			throw new BannerException("Error in HTTP request", e);
		} finally {
			// Closes the response stream and the client's connection.
			httpClient.getConnectionManager().shutdown();
		}

		return adResponse;
	}

	public AdResponse fetchAd(final AdRequest request) throws BannerException {
		return performRequest(request);
	}
}
