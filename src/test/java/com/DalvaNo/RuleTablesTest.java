/*
 * Checks the app's rule tables against dates with known answers: bone weight (称骨), 三世燕亲, the
 * 64-hexagram table in BaGua with its six-relative column, 旬空, and several ZeRiUtil day checks.
 * Every pillar comes from LunarUtil.GetBaziBySolar. A change in the calendar code can therefore
 * break these tests just as a table change can.
 */
package com.DalvaNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.DalvaNo.impl.BaGua;
import com.DalvaNo.impl.ChenGuData;
import com.DalvaNo.impl.LiuYaoStruct;
import com.DalvaNo.impl.SanShiYanQinData;
import com.DalvaNo.impl.SiZhu;
import com.DalvaNo.util.LunarUtil;
import com.DalvaNo.util.ZeRiUtil;

import org.junit.Test;

/** 称骨、三世燕亲、六爻卦表、择日规则，四柱都由 LunarUtil 排出。 */
public class RuleTablesTest {

	private final LunarUtil lunar = new LunarUtil();
	private final ZeRiUtil zeRi = new ZeRiUtil();

	@Test
	public void chenGuWeightOfKnownBirth() {
		// 1990-03-15 10时：庚午年、卯月、农历十九日、巳时，骨重 9+7+5+16
		SiZhu s = lunar.GetBaziBySolar(1990, 3, 15, 10);
		// The day weight is read from the lunar date text, so the slice between 月 and 日 must be
		// the plain day number; here it gives "19".
		String lunarDate = lunar.getLunarDate(1990, 3, 15);
		assertEquals("1990年2月19日", lunarDate);
		ChenGuData cg = new ChenGuData();
		int sum = cg.getYearWeight(s.getGanZhiYear()) + cg.getMonWeight(s.getZhiMon())
				+ cg.getDayWeight(lunarDate.substring(lunarDate.indexOf("月") + 1, lunarDate.indexOf("日")))
				+ cg.getHourWeight(s.getZhiHour());
		// Only the total is asserted, so two of the four weights trading values would still pass.
		assertEquals(37, sum);
		// 女命 65、66 两的评语各以本两的诗句起头
		for (String w : new String[] { "65", "66" })
			assertEquals(w, cg.getWomenWeightResult(w).substring(0, 4), cg.getWomenResultDiscrib(w).substring(0, 4));
	}

	@Test
	public void yanQinByMonthAndHourBranch() {
		SanShiYanQinData yq = new SanShiYanQinData();
		// 卯月巳时相隔2位
		SiZhu s = lunar.GetBaziBySolar(1990, 3, 15, 10);
		// Element 0 is the degree title; the two expectations show the degree is the branch gap
		// plus one (gap 2 gives 3度, gap 10 gives 11度).
		assertEquals("3度——鸳鸯", yq.GetYanQinRslt(s.getZhiMon(), s.getZhiHour())[0]);
		// 寅月子时绕过一圈，相隔10位
		s = lunar.GetBaziBySolar(1990, 2, 10, 0);
		assertEquals("11度——白鸽", yq.GetYanQinRslt(s.getZhiMon(), s.getZhiHour())[0]);
	}

	@Test
	public void hexagramLookupAndLiuQin() {
		// 新建即可查卦，不必另调 Init
		BaGua bg = new BaGua();
		assertEquals("101001", bg.getDataByName("火雷噬嗑").strNo);
		LiuYaoStruct gua = bg.GetDataByNo("101001");
		assertEquals("火雷噬嗑", gua.strGuaName);
		// 六十四卦每爻的六亲都应由本宫五行与纳支五行的生克得出
		for (int no = 0; no < 64; no++) {
			// Adding 64 sets a leading bit, so toBinaryString always gives seven digits; dropping
			// the first leaves a zero-padded six-digit code, e.g. no = 5 gives 1000101, then
			// 000101.
			String code = Integer.toBinaryString(64 + no).substring(1);
			LiuYaoStruct g = bg.GetDataByNo(code);
			assertNotNull(code, g);
			for (int k = 0; k < 6; k++) {
				// Position k in strNaZhi and in strLiuQin describes the same line, so both strings
				// must hold six one-character entries.
				String zhi = g.strNaZhi.substring(k, k + 1);
				assertEquals(g.strGuaName + " " + zhi, bg.getLiuQinByWuXingRelation(
						BaGua.getWuXingGuanXi(g.strWuXing, bg.getDiZhiWuXing(zhi))), g.strLiuQin.substring(k, k + 1));
			}
		}
		// 2000-01-07 是甲子日，旬空戌亥
		assertEquals("戌亥", BaGua.GetKongWang(lunar.GetBaziBySolar(2000, 1, 7, 12).getGanZhiDay()));
	}

	@Test
	public void zeRiChecksOnDayPillars() {
		// 2000-01-07 丑月甲子日：冬月逢甲子为天赦；次日乙丑不是，且日支同月支为建
		SiZhu jiaZi = lunar.GetBaziBySolar(2000, 1, 7, 12);
		SiZhu yiChou = lunar.GetBaziBySolar(2000, 1, 8, 12);
		// A hit returns the name followed by a semicolon and a miss returns the empty string, so
		// results can be joined.
		assertEquals("天赦;", zeRi.checkTianSheDay(jiaZi));
		assertEquals("", zeRi.checkTianSheDay(yiChou));
		assertEquals("建", zeRi.getJianChuShiErShen(yiChou));
		// 2000-01-14 辛未日冲丑月：月破，建除为破，日曜遇亥卯未为昴日鸡
		SiZhu xinWei = lunar.GetBaziBySolar(2000, 1, 14, 12);
		assertEquals("月破;", zeRi.checkYuePo(xinWei));
		assertEquals("", zeRi.checkYuePo(jiaZi));
		assertEquals("破", zeRi.getJianChuShiErShen(xinWei));
		assertEquals("昴日鸡", zeRi.getErShiBaSu(xinWei, 0));
	}

	@Test
	public void yangGongDaysMatchWholeDates() {
		assertEquals("杨公忌日，诸事不宜。", zeRi.checkYangGongJiRi("2024年1月13日"));
		assertEquals("杨公忌日，诸事不宜。", zeRi.checkYangGongJiRi("2024年9月25日"));
		// 11月13日 ends with the hit 1月13日 above, so this case fails if a date is matched by its
		// tail rather than as a whole.
		assertEquals("", zeRi.checkYangGongJiRi("2024年11月13日"));
		assertEquals("", zeRi.checkYangGongJiRi("2024年12月11日"));
	}
}
