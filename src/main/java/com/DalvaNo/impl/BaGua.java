/*
 * Holds fixed lookup tables for the sixty-four six-line gua, the ten stems, the twelve branches
 * and the five elements, and exposes them through getters. The constructor runs Init, which copies
 * each row of LiuShiSiGuaTable into a LiuYaoStruct and indexes it by name and by code in shared
 * static maps, so GetDataByNo and getDataByName find nothing until at least one BaGua has been
 * built. The other tables are filled by static initializers when the class loads, so they need no
 * instance. getDiZhiWuXing, getWuXingGuanXi and getLiuQinByWuXingRelation chain: a branch gives an
 * element, two elements give a relation word, and that word gives a one-character label.
 */
package com.DalvaNo.impl;

import java.util.HashMap;

public class BaGua {
	/**
	 * Both gua maps are filled by Init, which the constructor runs; they are static, so one Init
	 * fills them for every instance.
	 */
	private static HashMap<String, LiuYaoStruct> GuaNameMap = new HashMap<String, LiuYaoStruct>();
	private static HashMap<String, LiuYaoStruct> GuaNoMap = new HashMap<String, LiuYaoStruct>();
	/**
	 * Order matters: getNextLiuShen walks this array as a cycle. Every value in
	 * TianGanToLiuShenMap is an entry here, so a stem's result can be passed straight to
	 * getNextLiuShen.
	 */
	private static String[] LiuShenArray = { "青龙", "朱雀", "勾陈", "螣蛇", "白虎", "玄武" };
	/**
	 * All ten stems are keys, and most share a value in pairs, but 戊 and 己 get separate entries.
	 * Any other key, including null, returns null from getTianGanLiuShen.
	 */
	private static HashMap<String, String> TianGanToLiuShenMap = new HashMap<String, String>();
	// 日干对应的六神
	static {
		TianGanToLiuShenMap.put("甲", "青龙");
		TianGanToLiuShenMap.put("乙", "青龙");
		TianGanToLiuShenMap.put("丙", "朱雀");
		TianGanToLiuShenMap.put("丁", "朱雀");
		TianGanToLiuShenMap.put("戊", "勾陈");
		TianGanToLiuShenMap.put("己", "螣蛇");
		TianGanToLiuShenMap.put("庚", "白虎");
		TianGanToLiuShenMap.put("辛", "白虎");
		TianGanToLiuShenMap.put("壬", "玄武");
		TianGanToLiuShenMap.put("癸", "玄武");
	}

	/**
	 * Values are the same single element characters used as key halves in wuxingRelationMap, so
	 * two getDiZhiWuXing results can be joined to look up a relation.
	 */
	private static HashMap<String, String> DiZhiWuXingMap;
	static {
		DiZhiWuXingMap = new HashMap<String, String>();
		DiZhiWuXingMap.put("子", "水");
		DiZhiWuXingMap.put("丑", "土");
		DiZhiWuXingMap.put("寅", "木");
		DiZhiWuXingMap.put("卯", "木");
		DiZhiWuXingMap.put("辰", "土");
		DiZhiWuXingMap.put("巳", "火");
		DiZhiWuXingMap.put("午", "火");
		DiZhiWuXingMap.put("未", "土");
		DiZhiWuXingMap.put("申", "金");
		DiZhiWuXingMap.put("酉", "金");
		DiZhiWuXingMap.put("戌", "土");
		DiZhiWuXingMap.put("亥", "水");
	}

