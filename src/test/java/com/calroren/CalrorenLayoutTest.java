package com.calroren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.calroren.banner.BannerView;
import com.calroren.obj.Ration;
import com.selnelia.njl.actv.Waits;
import com.selnelia.njl.actv.ad.Calroren;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;
import stubs.UnionStub;

@RunWith(RobolectricTestRunner.class)
public class CalrorenLayoutTest {

	/** A network that never answers (no project adapter can be made to stay silent). */
	public static class SilentAdapter extends CalrorenAdapter {
		static final List<String> handled = new ArrayList<String>();

		@Override
		public void initAdapter(CalrorenLayout layout, Ration ration) {
		}

		@Override
		public void handle() {
			handled.add(ration.key);
		}
	}

	private Activity activity;
	private CalrorenLayout layout;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		CalrorenAdRegistry.getInstance().registerClass(90, SilentAdapter.class);
		SilentAdapter.handled.clear();
	}

	@After
	public void tearDown() {
		if (layout != null)
			layout.cancelAd(true);
	}

	private static void rotationPasses() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
	}

	/** The type whose view the layout shows once that network has answered, else 0. */
	private static int shownType(CalrorenLayout layout) {
		if (layout.shownAdapter == null || layout.getChildCount() != 1)
			return 0;
		View view = layout.getChildAt(0);
		int type = layout.shownAdapter.ration.type;
		if (type == 60 && view instanceof BannerView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null)
			return 60;
		if (type == 46 && view instanceof com.baidu.mobads.AdView)
			return 46;
		return 0;
	}

	@Test
	public void bannerShowsTheFirstNetworkThenRotatesToTheOther() throws Exception {
		FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		Calroren.banner("calroren-app", "calroren-banner", activity, parent);
		layout = (CalrorenLayout) parent.getChildAt(0);

		Waits.until("first network shown", () -> shownType(layout) != 0);
		int first = shownType(layout);
		rotationPasses();
		int second = first == 60 ? 46 : 60;
		Waits.until("rotation to type " + second, () -> shownType(layout) == second);
		Waits.until("impression of the union's banner tracked",
				() -> UnionStub.TRACKED.contains("/tj?key=calroren-app-60-view"));
	}

	private CalrorenLayout layoutWith(String rations) throws Exception {
		layout = new CalrorenLayout(activity, "no-such-app");
		layout.calrorenManager.onResult(null, 0, "{\"rotation\":30,\"rations\":[" + rations + "]}");
		return layout;
	}

	private static String ration(int type, String key, int weight) {
		return "{\"type\":" + type + ",\"key\":\"" + key + "\",\"weight\":" + weight + "}";
	}

	/** the ad requests the union's banners sent for the slots with no ad */
	private static List<String> askedEmpty() {
		List<String> asked = new ArrayList<String>();
		synchronized (UnionStub.ASKED) {
			for (String adid : UnionStub.ASKED)
				if (adid.startsWith("calroren-empty"))
					asked.add(adid);
		}
		return asked;
	}

	@Test
	public void rolloverTriesEveryRationOnceThenWaitsForTheRotation() throws Exception {
		UnionStub.ASKED.clear();
		// the union's own banner finds no ad for these slots, and no adapter has type 99
		layoutWith(ration(60, "calroren-empty", 1) + "," + ration(60, "calroren-empty-b", 5) + ","
				+ ration(60, "calroren-empty-c", 10) + "," + ration(99, "unknown-type", 10));
		Waits.until("round over", () -> askedEmpty().size() == 3 && layout.nextRation == null);
		assertEquals(new HashSet<String>(Arrays.asList("calroren-empty", "calroren-empty-b", "calroren-empty-c")),
				new HashSet<String>(askedEmpty()));
		assertEquals(3, askedEmpty().size());

		rotationPasses();
		Waits.until("next round", () -> askedEmpty().size() == 6);
		assertEquals(new HashSet<String>(askedEmpty().subList(0, 3)), new HashSet<String>(askedEmpty().subList(3, 6)));
	}

	@Test
	public void aNetworkThatNeverAnswersIsPassedOverOnTimeout() throws Exception {
		layoutWith(ration(90, "silent-a", 1) + "," + ration(90, "silent-b", 1));
		assertEquals(1, SilentAdapter.handled.size());
		CalrorenAdapter first = layout.adapter;

		// the layout's own timer gives up on it after 15 s
		long start = System.currentTimeMillis();
		Waits.until("next network tried", () -> SilentAdapter.handled.size() == 2);
		assertTrue(System.currentTimeMillis() - start > 14000);
		assertNotEquals(SilentAdapter.handled.get(0), SilentAdapter.handled.get(1));

		// A late answer from the network passed over moves nothing.
		first.onFailed(layout, first.ration);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, SilentAdapter.handled.size());
	}

	@Test
	public void aConfigAnsweredWithoutContentTypeIsRead() throws Exception {
		layout = new CalrorenLayout(activity, "calroren-app-untyped");
		Waits.until("Adwo shown", () -> layout.shownAdapter != null);
	}

	@Test
	public void anAnswerArrivingAfterTheCancelIsIgnored() throws Exception {
		// GDT, Baidu and MobiSage answer later on the main looper
		for (int type : new int[] { 51, 46, 55 }) {
			layoutWith(ration(type, "late", 1));
			layout.cancelAd(true);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(layout.shownAdapter);
		}
	}

	private static WeakReference<Activity> adwoShownThenCancelled() throws Exception {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
		CalrorenLayout adwo = new CalrorenLayout(controller.get(), "no-such-app");
		adwo.calrorenManager.onResult(null, 0, "{\"rotation\":30,\"rations\":[" + ration(49, "adwo", 1) + "]}");
		Waits.until("Adwo shown", () -> adwo.shownAdapter != null);
		adwo.cancelAd(true);
		controller.destroy();
		return new WeakReference<Activity>(controller.get());
	}

	@Test
	public void aCancelledAdwoBannerLetsItsActivityGo() throws Exception {
		WeakReference<Activity> gone = adwoShownThenCancelled();
		Waits.until("activity collected", () -> {
			System.gc();
			return gone.get() == null;
		});
	}

	@Test
	public void closeTellsTheListenerClearsTheLayoutAndStopsTheRotation() throws Exception {
		final int[] closed = new int[1];
		layoutWith(ration(54, "millennial", 1));
		layout.setCalrorenInterface(new CalrorenInterface() {
			public void onDisplayAd() {
			}

			public void onClosedAd() {
				closed[0]++;
			}

			public void onClickAd() {
			}
		});
		Waits.until("Millennial shown", () -> layout.shownAdapter != null && layout.getChildCount() == 2);

		layout.getChildAt(1).performClick();
		assertEquals(1, closed[0]);
		assertEquals(0, layout.getChildCount());
		rotationPasses();
		assertEquals(0, layout.getChildCount());
	}

	@Test
	public void pickFollowsTheWeightsAndRotationPassesOverTheShownNetwork() throws Exception {
		layoutWith(ration(90, "silent-3", 3) + "," + ration(90, "silent-1", 1) + "," + ration(90, "silent-0", 0));
		CalrorenManager manager = layout.calrorenManager;
		int threes = 0;
		Ration three = null;
		Ration one = null;
		for (int i = 0; i < 4000; i++) {
			manager.resetRollover();
			Ration r = manager.getRation(null);
			assertNotEquals("silent-0", r.key);
			if (r.key.equals("silent-3")) {
				threes++;
				three = r;
			} else {
				one = r;
			}
		}
		assertTrue("weight 3 of 4 picked " + threes + " times in 4000", threes > 2800 && threes < 3200);

		manager.resetRollover();
		assertSame(one, manager.getRation(three));
		assertSame(three, manager.getRation(three));
		assertNull(manager.getRation(three));
	}
}
