/*
 * Decides which favorable and unfavorable day labels apply to a SiZhu, using its year, month and
 * day branches, its day stem and its two-character day stem-branch. Each check returns either an
 * empty string or one label ending in a semicolon, so the two aggregate methods at the end can
 * join results by plain concatenation. Lookups use per-instance arrays and static HashMaps keyed
 * by one branch or stem character; the static initializer fills those maps once, when the class
 * loads. Most checks test membership with String.contains on short literal strings, so they depend
 * on SiZhu giving single-character branches and stems. Two getters index 12-by-12 tables by branch
 * position, and the 杨公忌日 check reads a day-text string instead of a SiZhu.
 */
package com.DalvaNo.util;

import com.DalvaNo.impl.SiZhu;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 择日条件工具类
 */
public class ZeRiUtil {
	
	//地支
	private String[] diZhi = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	
	//不将日
	private String[] bujiangRi = { "丙寅", "丁卯", "丙子", "戊寅", "己卯", "丙戌", "戊子", "庚寅", "壬寅", "癸卯", "乙巳", "甲子", "乙丑", "辛卯", "癸丑", "乙卯", "癸巳", "壬午", "乙未"};
	
	//阴差阳错日
	private String[] yinChaYangCuoDay = { "辛卯", "壬辰", "癸巳", "丙午", "丁未", "戊申", "辛酉", "壬戌", "癸亥", "丙子", "丁丑", "戊寅" };
	
	//十恶大败
	private String[] shiedabaiDay = { "甲辰", "乙巳", "壬申", "丙申", "丁亥", "庚辰", "戊戌", "癸亥", "辛巳", "己丑" };
	
	//建除十二神
	private String[][] jianChuShiErShen = { { "建", "除", "满", "平", "定", "执", "破", "危", "成", "收", "开", "闭" },
			{ "闭", "建", "除", "满", "平", "定", "执", "破", "危", "成", "收", "开" },
			{ "开", "闭", "建", "除", "满", "平", "定", "执", "破", "危", "成", "收" },
			{ "收", "开", "闭", "建", "除", "满", "平", "定", "执", "破", "危", "成" },
			{ "成", "收", "开", "闭", "建", "除", "满", "平", "定", "执", "破", "危" },
			{ "危", "成", "收", "开", "闭", "建", "除", "满", "平", "定", "执", "破" },
			{ "破", "危", "成", "收", "开", "闭", "建", "除", "满", "平", "定", "执" },
			{ "执", "破", "危", "成", "收", "开", "闭", "建", "除", "满", "平", "定" },
			{ "定", "执", "破", "危", "成", "收", "开", "闭", "建", "除", "满", "平" },
			{ "平", "定", "执", "破", "危", "成", "收", "开", "闭", "建", "除", "满" },
			{ "满", "平", "定", "执", "破", "危", "成", "收", "开", "闭", "建", "除" },
			{ "除", "满", "平", "定", "执", "破", "危", "成", "收", "开", "闭", "建" } };
	
	//十二天神
	private String[][] shiErTianShenHeiHuangDao = { 
			{ "金匮", "天德", "白虎", "玉堂", "天牢", "玄武", "司命", "勾陈", "青龙", "明堂", "天刑", "朱雀" }, 
			{ "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂", "天牢", "玄武", "司命", "勾陈", "青龙", "明堂" }, 
			{ "青龙", "明堂", "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂", "天牢", "玄武", "司命", "勾陈" }, 
			{ "司命", "勾陈", "青龙", "明堂", "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂", "天牢", "玄武" }, 
			{ "天牢", "玄武", "司命", "勾陈", "青龙", "明堂", "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂" },
			{ "白虎", "玉堂", "天牢", "玄武", "司命", "勾陈", "青龙", "明堂", "天刑", "朱雀", "金匮", "天德" },
			{ "金匮", "天德", "白虎", "玉堂", "天牢", "玄武", "司命", "勾陈", "青龙", "明堂", "天刑", "朱雀" },
			{ "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂", "天牢", "玄武", "司命", "勾陈", "青龙", "明堂" },
			{ "青龙", "明堂", "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂", "天牢", "玄武", "司命", "勾陈" }, 
			{ "司命", "勾陈", "青龙", "明堂", "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂", "天牢", "玄武" }, 
			{ "天牢", "玄武", "司命", "勾陈", "青龙", "明堂", "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂" }, 
			{ "白虎", "玉堂", "天牢", "玄武", "司命", "勾陈", "青龙", "明堂", "天刑", "朱雀", "金匮", "天德" },
	};
	
	//杨公忌日
	private String[] yangGongJiri = { "1月13日", "2月11日", "3月9日", "4月7日", "5月5日", "6月3日", "7月1日", "7月29日",
			"8月27日", "9月25日","10月23日","11月21日","12月19日" };
	
	//地支相冲
	private String[] dizhiXiangChong = { "子午", "午子", "丑未", "未丑", "寅申", "申寅", "卯酉", "酉卯", "辰戌", "戌辰", "巳亥", "亥巳" };
	
	//三合
	private static Map<String, String> SanHe = new HashMap<String, String>();
	//六合
	private static Map<String, String> LiuHe;
	//天德贵人
	private static Map<String, String> TianDeGuiRen;
	//天德合
	private static Map<String, String> TianDeHe;
	//天恩
	private static Map<String, String> TianEn;
	//天愿
	private static Map<String, String> TianYuan;
	//月恩
	private static Map<String, String> YueEn;
	//天医
	private static Map<String, String> TianYi;
	//天喜
	private static Map<String, String> TianXi;
	//益后
	private static Map<String, String> YiHou;
	//续世
	private static Map<String, String> XuShi;
	//月厌
	private static Map<String, String> YueYan;
	//厌对
	private static Map<String, String> YanDui;
	//人隔
	private static Map<String, String> RenGe;
	//往亡
	private static Map<String, String> WangWang;
	//重丧
	private static Map<String, String> ChongSang;
	//披麻
	private static Map<String, String> PiMa;
			
