// Stand-in for the app's backend (not the real server): one person's birth data and four pillars, computed with cn.6tail lunar.
package com.DalvaNo.server;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.DalvaNo.impl.ZhuData;
import com.alibaba.fastjson.JSONObject;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.I18n;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;
import com.nlf.calendar.util.SolarUtil;

/**
 * 一个人的生辰与四柱。下标 0..3 依次为年、月、日、时柱。
 */
class Chart {
	//"1990年5月12日"，农历可在月份前带"闰"；前面的"公历:"之类会被跳过
	private static final Pattern DATE = Pattern.compile("(\\d{1,4})\\s*年\\s*(闰?)\\s*(\\d{1,2})\\s*月\\s*(\\d{1,2})\\s*日?");
	//"8" 或 "8时"
	private static final Pattern HOUR = Pattern.compile("^\\s*(\\d{1,2})\\s*时?\\s*$");
	static {
		//库里的干支、十神等表在 I18n 初始化之前存的是 {tg.jia} 之类的键
		I18n.init();
	}

	String firstName;
	String lastName;
	String sex;
	Solar solar;
	Lunar lunar;
	EightChar ec;
	String[] gan = new String[4];
	String[] zhi = new String[4];

	/**
	 * 从客户端的 User JSON（firstname, lastname, sex, dateType, birthday, hour）排盘，读不懂时抛 IllegalArgumentException
	 */
	static Chart of(JSONObject user) {
		if (user == null) {
			throw new IllegalArgumentException("没有收到生辰资料");
		}
		String birthday = user.getString("birthday");
		String hourText = user.getString("hour");
		Matcher md = DATE.matcher(birthday == null ? "" : birthday);
		if (!md.find()) {
			throw new IllegalArgumentException("出生日期无法识别：" + birthday);
		}
		Matcher mh = HOUR.matcher(hourText == null ? "" : hourText);
		if (!mh.find()) {
			throw new IllegalArgumentException("出生时辰无法识别：" + hourText);
		}
		int y = Integer.parseInt(md.group(1));
		boolean leap = !md.group(2).isEmpty();
		int m = Integer.parseInt(md.group(3));
		int d = Integer.parseInt(md.group(4));
		int h = Integer.parseInt(mh.group(1));
		String dateType = user.getString("dateType");
		boolean isLunar = leap || (dateType != null && dateType.contains("农"));
		if (y < 1 || h > 23) {
			throw new IllegalArgumentException("出生时间超出范围：" + birthday + hourText);
		}

		Chart c = new Chart();
		try {
			if (isLunar) {
				c.solar = Lunar.fromYmdHms(y, leap ? -m : m, d, h, 0, 0).getSolar();
			} else {
				if (m < 1 || m > 12 || d < 1 || d > SolarUtil.getDaysOfMonth(y, m)) {
					throw new IllegalArgumentException();
				}
				c.solar = Solar.fromYmdHms(y, m, d, h, 0, 0);
			}
			c.lunar = c.solar.getLunar();
			c.ec = c.lunar.getEightChar();
		} catch (RuntimeException e) {
			throw new IllegalArgumentException((isLunar ? "农历" : "公历") + "日期不存在：" + birthday);
		}
		String[] pillars = { c.ec.getYear(), c.ec.getMonth(), c.ec.getDay(), c.ec.getTime() };
		for (int i = 0; i < 4; i++) {
			c.gan[i] = pillars[i].substring(0, 1);
			c.zhi[i] = pillars[i].substring(1, 2);
		}
		c.firstName = user.getString("firstname") == null ? "" : user.getString("firstname");
		c.lastName = user.getString("lastname") == null ? "" : user.getString("lastname");
		c.sex = "女".equals(user.getString("sex")) ? "女" : "男";
		return c;
	}

	String pillar(int i) {
		return gan[i] + zhi[i];
	}

	String naYin(int i) {
		return LunarUtil.NAYIN.get(pillar(i));
	}

	//以立春为界的年份（与年柱一致）
	int ganZhiYear() {
		int y = solar.getYear();
		return LunarYear.fromYear(y).getGanZhi().equals(pillar(0)) ? y : y - 1;
	}

	String shengXiao() {
		return lunar.getYearShengXiaoExact();
	}

	//公历，如 1990年5月12日8时
	String solarText() {
		return solar.getYear() + "年" + solar.getMonth() + "月" + solar.getDay() + "日" + solar.getHour() + "时";
	}

	//农历，如 1990年4月18日辰时
	String lunarText() {
		int m = lunar.getMonth();
		return lunar.getYear() + "年" + (m < 0 ? "闰" + (-m) : "" + m) + "月" + lunar.getDay() + "日" + zhi[3] + "时";
	}

	/**
	 * 一柱：主星（日柱写元男/元女）、干支、藏干（连写）、副星（藏干的十神，空格分开）、地势（日干在该支的十二长生）、纳音
	 */
	ZhuData zhu(int i) {
		ZhuData z = new ZhuData();
		z.setZhuXing(i == 2 ? ("男".equals(sex) ? "元男" : "元女") : shiShen(gan[2], gan[i]));
		z.setTianGan(gan[i]);
		z.setDiZhi(zhi[i]);
		String cang = "";
		String fu = "";
		for (String g : LunarUtil.ZHI_HIDE_GAN.get(zhi[i])) {
			cang += g;
			fu += (fu.isEmpty() ? "" : " ") + shiShen(gan[2], g);
		}
		z.setCangGan(cang);
		z.setFuXing(fu);
		z.setDiShi(diShi(gan[2], zhi[i]));
		z.setNaYin(naYin(i));
		return z;
	}

	//日干对另一天干的十神
	static String shiShen(String dayGan, String gan) {
		return LunarUtil.SHI_SHEN_GAN.get(dayGan + gan);
	}

	//地支本气（藏干第一个）
	static String mainHide(String zhi) {
		List<String> list = LunarUtil.ZHI_HIDE_GAN.get(zhi);
		return list.get(0);
	}

	//日干在某地支的十二长生：阳干顺行，阴干逆行
	static String diShi(String dayGan, String zhi) {
		int g = ganIndex(dayGan);
		int z = zhiIndex(zhi);
		int index = LunarUtil.CHANG_SHENG_OFFSET.get(dayGan) + (g % 2 == 0 ? z : -z);
		return LunarUtil.CHANG_SHENG[(index % 12 + 12) % 12];
	}

	//甲=0..癸=9，不是天干返回 -1
	static int ganIndex(String gan) {
		for (int i = 1; i < LunarUtil.GAN.length; i++) {
			if (LunarUtil.GAN[i].equals(gan)) {
				return i - 1;
			}
		}
		return -1;
	}

	//子=0..亥=11，不是地支返回 -1
	static int zhiIndex(String zhi) {
		for (int i = 1; i < LunarUtil.ZHI.length; i++) {
			if (LunarUtil.ZHI[i].equals(zhi)) {
				return i - 1;
			}
		}
		return -1;
	}

	//天干或地支的五行
	static String wuXing(String ch) {
		String w = LunarUtil.WU_XING_GAN.get(ch);
		return w != null ? w : LunarUtil.WU_XING_ZHI.get(ch);
	}
}
