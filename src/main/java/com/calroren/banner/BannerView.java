/*
 * Shows the network's own banner inside a WebView and keeps it refreshing. loadNextAd runs an
 * AdLoadTask on a background thread. showContent renders whatever the response field holds, sends
 * its impression URLs, tells bannerListener, and schedules an AdRefreshTask after the response's
 * refresh seconds. Clicks go through openLink, and links followed inside HTML markup open in
 * InAppWebView rather than in the banner. Detaching from the window cancels the pending refresh.
 */
package com.calroren.banner;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calroren.banner.model.AdRequest;
import com.calroren.banner.model.AdResponse;
import com.selnelia.utils.DeviceUtils;
import com.selnelia.utils.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Timer;

/**
 * 联盟自己的横幅广告：从广告地址取广告（HTML 或图片）显示在自身中，显示后上报 imgtracking，
 * 到了回复的刷新时间再取下一条；点击上报 thclkurl 并在 InAppWebView 中打开 clickurl。
 */
public class BannerView extends WebView {
	private static final String BASE_URL = "http://app.calroren.com/api.m";
	/**
	 * 横幅的 adtype（首页弹窗为 4，信息流为 7）
	 */
	private static final String AD_TYPE_BANNER = "1";

	AdResponse response;
	final Handler updateHandler = new Handler();
	/**
	 * A Runnable for posting showContent to updateHandler, which is bound to the thread that built
	 * the view.
	 */
	final Runnable showContent = new ShowContentTask(this);
	BannerListener bannerListener;
	Thread loadContentThread;
	boolean touchMove;

	private final String adid;
	private final Hashtable params;
	private Timer refreshTimer;

