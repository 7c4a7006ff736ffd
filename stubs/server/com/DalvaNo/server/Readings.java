// Stand-in for the app's backend (not the real server): the readings, computed from the birth data in the request and looked up in the JSON files under data/.
package com.DalvaNo.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.DalvaNo.impl.BaGua;
import com.DalvaNo.impl.BaZiData;
import com.DalvaNo.impl.HeHunData;
import com.DalvaNo.impl.HeHunRetData;
import com.DalvaNo.impl.ShenShaData;
import com.DalvaNo.impl.WuXingData;
import com.DalvaNo.impl.WuXingRatio;
import com.DalvaNo.impl.ZhuData;
import com.DalvaNo.impl.yunChengData;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nlf.calendar.eightchar.DaYun;
import com.nlf.calendar.eightchar.Yun;

public class Readings {

	private static final String[] POS = { "年柱", "月柱", "日柱", "时柱" };
	private static final String[] POS1 = { "年", "月", "日", "时" };
	//十神所在柱位的含义
	private static final String[] POS_MEANS = { "关乎祖辈与早年", "关乎父母兄弟与青年", "关乎配偶与自身", "关乎子女与晚年" };
	//五行相生的次序：某行生下一行，克隔一行
	private static final String[] WUXING = { "木", "火", "土", "金", "水" };
	//比劫、食伤、财、官杀、印枭依次是日主本行、日主所生、日主所克、克日主、生日主
	private static final String[] CATEGORY = { "比劫", "食伤", "财", "官杀", "印枭" };
	//各类十神按个数（0、1、2、3个及以上）的短评
	private static final String[][] CATEGORY_TEXT = {
			{ "缺少同伴之助，凡事多靠自己。", "有朋友帮衬，独立而不孤单。", "自我意识较强，竞争心重。", "比劫过旺，易争财夺利，宜防合伙纠纷。" },
			{ "表达欠缺，才华不易显露。", "有才艺，说话做事得体。", "聪明外露，好发表意见。", "食伤太重，心高气傲，易与上司相冲。" },
			{ "财星不现，求财需多费力。", "财运平稳，量入为出。", "财源较广，善于经营。", "财多身累，宜防因财生忧。" },
			{ "少约束，自由随性，宜自律。", "守规矩，有责任心。", "压力较大，事业心重。", "官杀偏重，压力大，宜防小人。" },
			{ "少长辈庇护，学习靠自觉。", "得长辈照顾，好学上进。", "依赖心稍重，思虑较多。", "印多身懒，宜主动作为。" } };
	//月令本气的十神取格
	private static final Map<String, String> GE_JU = new HashMap<String, String>();
	static {
		GE_JU.put("比肩", "建禄格");
		GE_JU.put("劫财", "月刃格");
		GE_JU.put("食神", "食神格");
		GE_JU.put("伤官", "伤官格");
		GE_JU.put("偏财", "偏财格");
		GE_JU.put("正财", "正财格");
		GE_JU.put("七杀", "七杀格");
		GE_JU.put("正官", "正官格");
		GE_JU.put("偏印", "偏印格");
		GE_JU.put("正印", "正印格");
	}
	//干支关系表，两字不分先后
	private static final String[] GAN_HE = { "甲己合土", "乙庚合金", "丙辛合水", "丁壬合木", "戊癸合火" };
	private static final String[] GAN_CHONG = { "甲庚", "乙辛", "丙壬", "丁癸" };
	private static final String[] ZHI_HE = { "子丑", "寅亥", "卯戌", "辰酉", "巳申", "午未" };
	private static final String[] ZHI_CHONG = { "子午", "丑未", "寅申", "卯酉", "辰戌", "巳亥" };
	private static final String[] ZHI_HAI = { "子未", "丑午", "寅巳", "卯辰", "申亥", "酉戌" };
	private static final String[] SAN_HE = { "申子辰水", "亥卯未木", "寅午戌火", "巳酉丑金" };
	//宅命卦：九宫数对应的卦，5 男寄坤、女寄艮
	private static final String[] GUA_OF_NUMBER = { "", "坎", "坤", "震", "巽", "", "乾", "兑", "艮", "离" };
	//先天数 1..8 对应的三爻卦，自上而下写（与 BaGua 六十四卦表的写法一致）
	private static final String[] TRIGRAM = { "", "111", "011", "101", "001", "110", "010", "100", "000" };

