/*
 * Drives the account screens the way a user would, through helpers inherited from JobBase, and
 * judges each outcome by the toast text, the next started activity and the values left in
 * SharedPClass. Replies arrive asynchronously, so most steps go through after(), which counts
 * shown toasts before the step and waits for the count to rise. Server-side accounts persist
 * between tests, so accounts a test creates get names built from System.nanoTime(), while the demo
 * and master accounts must already exist.
 */
package com.DalvaNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.DalvaNo.menu.UserInfoActivity;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.util.SharedPClass;
import com.DalvaNo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import kankan.wheel.widget.WheelView;

/** Jobs 1-12 of issue 6: consent, update check, sign-up, log-in, account changes and staff. */
public class AccountJobsTest extends JobBase {

	@Test
	public void consentIsAskedUntilAgreed() throws Exception {
		// Clearing the WeChat handle lets the test show that agreeing to the policy is what
		// registers it again.
		MyApplication.mWxApi = null;
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// With no stored consent, the first activity MainActivity starts is the policy window.
		Activity policy = next(main.get());
		assertTrue(policy instanceof PrivacyPolicyWindow);
		click(policy, R.id.btn_ok);
		answer(main, policy);
		assertEquals("1", SharedPClass.getParam("agreePrivacyPolicy", app));
		assertNotNull(MyApplication.mWxApi);
		// Once consent is stored, neither the resumed MainActivity nor a freshly opened one starts
		// the window again.
		assertNull(shadowOf((Activity) main.get()).getNextStartedActivity());
		assertNull(shadowOf((Activity) open(MainActivity.class)).getNextStartedActivity());

		// Mine is reached through the local activity manager because MainActivity hosts its tabs
		// as embedded activities.
		click(main.get(), R.id.relative_temp3);
		Activity mine = main.get().getLocalActivityManager().getCurrentActivity();
		click(mine, R.id.line_temp4);
		assertEquals("用户协议及隐私条款", text(next(mine), R.id.head_textview_public));

		// Resetting consent to the empty string brings the window back, and cancelling it must
		// finish MainActivity.
		SharedPClass.putParam("agreePrivacyPolicy", "", app);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		policy = next(main.get());
		click(policy, R.id.btn_cancel);
		answer(main, policy);
		assertTrue(main.get().isFinishing());
	}

