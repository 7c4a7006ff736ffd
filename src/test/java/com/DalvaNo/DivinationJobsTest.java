/*
 * Robolectric tests that drive the divination screens end to end. Each test reaches a screen
 * through a main-tab tile, or by opening its activity with an intent, then fills in forms, taps,
 * shakes a shadow accelerometer, and asserts the texts, drawables and toasts on the result screen.
 * Expected readings are either literal strings for the 1990-05-12 4时 birth or values looked up in
 * JSON tables read from stubs/server/data, so each screen and its table must agree. The main
 * looper is advanced by hand. Helpers join views into comma-separated strings, so one assertion
 * can check a whole column, row or list.
 */
package com.DalvaNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDebug;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.DalvaNo.impl.User;
import com.DalvaNo.impl.ZhanBuData;
import com.DalvaNo.menu.BaZiHunYinActivity;
import com.DalvaNo.menu.BaZiHunYinDisplayActivity;
import com.DalvaNo.menu.ChengGuDisplayActivity;
import com.DalvaNo.menu.ChengGuSuanMingActivity;
import com.DalvaNo.menu.GuiGuZiSuanMingActivity;
import com.DalvaNo.menu.RiZhuLunMingActivity;
import com.DalvaNo.menu.SanShiShuActivity;
import com.DalvaNo.menu.SanShiShuDisplayActivity;
import com.DalvaNo.menu.SanShiYanQinActivity;
import com.DalvaNo.menu.SanShiYanQinDisplayActivity;
import com.DalvaNo.menu.ShouGongYaoGuaActivity;
import com.DalvaNo.menu.YaoGuaSelectActivity;
import com.DalvaNo.util.SharedPClass;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import kankan.wheel.widget.WheelView;

/** Jobs 22 and 27 to 34: 六爻, 观音灵签, 称骨, 三世演禽, the free readings and 周公解梦. */
public class DivinationJobsTest extends JobBase {
	/**
	 * Solar birth shared by most reading tests. The pick helper's hour argument 2 is expected to
	 * show as 4时 here, just as 6 shows as 12时 in the 六爻 test.
	 */
	private static final String BIRTH = "公历:1990年5月12日4时";

	/**
	 * Casts a hexagram by hand from the analyse tab. It checks the asking screen, then the chart's
	 * pillars, 神煞, both hexagram names, every column and the drawn lines of both hexagrams.
	 */
	@Test
	public void liuYaoCastByHand() throws Exception {
		Activity analyse = tab(R.id.relative_temp0);
		click(analyse, R.id.im_temp_liuyao);
		Activity zhanBu = next(analyse);
		click(zhanBu, R.id.bt_temp3);
		Activity select = next(zhanBu);
		assertEquals("男问感情", text(select, R.id.tx_temp1));
		pick(select, R.id.bt_temp1, 2024, 3, 15, 6);
		assertEquals("公历:2024年3月15日12时", text(select, R.id.tx_temp2));
		type(select, R.id.edit_temp1, "这段缘分能否长久");
		click(select, R.id.radio11);
		click(select, R.id.bt_temp2);
		Activity hand = next(select);
		assertEquals("男问感情", text(hand, R.id.tx_temp2));
		// Spinner indexes for lines one to six, bottom line first. The expected strings fix their
		// meaning: 1 is an unmoving yang line and 2 an unmoving yin line. 3 is yang in the main
		// hexagram, yin in the changed one, and marked X, which is why only the bottom position
		// differs between 101001 and 101000.
		int[] bottomUp = {3, 2, 2, 1, 2, 1};
		// Spinners are looked up by name, so spinner1 is the bottom line and spinner6 the top.
		for (int i = 0; i < 6; i++) ((Spinner) hand.findViewById(id("spinner" + (i + 1)))).setSelection(bottomUp[i]);
		click(hand, R.id.bt_temp1);
		Activity chart = next(hand);
		assertEquals("男问感情", text(chart, R.id.tx_prj));
		assertEquals("公历:2024年3月15日12时", text(chart, R.id.tx_time));
		assertEquals("这段缘分能否长久", text(chart, R.id.tx_question));
		assertEquals("甲辰 丁卯 戊寅 戊午(日空 申酉)", text(chart, R.id.tx_sizhu));
		assertEquals("驿马-申  桃花-卯  干禄-巳  贵人-丑未", text(chart, R.id.textShenSha1));
		assertEquals("文昌-申  劫煞-亥  华盖-戌  将星-午", text(chart, R.id.textShenSha2));
		assertEquals("(巽宫)火雷噬嗑", text(chart, R.id.textView71));
		assertEquals("(乾宫)火地晋", text(chart, R.id.textView72));
		// Columns read top line first, so the X for the moving bottom line comes last in column 4.
		assertEquals("朱雀,青龙,玄武,白虎,螣蛇,勾陈", column(chart, 1));
		assertEquals("孙 巳火,财 未土,官 酉金,财 辰土,兄 寅木,父 子水", column(chart, 2));
		assertEquals(",世,,,应,", column(chart, 3));
		assertEquals(",,,,,X", column(chart, 4));
		assertEquals("孙 巳火,财 未土,官 酉金,兄 卯木,孙 巳火,财 未土", column(chart, 5));
		assertEquals("101001", lines(chart, 0));
		assertEquals("101000", lines(chart, 10));
	}