	private static final Map<String, JSONObject> files = new HashMap<String, JSONObject>();
	//神煞表与六十四卦表（六十四卦要先 Init）
	private static final BaGua BAGUA = new BaGua();
	static {
		BAGUA.Init();
	}

	/** type: free, shensha, shishen_discrib, minggong, guanyinlingqian, bazihunyin, guiguzi, rizhulunming, sanshishu.
	 *  req: the request JSON exactly as the client sent it (fastjson JSONObject; a field holding JSON text stays a String).
	 *  Returns what goes into the reply's "data" (serialised with fastjson). Throws IllegalArgumentException(msg) for input it cannot read. */
	public static Object answer(String type, JSONObject req) {
		String data = req.getString("data");
		if ("free".equals(type)) {
			return free(Chart.of(user(req)));
		} else if ("shensha".equals(type)) {
			return entry("shensha", data == null ? "" : data.trim(), "没有这个神煞的解释：" + data);
		} else if ("minggong".equals(type)) {
			//客户端发"寅宫"；只认其中的地支
			String key = "";
			for (int i = 0; data != null && i < data.length(); i++) {
				if (Chart.zhiIndex(data.substring(i, i + 1)) >= 0) {
					key = data.substring(i, i + 1) + "宫";
				}
			}
			return entry("minggong", key, "没有这个命宫的解释：" + data);
		} else if ("shishen_discrib".equals(type)) {
			return shiShen(data);
		} else if ("guanyinlingqian".equals(type)) {
			return lingQian(data);
		} else if ("bazihunyin".equals(type)) {
			return hunYin(Chart.of(user(req)));
		} else if ("guiguzi".equals(type)) {
			return guiGuZi(Chart.of(user(req)));
		} else if ("rizhulunming".equals(type)) {
			return riZhu(Chart.of(user(req)));
		} else if ("sanshishu".equals(type)) {
			return sanShiShu(Chart.of(user(req)));
		}
		throw new IllegalArgumentException("未知的测算类型：" + type);
	}

	/** commitData: the JSON text of a paid type-4 order: an array of two Users (see HeHunPayActivity). Returns a com.DalvaNo.impl.HeHunRetData. */
	public static Object heHun(String commitData) {
		JSONArray users;
		try {
			users = JSON.parseArray(commitData);
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("合婚资料无法读取");
		}
		if (users == null || users.size() < 2) {
			throw new IllegalArgumentException("合婚需要男女双方的生辰");
		}
		Chart a = Chart.of(users.getJSONObject(0));
		Chart b = Chart.of(users.getJSONObject(1));
		//男方在前；两人同性时按原顺序
		Chart man = "女".equals(a.sex) && "男".equals(b.sex) ? b : a;
		Chart woman = man == a ? b : a;

		List<HeHunData> list = new ArrayList<HeHunData>();
		for (Chart c : new Chart[] { man, woman }) {
			HeHunData h = new HeHunData();
			h.setSex(c.sex);
			h.setSolarDate(c.solarText());
			h.setLunarDate(c.lunarText());
			h.setYearData(c.zhu(0));
			h.setMonData(c.zhu(1));
			h.setDayData(c.zhu(2));
			h.setHourData(c.zhu(3));
			list.add(h);
		}
		HeHunRetData ret = new HeHunRetData();
		ret.setList(list);
		ret.setComment(heHunComment(man, woman));
		return ret;
	}

