/*
 * Exercises the banner ad view and its ad fetcher against the stub server that setUp starts before
 * each test. The banner helper builds a 320x50 BannerView with location turned off, attaches it to
 * a fresh Robolectric activity and waits until the listener has recorded an outcome, so every view
 * test begins with the load already answered. The view tests then read what the web view was
 * handed, which screen a tap starts and which tracking paths UnionStub recorded. The fetcher test
 * builds AdRequests directly and checks how each answer becomes an AdResponse. Only the adid
 * differs between the image ad, HTML ad and no-ad cases.
 */
package com.calroren.banner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroren.banner.model.AdRequest;
import com.calroren.banner.model.AdResponse;
import com.selnelia.njl.actv.Waits;

import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;
import stubs.UnionStub;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

	/**
	 * Keeps only the latest callback as a string, and the banner helper polls it; outcome is null
	 * until a callback arrives, and adClicked leaves it as it is, so a tap never overwrites the
	 * load result.
	 */
	private static class Listener implements BannerListener {
		String outcome;

		public void bannerLoadSucceeded() {
			outcome = "loaded";
		}

		public void bannerLoadFailed(BannerException exception) {
			outcome = "failed";
		}

		public void adClicked() {
		}

		public void noAdFound() {
			outcome = "no ad";
		}
	}

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The size and location flags go in as strings in a Hashtable, and the view is attached to the
	 * activity before the wait starts.
	 */
	private BannerView banner(String adid, Listener listener) throws Exception {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("width", "320");
		params.put("height", "50");
		params.put("includeLocation", "false");
		BannerView banner = new BannerView(activity, adid, params);
		banner.setBannerListener(listener);
		activity.setContentView(banner);
		// Any of the three outcome callbacks ends this wait, so each test asserts which one it
		// got.
		Waits.until("banner answer", () -> listener.outcome != null);
		return banner;
	}

	@Test
	public void bannerShowsTheAdAndATapOpensItsClickUrlInApp() throws Exception {
		Listener listener = new Listener();
		BannerView banner = banner("calroren-banner", listener);
		assertEquals("loaded", listener.outcome);
		assertTrue(shadowOf(banner).getLastLoadDataWithBaseURL().data
				.contains("src=\"http://app.calroren.com/img/320x50.png\""));
		// Impression tracking is polled for because it is recorded after the load answer; adtype=1
		// is the same type that fetch sets by hand.
		Waits.until("impression tracked", () -> UnionStub.TRACKED.contains("/imp?adid=calroren-banner&adtype=1"));

		long now = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart, moved only 2 px by 1 px, with the same down time, make one
		// tap.
		banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 12, 11, 0));
		// The tap opens the app's own InAppWebView with the click URL under REDIRECT_URI, not an
		// outside browser.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(InAppWebView.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://advertiser.example/banner?adid=calroren-banner", opened.getStringExtra("REDIRECT_URI"));
		Waits.until("click tracked", () -> UnionStub.TRACKED.contains("/clk?adid=calroren-banner&adtype=1"));
	}

	@Test
	public void aSlotWithoutAnAdReportsNoAdAndShowsNothing() throws Exception {
		Listener listener = new Listener();
		BannerView banner = banner("calroren-empty", listener);
		assertEquals("no ad", listener.outcome);
		// With no ad the web view is never given data, so the last loadDataWithBaseURL call is
		// null.
		assertNull(shadowOf(banner).getLastLoadDataWithBaseURL());
	}

	/**
	 * Builds the request the banner view's parameters describe (type "1", 320x50, the api.m base
	 * URL) and fetches synchronously on the test thread.
	 */
	private static AdResponse fetch(String adid) throws Exception {
		AdRequest request = new AdRequest();
		request.setBaseUrl("http://app.calroren.com/api.m");
		request.setAdid(adid);
		request.setAdType("1");
		request.setWidth(320);
		request.setHeight(50);
		return new AdFetcher().fetchAd(request);
	}

	@Test
	public void fetcherReadsHtmlImageAndNoAdAnswers() throws Exception {
		AdResponse html = fetch("calroren-html");
		assertEquals(AdType.HTML, html.getAdType());
		assertTrue(html.getAdMarkup().contains("width:320px;height:50px"));
		assertArrayEquals(new String[] { "http://tj.adsdk.example/imp?adid=calroren-html&adtype=1" }, html.getImgTracking());
		assertArrayEquals(new String[] { "http://tj.adsdk.example/clk?adid=calroren-html&adtype=1" }, html.getClickTracking());

		AdResponse image = fetch("calroren-banner");
		// Image ads come back as AdType.PARAMTER, spelled as the enum has it, with image URL,
		// click URL and a refresh of 15.
		assertEquals(AdType.PARAMTER, image.getAdType());
		assertEquals("http://app.calroren.com/img/320x50.png", image.getImageUrl());
		assertEquals("http://advertiser.example/banner?adid=calroren-banner", image.getClickUrl());
		assertEquals(15, image.getRefresh());

		assertEquals(AdType.NO_AD, fetch("calroren-empty").getAdType());
	}
}