	private static HashMap<String, String> wuxingRelationMap;
	static {
		// Keys are the first element followed by the second, and the 25 keys cover every ordered
		// pair of the five elements. Order changes the answer: "木土" gives "克出" while "土木" gives
		// "克入".
		wuxingRelationMap = new HashMap<String, String>();
		wuxingRelationMap.put("木木", "比和");
		wuxingRelationMap.put("木土", "克出");
		wuxingRelationMap.put("木水", "生入");
		wuxingRelationMap.put("木火", "生出");
		wuxingRelationMap.put("木金", "克入");
		wuxingRelationMap.put("土木", "克入");
		wuxingRelationMap.put("土土", "比和");
		wuxingRelationMap.put("土水", "克出");
		wuxingRelationMap.put("土火", "生入");
		wuxingRelationMap.put("土金", "生出");
		wuxingRelationMap.put("水木", "生出");
		wuxingRelationMap.put("水土", "克入");
		wuxingRelationMap.put("水水", "比和");
		wuxingRelationMap.put("水火", "克出");
		wuxingRelationMap.put("水金", "生入");
		wuxingRelationMap.put("火木", "生入");
		wuxingRelationMap.put("火土", "生出");
		wuxingRelationMap.put("火水", "克入");
		wuxingRelationMap.put("火火", "比和");
		wuxingRelationMap.put("火金", "克出");
		wuxingRelationMap.put("金木", "克出");
		wuxingRelationMap.put("金土", "生入");
		wuxingRelationMap.put("金水", "生出");
		wuxingRelationMap.put("金火", "克入");
		wuxingRelationMap.put("金金", "比和");
	}

	private static HashMap<String, String> shenshaTianYiMap;
	static {
		// Unlike the other shensha maps, each value holds two branches in one string, so callers
		// must split it. 甲, 戊 and 庚 all give "丑未".
		shenshaTianYiMap = new HashMap<String, String>();
		shenshaTianYiMap.put("甲", "丑未");
		shenshaTianYiMap.put("戊", "丑未");
		shenshaTianYiMap.put("乙", "子申");
		shenshaTianYiMap.put("己", "子申");
		shenshaTianYiMap.put("丙", "亥酉");
		shenshaTianYiMap.put("丁", "亥酉");
		shenshaTianYiMap.put("壬", "卯巳");
		shenshaTianYiMap.put("癸", "卯巳");
		shenshaTianYiMap.put("庚", "丑未");
		shenshaTianYiMap.put("辛", "寅午");
	}

	private static HashMap<String, String> shenshaYiMaMap;
	static {
		// Keyed by branch, with branches in groups of three sharing one target: 申, 子 and 辰 all
		// give 寅, and 巳, 酉 and 丑 all give 亥.
		shenshaYiMaMap = new HashMap<String, String>();
		shenshaYiMaMap.put("申", "寅");
		shenshaYiMaMap.put("子", "寅");
		shenshaYiMaMap.put("辰", "寅");
		shenshaYiMaMap.put("寅", "申");
		shenshaYiMaMap.put("午", "申");
		shenshaYiMaMap.put("戌", "申");
		shenshaYiMaMap.put("巳", "亥");
		shenshaYiMaMap.put("酉", "亥");
		shenshaYiMaMap.put("丑", "亥");
		shenshaYiMaMap.put("亥", "巳");
		shenshaYiMaMap.put("卯", "巳");
		shenshaYiMaMap.put("未", "巳");
	}

	private static HashMap<String, String> shenshaTaoHuaMap;
	static {
		// Uses the same three-branch groups as shenshaYiMaMap but with different targets, so 申, 子
		// and 辰 give 酉 here.
		shenshaTaoHuaMap = new HashMap<String, String>();
		shenshaTaoHuaMap.put("申", "酉");
		shenshaTaoHuaMap.put("子", "酉");
		shenshaTaoHuaMap.put("辰", "酉");
		shenshaTaoHuaMap.put("寅", "卯");
		shenshaTaoHuaMap.put("午", "卯");
		shenshaTaoHuaMap.put("戌", "卯");
		shenshaTaoHuaMap.put("巳", "午");
		shenshaTaoHuaMap.put("酉", "午");
		shenshaTaoHuaMap.put("丑", "午");
		shenshaTaoHuaMap.put("亥", "子");
		shenshaTaoHuaMap.put("卯", "子");
		shenshaTaoHuaMap.put("未", "子");
	}

