/* Stand-in for the app's backend (not the real server): coupons and orders (commit, lists, comments); billing always answers unpaid. */
package com.DalvaNo.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.DalvaNo.server.Server.refuse;
import static com.DalvaNo.server.Server.s;

class Orders {

	static Object myCouponInfo(JSONObject req) {
		String userId = Accounts.active(s(req, "userId")).getString("id");
		String key = s(req, "key");
		if (!key.equals("all") && !key.equals("valid"))
			throw refuse("未知的优惠券查询");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject mc : Store.myCoupons)
			if (userId.equals(mc.getString("user_id")) && (key.equals("all") || usable(mc)))
				list.add(mc);
		return list;
	}

	/** 领取优惠券：活动期间内每人每种一张 */
	static Object receiveCoupon(JSONObject req) {
		String userId = Accounts.active(s(req, "userId")).getString("id");
		JSONObject c = null;
		for (JSONObject t : Store.coupons)
			if (t.getString("id").equals(s(req, "couponId")))
				c = t;
		if (c == null)
			throw refuse("优惠券不存在");
		for (JSONObject mc : Store.myCoupons)
			if (userId.equals(mc.getString("user_id")) && c.getString("id").equals(mc.getString("coupon_id")))
				throw refuse("不能重复领取优惠券");
		String now = Store.now();
		if (now.compareTo(c.getString("begin_time")) < 0)
			throw refuse("活动尚未开始");
		if (now.compareTo(c.getString("end_time")) > 0)
			throw refuse("该优惠券已经过期");
		int days = c.getIntValue("exp_date");
		JSONObject mc = new JSONObject(true);
		mc.put("id", Integer.toString(Store.nextSeq()));
		mc.put("user_id", userId);
		mc.put("coupon_id", c.getString("id"));
		mc.put("coupon_acount", c.getIntValue("coupon_acount"));
		mc.put("coupon_name", c.getString("coupon_name"));
		mc.put("coupon_discrib", c.getString("coupon_discrib"));
		mc.put("coupon_type", c.getString("coupon_type"));
		mc.put("min_charge", c.getIntValue("min_charge"));
		mc.put("limit_time", days > 0 ? Store.format(new Date(System.currentTimeMillis() + days * 86400000L))
				: c.getString("end_time"));
		mc.put("status", "1");
		Store.myCoupons.add(mc);
		return "领取成功";
	}

	/** 未使用、未过期、类型 1~3 */
	static boolean usable(JSONObject mc) {
		String type = mc.getString("coupon_type");
		return "1".equals(mc.getString("status")) && Store.now().compareTo(mc.getString("limit_time")) <= 0
				&& (type.equals("1") || type.equals("2") || type.equals("3"));
	}

	/** 提交订单：核对价格和优惠券，存为未支付，回复微信支付参数 */
	static Object commit(JSONObject req) {
		JSONObject in = Server.json(s(req, "data"));
		JSONObject u = Accounts.active(s(in, "userId"));
		int price = price(s(in, "orderTypeId"), s(in, "orderContent"));
		JSONObject mc = null;
		if (!s(in, "couponNo").isEmpty()) {
			for (JSONObject c : Store.myCoupons)
				if (c.getString("id").equals(s(in, "couponNo")) && u.getString("id").equals(c.getString("user_id")))
					mc = c;
			if (mc == null || !usable(mc) || (!"1".equals(mc.getString("coupon_type")) && price <= mc.getIntValue("min_charge")))
				throw refuse("优惠券不可用");
			price -= mc.getIntValue("coupon_acount");
		}
		if (!Integer.toString(price).equals(s(in, "amount").trim()))
			throw refuse("订单金额与价格不符");
		if (s(in, "commitData").isEmpty())
			throw refuse("订单资料不完整");
		Store.Order o = new Store.Order();
		o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + Store.nextSeq();
		o.userId = u.getString("id");
		o.userName = u.getString("username");
		o.orderTypeId = s(in, "orderTypeId");
		o.orderContent = s(in, "orderContent");
		o.commitData = s(in, "commitData");
		o.commitTime = Store.now() + ".0";
		o.masterUserId = s(in, "masterUserId").isEmpty() ? "7" : s(in, "masterUserId");
		o.orderRemark = s(in, "orderRemark");
		o.amount = Integer.toString(price);
		o.costPrice = s(in, "costPrice");
		o.couponNo = s(in, "couponNo");
		o.discountAmount = s(in, "discountAmount");
		o.remark = s(in, "remark");
		Store.orders.add(o);
		if (mc != null)
			mc.put("status", "2");
		//微信支付参数的替身：签名等均为占位值
		JSONObject pm = new JSONObject(true);
		pm.put("appid", "WX_APP_ID_PLACEHOLDER");
		pm.put("partnerid", "0000000000");
		pm.put("prepayid", "wx" + Store.random());
		pm.put("noncestr", Store.random());
		pm.put("timestamp", Long.toString(System.currentTimeMillis() / 1000));
		pm.put("package", "Sign=WXPay");
		pm.put("sign", Store.random().toUpperCase());
		pm.put("orderNo", o.orderNo);
		JSONObject d = new JSONObject(true);
		d.put("orderNo", o.orderNo);
		d.put("parameterMap", pm);
		return d;
	}

	/**
	 * 目录价。类型1、2按勾选的子项目计：全选用主项目价；类型1其余为"最后一个子项目的单价×项数"
	 * (与 MingLiPayActivity 一致)，类型2为各项之和。类型3~5取该类型第一项的价格。
	 */
	static int price(String typeId, String content) {
		List<JSONObject> subs = new ArrayList<JSONObject>();
		JSONObject main = null, first = null;
		int slots = typeId.equals("1") ? 5 : 2;
		for (Object x : Store.orderTypes) {
			JSONObject t = (JSONObject) x;
			if (!typeId.equals(t.getString("strOrderType")))
				continue;
			if (first == null)
				first = t;
			if ("1".equals(t.getString("isMain"))) {
				if (main == null)
					main = t;
			} else if (subs.size() < slots) {
				subs.add(t);
			}
		}
		if (first == null)
			throw refuse("订单类型不存在");
		if (!typeId.equals("1") && !typeId.equals("2"))
			return first.getIntValue("strPrice");
		String[] names = content.split(",");
		Set<String> seen = new HashSet<String>();
		int sum = 0;
		for (String name : names) {
			JSONObject item = null;
			for (JSONObject t : subs)
				if (t.getString("strOrderName").trim().equals(name.trim()))
					item = t;
			if (item == null || !seen.add(name.trim()))
				throw refuse("订单项目不正确");
			sum += item.getIntValue("strPrice");
		}
		if (names.length == slots && main != null)
			return main.getIntValue("strPrice");
		if (typeId.equals("1"))
			return subs.get(subs.size() - 1).getIntValue("strPrice") * names.length;
		return sum;
	}

	/** 已支付订单：未批注的或已批注的(分页)。普通用户只看自己的，大师/管理员看全部 */
	static Object list(JSONObject req, boolean commented) {
		JSONObject u = Store.users.get(s(req, "userId"));
		if (u == null || !"1".equals(u.getString("status"))
				|| !u.getString("id").equals(Store.tokens.get(s(req, "access_token"))))
			throw refuse("登录已失效，请重新登录");
		boolean all = Accounts.staff(u);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = Store.orders.size() - 1; i >= 0; i--) {
			Store.Order o = Store.orders.get(i);
			if (o.paid && o.comment.isEmpty() != commented && (all || o.userId.equals(u.getString("id"))))
				rows.add(o.row());
		}
		rows = Server.page(rows, s(req, "condition"));
		//没有记录时回复空文本，客户端据此提示"无…订单记录"
		return rows.isEmpty() ? "" : rows;
	}

	/** 大师批注 */
	static Object comment(JSONObject req) {
		JSONObject u = Store.users.get(s(req, "commentId"));
		if (u == null || !Accounts.staff(u))
			throw refuse("只有大师可以批注订单");
		Store.Order o = Store.order(s(req, "orderNo"));
		if (o == null || !o.paid)
			throw refuse("订单不存在或未支付");
		String c = s(req, "comment").trim();
		if (c.isEmpty())
			throw refuse("批注内容不能为空");
		o.comment = c;
		o.commentTime = Store.now();
		o.commentId = u.getString("id");
		o.isSaw = "0";
		return "批注提交成功";
	}

	/** 订单主人看过批注 */
	static Object sawFlag(JSONObject req) {
		Store.Order o = Store.order(s(req, "orderNo"));
		if (o == null || !o.userId.equals(s(req, "userId")))
			throw refuse("订单不存在");
		o.isSaw = "1";
		return "ok";
	}

	/** 合婚只对已支付的类型4订单 */
	static Store.Order heHunOrder(JSONObject req) {
		Store.Order o = Store.order(s(req, "orderNo"));
		if (o == null || !o.paid || !"4".equals(o.orderTypeId))
			throw refuse("该合婚订单不存在或尚未支付");
		return o;
	}
}
