/*
 * Loads one page of a news list on a background thread and posts it to a Handler. The type chooses
 * the source: 0 reads a local cache and Content.list_data, 1 calls Content.list_hot, and 2 calls
 * Api.list_favor with the stored user's token. For type 0, a download log per category decides
 * whether the network is asked again. Downloaded items are saved, and normalSave records the
 * download time. Before the final post, getAd may insert one ad item in the middle of the page.
 */
package com.selnelia.njl.actv.handler.runnable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selnelia.cms.Api;
import com.selnelia.cms.Content;
import com.selnelia.njl.actv.R;
import com.selnelia.njl.actv.ad.AdUtils;
import com.selnelia.njl.actv.bean.AdBean;
import com.selnelia.njl.actv.bean.BeantUtils;
import com.selnelia.njl.actv.bean.NewsBean;
import com.selnelia.njl.actv.sqlite.NewsDBManager;
import com.selnelia.njl.actv.sqlite.NewsDownlogDBManager;
import com.selnelia.njl.actv.sqlite.UserDBManager;
import com.selnelia.utils.DeviceUtils;
import com.selnelia.utils.HttpUtils;
import com.selnelia.utils.NetworkUtils;
import com.selnelia.utils.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a news page, cached or from the network, and may post up to two messages: the cached page
 * first, then the merged page (for a later page only when it was downloaded).
 */
@SuppressLint("NewApi")
public class NewsRunnable implements Runnable {
	private Context context;
	private Handler handler;
	private int type;
	private String ua;
	/**
	 * Tracking URL lists that getAd fills from the ad reply; each list is cleared before it is
	 * refilled.
	 */
	private List<String> thclkurl = new ArrayList<String>();
	private List<String> imgtracking = new ArrayList<String>();

	private String catid = "";
	private Integer offset = 0;
	private boolean isLocal = false;

	public NewsRunnable(String catid, Integer offset, int type, Handler handler, Context context, String ua,
			boolean isLocal) {
		this.catid = catid;
		this.ua = ua;
		this.offset = offset;
		this.type = type;
		this.context = context;
		this.handler = handler;
		this.isLocal = isLocal;
	}

	public NewsRunnable(String catid, Integer offset, int type, Handler handler, Context context, boolean isLocal) {
		this.catid = catid;
		this.offset = offset;
		this.type = type;
		this.context = context;
		this.handler = handler;
		this.isLocal = isLocal;
		this.ua = DeviceUtils.getUserAgent(context);
	}

