/*
 * Drives the chart screens like a user: casting a chart from name, sex and a picked birth,
 * reopening and switching the birth picker between solar and lunar, reusing saved records to fill
 * every form, and checking the full chart, the spirit-star list, the life-palace page and the
 * ten-gods page against the server's JSON data files. Screens hand people back through result
 * codes 101 from the input form, 201 from the record manager and 301 from the record picker, and
 * the helpers feed each result back by hand. History is set up directly through SharedPClass
 * before the screens are opened.
 */
package com.DalvaNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.DalvaNo.impl.User;
import com.DalvaNo.menu.BaZiHunYinActivity;
import com.DalvaNo.menu.ChengGuSuanMingActivity;
import com.DalvaNo.menu.GuiGuZiSuanMingActivity;
import com.DalvaNo.menu.HeHunActivity;
import com.DalvaNo.menu.RiZhuLunMingActivity;
import com.DalvaNo.menu.SanShiShuActivity;
import com.DalvaNo.menu.SanShiYanQinActivity;
import com.DalvaNo.menu.ShouJiHaoMaActivity;
import com.DalvaNo.util.SharedPClass;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** 八字排盘、排盘记录与命盘、神煞、命宫、十神各页（jobs 12-17）。 */
public class ChartJobsTest extends JobBase {

	/** 1990-05-12 8时：庚午 辛巳 丁丑 甲辰。 */
	private static final String SOLAR = "公历:1990年5月12日8时";

	@Test
	public void castChartFromNameSexAndPickedBirth() throws Exception {
		Activity analyse = open(AnalyseActivity.class);
		head(analyse, R.id.tx_temp4).performClick();
		Activity input = next(analyse);
		type(input, R.id.edit_temp3, "欧阳修文");
		click(input, R.id.bt_temp1);
		// Pressing cast with no birth picked only brings up the birth prompt.
		assertEquals("请选择生辰", toast());
		click(input, R.id.radio2);
		// The month is given as 5 and shows as 5月, while the hour is wheel item 4 and shows as 8时.
		pick(input, R.id.tx_temp7, 1990, 5, 12, 4);
		assertEquals(SOLAR, text(input, R.id.tx_temp7));
		cast(analyse, input);

		assertEquals("姓名:欧阳修文", shown(analyse, R.id.tx_temp1));
		assertEquals(SOLAR, shown(analyse, R.id.tx_temp2));
		// The lunar line names the hour by its branch, 辰时, where the solar line keeps 8时.
		assertEquals("农历:1990年4月18日辰时", shown(analyse, R.id.tx_temp3));
		assertEquals(R.drawable.sex_woman, shadowOf(((android.widget.ImageView) head(analyse, R.id.im_temp0)).getDrawable()).getCreatedFromResId());
		List<User> saved = SharedPClass.GetHistoryData(app);
		// Casting also saves the person to history, with the name split into the two-character
		// surname 欧阳 and given name 修文.
		assertEquals(1, saved.size());
		User u = saved.get(0);
		assertEquals("欧阳|修文|女|1990年5月12日|8时", u.getFirstname() + "|" + u.getLastname() + "|" + u.getSex() + "|" + u.getBirthday() + "|" + u.getHour());
	}