	/**
	 * 合婚评语，计分规则：
	 * 生肖（年支）六合或三合 +2，相冲 -2，相害 -1；日干五合 +2，相生 +1，相克 -1；日支六合 +1，相冲 -1。
	 * 总分 3 以上上等，1~2 中上，0 中等，负分需多包容。
	 */
	private static String heHunComment(Chart m, Chart w) {
		int score = 0;
		String text = "男方属" + m.shengXiao() + "，女方属" + w.shengXiao() + "：";
		String y = m.zhi[0] + w.zhi[0];
		if (pairIn(y, ZHI_HE) != null) {
			score += 2;
			text += "生肖六合，彼此投缘，相处融洽。";
		} else if (!m.zhi[0].equals(w.zhi[0]) && sanHe(m.zhi[0]).equals(sanHe(w.zhi[0]))) {
			score += 2;
			text += "生肖三合，志趣相近，能互相扶持。";
		} else if (pairIn(y, ZHI_CHONG) != null) {
			score -= 2;
			text += "生肖相冲，性格差异大，需多包容。";
		} else if (pairIn(y, ZHI_HAI) != null) {
			score -= 1;
			text += "生肖相害，容易因小事生隙，宜多沟通。";
		} else if (m.zhi[0].equals(w.zhi[0])) {
			text += "生肖相同，脾气相近，宜互相谦让。";
		} else {
			text += "生肖无冲无合，关系平稳。";
		}

		text += "男方日干" + m.gan[2] + "，女方日干" + w.gan[2];
		String relation = BaGua.getWuXingGuanXi(Chart.wuXing(m.gan[2]), Chart.wuXing(w.gan[2]));
		if (pairIn(m.gan[2] + w.gan[2], GAN_HE) != null) {
			score += 2;
			text += "，天干相合，夫妻同心。";
		} else if (relation.startsWith("生")) {
			score += 1;
			text += "，五行相生，能互相成全。";
		} else if (relation.startsWith("克")) {
			score -= 1;
			text += "，五行相克，意见时有不合。";
		} else {
			text += "，五行比和，相处如同朋友。";
		}

		String d = m.zhi[2] + w.zhi[2];
		if (pairIn(d, ZHI_HE) != null) {
			score += 1;
			text += "日支六合，家庭和睦。";
		} else if (pairIn(d, ZHI_CHONG) != null) {
			score -= 1;
			text += "日支相冲，婚后宜多体谅。";
		}

		if (score >= 3) {
			text += "综合来看：上等婚配，天作之合。";
		} else if (score >= 1) {
			text += "综合来看：中上婚配，相处融洽。";
		} else if (score == 0) {
			text += "综合来看：中等婚配，用心经营即可美满。";
		} else {
			text += "综合来看：婚配有冲，需双方多包容、多沟通。";
		}
		return text;
	}

	//请求里 data 是 User 的 JSON 文本（或已是对象）
	private static JSONObject user(JSONObject req) {
		Object d = req.get("data");
		if (d instanceof JSONObject) {
			return (JSONObject) d;
		}
		try {
			return JSON.parseObject((String) d);
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("生辰资料无法读取");
		}
	}

	/**
	 * 完整命盘。birthday 写成 "yyyy-MM-dd HH:mm:ss"（不带时区），客户端 fastjson 按手机时区读回同一时刻。
	 */
	private static JSONObject free(Chart c) {
		BaZiData bazi = new BaZiData();
		bazi.setFirstName(c.firstName);
		bazi.setLastName(c.lastName);
		bazi.setSex(c.sex);
		bazi.setLunarBirthday(c.lunarText());
		bazi.setYearData(c.zhu(0));
		bazi.setMonData(c.zhu(1));
		bazi.setDayData(c.zhu(2));
		bazi.setHourData(c.zhu(3));
		bazi.setDayKongWang(BaGua.GetKongWang(c.pillar(2)));
		bazi.setTaiYuan(c.ec.getTaiYuan());
		bazi.setMingGong(c.ec.getMingGong());
		bazi.setZhaiMingGua(zhaiMingGua(c));
		bazi.setShengXiao(c.shengXiao());

		//大运：起运那年为第一步，每步十年，最多八步
		Yun yun = c.ec.getYun("男".equals(c.sex) ? 1 : 0);
		int qiyun = yun.getStartSolar().getYear();
		bazi.setQiyunYear("" + qiyun);
		DaYun[] daYun = yun.getDaYun(9);
		List<yunChengData> dayunList = new ArrayList<yunChengData>();
		for (int i = 1; i < daYun.length && i <= 8; i++) {
			String gz = daYun[i].getGanZhi();
			yunChengData y = new yunChengData();
			y.setYear("" + (qiyun + 10 * (i - 1)));
			y.setSiZhu(gz);
			y.setZhuXing(Chart.shiShen(c.gan[2], gz.substring(0, 1)));
			y.setDiShi(Chart.diShi(c.gan[2], gz.substring(1, 2)));
			dayunList.add(y);
		}
		bazi.setDayunList(dayunList);
		bazi.setShenshaList(shenSha(c));

		//五行：八个干支各按本身五行计一个
		int[] count = new int[5];
		for (int i = 0; i < 4; i++) {
			count[wuXingIndex(c.gan[i])]++;
			count[wuXingIndex(c.zhi[i])]++;
		}
		int me = wuXingIndex(c.gan[2]);
		bazi.setWuxingRatio(wuXingRatio(c, count, me));
		bazi.setBaziGeJu(GE_JU.get(Chart.shiShen(c.gan[2], Chart.mainHide(c.zhi[1]))));
		bazi.setGanZhiRelation(ganZhiRelation(c));
		String[] texts = new String[5];
		for (int k = 0; k < 5; k++) {
			//比劫不算日干自己
			int n = count[(me + k) % 5] - (k == 0 ? 1 : 0);
			texts[k] = CATEGORY[k] + "（" + WUXING[(me + k) % 5] + "）" + n + "个：" + CATEGORY_TEXT[k][Math.min(n, 3)];
		}
		bazi.setWuxingBiJie(texts[0]);
		bazi.setWuxingShiShang(texts[1]);
		bazi.setWuxingCai(texts[2]);
		bazi.setWuxingGuanSha(texts[3]);
		bazi.setWuxingYinXiao(texts[4]);

		JSONObject o = (JSONObject) JSON.toJSON(bazi);
		o.put("birthday", c.solar.toYmdHms());
		return o;
	}

