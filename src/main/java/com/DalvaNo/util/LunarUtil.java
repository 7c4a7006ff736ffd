/*
 * Converts between solar and lunar dates, reports lunar month lengths and solar-term days, and
 * builds ganzhi pillars; most methods delegate to the lunar library's Solar, Lunar, LunarYear and
 * LunarMonth objects and only format the result. The library marks a leap month by negating its
 * number, so the isLeap flag and the 闰 prefix here translate to and from that sign. Apart from the
 * constant name tables the class holds no state.
 */
package com.DalvaNo.util;

import com.DalvaNo.impl.SiZhu;
import com.DalvaNo.impl.yunChengData;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.I18n;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.SolarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 农历、节气、干支工具类（计算交给 cn.6tail lunar 库）
 */
public class LunarUtil {
	static {
		//库的干支表在 I18n 初始化前存的是 {tg.jia} 之类的键，LunarYear.getGanZhi() 不会自己初始化
		I18n.init();
	}

	//二十四节气，从小寒起，每个公历月两个
	private String[] sTermInfo = { "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
			"小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至" };

	/**
	 * Indexed by a units digit, so entry 0 holds 十 rather than a zero.
	 */
	private String[] chinaNumber = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	//农历日期的前缀：初、十、廿
	private String[] chinaTen = { "初", "十", "廿" };

	/**
	 * 公历转农历，返回"yyyy年M月d日"，闰月写作"闰M"
	 */
	public String getLunarDate(int y, int m, int d) {
		Lunar lunar = Solar.fromYmd(y, m, d).getLunar();
		// A month of -4 from the library is rendered as 闰4.
		String month = lunar.getMonth() < 0 ? "闰" + (-lunar.getMonth()) : "" + lunar.getMonth();
		return lunar.getYear() + "年" + month + "月" + lunar.getDay() + "日";
	}

	/**
	 * 农历转公历，返回"yyyy年M月d日"；日期不存在时抛出异常
	 */
	public String LunarToSolar(int y, int m, int d, int hour, boolean isLeap) {
		int month = isLeap ? -m : m;
		// The day is checked against the real length of that month, leap or not, so day 30 of a
		// 29-day month throws with the date in the message.
		if (d < 1 || d > LunarMonth.fromYm(y, month).getDayCount()) {
			throw new IllegalArgumentException("农历日期不存在：" + y + "年" + m + "月" + d + "日");
		}
		Solar solar = Lunar.fromYmd(y, month, d).getSolar();
		return solar.getYear() + "年" + solar.getMonth() + "月" + solar.getDay() + "日";
	}

	/**
	 * 农历某年的闰月，没有闰月返回0
	 */
	public int leapMonth(int lunarYear) {
		return LunarYear.fromYear(lunarYear).getLeapMonth();
	}

	/**
	 * 农历某年闰月的天数，没有闰月返回0
	 */
	public int leapDays(int lunarYear) {
		int leap = leapMonth(lunarYear);
		// A leap 4th month is looked up as month -4.
		return leap == 0 ? 0 : LunarMonth.fromYm(lunarYear, -leap).getDayCount();
	}

	/**
	 * 农历某年某月（非闰月）的天数
	 */
	public int monthDays(int lunarYear, int lunarMonth) {
		return LunarMonth.fromYm(lunarYear, lunarMonth).getDayCount();
	}

	/**
	 * 公历某年某月的天数
	 */
	public int calDays(int year, int month) {
		return SolarUtil.getDaysOfMonth(year, month);
	}

	/**
	 * 公历某年第n个节气（0为小寒）在当月的日子
	 */
	public int sTerm(int year, int n) {
		// 农历年的节气表从上一年的大雪、冬至开始，所以小寒排在第2个
		double jd = LunarYear.fromYear(year).getJieQiJulianDays().get(n + 2);
		// Two terms fall in each solar month, so the month is n / 2 + 1; n = 2 (立春) lies in
		// February, and only the day of month is returned.
		return Solar.fromJulianDay(jd).getDay();
	}

	/**
	 * 第n个节气的名称
	 */
	public String getSTermInfo(int n) {
		return sTermInfo[n];
	}

	/**
	 * 农历日子的中文写法：初一..三十
	 */
	public String getChinaDayString(int lunarDay) {
		// Round tens need their own cases: the general rule below would give 十十 for 10 and 廿十 for
		// 20, and 30 would index past chinaTen.
		if (lunarDay == 10) {
			return "初十";
		}
		if (lunarDay == 20 || lunarDay == 30) {
			return chinaNumber[lunarDay / 10] + "十";
		}
		// Tens prefix plus units digit: 5 gives 初五, 15 gives 十五, 21 gives 廿一.
		return chinaTen[lunarDay / 10] + chinaNumber[lunarDay % 10];
	}

	/**
	 * 公历时间排四柱：年柱以立春换，月柱以节换
	 */
	public SiZhu GetBaziBySolar(int y, int m, int d, int hour) {
		// Minutes and seconds are zero, so the hour alone chooses the time pillar.
		EightChar eightChar = Solar.fromYmdHms(y, m, d, hour, 0, 0).getLunar().getEightChar();
		SiZhu siZhu = new SiZhu();
		siZhu.setGanZhiYear(eightChar.getYear());
		siZhu.setGanZhiMon(eightChar.getMonth());
		siZhu.setGanZhiDay(eightChar.getDay());
		siZhu.setGanZhiHour(eightChar.getTime());
		return siZhu;
	}

	/**
	 * 从起运年起的流年：80年（8步大运，每步10年），每年的年份与干支
	 */
	public List<yunChengData> GetLiuYearList(int year) {
		List<yunChengData> list = new ArrayList<>();
		// Year 2000, for example, yields entries for 2000 through 2079.
		for (int i = 0; i < 80; i++) {
			yunChengData data = new yunChengData();
			data.setYear(String.valueOf(year + i));
			// LunarYear's ganzhi relies on the I18n initialisation in the static block.
			data.setSiZhu(LunarYear.fromYear(year + i).getGanZhi());
			list.add(data);
		}
		return list;
	}
}
