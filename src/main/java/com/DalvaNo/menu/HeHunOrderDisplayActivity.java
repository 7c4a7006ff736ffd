/*
 * Shows the result of one marriage-compatibility order. It takes the order and the user's type
 * from the launching Intent and fills a fixed grid of labels for a male and a female column. A
 * background request fetches the computed chart data, and a main-thread Handler feeds it to
 * updateView. Users whose stored role is "1" or "9" can write or edit a comment on the order and
 * send it with OrderComment. When type is "Comment", the order is also marked as seen on the
 * server.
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
import com.DalvaNo.impl.HeHunData;
import com.DalvaNo.impl.HeHunRetData;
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

public class HeHunOrderDisplayActivity extends Activity {
	private ImageButton head_btn_showLeft_public, head_btn_showRight_public;
	private TextView head_textview_public;
	private Button bt_temp1;

	/**
	 * Fixed display slots from the layout: 1–20 belong to the male column, 21–40 to the female
	 * column, and 41 holds the server's overall comment.
	 */
	private TextView tx_temp1, tx_temp2, tx_temp3, tx_temp4, tx_temp5, tx_temp6, tx_temp7, tx_temp8, tx_temp9, tx_temp10, tx_temp11, tx_temp12, tx_temp13,
			tx_temp14, tx_temp15, tx_temp16, tx_temp17, tx_temp18, tx_temp19, tx_temp20, tx_temp21, tx_temp22, tx_temp23, tx_temp24, tx_temp25, tx_temp26,
			tx_temp27, tx_temp28, tx_temp29, tx_temp30, tx_temp31, tx_temp32, tx_temp33, tx_temp34, tx_temp35, tx_temp36, tx_temp37, tx_temp38, tx_temp39,
			tx_temp40, tx_temp41;
	private TextView tx_modify,tx_comment;
	private View.OnClickListener myOnClickListener;
	private String userId="";
	/**
	 * Replaced in onCreate by the order parsed from the "data" extra; its commit data is the JSON
	 * that is both shown locally and sent to the server.
	 */
	private OrderData oddtObj = new OrderData();
	private List<User> userList = new ArrayList<User>();
	/**
	 * Starts empty and is replaced only when a query response parses, so updateView never reads
	 * this initial instance.
	 */
	private HeHunRetData rtData = new HeHunRetData();
	/**
	 * Either "Comment" or "unComment" in the code paths below; it decides which edit controls
	 * appear and whether the seen flag is sent.
	 */
	private String type = "";

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * Query runs before initData, yet its Handler can still use the views: the Handler posts to
	 * the main thread, which cannot handle the message until onCreate returns, and by then
	 * initData has assigned every label.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hh_order_display);

		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		type = intent.getStringExtra("type");
		oddtObj = JSON.parseObject(intent.getStringExtra("data"), OrderData.class);
		// The commit data is a JSON array of users; initView shows the name and sex of each.
		userList = JSON.parseArray(oddtObj.getCommitData(), User.class);

		Query(oddtObj.getOrderNo(), oddtObj.getCommitData());
		initData();
		initView();
		initMainUIListener();
		// Only orders opened as "Comment" are marked seen; "unComment" orders are left unflagged.
		if (type.equals("Comment")) {
			UpdateOrderInfo(userId, oddtObj.getOrderNo());
		}
	}

	/**
	 * Binds every label and control, then sets the edit controls by role and type. For example,
	 * role "9" with type "unComment" shows the submit button and enables the comment field at
	 * once, while with "Comment" only the modify link appears until it is tapped.
	 */
	private void initData() {
		head_textview_public = (TextView) findViewById(R.id.head_textview_public);
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
		head_textview_public.setText("八字合婚测算结果");
		
	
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
		tx_temp21 = (TextView) findViewById(R.id.tx_temp21);
		tx_temp22 = (TextView) findViewById(R.id.tx_temp22);
		tx_temp23 = (TextView) findViewById(R.id.tx_temp23);
		tx_temp24 = (TextView) findViewById(R.id.tx_temp24);
		tx_temp25 = (TextView) findViewById(R.id.tx_temp25);
		tx_temp26 = (TextView) findViewById(R.id.tx_temp26);
		tx_temp27 = (TextView) findViewById(R.id.tx_temp27);
		tx_temp28 = (TextView) findViewById(R.id.tx_temp28);
		tx_temp29 = (TextView) findViewById(R.id.tx_temp29);
		tx_temp30 = (TextView) findViewById(R.id.tx_temp30);
		tx_temp31 = (TextView) findViewById(R.id.tx_temp31);
		tx_temp32 = (TextView) findViewById(R.id.tx_temp32);
		tx_temp33 = (TextView) findViewById(R.id.tx_temp33);
		tx_temp34 = (TextView) findViewById(R.id.tx_temp34);
		tx_temp35 = (TextView) findViewById(R.id.tx_temp35);
		tx_temp36 = (TextView) findViewById(R.id.tx_temp36);
		tx_temp37 = (TextView) findViewById(R.id.tx_temp37);
		tx_temp38 = (TextView) findViewById(R.id.tx_temp38);
		tx_temp39 = (TextView) findViewById(R.id.tx_temp39);
		tx_temp40 = (TextView) findViewById(R.id.tx_temp40);
		tx_temp41 = (TextView) findViewById(R.id.tx_temp41);
		
		tx_comment = (TextView) findViewById(R.id.tx_comment);
		tx_modify = (TextView) findViewById(R.id.tx_modify);
	
		bt_temp1 = (Button) findViewById(R.id.bt_temp1);
	
		tx_comment.setText(oddtObj.getComment());
		
		String roleType = SharedPClass.getParam("role_type",HeHunOrderDisplayActivity.this);
		if (roleType.equals("1")||roleType.equals("9")) {
			if (type.equals("unComment")) {
				bt_temp1.setVisibility(View.VISIBLE);
				tx_comment.setEnabled(true);
			} else if (type.equals("Comment")) {
				tx_modify.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * The name is the first name plus the last name, with a null last name treated as empty. Only
	 * the exact values "男" and "女" are placed, so a user with any other sex value is not shown,
	 * and when two users share a sex the later one wins.
	 */
	private void initView() {
		new LunarUtil();
		for (int i = 0; i < userList.size(); i++) {

			if (userList.get(i).getSex().equals("男")) {
				tx_temp1.setText(userList.get(i).getFirstname() + (userList.get(i).getLastname() == null ? "" : userList.get(i).getLastname()));
				tx_temp2.setText(userList.get(i).getSex());
			} else if (userList.get(i).getSex().equals("女")) {
				tx_temp21.setText(userList.get(i).getFirstname() + (userList.get(i).getLastname() == null ? "" : userList.get(i).getLastname()));
				tx_temp22.setText(userList.get(i).getSex());
			}
		}
	}

	/**
	 * One listener serves all four controls and tells them apart by view id; the right header
	 * button does nothing when clicked.
	 */
	private void initMainUIListener() {
		myOnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.head_btn_showLeft_public:
					finish();
					break;
				case R.id.head_btn_showRight_public:

					break;
				// The comment text is trimmed before sending, and the commenter id comes from the
				// stored "id" preference.
				case R.id.bt_temp1:
					String comment = tx_comment.getText().toString().trim();
					OrderComment(oddtObj.getOrderNo(), comment,SharedPClass.getParam("id",HeHunOrderDisplayActivity.this));
					break;
				// Tapping modify unlocks the same submit path that "unComment" orders get at once.
				case R.id.tx_modify:
					bt_temp1.setVisibility(View.VISIBLE);
					tx_comment.setEnabled(true);
					break;
                default:
				    break;

				}
			}
		};
		if (null != head_btn_showLeft_public)
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		if (null != head_btn_showRight_public)
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
		
		if (null != bt_temp1)
			bt_temp1.setOnClickListener(myOnClickListener);
		if (null != tx_modify)
			tx_modify.setOnClickListener(myOnClickListener);

	}

	/**
	 * Unlike initView, any entry whose sex is not "男" fills the female column. Each pillar label
	 * joins the heavenly stem and earthly branch with a newline, so "甲" and "子" show on two lines.
	 */
	private void updateView() {
		List<HeHunData> myList = rtData.getList();

		for (int i = 0; i < myList.size(); i++) {
			// The try covers one entry, so a missing pillar in one person's data stops only that
			// column. The next entry is still drawn, and the overall comment is set after the
			// loop.
			try {
				if (myList.get(i).getSex().equals("男")) {
					tx_temp3.setText(myList.get(i).getSolarDate());
					tx_temp4.setText(myList.get(i).getLunarDate());
					tx_temp5.setText(myList.get(i).getYearData().getZhuXing());
					tx_temp6.setText(myList.get(i).getMonData().getZhuXing());
					tx_temp8.setText(myList.get(i).getHourData().getZhuXing());
					tx_temp9.setText(myList.get(i).getYearData().getTianGan() + "\n" + myList.get(i).getYearData().getDiZhi());
					tx_temp10.setText(myList.get(i).getMonData().getTianGan() + "\n" + myList.get(i).getMonData().getDiZhi());
					tx_temp11.setText(myList.get(i).getDayData().getTianGan() + "\n" + myList.get(i).getDayData().getDiZhi());
					tx_temp12.setText(myList.get(i).getHourData().getTianGan() + "\n" + myList.get(i).getHourData().getDiZhi());
					tx_temp13.setText(myList.get(i).getYearData().getCangGan());
					tx_temp14.setText(myList.get(i).getMonData().getCangGan());
					tx_temp15.setText(myList.get(i).getDayData().getCangGan());
					tx_temp16.setText(myList.get(i).getHourData().getCangGan());
					tx_temp17.setText(myList.get(i).getYearData().getFuXing());
					tx_temp18.setText(myList.get(i).getMonData().getFuXing());
					tx_temp19.setText(myList.get(i).getDayData().getFuXing());
					tx_temp20.setText(myList.get(i).getHourData().getFuXing());

				} else {
					tx_temp23.setText(myList.get(i).getSolarDate());
					tx_temp24.setText(myList.get(i).getLunarDate());
					tx_temp25.setText(myList.get(i).getYearData().getZhuXing());
					tx_temp26.setText(myList.get(i).getMonData().getZhuXing());
					tx_temp28.setText(myList.get(i).getHourData().getZhuXing());
					tx_temp29.setText(myList.get(i).getYearData().getTianGan() + "\n" + myList.get(i).getYearData().getDiZhi());
					tx_temp30.setText(myList.get(i).getMonData().getTianGan() + "\n" + myList.get(i).getMonData().getDiZhi());
					tx_temp31.setText(myList.get(i).getDayData().getTianGan() + "\n" + myList.get(i).getDayData().getDiZhi());
					tx_temp32.setText(myList.get(i).getHourData().getTianGan() + "\n" + myList.get(i).getHourData().getDiZhi());
					tx_temp33.setText(myList.get(i).getYearData().getCangGan());
					tx_temp34.setText(myList.get(i).getMonData().getCangGan());
					tx_temp35.setText(myList.get(i).getDayData().getCangGan());
					tx_temp36.setText(myList.get(i).getHourData().getCangGan());
					tx_temp37.setText(myList.get(i).getYearData().getFuXing());
					tx_temp38.setText(myList.get(i).getMonData().getFuXing());
					tx_temp39.setText(myList.get(i).getDayData().getFuXing());
					tx_temp40.setText(myList.get(i).getHourData().getFuXing());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		tx_temp41.setText(rtData.getComment());

	}

	/**
	 * Does nothing when the order number or data is blank. Otherwise it shows a modal dialog the
	 * user cannot cancel, posts the request on a new thread, and hands the result to the Handler
	 * below.
	 */
	private void Query(final String orderNo, final String data) {
		if (orderNo.trim().isEmpty() || data.trim().isEmpty()) {

		} else {
			// Created on the main thread, so handleMessage runs there and may touch views.
			Handler myHandler = new Handler() {

				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						String rtMsg = (String) msg.obj;
						try {
							// A response that does not parse is ignored without any message,
							// leaving the labels from initView unchanged.
							rtData = JSON.parseObject(rtMsg, HeHunRetData.class);
							updateView();

						} catch (Exception ex) {

						}

					} else {
						Toast.makeText(HeHunOrderDisplayActivity.this, "获取信息失败！", Toast.LENGTH_LONG).show();
					}

				}
			};
			final NoButtonDialog myDialog = new NoButtonDialog(this, R.style.MyDialog);
			myDialog.show();
			myDialog.setCancelable(false);
			new Thread() {
				public void run() {
					Message msg = new Message();
					// Failure stays the default; only a reply with code 0 changes it.
					msg.what = 0;
					try {
						Looper.prepare();
						String strUrl = https.url7_1;
						// 创建参数队列
						JSONObject jo = new JSONObject();
						jo.put("type", "bazihehun");
						jo.put("orderNo", orderNo);
						jo.put("data", data);
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						// The whole request is one JSON object, URL-encoded as UTF-8 and sent as
						// the single form field "params".
						params.add(new BasicNameValuePair("params", URLEncoder.encode(jo.toString(), "utf-8")));
						// 提交参数
						http.getHttpClient();
						String httpStr = http.doPost(strUrl, params, HeHunOrderDisplayActivity.this);
						System.out.println(strUrl + "  " + params.toString());
						msg.obj = httpStr;

						// A reply of exactly "0" counts as failure without parsing. Any other
						// reply must be JSON whose "code" is 0 before its "data" string is passed
						// on.
						if (!httpStr.equals("0")) {
							JSONObject jsonobj = new JSONObject(httpStr);
							int code = jsonobj.getInt("code");
							if (code == 0) {
								// 获取返回信息
								String s_msg = jsonobj.getString("data");
								msg.what = 1;

								msg.obj = s_msg;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// The dialog is dismissed in finally, so it closes on success, on a parse
						// error and on a network exception alike.
						myDialog.dismiss();
					}
					myHandler.sendMessage(msg);
					Looper.myLooper().quitSafely();
					Looper.loop();
				}
			}.start();
		}
	}

	/**
	 * Sends the comment only when the order number, the comment and the commenter id are all
	 * non-blank; otherwise the click does nothing. No progress dialog is shown for this request.
	 */
	private void OrderComment(final String orderNo, final String strComment, final String strCommentId) {

		if (orderNo.trim().isEmpty() || strComment.trim().isEmpty() || strCommentId == null || strCommentId.trim().isEmpty()) {

		} else {
			Handler myHandler = new Handler() {
				public void handleMessage(Message msg) {
					// On success the activity closes, so the user returns to the previous screen
					// instead of seeing the old comment here.
					if (msg.what == 1) {
						String rtMsg = (String) msg.obj;
						Toast.makeText(HeHunOrderDisplayActivity.this, "批注提交成功！", Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(HeHunOrderDisplayActivity.this, "批注提交失败！", Toast.LENGTH_LONG).show();
					}

				}
			};
			new Thread() {
				public void run() {
					Message msg = new Message();
					msg.what = 0;
					try {
						Looper.prepare();
						String strUrl = https.url9_1;
						// 创建参数队列
						JSONObject jo = new JSONObject();
						jo.put("type", "ordercomment");
						jo.put("orderNo", orderNo);
						jo.put("comment", strComment);
						// The request uses the same JSON-in-"params" form and the same code-0
						// success rule as Query.
						jo.put("commentId", strCommentId);
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("params", URLEncoder.encode(jo.toString(), "utf-8")));
						// 提交参数
						http.getHttpClient();
						String httpStr = http.doPost(strUrl, params, HeHunOrderDisplayActivity.this);
						System.out.println(strUrl + "  " + params.toString());
						msg.obj = httpStr;

						if (!httpStr.equals("0")) {
							JSONObject jsonobj = new JSONObject(httpStr);
							int code = jsonobj.getInt("code");
							if (code == 0) {
								// 获取返回信息
								String s_msg = jsonobj.getString("data");
								msg.what = 1;

								msg.obj = s_msg;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					myHandler.sendMessage(msg);
					Looper.myLooper().quitSafely();
					Looper.loop();
				}
			}.start();
		}
	}

	/** 更新订单已读标志 */
	private void UpdateOrderInfo(final String userId, final String orderNo) {
		// The result is only logged: 1 means success, 2 means the server rejected the request, and
		// 0 means no usable reply or an exception.
		Handler myHandler = new Handler() {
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
		final NoButtonDialog myDialog = new NoButtonDialog(this, R.style.MyDialog);
		myDialog.show();
		myDialog.setCancelable(false);
		new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				try {
					Looper.prepare();
					String strUrl = https.url1_2;
					// 创建参数队列
					List<NameValuePair> params = new ArrayList<NameValuePair>();

					// This request sends plain form fields, not the URL-encoded JSON "params"
					// field that the other two requests use.
					params.add(new BasicNameValuePair("type", "update_orderSawFlag"));
					params.add(new BasicNameValuePair("data", ""));
					params.add(new BasicNameValuePair("userId", userId));
					params.add(new BasicNameValuePair("orderNo", orderNo));

					// 提交参数
					http.getHttpClient();
					String httpStr = http.doPost(strUrl, params, HeHunOrderDisplayActivity.this);
					System.out.println(strUrl + "  " + params.toString());
					if (httpStr.equals("0")) {
					} else {
						JSONObject jsonobj = new JSONObject(httpStr);
						int code = jsonobj.getInt("code");
						// A nonzero code makes the server's "msg" value the message payload and
						// sets the result to 2.
						if (code == 0) {
							// 获取返回信息
							msg.what = 1;
						} else {
							Object s_msg = jsonobj.get("msg");
							msg.obj = s_msg;
							msg.what = 2;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					myDialog.dismiss();
				}
				myHandler.sendMessage(msg);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();
	}
}
