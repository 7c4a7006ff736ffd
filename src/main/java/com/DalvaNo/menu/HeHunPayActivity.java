/*
 * Shows a two-person 八字合婚 order summary and passes it on to payment. onCreate looks up the price
 * for this order type in the application's order type list and parses the two users from the
 * "data" extra. initData then fills the name, birthday and price views, and initMainUIListener
 * wires the header and pay buttons. The pay button serializes an OrderCommitData into
 * PaymentActivity with request code 100. A result code of 101 closes this screen.
 */
package com.DalvaNo.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.LoginActivity;
import com.DalvaNo.MyApplication;
import com.DalvaNo.R;
import com.DalvaNo.impl.OrderCommitData;
import com.DalvaNo.impl.OrderTypeData;
import com.DalvaNo.impl.User;
import com.DalvaNo.util.LunarUtil;
import com.DalvaNo.util.SharedPClass;
import com.DalvaNo.util.ToastUtil;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class HeHunPayActivity extends Activity {
	private View.OnClickListener myOnClickListener;
	private ImageButton head_btn_showRight_public, head_btn_showLeft_public;
	private TextView head_textview_public,tx_temp1,tx_temp2,tx_temp3,tx_temp4,tx_temp5,tx_temp6,tx_temp7,tx_temp8;
	private Button bt_temp1;
	private MyApplication myApp;
	private List<User> userList=new ArrayList<User>();
	/**
	 * Compared with getStrOrderType of each OrderTypeData to pick the price, and sent as the order
	 * type id.
	 */
	private String strTypeId="4";//作为传递的参数
	private String strType="八字合婚";//作为传递的参数
	/**
	 * Stays 68 when no matching order type is found. It is parsed as an int when the pay button is
	 * clicked.
	 */
	private String strPrice="68";//作为传递的参数
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hehun_pay);
		myApp=(MyApplication)getApplication();
		List<OrderTypeData> listOrder=new ArrayList<OrderTypeData>();
		listOrder=myApp.getOrderTypeList();
		// An empty list shows a toast and keeps the default price. A non-empty list with no match
		// keeps the default silently.
		if(listOrder.size()>0){
			for(int i=0;i<listOrder.size();i++){
				if(listOrder.get(i).getStrOrderType().equals(strTypeId)){
					strPrice=listOrder.get(i).getStrPrice();
					break;
				}
			}
		}else {
			Toast.makeText(this, "获取基础数据失败！",Toast.LENGTH_LONG).show();
		}
		// initData reads index 0 as the male party and index 1 as the female party, so the extra
		// must hold at least two users.
		userList=JSON.parseArray(getIntent().getStringExtra("data"), User.class);
		initData();
		initMainUIListener();
	}
	private void initData() {
		head_textview_public = (TextView) findViewById(R.id.head_textview_public);//标题
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);//标题左边
		head_btn_showRight_public= (ImageButton) findViewById(R.id.head_btn_showRight_public);//标题右边
		head_textview_public.setText("八字合婚服务");
		tx_temp6=(TextView)findViewById(R.id.tx_temp6);
		tx_temp1=(TextView)findViewById(R.id.tx_temp1);
		tx_temp2=(TextView)findViewById(R.id.tx_temp2);
		tx_temp3=(TextView)findViewById(R.id.tx_temp3);
		tx_temp4=(TextView)findViewById(R.id.tx_temp4);
		tx_temp5=(TextView)findViewById(R.id.tx_temp5);
		tx_temp7=(TextView)findViewById(R.id.tx_temp7);
		tx_temp8=(TextView)findViewById(R.id.tx_temp8);
		bt_temp1=(Button)findViewById(R.id.bt_temp1);
		
		tx_temp1.setText("男方姓名："+userList.get(0).getFirstname());
		tx_temp2.setText("女方姓名："+userList.get(1).getFirstname());
		tx_temp7.setText("价格："+"￥"+strPrice);
		//转换日期
		LunarUtil lunarUtil=new LunarUtil();
		User user=userList.get(0);
		// The birthday is sliced at the 年, 月 and 日 markers. For example, "1990年5月12日" gives
		// "1990", "5" and "12". A missing marker makes indexOf return -1, and substring then
		// throws.
		String fuYear=user.getBirthday().substring(0, user.getBirthday().indexOf("年"));//年
		String fuMonth=user.getBirthday().substring(user.getBirthday().indexOf("年") + 1, user.getBirthday().indexOf("月"));//月
		String fuDay=user.getBirthday().substring(user.getBirthday().indexOf("月")+ 1, user.getBirthday().indexOf("日"));//日
		// Any date type other than "公历" is treated as a lunar birthday.
		if(user.getDateType().equals("公历")){//公历转农历
			String lunarDate=lunarUtil.getLunarDate(Integer.parseInt(fuYear),Integer.parseInt(fuMonth),Integer.parseInt(fuDay));
			tx_temp3.setText("公历"+":"+user.getBirthday()+user.getHour()+"时");
			tx_temp5.setText("农历"+":"+lunarDate+user.getHour()+"时");
		}else {//农历转公历
			boolean isLeap=false;
			// For a leap month, "1990年闰5月3日" first yields "闰5". It is then re-sliced after 闰 to
			// "5" with isLeap set to true.
			if(fuMonth.contains("闰")){
				fuMonth=user.getBirthday().substring(user.getBirthday().indexOf("闰") + 1, user.getBirthday().indexOf("月"));
				isLeap=true;
			}
			// Parse or conversion failures are swallowed. tx_temp3 and tx_temp5 then keep whatever
			// text the layout gives them.
			try {
				String mDate=lunarUtil.LunarToSolar(Integer.parseInt(fuYear),Integer.parseInt(fuMonth),Integer.parseInt(fuDay),Integer.parseInt(user.getHour()),isLeap);
				tx_temp3.setText("公历"+":"+mDate+user.getHour()+"时");
				tx_temp5.setText("农历"+":"+user.getBirthday()+user.getHour()+"时");
			} catch (Exception e) {
	
			}
		}
		//转换日期
		User user2=userList.get(1);
		
		// The second user gets the same parsing, and the results go to tx_temp4 and tx_temp6.
		String fuYear2=user2.getBirthday().substring(0, user2.getBirthday().indexOf("年"));//年
		String fuMonth2=user2.getBirthday().substring(user2.getBirthday().indexOf("年")+1,user2.getBirthday().indexOf("月"));//月
		String fuDay2=user2.getBirthday().substring(user2.getBirthday().indexOf("月")+1,user2.getBirthday().indexOf("日"));//日
		if(user2.getDateType().equals("公历")){//公历转农历
			String lunarDate2=lunarUtil.getLunarDate(Integer.parseInt(fuYear2),Integer.parseInt(fuMonth2),Integer.parseInt(fuDay2));
			tx_temp4.setText("公历"+":"+user2.getBirthday()+user2.getHour()+"时");
			tx_temp6.setText("农历"+":"+lunarDate2+user2.getHour()+"时");
		}else {//农历转公历
			boolean isLeap2=false;
			if(fuMonth2.contains("闰")){
				fuMonth2=user2.getBirthday().substring(user2.getBirthday().indexOf("闰")+1,user2.getBirthday().indexOf("月"));
				isLeap2=true;
			}
			try {
				String mDate2=lunarUtil.LunarToSolar(Integer.parseInt(fuYear2),Integer.parseInt(fuMonth2),Integer.parseInt(fuDay2),Integer.parseInt(user2.getHour()),isLeap2);
				tx_temp4.setText("公历"+":"+mDate2+user2.getHour()+"时");
				tx_temp6.setText("农历"+":"+user2.getBirthday()+user2.getHour()+"时");
			} catch (Exception e) {
	
			}
		}
	}
	private void initMainUIListener() {
		myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener is shared by every registered button and dispatches on view id. The
				// right header button has no case, so it falls to default and does nothing.
				switch (v.getId()) {
				case R.id.head_btn_left:
					break;
				case R.id.head_btn_showLeft_public://回退
					finish();
					break;
				case R.id.bt_temp1:
					// A price of 0 or less shows the toast instead of ordering. A non-integer
					// price string makes parseInt throw.
					if(Integer.parseInt(strPrice)>0){
						// Only a stored login flag of "1" proceeds to payment. Otherwise
						// LoginActivity opens without a result, and the user must click pay again
						// afterwards.
						if(SharedPClass.getParam("login", HeHunPayActivity.this).equals("1")){
							String id=SharedPClass.getParam("id", HeHunPayActivity.this);
							OrderCommitData commitData=new OrderCommitData();
							commitData.setUserId(id);
							commitData.setOrderTypeId(strTypeId);
							commitData.setOrderContent(strType);
							commitData.setAmount(strPrice);
							// Both users are sent as one JSON array, in the same order they
							// arrived.
							commitData.setCommitData(JSON.toJSONString(userList));
							commitData.setMasterUserId("7");
							commitData.setOrderRemark("");
							Intent paymentIntent=new Intent(HeHunPayActivity.this,PaymentActivity.class);
							Bundle bundle=new Bundle();
							bundle.putString("data", JSON.toJSONString(commitData));
							paymentIntent.putExtras(bundle);
							// PaymentActivity receives the commit data as a JSON string under
							// "data".
							startActivityForResult(paymentIntent, 100);
							overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
						}else {
							Intent loginIntent=new Intent(HeHunPayActivity.this,LoginActivity.class);
							startActivity(loginIntent);
							overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
						}
					}else {
						ToastUtil.showMessageLong(HeHunPayActivity.this, "支付金额不能小于￥0");
					}
					break;
				default:
					break;
				}
			}
		};
		if (head_btn_showLeft_public != null) {
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		}
		if(head_btn_showRight_public != null){
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
		}
		if(bt_temp1!=null){
			bt_temp1.setOnClickListener(myOnClickListener);
		}
	}
	/**
	 * Only the result code is checked, so a 101 from any request closes this screen. Other codes
	 * leave it open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*
		 requestCode:请求码
		 resultCode:结果码
		 data:返回时得到的对象*/ 
		if(resultCode == 101){
			finish();
		}
		
	}
}