	private static HashMap<String, String> shenshaShiGanLuMap;
	static {
		// Keyed by stem rather than branch, and each value is a single branch; 丙 and 戊 both give
		// 巳.
		shenshaShiGanLuMap = new HashMap<String, String>();
		shenshaShiGanLuMap.put("甲", "寅");
		shenshaShiGanLuMap.put("乙", "卯");
		shenshaShiGanLuMap.put("丙", "巳");
		shenshaShiGanLuMap.put("丁", "午");
		shenshaShiGanLuMap.put("戊", "巳");
		shenshaShiGanLuMap.put("己", "午");
		shenshaShiGanLuMap.put("庚", "申");
		shenshaShiGanLuMap.put("辛", "酉");
		shenshaShiGanLuMap.put("壬", "亥");
		shenshaShiGanLuMap.put("癸", "子");
	}

	private static HashMap<String, String> shenshaWenChangMap;
	static {
		// Keyed by stem. As in shenshaShiGanLuMap, 丙 and 戊 share a target, here 申, as do 丁 and 己.
		shenshaWenChangMap = new HashMap<String, String>();
		shenshaWenChangMap.put("甲", "巳");
		shenshaWenChangMap.put("乙", "午");
		shenshaWenChangMap.put("丙", "申");
		shenshaWenChangMap.put("丁", "酉");
		shenshaWenChangMap.put("戊", "申");
		shenshaWenChangMap.put("己", "酉");
		shenshaWenChangMap.put("庚", "亥");
		shenshaWenChangMap.put("辛", "子");
		shenshaWenChangMap.put("壬", "寅");
		shenshaWenChangMap.put("癸", "卯");
	}

	private static HashMap<String, String> shenshaHuaGaiMap;
	static {
		// Same three-branch groups again, and each target belongs to its own group, so 辰, 戌, 丑 and
		// 未 each map to themselves.
		shenshaHuaGaiMap = new HashMap<String, String>();
		shenshaHuaGaiMap.put("申", "辰");
		shenshaHuaGaiMap.put("子", "辰");
		shenshaHuaGaiMap.put("辰", "辰");
		shenshaHuaGaiMap.put("寅", "戌");
		shenshaHuaGaiMap.put("午", "戌");
		shenshaHuaGaiMap.put("戌", "戌");
		shenshaHuaGaiMap.put("巳", "丑");
		shenshaHuaGaiMap.put("酉", "丑");
		shenshaHuaGaiMap.put("丑", "丑");
		shenshaHuaGaiMap.put("亥", "未");
		shenshaHuaGaiMap.put("卯", "未");
		shenshaHuaGaiMap.put("未", "未");
	}

	private static HashMap<String, String> shenshaJiangXingMap;
	static {
		// Walking the branches in order from 子, the values repeat the cycle 子, 酉, 午, 卯, so 子, 辰
		// and 申 all give 子.
		shenshaJiangXingMap = new HashMap<String, String>();
		shenshaJiangXingMap.put("子", "子");
		shenshaJiangXingMap.put("丑", "酉");
		shenshaJiangXingMap.put("寅", "午");
		shenshaJiangXingMap.put("卯", "卯"); // 估计卯卯
		shenshaJiangXingMap.put("辰", "子");
		shenshaJiangXingMap.put("巳", "酉");
		shenshaJiangXingMap.put("午", "午");
		shenshaJiangXingMap.put("未", "卯");
		shenshaJiangXingMap.put("申", "子");
		shenshaJiangXingMap.put("酉", "酉");
		shenshaJiangXingMap.put("戌", "午");
		shenshaJiangXingMap.put("亥", "卯");
	}