	/**
	 * Casts by three taps and then shakes, with random results. The expected chart is therefore
	 * rebuilt from the six line labels instead of being fixed.
	 */
	@Test
	public void liuYaoCastByTapsAndShakes() throws Exception {
		Activity found = tab(R.id.relative_temp2);
		click(found, R.id.imbt_temp1);
		Activity zhanBu = next(found);
		click(zhanBu, R.id.bt_temp4);
		Activity select = next(zhanBu);
		// Keeps the default time the screen filled in, so the chart can be compared with it
		// whatever the clock says.
		String now = text(select, R.id.tx_temp2);
		type(select, R.id.edit_temp1, "下月面试能否顺利");
		click(select, R.id.radio10);
		click(select, R.id.bt_temp2);
		// The shadow accelerometer is added before the cast screen is created, so it is present
		// from the screen's start.
		Sensor sensor = accelerometer();
		Activity auto = next(select);
		// Three taps and four shakes make seven attempts, yet the counter is expected to stop at
		// the sixth cast. Each idle advances the main looper past the work posted for the cast
		// before the next one.
		for (int i = 0; i < 3; i++) {
			click(auto, R.id.im_temp1);
			idle(1600);
		}
		for (int i = 0; i < 4; i++) {
			shake(sensor);
			idle(2100);
		}
		assertEquals("第6次/共6次", text(auto, R.id.tx_temp1));
		String no1 = "", no2 = "", moved = "";
		for (int i = 1; i <= 6; i++) {
			String line = text(auto, id("tx_temp" + (i + 1)));
			assertTrue(line, line.matches("第" + i + "爻：[少老][阴阳]"));
			// Prepending builds the strings top line first, matching the chart helpers. Any yang
			// line is 1 in the main hexagram. In the changed hexagram 少阳 stays yang and 老阴 turns
			// yang, so both give 1.
			no1 = (line.endsWith("阳") ? "1" : "0") + no1;
			no2 = (line.endsWith("少阳") || line.endsWith("老阴") ? "1" : "0") + no2;
			// Prepends an X for an old line and, after the first line, a comma. For example, a
			// moving first line then five still lines gives ",,,,,X".
			moved = (line.contains("老") ? "X" : "") + (i > 1 ? "," : "") + moved;
		}
		click(auto, R.id.bt_temp2);
		Activity chart = next(auto);
		assertEquals("女问感情", text(chart, R.id.tx_prj));
		assertEquals(now, text(chart, R.id.tx_time));
		assertEquals("下月面试能否顺利", text(chart, R.id.tx_question));
		assertEquals(no1, lines(chart, 0));
		assertTrue(text(chart, R.id.textView71).matches("\\(.宫\\).+"));
		// With no old line the two strings match, and the chart is expected to leave the
		// changed-hexagram title empty instead of drawing a second hexagram.
		if (!no1.equals(no2)) {
			assertEquals(no2, lines(chart, 10));
			assertEquals(moved, column(chart, 4));
		} else {
			assertEquals("", text(chart, R.id.textView72));
		}
	}