	@Test
	public void newerVersionShowsUpdateDialogUntilIgnored() throws Exception {
		SharedPClass.putParam("agreePrivacyPolicy", "1", app);
		AlertDialog dialog;
		// A server versionCode of 2 counts as newer and triggers the update dialog; the finally
		// block puts it back to 1 so later tests see no update.
		setVersionCode("2");
		try {
			open(MainActivity.class);
			await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("1.0 版本更新", shadowOf(dialog).getTitle());
			assertEquals("首个版本\n排盘、测算与资讯", ((TextView) dialog.findViewById(R.id.tx_temp3)).getText().toString());
			// The negative button ignores this version, storing the offered code 2 under
			// IgnoreVersionCode.
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("2", SharedPClass.getParam("IgnoreVersionCode", app));
			open(MainActivity.class);
			// Five seconds later the latest dialog is still the same object, so the ignored
			// version raised no new one.
			settle(5000);
			assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			setVersionCode("1");
		}
		// Even with the ignore cleared, a server code of 1 raises no dialog.
		SharedPClass.putParam("IgnoreVersionCode", "", app);
		open(MainActivity.class);
		settle(5000);
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void signUpFromLoginScreen() throws Exception {
		// A nanoTime-based name keeps this sign-up from clashing with accounts left by earlier
		// runs.
		String name = "u" + System.nanoTime();
		Activity login = open(LoginActivity.class);
		click(login, R.id.tx_temp0);
		Activity reg = next(login);
		fillSignUp(reg, name, "abc123", "abc123", name + "@example.com");
		// radio2 is the female option, checked later through the stored sex.
		click(reg, R.id.radio2);
		// Year wheel item 89 lands on 1990 because the wheel starts at 1901, and hour item 4 shows
		// as 8时.
		pickBirth(reg, 89, 4);
		assertEquals("公历:1990年6月15日8时", text(reg, R.id.tx_temp1));
		assertEquals("注册成功", after(() -> click(reg, R.id.bt_temp1)));
		assertTrue(reg.isFinishing());
		// Logging in afterwards shows the account exists and that its sex and email were stored as
		// entered.
		login(name, "abc123");
		assertEquals("女", SharedPClass.getParam("sex", app));
		assertEquals(name + "@example.com", SharedPClass.getParam("email", app));
	}

	@Test
	public void signUpRefusals() throws Exception {
		Activity reg = open(RegistorActivity.class);
		// The birth is picked once and kept while the text fields are refilled between attempts.
		pickBirth(reg, 89, 4);
		// Each attempt breaks one rule, in order: empty name, empty password, mismatched
		// confirmation, an email with no dotted part, and the already taken name demo.
		fillSignUp(reg, "", "abc123", "abc123", "a@example.com");
		assertEquals("请输入4位以上的用户名", after(() -> click(reg, R.id.bt_temp1)));
		fillSignUp(reg, "u" + System.nanoTime(), "", "", "a@example.com");
		assertEquals("请输入6位或以上的密码", after(() -> click(reg, R.id.bt_temp1)));
		fillSignUp(reg, "u" + System.nanoTime(), "abc123", "abc124", "a@example.com");
		assertEquals("两次输入密码不一致，请重新输入", after(() -> click(reg, R.id.bt_temp1)));
		fillSignUp(reg, "u" + System.nanoTime(), "abc123", "abc123", "a@example");
		assertEquals("请输入正确的邮箱地址", after(() -> click(reg, R.id.bt_temp1)));
		fillSignUp(reg, "demo", "abc123", "abc123", "u" + System.nanoTime() + "@example.com");
		assertEquals("注册失败:用户名已存在", after(() -> click(reg, R.id.bt_temp1)));
		// None of the refusals may close the form.
		assertFalse(reg.isFinishing());
	}

	@Test
	public void logInFromMineShowsTheUser() throws Exception {
		// The controller is kept so that pausing and resuming Mine makes it re-read the stored
		// login.
		ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class).setup();
		assertEquals("点击登录", text(mine.get(), R.id.tx_temp1));
		click(mine.get(), R.id.line_temp1);
		Activity login = next(mine.get());
		assertEquals("登录成功", logIn(login, "demo", "demo123"));
		assertTrue(login.isFinishing());
		mine.pause().resume();
		assertEquals("demo", text(mine.get(), R.id.tx_temp1));
	}

	@Test
	public void logInRefusals() throws Exception {
		Activity login = open(LoginActivity.class);
		type(login, R.id.edit_temp1, "demo");
		type(login, R.id.edit_temp2, "demo123");
		// The first press is refused because the agreement has not yet been accepted.
		assertEquals("请先阅读并同意《用户协议及隐私条款》后再进行登录！", after(() -> click(login, R.id.bt_temp1)));
		// Opening the policy from tx_temp2 and handing its OK result back accepts the agreement.
		click(login, R.id.tx_temp2);
		Activity policy = next(login);
		click(policy, R.id.btn_ok);
		shadowOf(login).receiveResult(policy.getIntent(), shadowOf(policy).getResultCode(), shadowOf(policy).getResultIntent());
		assertEquals("登录失败！用户名或密码错误", logIn(login, "demo", "wrong1"));
		assertFalse(login.isFinishing());
		// A failed log-in leaves the login flag unset, which reads back as the empty string.
		assertEquals("", SharedPClass.getParam("login", app));
	}

	@Test
	public void weChatLogIn() throws Exception {
		SharedPClass.putParam("agreePrivacyPolicy", "1", app);
		// Opening MainActivity with consent stored registers the WeChat API before the log-in
		// screen is used.
		open(MainActivity.class);
		Activity login = open(LoginActivity.class);
		// radio1 is the agreement tick also pressed by logIn(); with no WeChat client on the
		// device the WeChat button only reports that.
		click(login, R.id.radio1);
		assertEquals("您还未安装微信客户端", after(() -> click(login, R.id.im_temp1)));
		// The WeChat reply is delivered directly with a fresh code, which the server turns into a
		// new WeChat user.
		assertEquals("登录成功", weChat("w" + System.nanoTime()));
		// registor_type 1 marks an account created through WeChat.
		assertEquals("1", SharedPClass.getParam("registor_type", app));
		String name = SharedPClass.getParam("username", app);
		assertTrue(name, name.startsWith("微信用户"));
		assertEquals(name, text(open(MineActivity.class), R.id.tx_temp1));
	}