	static {

		//三合日
		SanHe.put("子", "申辰");
		// Each SanHe value holds the other two branches of the key's trine group, and checkSanHe
		// accepts a day branch that is either one. For example, month 子 gives 申辰, which a 辰 day
		// matches.
		SanHe.put("丑", "巳酉");
		SanHe.put("寅", "午戌");
		SanHe.put("卯", "亥未");
		SanHe.put("辰", "申子");
		SanHe.put("巳", "酉丑");
		SanHe.put("午", "寅戌");
		SanHe.put("未", "亥卯");
		SanHe.put("申", "子辰");
		SanHe.put("酉", "巳丑");
		SanHe.put("戌", "寅午");
		SanHe.put("亥", "卯未");
		
		//六合日
		LiuHe = new HashMap<String, String>();
		// The pairs are symmetric (子 with 丑 and 丑 with 子, 寅 with 亥 and 亥 with 寅), so swapping the
		// month and day branches gives the same answer. checkLiuHe uses equals, so only that one
		// branch matches.
		LiuHe.put("子", "丑");
		LiuHe.put("丑", "子");
		LiuHe.put("寅", "亥");
		LiuHe.put("卯", "戌");
		LiuHe.put("辰", "酉");
		LiuHe.put("巳", "申");
		LiuHe.put("午", "未");
		LiuHe.put("未", "午");
		LiuHe.put("申", "巳");
		LiuHe.put("酉", "辰");
		LiuHe.put("戌", "卯");
		LiuHe.put("亥", "寅");
		
		//天德贵人日
		TianDeGuiRen = new HashMap<String, String>();
		// The values mix stems and branches. checkTianDeGuiRenDay tests the value with contains
		// against the whole day stem-branch, so a stem value can only match the day's stem and a
		// branch value can only match its branch, because no character is both a stem and a
		// branch.
		TianDeGuiRen.put("子", "巳");
		TianDeGuiRen.put("丑", "庚");
		TianDeGuiRen.put("寅", "丁");
		TianDeGuiRen.put("卯", "申");
		TianDeGuiRen.put("辰", "壬");
		TianDeGuiRen.put("巳", "辛");
		TianDeGuiRen.put("午", "亥");
		TianDeGuiRen.put("未", "甲");
		TianDeGuiRen.put("申", "癸");
		TianDeGuiRen.put("酉", "寅");
		TianDeGuiRen.put("戌", "丙");
		TianDeGuiRen.put("亥", "乙");
		
		//天德合日
		TianDeHe = new HashMap<String, String>();
		// Read the same way as TianDeGuiRen: month 子 gives 申, which a 壬申 day contains, and month 丑
		// gives the stem 乙, which any 乙 day contains.
		TianDeHe.put("子", "申");
		TianDeHe.put("丑", "乙");
		TianDeHe.put("寅", "壬");
		TianDeHe.put("卯", "巳");
		TianDeHe.put("辰", "丁");
		TianDeHe.put("巳", "丙");
		TianDeHe.put("午", "寅");
		TianDeHe.put("未", "己");
		TianDeHe.put("申", "戊");
		TianDeHe.put("酉", "亥");
		TianDeHe.put("戌", "辛");
		TianDeHe.put("亥", "庚");
		
		//天恩
		TianEn = new HashMap<String, String>();
		// Unlike the other maps, this one is keyed by the day stem. The last five stems each map
		// to two branches, and checkTianEnDay accepts either one: stem 壬 with a 午 day matches
		// through 子午.
		TianEn.put("甲", "子");
		TianEn.put("乙", "丑");
		TianEn.put("丙", "寅");
		TianEn.put("丁", "卯");
		TianEn.put("戊", "辰");
		TianEn.put("己", "卯酉");
		TianEn.put("庚", "戌辰");
		TianEn.put("辛", "亥巳");
		TianEn.put("壬", "子午");
		TianEn.put("癸", "丑未");
		
		//天愿
		TianYuan = new HashMap<String, String>();
		// The values are full stem-branch pairs, so in checkTianYuanDay the contains test holds
		// only when the day's stem-branch equals the value, for example month 寅 with day 乙亥.
		TianYuan.put("子", "癸丑");
		TianYuan.put("丑", "甲子");
		TianYuan.put("寅", "乙亥");
		TianYuan.put("卯", "甲戌");
		TianYuan.put("辰", "乙酉");
		TianYuan.put("巳", "丙申");
		TianYuan.put("午", "丁未");
		TianYuan.put("未", "戊午");
		TianYuan.put("申", "己巳");
		TianYuan.put("酉", "庚辰");
		TianYuan.put("戌", "辛卯");
		TianYuan.put("亥", "壬寅");
		
		//月恩
		YueEn = new HashMap<String, String>();
		// The values are stems only, so checkYueEnDay matches any day whose stem equals the value,
		// whatever its branch: month 寅 gives 丙, which both 丙寅 and 丙子 satisfy.
		YueEn.put("子", "甲");
		YueEn.put("丑", "辛");
		YueEn.put("寅", "丙");
		YueEn.put("卯", "丁");
		YueEn.put("辰", "庚");
		YueEn.put("巳", "己");
		YueEn.put("午", "戊");
		YueEn.put("未", "辛");
		YueEn.put("申", "壬");
		YueEn.put("酉", "癸");
		YueEn.put("戌", "庚");
		YueEn.put("亥", "乙");
		
		//天医
		TianYi = new HashMap<String, String>();
		// The values are all branches, so the contains test in checkTianYiDay in effect compares
		// only the day branch: month 子 gives 卯, which 丁卯 matches.
		TianYi.put("子", "卯");
		TianYi.put("丑", "亥");
		TianYi.put("寅", "卯");
		TianYi.put("卯", "亥");
		TianYi.put("辰", "丑");
		TianYi.put("巳", "未");
		TianYi.put("午", "戌");
		TianYi.put("未", "卯");
		TianYi.put("申", "亥");
		TianYi.put("酉", "午");
		TianYi.put("戌", "未");
		TianYi.put("亥", "巳");

		//天喜
		TianXi = new HashMap<String, String>();
		// Each value is eight places after the key in diZhi order, wrapping round: 子 (0) gives 申
		// (8), and 辰 (4) gives (4 + 8) % 12 = 0, which is 子.
		TianXi.put("子", "申");
		TianXi.put("丑", "酉");
		TianXi.put("寅", "戌");
		TianXi.put("卯", "亥");
		TianXi.put("辰", "子");
		TianXi.put("巳", "丑");
		TianXi.put("午", "寅");
		TianXi.put("未", "卯");
		TianXi.put("申", "辰");
		TianXi.put("酉", "巳");
		TianXi.put("戌", "午");
		TianXi.put("亥", "未");
		
		//益后
		YiHou = new HashMap<String, String>();
		// The values are branches, checked against the day branch. 酉 maps to itself, so in month 酉
		// every 酉 day matches.
		YiHou.put("子", "巳");
		YiHou.put("丑", "亥");
		YiHou.put("寅", "子");
		YiHou.put("卯", "午");
		YiHou.put("辰", "丑");
		YiHou.put("巳", "未");
		YiHou.put("午", "寅");
		YiHou.put("未", "申");
		YiHou.put("申", "卯");
		YiHou.put("酉", "酉");
		YiHou.put("戌", "辰");
		YiHou.put("亥", "戌");
		
		//续世
		XuShi = new HashMap<String, String>();
		// The values are branches, checked against the day branch. 亥 maps to itself, so in month 亥
		// every 亥 day matches.
		XuShi.put("子", "午");
		XuShi.put("丑", "子");
		XuShi.put("寅", "丑");
		XuShi.put("卯", "未");
		XuShi.put("辰", "寅");
		XuShi.put("巳", "申");
		XuShi.put("午", "卯");
		XuShi.put("未", "酉");
		XuShi.put("申", "辰");
		XuShi.put("酉", "戌");
		XuShi.put("戌", "巳");
		XuShi.put("亥", "亥");
		
		//月厌
		YueYan = new HashMap<String, String>();
		// The values run backward: the month at diZhi index i gives index (12 - i) % 12. So 子 and
		// 午 map to themselves, and 寅 (2) gives 戌 (10).
		YueYan.put("子", "子");
		YueYan.put("丑", "亥");
		YueYan.put("寅", "戌");
		YueYan.put("卯", "酉");
		YueYan.put("辰", "申");
		YueYan.put("巳", "未");
		YueYan.put("午", "午");
		YueYan.put("未", "巳");
		YueYan.put("申", "辰");
		YueYan.put("酉", "卯");
		YueYan.put("戌", "寅");
		YueYan.put("亥", "丑");
		
		//厌对
		YanDui = new HashMap<String, String>();
		// Month index i gives index (18 - i) % 12, which is six places from the YueYan value for
		// the same month: 子 gives 午 here and 子 in YueYan. 卯 and 酉 map to themselves.
		YanDui.put("子", "午");
		YanDui.put("丑", "巳");
		YanDui.put("寅", "辰");
		YanDui.put("卯", "卯");
		YanDui.put("辰", "寅");
		YanDui.put("巳", "丑");
		YanDui.put("午", "子");
		YanDui.put("未", "亥");
		YanDui.put("申", "戌");
		YanDui.put("酉", "酉");
		YanDui.put("戌", "申");
		YanDui.put("亥", "未");
		
		//人隔
		RenGe = new HashMap<String, String>();
		// The values repeat every six months: 子 and 午 both give 丑, 丑 and 未 both give 亥, and 寅 and
		// 申 both give 酉.
		RenGe.put("子", "丑");
		RenGe.put("丑", "亥");
		RenGe.put("寅", "酉");
		RenGe.put("卯", "未");
		RenGe.put("辰", "巳");
		RenGe.put("巳", "卯");
		RenGe.put("午", "丑");
		RenGe.put("未", "亥");
		RenGe.put("申", "酉");
		RenGe.put("酉", "未");
		RenGe.put("戌", "巳");
		RenGe.put("亥", "卯");
		
		//往亡
		WangWang = new HashMap<String, String>();
		// The values are branches, checked against the day branch. 丑 and 寅 map to themselves.
		WangWang.put("子", "戌");
		WangWang.put("丑", "丑");
		WangWang.put("寅", "寅");
		WangWang.put("卯", "巳");
		WangWang.put("辰", "申");
		WangWang.put("巳", "亥");
		WangWang.put("午", "卯");
		WangWang.put("未", "午");
		WangWang.put("申", "酉");
		WangWang.put("酉", "子");
		WangWang.put("戌", "辰");
		WangWang.put("亥", "未");
		
		//重丧
		ChongSang = new HashMap<String, String>();
		// The values are stems, so checkChongSangDay matches on the day stem. The four months 丑,
		// 辰, 未 and 戌 all give 己.
		ChongSang.put("子", "癸");
		ChongSang.put("丑", "己");
		ChongSang.put("寅", "甲");
		ChongSang.put("卯", "乙");
		ChongSang.put("辰", "己");
		ChongSang.put("巳", "丙");
		ChongSang.put("午", "丁");
		ChongSang.put("未", "己");
		ChongSang.put("申", "庚");
		ChongSang.put("酉", "辛");
		ChongSang.put("戌", "己");
		ChongSang.put("亥", "壬");
		
		//披麻
		PiMa = new HashMap<String, String>();
		// The values cycle through 午, 卯, 子, 酉: the month at diZhi index i gives entry i % 4 of
		// that cycle, so 辰 (4) gives 午 again.
		PiMa.put("子", "午");
		PiMa.put("丑", "卯");
		PiMa.put("寅", "子");
		PiMa.put("卯", "酉");
		PiMa.put("辰", "午");
		PiMa.put("巳", "卯");
		PiMa.put("午", "子");
		PiMa.put("未", "酉");
		PiMa.put("申", "午");
		PiMa.put("酉", "卯");
		PiMa.put("戌", "子");
		PiMa.put("亥", "酉");
	}
	