	private static HashMap<String, String> shenshaJieShaMap;
	static {
		// Values repeat the cycle 巳, 寅, 亥, 申 as the keys run from 子, so 子, 辰 and 申 all give 巳.
		shenshaJieShaMap = new HashMap<String, String>();
		shenshaJieShaMap.put("子", "巳");
		shenshaJieShaMap.put("丑", "寅");
		shenshaJieShaMap.put("寅", "亥");
		shenshaJieShaMap.put("卯", "申");
		shenshaJieShaMap.put("辰", "巳");
		shenshaJieShaMap.put("巳", "寅");
		shenshaJieShaMap.put("午", "亥");
		shenshaJieShaMap.put("未", "申");
		shenshaJieShaMap.put("申", "巳");
		shenshaJieShaMap.put("酉", "寅");
		shenshaJieShaMap.put("戌", "亥");
		shenshaJieShaMap.put("亥", "申");
	}

	/**
	 * Returns the entry after current in LiuShenArray and wraps from the last entry to the first.
	 * If current is not in the array, or is null, the scan runs out at index 6 and the result is
	 * index 1, "朱雀".
	 */
	public String getNextLiuShen(String current) {
		int index = 0;
		while (index < 6) {
			if (LiuShenArray[index].equals(current)) {
				break;
			}
			index++;
		}
		// 下一个六神
		index++;
		// Wraps the end of the cycle: "玄武" is found at index 5, becomes 6, and 6 % 6 gives index
		// 0, "青龙".
		index = index % 6;
		return LiuShenArray[index];
	}

	public String getTianGanLiuShen(String tianGan) {
		return TianGanToLiuShenMap.get(tianGan);
	}

	public String getDiZhiWuXing(String diZhi) {
		return DiZhiWuXingMap.get(diZhi);
	}

	/**
	 * Each shensha getter reads only its own static map and returns null for a key it lacks. This
	 * one returns two branches in one string.
	 */
	public String getShenShaTianYi(String key) {
		return shenshaTianYiMap.get(key);
	}

	public String getShenShaYiMa(String key) {
		return shenshaYiMaMap.get(key);
	}

	public String getShenShaTaoHua(String key) {
		return shenshaTaoHuaMap.get(key);
	}

	public String getShenShaShiGanLu(String key) {
		return shenshaShiGanLuMap.get(key);
	}

	public String getShenShaWenChang(String key) {
		return shenshaWenChangMap.get(key);
	}

	public String getShenShaHuaGai(String key) {
		return shenshaHuaGaiMap.get(key);
	}

	/**
	 * Accepts all twelve branches as keys, while the stem-keyed getters accept only the ten stems.
	 */
	public String getShenShaJiangXing(String key) {
		return shenshaJiangXingMap.get(key);
	}

	public String getShenShaJieSha(String key) {
		return shenshaJieShaMap.get(key);
	}

	/**
	 * Static, so it works without building an instance. Argument order is part of the key. A null
	 * argument is concatenated as the text "null", so the lookup returns null rather than
	 * throwing.
	 */
	public static String getWuXingGuanXi(String wuxing1, String wuxing2) {
		String key = wuxing1 + wuxing2;
		return wuxingRelationMap.get(key);
	}

