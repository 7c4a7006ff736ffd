/*
 * Lists the signed-in user's coupons. onCreate binds the header views, and only when the saved
 * "login" flag is "1" it starts getMyCouponInfo with the saved id. The worker thread posts the
 * server's "data" string to a Handler on the calling thread. The handler parses it into
 * MyCouponData objects, flattens each one into a map in listData and attaches a fresh adapter. The
 * adapter renders each map, choosing the status label and the background from the status code and
 * the expiry time. The left header button closes the screen with a slide animation.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.DalvaNo.util.SharedPClass;
import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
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
import org.json.JSONObject;

public class MyCouponInfoActivity extends Activity
{
	private ImageButton head_btn_showLeft_public, head_btn_showRight_public;
	private TextView head_textview_public;

	private ClientTalkAdapter myAdapter;
	private ListView listview;
	/**
	 * One map per coupon, keyed by the names written in initListData. getView reads these same
	 * keys, so the two lists of keys must stay in step.
	 */
	private ArrayList<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
	private View.OnClickListener myOnClickListener;//主UI onclick监听


	private List<CouponData> myCouponInfoList=new ArrayList<CouponData>();//我的优惠券列表


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycoupon_info);
		initData();
		// Without the flag no request is made, the list never gets an adapter and the screen stays
		// empty. initData must run first because the handler later uses listview.
		if(SharedPClass.getParam("login",MyCouponInfoActivity.this).equals("1"))
		{
			getMyCouponInfo(MyCouponInfoActivity.this, SharedPClass.getParam("id",MyCouponInfoActivity.this));
		}
		initMainUIListener();//主界面点击监听事件
	}

	@Override
	protected void onResume() {
		super.onResume();


	}

	private void initData()
	{
		head_textview_public = (TextView) findViewById(R.id.head_textview_public);//获取控件ID
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);//显示的左侧按钮
		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
		listview = (ListView) findViewById(R.id.list_temp1);
		head_textview_public.setText("我的优惠券");

	}

	//初始化设置ListView的数据
	private void initList()
	{

		// A new adapter is built on each successful fetch. setmMatchInfoData then replaces
		// listData with a shallow copy of itself.
		myAdapter = new ClientTalkAdapter(this);
		myAdapter.setmMatchInfoData(listData);
		listview.setAdapter(myAdapter);
		listview.setOnCreateContextMenuListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			}
		});
	}

	//1、初始化事件处理
	private void initMainUIListener()
	{
		myOnClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int btnID = v.getId();//控件ID
				// Only the left header id does anything. The right button shares this listener,
				// but its id matches no case, so its clicks are ignored.
				switch (btnID)//
				{
					case R.id.head_btn_left:
						break;
					case R.id.head_btn_showLeft_public:
						finish();
						// Called right after finish so the exit uses these slide animations
						// instead of the default transition.
						overridePendingTransition(R.anim.left_to_right_activity, R.anim.right_to_right_activity);//页面跳转处理
						break;
				}
			}
		};

		if (head_btn_showLeft_public != null)
		{
			this.head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		}
		if (head_btn_showRight_public != null)
		{
			this.head_btn_showRight_public.setOnClickListener(myOnClickListener);
		}
	}


	//根据请求信息初始化listView中的信息1
	private void initListData( List<MyCouponData> list)
	{
		// Cleared first so a repeat fetch replaces the rows instead of appending; a null list
		// leaves the list empty.
		listData.clear();
		for (int i = 0; list != null && i < list.size(); i++)
		{
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("id", list.get(i).getId());
			item.put("user_id", list.get(i).getUser_id());
			item.put("coupon_id", list.get(i).getCoupon_id());
			item.put("coupon_acount", list.get(i).getCoupon_acount());
			item.put("coupon_name", list.get(i).getCoupon_name());
			item.put("coupon_discrib", list.get(i).getCoupon_discrib());
			item.put("coupon_type", list.get(i).getCoupon_type());
			item.put("limit_time", list.get(i).getLimit_time());
			item.put("status", list.get(i).getStatus());
			listData.add(item);
		}
	}




	// 自定义数据初始化adapter
	class ClientTalkAdapter extends BaseAdapter
	{
		private LayoutInflater inflater = null;

		public ClientTalkAdapter(Context context)
		{
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setmMatchInfoData(List<Map<String, Object>> list)
		{

			// A null list is ignored, and the current rows stay.
			if (list != null) {
				// 克隆一个与指定数组相同大小的数组，然后返回
				MyCouponInfoActivity.this.listData = (ArrayList<Map<String, Object>>) ((ArrayList<Map<String, Object>>) list)
						.clone();
				this.notifyDataSetChanged();//数据更新后，可以刷新所有Adapter,更新页面上所有可见的ItemView信息，但没有新增的数据，复用老的Item
			}
		}

		@Override
		public int getCount()
		{
			// Reads the activity field on every call, so replacing listData and then notifying is
			// enough to refresh the view.
			return MyCouponInfoActivity.this.listData.size();
		}

		@Override
		public Object getItem(int position)
		{
			return listData == null ? null : listData.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ClientTalkViewHolder holder = null;
			// The view holder pattern: children are looked up once per inflated row and kept in
			// the tag, so recycled rows skip findViewById.
			if (convertView == null)
			{
				convertView = inflater.inflate(
						R.layout.coupon_item_list, parent, false);
				//inflate将已经写好布局的view填充到现在需要用的地方
				holder = new ClientTalkViewHolder();
				holder.tx_temp1 = (TextView) convertView.findViewById(R.id.tx_temp1);
				holder.tx_temp2 = (TextView) convertView.findViewById(R.id.tx_temp2);
				holder.tx_temp3 = (TextView) convertView.findViewById(R.id.tx_temp3);
				holder.tx_temp4 = (TextView) convertView.findViewById(R.id.tx_temp4);
				holder.tx_temp5 = (TextView) convertView.findViewById(R.id.tx_temp5);
				holder.tx_temp6 = (TextView) convertView.findViewById(R.id.tx_temp6);
				holder.tx_temp7 = (TextView) convertView.findViewById(R.id.tx_temp7);
				holder.tx_temp8 = (TextView) convertView.findViewById(R.id.tx_temp8);
				holder.relative_temp0=(RelativeLayout) convertView.findViewById(R.id.relative_temp0);
				convertView.setTag(holder);//将Holder存储到convertView中
			}else
			{
				holder = (ClientTalkViewHolder) convertView.getTag();
			}

			if (MyCouponInfoActivity.this.listData.size() > 0)
			{
				boolean isUse=true; //优惠券是否可用
				//获取时间;
				Date nowTime = Calendar.getInstance().getTime();
				Date limitTime=null;

				// Every field is turned into text with toString, and the comparisons below are
				// string comparisons.
				String strId=listData.get(position).get("id").toString();//优惠券id
				String strCouponType=listData.get(position).get("coupon_type").toString();//coupon_type  1 新用户优惠券 2优惠券活动
				String strStatus=listData.get(position).get("status").toString();//status  0 已失效，1未使用，2 已使用，3 已过期
				String strCouponDiscrib=listData.get(position).get("coupon_discrib").toString();//优惠券描述
				String strName=listData.get(position).get("coupon_name").toString();//name 优惠券名称
				String strLimitTime=listData.get(position).get("limit_time").toString();//最晚时间

				// limit_time must be in this exact pattern; the seconds are trimmed later for
				// display.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置时间格式
				try
				{
					limitTime = sdf.parse(strLimitTime); //将String 转为date类型
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				//*   status  0 已失效， 1未使用，2 已使用， 3 已过期
				if(strStatus.equals("2"))
				{
					holder.tx_temp8.setText("已\n使\n用");
					holder.tx_temp8.setEnabled(false);
					isUse=false;
				}
				else if(nowTime.getTime()>limitTime.getTime()||strStatus.equals("3"))//已过期
				{
					holder.tx_temp8.setText("已\n过\n期");
					holder.tx_temp8.setEnabled(false);
					isUse=false;
				}
				else
				{
					// Every branch disables tx_temp8, so the label is for display only.
					if(!strStatus.equals("0"))
					{
						holder.tx_temp8.setText("未\n使\n用");
						holder.tx_temp8.setEnabled(false);
					}
					else //status==0 已失效
					{
						holder.tx_temp8.setText("已\n失\n效");
						holder.tx_temp8.setEnabled(false);
						isUse=false;
					}
				}

				// isUse stays true only when the status is none of 0, 2 and 3 and the limit time
				// is still ahead.
				if(isUse)
				{
					holder.relative_temp0.setBackgroundResource(R.drawable.my_coupon_bg_1);
				}
				else
				{
					holder.relative_temp0.setBackgroundResource(R.drawable.my_coupon_bg_0);
				}

				//填充数据
				String strCouponAcount=listData.get(position).get("coupon_acount").toString();//优惠额度
				holder.tx_temp2.setText(strCouponAcount);
				holder.tx_temp4.setText(strName);
				holder.tx_temp5.setText(strCouponDiscrib);
				// Only type "1" gets the new-user label; any other value shows the activity label.
				if(strCouponType.equals("1"))
				{
					holder.tx_temp6.setText("新用户专享");
				}
				else
				{
					holder.tx_temp6.setText("优惠活动");
				}

				//处理有效时间
				strLimitTime=strLimitTime.substring(0,strLimitTime.lastIndexOf(":"));
				holder.tx_temp7.setText("有效时间至"+strLimitTime);

			}

			return convertView;
		}

		class ClientTalkViewHolder
		{
			TextView		tx_temp1;
			TextView		tx_temp2;
			TextView		tx_temp3;
			TextView		tx_temp4;
			TextView		tx_temp5;
			TextView		tx_temp6;
			TextView		tx_temp7;
			TextView		tx_temp8;
			ImageView       im_temp0;
			RelativeLayout relative_temp0;
		}

	}


	/**
	 * 获取个人优惠券列表信息
	 *
	 * @param strUserID
	 */
	public void getMyCouponInfo(final Context context, final String strUserID)
	{

		//下面的更新操作放到handler处理
		final Handler handler = new Handler()
		{
			// Runs on the thread that created the handler, here the main thread via onCreate, so
			// the list updates happen on the UI thread.
			public void handleMessage(Message msg) // myHandler
			{
				if (msg.what == 1) //msg.what == 1 获取优惠券信息成功
				{
					String strData = (String) msg.obj;
					try
					{
						List<MyCouponData> list=new ArrayList<MyCouponData>();
						// A parse failure is caught by the empty catch below, which leaves the
						// previous rows and adapter as they were.
						list=JSON.parseArray(strData, MyCouponData.class);//JSON数据解析完成

						//更新ListView数据
						initListData(list);
						initList(); //我的优惠券列表初始化
					}
					catch (Exception e)
					{
					}
				}
				else
				{
					// Any what other than 1 shows this toast, including a reply whose code was not
					// 0.
					Toast.makeText(context, "网络访问失败，请稍后重试", Toast.LENGTH_LONG).show();
				}
			}
		};

		new Thread()
		{
			public void run()
			{
				Message msg = new Message();// Message是要传递的内容
				msg.what = 0;//what是要传递内容的标记，obj是传递的对象，这里是字符串
				try
				{
					Looper.prepare();
					String url = https.url7_1;
					//json报文传输
					JSONObject jsonParam = new JSONObject();
					// The whole request is one JSON object. It is URL-encoded as UTF-8 and sent as
					// the single "params" form field, and key "all" is part of it.
					jsonParam.put("type", "myCouponInfo");
					jsonParam.put("data", " ");
					jsonParam.put("userId", strUserID);
					jsonParam.put("key", "all");
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("params", URLEncoder.encode(jsonParam.toString(), "utf-8")));
					http.getHttpClient();
					String strData = http.doPost(url, params,context); //数据开始传输
					System.out.println(url + "  " + params.toString());//打印输出链接地址和参数
					msg.obj = strData;
					// Only a reply with code 0 marks success and swaps the raw body in obj for its
					// "data" string.
					if (!strData.equals("0"))//doPost会进行错误补捕获，这里没有0就成功
					{
						//获取json文件
						JSONObject jsonObject = new JSONObject(strData);
						int errCode = jsonObject.getInt("code");
						if (errCode == 0)
						{
							String data = jsonObject.getString("data");//返回的具体data内容
							msg.obj = data;
							msg.what = 1;
						}
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				// Sent after try/catch, so the handler always gets a message even when the request
				// threw.
				handler.sendMessage(msg);    //handler这里将message传出去了，处理放在handler里面
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();
	}



}