	/**
	 * 三合日：三个地支三合，提纲在其中为三合地支-申子辰，日地支在其中为：子辰。
	 * @param siZhu 四柱
	 * @return String 吉神信息
	 */
	public String checkSanHe(SiZhu siZhu) {
		// A null SiZhu returns the empty string. The month branch must be one of the twelve map
		// keys; otherwise get returns null and the contains call below throws
		// NullPointerException.
		String res = "";
		if (siZhu == null) {
			return res;
		}
		if (SanHe.get(siZhu.getZhiMon()).contains(siZhu.getZhiDay())) {
			res += "三合;";
		}
		return res;
	}
	
	/**
	 * 六合日：
	 * @param siZhu 四柱
	 * @return
	 */
	public String checkLiuHe(SiZhu siZhu) {
		String res = "";
		if (siZhu == null) {
			return res;
		}
		// equals needs the day branch to be exactly the single paired branch: month 寅 matches only
		// a 亥 day.
		if (LiuHe.get(siZhu.getZhiMon()).equals(siZhu.getZhiDay())) {
			res += "六合;";
		}
		return res;
	}
	
	/**
	 * 天德贵人：查四柱日干支，在天德贵人表中。
	 * @param siZhu 四柱
	 * @return String 吉神信息
	 */
	public String checkTianDeGuiRenDay(SiZhu siZhu) {
		String res = "";
		if (siZhu == null) {
			return res;
		}
		// Example: month 卯 gives 申, so a 壬申 day adds 天德;. A month branch that is not a key makes
		// contains receive null and throw.
		if (siZhu.getGanZhiDay().contains(TianDeGuiRen.get(siZhu.getZhiMon()))) {
			res += "天德;";
		}
		return res;
	}
	