	public void run() {
		try {
			// Ten minutes in milliseconds. A type 0 first page is downloaded again only when its
			// last download is older than this.
			long distance = 600000L;
			Map<String, String> map = new HashMap<String, String>();
			// The request map takes catid before the "0" substitution below, which affects only
			// the log and cache keys.
			map.put("offset", String.valueOf(offset));
			map.put("catid", catid);

			long time = new Date().getTime();
			NewsDownlogDBManager nm = new NewsDownlogDBManager(context);
			if (catid == null || catid.equals("")) {
				catid = "0";
			}

			Map newsDownlog = null;
			boolean needDown = false;
			// Only the first page reads the download log; for later pages newsDownlog stays null.
			if (offset == 0) {
				newsDownlog = nm.get(catid);
			}
			Map result = null;
			String json = null;
			Long lastdowntime = 0L;
			// Offline, needDown stays false here. Online, a type 0 first page logged 300000 ms ago
			// keeps the cache, while one logged 700000 ms ago forces a download. Types 1 and 2
			// always download, on the first page and on later pages.
			if (NetworkUtils.isNetworkConnected(context)) {
				if (offset == 0) {
					if (type == 0) {
						if (newsDownlog == null) {
							needDown = true;
						} else {
							lastdowntime = Long.valueOf((String) newsDownlog.get("last_down_time"));
							if (time - lastdowntime > distance) {
								needDown = true;
							}
						}
					} else {
						needDown = true;
					}
				} else {
					if (type != 0) {
						needDown = true;
					}
				}
			}
			// A type 0 cache hit is posted at once, with count set to its number of items, and a
			// miss forces a download.
			if (type == 0) {
				NewsDBManager nb = new NewsDBManager(context);
				result = nb.search(catid, offset);
				if (result != null && (result.get("items") != null)) {
					result.put("count", ((ArrayList)result.get("items")).size());
					Message msg = handler.obtainMessage();
					msg.obj = result;
					handler.sendMessage(msg);
					// the posted page belongs to the UI thread now: the merge and the ad go into a copy
					result = new HashMap(result);
					result.put("items", new ArrayList<NewsBean>((List<NewsBean>) result.get("items")));
				}else
				{
					needDown = true;
					// offline nothing else answers: the empty page ends the list's loading
					if (!NetworkUtils.isNetworkConnected(context)) {
						handler.sendEmptyMessage(0);
					}
				}
			}

			// A later page that came from the cache has been posted already.
			if (NetworkUtils.isNetworkConnected(context) && (needDown || offset == 0)) {
				Map netResult = null;
				Message msg = handler.obtainMessage();
				// When no download is needed, only a type 0 first page gets this far, and it is
				// posted again from the cached copy with the ad added.
				if (needDown) {
					if (type == 0) {
						if (offset == 0) {
							// lastdowntime is non-zero only for a first page that already has a
							// log entry.
							if (lastdowntime != 0) {
								map.put("inputtime", String.valueOf(lastdowntime));
							}
						}
						json = Content.list_data(map);
					} else if (type == 1) {
						map.put("type", "1");
						json = Content.list_hot(map);
					} else if (type == 2) {
						// Type 2 needs a stored user, because the token comes from the user that
						// UserDBManager.getOne returns.
						map.put("token", new UserDBManager(context).getOne().getToken());
						json = Api.list_favor(map);
					}
					// A null reply, or a reply with no items, leaves result as it was, so the
					// cached page or null is posted.
					if (json != null) {
						netResult = BeantUtils.genData(json);
					}
					if (netResult != null && (netResult.get("items") != null)) {
						List<NewsBean> items = null;
						if (result != null && (result.get("items") != null) && lastdowntime != 0) {
							items = (List<NewsBean>) result.get("items");
						}
						// For type 0, new items are saved and placed before the cached ones, then
						// cut to 10; for example 7 new plus 8 cached gives 10 items. The cached ones
						// are kept only when the download asked for items newer than the last one,
						// as a full download already holds them.
						if (type == 0) {
							List<NewsBean> netItems = (List<NewsBean>) netResult.get("items");
							saveToDb(netItems);
							// The download time is logged only after a reply with items, so a
							// failed download is tried again on the next call.
							normalSave(time, nm, newsDownlog, msg);
							if (items != null) {
								netItems.addAll(items);
							}
							if (netItems.size() > 10) {
								items = netItems.subList(0, 10);
								result.put("items", items);
								result.put("count", 10);
							} else {
								items = netItems;
								result.put("items", items);
								result.put("count", netItems.size());
							}
						}else
						{
							result= netResult;
							// For types 1 and 2 the server's count arrives as a string and is
							// converted to an Integer.
							result.put("count", Integer.valueOf((String) netResult.get("count")));
						}
					}
				}
				// 获取广告
				getAd(result);
				msg.obj = result;
				// arg1 tells the receiver which page this is: 2 for the first page and 1 for a
				// later one. The early cached post leaves arg1 at 0.
				if (offset == 0) {
					msg.arg1 = 2;
				} else {
					msg.arg1 = 1;
				}
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Log.e("error", "**********" + e.getMessage());
		}
	}

	/**
	 * Asks the ad network set for the "info" slot for one ad and inserts it into the result's
	 * items. The ad key must split on the separator into exactly two parts, and the first part is
	 * the ad id; otherwise nothing is requested. Any failure, including a return code other than
	 * "200", is only printed and leaves the page unchanged.
	 */
	private void getAd(Map result) {
		try {
			String adid = null;
			AdBean bean = AdUtils.ad_check(context, "info");
			if (bean != null && bean.getUnion().equals("calroren")) {
				String key = bean.getKey();
				if (key != null) {
					String[] keys = key.split(",,,,");
					if (keys.length == 2) {
						adid = keys[0];
					}
				}
			}
			if (adid != null) {
				String operatorName = DeviceUtils.getNetworkOperatorName(context);
				// The operator name is matched against three fixed literals to give carrier codes
				// 1 to 3, and any other name gives 4.
				String carrier = "4";
				if (operatorName.contains("移动")) {
					carrier = "1";
				} else if (operatorName.contains("联通")) {
					carrier = "2";
				} else if (operatorName.contains("电信")) {
					carrier = "3";
				}
				DeviceUtils.NetworkType networkType = DeviceUtils.getNetworkType(context);
				boolean isTablet = DeviceUtils.isTabletDevice(context);
				String devicetype = "1";
				if(isTablet)
				{
					devicetype = "2";
				}

				int width = 640;
				int height = 320;
				/*
				 * lon 经度 lat 纬度
				 */
				String appname = URLEncoder.encode(context.getString(R.string.app_name));
				// Screen size, network type, device identifiers and a fixed location go out as
				// query parameters. The app name, user agent and model are URL-encoded.
				String url = "http://app.calroren.com/api.m?adid=" + adid + "&adtype=7&width=" + width + "&height="
						+ height + "&pkgname=" + DeviceUtils.getPackageName(context) + "&appname="
						+ appname + "&ua=" + URLEncoder.encode(ua) + "&os=0&osv="
						+ DeviceUtils.getOsVersion(context) + "&carrier=" + carrier + "&conn=" + networkType.getIndex()
						+ "&ip=" + HttpUtils.getLocalIp() + "&density=1&brand=" + DeviceUtils.getBrand(context)
						+ "&model=" + URLEncoder.encode(DeviceUtils.getModel(context)) + "&uuid="
						+ DeviceUtils.getImei(context) + "&anid=" + DeviceUtils.getAndroidId(context) + "&mac="
						+ DeviceUtils.getMacAddress(context) + "&lon=111.67&lat=49.87" + "&pw="
						+ DeviceUtils.getDisplay_widht(context) + "&ph=" + DeviceUtils.getDisplay_height(context)
						+ "&devicetype=" + devicetype;
				System.out.println(url);
				String adjson = HttpUtils.get(url);
				JSONObject obj = new JSONObject(adjson);
				Log.d("adjson", adjson);
				String returncode = obj.getString("returncode");
				if (returncode != null && returncode.equals("200")) {
					JSONArray ja = obj.getJSONArray("ads");
					JSONObject ads = ja.getJSONObject(0);
					String imgurl = ads.getString("imgurl");
					String clickurl = ads.getString("clickurl");

					// The click tracking list is replaced only when the reply has that array;
					// otherwise its earlier entries stay.
					JSONArray thclkurlArray = ads.optJSONArray("thclkurl");
					if (thclkurlArray != null) {
						int len = thclkurlArray.length();
						thclkurl.clear();
						for (int j = 0; j < len; j++) {
							thclkurl.add(thclkurlArray.getString(j));
						}
					}
					JSONArray imtrackArray = ads.optJSONArray("imgtracking");
					// The ad item is built only when the reply carries an imgtracking array, and
					// blank tracking URLs are dropped from it.
					if (imtrackArray != null) {
						int len = imtrackArray.length();
						imgtracking.clear();
						for (int j = 0; j < len; j++) {
							String _url = imtrackArray.getString(j);
							if(StringUtils.isNotNullOrBlank(_url))
							{
								imgtracking.add(_url);
							}
						}
						
						String displaytitle = ads.getString("displaytitle");
						NewsBean adItem = new NewsBean();
						adItem.setThumb(imgurl);
						adItem.setTitle(displaytitle);
						adItem.setCopyfrom("广告 ");
						// The input time is given in seconds, so 5000 ms becomes 5.
						adItem.setInputtime(String.valueOf(new Date().getTime() / 1000));
						adItem.setClickurl(clickurl);
						adItem.setThclkurl(thclkurl);
						adItem.setImgtracking(imgtracking);
						List<NewsBean> beans = (List<NewsBean>) result.get("items");
						if (beans != null && beans.size() > 0) {
							// The ad goes in at the middle index, so with 10 items it becomes the
							// sixth; an empty or missing list gets no ad.
							int index = beans.size() / 2;
							beans.add(index, adItem);
						}
						result.put("items", beans);
					}
				} else {
					Log.i("calroren","---- calroren 信息流 do nothing"+adjson);
					throw new Exception("calroren is gone");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records catid and the download time for the first page only, reusing the loaded log map or
	 * creating a new one. Later pages leave the log untouched.
	 */
	private void normalSave(long time, NewsDownlogDBManager nm, Map newsDownlog, Message msg) {
		if (offset == 0) {
			if (newsDownlog == null) {
				newsDownlog = new HashMap<String, String>();
			}
			newsDownlog.put("catid", catid);
			newsDownlog.put("last_down_time", String.valueOf(time));
			nm.addSafity(newsDownlog);
		}
	}

	/**
	 * Stores the downloaded items in the news table with one addSafity call per item.
	 */
	public void saveToDb(List<NewsBean> beans) {
		NewsDBManager nb = new NewsDBManager(context);
		for (NewsBean bean : beans) {
			nb.addSafity(bean);
		}
	}
}