	/**
	 * Each row has twelve columns that Init copies by position: name, six-character code, palace,
	 * element, three numeric strings, two stems, six branches, six one-character labels, and a tag
	 * that is either "六冲卦" or empty. Rows come in eight blocks of eight by palace, and column 4
	 * runs from "0" to "7" within each block. Adding or reordering columns requires matching
	 * changes in Init.
	 */
	private static String[][] LiuShiSiGuaTable = { { "乾为天", "111111", "乾宫", "金", "0", "6", "3", "甲", "壬",
			"子寅辰午申戌", "孙财父官兄父", "六冲卦" }, { "天风姤", "111110", "乾宫", "金", "1", "1", "4", "辛", "壬",
					"丑亥酉午申戌", "父孙兄官兄父", "" }, { "天山遁", "111100", "乾宫", "金", "2", "2", "5", "丙", "壬",
							"辰午申午申戌", "父官兄官兄父", "" }, { "天地否", "111000", "乾宫", "金", "3", "3", "6", "乙", "壬",
									"未巳卯午申戌", "父官财官兄父", "" }, { "风地观", "110000", "乾宫", "金", "4", "4", "1", "乙",
											"辛", "未巳卯未巳卯", "父官财父官财", "" }, { "山地剥", "100000", "乾宫", "金", "5", "5", "2", "乙", "丙",
													"未巳卯戌子寅", "父官财父孙财", "" }, { "火地晋", "101000", "乾宫", "金", "6", "4", "1", "乙",
															"己", "未巳卯酉未巳", "父官财兄父官", "" }, { "火天大有", "101111", "乾宫", "金", "7", "3", "6", "甲",
																	"己", "子寅辰酉未巳", "孙财父兄父官", "" }, { "兑为泽", "011011", "兑宫", "金", "0", "6", "3",
																			"丁", "丁", "巳卯丑亥酉未", "官财父孙兄父", "六冲卦" }, { "泽水困", "011010",
																					"兑宫", "金", "1", "1", "4", "戊", "丁", "寅辰午亥酉未", "财父官孙兄父",
																					"" }, { "泽地萃", "011000", "兑宫", "金", "2", "2", "5", "乙", "丁",
																							"未巳卯亥酉未", "父官财孙兄父", "" }, { "泽山咸", "011100", "兑宫", "金", "3",
																									"3", "6", "丙", "丁", "辰午申亥酉未", "父官兄孙兄父",
																									"" }, { "水山蹇", "010100", "兑宫", "金", "4", "4", "1",
																											"丙", "戊", "辰午申申戌子", "父官兄兄父孙",
																											"" }, { "地山谦", "000100", "兑宫", "金", "5", "5",
																													"2", "丙", "乙", "辰午申丑亥酉", "父官兄父孙兄",
																													"" }, { "雷山小过", "001100", "兑宫", "金", "6",
																															"4", "1", "丙", "庚", "辰午申午申戌",
																															"父官兄官兄父", "" },
			{ "雷泽归妹", "001011", "兑宫", "金", "7", "3", "6", "丁", "庚", "巳卯丑午申戌", "官财父官兄父", "" },
			// 离宫
			{ "离为火", "101101", "离宫", "火", "0", "6", "3", "己", "己", "卯丑亥酉未巳", "父孙官财孙兄", "六冲卦" },
			{ "火山旅", "101100", "离宫", "火", "1", "1", "4", "丙", "己", "辰午申酉未巳", "孙兄财财孙兄", "" },
			{ "火风鼎", "101110", "离宫", "火", "2", "2", "5", "辛", "己", "丑亥酉酉未巳", "孙官财财孙兄", "" },
			{ "火水未济", "101010", "离宫", "火", "3", "3", "6", "戊", "己", "寅辰午酉未巳", "父孙兄财孙兄", "" },
			{ "山水蒙", "100010", "离宫", "火", "4", "4", "1", "戊", "丙", "寅辰午戌子寅", "父孙兄孙官父", "" },
			{ "风水涣", "110010", "离宫", "火", "5", "5", "2", "戊", "辛", "寅辰午未巳卯", "父孙兄孙兄父", "" },
			{ "天水讼", "111010", "离宫", "火", "6", "4", "1", "戊", "甲", "寅辰午午申戌", "父孙兄兄财孙", "" },
			{ "天火同人", "111101", "离宫", "火", "7", "3", "6", "己", "甲", "卯丑亥午申戌", "父孙官兄财孙", "" },
			// 震宫
			{ "震为雷", "001001", "震宫", "木", "0", "6", "3", "庚", "庚", "子寅辰午申戌", "父兄财孙官财", "六冲卦" },
			{ "雷地豫", "001000", "震宫", "木", "1", "1", "4", "乙", "庚", "未巳卯午申戌", "财孙兄孙官财", "" },
			{ "雷水解", "001010", "震宫", "木", "2", "2", "5", "戊", "庚", "寅辰午午申戌", "兄财孙孙官财", "" },
			{ "雷风恒", "001110", "震宫", "木", "3", "3", "6", "辛", "庚", "丑亥酉午申戌", "财父官孙官财", "" },
			{ "地风升", "000110", "震宫", "木", "4", "4", "1", "辛", "乙", "丑亥酉丑亥酉", "财父官财父官", "" },
			{ "水风井", "010110", "震宫", "木", "5", "5", "2", "辛", "戊", "丑亥酉申戌子", "财父官官财父", "" },
			{ "泽风大过", "011110", "震宫", "木", "6", "4", "1", "辛", "丁", "丑亥酉亥酉未", "财父官父官财", "" },
			{ "泽雷随", "011001", "震宫", "木", "7", "3", "6", "庚", "丁", "子寅辰亥酉未", "父兄财父官财", "" },
			// 巽宫
			{ "巽为风", "110110", "巽宫", "木", "0", "6", "3", "辛", "辛", "丑亥酉未巳卯", "财父官财孙兄", "六冲卦" },
			{ "风天小畜", "110111", "巽宫", "木", "1", "1", "4", "甲", "辛", "子寅辰未巳卯", "父兄财财孙兄", "" },
			{ "风火家人", "110101", "巽宫", "木", "2", "2", "5", "己", "辛", "卯丑亥未巳卯", "兄财父财孙兄", "" },
			{ "风雷益", "110001", "巽宫", "木", "3", "3", "6", "庚", "辛", "子寅辰未巳卯", "父兄财财孙兄", "" },
			{ "天雷无妄", "111001", "巽宫", "木", "4", "4", "1", "庚", "甲", "子寅辰午申戌", "父兄财孙官财", "" },
			{ "火雷噬嗑", "101001", "巽宫", "木", "5", "5", "2", "庚", "己", "子寅辰酉未巳", "父兄财官财孙", "" },
			{ "山雷颐", "100001", "巽宫", "木", "6", "4", "1", "庚", "丙", "子寅辰戌子寅", "父兄财财父兄", "" },
			{ "山风蛊", "100110", "巽宫", "木", "7", "3", "6", "辛", "丙", "丑亥酉戌子寅", "财父官财父兄", "" },
			// 坎宫
			{ "坎为水", "010010", "坎宫", "水", "0", "6", "3", "戊", "戊", "寅辰午申戌子", "孙官财父官兄", "六冲卦" },
			{ "水泽节", "010011", "坎宫", "水", "1", "1", "4", "丁", "戊", "巳卯丑申戌子", "财孙官父官兄", "" },
			{ "水雷屯", "010001", "坎宫", "水", "2", "2", "5", "庚", "戊", "子寅辰申戌子", "兄孙官父官兄", "" },
			{ "水火既济", "010101", "坎宫", "水", "3", "3", "6", "己", "戊", "卯丑亥申戌子", "孙官兄父官兄", "" },
			{ "泽火革", "011101", "坎宫", "水", "4", "4", "1", "己", "丁", "卯丑亥亥酉未", "孙官兄兄父官", "" },
			{ "雷火丰", "001101", "坎宫", "水", "5", "5", "2", "己", "庚", "卯丑亥午申戌", "孙官兄财父官", "" },
			{ "地火明夷", "000101", "坎宫", "水", "6", "4", "1", "己", "乙", "卯丑亥丑亥酉", "孙官兄官兄父", "" },
			{ "地水师", "000010", "坎宫", "水", "7", "3", "6", "戊", "乙", "寅辰午丑亥酉", "孙官财官兄父", "" },
			// 艮宫
			{ "艮为山", "100100", "艮宫", "土", "0", "6", "3", "丙", "丙", "辰午申戌子寅", "兄父孙兄财官", "六冲卦" },
			{ "山火贲", "100101", "艮宫", "土", "1", "1", "4", "已", "丙", "卯丑亥戌子寅", "官兄财兄财官", "" },
			{ "山天大畜", "100111", "艮宫", "土", "2", "2", "5", "甲", "丙", "子寅辰戌子寅", "财官兄兄财官", "" },
			{ "山泽损", "100011", "艮宫", "土", "3", "3", "6", "丁", "丙", "巳卯丑戌子寅", "父官兄兄财官", "" },
			{ "火泽睽", "101011", "艮宫", "土", "4", "4", "1", "丁", "已", "巳卯丑酉未巳", "父官兄孙兄父", "" },
			{ "天泽履", "111011", "艮宫", "土", "5", "5", "2", "丁", "甲", "巳卯丑午申戌", "父官兄父孙兄", "" },
			{ "风泽中孚", "110011", "艮宫", "土", "6", "4", "1", "丁", "辛", "巳卯丑未巳卯", "父官兄兄父官", "" },
			{ "风山渐", "110100", "艮宫", "土", "7", "3", "6", "丙", "丁", "辰午申未巳卯", "兄父孙兄父官", "" },
			// 坤宫000000
			{ "坤为地", "000000", "坤宫", "土", "0", "6", "3", "乙", "乙", "未巳卯丑亥酉", "兄父官兄财孙", "六冲卦" },
			{ "地雷复", "000001", "坤宫", "土", "1", "1", "4", "庚", "乙", "子寅辰丑亥酉", "财官兄兄财孙", "" },
			{ "地泽临", "000011", "坤宫", "土", "2", "2", "5", "丁", "乙", "巳卯丑丑亥酉", "父官兄兄财孙", "" },
			{ "地天泰", "000111", "坤宫", "土", "3", "3", "6", "甲", "乙", "子寅辰丑亥酉", "财官兄兄财孙", "" },
			{ "雷天大壮", "001111", "坤宫", "土", "4", "4", "1", "甲", "庚", "子寅辰午申戌", "财官兄父孙兄", "" },
			{ "泽天夬", "011111", "坤宫", "土", "5", "5", "2", "甲", "丁", "子寅辰亥酉未", "财官兄财孙兄", "" },
			{ "水天需", "010111", "坤宫", "土", "6", "4", "1", "甲", "戊", "子寅辰申戌子", "财官兄孙兄财", "" },
			{ "水地比", "010000", "坤宫", "土", "7", "3", "6", "乙", "戊", "未巳卯申戌子", "兄父官孙兄财", "" } };

