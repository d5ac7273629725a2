/*
 * Drives MainActivity and the classes behind it through Robolectric, with the stub server started
 * and every app table emptied before each test. Most tests launch the activity and then poll with
 * Waits.until until background threads have filled the tabs, lists, channel row or ad slots, then
 * read back both widgets and DB managers. Some tests first seed the channel table or turn the
 * network off to steer which path the start takes. The helpers list, distinct and assertCategory
 * reach into the ViewPager's fragments; list returns null until a fragment has a view, so callers
 * test for that inside their wait conditions.
 */
package com.selnelia.njl.actv;

import static com.selnelia.njl.actv.Jobs.news;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelia.njl.actv.bean.CategoryBean;
import com.selnelia.njl.actv.bean.ChannelBean;
import com.selnelia.njl.actv.bean.NewsBean;
import com.selnelia.njl.actv.handler.runnable.NewsRunnable;
import com.selnelia.njl.actv.sqlite.AdDBManager;
import com.selnelia.njl.actv.sqlite.CategoryDBManager;
import com.selnelia.njl.actv.sqlite.ChannelDBManager;
import com.selnelia.njl.actv.sqlite.NewsDBManager;
import com.selnelia.njl.actv.sqlite.NewsDownlogDBManager;
import com.selnelia.njl.actv.sqlite.ThumbDBManager;
import com.selnelia.njl.actv.view.CustomDialog;
import com.selnelia.njl.actv.view.NewsFragment;
import com.selnelia.njl.actv.view.NewsListView;
import com.selnelia.utils.DeviceUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;
import stubs.UnionStub;