	/**
	 * Checks that each way of casting stops early. The asking form needs a question and then a
	 * method, the auto screen needs all six casts, and the hand screen needs its lines set.
	 */
	@Test
	public void liuYaoRefusesIncompleteCasts() throws Exception {
		Activity select = open(YaoGuaSelectActivity.class, new Intent(app, YaoGuaSelectActivity.class).putExtra("data", "1"));
		click(select, R.id.bt_temp2);
		assertEquals("请填写占问事宜！", toast());
		type(select, R.id.edit_temp1, "升职");
		click(select, R.id.bt_temp2);
		assertEquals("请填占卜起卦的方式！", toast());
		assertNull(shadowOf(select).getNextStartedActivity());

		// strPrj "4" is expected to read as 女问感情 on the hand screen.
		ZhanBuData data = new ZhanBuData();
		data.strPrj = "4";
		data.strTime = "公历:2024年3月15日12时";
		data.strQuestion = "升职";
		Intent cast = new Intent().putExtra("data", JSON.toJSONString(data));
		// Built through a controller instead of the open helper, so the screen can be stepped
		// through pause, stop and destroy below.
		ActivityController<AutoYaoGuaActivity> autoScreen = Robolectric.buildActivity(AutoYaoGuaActivity.class, cast.setClass(app, AutoYaoGuaActivity.class)).setup();
		Activity auto = autoScreen.get();
		click(auto, R.id.im_temp1);
		click(auto, R.id.bt_temp2);
		assertEquals("请要够6次才能排盘！", toast());
		// closing the screen releases its sound pool (PlayerBase state 0: released)
		Object pool = ReflectionHelpers.getField(auto, "mSoundPool");
		autoScreen.pause().stop().destroy();
		assertEquals(0, (int) ReflectionHelpers.getField(pool, "mState"));
		Activity hand = open(ShouGongYaoGuaActivity.class, cast.setClass(app, ShouGongYaoGuaActivity.class));
		assertEquals("女问感情", text(hand, R.id.tx_temp2));
		((Spinner) hand.findViewById(R.id.spinner1)).setSelection(1);
		click(hand, R.id.bt_temp1);
		assertEquals("请先设置卦爻再重试！", toast());
		assertNull(shadowOf(hand).getNextStartedActivity());
	}

	/**
	 * After 23:00 the default cast time is expected to roll to 0时 of the next day.
	 */
	@Test
	public void liuYaoDefaultTimeAtElevenAtNightIsTheNextDaysZiHour() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// A zone in which it is now 23:30
		TimeZone.setDefault(new SimpleTimeZone((int) (84600000L - System.currentTimeMillis() % 86400000L), "23:30"));
		try {
			// Calendar.getInstance now uses the shifted default zone, so adding a day gives the
			// date the form should show.
			Calendar next = Calendar.getInstance();
			next.add(Calendar.DAY_OF_MONTH, 1);
			Activity select = open(YaoGuaSelectActivity.class, new Intent(app, YaoGuaSelectActivity.class).putExtra("data", "1"));
			assertEquals("公历:" + next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月" + next.get(Calendar.DAY_OF_MONTH) + "日0时", text(select, R.id.tx_temp2));
		} finally {
			// The JVM-wide default zone is restored even if an assertion fails, so later tests see
			// the real zone.
			TimeZone.setDefault(zone);
		}
	}

