/*
 * Pins LunarUtil's calendar arithmetic to known values: the 2024 Spring Festival, the 2023 leap
 * second month, solar-term days and day names. It also checks that the year pillar changes at 立春
 * and what the flow-year list contains. The day-by-day round trip over 2023 ties getLunarDate to
 * LunarToSolar, so a change to either must keep the two inverse to each other.
 */
package com.DalvaNo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.DalvaNo.impl.SiZhu;
import com.DalvaNo.impl.yunChengData;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/** 历法规则：公历农历互转、闰月、节气、立春换年柱、流年表。 */
public class LunarUtilTest {

	private final LunarUtil lunar = new LunarUtil();

	@Test
	public void springFestivalAndLeapMonth() {
		assertEquals("2024年1月1日", lunar.getLunarDate(2024, 2, 10));
		// leapMonth gives the number of the leap month, or 0 when the year has none.
		assertEquals(2, lunar.leapMonth(2023));
		assertEquals(0, lunar.leapMonth(2024));
		// 2023年二月30天，闰二月29天
		assertEquals(30, lunar.monthDays(2023, 2));
		assertEquals(29, lunar.leapDays(2023));
	}

	@Test
	public void leapMonthGoesToLunarAndBack() {
		assertEquals("2023年闰2月11日", lunar.getLunarDate(2023, 4, 1));
		// The boolean picks the leap month of that number: 闰2月11日 gives 4月1日, and the ordinary
		// 2月11日 gives 3月2日, 30 days earlier, which matches the 30-day month asserted above.
		assertEquals("2023年4月1日", lunar.LunarToSolar(2023, 2, 11, 0, true));
		assertEquals("2023年3月2日", lunar.LunarToSolar(2023, 2, 11, 0, false));
		// 选生日的弹窗依赖两者互逆：2023年逐日往返
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2023, 0, 1);
		while (c.get(Calendar.YEAR) == 2023) {
			String solar = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
			String text = lunar.getLunarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
			// The month text may carry a 闰 prefix, which is stripped before parsing and becomes
			// the leap flag.
			String month = text.substring(text.indexOf("年") + 1, text.indexOf("月"));
			int day = Integer.parseInt(text.substring(text.indexOf("月") + 1, text.indexOf("日")));
			boolean leap = month.startsWith("闰");
			// The first four characters are the lunar year, which reads 2022 for dates before the
			// 2023 Spring Festival, so the round trip also crosses the lunar year boundary.
			assertEquals(solar, lunar.LunarToSolar(Integer.parseInt(text.substring(0, 4)),
					Integer.parseInt(leap ? month.substring(1) : month), day, 0, leap));
			c.add(Calendar.DATE, 1);
		}
	}

	@Test
	public void solarTermsAndDayNames() {
		// sTerm returns a day of the month: 4 for 立春 (index 2, February) and 21 for 冬至 (index 23,
		// December).
		assertEquals(4, lunar.sTerm(2024, 2));
		assertEquals("立春", lunar.getSTermInfo(2));
		assertEquals(21, lunar.sTerm(2024, 23));
		assertEquals("冬至", lunar.getSTermInfo(23));
		assertEquals(29, lunar.calDays(2024, 2));
		// 1900 is divisible by 100 but not by 400, so it is not a leap year and its February has
		// 28 days, unlike 2024.
		assertEquals(28, lunar.calDays(1900, 2));
		assertEquals("初十", lunar.getChinaDayString(10));
		assertEquals("二十", lunar.getChinaDayString(20));
		// Days 21 to 29 use 廿, while 20 and 30 are written out.
		assertEquals("廿一", lunar.getChinaDayString(21));
		assertEquals("三十", lunar.getChinaDayString(30));
	}

	@Test
	public void yearPillarChangesAtLiChun() {
		// 2024年立春在2月4日16时许
		SiZhu before = lunar.GetBaziBySolar(2024, 2, 4, 14);
		SiZhu after = lunar.GetBaziBySolar(2024, 2, 4, 18);
		assertEquals("癸卯", before.getGanZhiYear());
		assertEquals("甲辰", after.getGanZhiYear());
		assertNotEquals(before.getZhiMon(), after.getZhiMon());
		assertEquals(before.getGanZhiDay(), after.getGanZhiDay());
		// 14 o'clock lies in the 13–15 double hour, 未.
		assertEquals("未", before.getZhiHour());
	}

	@Test
	public void liuYearListStartsAtQiYunYear() {
		List<yunChengData> list = lunar.GetLiuYearList(1984);
		// Index 79 is the 80th year: 1984 + 79 = 2063, and 79 steps from 甲子 on the 60-cycle (79
		// mod 60 = 19) land on 癸未.
		assertTrue(list.size() >= 80);
		assertEquals("1984", list.get(0).getYear());
		assertEquals("甲子", list.get(0).getSiZhu());
		assertEquals("2063", list.get(79).getYear());
		assertEquals("癸未", list.get(79).getSiZhu());
	}
}