	/**
	 * 旺衰与喜忌，规则：
	 * 除日干外的七个干支中，与日主同行或生日主的每个计 1 分，月支若如此再加 1 分（得令）。
	 * 5 分以上身旺：喜食伤、财，忌印、比劫；3 分以下身弱：喜印、比劫，忌官杀、财；
	 * 4 分中和：喜八字中最少的一行，忌最多的一行。
	 */
	private static WuXingRatio wuXingRatio(Chart c, int[] count, int me) {
		int score = 0;
		for (int i = 0; i < 4; i++) {
			for (String ch : new String[] { c.gan[i], c.zhi[i] }) {
				if (i == 2 && ch.equals(c.gan[2])) {
					continue;
				}
				int w = wuXingIndex(ch);
				if (w == me || w == (me + 4) % 5) {
					score += (i == 1 && ch.equals(c.zhi[1])) ? 2 : 1;
				}
			}
		}
		WuXingRatio r = new WuXingRatio();
		r.setRizhuWuxing(c.gan[2] + WUXING[me]);
		if (score >= 5) {
			r.setWangshuai("身旺");
			r.setXiyongshen(WUXING[(me + 1) % 5] + "、" + WUXING[(me + 2) % 5]);
			r.setJishen(WUXING[(me + 4) % 5] + "、" + WUXING[me]);
		} else if (score <= 3) {
			r.setWangshuai("身弱");
			r.setXiyongshen(WUXING[(me + 4) % 5] + "、" + WUXING[me]);
			r.setJishen(WUXING[(me + 3) % 5] + "、" + WUXING[(me + 2) % 5]);
		} else {
			int least = 0;
			int most = 0;
			for (int k = 1; k < 5; k++) {
				if (count[k] < count[least]) {
					least = k;
				}
				if (count[k] > count[most]) {
					most = k;
				}
			}
			r.setWangshuai("中和");
			r.setXiyongshen(WUXING[least]);
			r.setJishen(WUXING[most]);
		}
		List<WuXingData> list = new ArrayList<WuXingData>();
		for (int k = 0; k < 5; k++) {
			WuXingData d = new WuXingData();
			d.setWuxing(WUXING[k]);
			d.setfRatio(count[k] / 8f);
			list.add(d);
		}
		r.setWuxingList(list);
		return r;
	}