	/**
	 * Draws a 观音 lot by button and then by shake, and checks the lot screen field by field against
	 * the lingqian table.
	 */
	@Test
	public void guanYinLotByButtonThenByShake() throws Exception {
		Activity found = tab(R.id.relative_temp2);
		click(found, R.id.imbt_temp2);
		Sensor sensor = accelerometer();
		Activity lots = next(found);
		click(lots, R.id.bt_temp1);
		// The result screen is started after a delay, so the test polls until an intent is queued.
		await(() -> shadowOf(lots).peekNextStartedActivity() != null);
		Activity shown = next(lots);
		String n = shown.getIntent().getStringExtra("index");
		assertEquals("第 " + n + " 签", text(lots, R.id.tx_temp1));
		await(() -> text(shown, R.id.tx_temp53).startsWith("六畜："));
		// The lot number n (1-based) picks its scene and turn. For lot 37, i is 36, giving scene 3
		// and turn 6.
		int i = Integer.parseInt(n) - 1;
		JSONObject lq = data("lingqian");
		JSONObject scene = lq.getJSONArray("scenes").getJSONObject(i / 10), turn = lq.getJSONArray("turns").getJSONObject(i % 10);
		String status = turn.getString("status");
		assertEquals("第" + n + "签   " + scene.getString("name") + turn.getString("name") + "   " + status, text(shown, R.id.tx_temp0));
		assertEquals(lines(scene, "poem") + "\n" + lines(turn, "poem"), text(shown, R.id.tx_temp1));
		assertEquals(lines(turn, "jieyue"), text(shown, R.id.tx_temp2));
		assertEquals(scene.getString("qianyu") + "\n" + turn.getString("advice"), text(shown, R.id.tx_temp3));
		assertEquals(lines(scene, "diangu"), text(shown, R.id.tx_temp4));
		String[] items = {"家宅", "自身", "求财", "交易", "婚姻", "六甲", "行人", "讼", "寻人", "移徙", "失物", "病", "山坟", "田蚕", "六畜"};
		for (int k = 0; k < 15; k++) {
			String expected = items[k] + "：" + lq.getJSONObject("xianji").getJSONObject(status).getString(items[k]);
			// Item k sits in a 5×3 grid of fields. For example, k = 7 (讼) maps to row 3, column 2,
			// which is tx_temp32.
			assertEquals(expected, text(shown, id("tx_temp" + (k / 3 + 1) + (k % 3 + 1))));
		}

		// A shake is expected to draw a lot just as the button does, and to update the number
		// shown on the lots screen.
		shake(sensor);
		await(() -> shadowOf(lots).peekNextStartedActivity() != null);
		assertEquals("第 " + next(lots).getIntent().getStringExtra("index") + " 签", text(lots, R.id.tx_temp1));

		// Rapid draws: a click, then a shake and a click close together. Once the result screen is
		// taken, waiting three seconds of real time and three seconds of looper time must leave no
		// further screen queued.
		idle(2100);
		click(lots, R.id.bt_temp1);
		idle(2100);
		shake(sensor);
		click(lots, R.id.bt_temp1);
		await(() -> shadowOf(lots).peekNextStartedActivity() != null);
		next(lots);
		Thread.sleep(3000);
		idle(3000);
		assertNull(shadowOf(lots).getNextStartedActivity());
	}

	/**
	 * Reads 称骨 for a woman from the analyse tab. It checks the solar and converted lunar dates,
	 * the four pillars, the bone weight and the verse lines.
	 */
	@Test
	public void chengGuWeighsTheBirth() throws Exception {
		Activity analyse = tab(R.id.relative_temp0);
		click(analyse, R.id.im_temp_chenggusuanming);
		Activity form = next(analyse);
		type(form, R.id.edit_temp1, "王小花");
		click(form, R.id.radio2);
		pick(form, R.id.tx_temp1, 1990, 5, 12, 2);
		assertEquals(BIRTH, text(form, R.id.tx_temp1));
		click(form, R.id.bt_temp2);
		Activity shown = next(form);
		assertEquals("称骨算命结果-女命", text(shown, R.id.head_textview_public));
		assertEquals("王小花", text(shown, R.id.tx_temp1));
		assertEquals("1990年5月12日4时", text(shown, R.id.tx_temp2));
		assertEquals("1990年4月18日4时", text(shown, R.id.tx_temp3));
		assertEquals("庚午  辛巳  丁丑  壬寅", text(shown, R.id.tx_temp4));
		assertEquals("4两3钱", text(shown, R.id.tx_temp5));
		assertEquals("推车靠涯道路通", text(shown, R.id.tx_temp6));
		assertEquals("疾病口舌离身躬", text(shown, R.id.tx_temp9));
		assertTrue(text(shown, R.id.tx_temp10).startsWith("推车靠涯道路赶"));
	}

	/**
	 * Enters a lunar birth through the wheel popup. Reopening the result screen with the same
	 * intent is expected to show the same verse, so the reading does not vary between openings.
	 */
	@Test
	public void sanShiYanQinFromALunarBirthShowsTheSameTextTwice() throws Exception {
		Activity found = tab(R.id.relative_temp2);
		click(found, R.id.imbt_temp4);
		Activity form = next(found);
		type(form, R.id.edit_temp1, "赵六");
		click(form, R.id.tx_temp1);
		View pop = popup();
		// The toggle switches the picker to lunar dates before the wheels are set, which gives the
		// 农历 prefix below.
		pop.findViewById(R.id.togBtnType).performClick();
		wheels(pop, 1990, 4, 18, 2);
		pop.findViewById(R.id.btn_ok).performClick();
		assertEquals("农历:1990年4月18日4时", text(form, R.id.tx_temp1));
		click(form, R.id.bt_temp2);
		Intent intent = shadowOf(form).peekNextStartedActivity();
		Activity shown = next(form);
		assertEquals("赵六", text(shown, R.id.tx_temp1));
		assertEquals("1990年5月12日4时", text(shown, R.id.tx_temp2));
		assertEquals("1990年4月18日4时", text(shown, R.id.tx_temp3));
		assertEquals("庚午  辛巳  丁丑  壬寅", text(shown, R.id.tx_temp4));
		assertEquals("10度——金鸡", text(shown, R.id.tx_temp5));
		assertEquals("生得金鸡形，为人多厚德。\n女人从夫义，男人多廉节。\n", text(shown, R.id.tx_temp6));
		assertTrue(text(shown, R.id.tx_temp7).startsWith("金鸡投胎的人"));
		// Reuses the captured intent, because next has already taken it off the queue.
		Activity again = open(shown.getClass(), intent);
		assertEquals(text(shown, R.id.tx_temp6), text(again, R.id.tx_temp6));
	}

