/*
 * Walks the paid-reading flows end to end against the backend server that JobBase loads in its own
 * class loader: choosing items and summing prices, the payment screen with its coupons, My Orders
 * with its uncommented and commented pages, and a master commenting on an order. Most tests
 * register a fresh account with newUser(), open MainActivity through start(), switch tabs with
 * tab(), and fill forms until commit() presses pay and returns the order number. The server does
 * not settle payment on its own, so markPaid() flips the stored order before it can show as paid.
 * store() hands out the server's Store class: tests hold its lock to hold back replies while they
 * check the screen, and order() reads stored fields back.
 */
package com.DalvaNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.DalvaNo.impl.User;
import com.DalvaNo.menu.HeHunOrderDisplayActivity;
import com.DalvaNo.menu.MingLiOrderDisplayActivity;
import com.DalvaNo.menu.PaymentActivity;
import com.DalvaNo.menu.ShouJiOrderDisplayActivity;
import com.DalvaNo.menu.ZhanBuOrderDisplayActivity;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.ui.main.CommentedListFragment;
import com.DalvaNo.ui.main.UnCommentListFragment;
import com.DalvaNo.util.SharedPClass;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;

/** 付费测算下单、支付与优惠券、我的订单和大师批注。 */
public class OrderJobsTest extends JobBase {

	@Test
	public void mingLiAnalysisOrderTicksTheChosenItem() throws Exception {
		newUser();
		// A chart is built first through chart(), so the analysis tab has a birth record before
		// the paid item screens open.
		Activity analyse = chart(start());
		click(analyse, R.id.imbt_temp9);
		Activity ganQing = next(analyse);
		click(ganQing, R.id.bt_temp1);
		Activity pick = next(ganQing);
		assertEquals("感情分析", text(pick, R.id.ck_temp1));
		assertEquals("性格分析", text(pick, R.id.ck_temp5));
		// The item the user came from (感情分析) starts ticked and the others unticked, so the
		// subtotal is its price alone, 38.
		assertTrue(((CheckBox) pick.findViewById(R.id.ck_temp1)).isChecked());
		assertFalse(((CheckBox) pick.findViewById(R.id.ck_temp2)).isChecked());
		assertEquals("小计：￥38", text(pick, R.id.tx_temp_total_price));
		// tx_temp6 raises the subtotal to 168, and the payment screen then lists all five item
		// names.
		click(pick, R.id.tx_temp6);
		assertEquals("小计：￥168", text(pick, R.id.tx_temp_total_price));
		click(pick, R.id.bt_temp1);
		Activity pay = next(pick);
		assertEquals("八字命理分析", text(pay, R.id.tx_temp2));
		assertEquals("感情分析,财运分析,事业分析,健康分析,性格分析", text(pay, R.id.tx_temp3));
		assertEquals("168", text(pay, R.id.tx_temp5));
		commit(pay);
	}

	@Test
	public void yunChengOrderSumsTheTickedItems() throws Exception {
		newUser();
		Activity analyse = chart(start());
		click(analyse, R.id.imbt_temp12);
		Activity liuNian = next(analyse);
		click(liuNian, R.id.bt_temp1);
		Activity pick = next(liuNian);
		assertTrue(((CheckBox) pick.findViewById(R.id.ck_temp2)).isChecked());
		// Coming from the 流年 screen, the second item starts ticked at 48. Ticking the first adds
		// 50, giving 98.
		assertEquals("小计：￥48", text(pick, R.id.tx_temp_total_price));
		click(pick, R.id.ck_temp1);
		assertEquals("小计：￥98", text(pick, R.id.tx_temp_total_price));
		click(pick, R.id.bt_temp1);
		Activity pay = next(pick);
		assertEquals("命理运程分析", text(pay, R.id.tx_temp2));
		assertEquals("十年大运分析,一年运程祥批", text(pay, R.id.tx_temp3));
		commit(pay);
	}