	/**
	 * 天德合日：查四柱日干支，在天德合表中。
	 * @param siZhu 四柱
	 * @return String 吉神信息
	 */
	public String checkTianDeHeDay(SiZhu siZhu) {
		String res = "";
		if (siZhu == null) {
			return res;
		}
		if (siZhu.getGanZhiDay().contains(TianDeHe.get(siZhu.getZhiMon()))) {
			res += "天德合;";
		}
		return res;
	}
	
	/**
	 * 月德贵人有四个条件日天干满足其中之一即可：
	 * （1）月建在寅、午、戌天干为丙，则逢丙日即是。
	 * （2）月建在申、子、辰天干为壬，则逢壬日即是。
	 * （3）月建在亥、卯、未天干为甲，则逢甲日即是。 
	 * （4）月建在巳、酉、丑天干为庚，则逢庚日即是。
	 * @param siZhu 四柱
	 * @return String 吉神信息
	 */
	public String checkYueDeGuiRenDay(SiZhu siZhu) {
		String res = "";
		if (siZhu == null) {
			return res;
		}
		// && binds tighter than ||, so each line is one month group paired with one required day
		// stem. Month 午 with a 丙 day passes on the first line.
		if ("寅午戌".contains(siZhu.getZhiMon()) && siZhu.getGanDay().equals("丙") 
				|| "亥卯未".contains(siZhu.getZhiMon()) && siZhu.getGanDay().equals("甲") 
				|| "申子辰".contains(siZhu.getZhiMon()) && siZhu.getGanDay().equals("壬")
				|| "巳酉丑".contains(siZhu.getZhiMon()) && siZhu.getGanDay().equals("庚")) {
			res += "月德;";
		}
		return res;
	}
	
	/**
	 * 月德合：月德合就是逢月德五合干日，形成合日。
	 * 这里有四个条款：
	 * （1）月建在寅、午、戌天干为辛，则逢辛日即是。
	 * （2）月建在申、子、辰天干为丁，则逢丁日即是。
	 * （3）月建在亥、卯、未天干为己，则逢己日即是。
	 * （4）月建在巳、酉、丑天干为乙，则逢乙日即是。
	 * @param siZhu 四柱 
	 * @return String 吉神信息
	 */
	public String checkYueDeHeDay(SiZhu siZhu) {
		String res = "";
		if (siZhu == null) {
			return res;
		}
		// Same month grouping as checkYueDeGuiRenDay, but each group needs a different stem: month
		// 子 matches a 丁 day.
		if ("寅午戌".contains(siZhu.getZhiMon()) && siZhu.getGanDay().equals("辛") 
				|| "亥卯未".contains(siZhu.getZhiMon()) && siZhu.getGanDay().equals("己") 
				|| "申子辰".contains(siZhu.getZhiMon()) && siZhu.getGanDay().equals("丁")
				|| "巳酉丑".contains(siZhu.getZhiMon()) && siZhu.getGanDay().equals("乙")) {
			res += "月德合;";
		}
		return res;
	}
	
	/**
	 * 天恩：按日干查日支。
	 * @param siZhu 四柱
	 * @return String 吉神信息
	 */
	public String checkTianEnDay(SiZhu siZhu) {
		String res = "";
		if (siZhu == null) {
			return res;
		}
		// The lookup is keyed by getGanDay, so the day stem must be one of the ten stems in
		// TianEn.
		if (TianEn.get(siZhu.getGanDay()).contains(siZhu.getZhiDay())) {
			res += "天恩;";
		}
		return res;
	}
	