	@Test
	public void pickerReopensOnFilledFieldAndLunarBirthCastsItsSolarDate() throws Exception {
		Activity analyse = open(AnalyseActivity.class);
		head(analyse, R.id.tx_temp4).performClick();
		Activity input = next(analyse);
		type(input, R.id.edit_temp3, "李明");
		// 2020 年闰四月排在四月之后：1,2,3,4,闰4
		pickLunar(input, R.id.tx_temp7, 2020, 4, 10, 4);
		// A picked lunar birth keeps the lunar prefix and the 闰 mark in the field.
		assertEquals("农历:2020年闰4月10日8时", text(input, R.id.tx_temp7));
		// Reopening restores the lunar toggle and each wheel: year 2020 is item 119, the leap
		// month item 4, day 10 item 9.
		assertReopens(input, R.id.tx_temp7, false, 2020, 4, 10, 4);
		cast(analyse, input);
		// The chart head shows the solar date converted from the lunar birth.
		assertEquals("公历:2020年6月1日8时", shown(analyse, R.id.tx_temp2));
		assertEquals("农历:2020年闰4月10日辰时", shown(analyse, R.id.tx_temp3));

		// 由记录填入的公历生辰：重开后按确定不变；切换历法换算日期
		save(record("王", "芳", "女", "2020年6月1日", "8时"));
		// bt_temp1 opens the record picker that pickRecord answers.
		Activity form = open(ChengGuSuanMingActivity.class);
		click(form, R.id.bt_temp1);
		pickRecord(form, 0);
		// A solar month wheel starts at item 0, so June is item 5 and day 1 is item 0.
		assertReopens(form, R.id.tx_temp1, true, 2020, 5, 1, 4);
		// Switching the calendar converts the date rather than reading the wheels afresh, and
		// switching back restores the solar text.
		toggle(form, R.id.tx_temp1);
		assertEquals("农历:2020年闰4月10日8时", text(form, R.id.tx_temp1));
		toggle(form, R.id.tx_temp1);
		assertEquals("公历:2020年6月1日8时", text(form, R.id.tx_temp1));
	}