/** The start screen's jobs (tabs and news, channel info, offline cache, update, pop-up ad) against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// Without this, cached news, channel rows or a stored user from an earlier test would
		// change which path a start takes.
		Jobs.reset();
	}

	@Test
	public void startShowsTheServersTabsAndTheirNews() throws Exception {
		final MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// On start the footer's index button is the selected one.
		assertTrue(main.findViewById(R.id.footer_index_imageview).isSelected());
		final LinearLayout tabs = (LinearLayout) main.findViewById(R.id.categoryLinearLayout);
		final ViewPager pager = (ViewPager) main.findViewById(R.id.newsViewPager);
		Waits.until("the category tabs", () -> tabs.getChildCount() > 0);
		// the server's categories, cached in the category table, after the home tab
		List<CategoryBean> categories = new CategoryDBManager(main).listAll();
		// One tab per stored category plus the home tab at index 0, whose label is
		// R.string.footer_index.
		assertEquals(categories.size() + 1, tabs.getChildCount());
		assertEquals(main.getString(R.string.footer_index), ((TextView) tabs.getChildAt(0)).getText().toString());
		for (int i = 0; i < categories.size(); i++)
			assertEquals(categories.get(i).getCatname(), ((TextView) tabs.getChildAt(i + 1)).getText().toString());
		// Waits for both the channel row and at least one "info" ad slot, which are stored
		// together with the channel info.
		Waits.until("the channel info and its ad slots", () -> new ChannelDBManager(main).getOne() != null
				&& !new AdDBManager(main).findByPos("info").isEmpty());

		final NewsListView home = list(pager, 0);
		// A page holds 10 news; news() leaves out ad rows and the footer, so ads do not change
		// this count.
		Waits.until("the home tab's news", () -> news(home).size() == 10);
		// Each news shown is also written to the news table, which the cached start further down
		// reads.
		assertNotNull(new NewsDBManager(main).get(news(home).get(0).getNewsid()));
		// scrolling to the end loads the next page
		Jobs.scrollToEnd(home);
		Waits.until("the next page", () -> news(home).size() == 20);
		// 20 distinct ids prove the second page did not repeat the first.
		assertEquals(20, distinct(home));

		// a tap on a tab, then a swipe, switch the category
		tabs.getChildAt(2).performClick();
		// Tab i maps to pager page i; because tab 0 is home, tab 2 holds the second server
		// category, categories.get(1).
		assertEquals(2, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(2).isSelected() && !tabs.getChildAt(0).isSelected());
		assertCategory(pager, 2, categories.get(1).getCatid());
		// Changing the page as a swipe would must move the selection in the tab row too.
		pager.setCurrentItem(1);
		assertTrue(tabs.getChildAt(1).isSelected() && !tabs.getChildAt(2).isSelected());
		assertCategory(pager, 1, categories.get(0).getCatid());

		// a tap on a row opens its news page
		NewsListView first = list(pager, 1);
		// The last adapter row is the footer, so count - 2 is the last news row above it.
		int row = first.getAdapter().getCount() - 2;
		NewsBean bean = (NewsBean) first.getAdapter().getItem(row);
		Jobs.tap(first, row);
		Intent detail = Jobs.next();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(bean.getNewsid(), detail.getStringExtra("newsid"));
		// the footer row opens nothing
		Jobs.tap(first, first.getAdapter().getCount() - 1);
		// The footer tap starts nothing, so no intent is queued.
		assertNull(Jobs.next());

		// the next start reads the cache: its later pages come once each
		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		final NewsListView cached = list((ViewPager) again.findViewById(R.id.newsViewPager), 0);
		// 12 rows on the cached first page: its 10 news, one ad row and the footer.
		Waits.until("the cached first page with its ad", () -> cached.getAdapter() != null && cached.getAdapter().getCount() == 12);
		Jobs.scrollToEnd(cached);
		Waits.until("the cached second page", () -> distinct(cached) == 20);
		Jobs.scrollToEnd(cached);
		// The home tab holds 25 news in all, so the third page has 5; the equal size below shows
		// none was added twice.
		Waits.until("the last page", () -> distinct(cached) == 25);
		assertEquals(25, news(cached).size());
		// a tab with less than a page of news shows it from the cache (the log is fresh), each news
		// once, as on the first start
		ViewPager againPager = (ViewPager) again.findViewById(R.id.newsViewPager);
		againPager.setCurrentItem(1);
		assertCategory(againPager, 1, categories.get(0).getCatid());
		// Tab 1 shows the same number of news as it did on the first start.
		assertEquals(news(first).size(), news(list(againPager, 1)).size());

		// Back once only warns (a second press would exit the JVM)
		main.onBackPressed();
		// The toast text is compared exactly, trailing space included.
		assertEquals("再按一次退出程序 ", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void theThumbAndDownloadLogTablesFindWhatWasStored() throws Exception {
		// Each table manager takes the application context and writes at once, so no activity is
		// needed here.
		Context app = RuntimeEnvironment.getApplication();
		ThumbDBManager thumbs = new ThumbDBManager(app);
		thumbs.add("http://cms.selnelia.example/thumb/1.png", "/sdcard/thumb/1.png");
		// getOne returns a row map keyed by column; "sd" holds the local path stored for the URL.
		assertEquals("/sdcard/thumb/1.png", thumbs.getOne("http://cms.selnelia.example/thumb/1.png").get("sd"));
		// the home tab's log row is kept under "0", with or without a catid in the map
		NewsDownlogDBManager log = new NewsDownlogDBManager(app);
		Map<String, String> entry = new HashMap<String, String>();
		entry.put("last_down_time", "1000");
		log.addSafity(entry);
		entry.put("catid", "");
		entry.put("last_down_time", "2000");
		log.addSafity(entry);
		// Both adds land on the same "0" row, so the second one's time, 2000, is what is read
		// back.
		assertEquals("2000", log.get("0").get("last_down_time"));
	}

	@Test
	public void theChannelInfoIsFetchedAgainOnlyAfterADay() throws Exception {
		ChannelDBManager channels = new ChannelDBManager(RuntimeEnvironment.getApplication());
		final AdDBManager ads = new AdDBManager(RuntimeEnvironment.getApplication());
		ChannelBean stored = new ChannelBean();
		stored.setVersionCode(1);
		// An hour old is younger than a day, so this start must not fetch the channel info and no
		// "info" slot should appear.
		stored.setInputtime(System.currentTimeMillis() - 3600 * 1000L);
		channels.addSafity(stored);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		final ViewPager pager = (ViewPager) main.findViewById(R.id.newsViewPager);
		// Waiting for the news gives the start's threads time to run before the ad table is
		// checked to be still empty.
		Waits.until("the home tab's news", () -> pager.getAdapter() != null && list(pager, 0) != null && !news(list(pager, 0)).isEmpty());
		assertTrue(ads.findByPos("info").isEmpty());

		// A day and a minute old: now the next start fetches the channel info again and stores its
		// slots.
		stored.setInputtime(System.currentTimeMillis() - 86400 * 1000L - 60000);
		channels.addSafity(stored);
		Robolectric.setupActivity(MainActivity.class);
		Waits.until("the channel info and its ad slots", () -> !ads.findByPos("info").isEmpty());
	}

	@Test
	public void withoutNetworkTheCachedNewsAndTheNoNetworkTextsShow() throws Exception {
		// an online start fills the cache
		final ViewPager online = (ViewPager) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.newsViewPager);
		Waits.until("the home tab's news", () -> online.getAdapter() != null && list(online, 0) != null && news(list(online, 0)).size() == 10);
		List<NewsBean> cached = news(list(online, 0));

		Context app = RuntimeEnvironment.getApplication();
		// With no active network the next start shows R.string.nonet at once, so the toast is
		// checked without a wait.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals(main.getString(R.string.nonet), ShadowToast.getTextOfLatestToast());
		final ViewPager pager = (ViewPager) main.findViewById(R.id.newsViewPager);
		Waits.until("the cached news", () -> pager.getAdapter() != null && list(pager, 0) != null && news(list(pager, 0)).size() == 10);
		// The offline list shows the cached news in the order the online start showed them.
		for (int i = 0; i < cached.size(); i++)
			assertEquals(cached.get(i).getNewsid(), news(list(pager, 0)).get(i).getNewsid());
		// scrolling past the cached news ends the loading
		final NewsListView home = list(pager, 0);
		Jobs.scrollToEnd(home);
		// The footer's loading layout goes GONE when there is nothing more to read, and the count
		// stays 10.
		Waits.until("the end of the cache", () -> home.getFooter().findViewById(R.id.loadingLinearLayout).getVisibility() == View.GONE);
		assertEquals(10, news(home).size());
		// HotActivity shows the no-network text in its no-data view instead of a list.
		HotActivity hot = Robolectric.setupActivity(HotActivity.class);
		TextView nodata = (TextView) hot.findViewById(R.id.news_nodata_textview);
		assertEquals(View.VISIBLE, nodata.getVisibility());
		assertEquals(hot.getString(R.string.nonet), nodata.getText().toString());
	}

	@Test
	public void aNewerVersionIsOfferedThenDownloadedOrDeclined() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ChannelBean channel = new ChannelBean();
		// A stored version one above the installed one makes the start prompt for an update; the
		// fresh inputtime keeps this row from being fetched again.
		channel.setVersionCode(DeviceUtils.getVersionCode(app) + 1);
		channel.setDownloadUrl("http://cms.selnelia.example/download/selnelia-2.apk");
		channel.setInputtime(System.currentTimeMillis());
		channel.setAdview("{}");
		new ChannelDBManager(app).addSafity(channel);

		final MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The positive button starts a download, so the installer intent is polled for.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final Intent[] install = new Intent[1];
		Waits.until("the package installer", () -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The intent's data path points at the downloaded file, whose bytes are what the server
		// sent for that URL.
		assertEquals("update package selnelia-2.apk",
				new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath()), "UTF-8"));

		// Cancel closes the prompt and the screen goes on
		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The main looper is idled so the dismissal has run before isShowing is read.
		ShadowLooper.idleMainLooper();
		assertFalse(prompt.isShowing());
		assertNull(shadowOf(again).getNextStartedActivity());
		assertFalse(again.isFinishing());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theCachedPageIsPostedAsItIsWhileTheAdJoinsTheNextMessage() throws Exception {
		// Stores the in-feed slot so a run can add an ad row to the page.
		Jobs.feedSlot();
		final List<List<NewsBean>> posted = new ArrayList<List<NewsBean>>();
		// Copies each posted items list, so later changes to the list the runnable posted do not
		// change what was recorded.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				posted.add(new ArrayList<NewsBean>((List<NewsBean>) ((Map<String, Object>) msg.obj).get("items")));
			}
		};
		// the first run downloads and caches the home page; the second posts the cached page, then
		// the page with its ad
		for (int run = 0; run < 2; run++) {
			posted.clear();
			// Joining the thread and then idling the main looper makes sure this run's messages
			// are handled before posted is cleared for the next run.
			Thread thread = new Thread(new NewsRunnable("", 0, 0, handler, RuntimeEnvironment.getApplication(), "ua", false));
			thread.start();
			thread.join();
			ShadowLooper.idleMainLooper();
		}
		// posted is cleared at the start of each run, so these counts are from the second run
		// only: the cached page of 10, then 11 with the ad row at index 5, which has no newsid.
		assertEquals(2, posted.size());
		assertEquals(10, posted.get(0).size());
		assertEquals(11, posted.get(1).size());
		assertNull(posted.get(1).get(5).getNewsid());
	}

	@Test
	public void thePopupAdShowsAndReportsItsClick() throws Exception {
		// The wait also checks that the dialog belongs to this activity, so a dialog from another
		// activity does not count.
		final MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// MainActivity asks the union for it 9 s after the start
		Waits.until("the pop-up ad", () -> ShadowDialog.getLatestDialog() instanceof CustomDialog
				&& ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == main);
		CustomDialog popup = (CustomDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(popup.webview).getLastLoadData().data.contains("Calroren 广告"));
		String link = "http://advertiser.example/popup?adid=YOUR_CALROREN_ADID";
		// Returning true means the page handles the link itself: it starts an ACTION_VIEW for it
		// and reports the click with adtype=4.
		assertTrue(shadowOf(popup.webview).getWebViewClient().shouldOverrideUrlLoading(popup.webview, link));
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(link, open.getDataString());
		Waits.until("the click report", () -> UnionStub.TRACKED.contains("/clk?adid=YOUR_CALROREN_ADID&adtype=4"));
	}

	private static NewsListView list(ViewPager pager, int page) {
		// Null until the fragment has built its view, which callers test for inside their waits.
		NewsFragment fragment = (NewsFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
		return fragment.getView() == null ? null : (NewsListView) fragment.getView().findViewById(R.id.newsListView);
	}

	private static long distinct(NewsListView list) {
		// Counts distinct newsids, so a news shown twice counts once.
		return news(list).stream().map(NewsBean::getNewsid).distinct().count();
	}

	private static void assertCategory(final ViewPager pager, final int page, final String catid) throws Exception {
		// Waits until the tab shows news, then requires every news row to carry the given catid.
		Waits.until("the news of tab " + page, () -> !news(list(pager, page)).isEmpty());
		for (NewsBean bean : news(list(pager, page)))
			assertEquals(catid, bean.getCatid());
	}
}