	/**
	 * 天赦：春戊寅、夏甲午、秋戊申 、冬甲子四时日为天赦。
	 * @param siZhu 四柱
	 * @return String 吉神信息
	 */
	public String checkTianSheDay(SiZhu siZhu) {
		String res = "";
		// siZhu must be non-null here. The month branch picks a season of three branches, and the
		// season's literal must contain the whole day stem-branch, which for a two-character day
		// means the two are equal. Month 卯 with a 戊寅 day matches.
		if ("寅卯辰".contains(siZhu.getZhiMon()) && "戊寅".contains(siZhu.getGanZhiDay()) 
		|| "巳午未".contains(siZhu.getZhiMon()) && "甲午".contains(siZhu.getGanZhiDay()) 
		|| "申酉戌".contains(siZhu.getZhiMon()) && "戊申".contains(siZhu.getGanZhiDay()) 
		|| "亥子丑".contains(siZhu.getZhiMon()) && "甲子".contains(siZhu.getGanZhiDay())) {
			res += "天赦;";
		}
		return res;
	}
	
	/**
	 * 天愿：按月支查日干支。
	 * @param siZhu 四柱
	 * @return String 吉神信息
	 */
	public String checkTianYuanDay(SiZhu siZhu) {
		String res = "";
		if (siZhu == null) {
			return res;
		}
		// Because the value is a full stem-branch, the test holds only when the day equals it:
		// month 子 needs a 癸丑 day.
		if (siZhu.getGanZhiDay().contains(TianYuan.get(siZhu.getZhiMon()))) {
			res += "天愿;";
		}
		return res;
	}
	
	/**
	 * 月恩：用正月得丙，顺布十二月。
	 * @param siZhu 四柱
	 * @return String 吉神信息
	 */
	public String checkYueEnDay(SiZhu siZhu) {
		String res = "";
		if (siZhu == null) {
			return res;
		}
		// A stem value from YueEn can only match the first character of the day stem-branch.
		if (siZhu.getGanZhiDay().contains(YueEn.get(siZhu.getZhiMon()))) {
			res += "月恩;";
		}
		return res;
	}

	/**
	 * 天医：按月支查日支。
	 * @param siZhu 四柱
	 * @return String 吉神信息
	 */
	public String checkTianYiDay(SiZhu siZhu) {
		String res = "";
		if (siZhu == null) {
			return res;
		}
		// TianYi holds only branches, so this compares the day branch alone.
		if (siZhu.getGanZhiDay().contains(TianYi.get(siZhu.getZhiMon()))) {
			res += "天医;";
		}
		return res;
	}
	
	/**
	 * 天喜：用子月得申，顺布十二月。
	 * @param siZhu 四柱
	 * @return String 吉神信息
	 */
	public String checkTianXiDay(SiZhu siZhu) {
		String res = "";
		if (siZhu == null) {
			return res;
		}
		// Example: month 午 gives 寅, which both 甲寅 and 丙寅 match.
		if (siZhu.getGanZhiDay().contains(TianXi.get(siZhu.getZhiMon()))) {
			res += "天喜;";
		}
		return res;
	}
	
	/**
	 * 益后：按月支查日支。
	 * @param siZhu 四柱
	 * @return String 吉神信息
	 */
	public String checkYiHouDay(SiZhu siZhu) {
		String res = "";
		if (siZhu == null) {
			return res;
		}
		// Example: month 子 gives 巳, so a 辛巳 day adds 益后;.
		if (siZhu.getGanZhiDay().contains(YiHou.get(siZhu.getZhiMon()))) {
			res += "益后;";
		}
		return res;
	}
	
	/**
	 * 续世：按月支查日支。
	 * @param siZhu 四柱
	 * @return String 吉神信息
	 */
	public String checkXuShiDay(SiZhu siZhu) {
		String res = "";
		if (siZhu == null) {
			return res;
		}
		// Example: month 卯 gives 未, so a 乙未 day adds 续世;.
		if (siZhu.getGanZhiDay().contains(XuShi.get(siZhu.getZhiMon()))) {
			res += "续世;";
		}
		return res;
	}
	
	/**
	 * 五合日：
	 * 甲寅 乙卯 丙寅 丁卯 戊寅 己卯 壬寅 癸卯
	 * @param siZhu 四柱
	 * @return String 吉神信息
	 */
	public String checkWuHeDay(SiZhu siZhu) {
		String res = "";
		// siZhu must be non-null. The listed days are separated by spaces and tested by substring,
		// so a two-character day matches only if it is one of the listed pairs.
		if ("甲寅 乙卯 丙寅 丁卯 戊寅 己卯 壬寅 癸卯".contains(siZhu.getGanZhiDay())) {
			res += "五合;";
		}
		return res;
	}
	
	/**
	 * 阴差阳错日：
	 * 辛卯 壬辰 癸巳 丙午 丁未 戊申 辛酉 壬戌 癸亥 丙子 丁丑 戊寅
	 * @param siZhu 四柱
	 * @return String 凶神信息
	 */
	public String checkYinChaYangCuo(SiZhu siZhu) {
		// The scan uses equals. The first hit sets the label and break ends the loop, so the label
		// appears at most once.
		String gzDay = siZhu.getGanZhiDay();
		String res = "";
		for (int i = 0; i < yinChaYangCuoDay.length; i++) {
			if (gzDay.equals(yinChaYangCuoDay[i])) {
				res = "阴差阳错;";
				break;
			}
		}
		return res;
	}
	