	/**
	 * Looks up by the six-character code from column 1 of LiuShiSiGuaTable and returns null when
	 * the code is unknown.
	 */
	public LiuYaoStruct GetDataByNo(String no) {
		return GuaNoMap.get(no);
	}

	/**
	 * Keys are the names in column 0 of LiuShiSiGuaTable, and an unknown or null name returns
	 * null. The map is empty until a constructor or Init has run.
	 */
	public LiuYaoStruct getDataByName(String name) {
		return GuaNameMap.get(name);
	}

	/**
	 * Every new instance reruns Init on the shared static maps. This replaces each entry with a
	 * fresh LiuYaoStruct, while structs handed out earlier stay as separate objects.
	 */
	public BaGua() {
		Init();
	}

	public void Init() {
		// The bound of 64 is fixed rather than read from LiuShiSiGuaTable.length, so it must match
		// the table's row count.
		for (int i = 0; i < 64; i++) {
			LiuYaoStruct gua = new LiuYaoStruct();
			gua.strGuaName = LiuShiSiGuaTable[i][0];
			gua.strNo = LiuShiSiGuaTable[i][1];
			gua.strGongWei = LiuShiSiGuaTable[i][2];
			gua.strWuXing = LiuShiSiGuaTable[i][3];
			gua.strIndex = LiuShiSiGuaTable[i][4];
			gua.strIndexShiYao = LiuShiSiGuaTable[i][5];
			gua.strIndexYingYao = LiuShiSiGuaTable[i][6];
			gua.strNaGanNeiGua = LiuShiSiGuaTable[i][7];
			gua.strNaGanWeiGua = LiuShiSiGuaTable[i][8];
			gua.strNaZhi = LiuShiSiGuaTable[i][9];
			gua.strLiuQin = LiuShiSiGuaTable[i][10];
			gua.strHeChongGua = LiuShiSiGuaTable[i][11];
			// Calling Init again puts the same keys, so the new struct replaces the old one and
			// the map does not grow.
			GuaNoMap.put(gua.strNo, gua);
			GuaNameMap.put(gua.strGuaName, gua);
		}
	}

