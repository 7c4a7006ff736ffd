/*
 * Shows a saved user's name, sex and birthday and lets them pick up to two analysis items of order
 * type "2" before paying. onCreate reads the order type list from MyApplication and, from the
 * intent, the User JSON, the item name to preselect and the user id. initData then fills the two
 * checkbox slots and the package price from that list. A check listener keeps nSelectCount and
 * amount in step with the boxes and switches to the package price when every box is checked. The
 * pay button sends the checked names and amount to PaymentActivity as OrderCommitData JSON, and
 * this screen finishes when that activity returns result code 101.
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

public class YunChengPayActivity extends Activity {

	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	private TextView head_textview_public;
	
	private TextView tx_temp_name;
	private TextView tx_temp_sex;
	private TextView tx_temp_time1;
	private TextView tx_temp_total_price;
	private ImageView im_temp0;
	
	/**
	 * Parallel arrays by slot 0 and 1, holding the checkbox, price label and raw price string of
	 * each item; their size must equal nTotalCount.
	 */
	private CheckBox[] ck_temp = new CheckBox[2];
	private TextView[] tx_temp = new TextView[2];
	private String[] strPrice = new String[2];
	
	private TextView tx_temp6;
	
	private Button bt_temp1;
	
	private List<OrderTypeData> list = new ArrayList<OrderTypeData>();
	
	/**
	 * Order type id used both to filter list entries and as the order's type id.
	 */
	private String strTypeId = "2";
	
	private MyApplication myApp;
	
	/**
	 * Count of checked boxes, compared with nTotalCount to decide when the package price applies.
	 */
	private int nSelectCount = 0;
	private int nTotalCount = 2;
	/**
	 * Package price used when every box is checked; it is replaced by the price of this type's
	 * isMain "1" entry and stays "268" if there is none.
	 */
	private String totalPrice = "268";
	/**
	 * Amount to pay as a decimal string; it starts at "0", which the pay button rejects.
	 */
	private String amount = "0";
	
	private String typeName;
	private User userObj;
	private String userId;
	private String strContent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_yuncheng_pay);
		
		myApp = (MyApplication)this.getApplication();
		list = myApp.getOrderTypeList();
		
		Intent intent = this.getIntent();
		
		String strData = intent.getStringExtra("data");
		
		// initData reads this object's fields directly, so the "data" extra must hold a User JSON
		// object.
		userObj = JSON.parseObject(strData, User.class);
		// Name of the item to preselect; only the item name is trimmed before comparison.
		typeName = intent.getStringExtra("type");
		userId = intent.getStringExtra("userId");
		
		initData();
		
		initMainUIListener();
	}
	
	private void initData() {

		head_textview_public = (TextView)findViewById(R.id.head_textview_public);
 		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
 		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
 		
 		head_textview_public.setText("命理运程分析");
 		
 		im_temp0 = (ImageView)findViewById(R.id.im_temp0);
 		tx_temp_name = (TextView)findViewById(R.id.tx_temp_name);
 		tx_temp_sex = (TextView)findViewById(R.id.tx_temp_sex);
 		tx_temp_time1 = (TextView)findViewById(R.id.tx_temp_time1);
 		tx_temp_total_price = (TextView)findViewById(R.id.tx_temp_total_price);
 		
 		bt_temp1 = (Button)findViewById(R.id.bt_temp1);
 		tx_temp[0] = (TextView)findViewById(R.id.tx_temp1);
 		tx_temp[1] = (TextView)findViewById(R.id.tx_temp2);
 		
 		tx_temp6 = (TextView)findViewById(R.id.tx_temp6);
 		
 		ck_temp[0] = (CheckBox)findViewById(R.id.ck_temp1);
 		ck_temp[1] = (CheckBox)findViewById(R.id.ck_temp2);
 		
 		// First name and last name are joined with no separator.
 		tx_temp_name.setText(userObj.getFirstname() + userObj.getLastname());
 		tx_temp_sex.setText(userObj.getSex());
 		tx_temp_time1.setText(userObj.getBirthday());
 		
 		// Any sex value other than exactly 男 shows the woman icon.
 		if(userObj.getSex().equals("男")) {
			
			im_temp0.setImageDrawable(this.getResources().getDrawable(R.drawable.sex_man));
		} else {
			
			im_temp0.setImageDrawable(this.getResources().getDrawable(R.drawable.sex_woman));
		}
 		
 		int count = 0;
 		
 		// Only entries of type "2" are used. Entries with isMain "0" fill the slots in list order
 		// until both are used, and any extras are ignored. The entry with isMain "1" supplies the
 		// package price.
 		for(int i=0; i<list.size(); i++) {
        	
        	OrderTypeData orderTypeData = list.get(i);
        	
        	if(orderTypeData.getStrOrderType().equals(strTypeId) && orderTypeData.getIsMain().equals("0")) {
        		
        		if(count < nTotalCount) {
        			
        			ck_temp[count].setText(orderTypeData.getStrOrderName());
        			tx_temp[count].setText("￥ " + orderTypeData.getStrPrice());
        			strPrice[count] = orderTypeData.getStrPrice();
        			
        			if(orderTypeData.getStrOrderName().trim().equals(typeName)) {
        				
        				// The check listener is not attached yet, so this setChecked fires no
        				// callback, and the count and amount are updated by hand.
        				ck_temp[count].setChecked(true);
        				nSelectCount++;
        				
        				// Passing the price through Integer.parseInt normalises its text, e.g.
        				// "088" becomes "88", and throws NumberFormatException if it is not a
        				// whole number.
        				amount = Integer.toString(Integer.parseInt(strPrice[count]));
        		 		tx_temp_total_price.setText("小计："+"￥" + amount);
        			}
        			
        			count++;
        		}
        	}
        	
        	if(orderTypeData.getStrOrderType().equals(strTypeId) && orderTypeData.getIsMain().equals("1")) {
        		
        		totalPrice = orderTypeData.getStrPrice();
        	}
        }
	}
	
    private void initMainUIListener() {
    	
        myOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch(v.getId()) {
                
                case R.id.head_btn_left:
                	
					break;
					
                case R.id.head_btn_showLeft_public:
                	
                	finish();
					break;
					
				case R.id.head_btn_showRight_public:
					
					break;
					
				// CompoundButton notifies only on a real state change, so boxes already checked
				// are not counted twice. The listener ends at the package price once all boxes are
				// checked.
				case R.id.tx_temp6:
					
					for(int i=0; i<nTotalCount; i++) {
						
						ck_temp[i].setChecked(true);
					}
					
					break;
					
				case R.id.bt_temp1:
					
					// Zero, the value before any selection, stops payment with a toast.
					int tt = Integer.parseInt(amount);
					
					if(tt <= 0) {
						
						ToastUtil.showMessageLong(YunChengPayActivity.this, "支付金额不能小于￥0");
						return;
					}
					
					strContent = "";
					
					// Joins the checked names with commas and drops the trailing comma, e.g. items
					// A and B give "A,B"; with none checked the string stays empty.
					for(int i=0; i<nTotalCount; i++) {
						
						if(ck_temp[i].isChecked()) {
							
							strContent += ck_temp[i].getText().toString();
							strContent += ",";
						}
					}
					
					if(strContent.length() > 0) {
						
						strContent = strContent.substring(0, strContent.length()-1);
					}
					
					OrderCommitData orderObj = new OrderCommitData();
					
					orderObj.setUserId(userId);
					orderObj.setOrderTypeId(strTypeId);
					orderObj.setOrderContent(strContent);
					orderObj.setAmount(amount);
					orderObj.setCommitData(JSON.toJSONString(userObj));
					orderObj.setMasterUserId("7");
					orderObj.setOrderRemark("通过八字对命理进行分析");
					
					Intent contectIntent = new Intent(YunChengPayActivity.this, PaymentActivity.class);
					
					Bundle bundle = new Bundle();
	               
					bundle.putString("data", JSON.toJSONString(orderObj));
	               
					contectIntent.putExtras(bundle);
					// Request code 100 is passed, but onActivityResult looks only at the result
					// code.
					YunChengPayActivity.this.startActivityForResult(contectIntent, 100);
					YunChengPayActivity.this.overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);

					break;
                }
            }
        };
        
        if (head_btn_showLeft_public != null) {
        	
        	head_btn_showLeft_public.setOnClickListener(myOnClickListener);
        }
        
        if(head_btn_showRight_public != null) {
        	
        	head_btn_showRight_public.setOnClickListener(myOnClickListener);
        }
        
        if(bt_temp1 != null) {
        	
        	bt_temp1.setOnClickListener(myOnClickListener);
        }
        
        if(tx_temp6 != null) {
        	
        	tx_temp6.setOnClickListener(myOnClickListener);
        }
        
        myOnCheckListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	
            	// buttonView.isChecked() equals isChecked here, so each change moves the count by
            	// one in its direction.
            	if(buttonView.isChecked()) {
            		
            		nSelectCount += 1;
            	} else {
            		
            		nSelectCount -= 1;
            	}
            	
            	// all items selected: use the package price
            	if(nSelectCount == nTotalCount) {
            		
            		amount = totalPrice;
	            	tx_temp_total_price.setText("小计："+"￥" + amount);
            	} else {
            		
            		// Sums the prices of the checked slots. With hypothetical prices 168 and 128,
            		// checking one gives 168 and checking none gives 0, while checking both uses
            		// the package price instead of 296.
            		int nTotal = 0;
	            	
	            	for(int i=0; i<nTotalCount; i++) {
	            		
	            		if(ck_temp[i].isChecked()) {
	            			
	            			nTotal += Integer.parseInt(strPrice[i]);
	            		}
	            		
	            		// The amount and label are set inside the loop, so they pass through
	            		// partial sums but hold the full sum after the last slot.
	            		amount = Integer.toString(nTotal);
		        		tx_temp_total_price.setText("小计："+"￥" + amount);
	            	}
            	}
            }
        };
        
        // Attached only after initData's preselection so that preselection is not counted twice.
        for(int i=0; i<nTotalCount; i++) {
        	
        	if(ck_temp[i] != null) {
        		
        		ck_temp[i].setOnCheckedChangeListener(myOnCheckListener);
        	}
        }
    }
    
    private View.OnClickListener myOnClickListener;
    
    private CompoundButton.OnCheckedChangeListener myOnCheckListener;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        
        // The result code alone decides; other results leave the selection in place for another
        // attempt.
        if(resultCode == 101) {
        	
            finish();
        }
    }

}