	/**
	 * 十恶大败：
	 *  甲辰 乙巳 壬申 丙申 丁亥 庚辰 戊戌 癸亥 辛巳 己丑
	 * @param siZhu 四柱
	 * @return String 凶神信息
	 */
	public String checkShiEDaBai(SiZhu siZhu) {
		// Same scan as checkYinChaYangCuo; siZhu and its day stem-branch must be non-null, because
		// equals is called on the day value.
		String gzDay = siZhu.getGanZhiDay();
		String res = "";
		for (int i = 0; i < shiedabaiDay.length; i++) {
			if (gzDay.equals(shiedabaiDay[i])) {
				res = "十恶大败;";
				break;
			}
		}
		return res;
	}
	
	
	/**
	 * 绝烟日。按月支查日干支。
	 * @param siZhu 四柱
	 * @return String 凶神信息
	 */
	public String checkJueYanDay(SiZhu siZhu) {
		// Each month group has one fixed day, compared with equals: month 戌 with a 丁卯 day matches.
		if ("寅午戌".contains(siZhu.getZhiMon()) && siZhu.getGanZhiDay().equals("丁卯")
				||"亥卯未".contains(siZhu.getZhiMon()) && siZhu.getGanZhiDay().equals("甲子")
				|| "申子辰".contains(siZhu.getZhiMon()) && siZhu.getGanZhiDay().equals("癸酉")
				|| "巳酉丑".contains(siZhu.getZhiMon()) && siZhu.getGanZhiDay().equals("庚午")) {
			return "绝烟;";
		}
		return "";
	}
	/**
	 * 五离日。取日为五离日。
	 * @param siZhu 四柱
	 * @return String 凶神信息
	 */
	public String checkWuLiDay(SiZhu siZhu) {
		// The pairs are separated by spaces and tested by substring, so 丙申 matches and 丙酉 does
		// not.
		if("甲申 乙酉 丙申 丁酉 戊申 己酉 壬申 癸酉".contains(siZhu.getGanZhiDay())) {
			return "五离;";
		}
		return "";
	}
	/**
	 * 八专日：丁未 己未 庚申 甲寅 癸丑。
	 * @param siZhu 四柱
	 * @return String 凶神信息
	 */
	public String checkBaZhuanDay(SiZhu siZhu) {
		if ("丁未 己未 庚申 甲寅 癸丑".contains(siZhu.getGanZhiDay())) {
			return "八专;";
		}
		return "";
	}
	/**
	 * 四废日。取月支、日干支。
	 * @param siZhu 四柱
	 * @return String 凶神信息
	 */
	public String checkSiFeiDay(SiZhu siZhu) {
		// Each season has two days in one space-separated literal, and either day matches: in a
		// 亥子丑 month, both 丙午 and 丁巳 add 四废;.
		if("寅卯辰".contains(siZhu.getZhiMon()) && "庚申 辛酉".contains(siZhu.getGanZhiDay())
				||"巳午未".contains(siZhu.getZhiMon()) && "壬子 癸亥".contains(siZhu.getGanZhiDay())
				||"申酉戌".contains(siZhu.getZhiMon()) && "甲寅 乙卯".contains(siZhu.getGanZhiDay())
				||"亥子丑".contains(siZhu.getZhiMon()) && "丙午 丁巳".contains(siZhu.getGanZhiDay())) {
			return "四废;";
		}
		return "";
	}
	
	/**
	 * 四忌日。取月支、日干支。
	 * @param siZhu 四柱
	 * @return String 凶神信息
	 */
	public String checkSiJiDay(SiZhu siZhu) {
		// Each season has one day; the literal contains a two-character day only if the two are
		// equal, so month 巳 needs a 丙子 day.
		if ("寅卯辰".contains(siZhu.getZhiMon()) && "甲子".contains(siZhu.getGanZhiDay())
				||"巳午未".contains(siZhu.getZhiMon()) && "丙子".contains(siZhu.getGanZhiDay())
				||"申酉戌".contains(siZhu.getZhiMon()) && "庚子".contains(siZhu.getGanZhiDay())
				||"亥子丑".contains(siZhu.getZhiMon()) && "壬子".contains(siZhu.getGanZhiDay())) {
			return "四忌;";
		}
		return "";
	}
	/**
	 * 四穷日。取月支、日干支。
	 * @param siZhu 四柱
	 * @return String 凶神信息
	 */
	public String checkSiQiongDay(SiZhu siZhu) {
			// Same season grouping as checkSiJiDay, with a different 亥-branch day for each season:
			// month 申 needs 辛亥.
			if("寅卯辰".contains(siZhu.getZhiMon()) && "乙亥".contains(siZhu.getGanZhiDay())
					||"巳午未".contains(siZhu.getZhiMon()) && "丁亥".contains(siZhu.getGanZhiDay())
					||"申酉戌".contains(siZhu.getZhiMon()) && "辛亥".contains(siZhu.getGanZhiDay())
					||"亥子丑".contains(siZhu.getZhiMon()) && "癸亥".contains(siZhu.getGanZhiDay())) {
				return "四穷;";
			}
			return "";
	}
	/**
	 * 红沙日。取月支、日支为红沙日。
	 * @param siZhu 四柱
	 * @return String 凶神信息
	 */
	public String checkHongShaDay(SiZhu siZhu) {
		// The months fall into three groups of four branches, and each group has one day branch it
		// rejects: month 申 with a 酉 day matches.
		if("寅巳申亥".contains(siZhu.getZhiMon())&&"酉".contains(siZhu.getZhiDay())
				||"卯午酉子".contains(siZhu.getZhiMon())&&"巳".contains(siZhu.getZhiDay())
				||"辰未戌丑".contains(siZhu.getZhiMon())&&"丑".contains(siZhu.getZhiDay())){
			return "红沙;";
		}
		return "";
	}
	
	/**
	 * 岁破：日支与年支相冲为岁破。
	 * @param siZhu 四柱
	 * @return String 凶神信息
	 */
	public String checkSuiPo(SiZhu siZhu) {
		// The key is the year branch followed by the day branch. dizhiXiangChong lists each
		// clashing pair in both orders, so the order does not matter: year 子 with day 午 builds 子午,
		// which is listed.
		String key = siZhu.getZhiYear()+siZhu.getZhiDay();
		String res = "";
		for (int i = 0; i < dizhiXiangChong.length; i++) {
			if (key.equals(dizhiXiangChong[i])) {
				res="岁破;";
				break;
			}
		}
		return res;
	}
	
