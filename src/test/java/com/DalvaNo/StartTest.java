/*
 * Robolectric smoke tests for the screens, using the JobBase helpers open, next, click and await.
 * The first test follows the launcher intent from the welcome screen into MainActivity. It then
 * clicks each bottom-bar item and checks which embedded activity the LocalActivityManager holds.
 * The second test starts every activity in the manifest with the extras that screen reads. These
 * extras are built from sample user, spouse and divination JSON and from one chart fetched through
 * http.doPost. Failures are collected in one list so a single run reports every broken screen.
 */
package com.DalvaNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.DalvaNo.impl.BaZiData;
import com.DalvaNo.menu.HeHunActivity;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.util.LunarUtil;
import com.alibaba.fastjson.JSON;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 启动：欢迎页之后进主界面，底栏切换四个页签；清单里的每个界面都能打开。 */
public class StartTest extends JobBase {

	@Test
	public void splashOpensMainAndBottomBarSwitchesTabs() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher activity is looked up from the package manager, not named, so the test
		// follows whatever the manifest marks as launcher.
		Activity welcome = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		// Waits until the welcome screen has started its next activity; the following assertion
		// expects it to be finishing by then.
		await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		assertTrue(welcome.isFinishing());
		MainActivity main = (MainActivity) next(welcome);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof AnalyseActivity);
		// bar and tabs are parallel arrays; relative_temp0 comes last, so the final click returns
		// to the AnalyseActivity tab that was showing at start.
		int[] bar = { R.id.relative_temp1, R.id.relative_temp2, R.id.relative_temp3, R.id.relative_temp0 };
		Class<?>[] tabs = { HeHunActivity.class, FoundActivity.class, MineActivity.class, AnalyseActivity.class };
		for (int i = 0; i < bar.length; i++) {
			click(main, bar[i]);
			assertEquals(tabs[i], main.getLocalActivityManager().getCurrentActivity().getClass());
		}
	}

	@Test
	public void everyManifestActivityOpens() throws Exception {
		// The samples use single-quoted JSON; json() turns them into standard JSON before they go
		// into requests or intents.
		String user = "{'firstname':'张','lastname':'三','sex':'男','dateType':'公历','birthday':'1990年3月15日','hour':'10','phoneNo':'13812345678'}";
		String wife = "{'firstname':'李','sex':'女','dateType':'农历','birthday':'1991年8月2日','hour':'6'}";
		String zhanBu = "{'strPrj':'1','strTime':'公历:2024年5月20日10时','strQuestion':'近来工作顺不顺','strNo1':'101001','strNo2':'101011','orderType':'手工'}";
		// Makes a real POST to https.url2_1 whose params value is the URL-encoded {type: free,
		// data: user}. The response's data field is parsed into BaZiData and is also passed
		// unchanged to MingPanActivity.
		String chart = new JSONObject(http.doPost(https.url2_1, List.of(new BasicNameValuePair("params",
				URLEncoder.encode(new JSONObject().put("type", "free").put("data", json(user)).toString(), "utf-8"))), app)).getString("data");
		BaZiData bazi = JSON.parseObject(chart, BaZiData.class);
		// Keys are simple class names; each value is a flat array of alternating extra names and
		// values, read two at a time below.
		Map<String, String[]> extras = new HashMap<>();
		extras.put("AutoYaoGuaActivity", new String[] { "data", zhanBu });
		extras.put("ShouGongYaoGuaActivity", new String[] { "data", zhanBu });
		extras.put("LiuYaoActivity", new String[] { "data", zhanBu });
		extras.put("YaoGuaSelectActivity", new String[] { "data", "1" });
		extras.put("GuanYinLingQianDisplayActivity", new String[] { "index", "12" });
		extras.put("InformationDetailsActivity", new String[] { "data",
				"{'id':'2','title':'日主','excerpt':'说日主','date':'2024-04-12 09:30:00','readcount':'88','address':'a2.html'}" });
		extras.put("MingGongDiscribeActivity", new String[] { "name", bazi.getMingGong() });
		// The flow-year list starts from the chart's qiyun year; Integer.parseInt throws if the
		// server returns non-numeric text there.
		extras.put("MingPanActivity", new String[] { "data", chart, "liunianList",
				JSON.toJSONString(new LunarUtil().GetLiuYearList(Integer.parseInt(bazi.getQiyunYear()))) });
		extras.put("ShenShaListActivity", new String[] { "data", JSON.toJSONString(bazi.getShenshaList()) });
		// Takes the first shensha entry, so the chart must contain at least one.
		extras.put("ShenShaDiscribeActivity", new String[] { "name", bazi.getShenshaList().get(0).getName() });
		for (String s : new String[] { "AnalyseCaiYunActivity", "AnalyseDaYunActivity", "AnalyseGanQingActivity", "AnalyseLiuNianActivity",
				"BaZiHunYinDisplayActivity", "ChengGuDisplayActivity", "GuiGuZiSuanMingDisplayActivity", "RiZhuLunMingDisplayActivity",
				"SanShiShuDisplayActivity", "SanShiYanQinDisplayActivity" })
			extras.put(s, new String[] { "data", user });
		extras.put("MingLiPayActivity", new String[] { "data", user, "type", "感情分析", "userId", "8" });
		extras.put("YunChengPayActivity", new String[] { "data", user, "type", "十年大运分析", "userId", "8" });
		extras.put("HeHunPayActivity", new String[] { "data", "[" + user + "," + wife + "]" });
		extras.put("PaymentActivity", new String[] { "data", JSON.parseObject("{'userId':'8','orderTypeId':'1','orderContent':'感情分析','amount':'30','masterUserId':'7'}")
				.fluentPut("commitData", json(user)).toJSONString() });
		String[] commit = { "MingLiOrderDisplayActivity", user, "ZhanBuOrderDisplayActivity", zhanBu, "HeHunOrderDisplayActivity",
				"[" + user + "," + wife + "]", "ShouJiOrderDisplayActivity", user };
		// Steps through pairs of activity name and commitData; i = 0, 2, 4, 6 gives order numbers
		// N0 to N6 and orderTypeId 2 to 5.
		for (int i = 0; i < commit.length; i += 2)
			extras.put(commit[i], new String[] { "userId", "8", "type", "unComment", "data", JSON.parseObject("{'userId':'8','orderNo':'N" + i
					+ "','orderTypeId':'" + (i / 2 + 2) + "','orderContent':'测算','masterUserId':'7'}").fluentPut("commitData", json(commit[i + 1])).toJSONString() });
		extras.put("UserInfoManageActivity", new String[] { "data",
				"{'id':'8','username':'demo','sex':'男','createTime':'2024-01-01 08:00:00','registor_type':'0','headimgurl':'','status':'1'}" });
		((MyApplication) app).registorToWX();

		ActivityInfo[] all = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// Guards against a short activity list, which would let the loop below pass with little
		// checked.
		assertTrue(all.length > 60);
		StringBuilder failed = new StringBuilder();
		for (ActivityInfo info : all) {
			Intent intent = new Intent().setClassName(app, info.name);
			// Activities with no entry are opened with no extras.
			String[] x = extras.getOrDefault(info.name.substring(info.name.lastIndexOf('.') + 1), new String[0]);
			// Every value passes through json(), so single-quoted samples arrive as standard JSON
			// and plain values such as "8" arrive unchanged.
			for (int i = 0; i < x.length; i += 2) intent.putExtra(x[i], json(x[i + 1]));
			try {
				Activity a = open(Class.forName(info.name).asSubclass(Activity.class), intent);
				// An activity that starts but leaves the content frame empty is also recorded.
				if (((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() == 0) failed.append(info.name).append(" shows nothing\n");
			} catch (Throwable t) {
				// Throwable is caught so that errors as well as exceptions are recorded and the
				// loop goes on to the next activity.
				failed.append(info.name).append(' ').append(t).append('\n');
			}
		}
		// Comparing with the empty string puts the whole failure list into the assertion message.
		assertEquals("", failed.toString());
	}

	/** 单引号写的 JSON 转成标准写法，其他文本原样 */
	private static String json(String s) {
		// Only text starting with { or [ is parsed by fastjson, which accepts single quotes, and
		// toString writes it back as standard JSON; anything else is returned as is.
		return s.startsWith("{") || s.startsWith("[") ? JSON.parse(s).toString() : s;
	}
}