	/**
	 * Joins a branch with its element, for example "子" gives "子水". An unknown branch gives the
	 * branch followed by the text "null", because string concatenation turns a null lookup into
	 * "null".
	 */
	public String getDiZhiAndWuxing(String diZhi) {
		return diZhi + DiZhiWuXingMap.get(diZhi);
	}

	/**
	 * Turns a wuxingRelationMap value into a one-character label. For example, wood with water
	 * gives "生入" from getWuXingGuanXi, and that gives "父" here. Any other string returns an empty
	 * string, and a null relation throws because equals is called on it.
	 */
	public String getLiuQinByWuXingRelation(String relation) {
		if (relation.equals("比和")) {
			return "兄";
		} else if (relation.equals("生出")) {
			return "孙";
		} else if (relation.equals("生入")) {
			return "父";
		} else if (relation.equals("克入")) {
			return "官";
		} else if (relation.equals("克出")) {
			return "财";
		}
		return "";
	}

	/**
	 * Entry i must stay aligned with row i of LiuShiJiaZi, because GetKongWang uses the row index
	 * found there to read this array.
	 */
	private static String[] KongWang = { "戌亥", "申酉", "午未", "辰巳", "寅卯", "子丑" };
	/**
	 * Sixty stem-branch pairs in six rows of ten. Each row starts with 甲, and each row's branches
	 * continue where the previous row left off.
	 */
	private static String[][] LiuShiJiaZi = {
			{ "甲子", "乙丑", "丙寅", "丁卯", "戊辰", "己巳", "庚午", "辛未", "壬申", "癸酉" },
			{ "甲戌", "乙亥", "丙子", "丁丑", "戊寅", "己卯", "庚辰", "辛巳", "壬午", "癸未" },
			{ "甲申", "乙酉", "丙戌", "丁亥", "戊子", "己丑", "庚寅", "辛卯", "壬辰", "癸巳" },
			{ "甲午", "乙未", "丙申", "丁酉", "戊戌", "己亥", "庚子", "辛丑", "壬寅", "癸卯" },
			{ "甲辰", "乙巳", "丙午", "丁未", "戊申", "己酉", "庚戌", "辛亥", "壬子", "癸丑" },
			{ "甲寅", "乙卯", "丙辰", "丁巳", "戊午", "己未", "庚申", "辛酉", "壬戌", "癸亥" } };

	/**
	 * ganZhiDay must be a two-character stem-branch pair such as "丙寅". Each row of LiuShiJiaZi holds
	 * ten pairs, and KongWang at the same index holds the two branches absent from that row. For
	 * example, "丙寅" is in row 0, which runs 子 through 酉, so the result is "戌亥". An unlisted value
	 * returns an empty string, and null throws.
	 */
	public static String GetKongWang(String ganZhiDay) {
		boolean found = false;
		int index = 0;
		// The break only leaves the inner loop, so the !found test stops the outer loop once a
		// match is found.
		for (int i = 0; i < 6 && !found; i++) {
			for (int j = 0; j < LiuShiJiaZi[i].length; j++) {
				if (ganZhiDay.equals(LiuShiJiaZi[i][j])) {
					found = true;
					index = i;
					break;
				}
			}
		}
		// index keeps its default 0 when nothing matches, so the found check prevents an unknown
		// day from returning row 0's "戌亥".
		if (found)
			return KongWang[index];
		return "";
	}
}