	/**
	 * 神煞，按 BaGua 里的表：天乙贵人（日干、年干）、禄神、文昌（日干）查四柱地支；
	 * 驿马、桃花、华盖、将星、劫煞以年支、日支查其余各柱地支；空亡是日柱所在旬的空亡，记作通用。
	 */
	private static List<ShenShaData> shenSha(Chart c) {
		Map<String, ShenShaData> found = new LinkedHashMap<String, ShenShaData>();
		for (int i = 0; i < 4; i++) {
			String z = c.zhi[i];
			if (BAGUA.getShenShaTianYi(c.gan[2]).contains(z) || BAGUA.getShenShaTianYi(c.gan[0]).contains(z)) {
				addShenSha(found, "天乙贵人", POS[i]);
			}
			if (BAGUA.getShenShaShiGanLu(c.gan[2]).equals(z)) {
				addShenSha(found, "禄神", POS[i]);
			}
			if (BAGUA.getShenShaWenChang(c.gan[2]).equals(z)) {
				addShenSha(found, "文昌", POS[i]);
			}
			for (int k : new int[] { 0, 2 }) {
				if (k == i) {
					continue;
				}
				String key = c.zhi[k];
				if (BAGUA.getShenShaYiMa(key).equals(z)) {
					addShenSha(found, "驿马", POS[i]);
				}
				if (BAGUA.getShenShaTaoHua(key).equals(z)) {
					addShenSha(found, "桃花", POS[i]);
				}
				if (BAGUA.getShenShaHuaGai(key).equals(z)) {
					addShenSha(found, "华盖", POS[i]);
				}
				if (BAGUA.getShenShaJiangXing(key).equals(z)) {
					addShenSha(found, "将星", POS[i]);
				}
				if (BAGUA.getShenShaJieSha(key).equals(z)) {
					addShenSha(found, "劫煞", POS[i]);
				}
			}
		}
		addShenSha(found, "空亡", "通用");
		return new ArrayList<ShenShaData>(found.values());
	}

	private static void addShenSha(Map<String, ShenShaData> found, String name, String pos) {
		ShenShaData s = new ShenShaData();
		s.setName(name);
		s.setPos(pos);
		found.put(name + pos, s);
	}

