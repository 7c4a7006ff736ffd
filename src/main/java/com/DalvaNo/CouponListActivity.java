/*
 * Lists coupons from the server and lets a logged-in user claim them. Each onResume starts
 * background requests: the user's own coupons when the login flag is "1", and the full coupon
 * list. Each worker thread posts its result to a Handler created on the UI thread. The coupon list
 * is flattened into listData maps, which the inner adapter draws and the item click handler reads
 * by position. Both use IsHaveCoupon against myCouponInfoList and the parsed end_time to decide
 * whether a coupon is held, expired or claimable, and only claimable clicks reach FetchCoupon.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.impl.CouponData;
import com.DalvaNo.impl.MyCouponData;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;
import com.DalvaNo.util.SharedPClass;
import com.alibaba.fastjson.JSON;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CouponListActivity extends Activity {

	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	private TextView head_textview_public;
	private View.OnClickListener myOnClickListener;

	private ListView listview;

	private ClientTalkAdapter myAdapter;
	private MyApplication myApp;
	/**
	 * One map per coupon, keyed by the names set in initListData. setmMatchInfoData replaces this
	 * reference with a shallow clone, so the adapter and the click handler read the same list.
	 */
	private ArrayList<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

	private List<CouponData> couponInfoList=new ArrayList<CouponData>();
	/**
	 * Coupons the user already holds. It is replaced wholesale by getMyCouponInfo and read only by
	 * IsHaveCoupon, so it stays empty while the user is not logged in.
	 */
	private List<MyCouponData> myCouponInfoList=new ArrayList<MyCouponData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_list);

		initData();

		initMainUIListener();

	}
	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to the screen, for example after LoginActivity, so the held and
		// expired labels are recomputed from fresh server data.
		if (SharedPClass.getParam("login", this).equals("1")) {
			getMyCouponInfo(this, SharedPClass.getParam("id",this));
		}

		getCouponInfoList();

	}
	private void initData(){
		head_textview_public=(TextView)findViewById(R.id.head_textview_public);
		head_btn_showLeft_public=(ImageButton)findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public=(ImageButton)findViewById(R.id.head_btn_showRight_public);
		listview = (ListView) findViewById(R.id.list_temp1);

		head_textview_public.setText("活动优惠券");// 设置page title
	}
	private void initList() {
		// Called from the coupon-list handler each time data arrives, so every refresh builds a
		// new adapter and attaches the click listener again.
		myAdapter = new ClientTalkAdapter(this);
		myAdapter.setmMatchInfoData(listData);
		listview.setAdapter(myAdapter);
		listview.setOnCreateContextMenuListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 各个数据项的单击响应
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try {

							// When the user is not logged in, a click only opens LoginActivity;
							// onResume fetches both lists again when the user comes back.
							if (!SharedPClass.getParam("login", CouponListActivity.this).equals("1")) {

								Intent it = new Intent(CouponListActivity.this, LoginActivity.class);
								startActivity(it);
								overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);


							}else {
								//http : 领取优惠券
								String userId= SharedPClass.getParam("id",CouponListActivity.this);
								String couponId; //优惠券ID
								String couponType; //优惠券类型 1:新用户优惠 其他:优惠活动
								String status; //优惠券使用状态
								String expDate; //过期时间


								//curDate当前时间
								Date curDate = Calendar.getInstance().getTime();
								Date endDate = null;
								// position indexes listData directly, matching getItemId, which
								// returns the position.
								couponId= listData.get(position).get("id").toString();
								couponType= listData.get(position).get("coupon_type").toString();
								status= listData.get(position).get("status").toString();
								String begin_time= listData.get(position).get("begin_time").toString();
								String end_time= listData.get(position).get("end_time").toString();
								expDate= listData.get(position).get("exp_date").toString();
								// end_time must match yyyy-MM-dd HH:mm:ss. getView uses the same
								// pattern, so the click check and the row label agree.
								DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								try {
									endDate =  df.parse(end_time);
								} catch (ParseException e) {
									e.printStackTrace();
								}

								// Checked in the same order as getView: held comes before expired,
								// so a held coupon that has also expired still reports the
								// duplicate message.
								if(IsHaveCoupon(couponId)){
									Toast.makeText(CouponListActivity.this, "不能重复领取优惠券", Toast.LENGTH_SHORT).show();
								}else if( curDate.getTime() > endDate.getTime()){
									Toast.makeText(CouponListActivity.this, "该优惠券已经过期", Toast.LENGTH_SHORT).show();
								}else{
									// status and exp_date are passed through as the strings stored
									// in the row map.
									FetchCoupon(CouponListActivity.this, userId, couponId, couponType, status, expDate);
								}

							}

						}catch(Exception e){
							// Any exception in this handler, such as a key missing from the row
							// map, ends here with only this log line.
							Log.i("testfragment","tender");
						}


					}

				});

	}

	// 监听器重写
	private void initMainUIListener() {
		myOnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.head_btn_showLeft_public:
						CouponListActivity.this.finish();

						// Called right after finish, so it sets the animation used for this close.
						overridePendingTransition(R.anim.left_to_right_activity, R.anim.right_to_right_activity);
						break;
					case R.id.head_btn_left:
						break;
					case R.id.head_btn_showRight_public:
						break;
					default:
						break;
				}
			}
		};

		// The header buttons come from the layout; the null checks let this run even if a layout
		// lacks one of them.
		if (head_btn_showLeft_public != null)
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		if (head_btn_showRight_public != null)
			head_btn_showRight_public.setOnClickListener(myOnClickListener);

	}

	/**
	 * Copies each CouponData into a map under the keys that getView and the click handler read. A
	 * null argument leaves listData empty, giving zero rows.
	 */
	private void initListData(List<CouponData> couponInfoList) {
		listData.clear(); // 清理旧数据

		for (int i = 0; couponInfoList != null && i < couponInfoList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", couponInfoList.get(i).getId());
			map.put("begin_time", couponInfoList.get(i).getBegin_time());
			map.put("end_time", couponInfoList.get(i).getEnd_time());

			map.put("coupon_acount", couponInfoList.get(i).getCoupon_acount());

			map.put("coupon_name", couponInfoList.get(i).getCoupon_name());
			map.put("coupon_discrib", couponInfoList.get(i).getCoupon_discrib());
			map.put("coupon_type", couponInfoList.get(i).getCoupon_type());
			map.put("status", couponInfoList.get(i).getStatus());
			map.put("exp_date", couponInfoList.get(i).getExp_date());

			listData.add(map); // 加入列表
		}

	}
	class ClientTalkAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public ClientTalkAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Stores a shallow clone in the outer listData field, so later changes to the list passed
		 * in don't alter the rows. The cast requires the argument to be an ArrayList.
		 */
		public void setmMatchInfoData(List<Map<String, Object>> list) {
			if (list != null) {
				listData = (ArrayList<Map<String, Object>>) ((ArrayList<Map<String, Object>>) list)
						.clone();
				this.notifyDataSetChanged();
			}

		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData == null ? null : listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ClientTalkViewHolder holder;
			// New rows are inflated and their views cached in a holder stored as the tag, while
			// recycled rows reuse that holder. Every branch below must therefore set the label,
			// its enabled state and the background, or values from the previous row would remain.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.coupon_item_list,
						parent, false);

				holder = new ClientTalkViewHolder();


				holder.tx_temp1 = (TextView) convertView
						.findViewById(R.id.tx_temp1);
				holder.tx_temp2 = (TextView) convertView
						.findViewById(R.id.tx_temp2);
				holder.tx_temp3 = (TextView) convertView
						.findViewById(R.id.tx_temp3);
				holder.tx_temp4 = (TextView) convertView
						.findViewById(R.id.tx_temp4);
				holder.tx_temp5 = (TextView) convertView
						.findViewById(R.id.tx_temp5);
				holder.tx_temp6 = (TextView) convertView
						.findViewById(R.id.tx_temp6);
				holder.tx_temp7 = (TextView) convertView
						.findViewById(R.id.tx_temp7);
				holder.tx_temp8 = (TextView) convertView
						.findViewById(R.id.tx_temp8);
				holder.relative_temp0=(RelativeLayout) convertView
						.findViewById(R.id.relative_temp0);

				convertView.setTag(holder);

			} else {
				holder = (ClientTalkViewHolder) convertView.getTag();
			}

			if (0 < listData.size()) {
				//当前时间
				Date curDate = Calendar.getInstance().getTime();
				//转换优惠券到期时间
				Date expDate = null;
				//优惠券是否有效
				boolean couponValid=true;
				//优惠券是否领取的标识
				String couponId= listData.get(position).get("id").toString();

				String couponType= listData.get(position).get("coupon_type").toString();
				String status= listData.get(position).get("status").toString();
				String begin_time= listData.get(position).get("begin_time").toString();
				String end_time= listData.get(position).get("end_time").toString();
				String couponName= listData.get(position).get("coupon_name").toString();
				String couponDiscrib= listData.get(position).get("coupon_discrib").toString();



				//转化优惠券结束时间为Date格式
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					expDate =  df.parse(end_time);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// 已领取或已过期的优惠券不可用
				if(IsHaveCoupon(couponId)){
					// The newlines make the label read vertically, one character per line.
					holder.tx_temp8.setText("已\n领\n取");
					holder.tx_temp8.setEnabled(false);
					couponValid=false;
				}else if(curDate.getTime() > expDate.getTime()){
					holder.tx_temp8.setText("已\n过\n期");
					holder.tx_temp8.setEnabled(false);
					couponValid=false;
				}else{
					holder.tx_temp8.setText("领\n取");
					holder.tx_temp8.setEnabled(true);
				}

				if(couponValid){
					holder.relative_temp0.setBackgroundResource(R.drawable.my_coupon_bg_1);
				}else{
					holder.relative_temp0.setBackgroundResource(R.drawable.my_coupon_bg_0);
				}

				// 优惠券金额
				String coupon_account = listData.get(position).get("coupon_acount").toString();
				holder.tx_temp2.setText(coupon_account);

				// 优惠券名称
				holder.tx_temp4.setText(couponName);
				// 优惠券描述
				holder.tx_temp5.setText(couponDiscrib);

				// 优惠券类型 1新用户优惠券 其他为优惠活动
				if(couponType.equals("1")){
					holder.tx_temp6.setText("新用户专享");
				}else {
					holder.tx_temp6.setText("优惠活动");
				}
				// 优惠券结束时间，去掉最后一个冒号之后的部分
				String shownEndTime= end_time.substring(0, end_time.lastIndexOf(":"));
				holder.tx_temp7.setText("有效时间至" + shownEndTime);
			}

			return convertView;
		}

		/**
		 * For better performance, we use holder help to reduce findViewById
		 * calls
		 *
		 * */
		class ClientTalkViewHolder {

			ImageView im_temp0;
			TextView tx_temp1;
			//优惠券金额
			TextView tx_temp2;
			TextView tx_temp3;
			//优惠券名称
			TextView tx_temp4;
			//优惠券描述
			TextView tx_temp5;
			//优惠券类型
			TextView tx_temp6;
			//有效时间
			TextView tx_temp7;
			//是否已领取
			TextView tx_temp8;

			RelativeLayout relative_temp0;

		}

	}

	/**
	 * 返回值 true:已领过 false:未领过
	 */
	private boolean IsHaveCoupon(String couponId) {
		// Linear scan comparing coupon_id with String.equals. It returns false while the list is
		// empty, as it is before the first successful getMyCouponInfo reply.
		for(int i=0; i<myCouponInfoList.size(); i++){
			if(myCouponInfoList.get(i).getCoupon_id().equals(couponId)){
				return true;
			}
		}
		return false;
	}

	// 获得我的优惠券数据列表
	public void getMyCouponInfo(final Context context, final String userId) {

		// Created on the calling thread, which is the UI thread when called from onResume, so
		// handleMessage runs there and may touch views and fields. what 1 carries the data array
		// as a JSON string.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {

					String result = (String) msg.obj;

					// A reply that fails to parse leaves the previous list in place.
					try {
						myCouponInfoList = JSON.parseArray(result,
								MyCouponData.class);

					}
					catch (Exception e) {
					}

				} else {
					Toast.makeText(context, "网络访问失败，请稍后重试", Toast.LENGTH_SHORT)
							.show();
				}
			};
		};
		// Non-cancelable progress dialog, dismissed in the worker's finally block whether the
		// request succeeds or throws.
		final NoButtonDialog myDialog = new NoButtonDialog(CouponListActivity.this,
				R.style.MyDialog);
		myDialog.show();
		myDialog.setCancelable(false);
		Thread thread = new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				try {
					// Gives this worker thread a looper, which the quitSafely and loop calls at
					// the end of run expect.
					Looper.prepare();
					String url = https.url7_1;
					// The request is a JSON object, URL-encoded into a single params form field.
					org.json.JSONObject json = new org.json.JSONObject();
					json.put("type", "myCouponInfo");
					json.put("data", " ");
					json.put("userId", userId);
					json.put("key", "all");

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("params",
							java.net.URLEncoder.encode(json.toString(), "utf-8")));

					http.getHttpClient();
					String result = http.doPost(url, params, context);
					System.out.println(url + "  " + params.toString());
					msg.obj = result;
					// When doPost returns "0", what stays 0 and the handler shows the failure
					// toast. Otherwise a code of 0 marks success and data holds the coupon array;
					// any other code also ends in the failure toast.
					if (!result.equals("0")) {
						org.json.JSONObject jsonObject = new org.json.JSONObject(
								result);
						int state = jsonObject.getInt("code");
						if (state == 0) {
							msg.obj = jsonObject.getString("data");
							msg.what = 1;

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					myDialog.dismiss();
				}
				handler.sendMessage(msg);// 执行耗时的方法之后发送消给handler
				// quitSafely runs before loop, so loop returns once already-due messages are
				// handled instead of blocking the thread.
				Looper.myLooper().quitSafely();
				Looper.loop();

			};
		};
		thread.start();// 开启子线程
	}

	// 获得优惠券数据列表
	public void getCouponInfoList() {

		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {

					String result = (String) msg.obj;

					try {
						couponInfoList = JSON.parseArray(result,
								CouponData.class);

						// The rows are rebuilt and a fresh adapter is set only on success; a
						// failure keeps the rows already shown.
						initListData(couponInfoList);
						initList();

					}
					catch (Exception e) {
					}

				} else {
					Toast.makeText(CouponListActivity.this, "网络访问失败，请稍后重试", Toast.LENGTH_SHORT)
							.show();
				}
			};
		};
		final NoButtonDialog myDialog = new NoButtonDialog(CouponListActivity.this,
				R.style.MyDialog);
		myDialog.show();
		myDialog.setCancelable(false);
		Thread thread = new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				try {
					Looper.prepare();
					String url = https.url7_1;
					org.json.JSONObject json = new org.json.JSONObject();
					json.put("type", "couponInfo");
					json.put("data", "");

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("params",
							java.net.URLEncoder.encode(json.toString(), "utf-8")));
					// Waits 300 ms before the post. The rows read myCouponInfoList as it stands
					// when they are drawn.
					Thread.sleep(300);
					http.getHttpClient();
					String result = http.doPost(url, params, CouponListActivity.this);
					System.out.println(url + "  " + params.toString());
					msg.obj = result;
					if (!result.equals("0")) {
						org.json.JSONObject jsonObject = new org.json.JSONObject(
								result);
						int state = jsonObject.getInt("code");
						if (state == 0) {
							msg.obj = jsonObject.getString("data");
							msg.what = 1;

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					myDialog.dismiss();
				}
				handler.sendMessage(msg);// 执行耗时的方法之后发送消给handler
				Looper.myLooper().quitSafely();
				Looper.loop();

			};
		};
		thread.start();// 开启子线程
	}

	//优惠券的领取
	public void FetchCoupon(final Context context, final String userId, final String couponId,
							final String couponType, final String status, final String expDate) {

		// Only toasts are shown: what 1 shows the server's data text and what 2 its msg text. The
		// row labels change only when onResume fetches the lists again.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {

					String result = (String) msg.obj;

					Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
				} else if (msg.what == 2) {
					String result = (String) msg.obj;
					Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "网络访问失败，请稍后重试", Toast.LENGTH_SHORT)
							.show();
				}
			};
		};

		Thread thread = new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				try {
					try {
						Looper.prepare();
						String url = https.url1_2;

						// Unlike the two fetches, the fields go to url1_2 as separate form
						// parameters rather than as one encoded JSON params field, and no dialog
						// is shown.
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("type", "receiveCoupon"));
						params.add(new BasicNameValuePair("data", " "));
						params.add(new BasicNameValuePair("userId", userId));
						params.add(new BasicNameValuePair("couponId", couponId));
						params.add(new BasicNameValuePair("couponType", couponType));
						params.add(new BasicNameValuePair("status", status));
						params.add(new BasicNameValuePair("expDate", expDate));


						http.getHttpClient();
						String result = http.doPost(url, params, context);
						System.out.println(url + "  " + params.toString());
						msg.obj = result;
						if (!result.equals("0")) {
							org.json.JSONObject jsonObject = new org.json.JSONObject(
									result);
							int state = jsonObject.getInt("code");
							if (state == 0) {
								msg.obj = jsonObject.getString("data");
								msg.what = 1;
							} else {
								msg.obj = jsonObject.getString("msg");
								msg.what = 2;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} finally {

				}

				handler.sendMessage(msg);// 执行耗时的方法之后发送消给handler
				Looper.myLooper().quitSafely();
				Looper.loop();

			};
		};
		thread.start();// 开启子线程
	}

}