	@Test
	public void heHunOrderShowsBothChartsOncePaid() throws Exception {
		newUser();
		MainActivity main = start();
		Activity heHun = tab(main, R.id.relative_temp1);
		User man = new User();
		man.setFirstname("陈");
		man.setLastname("明");
		man.setSex("男");
		man.setBirthday("1990年5月12日");
		man.setHour("8时");
		List<User> records = new ArrayList<>();
		records.add(man);
		// The man is saved into the history records, so the history list opened by bt_temp1 offers
		// him as row 0.
		SharedPClass.SaveHistoryData(records, app);
		click(heHun, R.id.bt_temp1);
		Activity list = next(heHun);
		((ListView) list.findViewById(R.id.list_temp1)).performItemClick(null, 0, 0);
		shadowOf(heHun).receiveResult(list.getIntent(), 301, shadowOf(list).getResultIntent());
		assertEquals("陈明", text(heHun, R.id.edit_temp1));
		type(heHun, R.id.edit_temp2, "李娟");
		// The wheels are set in the Gregorian calendar and then switched to lunar, so the woman
		// reads 公历 1992年3月15日 and 农历 1992年2月12日. Hour index 6 is 午, shown as 12时.
		pick(heHun, R.id.tx_temp2, 1992, 3, 15, 6, true);
		click(heHun, R.id.bt_temp3);
		Activity pay = next(heHun);
		assertEquals("公历:1990年5月12日8时", text(pay, R.id.tx_temp3));
		assertEquals("农历:1990年4月18日8时", text(pay, R.id.tx_temp5));
		assertEquals("公历:1992年3月15日12时", text(pay, R.id.tx_temp4));
		assertEquals("农历:1992年2月12日12时", text(pay, R.id.tx_temp6));
		assertEquals("价格：￥88", text(pay, R.id.tx_temp7));
		click(pay, R.id.bt_temp1);
		// The first payment screen's button opens a second screen, and the order is committed
		// there.
		String orderNo = commit(next(pay));
		markPaid(orderNo);
		Activity shown = tapOrder(orders(main), UnCommentListFragment.class, orderNo);
		assertTrue(shown instanceof HeHunOrderDisplayActivity);
		assertEquals("陈明", text(shown, R.id.tx_temp1));
		assertEquals("李娟", text(shown, R.id.tx_temp21));
		// The chart texts are filled after the display screen opens, so the test waits for the
		// analysis text.
		await(() -> !text(shown, R.id.tx_temp41).isEmpty());
		assertEquals("1990年5月12日8时", text(shown, R.id.tx_temp3));
		assertEquals("1992年3月15日12时", text(shown, R.id.tx_temp23));
		// Year pillars are shown as stem over branch: 1990 is 庚午 and 1992 is 壬申.
		assertEquals("庚\n午", text(shown, R.id.tx_temp9));
		assertEquals("壬\n申", text(shown, R.id.tx_temp29));
		assertTrue(text(shown, R.id.tx_temp41).contains("属马"));
	}

	@Test
	public void shouJiOrderKeepsLunarBirthAndShowsNumber() throws Exception {
		newUser();
		MainActivity main = start();
		// The birth is entered as Gregorian 1995-08-20 and switched to lunar, giving 农历 7月25日.
		// Hour index 9 is 酉, shown as 18时.
		Activity form = shouJiForm(main, true);
		assertEquals("农历:1995年7月25日18时", text(form, R.id.tx_temp1));
		click(form, R.id.radio2);
		type(form, R.id.tx_temp3, "新号码");
		click(form, R.id.bt_temp2);
		Activity pay = next(form);
		assertEquals("手机号码测算", text(pay, R.id.tx_temp2));
		assertEquals("58", text(pay, R.id.tx_temp5));
		String orderNo = commit(pay);
		markPaid(orderNo);
		Activity shown = tapOrder(orders(main), UnCommentListFragment.class, orderNo);
		assertTrue(shown instanceof ShouJiOrderDisplayActivity);
		assertEquals("赵敏", text(shown, R.id.tx_temp1));
		assertEquals("女", text(shown, R.id.tx_temp2));
		assertEquals("1995年8月20日18时", text(shown, R.id.tx_temp3));
		assertEquals("1995年7月25日18时", text(shown, R.id.tx_temp4));
		assertEquals("13812345678", text(shown, R.id.tx_phone));
		assertEquals("新号码", text(shown, R.id.tx_remark));
		await(() -> !text(shown, R.id.tx_temp9).isEmpty());
		// 1995 is the 乙亥 year, shown stem over branch.
		assertEquals("乙\n亥", text(shown, R.id.tx_temp9));
	}