	@Test
	public void lunarReadingsRefuseADateTheCalendarLacks() throws Exception {
		// lunar 1990 gives its 4th month 29 days and its leap to the 5th month
		for (String birthday : new String[] { "1990年4月30日", "1990年闰4月3日" })
			for (Class<? extends Activity> cls : Arrays.asList(SanShiYanQinDisplayActivity.class, ChengGuDisplayActivity.class,
					BaZiHunYinDisplayActivity.class, SanShiShuDisplayActivity.class)) {
				// The reading screens read this record from JSON, with the hour given as a bare
				// number that is shown followed by 时.
				User user = new User();
				user.setFirstname("张三");
				user.setSex("男");
				user.setDateType("农历");
				user.setBirthday(birthday);
				user.setHour("4");
				// Cleared each time, so a toast from an earlier screen cannot satisfy the check
				// for this one.
				ShadowToast.reset();
				Activity shown = open(cls, new Intent(app, cls).putExtra("data", JSON.toJSONString(user)));
				assertTrue(cls.getSimpleName() + " " + birthday, ShadowToast.showedToast("农历日期不存在"));
				// For an impossible lunar date, the raw lunar text is still expected, while the
				// solar date and pillar fields stay empty.
				assertEquals(birthday + "4时", text(shown, R.id.tx_temp3));
				assertEquals("", text(shown, R.id.tx_temp2));
				assertEquals("", text(shown, R.id.tx_temp4));
			}
	}

	/**
	 * 三世书 reading for a man. Each field is compared with the sanshishu table, keyed by the branch
	 * or stem of the pillars 庚午 辛巳 丁丑 壬寅.
	 */
	@Test
	public void sanShiShuReading() throws Exception {
		Activity form = form(R.id.relative_temp2, R.id.imbt_temp7, "张三", false);
		Activity shown = next(form);
		// The last field fills in late, so the test waits for it before reading the others.
		await(() -> !text(shown, R.id.tx_temp11).isEmpty());
		JSONObject t = data("sanshishu"), year = t.getJSONObject("byYearZhi").getJSONObject("午"), hour = t.getJSONObject("byHourZhi").getJSONObject("寅");
		assertEquals("张三", text(shown, R.id.tx_temp1));
		assertEquals("1990年5月12日4时", text(shown, R.id.tx_temp2));
		assertEquals("1990年4月18日4时", text(shown, R.id.tx_temp3));
		assertEquals("庚午 辛巳 丁丑 壬寅", text(shown, R.id.tx_temp4));
		assertEquals(year.getString("key") + "：" + year.getString("keyDiscrib"), text(shown, R.id.tx_temp5));
		assertEquals(year.getString("content"), text(shown, R.id.tx_temp6));
		assertEquals("官禄：" + t.getJSONObject("byMonthZhi").getString("巳"), text(shown, R.id.tx_temp7));
		assertEquals(year.getString("qianshimingding"), text(shown, R.id.tx_temp8));
		assertEquals(t.getJSONObject("byDayGan").getString("丁"), text(shown, R.id.tx_temp9));
		assertEquals(hour.getString("yingxiangjinshi"), text(shown, R.id.tx_temp10));
		assertEquals(hour.getString("qianshijinsheng"), text(shown, R.id.tx_temp11));
	}

