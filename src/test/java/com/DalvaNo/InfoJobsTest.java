/*
 * Drives the app's information screens under Robolectric against the backend server that JobBase
 * loads once per JVM: the article list and its paged view, the WeChat share row, customer service
 * and about, the calendar opened from the chart tab, feedback and the master list. Each test opens
 * an activity with open(), presses views with click(), follows each started activity with next(),
 * and polls with await() while worker-thread replies reach the main looper. The helpers at the end
 * read list cells, fetch an article's read count straight from the server, and address the
 * calendar's 42-cell grid by resource name.
 */
package com.DalvaNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.DalvaNo.impl.ArticleData;
import com.DalvaNo.impl.DaShiData;
import com.DalvaNo.menu.ChengGuSuanMingActivity;
import com.DalvaNo.menu.ZhanBuActivity;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.util.SharedPClass;
import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** 资讯、分享、客服、关于、万年历、意见反馈、大师列表。 */
public class InfoJobsTest extends JobBase {

	@Test
	public void articlesOpenWithTheirPageCountTheReadAndPage() throws Exception {
		FoundActivity found = open(FoundActivity.class);
		ListView list = found.findViewById(R.id.list_temp0);
		// The list is filled from a reply handled on a worker thread, so the adapter is polled
		// until it exists and has rows before the 12 rows are counted.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(12, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("腊八粥里的年味", cellText(row, R.id.tx_temp1));
		assertEquals("2025-01-07", cellText(row, R.id.tx_temp2));
		// The count is fetched from the server before the tap, so the later await can check that
		// opening the article raised it by exactly one.
		int read = readcount("12");
		list.performItemClick(row, 0, 0);
		Activity details = next(found);
		assertEquals("腊八粥里的年味", text(details, R.id.tx_temp1));
		assertEquals("日期:2025-01-07", text(details, R.id.tx_temp2));
		assertEquals("喝过腊八粥，年就近了，一碗杂粮粥熬出了冬日的暖意。", text(details, R.id.tx_temp3));
		// Robolectric's WebView only records the URL it was asked to load, so the test opens that
		// URL itself to check the page body.
		String page = shadowOf((WebView) details.findViewById(R.id.web_temp1)).getLastLoadedUrl();
		assertEquals(https.url + "/a12.html", page);
		assertTrue(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h3>腊八粥里的年味</h3>"));
		// The read count is updated by a separate request, so it is polled rather than asserted at
		// once.
		await(() -> readcount("12") == read + 1);

		// The paged list shows 10 rows on page 1 and 2 on page 2, which is 12 in all and matches
		// the first list.
		click(found, R.id.tx_temp9);
		Activity more = next(found);
		ListView pages = more.findViewById(R.id.list_temp1);
		await(() -> pages.getAdapter().getCount() == 10);
		assertEquals("当前第1页", text(more, R.id.tx_temp0));
		click(more, R.id.bt_temp2);
		await(() -> text(more, R.id.tx_temp0).equals("当前第2页"));
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals("春节旧俗里的心意", cellText(pages.getAdapter().getView(1, null, pages), R.id.tx_temp1));
		click(more, R.id.bt_temp2);
		// On the last page, next leaves the page label unchanged and only raises a toast.
		await(() -> toast().equals("没有更多的记录！"));
		assertEquals("当前第2页", text(more, R.id.tx_temp0));
		click(more, R.id.bt_temp1);
		await(() -> text(more, R.id.tx_temp0).equals("当前第1页"));
		click(more, R.id.bt_temp1);
		// Unlike next on the last page, previous on page 1 raises its toast at once, so no await
		// is needed here.
		assertEquals("当前已经是首页！", toast());
	}

	@Test
	public void articlePagesLoadWhileTheListIsShownAndATapOnNextDuringALoadIsIgnored() throws Exception {
		InformationListActivity more = open(InformationListActivity.class);
		ListView pages = more.findViewById(R.id.list_temp1);
		await(() -> pages.getAdapter().getCount() == 10);
		click(more, R.id.bt_temp2);
		// After the next tap the looper is drained, and the loop below sleeps until something is
		// posted to the main looper again, bounded by 15 s, so the check runs while the page load
		// is in flight.
		shadowOf(Looper.getMainLooper()).idle();
		long end = System.currentTimeMillis() + 15000;
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(10);
		// While the next page loads, the ListView and its adapter must agree on the row count.
		assertEquals(pages.getCount(), pages.getAdapter().getCount());
		await(() -> text(more, R.id.tx_temp0).equals("当前第2页"));
		assertEquals(2, pages.getAdapter().getCount());
		click(more, R.id.bt_temp1);
		await(() -> text(more, R.id.tx_temp0).equals("当前第1页"));
		// Two taps in a row: the second arrives while the first load runs, and the list must still
		// end on page 2 with its 2 rows.
		click(more, R.id.bt_temp2);
		click(more, R.id.bt_temp2);
		await(() -> text(more, R.id.tx_temp0).equals("当前第2页"));
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals("春节旧俗里的心意", cellText(pages.getAdapter().getView(1, null, pages), R.id.tx_temp1));
	}

	@Test
	public void shareRowHandsALinkFromTheServerToWeChat() throws Exception {
		// Preferences are cleared before every test, so the agreement flag has to be set again
		// before MainActivity opens.
		SharedPClass.putParam("agreePrivacyPolicy", "1", app);
		MainActivity main = open(MainActivity.class);
		click(main, R.id.relative_temp3);
		// MainActivity hosts its tabs through a LocalActivityManager, so the tab's activity is
		// read from there and not through next().
		Activity mine = main.getLocalActivityManager().getCurrentActivity();
		IWXAPI sdk = MyApplication.mWxApi;
		assertNotNull(sdk);
		// This first tap goes through the real IWXAPI object the application created. The proxy
		// only replaces it afterwards.
		click(mine, R.id.line_temp3);
		List<SendMessageToWX.Req> sent = new ArrayList<>();
		// The dynamic proxy records every sendReq argument and returns false for boolean methods
		// and null for all others, so nothing is handed to a WeChat client.
		MyApplication.mWxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] { IWXAPI.class }, (p, m, a) -> {
			if (m.getName().equals("sendReq")) sent.add((SendMessageToWX.Req) a[0]);
			return m.getReturnType() == boolean.class ? false : null;
		});
		try {
			// The tap is repeated inside the poll until the last recorded request carries a link
			// on the test server.
			await(() -> {
				click(mine, R.id.line_temp3);
				return ((WXWebpageObject) sent.get(sent.size() - 1).message.mediaObject).webpageUrl.startsWith(https.url);
			});
		} finally {
			// The real API object is restored in finally, so later tests get it back even when the
			// poll times out.
			MyApplication.mWxApi = sdk;
		}
		SendMessageToWX.Req req = sent.get(sent.size() - 1);
		String link = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
		// Which description is expected depends on the link: one text for the /app.html link and
		// the other for any other link.
		assertEquals(link.endsWith("/app.html") ? "排八字、看运程、抽灵签，闲时翻一翻，图个心里明白。" : "节气里的起居小事，顺时而行，身心自安。", req.message.description);
		// Scene 0 is SendMessageToWX.Req.WXSceneSession, the chat-session target.
		assertEquals(0, req.scene);
		assertTrue(req.message.thumbData.length > 0);
	}

	@Test
	public void customerServiceEndsAtTheWeChatVersionCheck() throws Exception {
		MineActivity mine = open(MineActivity.class);
		click(mine, R.id.line_temp8);
		// The customer-service row and the about screen's button both end at these WeChat support
		// toasts.
		assertEquals("微信版本不支持，请最新微信版本重试！", toast());
		click(mine, R.id.line_temp5);
		Activity about = next(mine);
		click(about, R.id.bt_temp1);
		assertEquals("未安装微信或版本不支持，请最安装微信或升级版本后重试！", toast());
	}

	@Test
	public void aboutShowsTheVersionName() throws Exception {
		MineActivity mine = open(MineActivity.class);
		click(mine, R.id.line_temp5);
		Activity about = next(mine);
		// The expected text is built from the versionName reported by the package manager, with
		// the prefix 版本：V.
		assertEquals("版本：V" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, text(about, R.id.tx_temp2));
		click(about, R.id.head_btn_showLeft_public);
		assertTrue(about.isFinishing());
	}

	@Test
	public void calendarFromTheChartTabShowsLunarDaysTermsTodayAndTurnsMonthsAndYears() throws Exception {
		// The date is taken before the calendar opens, so the header and the today mark are
		// compared with that same date.
		Calendar now = Calendar.getInstance();
		AnalyseActivity analyse = open(AnalyseActivity.class);
		click(analyse, R.id.head_btn_showRight_public);
		CalendarActivity cal = (CalendarActivity) next(analyse);
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", shown(cal));
		// Exactly one cell carries the today highlight, and its text is today's day number.
		assertEquals(List.of(String.valueOf(now.get(Calendar.DATE))), marked(cal));
		while (!text(cal, R.id.tx_temp1).equals("2023年")) click(cal, R.id.im_temp1);
		click(cal, R.id.im_temp2);
		while (!text(cal, R.id.tx_temp2).equals("1月")) click(cal, R.id.im_temp3);
		assertEquals("2024年1月", shown(cal));
		click(cal, R.id.im_temp3);
		assertEquals("2023年12月", shown(cal));
		// Cell index is the month's first-day offset plus day minus one. December 2023 starts on a
		// Friday (offset 5), so 冬至 on the 22nd is k = 5 + 21 = 26, which is row D, column 5
		// (tx_D5).
		assertEquals("冬至", cell(cal, "ABCDEF", 5 + 21));
		click(cal, R.id.im_temp4);
		assertEquals("2024年1月", shown(cal));
		// January 2024 starts on a Monday (offset 1), so 小寒 on the 6th is k = 1 + 5 = 6.
		assertEquals("小寒", cell(cal, "ABCDEF", 1 + 5));
		click(cal, R.id.im_temp4);
		assertEquals("2024年2月", shown(cal));
		// February 2024 starts on a Thursday (offset 4). Cell 3 is blank, day 1 is at k = 4, and
		// day 29 is at k = 4 + 28 = 32 (tx_54).
		assertEquals("", cell(cal, "123456", 3));
		assertEquals("1", cell(cal, "123456", 4));
		assertEquals("立春", cell(cal, "ABCDEF", 4 + 3));
		assertEquals("初一", cell(cal, "ABCDEF", 4 + 9));
		assertEquals("十一", cell(cal, "ABCDEF", 4 + 19));
		assertEquals("雨水", cell(cal, "ABCDEF", 4 + 18));
		assertEquals("29", cell(cal, "123456", 4 + 28));
		// The today highlight is only expected in the current month.
		assertEquals(List.of(), marked(cal));
	}

	@Test
	public void feedbackOpensFromTheMineTabWithItsTitleAndBackClosesIt() throws Exception {
		MineActivity mine = open(MineActivity.class);
		click(mine, R.id.head_btn_showRight_public);
		FeedBackActivity feedback = (FeedBackActivity) next(mine);
		assertEquals("意见反馈", text(feedback, R.id.head_textview_public));
		click(feedback, R.id.head_btn_showLeft_public);
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void mastersOpenFromTheFoundTabAreListedATapReadsTheRowAndShortcutsOpen() throws Exception {
		FoundActivity found = open(FoundActivity.class);
		// The header's right button on the found tab opens HomeActivity with the master list.
		click(found, R.id.head_btn_showRight_public);
		HomeActivity home = (HomeActivity) next(found);
		ListView list = home.findViewById(R.id.list_temp0);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(cellText(list.getAdapter().getView(i, null, list), R.id.tx_temp1));
		assertEquals(List.of("李师傅", "王大夫", "王先生", "赵先生"), names);
		// The tapped row is written as JSON into HomeActivity's own intent extra "data", which is
		// read back below.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		DaShiData picked = JSON.parseObject(home.getIntent().getStringExtra("data"), DaShiData.class);
		assertEquals("0002", picked.getNo());
		assertEquals("王大夫", picked.getName());
		// Each shortcut view is paired by index with the screen it must open.
		int[] shortcuts = { R.id.tx_temp1, R.id.imbt_temp2, R.id.tx_temp3 };
		Class<?>[] screens = { ZhanBuActivity.class, GuanYinLingQianActivity.class, ChengGuSuanMingActivity.class };
		for (int i = 0; i < shortcuts.length; i++) {
			click(home, shortcuts[i]);
			assertEquals(screens[i], next(home).getClass());
		}
	}

	/**
	 * Fetches every article from url7_1 with the same URL-encoded JSON params the app sends and
	 * returns the readcount of the article whose id matches. It throws AssertionError when the id
	 * is absent.
	 */
	private int readcount(String id) {
		String reply = http.doPost(https.url7_1, List.of(new BasicNameValuePair("params",
				URLEncoder.encode("{\"type\":\"article\",\"data\":\"\"}", StandardCharsets.UTF_8))), app);
		for (ArticleData a : JSON.parseObject(reply).getJSONArray("data").toJavaList(ArticleData.class))
			if (a.getId().equals(id)) return Integer.parseInt(a.getReadcount());
		throw new AssertionError("no article " + id);
	}

	private static String cellText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the year and month labels, e.g. "2024年" + "1月" gives "2024年1月".
	 */
	private static String shown(Activity cal) {
		return text(cal, R.id.tx_temp1) + text(cal, R.id.tx_temp2);
	}

	/** 第 k 格(0-41，从周日起按行)：rows 为 "123456" 取公历日，"ABCDEF" 取农历日或节气 */
	private static String cell(Activity cal, String rows, int k) {
		// The view id is looked up by name at run time. For k = 26 with rows "ABCDEF", the letter
		// is rows.charAt(3) = 'D' and the column is 26 % 7 = 5, giving tx_D5.
		return text(cal, cal.getResources().getIdentifier("tx_" + rows.charAt(k / 7) + k % 7, "id", cal.getPackageName()));
	}

	/**
	 * Walks the 42 Gregorian cells tx_10 to tx_65 and collects the day text of every cell whose
	 * background colour equals rgb(226,104,19). Every cell's background must be a ColorDrawable,
	 * or the cast throws.
	 */
	private static List<String> marked(Activity cal) {
		List<String> days = new ArrayList<>();
		for (int k = 0; k < 42; k++) {
			View v = cal.findViewById(cal.getResources().getIdentifier("tx_" + (k / 7 + 1) + k % 7, "id", cal.getPackageName()));
			if (((ColorDrawable) v.getBackground()).getColor() == Color.rgb(226, 104, 19)) days.add(cell(cal, "123456", k));
		}
		return days;
	}
}