	@Test
	public void liuYaoOrderRebuildsTheCastOncePaid() throws Exception {
		newUser();
		MainActivity main = start();
		Activity analyse = tab(main, R.id.relative_temp0);
		click(analyse, R.id.im_temp_liuyao);
		Activity zhanBu = next(analyse);
		click(zhanBu, R.id.bt_temp2);
		Activity select = next(zhanBu);
		type(select, R.id.edit_temp1, "这笔投资能否回本");
		click(select, R.id.radio11);
		click(select, R.id.bt_temp2);
		Activity manual = next(select);
		int[] spinners = { R.id.spinner1, R.id.spinner2, R.id.spinner3, R.id.spinner4, R.id.spinner5, R.id.spinner6 };
		// Each entry is the position selected in the spinner of the same index, one spinner per
		// line of the cast.
		int[] lines = { 1, 2, 3, 1, 2, 4 };
		for (int i = 0; i < 6; i++)
			((Spinner) manual.findViewById(spinners[i])).setSelection(lines[i]);
		click(manual, R.id.bt_temp1);
		Activity cast = next(manual);
		click(cast, R.id.bt_temp1);
		Activity pay = next(cast);
		assertEquals("占卜预测", text(pay, R.id.tx_temp2));
		assertEquals("68", text(pay, R.id.tx_temp5));
		String orderNo = commit(pay);
		markPaid(orderNo);
		Activity shown = tapOrder(orders(main), UnCommentListFragment.class, orderNo);
		assertTrue(shown instanceof ZhanBuOrderDisplayActivity);
		// The paid display must rebuild the same cast: every listed view's text is compared with
		// the cast screen shown before payment.
		for (int id : new int[] { R.id.tx_prj, R.id.tx_question, R.id.tx_sizhu, R.id.textView71, R.id.textView72, R.id.textView62 })
			assertEquals(text(cast, id), text(shown, id));
	}

	@Test
	public void paymentSendsTheCouponChosenOnScreen() throws Exception {
		newUser();
		// Only coupon 4 is held for the first payment screen.
		claim("4");
		MainActivity main = start();
		Activity form = shouJiForm(main, false);
		click(form, R.id.bt_temp2);
		Activity full = next(form);
		// The order is committed once so the coupon spinner has loaded. With only coupon 4 held,
		// the spinner has one entry and the amount stays 58.
		commit(full);
		assertEquals(1, ((Spinner) full.findViewById(R.id.spinner1)).getCount());
		assertEquals("58", text(full, R.id.tx_temp5));
		// After coupons 1 and 2 are claimed, a new payment screen has three entries. Choosing
		// entry 2, the one usable on orders of 30 or more, takes 15 off: 58 becomes 43 while the
		// original price stays ￥58.
		claim("1", "2");
		click(form, R.id.bt_temp2);
		Activity pay = next(form);
		Spinner coupons = (Spinner) pay.findViewById(R.id.spinner1);
		await(() -> coupons.getAdapter() != null);
		assertEquals(3, coupons.getCount());
		assertTrue(coupons.getItemAtPosition(2).toString().contains("订单满30元可用"));
		coupons.setSelection(2);
		await(() -> text(pay, R.id.tx_temp5).equals("43"));
		assertEquals("￥58", text(pay, R.id.tx_temp4));
		commit(pay);
		// Switching back to entry 0 and committing again stores amount 58 and an empty couponNo,
		// so the order records what the spinner shows at commit time.
		coupons.setSelection(0);
		await(() -> text(pay, R.id.tx_temp5).equals("58"));
		String again = commit(pay);
		assertEquals("58", order(again, "amount"));
		assertEquals("", order(again, "couponNo"));
		Activity mine = tab(main, R.id.relative_temp3);
		click(mine, R.id.line_temp6);
		Activity held = next(mine);
		// In My Coupons, coupon 2 reads used after the commit made with it, while coupons 1 and 4
		// stay unused.
		await(() -> couponState(held, "coupon_id", "2").equals("已\n使\n用"));
		assertEquals("未\n使\n用", couponState(held, "coupon_id", "1"));
		assertEquals("未\n使\n用", couponState(held, "coupon_id", "4"));
	}

