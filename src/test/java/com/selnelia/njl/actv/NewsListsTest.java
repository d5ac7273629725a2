/*
 * Drives the non-account screens with Robolectric against StubServer. Each test sets up a screen
 * and clicks its views. It then polls with Waits.until while results come back to the main looper,
 * and checks what lists, toasts, web views and started intents show. For lists, the expected
 * result is what the server returns when asked directly. The private helpers turn beans into
 * ordered id lists, read the HTML a WebView was last handed, and count the scores screen's
 * background threads.
 */
package com.selnelia.njl.actv;

import static com.selnelia.njl.actv.Jobs.news;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.selnelia.cms.Api;
import com.selnelia.cms.Content;
import com.selnelia.njl.actv.bean.BeantUtils;
import com.selnelia.njl.actv.bean.NewsBean;
import com.selnelia.njl.actv.bean.UserBean;
import com.selnelia.njl.actv.view.NewsListView;
import com.selnelia.njl.actv.view.SearchListView;
import com.selnelia.utils.HttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;
import stubs.UnionStub;

/** The other screens' jobs (hot, favourites, search, scores, footer and header, in-feed ad) against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {

	@Before
	public void setUp() throws Exception {
		// The server is started before Jobs.reset and before any screen exists, because the
		// screens begin fetching during setup.
		StubServer.start();
		Jobs.reset();
	}

	@Test
	public void hotListsTheServersHotNews() throws Exception {
		// setupActivity runs the screen through create, start and resume, so its footer already
		// marks its own tab as selected.
		HotActivity hot = Robolectric.setupActivity(HotActivity.class);
		assertTrue(hot.findViewById(R.id.footer_hot_imageview).isSelected());
		final NewsListView list = (NewsListView) hot.findViewById(R.id.newsListView);
		// The list fills from a worker thread, so Waits keeps running the main looper until the
		// beans arrive.
		Waits.until("the hot news", () -> !news(list).isEmpty());
		// The expected ids come from asking the server for the first page (offset "0") directly.
		// Comparing id lists checks both the content and the order.
		assertEquals(ids(items(Content.list_hot(Collections.singletonMap("offset", "0")))), ids(news(list)));
	}

	@Test
	public void collectListsTheUsersFavouritesAfterLogin() throws Exception {
		HotActivity hot = Robolectric.setupActivity(HotActivity.class);
		// Without a stored user, the favourites tab leads to the login screen rather than to
		// CollectActivity.
		hot.findViewById(R.id.footer_collect_linearlayout).performClick();
		assertEquals(UserLoginActivity.class.getName(), Jobs.nextScreen());

		// The token of the user Jobs.login returns is what lets Api.save_favor store favourites
		// for that user directly.
		UserBean user = Jobs.login();
		// Saved in the order 102 then 107; the expected list below is newest first, so "107" comes
		// before "102".
		for (String id : new String[] { "102", "107" }) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", user.getToken());
			params.put("dataid", id);
			Api.save_favor(params);
		}
		// Clicked again now that a user is logged in, the same tab reaches CollectActivity.
		hot.findViewById(R.id.footer_collect_linearlayout).performClick();
		CollectActivity collect = Jobs.follow(CollectActivity.class);
		assertTrue(collect.findViewById(R.id.footer_collect_imageview).isSelected());
		final NewsListView list = (NewsListView) collect.findViewById(R.id.newsListView);
		Waits.until("the favourites", () -> !news(list).isEmpty());
		assertEquals(List.of("107", "102"), ids(news(list)));

		// a user without favourites: the no-data text
		Jobs.login();
		// The screen is set up only after the second login, so it loads that user's empty
		// favourites and ends on the no-data text.
		final Activity empty = Robolectric.setupActivity(CollectActivity.class);
		Waits.until("the no-data text", () -> empty.findViewById(R.id.news_nodata_textview).getVisibility() == View.VISIBLE);
	}

	@Test
	public void searchListsMatchingNewsAndLoadsMore() throws Exception {
		SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
		final SearchListView list = (SearchListView) search.findViewById(R.id.searchListView);
		// an empty keyword fetches nothing; no match shows no_match_datas
		search(search, "");
		// A no-match search shows a toast. The empty keyword before it does not, so the only toast
		// that can arrive is the one checked here.
		search(search, "火星");
		Waits.until("the no-match toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(search.getString(R.string.no_match_datas), ShadowToast.getTextOfLatestToast());
		assertTrue(list.getBeans().isEmpty());

		// This keyword matches eleven titles. The first page brings ten, and scrolling to the end
		// loads the eleventh (10 + 1 = 11).
		search(search, "国");
		Waits.until("the first page", () -> news(list).size() == 10);
		Jobs.scrollToEnd(list);
		Waits.until("the next page", () -> news(list).size() == 11);
		for (NewsBean bean : news(list))
			assertTrue(bean.getTitle().contains("国"));
		// another keyword starts a new list
		search(search, "赛");
		// Five, not 16: a new keyword replaces the list instead of appending to the eleven rows
		// already shown.
		Waits.until("the other results", () -> news(list).size() == 5);
		for (NewsBean bean : news(list))
			assertTrue(bean.getTitle().contains("赛"));

		// a result opens its news page
		Jobs.tap(list, 0);
		// Jobs.next yields the next started intent, or null when nothing was started.
		Intent detail = Jobs.next();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(news(list).get(0).getNewsid(), detail.getStringExtra("newsid"));
		// the footer row opens nothing
		Jobs.tap(list, list.getAdapter().getCount() - 1);
		// The last adapter row lies past the beans, so tapping it starts no screen.
		assertNull(Jobs.next());
	}

	@Test
	public void scoresShowFootballSwitchToBasketballAndRefresh() throws Exception {
		HotActivity hot = Robolectric.setupActivity(HotActivity.class);
		hot.findViewById(R.id.footer_bifen_textview).performClick();
		assertEquals(BifenActivity.class.getName(), Jobs.nextScreen());
		// Built through a controller rather than setupActivity so that the test can destroy it
		// later.
		ActivityController<BifenActivity> screen = Robolectric.buildActivity(BifenActivity.class).setup();
		BifenActivity bifen = screen.get();
		assertTrue(bifen.findViewById(R.id.footer_bifen_imageview).isSelected());
		final WebView football = (WebView) bifen.findViewById(R.id.bifen_webview_zuqiu);
		WebView basketball = (WebView) bifen.findViewById(R.id.bifen_webview_lanqiu);
		// The first entry's team_a, read straight from the JSON feed, is the text the rendered
		// scores page must contain.
		final String team = new JSONArray(HttpUtils.get("http://m.188bifen.com/json/zuqiu.htm")).getJSONObject(0).getString("team_a");
		Waits.until("the football scores", () -> shown(football).contains(team));
		// The page is filled from a template, and its ${content} placeholder must be replaced by
		// the time the scores show.
		assertTrue(!shown(football).contains("${content}"));

		Button change = (Button) bifen.findViewById(R.id.change_type_btn);
		// One click hides the football view and loads the basketball page by URL. The button's
		// label then offers football.
		change.performClick();
		assertEquals(View.GONE, football.getVisibility());
		assertEquals(View.VISIBLE, basketball.getVisibility());
		assertEquals("http://m.188bifen.com/lanqiubifen4i.htm", shadowOf(basketball).getLastLoadedUrl());
		assertEquals(bifen.getString(R.string.bifen_zuqiu), change.getText().toString());
		change.performClick();
		assertEquals(View.VISIBLE, football.getVisibility());
		assertEquals(bifen.getString(R.string.bifen_lanqiu), change.getText().toString());

		// Blanking the football view means the next match on the team name can only come from the
		// refresh.
		football.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		bifen.findViewById(R.id.refresh_btn).performClick();
		Waits.until("the scores again", () -> shown(football).contains(team));
		// one poller at a time, and none once the screen is gone
		Waits.until("one poller", () -> pollers() == 1);
		screen.destroy();
		Waits.until("the poller's end", () -> pollers() == 0);
	}

	@Test
	public void footerAndHeaderOpenTheirScreens() throws Exception {
		HotActivity hot = Robolectric.setupActivity(HotActivity.class);
		// taps and screens pair by index. Both the user footer icon and the header avatar open
		// UserActivity.
		int[][] taps = { { R.id.footer_index_linearlayout }, { R.id.footer_user_imageview }, { R.id.header_search },
				{ R.id.top_head } };
		Class<?>[] screens = { MainActivity.class, UserActivity.class, SearchActivity.class, UserActivity.class };
		for (int i = 0; i < taps.length; i++) {
			hot.findViewById(taps[i][0]).performClick();
			assertEquals(screens[i].getName(), Jobs.nextScreen());
		}
		// its own tab opens nothing
		hot.findViewById(R.id.footer_hot_textview).performClick();
		// Tapping the tab of the screen already shown starts no screen.
		assertNull(Jobs.next());
	}

	@Test
	public void theInFeedAdSitsMidListAndReportsItsClick() throws Exception {
		// The feed slot is set before the screen exists, so the first page is built with the ad in
		// it.
		Jobs.feedSlot();
		HotActivity hot = Robolectric.setupActivity(HotActivity.class);
		final NewsListView list = (NewsListView) hot.findViewById(R.id.newsListView);
		// Twelve rows counting the ad, which sits at index 5 of the adapter.
		Waits.until("the list with its ad", () -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		NewsBean ad = (NewsBean) list.getAdapter().getItem(5);
		// The ad row is a NewsBean with no newsid; it carries only a click URL.
		assertNull(ad.getNewsid());
		assertEquals("http://advertiser.example/feed?adid=feed-slot", ad.getClickurl());
		// The impression is reported once the list shows the ad, before any tap.
		Waits.until("the impression report", () -> UnionStub.TRACKED.contains("/imp?adid=feed-slot&adtype=7"));

		// Tapping the ad opens its click URL in an ACTION_VIEW intent instead of the news page,
		// and reports a click with the same adid and adtype.
		Jobs.tap(list, 5);
		Intent open = Jobs.next();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(ad.getClickurl(), open.getDataString());
		Waits.until("the click report", () -> UnionStub.TRACKED.contains("/clk?adid=feed-slot&adtype=7"));
	}

	/**
	 * Types the keyword, then presses the search text, as a user would.
	 */
	private static void search(SearchActivity screen, String keyword) {
		((EditText) screen.findViewById(R.id.search_edittext)).setText(keyword);
		screen.findViewById(R.id.search_textview).performClick();
	}

	/**
	 * Matches any frame whose class name starts with "BifenActivity$", so inner and anonymous
	 * classes such as BifenActivity$1 count. Each thread counts once, however many such frames it
	 * has.
	 */
	private static long pollers() {
		return Thread.getAllStackTraces().values().stream()
				.filter(trace -> Arrays.stream(trace).anyMatch(f -> f.getClassName().startsWith(BifenActivity.class.getName() + "$")))
				.count();
	}

	private static String shown(WebView view) {
		// Returns "" when nothing was loaded through loadDataWithBaseURL, so the callers' contains
		// checks fail instead of throwing.
		return shadowOf(view).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	@SuppressWarnings("unchecked")
	private static List<NewsBean> items(String json) {
		// genData returns a map, whose "items" entry the tests read as the list of NewsBean.
		return (List<NewsBean>) BeantUtils.genData(json).get("items");
	}

	private static List<String> ids(List<NewsBean> beans) {
		// Keeps the beans' order, so assertEquals on two id lists also checks ordering.
		List<String> ids = new ArrayList<String>();
		for (NewsBean bean : beans)
			ids.add(bean.getNewsid());
		return ids;
	}
}
