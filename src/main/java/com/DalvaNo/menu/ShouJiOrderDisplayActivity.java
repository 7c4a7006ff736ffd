/*
 * Shows one phone-number order: it decodes the order and the customer record it carries from the
 * launching Intent, fills header, birth-date, phone and remark fields, then posts the customer
 * record to a server and fills the grid of year, month, day and hour values from the reply. Each
 * network call runs on its own worker thread and returns a Message to a Handler built on the main
 * thread, where `what == 1` means success. Users whose stored role is "1" or "9" can edit and
 * submit a comment on the order. Opening an order of type "Comment" also posts a saw-flag update
 * for it.
 */
package com.DalvaNo.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.R;
import com.DalvaNo.impl.BaZiData;
import com.DalvaNo.impl.OrderData;
import com.DalvaNo.impl.User;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;
import com.DalvaNo.util.LunarUtil;
import com.DalvaNo.util.SharedPClass;
import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ShouJiOrderDisplayActivity extends Activity {
	private TextView head_textview_public;
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	private View.OnClickListener myOnClickListener;
	private TextView tx_temp1, tx_temp2, tx_temp3, tx_temp4, tx_temp5, tx_temp6, tx_temp7, tx_temp8, tx_temp9, tx_temp10, tx_temp11, tx_temp12,
			tx_temp13, tx_temp14, tx_temp15, tx_temp16, tx_temp17, tx_temp18, tx_temp19, tx_temp20;
	private TextView tx_phone, tx_content, tx_remark, tx_comment, tx_modify;
	private Button bt_temp1;
	/**
	 * Filled from the "userId" extra in onCreate. It is only sent back to the server by
	 * UpdateOrderInfo.
	 */
	private String userId = "";
	private OrderData oddtObj = new OrderData();
	private User userObj = new User();
	/**
	 * Stays null until Query's Handler parses a successful reply. updateView reads it.
	 */
	BaZiData baziData = null;
	/**
	 * Either "Comment" or "unComment" drives the behaviour below. onCreate calls equals on it, so
	 * the Intent must carry a "type" extra.
	 */
	private String type = "";

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sj_order_display);
		Intent intent = this.getIntent();
		userId = intent.getStringExtra("userId");
		type = intent.getStringExtra("type");
		// The "data" extra is an OrderData in JSON. Its commit data is itself a JSON User, so it
		// is parsed twice, and the User is re-serialized as the query payload.
		oddtObj = JSON.parseObject(intent.getStringExtra("data"), OrderData.class);
		String commitData = oddtObj.getCommitData();// 封装的信息
		userObj = JSON.parseObject(commitData, User.class);
		String paramJson = JSON.toJSONString(userObj);
		// Query is started before the views are looked up. This works because its result reaches
		// updateView only through a main-thread Handler message, which cannot run until onCreate
		// has returned and initData has set the fields.
		Query(paramJson);
		initData();
		initView();
		initMainUIListener();

		// Only orders opened as already commented get the saw-flag update. That update shows its
		// own progress dialog alongside Query's.
		if (type.equals("Comment")) {
			UpdateOrderInfo(userId, oddtObj.getOrderNo());// 更新已读标志
		}
	}

	private void initData() {
		head_textview_public = (TextView) findViewById(R.id.head_textview_public);
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
		head_textview_public.setText("手机号码测算结果");

		tx_temp1 = (TextView) findViewById(R.id.tx_temp1);
		tx_temp2 = (TextView) findViewById(R.id.tx_temp2);
		tx_temp3 = (TextView) findViewById(R.id.tx_temp3);
		tx_temp4 = (TextView) findViewById(R.id.tx_temp4);
		tx_temp5 = (TextView) findViewById(R.id.tx_temp5);
		tx_temp6 = (TextView) findViewById(R.id.tx_temp6);
		tx_temp7 = (TextView) findViewById(R.id.tx_temp7);
		tx_temp8 = (TextView) findViewById(R.id.tx_temp8);
		tx_temp9 = (TextView) findViewById(R.id.tx_temp9);
		tx_temp10 = (TextView) findViewById(R.id.tx_temp10);
		tx_temp11 = (TextView) findViewById(R.id.tx_temp11);
		tx_temp12 = (TextView) findViewById(R.id.tx_temp12);
		tx_temp13 = (TextView) findViewById(R.id.tx_temp13);
		tx_temp14 = (TextView) findViewById(R.id.tx_temp14);
		tx_temp15 = (TextView) findViewById(R.id.tx_temp15);
		tx_temp16 = (TextView) findViewById(R.id.tx_temp16);
		tx_temp17 = (TextView) findViewById(R.id.tx_temp17);
		tx_temp18 = (TextView) findViewById(R.id.tx_temp18);
		tx_temp19 = (TextView) findViewById(R.id.tx_temp19);
		tx_temp20 = (TextView) findViewById(R.id.tx_temp20);

		tx_phone = (TextView) findViewById(R.id.tx_phone);
		tx_content = (TextView) findViewById(R.id.tx_content);
		tx_remark = (TextView) findViewById(R.id.tx_remark);
		tx_comment = (TextView) findViewById(R.id.tx_comment);
		tx_modify = (TextView) findViewById(R.id.tx_modify);
		bt_temp1 = (Button) findViewById(R.id.bt_temp1);

		tx_comment.setText(oddtObj.getComment());

		// 权限管理代码块
		String roleId = SharedPClass.getParam("role_type", ShouJiOrderDisplayActivity.this);
		// Roles other than "1" and "9" see the comment read-only. For "unComment" the submit
		// button shows at once; for "Comment" the modify link shows, and clicking it reveals the
		// button.
		if (roleId.equals("1") || roleId.equals("9")) {
			if (type.equals("unComment")) {
				bt_temp1.setVisibility(View.VISIBLE);
				tx_comment.setEnabled(true);
			} else if (type.equals("Comment")) {
				tx_modify.setVisibility(View.VISIBLE);
			}
		}

	}

	private void initView() {
		LunarUtil lunar = new LunarUtil();
		tx_temp1.setText(userObj.getFirstname() + (userObj.getLastname() == null ? "" : userObj.getLastname()));
		tx_temp2.setText(userObj.getSex());
		// 判断是公历，农历
		if (userObj.getDateType().equals("公历")) {
			String birthday = userObj.getBirthday();
			// The date text is cut between markers. For example, "x:1990年5月12日" gives year "1990",
			// month "5" and day "12". If there is no ":", indexOf returns -1, so the cut starts at
			// index 0.
			String year = birthday.substring(birthday.indexOf(":") + 1, birthday.indexOf("年"));
			String month = birthday.substring(birthday.indexOf("年") + 1, birthday.indexOf("月"));
			String day = birthday.substring(birthday.indexOf("月") + 1, birthday.indexOf("日"));
			tx_temp3.setText(userObj.getBirthday() + userObj.getHour() + "时");
			String nongli = lunar.getLunarDate(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
			tx_temp4.setText(nongli + userObj.getHour() + "时");
		} else {
			String birthday = userObj.getBirthday();
			String t_year = birthday.substring(birthday.indexOf(":") + 1, birthday.indexOf("年"));
			String t_month = birthday.substring(birthday.indexOf("年") + 1, birthday.indexOf("月"));
			String t_day = birthday.substring(birthday.indexOf("月") + 1, birthday.indexOf("日"));
			boolean isRun = false;
			// A leap lunar month is written with a 闰 prefix, such as "闰4". The prefix is stripped
			// to "4" and isRun is set, so the conversion picks the leap month.
			if (t_month.contains("闰")) {
				t_month = t_month.substring(t_month.indexOf("闰") + 1, t_month.length());
				isRun = true;
			}

			// In the lunar branch the hour must also parse as an int. If the parse or the
			// conversion throws, the exception is swallowed and tx_temp3 keeps its layout text.
			try {
				String gongli = lunar.LunarToSolar(Integer.parseInt(t_year), Integer.parseInt(t_month), Integer.parseInt(t_day),
						Integer.parseInt(userObj.getHour()), isRun);
				tx_temp3.setText(gongli + userObj.getHour() + "时");
			} catch (Exception e) {
			}
			// For lunar input, the stored birthday is shown as-is in the lunar field.
			tx_temp4.setText(userObj.getBirthday() + userObj.getHour() + "时");
		}

		tx_phone.setText(userObj.getPhoneNo());
		tx_content.setText(oddtObj.getOrderContent());
		tx_remark.setText(oddtObj.getOrderRemark());

	}

	private void initMainUIListener() {
		myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int id = arg0.getId();
				if (id == R.id.head_btn_showLeft_public) {
					ShouJiOrderDisplayActivity.this.finish();
				} else if (id == R.id.head_btn_showRight_public) {

				} else if (id == R.id.bt_temp1) {
					String strOrderNo = oddtObj.getOrderNo();
					String strComment = tx_comment.getText().toString().trim();
					// The commenter id comes from the "id" preference. OrderComment silently does
					// nothing if that id, the order number or the trimmed comment is empty.
					String strCommentId = SharedPClass.getParam("id", ShouJiOrderDisplayActivity.this);
					OrderComment(strOrderNo, strComment, strCommentId);

				} else if (id == R.id.tx_modify) {
					bt_temp1.setVisibility(View.VISIBLE);
					tx_comment.setEnabled(true);
				}
			}
		};

		// Views missing from the layout come back null from findViewById. Each listener is
		// attached only when its view exists.
		if (head_btn_showLeft_public != null) {// 添加监听器
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		}
		if (head_btn_showRight_public != null) {// 添加监听器
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
		}
		if (bt_temp1 != null) {
			bt_temp1.setOnClickListener(myOnClickListener);
		}
		if (tx_modify != null) {
			tx_modify.setOnClickListener(myOnClickListener);
		}
	}

	private void updateView() {
		// The fields are filled in sequence. The first null part of baziData throws and leaves the
		// remaining fields unset, and the exception is only printed.
		try {
			tx_temp5.setText(baziData.getYearData().getZhuXing());
			tx_temp6.setText(baziData.getMonData().getZhuXing());

			tx_temp8.setText(baziData.getHourData().getZhuXing());

			tx_temp9.setText(baziData.getYearData().getTianGan() + "\n" + baziData.getYearData().getDiZhi());
			tx_temp10.setText(baziData.getMonData().getTianGan() + "\n" + baziData.getMonData().getDiZhi());
			tx_temp11.setText(baziData.getDayData().getTianGan() + "\n" + baziData.getDayData().getDiZhi());
			tx_temp12.setText(baziData.getHourData().getTianGan() + "\n" + baziData.getHourData().getDiZhi());

			tx_temp13.setText(baziData.getYearData().getCangGan());// 地支藏干
			tx_temp14.setText(baziData.getMonData().getCangGan());// 地支藏干
			tx_temp15.setText(baziData.getDayData().getCangGan());// 地支藏干
			tx_temp16.setText(baziData.getHourData().getCangGan());// 地支藏干

			tx_temp17.setText(baziData.getYearData().getFuXing());
			tx_temp18.setText(baziData.getMonData().getFuXing());
			tx_temp19.setText(baziData.getDayData().getFuXing());
			tx_temp20.setText(baziData.getHourData().getFuXing());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 查询八字数据
	private void Query(final String strData) {
		// An empty payload skips the request, so neither the dialog nor the Handler is created.
		if (strData.trim().isEmpty()) {
			return;
		}

		// A Handler built with no Looper argument on the main thread runs handleMessage on the UI
		// thread. This is what lets updateView touch views. If parsing the reply fails, the grid
		// is simply left empty and no toast appears.
		final Handler myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					String rps = (String) msg.obj;
					try {
						baziData = JSON.parseObject(rps, BaZiData.class);
						updateView();
					} catch (Exception e) {
					}

				} else {
					Toast.makeText(ShouJiOrderDisplayActivity.this, "获取信息失败！", Toast.LENGTH_LONG).show();
				}
			}
		};

		// The non-cancelable dialog blocks the screen until the worker's finally block dismisses
		// it, whether the request succeeds or fails.
		final NoButtonDialog myDialog = new NoButtonDialog(ShouJiOrderDisplayActivity.this, R.style.MyDialog);
		myDialog.show();
		myDialog.setCancelable(false);

		new Thread() {
			@Override
			public void run() {
				Message MyMsg = new Message();
				MyMsg.what = 0;
				String response = "";
				String url = https.url2_1;
				try {
					Looper.prepare();

					JSONObject jsb = new JSONObject();
					jsb.put("type", "free");
					jsb.put("data", strData);

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// The request is a single form field "params" holding URL-encoded JSON. Here
					// that is {"type":"free","data":<user JSON>}.
					params.add(new BasicNameValuePair("params", URLEncoder.encode(jsb.toString(), "utf-8")));

					http.getHttpClient();
					response = http.doPost(url, params, ShouJiOrderDisplayActivity.this);
					System.out.println(url + "  " + params.toString());

					MyMsg.obj = response;
					// A response of "0" is treated as failure, leaving what at 0. Otherwise, only
					// a body whose "code" is 0 turns the message into success, and obj then
					// carries the "data" string instead of the raw response.
					if (!response.equals("0")) {
						JSONObject body = new JSONObject(response);
						int code = body.getInt("code");
						if (code == 0) {
							String data = body.getString("data");
							MyMsg.what = 1;
							MyMsg.obj = data;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					myDialog.dismiss();
				}
				// The message is sent after the finally block, so the dialog is already dismissed
				// when the Handler reacts. A thrown exception still sends what 0, which produces
				// the failure toast.
				myHandler.sendMessage(MyMsg);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();
	}

	// 订单批注
	private void OrderComment(final String orderNo, final String strComment, final String strCommentId) {
		// Empty input returns without any feedback to the user.
		if (orderNo.trim().isEmpty() || strComment.trim().isEmpty() || strCommentId == null || strCommentId.trim().isEmpty()) {
			return;
		}

		final Handler myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					String rps = (String) msg.obj;
					Toast.makeText(ShouJiOrderDisplayActivity.this, "批注提交成功！", Toast.LENGTH_LONG).show();
					// After a successful submit the activity closes, so the edited comment is not
					// shown again here.
					ShouJiOrderDisplayActivity.this.finish();
				} else {
					Toast.makeText(ShouJiOrderDisplayActivity.this, "批注提交失败！", Toast.LENGTH_LONG).show();
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				Message MyMsg = new Message();
				MyMsg.what = 0;
				String response = "";
				String url = https.url9_1;
				try {
					Looper.prepare();

					JSONObject jsb = new JSONObject();
					jsb.put("type", "ordercomment");
					jsb.put("orderNo", orderNo);
					jsb.put("comment", strComment);
					jsb.put("commentId", strCommentId);

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("params", URLEncoder.encode(jsb.toString(), "utf-8")));

					http.getHttpClient();
					response = http.doPost(url, params, ShouJiOrderDisplayActivity.this);
					System.out.println(url + "  " + params.toString());

					MyMsg.obj = response;
					// This uses the same reply contract as Query: a literal "0" or a nonzero
					// "code" counts as failure, and what 1 is set only when "code" is 0.
					if (!response.equals("0")) {
						JSONObject body = new JSONObject(response);
						int code = body.getInt("code");
						if (code == 0) {
							String data = body.getString("data");
							MyMsg.what = 1;
							MyMsg.obj = data;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				myHandler.sendMessage(MyMsg);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();
	}

	// 更新订单已读
	private void UpdateOrderInfo(final String userId, final String orderNo) {
		// What 1 is success, what 2 is a reply with a nonzero code, and what 0 covers a "0"
		// response or an exception. Each case only prints to standard output.
		final Handler myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					System.out.println("更新已读标志成功");
				} else if (msg.what == 2) {
					System.out.println("更新已读标志失败:");
				} else {
					System.out.println("更新已读标志失败");
				}
			}
		};

		final NoButtonDialog myDialog = new NoButtonDialog(ShouJiOrderDisplayActivity.this, R.style.MyDialog);
		myDialog.show();
		myDialog.setCancelable(false);

		new Thread() {
			@Override
			public void run() {
				Message MyMsg = new Message();
				MyMsg.what = 0;
				String response = "";
				String url = https.url1_2;
				try {
					Looper.prepare();

					// Unlike the other two calls, this sends plain form fields rather than one
					// URL-encoded JSON "params" field. The "data" field is empty.
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("type", "update_orderSawFlag"));
					params.add(new BasicNameValuePair("data", ""));
					params.add(new BasicNameValuePair("userId", userId));
					params.add(new BasicNameValuePair("orderNo", orderNo));

					http.getHttpClient();
					response = http.doPost(url, params, ShouJiOrderDisplayActivity.this);
					System.out.println(url + "  " + params.toString());

					if (!response.equals("0")) {
						JSONObject body = new JSONObject(response);
						int code = body.getInt("code");
						if (code == 0) {
							MyMsg.what = 1;
						} else {
							// The server's "msg" value is stored in obj only for the nonzero-code
							// case, which is marked as what 2.
							Object msg = body.get("msg");
							MyMsg.obj = msg;
							MyMsg.what = 2;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					myDialog.dismiss();
				}
				myHandler.sendMessage(MyMsg);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();
	}
}