	@Test
	public void paidOrderOpensMyOrdersFromThePaymentScreen() throws Exception {
		MainActivity main = start();
		Activity mine = tab(main, R.id.relative_temp3);
		click(mine, R.id.line_temp2);
		// Without a login, My Orders sends the user to LoginActivity.
		assertLogin(mine);
		newUser();
		Activity form = shouJiForm(main, false);
		click(form, R.id.bt_temp2);
		// The payment screen is built through its controller so it can be paused and resumed
		// later.
		ActivityController<PaymentActivity> c = Robolectric.buildActivity(PaymentActivity.class, shadowOf(form).getNextStartedActivity()).setup();
		// This first order is never marked paid, and it must not appear in My Orders.
		String unpaid = commit(c.get());
		click(form, R.id.bt_temp2);
		ActivityController<PaymentActivity> c2 = Robolectric.buildActivity(PaymentActivity.class, shadowOf(form).getNextStartedActivity()).setup();
		String orderNo = commit(c2.get());
		markPaid(orderNo);
		// Pause and resume make the payment screen look at the order again. Now paid, it finishes
		// with result code 101 and starts OrderListActivity.
		c2.pause().resume();
		await(() -> c2.get().isFinishing());
		assertEquals(101, shadowOf(c2.get()).getResultCode());
		Activity orders = next(c2.get());
		assertTrue(orders instanceof OrderListActivity);
		ViewPager pager = (ViewPager) orders.findViewById(R.id.view_pager);
		assertEquals("未批注", pager.getAdapter().getPageTitle(0));
		assertEquals("已批注", pager.getAdapter().getPageTitle(1));
		await(() -> row(rows(orders, UnCommentListFragment.class), orderNo) >= 0);
		assertEquals(-1, row(rows(orders, UnCommentListFragment.class), unpaid));
	}

	@Test
	public void lunarMingLiOrderShowsBothDates() throws Exception {
		newUser();
		MainActivity main = start();
		// 农历 1990年4月18日 must show as 公历 1990年5月12日 in the display screen.
		String orderNo = paidMingLi("农历:1990年4月18日", "农历");
		Activity shown = tapOrder(orders(main), UnCommentListFragment.class, orderNo);
		assertTrue(shown instanceof MingLiOrderDisplayActivity);
		assertEquals("1990年5月12日8时", text(shown, R.id.tx_temp3));
		assertEquals("1990年4月18日8时", text(shown, R.id.tx_temp4));
		// A leap-month birth keeps its 闰 mark: 农历 1990年闰5月3日 must show as 公历 1990年6月25日.
		String leap = paidMingLi("农历:1990年闰5月3日", "农历");
		Activity leapShown = tapOrder(orders(main), UnCommentListFragment.class, leap);
		assertEquals("1990年6月25日8时", text(leapShown, R.id.tx_temp3));
		assertEquals("1990年闰5月3日8时", text(leapShown, R.id.tx_temp4));
	}