	//四柱两两之间的天干五合、相冲，地支六合、相冲、相害，以及地支三合局
	private static String ganZhiRelation(Chart c) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			for (int j = i + 1; j < 4; j++) {
				String at = POS1[i] + POS1[j] + "：";
				String g = pairIn(c.gan[i] + c.gan[j], GAN_HE);
				if (g != null) {
					list.add(at + g);
				}
				g = pairIn(c.gan[i] + c.gan[j], GAN_CHONG);
				if (g != null) {
					list.add(at + g + "相冲");
				}
				String z = pairIn(c.zhi[i] + c.zhi[j], ZHI_HE);
				if (z != null) {
					list.add(at + z + "六合");
				}
				z = pairIn(c.zhi[i] + c.zhi[j], ZHI_CHONG);
				if (z != null) {
					list.add(at + z + "相冲");
				}
				z = pairIn(c.zhi[i] + c.zhi[j], ZHI_HAI);
				if (z != null) {
					list.add(at + z + "相害");
				}
			}
		}
		for (String s : SAN_HE) {
			String all = c.zhi[0] + c.zhi[1] + c.zhi[2] + c.zhi[3];
			if (all.contains(s.substring(0, 1)) && all.contains(s.substring(1, 2)) && all.contains(s.substring(2, 3))) {
				list.add(s.substring(0, 3) + "三合" + s.substring(3) + "局");
			}
		}
		if (list.isEmpty()) {
			return "四柱干支之间无合无冲，气势平和。";
		}
		String text = "";
		for (String s : list) {
			text += (text.isEmpty() ? "" : "；") + s;
		}
		return text + "。";
	}

	/**
	 * 宅命卦：以立春为界的出生年各位数相加化为一位数 s（即年份除 9 的余数，0 作 9）；
	 * 男命 11-s，女命 s+4，超过 9 减 9；得 5 时男寄坤、女寄艮。
	 */
	private static String zhaiMingGua(Chart c) {
		int s = c.ganZhiYear() % 9;
		if (s == 0) {
			s = 9;
		}
		int k = "男".equals(c.sex) ? 11 - s : s + 4;
		if (k > 9) {
			k -= 9;
		}
		if (k == 5) {
			return "男".equals(c.sex) ? "坤" : "艮";
		}
		return GUA_OF_NUMBER[k];
	}

	//十神解读：天干按柱的十神，地支按其本气的十神，查 shishen.json
	private static List<ZhuData> shiShen(String data) {
		List<ZhuData> list;
		try {
			list = JSON.parseArray(data, ZhuData.class);
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("四柱资料无法读取");
		}
		if (list == null || list.size() < 4) {
			throw new IllegalArgumentException("需要年、月、日、时四柱");
		}
		for (ZhuData z : list) {
			if (Chart.ganIndex(z.getTianGan()) < 0 || Chart.zhiIndex(z.getDiZhi()) < 0) {
				throw new IllegalArgumentException("四柱干支无法识别");
			}
		}
		JSONObject table = data("shishen");
		String dayGan = list.get(2).getTianGan();
		for (int i = 0; i < 4; i++) {
			ZhuData z = list.get(i);
			if (i == 2) {
				z.setTianGanShiShenDiscrib("日干" + z.getTianGan() + "为日主，代表命主本人。");
			} else {
				String god = Chart.shiShen(dayGan, z.getTianGan());
				z.setTianGanShiShenDiscrib(POS1[i] + "干" + z.getTianGan() + "为" + god + "，" + POS_MEANS[i] + "："
						+ table.getJSONObject(god).getString("gan"));
			}
			String hide = Chart.mainHide(z.getDiZhi());
			String god = Chart.shiShen(dayGan, hide);
			z.setDiZhiShiShenDiscrib(POS1[i] + "支" + z.getDiZhi() + "藏" + hide + "为" + god + "，" + POS_MEANS[i] + "："
					+ table.getJSONObject(god).getString("zhi"));
		}
		return list.subList(0, 4);
	}

	//观音灵签：签号的十位取一景，个位取一变
	private static JSONObject lingQian(String data) {
		int index;
		try {
			index = Integer.parseInt(data.trim());
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("签号无法识别：" + data);
		}
		if (index < 1 || index > 100) {
			throw new IllegalArgumentException("签号应为1到100");
		}
		JSONObject table = data("lingqian");
		JSONObject scene = table.getJSONArray("scenes").getJSONObject((index - 1) / 10);
		JSONObject turn = table.getJSONArray("turns").getJSONObject((index - 1) % 10);
		JSONObject o = new JSONObject();
		o.put("index", "第" + index + "签");
		o.put("name", scene.getString("name") + turn.getString("name"));
		o.put("status", turn.getString("status"));
		JSONArray poem = new JSONArray();
		poem.addAll(scene.getJSONArray("poem"));
		poem.addAll(turn.getJSONArray("poem"));
		o.put("poem", poem);
		o.put("jieyue", turn.getJSONArray("jieyue"));
		JSONArray qianyu = new JSONArray();
		qianyu.add(scene.getString("qianyu"));
		qianyu.add(turn.getString("advice"));
		o.put("qianyu", qianyu);
		o.put("diangu", scene.getJSONArray("diangu"));
		o.put("xianji", table.getJSONObject("xianji").getJSONObject(turn.getString("status")));
		return o;
	}

	//八字婚姻：四柱、纳音，婚姻解读按日支（夫妻宫）与性别查 hunyin.json
	private static JSONObject hunYin(Chart c) {
		JSONObject e = data("hunyin").getJSONObject(c.zhi[2]);
		JSONObject o = pillars(c);
		o.put("nayinYear", c.naYin(0));
		o.put("nayinMon", c.naYin(1));
		o.put("nayinDay", c.naYin(2));
		o.put("nayinHour", c.naYin(3));
		o.put("key", e.getString("key"));
		o.put("content", e.getString(c.sex));
		return o;
	}

	/**
	 * 鬼谷子：正文按日干，基业等六项按年支，星按时支所在时段（见 guiguzi.json）；
	 * 卦名：年支数（子=1）+农历月+农历日 除 8 的余数为上卦，再加时支数除 8 的余数为下卦（余 0 作 8），在 BaGua 六十四卦表中查名。
	 * 每颗星的说明两行各管两个时辰，命主时辰所在的那一行以其时柱开头，客户端据此选星、选行。
	 */
	private static JSONObject guiGuZi(Chart c) {
		JSONObject table = data("guiguzi");
		JSONObject byGan = table.getJSONObject("byDayGan").getJSONObject(c.gan[2]);
		JSONObject byZhi = table.getJSONObject("byYearZhi").getJSONObject(c.zhi[0]);
		JSONObject o = pillars(c);
		o.put("name", byGan.getString("name"));
		o.put("type", byGan.getString("type"));
		o.put("typeDiscrib", byGan.getString("typeDiscrib"));
		o.put("judge", byGan.getString("judge"));
		for (String k : new String[] { "jiYe", "xiongDi", "xingCang", "hunYin", "ziXi", "shouCheng" }) {
			o.put(k, byZhi.getString(k));
		}

		int upper = (Chart.zhiIndex(c.zhi[0]) + 1 + Math.abs(c.lunar.getMonth()) + c.lunar.getDay()) % 8;
		int lower = (upper + Chart.zhiIndex(c.zhi[3]) + 1) % 8;
		o.put("guaName", BAGUA.GetDataByNo(TRIGRAM[upper == 0 ? 8 : upper] + TRIGRAM[lower == 0 ? 8 : lower]).strGuaName);

		JSONArray stars = table.getJSONArray("stars");
		for (int i = 0; i < stars.size(); i++) {
			JSONObject star = stars.getJSONObject(i);
			String zhi = star.getString("zhi");
			String text = "";
			for (String half : new String[] { zhi.substring(0, 2), zhi.substring(2, 4) }) {
				String line = (half.contains(c.zhi[3]) ? c.pillar(3) + "时，" : "") + half + "时生："
						+ star.getJSONObject("lines").getString(half);
				text += text.isEmpty() ? line : "\n" + line;
			}
			o.put("star" + (i + 1), star.getString("star"));
			o.put("starDiscrib_" + (i + 1), text);
		}
		return o;
	}

	//日柱论命：按日柱查 rizhu.json
	private static JSONObject riZhu(Chart c) {
		JSONObject e = data("rizhu").getJSONObject(c.pillar(2));
		JSONObject o = pillars(c);
		o.put("name", c.pillar(2) + "日：" + e.getString("name"));
		for (String k : new String[] { "discrib", "shiju", "judge", "remark" }) {
			o.put(k, e.getString(k));
		}
		return o;
	}

	//三世书：前世按年支，官禄按月支，现世托化按日干，影响今世与前世今生按时支（见 sanshishu.json）
	private static JSONObject sanShiShu(Chart c) {
		JSONObject table = data("sanshishu");
		JSONObject byYear = table.getJSONObject("byYearZhi").getJSONObject(c.zhi[0]);
		JSONObject byHour = table.getJSONObject("byHourZhi").getJSONObject(c.zhi[3]);
		JSONObject o = pillars(c);
		for (String k : new String[] { "key", "keyDiscrib", "content", "qianshimingding" }) {
			o.put(k, byYear.getString(k));
		}
		o.put("guanlu", table.getJSONObject("byMonthZhi").getString(c.zhi[1]));
		o.put("xianshituohua", table.getJSONObject("byDayGan").getString(c.gan[2]));
		o.put("yingxiangjinshi", byHour.getString("yingxiangjinshi"));
		o.put("qianshijinsheng", byHour.getString("qianshijinsheng"));
		return o;
	}

	//year, mon, day, hour：四柱干支
	private static JSONObject pillars(Chart c) {
		JSONObject o = new JSONObject();
		o.put("year", c.pillar(0));
		o.put("mon", c.pillar(1));
		o.put("day", c.pillar(2));
		o.put("hour", c.pillar(3));
		return o;
	}

	//按键查数据文件中的一条，查不到抛出带 msg 的异常
	private static JSONObject entry(String file, String key, String msg) {
		JSONObject e = key.startsWith("_") ? null : data(file).getJSONObject(key);
		if (e == null) {
			throw new IllegalArgumentException(msg);
		}
		return e;
	}

	//两字在表中（不分先后）时返回表中那一项
	private static String pairIn(String two, String[] table) {
		String back = two.substring(1, 2) + two.substring(0, 1);
		for (String s : table) {
			if (s.startsWith(two) || s.startsWith(back)) {
				return s;
			}
		}
		return null;
	}

	//地支所在的三合局
	private static String sanHe(String zhi) {
		for (String s : SAN_HE) {
			if (s.substring(0, 3).contains(zhi)) {
				return s;
			}
		}
		return "";
	}

	private static int wuXingIndex(String ch) {
		String w = Chart.wuXing(ch);
		for (int k = 0; k < 5; k++) {
			if (WUXING[k].equals(w)) {
				return k;
			}
		}
		return -1;
	}

	//data/ 下的 JSON 文件，目录取系统属性 dalvano.data（默认 stubs/server），读一次后留在内存
	private static synchronized JSONObject data(String name) {
		JSONObject o = files.get(name);
		if (o == null) {
			String path = System.getProperty("dalvano.data", "stubs/server") + "/data/" + name + ".json";
			try {
				o = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
			} catch (IOException e) {
				throw new IllegalStateException("读不到数据文件 " + path, e);
			}
			files.put(name, o);
		}
		return o;
	}
}