	/**
	 * @param context Activity
	 * @param adid 广告位 id
	 * @param params width、height（dp）和 includeLocation（"true"/"false"）
	 */
	public BannerView(Context context, String adid, Hashtable params) {
		super(context);
		this.adid = adid;
		this.params = params;
		getSettings().setJavaScriptEnabled(true);
		// A link followed inside an HTML ad opens in InAppWebView, not in the banner.
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				openInApp(url);
				// Returning true stops the WebView from loading the URL itself.
				return true;
			}
		});
		setOnTouchListener(new BannerTouchListener(this));
		// The first load starts as soon as the view is built, so params must be complete before
		// construction.
		loadNextAd();
	}

	public void setBannerListener(BannerListener bannerListener) {
		this.bannerListener = bannerListener;
	}

	/**
	 * 取下一条广告（在后台线程），正在取时不重复
	 */
	synchronized void loadNextAd() {
		// While a load thread is recorded, calls return at once; another load can start only after
		// loadContentThread is set back to null.
		if (loadContentThread != null) {
			return;
		}
		loadContentThread = new Thread(new AdLoadTask(this));
		// An exception escaping the load thread goes to RequestExceptionHandler instead of the
		// default handler.
		loadContentThread.setUncaughtExceptionHandler(new RequestExceptionHandler(this));
		loadContentThread.start();
	}

	/**
	 * 由参数和设备信息组成请求，值都经过 URL 编码
	 */
	AdRequest getRequest() {
		Context context = getContext();
		AdRequest request = new AdRequest();
		request.setBaseUrl(BASE_URL);
		request.setAdid(encode(adid));
		request.setAdType(AD_TYPE_BANNER);
		// width and height must be decimal strings; a missing or non-numeric value makes parseInt
		// throw.
		request.setWidth(Integer.parseInt((String) params.get("width")));
		request.setHeight(Integer.parseInt((String) params.get("height")));
		request.setPkgName(encode(DeviceUtils.getPackageName(context)));
		request.setAppName(encode(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()));
		request.setUserAgent(encode(DeviceUtils.getUserAgent(context)));
		request.setOs("0");
		request.setOsVersion(encode(DeviceUtils.getOsVersion(context)));
		// 运营商：1 移动，2 联通，3 电信，4 其他
		String operatorName = DeviceUtils.getNetworkOperatorName(context);
		// Any operator name that matches none of the three cases, including an empty one, reports
		// 4.
		String carrier = "4";
		if (operatorName.contains("移动")) {
			carrier = "1";
		} else if (operatorName.contains("联通")) {
			carrier = "2";
		} else if (operatorName.contains("电信")) {
			carrier = "3";
		}
		request.setCarrier(carrier);
		// The IP is sent as returned, without the encoding the other string fields get.
		request.setIp(HttpUtils.getLocalIp());
		request.setMac(encode(DeviceUtils.getMacAddress(context)));
		request.setUuid(encode(DeviceUtils.getImei(context)));
		request.setAnid(encode(DeviceUtils.getAndroidId(context)));
		// pw/ph 为屏幕宽高（像素）
		request.setScreenWidth(DeviceUtils.getDisplay_widht(context));
		request.setScreenHeight(DeviceUtils.getDisplay_height(context));
		request.setBrand(encode(DeviceUtils.getBrand(context)));
		request.setModel(encode(DeviceUtils.getModel(context)));
		// Device type is 2 for tablets and 1 otherwise.
		request.setDeviceType(DeviceUtils.isTabletDevice(context) ? "2" : "1");
		if ("true".equals(params.get("includeLocation"))) {
			try {
				LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				// Only the last known network fix is used; without one, lat and lon stay unset.
				Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (location != null) {
					request.setLat(location.getLatitude());
					request.setLon(location.getLongitude());
				}
			} catch (SecurityException e) {
				// No location permission: the request goes without it.
			}
		}
		return request;
	}

	/**
	 * 显示取到的广告（主线程）；没有广告时告诉监听
	 */
	void showContent() {
		AdResponse ad = response;
		if (ad.getAdType() == AdType.HTML) {
			loadDataWithBaseURL(null, ad.getAdMarkup(), "text/html", "UTF-8", null);
		} else if (ad.getAdType() == AdType.PARAMTER) {
			loadDataWithBaseURL(null, "<html><body style=\"margin:0\"><img src=\"" + ad.getImageUrl()
					+ "\" width=\"100%\" height=\"100%\"/></body></html>", "text/html", "UTF-8", null);
		} else {
			if (bannerListener != null) {
				bannerListener.noAdFound();
			}
			// Returning here skips tracking and scheduling, so no refresh is set up for this
			// response.
			return;
		}
		track(ad.getImgTracking());
		if (bannerListener != null) {
			bannerListener.bannerLoadSucceeded();
		}
		// The old timer is cancelled and replaced, so at most one refresh is pending; a refresh of
		// 30 schedules AdRefreshTask 30000 ms later.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = new Timer(true);
		refreshTimer.schedule(new AdRefreshTask(this), ad.getRefresh() * 1000L);
	}

	/**
	 * 点击：上报 thclkurl，在 InAppWebView 中打开 clickurl
	 */
	void openLink() {
		AdResponse ad = response;
		track(ad.getClickTracking());
		// Click tracking is sent even when there is no click URL to open.
		if (ad.getClickUrl() != null) {
			openInApp(ad.getClickUrl());
		}
	}

	private void openInApp(String url) {
		Intent intent = new Intent(getContext(), InAppWebView.class);
		intent.putExtra("REDIRECT_URI", url);
		getContext().startActivity(intent);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A banner taken off the screen stops refreshing.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
	}

	/**
	 * 在后台线程请求监测地址
	 */
	public static void track(final String[] urls) {
		// A null array sends nothing. Null entries inside it are skipped, and each call sends the
		// rest in order on its own thread.
		if (urls == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				for (String url : urls) {
					if (url != null) {
						HttpUtils.httpGet(url);
					}
				}
			}
		}.start();
	}

	private static String encode(String value) {
		try {
			// A null value becomes an empty parameter.
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