	@Test
	public void forgottenPasswordByEmail() throws Exception {
		Activity login = open(LoginActivity.class);
		click(login, R.id.tx_temp1);
		Activity forget = next(login);
		type(forget, R.id.edit_temp1, "nobody@example.com");
		// Unknown and malformed addresses keep the form open; only a registered address closes it.
		assertEquals("该邮箱没有对应的账号", after(() -> click(forget, R.id.bt_temp2)));
		type(forget, R.id.edit_temp1, "demo@example");
		assertEquals("请输入正确的邮箱地址", after(() -> click(forget, R.id.bt_temp2)));
		assertFalse(forget.isFinishing());
		type(forget, R.id.edit_temp1, "master@example.com");
		assertEquals("密码将通过邮件发送到你的邮箱", after(() -> click(forget, R.id.bt_temp2)));
		assertTrue(forget.isFinishing());
	}

	@Test
	public void myAccountThenLogOut() throws Exception {
		login("demo", "demo123");
		ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class).setup();
		// Logged in as demo, the staff-only row line_temp7 stays invisible.
		assertEquals(View.INVISIBLE, mine.get().findViewById(R.id.line_temp7).getVisibility());
		click(mine.get(), R.id.line_temp1);
		Activity info = next(mine.get());
		// The info screen shows the demo account's stored fields, starting with its id 8.
		assertEquals("8", text(info, R.id.tx_temp1));
		assertEquals("demo", text(info, R.id.tx_temp2));
		assertEquals("女", text(info, R.id.tx_temp3));
		assertEquals("2024-02-15 20:30:00", text(info, R.id.tx_temp4));
		assertEquals("demo@example.com", text(info, R.id.tx_temp5));
		// bt_temp1 logs out and closes the info screen, after which Mine falls back to the log-in
		// prompt.
		click(info, R.id.bt_temp1);
		assertTrue(info.isFinishing());
		mine.pause().resume();
		assertEquals("点击登录", text(mine.get(), R.id.tx_temp1));
	}

	@Test
	public void changePasswordThenLogInWithIt() throws Exception {
		String name = newUser();
		Activity info = open(UserInfoActivity.class);
		click(info, R.id.line_temp1);
		// confirm puts the new password into edit_temp0 and the old one into edit_temp1.
		assertEquals("修改密码信息成功!", confirm("newpw99", "pw1234"));
		// Clearing the local login first makes the next log-in depend only on the new password.
		SharedPClass.loginOut(app);
		assertEquals("登录成功", logIn(open(LoginActivity.class), name, "newpw99"));
	}

	@Test
	public void changeEmail() throws Exception {
		String name = newUser();
		Activity info = open(UserInfoActivity.class);
		assertEquals(name + "@example.com", text(info, R.id.tx_temp5));
		click(info, R.id.tx_temp5);
		assertEquals("更新邮箱信息成功!", confirm(name + "@example.net"));
		assertEquals(name + "@example.net", text(info, R.id.tx_temp5));
	}

	@Test
	public void deleteAccount() throws Exception {
		String name = newUser();
		Activity info = open(UserInfoActivity.class);
		click(info, R.id.bt_temp2);
		assertEquals("用户注销操作成功, 用户[" + name + "]已注销!", confirm("pw1234"));
		assertTrue(info.isFinishing());
		// The deleted account is refused with its own message, not the wrong-password one.
		assertEquals("登录失败！该账号已注销", logIn(open(LoginActivity.class), name, "pw1234"));
	}

	@Test
	public void accountChangeRefusals() throws Exception {
		String name = newUser();
		Activity info = open(UserInfoActivity.class);
		click(info, R.id.line_temp1);
		// Each dialog is reopened before the next attempt: a short password, a wrong old password,
		// a malformed email, an email taken by demo, and a wrong password for deletion.
		assertEquals("请输入6位或以上的密码!", confirm("abc", "pw1234"));
		click(info, R.id.line_temp1);
		assertEquals("原密码不正确", confirm("newpw99", "wrong1"));
		click(info, R.id.tx_temp5);
		assertEquals("请输入有效的邮箱地址!", confirm("mail@"));
		click(info, R.id.tx_temp5);
		assertEquals("该邮箱已被其他账号使用", confirm("demo@example.com"));
		click(info, R.id.bt_temp2);
		assertEquals("密码不正确", confirm("wrong1"));
		assertFalse(info.isFinishing());
		// The stored username is unchanged, so no refusal logged the user out.
		assertEquals(name, SharedPClass.getParam("username", app));
	}

	@Test
	public void avatarFromGalleryBecomesMinesHeadImage() throws Exception {
		weChat("a" + System.nanoTime());
		Activity info = open(UserInfoActivity.class);
		click(info, R.id.head_btn_showRight_public);
		popup().findViewById(R.id.btn_pick_photo).performClick();
		// The gallery request is captured rather than run, and its result is fed back by hand
		// below.
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File png = new File(app.getCacheDir(), "head.png");
		// A real 3×2 PNG is written to the cache so that upload and later display can be
		// recognised by the width of 3.
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		Uri uri = Uri.parse("content://media/external/images/media/1");
		// Gallery answers the picked URI under the media authority with one row; the app has to
		// find each value by column name.
		Gallery.columns = new String[] { "_id", "_data", "_size", "_display_name" };
		Gallery.row = new Object[] { 1, png.getPath(), png.length(), "head.png" };
		Robolectric.buildContentProvider(Gallery.class).create("media");
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		await(() -> toast().equals("头像上传成功!"));
		// After upload the stored head URL lies under https.url2_4.
		assertTrue(SharedPClass.getParam("headimgurl", app).startsWith(https.url2_4 + "/"));
		ImageView head = open(MineActivity.class).findViewById(R.id.im_temp1);
		// Mine loads the image asynchronously, so the test waits until a bitmap 3 pixels wide is
		// shown.
		await(() -> {
			Drawable d = head.getDrawable();
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 3;
		});
		// a gallery whose columns come in another order, then one that answers no cursor
		Gallery.columns = new String[] { "_display_name", "_id", "_data", "_size" };
		Gallery.row = new Object[] { "head.png", 1, png.getPath(), png.length() };
		// With the columns reordered the upload must still succeed: the test waits for two more
		// toasts and expects the latest to be the success message.
		int shown = ShadowToast.shownToastCount();
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		await(() -> ShadowToast.shownToastCount() > shown + 1);
		assertEquals("头像上传成功!", toast());
		// With a null cursor no toast may appear by the time the result call returns, so the count
		// stays at shown + 2.
		Gallery.row = null;
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(shown + 2, ShadowToast.shownToastCount());
	}

	@Test
	public void staffLogsAWeChatAccountOff() throws Exception {
		// A new WeChat user is created, then master logs in, and master's Mine page shows the
		// staff row.
		String code = "s" + System.nanoTime();
		weChat(code);
		String name = SharedPClass.getParam("username", app);
		login("master", "master123");
		Activity mine = open(MineActivity.class);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.line_temp7).getVisibility());
		click(mine, R.id.line_temp7);
		Activity users = next(mine);
		ListView list = users.findViewById(R.id.list_temp0);
		await(() -> list.getAdapter() != null);
		// Each row is a Map; the scan stops at the new WeChat user and would throw past the end if
		// the list lacked it.
		int row = 0;
		while (!name.equals(((Map<?, ?>) list.getAdapter().getItem(row)).get("username"))) row++;
		list.performItemClick(null, row, 0);
		Activity manage = next(users);
		assertEquals(name, text(manage, R.id.tx_temp2));
		assertEquals("正常", text(manage, R.id.tx_temp5));
		click(manage, R.id.bt_temp2);
		// Master confirms the log-off with master's own password.
		assertEquals("用户注销操作成功, 用户[" + name + "]已注销!", confirm("master123"));
		assertTrue(manage.isFinishing());
		// Replaying the same WeChat code now fails because the account it maps to is logged off.
		assertEquals("登录失败", weChat(code));
	}

	/** Hands the policy window's answer back to MainActivity, which then resumes. */
	private static void answer(ActivityController<MainActivity> main, Activity policy) {
		// Pausing before the result and resuming after keeps Android's order, where
		// onActivityResult runs before onResume.
		main.pause();
		shadowOf((Activity) main.get()).receiveResult(policy.getIntent(), shadowOf(policy).getResultCode(), shadowOf(policy).getResultIntent());
		main.resume();
	}

	private static void setVersionCode(String value) throws Exception {
		// The server's Store class is loaded through the ClassLoader kept in a system property,
		// and the versionCode entry of its appInfo version list is rewritten in place while
		// holding the class's monitor, so the next update check sees the new value.
		Class<?> store = ((ClassLoader) System.getProperties().get("dalvano.stand-in")).loadClass("com.DalvaNo.server.Store");
		Field f = store.getDeclaredField("appInfo");
		f.setAccessible(true);
		synchronized (store) {
			for (Object o : (List<?>) ((Map<?, ?>) f.get(null)).get("version")) {
				@SuppressWarnings("unchecked")
				Map<String, Object> entry = (Map<String, Object>) o;
				if ("versionCode".equals(entry.get("name"))) entry.put("value", value);
			}
		}
	}

	/** Runs the main looper for the given real time, long enough for late replies to arrive. */
	private static void settle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		await(() -> System.currentTimeMillis() > end);
	}

	/** Does the step and waits for the next toast, returning its text. */
	private static String after(Runnable step) throws Exception {
		// The count is read before the step runs, so a toast the step shows synchronously is still
		// noticed.
		int shown = ShadowToast.shownToastCount();
		step.run();
		await(() -> ShadowToast.shownToastCount() > shown);
		return toast();
	}

	private static void fillSignUp(Activity reg, String name, String pw, String pw2, String email) {
		type(reg, R.id.edit_temp1, name);
		type(reg, R.id.edit_temp2, pw);
		type(reg, R.id.edit_temp3, pw2);
		type(reg, R.id.edit_temp4, email);
	}

	private static void pickBirth(Activity reg, int year, int hour) {
		click(reg, R.id.tx_temp1);
		View pop = popup();
		((WheelView) pop.findViewById(R.id.wheel_view_year)).setCurrentItem(year);
		((WheelView) pop.findViewById(R.id.wheel_view_hour)).setCurrentItem(hour);
		pop.findViewById(R.id.btn_ok).performClick();
	}

	private static String logIn(Activity login, String user, String password) throws Exception {
		type(login, R.id.edit_temp1, user);
		type(login, R.id.edit_temp2, password);
		// Ticks the agreement only when it is not ticked yet.
		if (!((RadioButton) login.findViewById(R.id.radio1)).isChecked()) click(login, R.id.radio1);
		return after(() -> click(login, R.id.bt_temp1));
	}

	/** Fills the latest dialog's edit_temp0, edit_temp1 ... and presses its 确定. */
	private static String confirm(String... texts) throws Exception {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// At most two texts fit; a third would index past ids.
		int[] ids = { R.id.edit_temp0, R.id.edit_temp1 };
		for (int i = 0; i < texts.length; i++) ((TextView) d.findViewById(ids[i])).setText(texts[i]);
		return after(() -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
	}

	/** A new password account (pw1234), signed up and logged in through the app's own requests. */
	private String newUser() throws Exception {
		String name = "u" + System.nanoTime();
		// The reply's code must be 0 before the inherited login helper logs the new account in.
		JSONObject user = new JSONObject().put("username", name).put("password", "pw1234").put("email", name + "@example.com");
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("type", "registor"));
		params.add(new BasicNameValuePair("data", user.toString()));
		assertEquals(0, new JSONObject(http.doPost(https.url1_2, params, app)).getInt("code"));
		login(name, "pw1234");
		return name;
	}

	/** WeChat hands WXEntryActivity its SendAuth answer with this code, as the WeChat app does. */
	private String weChat(String code) throws Exception {
		// The API is registered on demand when no earlier step has done so.
		if (MyApplication.mWxApi == null) ((MyApplication) app).registorToWX();
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = code;
		Bundle extras = new Bundle();
		// toBundle writes the response's fields into the extras; the token and _mmessage extras
		// beside them make up the rest of the message the entry activity is given.
		resp.toBundle(extras);
		String content = "weixin://sendresp";
		Intent intent = new Intent(app, WXEntryActivity.class).putExtras(extras)
				.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
				.putExtra("_mmessage_content", content)
				.putExtra("_mmessage_sdkVersion", Build.SDK_INT)
				.putExtra("_mmessage_appPackage", "com.tencent.mm")
				.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
		int shown = ShadowToast.shownToastCount();
		Activity entry = open(WXEntryActivity.class, intent);
		await(() -> ShadowToast.shownToastCount() > shown);
		// The entry activity must finish once it has handled the reply.
		assertTrue(entry.isFinishing());
		return toast();
	}

	/** The host's media store: answers for the picked image with its row in the given columns, or no cursor when row is null. */
	public static class Gallery extends ContentProvider {
		static String[] columns;
		static Object[] row;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A null row makes query return no cursor, the last case the avatar test checks.
			if (row == null) return null;
			// The cursor takes the static columns, so a test can reorder them between picks.
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(row);
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