	@Test
	public void masterCommentsAndOwnerReadsIt() throws Exception {
		String owner = newUser();
		MainActivity main = start();
		String orderNo = paidMingLi("1990年5月12日", "公历");
		// Logging in as the master replaces the stored login, so My Orders now lists the owner's
		// order for commenting.
		login("master", "master123");
		Activity orders = orders(main);
		ListView lv = rows(orders, UnCommentListFragment.class);
		await(() -> row(lv, orderNo) >= 0);
		Activity shown;
		// While the test holds the Store lock, the server cannot answer. The display screen
		// therefore opens and the 大运 cell is tapped once before any chart data arrives.
		synchronized (store()) {
			lv.performItemClick(null, row(lv, orderNo), 0);
			shown = next(orders);
			click(shown, R.id.tx_dayun12);
		}
		assertTrue(shown instanceof MingLiOrderDisplayActivity);
		assertEquals(View.VISIBLE, shown.findViewById(R.id.bt_temp1).getVisibility());
		await(() -> !text(shown, R.id.tx_temp9).isEmpty());
		// Tapped again after loading, the first flowing year must start with the same four-digit
		// year as the chosen 大运 cell.
		click(shown, R.id.tx_dayun12);
		assertEquals(text(shown, R.id.tx_dayun12).substring(0, 4), text(shown, R.id.tx_liuyear11).substring(0, 4));
		type(shown, R.id.tx_comment, "今年感情平顺，宜多沟通。");
		click(shown, R.id.bt_temp1);
		await(shown::isFinishing);
		assertEquals("批注提交成功！", toast());
		// The owner logs back in with the password newUser() registered.
		login(owner, "pw1234");
		Activity mine = orders(main);
		ListView commented = rows(mine, CommentedListFragment.class);
		await(() -> row(commented, orderNo) >= 0);
		// A comment the owner has not opened yet carries the order_icon_new image.
		assertTrue(isNew(commented, orderNo));
		Activity read = tapOrder(mine, CommentedListFragment.class, orderNo);
		assertEquals("今年感情平顺，宜多沟通。", text(read, R.id.tx_comment));
		assertEquals(View.GONE, read.findViewById(R.id.tx_modify).getVisibility());
		// settle() is run here so open requests finish before My Orders opens again. Once the
		// comment has been opened, its row loses the new icon.
		settle();
		ListView again = rows(orders(main), CommentedListFragment.class);
		await(() -> row(again, orderNo) >= 0);
		assertFalse(isNew(again, orderNo));
	}

	/** 我的订单回到前台就重新载入：回复未到，或载入失败(登录已失效)时，两页都还列着原来的行 */
	@Test
	public void myOrdersKeepTheirRowsWhileReloading() throws Exception {
		newUser();
		String open = paidMingLi("1990年5月12日", "公历"), done = paidMingLi("1990年5月12日", "公历");
		// The second order gets a comment straight through url9_1, so it belongs on the commented
		// page and the first order on the uncommented page.
		post(https.url9_1, "type", "ordercomment", "orderNo", done, "comment", "宜静不宜动。", "commentId", "7");
		ActivityController<OrderListActivity> c = Robolectric.buildActivity(OrderListActivity.class).setup();
		ListView un = rows(c.get(), UnCommentListFragment.class), commented = rows(c.get(), CommentedListFragment.class);
		await(() -> row(un, open) == 0 && row(commented, done) == 0);
		// With the Store lock held, the reload started by resume cannot get a reply, and after 500
		// ms both pages must still list their rows.
		synchronized (store()) {
			c.pause().resume();
			Thread.sleep(500);
			assertEquals(0, row(un, open));
			assertEquals(0, row(commented, done));
		}
		settle();
		// An invalid token makes the next reload fail, and the rows must still be listed after it.
		SharedPClass.putParam("access_token", "expired", app);
		c.pause().resume();
		settle();
		assertEquals(0, row(un, open));
		assertEquals(0, row(commented, done));
	}