	/**
	 * 八字婚姻 for a woman. The day branch 丑 selects the entry, and its 女 text is the reading expected
	 * for this sex.
	 */
	@Test
	public void baZiHunYinReading() throws Exception {
		Activity form = form(R.id.relative_temp2, R.id.imbt_temp6, "王小花", true);
		Activity shown = next(form);
		await(() -> !text(shown, R.id.tx_temp14).isEmpty());
		JSONObject e = data("hunyin").getJSONObject("丑");
		assertEquals("王小花", text(shown, R.id.tx_temp1));
		assertEquals("1990年5月12日4时", text(shown, R.id.tx_temp2));
		assertEquals("1990年4月18日4时", text(shown, R.id.tx_temp3));
		// Fields 5 to 8 hold the four pillars and fields 9 to 12 hold their 纳音 elements.
		assertEquals("庚午,辛巳,丁丑,壬寅,路旁土,白蜡金,涧下水,金箔金", texts(shown, 5, 12));
		assertEquals("婚姻关键字：" + e.getString("key"), text(shown, R.id.tx_temp13));
		assertEquals(e.getString("女"), text(shown, R.id.tx_temp14));
	}

	/**
	 * The first submit is expected to open the login screen. After logging in, the same form's
	 * submit opens the 鬼谷子 reading, which is checked against the guiguzi table.
	 */
	@Test
	public void guiGuZiNeedsLoginThenReads() throws Exception {
		Activity form = form(R.id.relative_temp0, R.id.im_temp_guiguzi, "张三", false);
		assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		login("demo", "demo123");
		click(form, R.id.bt_temp2);
		Activity shown = next(form);
		await(() -> !text(shown, R.id.tx_temp18).isEmpty());
		JSONObject t = data("guiguzi"), gan = t.getJSONObject("byDayGan").getJSONObject("丁"), zhi = t.getJSONObject("byYearZhi").getJSONObject("午");
		// Each pillar is shown with its stem and branch on separate lines.
		assertEquals("庚\n午,辛\n巳,丁\n丑,壬\n寅", texts(shown, 1, 4));
		assertEquals(gan.getString("name"), text(shown, R.id.tx_temp5));
		assertEquals("风地观", text(shown, R.id.tx_temp6));
		assertEquals(gan.getString("type"), text(shown, R.id.tx_temp7));
		assertEquals("天星", text(shown, R.id.tx_temp8));
		// The 壬寅 hour falls in the 寅卯 pair, so the line comes from that key of the first star
		// entry.
		assertEquals("壬寅时，寅卯时生：" + t.getJSONArray("stars").getJSONObject(0).getJSONObject("lines").getString("寅卯"), text(shown, R.id.tx_temp9));
		assertEquals(gan.getString("judge"), text(shown, R.id.tx_temp10));
		assertEquals(gan.getString("typeDiscrib"), text(shown, R.id.tx_temp12));
		assertEquals(String.join(",", zhi.getString("jiYe"), zhi.getString("xiongDi"), zhi.getString("xingCang"), zhi.getString("hunYin"),
				zhi.getString("ziXi"), zhi.getString("shouCheng")), texts(shown, 13, 18));
	}

	/**
	 * Fills the 日柱 form from a saved history record instead of typing, then logs in and checks the
	 * reading against the rizhu entry for the day pillar 丁丑.
	 */
	@Test
	public void riZhuFromASavedRecord() throws Exception {
		User record = new User();
		record.setFirstname("李");
		record.setLastname("四");
		record.setSex("男");
		record.setBirthday("1990年5月12日");
		record.setHour("4时");
		// Stored before the screens open, so the records list has exactly this one row.
		SharedPClass.SaveHistoryData(Collections.singletonList(record), app);
		Activity analyse = tab(R.id.relative_temp0);
		click(analyse, R.id.im_temp_rizhulunming);
		Activity form = next(analyse);
		click(form, R.id.bt_temp1);
		// The request intent is kept, because the record screen's result has to be handed back
		// with it.
		Intent asked = shadowOf(form).peekNextStartedActivity();
		Activity records = next(form);
		ListView list = records.findViewById(R.id.list_temp1);
		// A click on row 0 is expected to set a result and finish the records screen.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(records.isFinishing());
		// The result is fed back to the form by hand, since it is only delivered here on request.
		shadowOf(form).receiveResult(asked, shadowOf(records).getResultCode(), shadowOf(records).getResultIntent());
		// The first name and last name fields are joined into one name, and the stored day and 4时
		// are shown as the full solar birth.
		assertEquals("李四", text(form, R.id.edit_temp1));
		assertEquals(BIRTH, text(form, R.id.tx_temp1));
		click(form, R.id.bt_temp2);
		assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		login("demo", "demo123");
		click(form, R.id.bt_temp2);
		Activity shown = next(form);
		await(() -> !text(shown, R.id.tx_temp13).isEmpty());
		JSONObject e = data("rizhu").getJSONObject("丁丑");
		assertEquals("庚\n午,辛\n巳,丁\n丑,壬\n寅", texts(shown, 1, 4));
		assertEquals("丁丑日：" + e.getString("name"), text(shown, R.id.tx_temp6));
		assertEquals(e.getString("discrib") + "," + e.getString("shiju"), texts(shown, 9, 10));
		assertEquals(e.getString("judge") + "," + e.getString("remark"), texts(shown, 12, 13));
	}