	@Test
	public void savedRecordsRecastDeleteAndFillEveryForm() throws Exception {
		save(record("张", "三", "男", "1990年5月12日", "8时"), record("司马", "光", "女", "2020年6月1日", "8时"));
		Activity analyse = open(AnalyseActivity.class);
		head(analyse, R.id.tx_temp1).performClick();
		Activity manage = next(analyse);
		ListView list = manage.findViewById(R.id.list_temp1);
		// The adapter's view for the second record is built directly to read its fields.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("司马光|女|2020年6月1日8时", text(row, R.id.tx_temp2) + "|" + text(row, R.id.tx_temp4) + "|" + text(row, R.id.tx_temp6));

		// Clicking a record finishes the manager with code 201, which is handed back so analyse
		// recasts from that record.
		list.performItemClick(list.getChildAt(1), 1, 1);
		await(manage::isFinishing);
		assertEquals(201, shadowOf(manage).getResultCode());
		shadowOf(analyse).receiveResult(manage.getIntent(), 201, shadowOf(manage).getResultIntent());
		assertEquals("姓名:司马光", shown(analyse, R.id.tx_temp1));
		assertEquals("公历:2020年6月1日8时", shown(analyse, R.id.tx_temp2));

		manage = open(RecordsManageActivity.class);
		list = manage.findViewById(R.id.list_temp1);
		// A long press opens a menu whose first item deletes; both the list and the stored history
		// shrink to the remaining record.
		assertTrue(list.getChildAt(0).performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除", menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
		assertEquals("[ 张三 ]的记录信息已删除！", toast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("司马", SharedPClass.GetHistoryData(app).get(0).getFirstname());

		Class<?>[] forms = { HeHunActivity.class, BaZiHunYinActivity.class, GuiGuZiSuanMingActivity.class, RiZhuLunMingActivity.class,
				ChengGuSuanMingActivity.class, SanShiShuActivity.class, SanShiYanQinActivity.class, ShouJiHaoMaActivity.class };
		// Every form that takes a birth must fill the name, the solar birth and, where it has a
		// sex radio, the female option from the picked record.
		for (Class<?> c : forms) {
			Activity form = open(c.asSubclass(Activity.class));
			click(form, R.id.bt_temp1);
			pickRecord(form, 0);
			assertEquals(c.getSimpleName(), "司马光", text(form, R.id.edit_temp1));
			assertEquals(c.getSimpleName(), "公历:2020年6月1日8时", text(form, R.id.tx_temp1));
			RadioButton woman = form.findViewById(R.id.radio2);
			assertTrue(c.getSimpleName(), woman == null || woman.isChecked());
		}
		Activity heHun = open(HeHunActivity.class);
		// HeHun has a second person, whom bt_temp2 fills into edit_temp2 and tx_temp2.
		click(heHun, R.id.bt_temp2);
		pickRecord(heHun, 0);
		assertEquals("司马光|公历:2020年6月1日8时", text(heHun, R.id.edit_temp2) + "|" + text(heHun, R.id.tx_temp2));
	}

	/**
	 * Native graphics mode gives real text layout, which the line-count checks below rely on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void fullChartShowsPillarsAndLuckPillars() throws Exception {
		Activity analyse = castWoman();
		click(analyse, R.id.imbt_temp5);
		Activity pan = next(analyse);
		// Each pillar cell stacks its stem over its branch.
		assertEquals("庚\n午|辛\n巳|丁\n丑|甲\n辰", text(pan, R.id.tx_temp21) + "|" + text(pan, R.id.tx_temp22) + "|" + text(pan, R.id.tx_temp23) + "|" + text(pan, R.id.tx_temp24));
		// The day column reads 元女 where the other columns name a ten-god.
		assertEquals("正财|偏财|元女|正印", text(pan, R.id.tx_temp11) + "|" + text(pan, R.id.tx_temp12) + "|" + text(pan, R.id.tx_temp13) + "|" + text(pan, R.id.tx_temp14));
		assertEquals("丁己\n比肩 食神\n临官\n路旁土", text(pan, R.id.tx_temp41));
		assertEquals("丙庚戊\n劫财 正财 伤官\n帝旺\n白蜡金", text(pan, R.id.tx_temp42));
		assertEquals("己癸辛\n食神 七杀 偏财\n墓\n涧下水", text(pan, R.id.tx_temp43));
		assertEquals("戊乙癸\n伤官 偏印 七杀\n衰\n覆灯火", text(pan, R.id.tx_temp44));
		// 每行值不折行，才与左边的 藏干/副星/地势/纳音 同行；流年格里年份不断开
		for (int id : new int[] { R.id.tx_temp41, R.id.tx_temp42, R.id.tx_temp43, R.id.tx_temp44 })
			assertEquals(4, ((TextView) pan.findViewById(id)).getLineCount());
		assertEquals("壬申", text(pan, R.id.tx_temp6));
		// tx_temp7 only has to hold some stem-branch pair.
		assertTrue(text(pan, R.id.tx_temp7).matches("[甲乙丙丁戊己庚辛壬癸][子丑寅卯辰巳午未申酉戌亥]"));
		assertEquals("申酉", text(pan, R.id.tx_temp9));

		// 阳年女命逆排：辛巳之后是庚辰、己卯
		String[] first = text(pan, R.id.tx_dayun11).split("\n");
		String[] second = text(pan, R.id.tx_dayun12).split("\n");
		assertEquals("庚辰|己卯", first[2] + first[3] + "|" + second[2] + second[3]);
		// Luck pillars are ten years apart, so the second starts ten years after the first.
		int year = Integer.parseInt(second[0]);
		assertEquals(Integer.parseInt(first[0]) + 10, year);
		// Selecting the second luck pillar fills its ten flowing years.
		click(pan, R.id.tx_dayun12);
		for (int i = 0; i < 10; i++) {
			// The cell ids run tx_liuyear11 to tx_liuyear19, then tx_liuyear1a for the tenth year.
			int id = pan.getResources().getIdentifier("tx_liuyear1" + (i < 9 ? "" + (i + 1) : "a"), "id", pan.getPackageName());
			int y = year + i;
			// Stem and branch follow from the year alone: for 1990, (1990 - 4) % 10 = 6 gives 庚
			// and (1990 - 4) % 12 = 6 gives 午.
			assertEquals(y + "\n" + "甲乙丙丁戊己庚辛壬癸".charAt((y - 4) % 10) + "\n" + "子丑寅卯辰巳午未申酉戌亥".charAt((y - 4) % 12), text(pan, id));
			assertEquals(3, ((TextView) pan.findViewById(id)).getLineCount());
		}
	}

	@Test
	public void shenShaListGroupedByPillarAndMeaningFromServer() throws Exception {
		Activity analyse = castWoman();
		click(analyse, R.id.imbt_temp6);
		Activity list = next(analyse);
		ListView lv = list.findViewById(R.id.list_temp1);
		// indexOf gives 0, 2, 4, 6 and 8 for the five groups, so a row whose index falls below the
		// previous one is out of order, and an unknown label gives -1 and fails.
		String order = "年柱月柱日柱时柱通用";
		int last = 0;
		String name = null;
		String first = text(lv.getAdapter().getView(0, null, lv), R.id.tx_temp2);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			int at = order.indexOf(text(row, R.id.tx_temp1));
			assertTrue(at >= last);
			last = at;
			name = text(row, R.id.tx_temp2);
		}
		// The list must end with 空亡 under 通用.
		assertEquals("空亡", name);
		assertEquals(order.indexOf("通用"), last);

		lv.performItemClick(null, 0, 0);
		Activity about = next(list);
		// The first row's name is the key into the shensha data, whose # marks become newlines on
		// screen.
		JSONObject entry = data("shensha").getJSONObject(first);
		await(() -> !text(about, R.id.tx_temp2).isEmpty());
		assertEquals(first, text(about, R.id.tx_temp1));
		assertEquals(entry.getString("means"), text(about, R.id.tx_temp2));
		assertEquals(entry.getString("description").replace("#", "\n"), text(about, R.id.tx_temp3));
	}

	@Test
	public void mingGongDescriptionFromServer() throws Exception {
		Activity analyse = castWoman();
		click(analyse, R.id.imbt_temp7);
		Activity gong = next(analyse);
		await(() -> !text(gong, R.id.tx_temp6).isEmpty());
		String name = gong.getIntent().getStringExtra("name");
		// The data key is the palace name without its first character, followed by 宫.
		JSONObject entry = data("minggong").getJSONObject(name.substring(1) + "宫");
		assertEquals("命宫：【" + name + "】", text(gong, R.id.tx_temp1));
		assertEquals(entry.getString("shiju").replace("#", "\n"), text(gong, R.id.tx_temp2));
		assertEquals(entry.getString("description").replace("#", "\n"), text(gong, R.id.tx_temp3));
		// Status, job and health are compared as one concatenation across the three fields.
		assertEquals(entry.getString("status") + entry.getString("job") + entry.getString("health"),
				text(gong, R.id.tx_temp4) + text(gong, R.id.tx_temp5) + text(gong, R.id.tx_temp6));
	}

	@Test
	public void shiShenNeedsLoginThenReadsFourPillars() throws Exception {
		Activity analyse = castWoman();
		click(analyse, R.id.imbt_temp8);
		// Without a login the button starts LoginActivity instead.
		assertEquals(LoginActivity.class.getName(), shadowOf(analyse).getNextStartedActivity().getComponent().getClassName());
		login("demo", "demo123");
		click(analyse, R.id.imbt_temp8);
		Activity shiShen = next(analyse);
		await(() -> !text(shiShen, R.id.tx_temp8).isEmpty());
		assertEquals("庚\n午|辛\n巳|丁\n丑|甲\n辰", text(shiShen, R.id.tx_temp1) + "|" + text(shiShen, R.id.tx_temp2) + "|" + text(shiShen, R.id.tx_temp3) + "|" + text(shiShen, R.id.tx_temp4));
		JSONObject gods = data("shishen");
		// The lines are checked loosely with contains, some against the gan or zhi text of a
		// ten-god in the data file.
		assertTrue(text(shiShen, R.id.tx_temp5).contains("正财") && text(shiShen, R.id.tx_temp5).contains(gods.getJSONObject("正财").getString("gan")));
		assertTrue(text(shiShen, R.id.tx_temp6).contains("偏财"));
		assertTrue(text(shiShen, R.id.tx_temp7).contains("食神"));
		assertTrue(text(shiShen, R.id.tx_temp8).contains("正印") && text(shiShen, R.id.tx_temp8).contains(gods.getJSONObject("伤官").getString("zhi")));
	}

	/** 女命 欧阳修文，公历 1990-05-12 辰时，排好盘的首页。 */
	private Activity castWoman() throws Exception {
		Activity analyse = open(AnalyseActivity.class);
		head(analyse, R.id.tx_temp4).performClick();
		Activity input = next(analyse);
		type(input, R.id.edit_temp3, "欧阳修文");
		click(input, R.id.radio2);
		pick(input, R.id.tx_temp7, 1990, 5, 12, 4);
		cast(analyse, input);
		return analyse;
	}

	private static void cast(Activity analyse, Activity input) throws Exception {
		// The input form finishes with code 101, and its result intent is passed back to analyse
		// by hand because Robolectric does not deliver results itself.
		click(input, R.id.bt_temp1);
		await(input::isFinishing);
		assertEquals(101, shadowOf(input).getResultCode());
		shadowOf(analyse).receiveResult(input.getIntent(), 101, shadowOf(input).getResultIntent());
	}

	/** 点开生辰栏，先切到农历，再像用户那样拨动各轮（月、时为轮上序号）后按确定。 */
	private static void pickLunar(Activity form, int field, int year, int month, int day, int hour) {
		View v = popup(form, field);
		// Switches the picker to the lunar calendar before any wheel is set.
		v.findViewById(R.id.togBtnType).performClick();
		// Year item 0 is 1901 and day 1 is item 0, while month and hour are raw wheel positions.
		wheel(v, R.id.wheel_view_year).setCurrentItem(year - 1901);
		wheel(v, R.id.wheel_view_month).setCurrentItem(month);
		wheel(v, R.id.wheel_view_day).setCurrentItem(day - 1);
		wheel(v, R.id.wheel_view_hour).setCurrentItem(hour);
		v.findViewById(R.id.btn_ok).performClick();
	}

	private static void assertReopens(Activity form, int field, boolean solar, int year, int month, int day, int hour) {
		String filled = text(form, field);
		View v = popup(form, field);
		// A checked toggle means the solar calendar.
		assertEquals(solar, ((ToggleButton) v.findViewById(R.id.togBtnType)).isChecked());
		assertEquals((year - 1901) + "/" + month + "/" + (day - 1) + "/" + hour, wheel(v, R.id.wheel_view_year).getCurrentItem() + "/"
				+ wheel(v, R.id.wheel_view_month).getCurrentItem() + "/" + wheel(v, R.id.wheel_view_day).getCurrentItem() + "/"
				+ wheel(v, R.id.wheel_view_hour).getCurrentItem());
		v.findViewById(R.id.btn_ok).performClick();
		// Pressing OK without changes must leave the field text as it was.
		assertEquals(filled, text(form, field));
	}

	private static void toggle(Activity form, int field) {
		View v = popup(form, field);
		v.findViewById(R.id.togBtnType).performClick();
		v.findViewById(R.id.btn_ok).performClick();
	}

	private static View popup(Activity form, int field) {
		click(form, field);
		return popup();
	}

	private static WheelView wheel(View v, int id) {
		return (WheelView) v.findViewById(id);
	}

	private static void pickRecord(Activity form, int position) throws Exception {
		Activity records = next(form);
		ListView list = records.findViewById(R.id.list_temp1);
		// Picking a record finishes the picker with code 301 for the calling form.
		list.performItemClick(null, position, position);
		assertEquals(301, shadowOf(records).getResultCode());
		shadowOf(form).receiveResult(records.getIntent(), 301, shadowOf(records).getResultIntent());
	}

	/** 首页的人物栏（轮播页里也有 tx_temp2、tx_temp4）。 */
	private static View head(Activity analyse, int id) {
		return analyse.findViewById(R.id.relative_temp0).findViewById(id);
	}

	private static String shown(Activity analyse, int id) {
		return text(head(analyse, id), id);
	}

	private static String text(View row, int id) {
		// Takes any View, so it also reads adapter rows and the picker popup.
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}

	private static User record(String first, String last, String sex, String birthday, String hour) {
		User u = new User();
		u.setFirstname(first);
		u.setLastname(last);
		u.setSex(sex);
		u.setBirthday(birthday);
		u.setHour(hour);
		return u;
	}

	private void save(User... users) {
		// Replaces the whole saved history with the given users, in order.
		SharedPClass.SaveHistoryData(new ArrayList<User>(Arrays.asList(users)), app);
	}

	private static JSONObject data(String file) throws Exception {
		// The path is resolved against the working directory and the bytes are decoded as UTF-8
		// before fastjson parses them.
		return JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/" + file + ".json")), "UTF-8"));
	}
}
