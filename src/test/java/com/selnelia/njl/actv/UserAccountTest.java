/*
 * Exercises login, registration, the user centre, password change and profile editing through
 * their screens against StubServer. Form checks answer at once with a resource-string toast.
 * Server replies come on worker threads and are awaited as message toasts. The logged-in state
 * lives in UserDBManager, emptied before each test: a stored user means logged in, and getOne
 * yields it or null. submit fills a form by index and clicks ok_btn, and assertStarted reads the
 * next intent each screen started.
 */
package com.selnelia.njl.actv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.selnelia.njl.actv.bean.BeantUtils;
import com.selnelia.njl.actv.bean.UserBean;
import com.selnelia.njl.actv.sqlite.UserDBManager;
import com.selnelia.utils.VeDate;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** The account jobs through their screens, against the CMS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

	/**
	 * Field ids in the order submit fills them from its values.
	 */
	private static final int[] LOGIN = { R.id.mobile, R.id.pwd };
	private static final int[] REG = { R.id.mobile, R.id.pwd1, R.id.pwd2 };
	private static final int[] CHANGE = { R.id.pwd, R.id.pwd1, R.id.pwd2 };

	private UserDBManager um;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// Every test starts with no stored user, so each screen begins logged out.
		um = new UserDBManager(RuntimeEnvironment.getApplication());
		um.deleteAll();
	}

	@Test
	public void loginChecksTheFormThenAsksTheServer() throws Exception {
		// Jobs.fresh yields a number not yet registered. The number is then registered with a
		// known password so that right and wrong passwords can both be tried.
		String mobile = Jobs.fresh();
		Jobs.register(mobile, "secret");
		UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
		// Four digits fail the mobile check on the device, so the toast is already there without
		// waiting.
		submit(login, LOGIN, "1234", "secret");
		assertEquals(login.getString(R.string.user_reg_mobile_toast), ShadowToast.getTextOfLatestToast());
		submit(login, LOGIN, Jobs.fresh(), "");
		assertEquals(login.getString(R.string.user_reg_pwd_toast), ShadowToast.getTextOfLatestToast());
		// A valid form goes to the server, and its refusal arrives later as a message toast.
		submit(login, LOGIN, mobile, "wrong");
		waitForToast("密码错误");
		// the two refused forms sent nothing: the unknown number would have drawn another msg
		assertEquals(3, ShadowToast.shownToastCount());
		// A refused login stores nothing.
		assertNull(um.getOne());

		submit(login, LOGIN, mobile, "secret");
		// Success finishes the login screen, opens UserActivity and stores the user with a
		// non-empty token.
		Waits.until("login", login::isFinishing);
		assertStarted(login, UserActivity.class);
		assertEquals(mobile, um.getOne().getUsername());
		assertFalse(um.getOne().getToken().isEmpty());
		// a stored user skips the form
		assertStarted(Robolectric.setupActivity(UserLoginActivity.class), UserActivity.class);
	}

	@Test
	public void registerChecksTheFormThenStoresTheUser() throws Exception {
		UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
		login.findViewById(R.id.register_tv).performClick();
		assertStarted(login, UserRegActivity.class);

		String mobile = Jobs.fresh();
		UserRegActivity reg = Robolectric.setupActivity(UserRegActivity.class);
		// Eleven digits are still refused, so the mobile check looks at more than the length.
		submit(reg, REG, "12345678901", "pw", "pw");
		assertEquals(reg.getString(R.string.user_reg_mobile_toast), ShadowToast.getTextOfLatestToast());
		submit(reg, REG, mobile, "", "");
		assertEquals(reg.getString(R.string.user_reg_pwd_toast), ShadowToast.getTextOfLatestToast());
		submit(reg, REG, mobile, "pw", "pw2");
		assertEquals(reg.getString(R.string.user_reg_pwd_diff_toast), ShadowToast.getTextOfLatestToast());
		submit(reg, REG, mobile, "pw", "pw");
		// A successful registration also stores the user, so the new account is logged in at once.
		Waits.until("registration", reg::isFinishing);
		assertStarted(reg, UserActivity.class);
		assertEquals(mobile, um.getOne().getMobile());

		UserRegActivity again = Robolectric.setupActivity(UserRegActivity.class);
		// Registering the same number again draws the server's message, and the screen stays open.
		submit(again, REG, mobile, "pw", "pw");
		waitForToast("该手机号已注册");
		assertFalse(again.isFinishing());
	}

	@Test
	public void userCentreLeadsToLoginUntilLoggedInAndLogsOut() throws Exception {
		// While logged out, each of the four entries leads to the login screen. This includes
		// logout and the profile screen opened directly.
		int[] entries = { R.id.user_my_profile_layout, R.id.user_my_collect_layout, R.id.banner_changepwd,
				R.id.banner_logout };
		UserActivity out = Robolectric.setupActivity(UserActivity.class);
		for (int id : entries) {
			out.findViewById(id).performClick();
			assertStarted(out, UserLoginActivity.class);
		}
		assertStarted(Robolectric.setupActivity(UserProfileActivity.class), UserLoginActivity.class);

		String mobile = Jobs.fresh();
		// Storing the registered user in UserDBManager is enough for the screens to treat it as
		// logged in.
		um.add(BeantUtils.genBean(Jobs.register(mobile, "pw")));
		UserActivity in = Robolectric.setupActivity(UserActivity.class);
		assertEquals(mobile, text(in, R.id.user_name_text));
		// Only the first three entries are paired with screens; the fourth, logout, is checked
		// separately below.
		Class<?>[] screens = { UserProfileActivity.class, CollectActivity.class, UserChangePwdActivity.class };
		for (int i = 0; i < screens.length; i++) {
			in.findViewById(entries[i]).performClick();
			assertStarted(in, screens[i]);
		}
		// Logout clears the store and shows the login prompt in place of the name. After that, the
		// entries lead to login again.
		in.findViewById(R.id.banner_logout).performClick();
		assertEquals(in.getString(R.string.user_logout_success), ShadowToast.getTextOfLatestToast());
		assertNull(um.getOne());
		assertEquals(in.getString(R.string.user_reg_login), text(in, R.id.user_name_text));
		in.findViewById(R.id.user_my_profile_layout).performClick();
		assertStarted(in, UserLoginActivity.class);
	}

	@Test
	public void changePasswordChecksInOrderThenTheNewOneLogsIn() throws Exception {
		String mobile = Jobs.fresh();
		um.add(BeantUtils.genBean(Jobs.register(mobile, "old")));
		UserChangePwdActivity change = Robolectric.setupActivity(UserChangePwdActivity.class);
		// refused and toasts pair by index, and the checks apply in that order. An empty old
		// password and an empty confirmation draw the same toast. A mismatched confirmation comes
		// next, then a new password equal to the old one.
		String[][] refused = { { "", "new", "new" }, { "old", "new", "" }, { "old", "new", "new2" },
				{ "old", "old", "old" } };
		int[] toasts = { R.string.user_reg_oldpwd, R.string.user_reg_oldpwd, R.string.user_reg_pwd_diff_toast,
				R.string.user_pwd_diff };
		for (int i = 0; i < refused.length; i++) {
			submit(change, CHANGE, refused[i]);
			assertEquals(change.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
		}
		// A wrong old password passes every local check and is refused by the server; no screen
		// opens.
		submit(change, CHANGE, "bad", "new", "new");
		waitForToast("原密码错误");
		assertNull(shadowOf(change).getNextStartedActivity());
		submit(change, CHANGE, "old", "new", "new");
		waitForToast("密码修改成功");
		assertStarted(change, UserActivity.class);

		// With the store emptied, the screen asks for a login before sending anything.
		um.deleteAll();
		submit(change, CHANGE, "new", "newer", "newer");
		assertEquals(change.getString(R.string.user_please_login), ShadowToast.getTextOfLatestToast());
		UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
		// Logging in with the new password shows that the server applied the change.
		submit(login, LOGIN, mobile, "new");
		Waits.until("login with the new password", login::isFinishing);
		assertEquals(mobile, um.getOne().getUsername());
	}

	@Test
	public void profileShowsTheStoredUserAndSavesSexAndBirthday() throws Exception {
		String mobile = Jobs.fresh();
		UserBean bean = BeantUtils.genBean(Jobs.register(mobile, "pw"));
		bean.setEmail("me@mail.example");
		bean.setSex("0");
		// Birthdays are stored as epoch seconds: parseLong gives milliseconds, which are divided
		// by 1000.
		bean.setBirthday(String.valueOf(VeDate.parseLong("2000-01-01") / 1000));
		um.add(bean);
		UserProfileActivity profile = Robolectric.setupActivity(UserProfileActivity.class);
		assertEquals(mobile, text(profile, R.id.user_name_tv));
		// The stored sex "0" is expected to show as 女.
		assertEquals("女", text(profile, R.id.user_sex_tv));
		assertEquals("2000-01-01", text(profile, R.id.user_birthday_tv));
		assertEquals("me@mail.example", text(profile, R.id.user_email_tv));

		profile.findViewById(R.id.rel_user_sex).performClick();
		// Per this test, the dialog's sex_0_btn stores "1", which then shows as 男.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sex_0_btn).performClick();
		Waits.until("the sex saved", () -> "1".equals(um.getOne().getSex()));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("男", text(profile, R.id.user_sex_tv));

		profile.findViewById(R.id.rel_user_birthday).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		DatePicker picker = dialog.findViewById(R.id.date_picker);
		// January 1 of next year lies in the future. It is refused and the dialog stays open.
		picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
		dialog.findViewById(R.id.date_picker_finish_text).performClick();
		assertEquals("选择时间不能大于当前时间", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// The month is zero-based, so 4 means May and the date is 1990-05-06.
		picker.updateDate(1990, 4, 6);
		dialog.findViewById(R.id.date_picker_finish_text).performClick();
		String seconds = String.valueOf(VeDate.parseLong("1990-05-06") / 1000);
		Waits.until("the birthday saved", () -> seconds.equals(um.getOne().getBirthday()));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Saving the birthday keeps the sex that was saved before it.
		assertEquals("1", um.getOne().getSex());
		assertFalse(dialog.isShowing());
		// A newly set-up screen reads both values back from the store.
		UserProfileActivity reopened = Robolectric.setupActivity(UserProfileActivity.class);
		assertEquals("1990-05-06", text(reopened, R.id.user_birthday_tv));
		assertEquals("男", text(reopened, R.id.user_sex_tv));
	}

	/**
	 * The values pair with the ids by index, so at least ids.length values must be given.
	 */
	private static void submit(Activity activity, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++)
			((EditText) activity.findViewById(ids[i])).setText(values[i]);
		activity.findViewById(R.id.ok_btn).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void waitForToast(String text) throws Exception {
		// Server messages arrive on worker threads, so the test waits for the exact text instead
		// of reading the latest toast once.
		Waits.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void assertStarted(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// When nothing was started, this compares against null instead of throwing, so a failure
		// names the expected screen.
		assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
	}
}
