/*
 * Checks how AdUtils chooses among the ad slots stored through AdDBManager, and what each screen
 * does with that choice. The cases are the news page banner, the start screen's pick of a splash
 * screen, the weighted pick in ad_check, and the splash screens' timing and skip. Tests write
 * slots with slot or only, build screens with Robolectric, and read the outcome from view
 * children, started intents, the main looper's schedule and UnionStub.TRACKED. Usable keys hold
 * exactly two parts joined by ",,,,": first an app id, then a position id.
 */
package com.selnelia.njl.actv.ad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calroren.CalrorenLayout;
import com.selnelia.njl.actv.AdniallSlashActivity;
import com.selnelia.njl.actv.BaiduSlashActivity;
import com.selnelia.njl.actv.GdtSlashActivity;
import com.selnelia.njl.actv.MainActivity;
import com.selnelia.njl.actv.NewsDetailActivity;
import com.selnelia.njl.actv.R;
import com.selnelia.njl.actv.SplashActivity;
import com.selnelia.njl.actv.Waits;
import com.selnelia.njl.actv.bean.AdBean;
import com.selnelia.njl.actv.sqlite.AdDBManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;
import stubs.UnionStub;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// DatabaseHelper is a static singleton: the ad slots of earlier tests are still there
		new AdDBManager(context).delete("ad", null, null);
	}

	/** Stores a slot the way MainActivity stores the channel info's ad slots. */
	private void slot(String union, String position, String key, int weight) {
		// Status 1 marks the slot as active. The weight sets how often ad_check picks it.
		AdBean bean = new AdBean();
		bean.setUnion(union);
		bean.setPosition(position);
		bean.setStatus(1);
		bean.setKey(key);
		bean.setWeight(weight);
		new AdDBManager(context).addSafity(bean);
	}

	/** Only the given union's slot can be picked (the others get weight 0). */
	private void only(String union, String position, String[] unions) {
		// Each union gets its own key. Example: "app-baidu,,,,pos-baidu", or
		// "calroren-app,,,,pos-calroren" for the mediation union. Only the chosen union has weight
		// 1.
		for (String u : unions)
			slot(u, position, ("calroren".equals(u) ? "calroren-app" : "app-" + u) + ",,,,pos-" + u, u.equals(union) ? 1 : 0);
	}

	private static String intentTarget(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void newsPageShowsTheStoredUnionsBanner() throws Exception {
		String[] unions = { "baidu", "qq", "360", "calroren" };
		// shown pairs with unions by index. A null means the banner is a CalrorenLayout rather
		// than a text view.
		String[] shown = { "Baidu ad", "GDT ad", "360 ad", null };
		for (int u = 0; u < unions.length; u++) {
			only(unions[u], "banner", unions);
			Intent it = new Intent(context, NewsDetailActivity.class).putExtra("newsid", "101");
			Activity page = Robolectric.buildActivity(NewsDetailActivity.class, it).setup().get();
			final ViewGroup container = page.findViewById(R.id.bannercontainer);
			Waits.until(unions[u] + " banner", () -> container.getChildCount() > 0);
			// Exactly one banner view, whichever union was stored.
			assertEquals(unions[u], 1, container.getChildCount());
			final View banner = container.getChildAt(0);
			if (shown[u] == null) {
				// the mediation layout fetches its networks and shows one of them
				assertTrue(banner instanceof CalrorenLayout);
				Waits.until("calroren network's ad", () -> ((ViewGroup) banner).getChildCount() > 0);
			} else {
				Waits.until(unions[u] + " shown", () -> banner.getVisibility() == View.VISIBLE);
				assertEquals(shown[u], ((TextView) banner).getText().toString());
			}
		}
	}

	@Test
	public void bannerNeedsAKnownUnionAndATwoPartKey() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		// A one-part key and a three-part key are both refused, so neither call adds a view.
		for (String key : new String[] { "app-qq", "app-qq,,,,pos,,,,more" }) {
			slot("qq", "banner", key, 1);
			AdUtils.banner(activity, parent);
		}
		// A slot of weight 0 and a slot of an unknown union are refused as well.
		slot("qq", "banner", "app-qq,,,,pos", 0);
		slot("other", "banner", "app,,,,pos", 1);
		AdUtils.banner(activity, parent);
		// Runs any posted work before counting, so a banner added later through the looper would
		// still be caught.
		shadowOf(getMainLooper()).idle();
		assertEquals(0, parent.getChildCount());
	}

	@Test
	public void gdtBannerWithoutAnAdAsksAgainASecondLaterWithoutHoldingTheUiThread() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// the network has no ad for an empty position id
		slot("qq", "banner", "app-qq,,,, ", 1);
		FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		AdUtils.banner(activity, parent);
		long start = System.currentTimeMillis();
		// Runs pending main-thread tasks one at a time. A retry scheduled a second ahead is not
		// pending, so the loop ends once the failed load has been handled.
		while (!shadowOf(getMainLooper()).isIdle() && System.currentTimeMillis() - start < 3000)
			shadowOf(getMainLooper()).runOneTask();
		// Under a second of wall time shows that the wait for the retry is scheduled and does not
		// block the main thread.
		assertTrue(System.currentTimeMillis() - start < 1000);
		// Robolectric's clock does not advance here, so the retry sits exactly 1000 ms after the
		// current uptime.
		assertEquals(SystemClock.uptimeMillis() + 1000, shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis());
	}

	/** launches the app's start screen, which finishes and names the screen it opened */
	private static Intent launch() {
		// The start screen decides synchronously during setup and finishes at once.
		Activity start = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(start.isFinishing());
		return shadowOf(start).getNextStartedActivity();
	}

	@Test
	public void startScreenOpensTheStoredUnionsSplash() {
		String[] unions = { "qq", "baidu", "calroren" };
		Class<?>[] splashes = { GdtSlashActivity.class, BaiduSlashActivity.class, AdniallSlashActivity.class };
		// GDT gets both key parts, baidu only the posid, calroren only the appid
		String[][] extras = { { "app-qq", "pos-qq" }, { null, "pos-baidu" }, { "calroren-app", null } };
		for (int u = 0; u < unions.length; u++) {
			// Each iteration stores three more slots, but only the current union has weight 1.
			only(unions[u], "screen", unions);
			Intent next = launch();
			assertEquals(splashes[u].getName(), next.getComponent().getClassName());
			assertEquals(extras[u][0], next.getStringExtra("appid"));
			assertEquals(extras[u][1], next.getStringExtra("posid"));
		}
	}

	@Test
	public void startScreenWithoutAUsableSlotOpensMainUntilTheChannelInfoHasOne() throws Exception {
		// Four cases: no slot at all, a key without a separator, a three-part key, and a two-part
		// key for a union with no splash screen. Slots pile up across iterations, but no stored
		// weighted slot is usable, so every launch goes to MainActivity.
		String[][] slots = { {}, { "qq", "no-separator" }, { "baidu", "a,,,,b,,,,c" }, { "360", "a,,,,b" } };
		for (String[] s : slots) {
			if (s.length > 0) {
				slot("qq", "screen", "x", 0);
				slot("baidu", "screen", "x", 0);
				slot(s[0], "screen", s[1], 1);
			}
			assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
		}
		// the main screen stores the server's ad slots: its calroren splash slot is on
		new AdDBManager(context).delete("ad", null, null);
		new AdDBManager(context).delete("channel", null, null);
		Robolectric.setupActivity(MainActivity.class);
		Waits.until("the splash slot", () -> !new AdDBManager(context).findByPos("screen").isEmpty());
		assertEquals(AdniallSlashActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void adCheckPicksByWeightAndNeverAWeightOfZero() {
		// With no slot stored, and with only a weight-0 slot, there is nothing to pick.
		assertNull(AdUtils.ad_check(context, "info"));
		slot("baidu", "info", "a,,,,b", 0);
		assertNull(AdUtils.ad_check(context, "info"));
		slot("qq", "info", "a,,,,b", 1);
		slot("360", "info", "a,,,,b", 3);
		int qq = 0, other = 0;
		// Weights 1 and 3 give qq an expected share of 1/4 of 400 picks. Counting anything other
		// than the two unions also catches the weight-0 slot.
		for (int i = 0; i < 400; i++) {
			String union = AdUtils.ad_check(context, "info").getUnion();
			if (union.equals("qq"))
				qq++;
			else if (!union.equals("360"))
				other++;
		}
		assertEquals(0, other);
		// expected 100 of 400; 60..140 is more than four standard deviations either side
		assertTrue("qq picked " + qq, qq > 60 && qq < 140);
	}

	@Test
	public void gdtAndBaiduSplashShowTheirAdThenOpenMain() {
		Class<?>[] splashes = { GdtSlashActivity.class, BaiduSlashActivity.class };
		// containers pairs with splashes by index: each splash screen adds its ad to a different
		// container.
		int[] containers = { R.id.splash_container, R.id.adsRl };
		for (int s = 0; s < splashes.length; s++) {
			@SuppressWarnings("unchecked")
			Class<Activity> c = (Class<Activity>) splashes[s];
			Intent it = new Intent(context, c).putExtra("appid", "app").putExtra("posid", "pos");
			Activity splash = Robolectric.buildActivity(c, it).setup().get();
			// Runs the posted ad load so the container holds the ad before the three-second timer
			// has passed.
			shadowOf(getMainLooper()).idle();
			assertEquals(1, ((ViewGroup) splash.findViewById(containers[s])).getChildCount());
			assertFalse(splash.isFinishing());
			// Only after three seconds does the splash screen open MainActivity and finish.
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertEquals(MainActivity.class.getName(), intentTarget(splash));
			assertTrue(splash.isFinishing());
		}
	}

	@Test
	public void adniallSplashShowsTheUnionsMarkupAndSkips() throws Exception {
		Intent it = new Intent(context, AdniallSlashActivity.class).putExtra("appid", "splash-app");
		final Activity splash = Robolectric.buildActivity(AdniallSlashActivity.class, it).setup().get();
		final WebView web = splash.findViewById(R.id.webView1);
		// The markup the union serves carries the appid extra as adid.
		Waits.until("ad markup", () -> shadowOf(web).getLastLoadData() != null);
		assertTrue(shadowOf(web).getLastLoadData().data.contains("adid=splash-app"));
		// The splash impression is reported with adtype 4, while the in-feed one uses 7.
		Waits.until("impression sent", () -> UnionStub.TRACKED.contains("/imp?adid=splash-app&adtype=4"));
		assertFalse(splash.isFinishing());
		splash.findViewById(R.id.jump_textview).performClick();
		assertEquals(MainActivity.class.getName(), intentTarget(splash));
		assertTrue(splash.isFinishing());
		// The skip already opened the main screen, so the timed start must not open it a second
		// time.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull("opened once", intentTarget(splash));

		// no ad for this key: straight on to the main screen
		it.putExtra("appid", "calroren-empty");
		// The same intent with a different appid, for which the union has no ad.
		final Activity empty = Robolectric.buildActivity(AdniallSlashActivity.class, it).setup().get();
		Waits.until("no ad goes on", empty::isFinishing);
		assertEquals(MainActivity.class.getName(), intentTarget(empty));
	}
}
