package com.selnelia.njl.actv;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.selnelia.cms.Member;
import com.selnelia.njl.actv.bean.AdBean;
import com.selnelia.njl.actv.bean.BeantUtils;
import com.selnelia.njl.actv.bean.NewsBean;
import com.selnelia.njl.actv.bean.UserBean;
import com.selnelia.njl.actv.sqlite.AdDBManager;
import com.selnelia.njl.actv.sqlite.DBManager;
import com.selnelia.njl.actv.sqlite.UserDBManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** What the news jobs' tests share. */
final class Jobs {

	/** DatabaseHelper is a static singleton: empty the tables that earlier tests filled */
	static void reset() {
		// The null where-clause deletes every row but keeps the tables.
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		for (String table : new String[] { "category", "news", "news_downlog", "thumb", "channel", "ad", "user" })
			db.delete(table, null, null);
	}

	/** a mobile number no test of this JVM has used */
	static String fresh() {
		// Microseconds modulo 10^8 give eight zero-padded digits. For example, 12345678901 µs
		// gives "13845678901". The value repeats every 100 s.
		return String.format("138%08d", (System.nanoTime() / 1000) % 100000000L);
	}

	/** registers on the server through the app's CMS client; the reply carries the token */
	static String register(String mobile, String pwd) {
		// un, m and n all carry the mobile; p1 and p2 carry the same password as both entry and
		// confirmation.
		Map<String, String> params = new HashMap<String, String>();
		params.put("un", mobile);
		params.put("m", mobile);
		params.put("n", mobile);
		params.put("p1", pwd);
		params.put("p2", pwd);
		return Member.reg(params);
	}

	/** registers a new user on the server and stores it as the app's login does */
	static UserBean login() {
		UserBean user = BeantUtils.genBean(register(fresh(), "pw"));
		UserDBManager users = new UserDBManager(RuntimeEnvironment.getApplication());
		// Clears stored users first, so the new user is the only one stored.
		users.deleteAll();
		users.addSafity(user);
		return user;
	}

	/** stores the calroren in-feed slot that the union stand-in has an ad for */
	static void feedSlot() {
		AdBean slot = new AdBean();
		slot.setUnion("calroren");
		slot.setPosition("info");
		slot.setKey("feed-slot,,,,feed");
		slot.setStatus(1);
		slot.setWeight(1);
		new AdDBManager(RuntimeEnvironment.getApplication()).addSafity(slot);
	}

	/** the news rows of a list, without the ad rows and the footer */
	static List<NewsBean> news(ListView list) {
		List<NewsBean> news = new ArrayList<NewsBean>();
		// A null list or adapter yields an empty result, so callers can poll before the fragment
		// has a view. NewsBean rows without a newsid are the ad rows and are left out.
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof NewsBean && ((NewsBean) list.getAdapter().getItem(i)).getNewsid() != null)
				news.add((NewsBean) list.getAdapter().getItem(i));
		return news;
	}

	/** what the list's own scroll listener sees when the user stops scrolling at its end */
	static void scrollToEnd(AbsListView list) {
		// Reports rows 0..count as visible, so the last row is on screen, then the idle state. The
		// list must be its own OnScrollListener, or the cast throws.
		int count = list.getAdapter().getCount();
		((AbsListView.OnScrollListener) list).onScroll(list, 0, count, count);
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** taps row i as the user does: the list hands the row's view to its click listener */
	static void tap(ListView list, int i) {
		// A null convertView makes the adapter build a fresh row view; the position also serves as
		// the id.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** the next screen started, from any of the app's contexts */
	static Intent next() {
		// Uses the application's shadow, so starts from any activity or from the app context are
		// seen. Each call consumes one intent and returns null when none is left.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** opens the next screen started, which must be the one given, as Android would */
	static <T extends Activity> T follow(Class<T> screen) {
		Intent intent = next();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Built with the started intent, so its extras reach the new activity.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String nextScreen() {
		Intent intent = next();
		// Null when nothing was started or the intent names no component, as with an implicit
		// ACTION_VIEW.
		return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
	}
}