	/**
	 * 月破：日支与月支相冲为月破。
	 * @param siZhu 四柱
	 * @return String 凶神信息
	 */
	public String checkYuePo(SiZhu siZhu) {
		// Same lookup, using the month branch: month 寅 with day 申 builds 寅申, which adds 月破;.
		String key = siZhu.getZhiMon()+siZhu.getZhiDay();
		String res = "";
		for (int i = 0; i < dizhiXiangChong.length; i++) {
			if (key.equals(dizhiXiangChong[i])) {
				res="月破;";
				break;
			}
		}
		return res;
	}
	
	/**
	 * 月厌：用子月得子，逆布十二月。
	 * @param siZhu 四柱
	 * @return String 凶神信息
	 */
	public String checkYueYanDay(SiZhu siZhu) {
		if (siZhu == null) {
			return "";
		}
		// Example: month 寅 gives 戌, so a 甲戌 day returns 月厌;.
		if (siZhu.getGanZhiDay().contains(YueYan.get(siZhu.getZhiMon()))) {
			return "月厌;";
		}
		return "";
	}
	
	/**
	 * 厌对：用子月得午，逆布十二月。
	 * @param siZhu 四柱
	 * @return String 凶神信息
	 */
	public String checkYanDuiDay(SiZhu siZhu) {
		if (siZhu == null) {
			return "";
		}
		// Example: month 寅 gives 辰, so a 壬辰 day returns 厌对;.
		if (siZhu.getGanZhiDay().contains(YanDui.get(siZhu.getZhiMon()))) {
			return "厌对;";
		}
		return "";
	}
	
	/**
	 * 人隔：按月支查日支。
	 * @param siZhu 四柱
	 * @return String 凶神信息
	 */
	public String checkRenGeDay(SiZhu siZhu) {
		if (siZhu == null) {
			return "";
		}
		// Example: month 寅 gives 酉, so a 己酉 day returns 人隔;.
		if (siZhu.getGanZhiDay().contains(RenGe.get(siZhu.getZhiMon()))) {
			return "人隔;";
		}
		return "";
	}
	
	/**
	 * 往亡：按月支查日支。
	 * @param siZhu 四柱
	 * @return String 凶神信息
	 */
	public String checkWangWangDay(SiZhu siZhu) {
		if (siZhu == null) {
			return "";
		}
		// Example: month 子 gives 戌, so a 甲戌 day returns 往亡;.
		if (siZhu.getGanZhiDay().contains(WangWang.get(siZhu.getZhiMon()))) {
			return "往亡;";
		}
		return "";
	}
	
	/**
	 * 重丧：按月支查日干。
	 * @param siZhu 四柱
	 * @return String 凶神信息
	 */
	public String checkChongSangDay(SiZhu siZhu) {
		if (siZhu == null) {
			return "";
		}
		// A stem value matches only the day stem: month 辰 gives 己, so a 己巳 day returns 重丧;.
		if (siZhu.getGanZhiDay().contains(ChongSang.get(siZhu.getZhiMon()))) {
			return "重丧;";
		}
		return "";
	}
	
	/**
	 * 披麻：按月支查日支。
	 * @param siZhu 四柱
	 * @return String 凶神信息
	 */
	public String checkPiMaDay(SiZhu siZhu) {
		if (siZhu == null) {
			return "";
		}
		// Example: month 丑 gives 卯, so a 癸卯 day returns 披麻;.
		if (siZhu.getGanZhiDay().contains(PiMa.get(siZhu.getZhiMon()))) {
			return "披麻;";
		}
		return "";
	}
	
	/**
	 * 建除十二神：按月支、日支查表，未匹配到的地支按索引0处理。
	 * @param siZhu 四柱
	 * @return String 建除十二神
	 */
	public String getJianChuShiErShen(SiZhu siZhu) {
		//匹配月的索引
		int mon = 0;
		int day = 0;
		// diZhi order gives the row and column numbering for both 12-by-12 tables.
		for (int i = 0; i < diZhi.length; i++) {
			if (diZhi[i].equals(siZhu.getZhiMon())) {
				mon = i;
				break;
			}
		}
		//匹配日的索引
		for (int i = 0; i < diZhi.length; i++) {
			if (diZhi[i].equals(siZhu.getZhiDay())) {
				day = i;
				break;
			}
		}
		// Row mon is the name list rotated right by mon places, so the result is the name at
		// position (day - mon + 12) % 12, counting from 建. Month 寅 (2) with day 辰 (4) gives
		// position 2, which is 满.
		return jianChuShiErShen[mon][day];
	}
	