	/**
	 * Each reading form is checked: an empty submit asks for the name first, then for the birth
	 * time, and starts nothing.
	 */
	@Test
	public void readingFormsAskForNameAndBirth() throws Exception {
		for (Class<? extends Activity> cls : Arrays.asList(ChengGuSuanMingActivity.class, SanShiYanQinActivity.class, SanShiShuActivity.class,
				BaZiHunYinActivity.class, GuiGuZiSuanMingActivity.class, RiZhuLunMingActivity.class)) {
			Activity form = open(cls);
			click(form, R.id.bt_temp2);
			assertEquals("请输入姓名", toast());
			type(form, R.id.edit_temp1, "张三");
			click(form, R.id.bt_temp2);
			assertEquals("请输入生辰时间", toast());
			assertNull(shadowOf(form).getNextStartedActivity());
		}
	}

	/**
	 * Browses 周公解梦 by category and by search. It checks the category strip, the item list, two
	 * detail screens, a search with no match, and that no dream database handle stays open.
	 */
	@Test
	public void zhouGongByCategoryAndBySearch() throws Exception {
		Activity found = tab(R.id.relative_temp2);
		click(found, R.id.imbt_temp8);
		Activity dreams = next(found);
		RecyclerView head = dreams.findViewById(R.id.rv_head), list = dreams.findViewById(R.id.rv_dream_list);
		// Lets both lists lay out, because rows reads view holders that only exist after layout.
		idle(100);
		assertEquals("人物类,动物类,植物类,物品类,自然类,生活类", rows(head));
		assertEquals("老人,婴儿,老师,朋友", rows(list));
		head.findViewHolderForAdapterPosition(1).itemView.performClick();
		idle(100);
		assertEquals("蛇,鱼,狗,鸟", rows(list));
		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		Activity shown = next(dreams);
		assertEquals("动物类", text(shown, R.id.tx_temp0));
		assertEquals("梦到——鱼", text(shown, R.id.tx_temp1));
		assertTrue(text(shown, R.id.tx_temp2).startsWith("梦见鱼在清水中游"));
		assertTrue(text(shown, R.id.tx_temp4).startsWith("有了余钱先存起一部分"));

		type(dreams, R.id.tx_temp1, "月亮");
		click(dreams, R.id.bt_temp1);
		shown = next(dreams);
		assertEquals("自然类", text(shown, R.id.tx_temp0));
		assertEquals("梦到——月亮", text(shown, R.id.tx_temp1));
		assertEquals("梦见圆月当空，主团圆和美，家人和睦。", text(shown, R.id.tx_temp2));
		// A term with no entry is expected to start no detail screen.
		type(dreams, R.id.tx_temp1, "飞船");
		click(dreams, R.id.bt_temp1);
		assertNull(shadowOf(dreams).getNextStartedActivity());
		// The screen and its searches leave no handle on the dream database open.
		for (SQLiteDebug.DbStats db : SQLiteDebug.getDatabaseInfo().dbStats) assertTrue(db.dbName, !db.dbName.contains("dream_data"));
	}

	/** On a narrow screen the strip scrolls, so its items are recycled and rebound. */
	@Test
	@Config(qualifiers = "w100dp")
	public void zhouGongStripHighlightsOnlyThePickedCategoryWhenScrolled() throws Exception {
		// The 动物类 item is picked, and then the strip is scrolled far enough to push it off screen.
		Activity found = tab(R.id.relative_temp2);
		click(found, R.id.imbt_temp8);
		RecyclerView head = next(found).findViewById(R.id.rv_head);
		idle(100);
		head.findViewHolderForAdapterPosition(1).itemView.performClick();
		head.scrollBy(1000, 0);
		idle(100);
		// While the picked item is off screen, none of the views that are shown may carry the
		// highlight.
		assertEquals("", highlighted(head));
		head.scrollBy(-1000, 0);
		idle(100);
		assertEquals("动物类", highlighted(head));
	}