	@Test
	public void couponPagesOpenTheListWhereCouponsAreClaimed() throws Exception {
		MainActivity main = start();
		Activity analyse = tab(main, R.id.relative_temp0);
		ViewPager pager = (ViewPager) analyse.findViewById(R.id.vp);
		await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
		// The first banner page opens CouponListActivity, which is built through a controller so
		// it can be resumed later.
		pager.getChildAt(0).performClick();
		ActivityController<CouponListActivity> c = Robolectric.buildActivity(CouponListActivity.class,
				shadowOf(analyse).getNextStartedActivity()).setup();
		CouponListActivity list = c.get();
		// Claiming a coupon without a login leads to LoginActivity.
		tapCoupon(list, "1");
		assertLogin(list);
		newUser();
		// After newUser() logs in, pause and resume reload the list for that account.
		c.pause().resume();
		tapCoupon(list, "1");
		await(() -> toast().equals("领取成功"));
		tapCoupon(list, "3");
		assertEquals("该优惠券已经过期", toast());
		ListView lv = (ListView) list.findViewById(R.id.list_temp1);
		// The row view built for expired coupon 3 is passed to getView as convertView for coupon
		// 2. The recycled row must show the claim text again and be enabled.
		View recycled = lv.getAdapter().getView(index(lv, "id", "2"), lv.getAdapter().getView(index(lv, "id", "3"), null, lv), lv);
		assertEquals("领\n取", ((TextView) recycled.findViewById(R.id.tx_temp8)).getText().toString());
		assertTrue(recycled.findViewById(R.id.tx_temp8).isEnabled());
		c.pause().resume();
		// After a reload, coupon 1 shows as claimed, and a second claim is refused with a toast.
		await(() -> couponState(list, "id", "1").equals("已\n领\n取"));
		tapCoupon(list, "1");
		assertEquals("不能重复领取优惠券", toast());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void myCouponsShowEachState() throws Exception {
		MainActivity main = start();
		Activity mine = tab(main, R.id.relative_temp3);
		click(mine, R.id.line_temp6);
		assertLogin(mine);
		newUser();
		claim("1", "2");
		// 替身里时间不流逝：让刚领的 2 号券的有效期已过
		synchronized (store()) {
			// The server's private static myCoupons list is edited by reflection inside the Store
			// lock, setting a past limit_time on this user's coupon 2 only.
			Field f = store().getDeclaredField("myCoupons");
			f.setAccessible(true);
			for (Object mc : (List<?>) f.get(null))
				if ("2".equals(((Map<?, ?>) mc).get("coupon_id")) && SharedPClass.getParam("id", app).equals(((Map<?, ?>) mc).get("user_id")))
					((Map<String, Object>) mc).put("limit_time", "2025-01-01 00:00:00");
		}
		click(mine, R.id.line_temp6);
		Activity held = next(mine);
		await(() -> couponState(held, "coupon_id", "2").equals("已\n过\n期"));
		assertEquals("未\n使\n用", couponState(held, "coupon_id", "1"));
	}

	@Test
	public void orderFormsRefuseMissingInputAndAskForLogin() throws Exception {
		MainActivity main = start();
		Activity heHun = tab(main, R.id.relative_temp1);
		click(heHun, R.id.bt_temp3);
		// The 合婚 form checks its fields in order, one toast per press: the man's name first, then
		// the man's birth time.
		assertEquals("请输入男方姓名", toast());
		type(heHun, R.id.edit_temp1, "陈明");
		type(heHun, R.id.edit_temp2, "李娟");
		click(heHun, R.id.bt_temp3);
		assertEquals("请输入男方生辰时间", toast());
		Activity form = tab(main, R.id.relative_temp0);
		click(form, R.id.im_temp_shouji);
		form = next(form);
		click(form, R.id.bt_temp2);
		assertEquals("请输入姓名", toast());
		type(form, R.id.edit_temp1, "赵敏");
		click(form, R.id.bt_temp2);
		assertEquals("请输入生辰时间", toast());
		pick(form, R.id.tx_temp1, 1995, 8, 20, 9, false);
		click(form, R.id.bt_temp2);
		assertEquals("请输入手机号码", toast());
		type(form, R.id.tx_temp2, "13812345678");
		click(form, R.id.bt_temp2);
		// With every field filled, the 手机号码 form sends a logged-out user to LoginActivity. The 财运
		// screen does the same below.
		assertLogin(form);
		Activity analyse = chart(main);
		click(analyse, R.id.imbt_temp10);
		Activity caiYun = next(analyse);
		click(caiYun, R.id.bt_temp1);
		assertLogin(caiYun);
	}

	/** 替身处理每个请求时都锁着 Store 类：测试拿着这把锁，App 的请求就得不到答复 */
	private static Class<?> store() throws Exception {
		// Store is loaded through the class loader that JobBase saved as a system property, so it
		// is the same class the running server uses and not a copy from the test's loader.
		return ((ClassLoader) System.getProperties().get("dalvano.stand-in")).loadClass("com.DalvaNo.server.Store");
	}

	/** 替身所存订单 orderNo 的一项，未填为 "" */
	private static String order(String orderNo, String field) throws Exception {
		// The value is read as a public field of the server's order object.
		Object o = store().getMethod("order", String.class).invoke(null, orderNo);
		Object v = o.getClass().getField(field).get(o);
		return v == null ? "" : v.toString();
	}

	private static void tapCoupon(Activity list, String id) throws Exception {
		ListView lv = (ListView) list.findViewById(R.id.list_temp1);
		// Waits for the coupon's row to appear, then taps it by position with a null view.
		await(() -> index(lv, "id", id) >= 0);
		lv.performItemClick(null, index(lv, "id", id), 0);
	}

	/** 优惠券列表里 key 为 id 的券右侧的状态字，尚未列出为 "" */
	private static String couponState(Activity list, String key, String id) {
		ListView lv = (ListView) list.findViewById(R.id.list_temp1);
		// The row is rebuilt through getView each time, so the text reflects the adapter's current
		// data even for rows off screen.
		int i = index(lv, key, id);
		return i < 0 ? "" : ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tx_temp8)).getText().toString();
	}

	/** 首页→手机号码测算，填好姓名、生辰和号码 */
	private static Activity shouJiForm(MainActivity main, boolean lunar) throws Exception {
		Activity analyse = tab(main, R.id.relative_temp0);
		click(analyse, R.id.im_temp_shouji);
		Activity form = next(analyse);
		type(form, R.id.edit_temp1, "赵敏");
		// The birth is 1995-08-20 at hour index 9 (酉); lunar decides whether the picker is
		// switched to the lunar calendar before OK.
		pick(form, R.id.tx_temp1, 1995, 8, 20, 9, lunar);
		type(form, R.id.tx_temp2, "13812345678");
		return form;
	}

	/** 本账号一张已支付的感情分析订单，生辰为 birthday(dateType)、8时 */
	private String paidMingLi(String birthday, String dateType) throws Exception {
		// Posts the order straight to url8_1 the way the app does, with orderTypeId 1 and amount
		// 38, then marks it paid, skipping the payment screens.
		JSONObject u = new JSONObject().put("firstname", "王").put("lastname", "小明").put("sex", "男")
				.put("birthday", birthday).put("hour", "8").put("dateType", dateType);
		JSONObject o = new JSONObject().put("userId", SharedPClass.getParam("id", app)).put("orderTypeId", "1")
				.put("orderContent", "感情分析").put("amount", "38").put("commitData", u.toString());
		String orderNo = new JSONObject(post(https.url8_1, "type", "ordercommit", "data", o.toString())).getJSONObject("data").getString("orderNo");
		markPaid(orderNo);
		return orderNo;
	}

	/** 启动：已同意隐私政策，等主界面取回订单类型 */
	private MainActivity start() throws Exception {
		// Preferences are cleared before each test, so the agreement flag is set on every start.
		SharedPClass.putParam("agreePrivacyPolicy", "1", app);
		MainActivity main = open(MainActivity.class);
		await(() -> !((MyApplication) app).getOrderTypeList().isEmpty());
		return main;
	}

	private static Activity tab(MainActivity main, int id) {
		click(main, id);
		// Tab activities live in MainActivity's LocalActivityManager, so the current one is the
		// tab just clicked.
		return main.getLocalActivityManager().getCurrentActivity();
	}

	private String post(String url, String... pairs) throws Exception {
		List<NameValuePair> p = new ArrayList<>();
		// pairs alternate key and value, e.g. ("type", "login") becomes one pair. An odd count
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pairs.length; i += 2)
			p.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		return http.doPost(url, p, app);
	}

	/** 注册一个新账号并登录，返回用户名 */
	private String newUser() throws Exception {
		// The server runs for the whole JVM, so the nanoTime suffix keeps each name apart from
		// accounts registered by earlier tests.
		String name = "u" + System.nanoTime();
		post(https.url1_2, "type", "registor", "data", new JSONObject().put("username", name).put("password", "pw1234").toString());
		login(name, "pw1234");
		return name;
	}

	private void claim(String... couponIds) throws Exception {
		for (String id : couponIds)
			post(https.url1_2, "type", "receiveCoupon", "userId", SharedPClass.getParam("id", app), "couponId", id);
	}

	/** 首页起一张命盘：输入生日 → 排盘结果交回首页 */
	private static Activity chart(MainActivity main) throws Exception {
		Activity analyse = tab(main, R.id.relative_temp0);
		// The birth field is searched inside the relative_temp0 block of the analysis tab.
		analyse.findViewById(R.id.relative_temp0).findViewById(R.id.tx_temp4).performClick();
		Activity input = next(analyse);
		type(input, R.id.edit_temp3, "王小明");
		// Hour index 4 is 辰. The chart input screen finishes after bt_temp1, and its result is
		// handed back by hand below.
		pick(input, R.id.tx_temp7, 1990, 5, 12, 4, false);
		click(input, R.id.bt_temp1);
		await(input::isFinishing);
		shadowOf(analyse).receiveResult(input.getIntent(), 101, shadowOf(input).getResultIntent());
		return analyse;
	}

	/** 生辰选择窗：公历年月日与时辰序号(0 子 … 11 亥)，lunar 时再切到农历，然后确定 */
	private static void pick(Activity a, int field, int y, int m, int d, int hour, boolean lunar) {
		click(a, field);
		View v = popup();
		wheels(v, y, m, d, hour);
		if (lunar)
			((ToggleButton) v.findViewById(R.id.togBtnType)).setChecked(false);
		v.findViewById(R.id.btn_ok).performClick();
	}

	/** 支付界面：等优惠券载入后按「支付」，返回回复的订单号 */
	private static String commit(Activity pay) throws Exception {
		// Pay is pressed only after the coupon spinner has its adapter. The order number is the
		// text the reply puts into tx_temp1.
		await(() -> ((Spinner) pay.findViewById(R.id.spinner1)).getAdapter() != null);
		click(pay, R.id.bt_temp1);
		await(() -> !text(pay, R.id.tx_temp1).isEmpty());
		return text(pay, R.id.tx_temp1);
	}

	/** 我的→我的订单 */
	private static Activity orders(MainActivity main) throws Exception {
		Activity mine = tab(main, R.id.relative_temp3);
		click(mine, R.id.line_temp2);
		return next(mine);
	}

	private static ListView rows(Activity orders, Class<? extends Fragment> page) {
		// The page fragment is found by class among OrderListActivity's fragments. A missing page
		// throws AssertionError.
		for (Fragment f : ((OrderListActivity) orders).getSupportFragmentManager().getFragments())
			if (page.isInstance(f))
				return (ListView) f.getView().findViewById(R.id.list_temp0);
		throw new AssertionError("no page " + page);
	}

	private static int row(ListView lv, String orderNo) {
		return index(lv, "orderNo", orderNo);
	}

	/** 列表中 key 为 value 的一行的位置，未载入或没有为 -1 */
	private static int index(ListView lv, String key, String value) {
		// Items must be Maps. value.equals(item.get(key)) never matches a missing key, and the
		// loop returns -1 while the adapter is still null.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			if (value.equals(((Map<?, ?>) lv.getAdapter().getItem(i)).get(key)))
				return i;
		return -1;
	}

	private static void assertLogin(Activity from) {
		// getNextStartedActivity removes the intent it returns, so a second check on the same
		// activity looks at the next start.
		assertEquals(LoginActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	private static Activity tapOrder(Activity orders, Class<? extends Fragment> page, String orderNo) throws Exception {
		// The list is looked up again after the wait, because rows() returns the current
		// fragment's ListView.
		await(() -> row(rows(orders, page), orderNo) >= 0);
		ListView lv = rows(orders, page);
		lv.performItemClick(null, row(lv, orderNo), 0);
		return next(orders);
	}

	private static boolean isNew(ListView lv, String orderNo) {
		// The icon is identified by comparing drawable constant states with order_icon_new's,
		// since ImageView exposes no resource id.
		View v = lv.getAdapter().getView(row(lv, orderNo), null, lv);
		return ((ImageView) v.findViewById(R.id.im_temp0)).getDrawable().getConstantState()
				== v.getResources().getDrawable(R.drawable.order_icon_new).getConstantState();
	}
}