	/**
	 * 十二天神黑黄道日：按月支、日支查表，未匹配到的地支按索引0处理。
	 * @param siZhu siZhu 四柱
	 * @return String 十二天神
	 */
	public String getShiErTianShenHeiHuangDao(SiZhu siZhu) {
		int mon = 0;
		int day = 0;
		for (int i = 0; i < diZhi.length; i++) {
			if (diZhi[i].equals(siZhu.getZhiMon())) {
				mon = i;
				break;
			}
		}
		for (int i = 0; i < diZhi.length; i++) {
			if (diZhi[i].equals(siZhu.getZhiDay())) {
				day = i;
				break;
			}
		}
		// Each row is the previous row rotated right by two places, and the rows repeat every six
		// months. Month 寅 (2) with day 子 (0) reads row 2, column 0, which is 青龙.
		return shiErTianShenHeiHuangDao[mon][day];
	}
	
	
	/**
	 * 二十八宿：按七曜索引与日支三合局取值日星宿。
	 * @param siZhu 四柱
	 * @param index 七曜索引（0日 1月 2火 3水 4木 5金 6土）
	 * @return String 二十八宿
	 */
	public String getErShiBaSu(SiZhu siZhu, int index) {
		// The index picks one of seven blocks, and the day branch's trine group picks one of the
		// four names in that block. An index outside 0 to 6, or a day branch in no group, falls
		// through to the empty string. Example: index 2 with a 午 day returns 室火猪.
		switch (index) {
		case 0:
			if ("申子辰".contains(siZhu.getZhiDay())) {
				return "虚日鼠";
			} else if ("巳酉丑".contains(siZhu.getZhiDay())) {
				return "房日兔";
			} else if ("寅午戌".contains(siZhu.getZhiDay())) {
				return "星日马";
			} else if ("亥卯未".contains(siZhu.getZhiDay())) {
				return "昴日鸡";
			}
			break;
		case 1:
			if ("申子辰".contains(siZhu.getZhiDay())) {
				return "毕月乌";
			} else if ("巳酉丑".contains(siZhu.getZhiDay())) {
				return "危月燕";
			} else if ("寅午戌".contains(siZhu.getZhiDay())) {
				return "心月狐";
			} else if ("亥卯未".contains(siZhu.getZhiDay())) {
				return "张月鹿";
			}
			break;
		case 2:
			if ("申子辰".contains(siZhu.getZhiDay())) {
				return "翼火蛇";
			} else if ("巳酉丑".contains(siZhu.getZhiDay())) {
				return "觜火猴";
			} else if ("寅午戌".contains(siZhu.getZhiDay())) {
				return "室火猪";
			} else if ("亥卯未".contains(siZhu.getZhiDay())) {
				return "尾火虎";
			}
			break;
		case 3:
			if ("申子辰".contains(siZhu.getZhiDay())) {
				return "箕水豹";
			} else if ("巳酉丑".contains(siZhu.getZhiDay())) {
				return "轸水蚓";
			} else if ("寅午戌".contains(siZhu.getZhiDay())) {
				return "参水猿";
			} else if ("亥卯未".contains(siZhu.getZhiDay())) {
				return "壁水狳";
			}
			break;
		case 4:
			if ("申子辰".contains(siZhu.getZhiDay())) {
				return "奎木狼";
			} else if ("巳酉丑".contains(siZhu.getZhiDay())) {
				return "斗木獬";
			} else if ("寅午戌".contains(siZhu.getZhiDay())) {
				return "角木蛟";
			} else if ("亥卯未".contains(siZhu.getZhiDay())) {
				return "井木犴";
			}
			break;
		case 5:
			if ("申子辰".contains(siZhu.getZhiDay())) {
				return "鬼金羊";
			} else if ("巳酉丑".contains(siZhu.getZhiDay())) {
				return "娄金狗";
			} else if ("寅午戌".contains(siZhu.getZhiDay())) {
				return "牛金牛";
			} else if ("亥卯未".contains(siZhu.getZhiDay())) {
				return "亢金龙";
			}
			break;
		case 6:
			if ("申子辰".contains(siZhu.getZhiDay())) {
				return "氐土貉";
			} else if ("巳酉丑".contains(siZhu.getZhiDay())) {
				return "柳土獐";
			} else if ("寅午戌".contains(siZhu.getZhiDay())) {
				return "胃土雉";
			} else if ("亥卯未".contains(siZhu.getZhiDay())) {
				return "女土蝠";
			}
			break;
		default:
			break;
		}
		return "";
	}
	
	/**
	 * 检查杨公忌日。
	 * @param dayText 日期文本
	 * @return String 结果字符串
	 */
	public String checkYangGongJiRi(String dayText) {
		String res = "";
		// String.matches must match the whole text, so a table entry only counts at the very end
		// of dayText. The entries contain no regex metacharacters, so each one is matched
		// literally.
		for (int i = 0; i < yangGongJiri.length; i++) {
			// Matches when dayText ends with an entry not preceded by a digit, so "11月13日" is
			// not taken for "1月13日". dayText must be non-null.
			if (dayText.matches("(.*\\D)?" + yangGongJiri[i])) {
				// The first matching entry ends the scan, so the message is set once.
				res = "杨公忌日，诸事不宜。";
				break;
			}
		}
		return res;
	}
	
	/**
	 * 结婚凶星整理
	 * @param siZhu 四柱
	 * @return
	 */
	public String checkJieHunXiongXing(SiZhu siZhu) {
		String res = "";
		// The calls run in a fixed order, and that order sets the order of labels in the result.
		// Each call adds either nothing or one label ending in a semicolon. Several of these
		// checks read siZhu without a null test, so siZhu must be non-null.
		res += checkSuiPo(siZhu);
		res += checkYuePo(siZhu);
		res += checkYueYanDay(siZhu);
		res += checkYanDuiDay(siZhu);
		res += checkRenGeDay(siZhu);
		res += checkChongSangDay(siZhu);
		res += checkPiMaDay(siZhu);
		res += checkWangWangDay(siZhu);
		res += checkShiEDaBai(siZhu);
		res += checkYinChaYangCuo(siZhu);
		
		// From here on, the checks compare the day against fixed literal lists grouped by season
		// or by branch, rather than against the static maps.
		res += checkJueYanDay(siZhu);
		res += checkWuLiDay(siZhu);
		res += checkBaZhuanDay(siZhu);
		res += checkSiFeiDay(siZhu);
		res += checkSiJiDay(siZhu);
		res += checkSiQiongDay(siZhu);
		res += checkHongShaDay(siZhu);
		
		return res;
	}
	
	
	
	/**
	 * 吉神信息整理
	 * @param siZhu 四柱
	 * @return String 吉神信息
	 */
	public String checkJiXingDay(SiZhu siZhu) {
		String res = "";
		// The favorable checks are concatenated in this order, and an empty result means none
		// matched. checkTianSheDay and checkWuHeDay read siZhu without a null test, so siZhu must
		// be non-null here as well.
		res += checkTianDeGuiRenDay(siZhu);
		res += checkTianDeHeDay(siZhu);
		res += checkYueDeGuiRenDay(siZhu);
		res += checkYueDeHeDay(siZhu);
		res += checkTianEnDay(siZhu);
		res += checkTianSheDay(siZhu);
		res += checkTianYuanDay(siZhu);
		res += checkSanHe(siZhu);
		res += checkLiuHe(siZhu);
		res += checkYueEnDay(siZhu);
		res += checkWuHeDay(siZhu);
		return res;
	}
	
	
}