	/** The tab's activity, with the privacy policy already agreed to. */
	private Activity tab(int layout) {
		// Stored before MainActivity opens, so the privacy policy prompt is already answered.
		SharedPClass.putParam("agreePrivacyPolicy", "1", app);
		MainActivity main = open(MainActivity.class);
		click(main, layout);
		// Tabs host their screens as local activities, so the tile's screen is the group's current
		// activity.
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** A reading form reached from its tile, filled with a name, sex and 1990-05-12 寅时, sent once. */
	private Activity form(int layout, int tile, String name, boolean woman) throws Exception {
		// The last click submits the form, and callers then take the started result screen, or the
		// login screen, with next.
		Activity from = tab(layout);
		click(from, tile);
		Activity form = next(from);
		type(form, R.id.edit_temp1, name);
		click(form, woman ? R.id.radio2 : R.id.radio1);
		pick(form, R.id.tx_temp1, 1990, 5, 12, 2);
		assertEquals(BIRTH, text(form, R.id.tx_temp1));
		click(form, R.id.bt_temp2);
		return form;
	}

	private Sensor accelerometer() {
		// Makes a new shadow accelerometer and registers it, so the sensor manager can hand it to
		// listeners.
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
		return sensor;
	}

	private void shake(Sensor sensor) {
		SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Sends one fixed reading to every listener registered on the manager. The test treats
		// this as a shake.
		shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {30f, 5f, 9.8f}).build());
	}

	private static void idle(long ms) {
		// Moves the main looper's clock forward by ms and runs each task that falls due in that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private int id(String name) {
		// Looks up a view id by its resource name, which lets the loops build names such as
		// tx_temp32. It returns 0 if no such id exists.
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	/** Column c of the chart's six rows, top (上爻) first. */
	private String column(Activity chart, int c) {
		StringBuilder b = new StringBuilder();
		// Field names are textView followed by row and column. For example, row 2, column 5 is
		// textView25.
		for (int row = 1; row <= 6; row++) b.append(row > 1 ? "," : "").append(text(chart, id("textView" + row + c)));
		return b.toString();
	}

	/** The drawn lines of the main (base 0) or changed (base 10) hexagram, top first, 1 for yang. */
	private String lines(Activity chart, int base) {
		StringBuilder b = new StringBuilder();
		for (int row = 1; row <= 6; row++) {
			// Main lines are imageView1 to imageView6 and changed lines imageView11 to
			// imageView16. A line counts as yang only if its drawable was made from yangyao.
			ImageView v = chart.findViewById(id("imageView" + (base + row)));
			b.append(shadowOf(v.getDrawable()).getCreatedFromResId() == R.drawable.yangyao ? "1" : "0");
		}
		return b.toString();
	}

	private String texts(Activity a, int from, int to) {
		StringBuilder b = new StringBuilder();
		// Joins fields tx_temp<from> to tx_temp<to>, both ends included.
		for (int i = from; i <= to; i++) b.append(i > from ? "," : "").append(text(a, id("tx_temp" + i)));
		return b.toString();
	}

	/** The shown items of the strip that carry the picked colour. */
	private String highlighted(RecyclerView strip) {
		StringBuilder b = new StringBuilder();
		// Only the children attached at the moment are checked, so recycled or off-screen items
		// are not counted.
		for (int i = 0; i < strip.getChildCount(); i++) {
			View item = strip.getChildAt(i);
			// Each item background must be a plain ColorDrawable for this cast to hold.
			if (((ColorDrawable) item.getBackground()).getColor() == app.getColor(R.color.tjj_main_yellow2))
				b.append(b.length() > 0 ? "," : "").append(text(item, R.id.tx_temp2));
		}
		return b.toString();
	}

	private static String rows(RecyclerView list) {
		StringBuilder b = new StringBuilder();
		// Every adapter position must have a laid-out view holder, which the idle before each call
		// is there to give.
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			b.append(i > 0 ? "," : "").append(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.tx_temp2));
		}
		return b.toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String lines(JSONObject o, String key) {
		// Joins the array's strings with newlines, the way the screens show multi-line verse.
		return String.join("\n", o.getJSONArray(key).toJavaList(String.class));
	}

	private static JSONObject data(String name) throws Exception {
		// Reads the stub server's table by a path relative to the working directory, decoding it
		// as UTF-8.
		return JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/" + name + ".json")), "UTF-8"));
	}
}
