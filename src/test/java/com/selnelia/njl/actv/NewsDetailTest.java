/*
 * Opens NewsDetailActivity and NewsCommentActivity against the stub CMS and compares what they
 * show or send with what the cms client classes read back directly. The open helper starts the
 * page with a newsid extra and waits until the web view's last loaded URL begins with
 * "javascript:loadhtml(", the sign that the article was handed over. The favourite and comment
 * actions lead to the login screen while no user is stored. Jobs.login registers a fresh user and
 * stores it, after which the same taps reach the server, checked with Api.is_favor and
 * Comment.get_comment. All tables are emptied before each test.
 */
package com.selnelia.njl.actv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelia.cms.Api;
import com.selnelia.cms.Comment;
import com.selnelia.cms.Content;
import com.selnelia.cms.Member;
import com.selnelia.njl.actv.bean.BeantUtils;
import com.selnelia.njl.actv.bean.CommentBean;
import com.selnelia.njl.actv.bean.UserBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** The news page's jobs (article, favourite, comments, share) against the CMS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		Jobs.reset();
	}

	@Test
	public void theArticleIsHandedToDetailHtmlAndBackCloses() throws Exception {
		NewsDetailActivity page = open("101");
		String title = BeantUtils.genDetilData(Content.get_data("101")).getTitle();
		// The title is embedded JSON-quoted in the loaded javascript URL, so JSONObject.quote
		// gives the form to look for.
		assertTrue(loaded(page).contains(JSONObject.quote(title)));
		page.findViewById(R.id.detail_back_imageview).performClick();
		assertTrue(page.isFinishing());

		// no such news: the no-data text
		final NewsDetailActivity missing = Robolectric.buildActivity(NewsDetailActivity.class,
				new Intent().putExtra("newsid", "999")).setup().get();
		// open cannot be used here because it waits for an article; newsid 999 has none, so the
		// wait is for the no-data view.
		Waits.until("the no-data text", () -> missing.findViewById(R.id.news_nodata_textview).getVisibility() == View.VISIBLE);
	}

	@Test
	public void theStarTogglesTheFavouriteOnTheServerOrAsksForLogin() throws Exception {
		// With no stored user, the favourite tap leads to the login screen.
		open("102").findViewById(R.id.action_favor).performClick();
		Waits.until("the login screen", () -> UserLoginActivity.class.getName().equals(Jobs.nextScreen()));

		UserBean user = Jobs.login();
		final View star = open("102").findViewById(R.id.action_favor);
		// A fresh user has no favourites, so the star starts off.
		assertFalse(star.isSelected());
		star.performClick();
		Waits.until("the star on", star::isSelected);
		// Here the server answers "0" while the news is a favourite and "1" once it is taken back.
		assertEquals("0", Api.is_favor(favor(user, "102")));
		// the next visit shows the server's state; a second tap takes it back
		final View again = open("102").findViewById(R.id.action_favor);
		// The star's state is read from the server when the page opens.
		assertTrue(again.isSelected());
		again.performClick();
		Waits.until("the star off", () -> !again.isSelected());
		assertEquals("1", Api.is_favor(favor(user, "102")));
	}

	@Test
	public void aCommentIsSavedOnTheServerAndItsMsgShown() throws Exception {
		open("103").findViewById(R.id.action_write_comment).performClick();
		// No wait here: the login screen is started during the tap itself.
		assertEquals(UserLoginActivity.class.getName(), Jobs.nextScreen());

		Jobs.login();
		open("103").findViewById(R.id.action_write_comment).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Window window = dialog.getWindow();
		// an empty comment sends nothing and the dialog stays
		window.findViewById(R.id.comment_btn).performClick();
		// Empty input sends nothing and leaves the dialog open.
		assertTrue(dialog.isShowing());
		((EditText) window.findViewById(R.id.comment_et)).setText("说得好 100%");
		window.findViewById(R.id.comment_btn).performClick();
		// The dialog closes at once; the server's msg arrives later as a toast, hence the wait.
		assertFalse(dialog.isShowing());
		Waits.until("the server's msg", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		List<CommentBean> saved = comments("103");
		// Exactly one comment is stored for news 103, with its text, '%' included, unchanged.
		assertEquals(1, saved.size());
		assertEquals("说得好 100%", saved.get(0).getContent());
	}

	@Test
	public void theCommentsListShowsTheServersCommentsOrTheNoCommentText() throws Exception {
		UserBean user = Jobs.login();
		Map<String, String> params = favor(user, "104");
		params.put("content", "第一条评论");
		// The comment is saved straight through Member.save_comment with the user's token and the
		// news id, not through the page.
		Member.save_comment(params);
		open("104").findViewById(R.id.action_view_comment).performClick();
		// follow asserts that the next started screen is NewsCommentActivity and builds it from
		// that intent.
		final NewsCommentActivity list = Jobs.follow(NewsCommentActivity.class);
		final ListView listView = (ListView) list.findViewById(R.id.news_detail_comment_listview);
		Waits.until("the comments", () -> listView.getAdapter() != null);
		assertEquals(1, listView.getAdapter().getCount());
		// The row view is built fresh from the adapter, so its texts come from the server's
		// comment.
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals(user.getUsername(), text(row, R.id.comment_item_username));
		assertEquals("第一条评论", text(row, R.id.comment_item_conent));

		final NewsCommentActivity none = Robolectric.buildActivity(NewsCommentActivity.class,
				new Intent().putExtra("newsid", "105")).setup().get();
		// News 105 has no comments, so the no-comment text shows instead.
		Waits.until("the no-comment text", () -> none.findViewById(R.id.comment_msg_tv).getVisibility() == View.VISIBLE);
	}

	@Test
	public void shareHandsTheTitleAndAppAddressToTheChooser() throws Exception {
		NewsDetailActivity page = open("105");
		page.findViewById(R.id.share_imageview).performClick();
		Intent chooser = Jobs.next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the share intent under EXTRA_INTENT; its EXTRA_TEXT carries the title
		// and R.string.app_url.
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains(BeantUtils.genDetilData(Content.get_data("105")).getTitle()));
		assertTrue(text.contains(page.getString(R.string.app_url)));
	}

	/** opens the news page as a list row does and waits for the article */
	private static NewsDetailActivity open(String newsid) throws Exception {
		// An explicit intent with only the newsid extra, as a list row starts the page.
		final NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("newsid", newsid)).setup().get();
		Waits.until("the article", () -> loaded(page) != null && loaded(page).startsWith("javascript:loadhtml("));
		return page;
	}

	private static String loaded(NewsDetailActivity page) {
		// Null until the web view has loaded any URL, which open's wait allows for.
		return shadowOf((WebView) page.findViewById(R.id.detail_webview)).getLastLoadedUrl();
	}

	/**
	 * The token and dataid pair used for favourite queries and as the base for saving a comment.
	 */
	private static Map<String, String> favor(UserBean user, String newsid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", user.getToken());
		params.put("dataid", newsid);
		return params;
	}

	@SuppressWarnings("unchecked")
	private static List<CommentBean> comments(String newsid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("dataid", newsid);
		// Unchecked cast: the parsed map is assumed to hold a List of CommentBean under "items".
		return (List<CommentBean>) BeantUtils.genCommentBean(Comment.get_comment(params)).get("items");
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
