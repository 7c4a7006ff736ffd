/*
 * Shows the user passed in the launching intent and lets them pick up to five analysis items of
 * order type "1", keeping a running subtotal, then sends the chosen order to PaymentActivity.
 * onCreate parses the intent extras and the shared order-type list, initData fills the views and
 * preselects the item named by the "type" extra, and initMainUIListener attaches the listeners
 * afterwards. The fields nSelectCount, strPrice, totalPrice and amount are shared between the
 * checkbox listener, which recalculates the subtotal, and the pay button, which reads it.
 */
package com.DalvaNo.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.DalvaNo.MyApplication;
import com.DalvaNo.R;
import com.DalvaNo.impl.OrderCommitData;
import com.DalvaNo.impl.OrderTypeData;
import com.DalvaNo.impl.User;
import com.DalvaNo.util.ToastUtil;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class MingLiPayActivity extends Activity {
	private String typeName;
	private String userId;
	
	private User userObj;
	private String strContent;
	
	private TextView head_textview_public;
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;

	private ImageView im_temp0;
	private TextView tx_temp_name;
	private TextView tx_temp_sex;
	private TextView tx_temp_time1;
	private TextView tx_temp_total_price;
	private Button bt_temp1;
	/**
	 * The text and checkbox arrays are indexed 0 to nTotalCount-1, so their size of 5 has to match
	 * nTotalCount.
	 */
	private TextView[] tx_temp=new TextView[5];
	private TextView tx_temp6;
	private TextView tx_temp7;
	private CheckBox[] ck_temp=new CheckBox[5];
	private MyApplication myApp;
	private List<OrderTypeData> list=new ArrayList<OrderTypeData>();
	
	private String strTypeId="1";
	private String strPrice;
	private int nSelectCount=0;
	private int nTotalCount=5;
	/**
	 * Default bundle price, replaced in initData by the list entry marked as main.
	 */
	private String totalPrice="268";
	/**
	 * Subtotal as a decimal string, parsed again by the pay button.
	 */
	private String amount="0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mingli_pay);
		myApp=(MyApplication)this.getApplication();
		list=myApp.getOrderTypeList();
		Intent intent = this.getIntent();
		userObj = JSON.parseObject(intent.getStringExtra("data"),User.class);
		typeName = intent.getStringExtra("type");
		userId = intent.getStringExtra("userId");
		
		initData();
		initMainUIListener();
	}

	private void initData() {
		head_textview_public=(TextView)findViewById(R.id.head_textview_public);
		head_btn_showLeft_public=(ImageButton)findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public=(ImageButton)findViewById(R.id.head_btn_showRight_public);

		head_textview_public.setText("八字命理分析");
		
		im_temp0 = (ImageView) findViewById(R.id.im_temp0);
		tx_temp_name = (TextView) findViewById(R.id.tx_temp_name);
		tx_temp_sex = (TextView) findViewById(R.id.tx_temp_sex);
		tx_temp_time1 = (TextView) findViewById(R.id.tx_temp_time1);
		tx_temp_total_price = (TextView) findViewById(R.id.tx_temp_total_price);
		bt_temp1 = (Button) findViewById(R.id.bt_temp1);
		tx_temp[0] = (TextView) findViewById(R.id.tx_temp1);
		tx_temp[1] = (TextView) findViewById(R.id.tx_temp2);
		tx_temp[2] = (TextView) findViewById(R.id.tx_temp3);
		tx_temp[3] = (TextView) findViewById(R.id.tx_temp4);
		tx_temp[4] = (TextView) findViewById(R.id.tx_temp5);
		tx_temp6 = (TextView) findViewById(R.id.tx_temp6);
		ck_temp[0] = (CheckBox) findViewById(R.id.ck_temp1);
		ck_temp[1] = (CheckBox) findViewById(R.id.ck_temp2);
		ck_temp[2] = (CheckBox) findViewById(R.id.ck_temp3);
		ck_temp[3] = (CheckBox) findViewById(R.id.ck_temp4);
		ck_temp[4] = (CheckBox) findViewById(R.id.ck_temp5);
		
		tx_temp_name.setText(userObj.getFirstname()+userObj.getLastname());
		tx_temp_sex.setText(userObj.getSex());
		tx_temp_time1.setText(userObj.getBirthday());
		// A sex of "男" selects the male icon; any other value selects the female one.
		if (userObj.getSex().equals("男")) {
			im_temp0.setImageDrawable(getResources().getDrawable(R.drawable.sex_man));
		} else {
			im_temp0.setImageDrawable(getResources().getDrawable(R.drawable.sex_woman));
		}

		// Only entries of type strTypeId with isMain "0" take a slot, in list order; j counts
		// filled slots, and entries beyond nTotalCount are ignored.
		int j=0;
		for(int i=0;i<list.size();i++){
			OrderTypeData data=list.get(i);
			if(data.getStrOrderType().equals(strTypeId) && data.getIsMain().equals("0")){//最多nTotalCount项
				if(j<nTotalCount)
				{
			    ck_temp[j].setText(data.getStrOrderName());
			    // strPrice ends up holding the last filled slot's price, and every subtotal below
			    // is this one price times the selection count.
			    strPrice=data.getStrPrice();
				tx_temp[j].setText("￥ "+strPrice);
				if(data.getStrOrderName().equals(typeName))
				{
					// This runs before initMainUIListener attaches the listener, so the count is
					// raised by hand here and not counted twice; with a price of "68" the subtotal
					// becomes "68".
					ck_temp[j].setChecked(true);
					nSelectCount=nSelectCount+1;
					amount=Integer.toString(Integer.parseInt(strPrice)*nSelectCount);
					tx_temp_total_price.setText("小计："+"￥"+amount);
				}
				j=j+1;
				}
				
			}
			if(data.getStrOrderType().equals(strTypeId) && data.getIsMain().equals("1")){//全选时的总价
				// The price of the main entry is used instead of the per-item sum when every box
				// is checked.
				totalPrice=data.getStrPrice();
			}
		}
		
	}
	private View.OnClickListener myOnClickListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			int id=v.getId();
			switch(id){
			case R.id.head_btn_left:break;
			case R.id.head_btn_showLeft_public:
				MingLiPayActivity.this.finish();break;
			case R.id.head_btn_showRight_public:break;
			case R.id.tx_temp6:
				// Each box that was unchecked fires the check listener as it changes, so the count
				// reaches nTotalCount and the subtotal switches to totalPrice.
				for(int i=0;i<nTotalCount;i++)
				{
					ck_temp[i].setChecked(true);
				}
				break;
			case R.id.bt_temp1:
				// Blocks payment while nothing is selected, since the subtotal is then "0".
				if(Integer.parseInt(amount)<=0)
				{
					ToastUtil.showMessageLong(MingLiPayActivity.this, "支付金额不能小于￥0");
					return;
				}

				strContent="";
				// Joins the names of the checked items with commas, then drops the trailing comma,
				// so "A,B," becomes "A,B".
				for(int i=0;i<nTotalCount;i++)
				{
					if(ck_temp[i].isChecked()){
						strContent=strContent+ck_temp[i].getText().toString();
						strContent=strContent+",";
					}
				}
				if(strContent.length()>0){
					strContent=strContent.substring(0, strContent.length()-1);
				}
				
				OrderCommitData data=new OrderCommitData();
				data.setUserId(userId);
				data.setOrderTypeId(strTypeId);
				data.setOrderContent(strContent);
				data.setAmount(amount);
				data.setCommitData(JSON.toJSONString(userObj));
				data.setMasterUserId("7");
				data.setOrderRemark("通过八字对命理进行分析");
				Intent intent = new Intent(MingLiPayActivity.this, PaymentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("data", JSON.toJSONString(data));// 传递必要数据
				intent.putExtras(bundle);
				// Request code 100; onActivityResult closes this page when the payment page
				// returns result code 101.
				startActivityForResult(intent, 100);
				MingLiPayActivity.this.overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
				break;
			default:break;
			}
		}
		
	};
	/**
	 * Created in initMainUIListener and shared by all five checkboxes.
	 */
	private CompoundButton.OnCheckedChangeListener myOnCheckListener;
	private void initMainUIListener(){
		if(head_btn_showLeft_public!=null){
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		}
		if(head_btn_showRight_public!=null){
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
		}
		if(tx_temp6!=null){
			tx_temp6.setOnClickListener(myOnClickListener);
		}
		if(bt_temp1!=null){
			bt_temp1.setOnClickListener(myOnClickListener);
		}
		myOnCheckListener = new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// The count follows each state change, so it stays correct only while every change
				// goes through this listener.
				if(arg0.isChecked()){
					nSelectCount=nSelectCount+1;
				}
				else
				{
					nSelectCount=nSelectCount-1;
				}
				
				// Example: with strPrice "68", three checked boxes give "204", while all five give
				// totalPrice, "268" unless the list supplied another price. Integer.parseInt
				// throws if a price string is not a plain integer.
				if(nSelectCount==nTotalCount){
					amount=totalPrice;
					tx_temp_total_price.setText("小计："+"￥"+amount);
				}
				else
				{
					amount=Integer.toString(Integer.parseInt(strPrice)*nSelectCount);
					tx_temp_total_price.setText("小计："+"￥"+amount);
				}
			}
			
		};
		for(int i=0;i<nTotalCount;i++)
		{
			if(ck_temp[i]!=null){
				ck_temp[i].setOnCheckedChangeListener(myOnCheckListener);
			}
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 101) {
			// 返回到上层页面关闭掉本页面
			MingLiPayActivity.this.finish();
		}
	}
}
