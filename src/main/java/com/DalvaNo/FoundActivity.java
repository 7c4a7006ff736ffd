/*
 * Shows a discovery screen: a grid of paired icons and labels that open feature screens, plus a
 * list of articles fetched from the server. onCreate binds the views, starts GetArticleData, then
 * wires one click listener to the header and grid. GetArticleData asks for up to 20 articles on a
 * worker thread, appends them to listData as maps and signals the UI thread, whose handler calls
 * initList to attach ClientTalkAdapter. The adapter and the item click handler both read the
 * listData field, so the same maps drive the rows and the details screen opened on a tap.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DalvaNo.impl.ArticleData;
import com.DalvaNo.impl.BaZiData;
import com.DalvaNo.menu.BaZiHunYinActivity;
import com.DalvaNo.menu.ChengGuSuanMingActivity;
import com.DalvaNo.menu.SanShiShuActivity;
import com.DalvaNo.menu.SanShiYanQinActivity;
import com.DalvaNo.menu.ShouJiHaoMaActivity;
import com.DalvaNo.menu.ZhanBuActivity;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FoundActivity extends Activity {

	private View.OnClickListener myOnClickListener;
	private boolean ready =false;
	//action bar上的控件
	private TextView head_textview_public;//Action bar的标题
	private ImageButton head_btn_showLeft_public;//action bar左边的按钮
	private ImageButton head_btn_showRight_public;//action bar右边的按钮
	//主界面的控件
	private RelativeLayout relative_temp0;
	private ListView listview;//资讯列表
	/**
	 * Labels and icons pair by suffix: tx_tempN and imbt_tempN with the same N open the same
	 * screen, and tx_temp9 alone opens the full article list.
	 */
	private TextView tx_temp1,tx_temp2,tx_temp3,tx_temp4,tx_temp5,tx_temp6,tx_temp7,tx_temp8,tx_temp9;
	private ImageButton imbt_temp1,imbt_temp2,imbt_temp3,imbt_temp4,imbt_temp5,imbt_temp6,imbt_temp7,imbt_temp8;
	private BaZiData baziData;
	private ClientTalkAdapter myAdapter;
	
	//用于列表显示的资讯数据
	private ArrayList<Map<String,Object>> listData =new  ArrayList<Map<String,Object>>();
	//网络获取得到的最新资讯
	private List<ArticleData> articleDataList =new ArrayList<ArticleData>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置布局
		setContentView(R.layout.activity_found);
		//加载布局和控件
		initData();
		// The fetch is asynchronous, so the list stays empty until its handler fires; wiring the
		// listeners next does not wait for it.
		GetArticleData();//主动获取最新的资讯数据内容
		initMainUIListener();
	}
	
	@Override
	protected void onResume(){
		// Adds nothing beyond the default, so coming back to this screen does not fetch the
		// articles again.
		super.onResume();	
	}
	
	private void initData()
	{
		head_textview_public = (TextView) findViewById(R.id.head_textview_public);
		head_btn_showLeft_public=(ImageButton) findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public=(ImageButton) findViewById(R.id.head_btn_showRight_public);
		// INVISIBLE keeps the button's space in the layout, and an invisible view receives no
		// clicks, so its listener branch cannot fire while it is hidden.
		head_btn_showLeft_public.setVisibility(View.INVISIBLE);
		listview=(ListView) findViewById(R.id.list_temp0);
		tx_temp1=(TextView) findViewById(R.id.tx_temp1);
		tx_temp2=(TextView) findViewById(R.id.tx_temp2);
		tx_temp3=(TextView) findViewById(R.id.tx_temp3);
		tx_temp4=(TextView) findViewById(R.id.tx_temp4);
		tx_temp5=(TextView) findViewById(R.id.tx_temp5);
		tx_temp6=(TextView) findViewById(R.id.tx_temp6);
		tx_temp7=(TextView) findViewById(R.id.tx_temp7);
		tx_temp8=(TextView) findViewById(R.id.tx_temp8);
		tx_temp9=(TextView) findViewById(R.id.tx_temp9);
		imbt_temp1=(ImageButton) findViewById(R.id.imbt_temp1);
		imbt_temp2=(ImageButton) findViewById(R.id.imbt_temp2);
		imbt_temp3=(ImageButton) findViewById(R.id.imbt_temp3);		
		imbt_temp4=(ImageButton) findViewById(R.id.imbt_temp4);
		imbt_temp5=(ImageButton) findViewById(R.id.imbt_temp5);
		imbt_temp6=(ImageButton) findViewById(R.id.imbt_temp6);
		imbt_temp7=(ImageButton) findViewById(R.id.imbt_temp7);		
		imbt_temp8=(ImageButton) findViewById(R.id.imbt_temp8);
		head_textview_public.setText("发现");//设置文案	
	}
	
	/**
	 * Must run on the UI thread after listData has been filled, since the adapter takes its rows
	 * from that field here.
	 */
	private void initList()
	{
		//适配器的初始化
		myAdapter = new ClientTalkAdapter(this);		
		//用获取到的数据更新列表
		myAdapter.setmMatchInfoData(listData);
		//将适配器绑定到资讯列表
		listview.setAdapter(myAdapter);
		//创建子菜单(长按菜单)监听
		listview.setOnCreateContextMenuListener(this);
		// Rebuilds an ArticleData from the tapped row's map and passes it to the details screen as
		// a fastjson string under the extra key data; a missing key makes toString throw, and the
		// catch turns that into a log line, so the tap then opens nothing.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{			
			public void onItemClick(AdapterView<?> parent,View view,int position,long id)
			{
				//根据点击的资讯生成实例
				try
				{
					ArticleData data=new ArticleData();
					data.setId(listData.get(position).get("id").toString());
					data.setTitle(listData.get(position).get("title").toString());
					data.setExcerpt(listData.get(position).get("excerpt").toString());
					data.setDate(listData.get(position).get("date").toString());
					data.setReadcount(listData.get(position).get("readcount").toString());
					data.setAddress(listData.get(position).get("address").toString());
					//转JSON后传给详情页面				
					String strObj=JSON.toJSONString(data);
					Bundle bundle = new Bundle();
					bundle.putString("data", strObj);
					//跳转至资讯详情界面
					Intent intent=new Intent(FoundActivity.this,InformationDetailsActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					//使设置Activity有向右滑入的效果
					overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
				}
				catch (Exception e) {
					Log.i("Found", "页面出现异常");
				}				
			}
		});
	}
	
	private void initMainUIListener()
	{
		// Dispatches on the view id; each icon shares a branch with its label, so tapping either
		// one opens the same screen with the same slide animation.
		myOnClickListener = new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				int id = v.getId();
				if(id == R.id.head_btn_showLeft_public){
					Intent intent=new Intent(FoundActivity.this,MainActivity.class);
					startActivity(intent);
					//使设置Activity有向右滑入的效果
					overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
					// Only the left button closes this screen after opening its target; the right
					// button and the grid entries keep this screen on the back stack.
					finish();
				 }
				else if(id == R.id.head_btn_showRight_public){
					startActivity(new Intent(FoundActivity.this,HomeActivity.class));
					overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
				}
				else if(id == R.id.bt_temp1){}
				else if((id == R.id.imbt_temp1)||(id == R.id.tx_temp1))
				 {
					//跳转至占卜
					Intent intent=new Intent(FoundActivity.this,ZhanBuActivity.class);
					startActivity(intent);
					//使设置Activity有向右滑入的效果
					overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);	
				 }
				else if((id == R.id.imbt_temp2)||(id == R.id.tx_temp2))
				 {
					//跳转至观音灵签
					Intent intent=new Intent(FoundActivity.this,GuanYinLingQianActivity.class);
					startActivity(intent);
					//使设置Activity有向右滑入的效果
					overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);	
				 }
				else if((id == R.id.imbt_temp3)||(id == R.id.tx_temp3))
				 {
					//跳转至称骨算命
					Intent intent=new Intent(FoundActivity.this,ChengGuSuanMingActivity.class);
					startActivity(intent);
					//使设置Activity有向右滑入的效果
					overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);	
				 }
				else if((id == R.id.imbt_temp4)||(id == R.id.tx_temp4))
				 {
					//跳转至SanShiYanQin界面
					Intent intent=new Intent(FoundActivity.this,SanShiYanQinActivity.class);
					startActivity(intent);
					//使设置Activity有向右滑入的效果
					overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);	
				 }
				else if((id == R.id.imbt_temp5)||(id == R.id.tx_temp5))
				 {
					//跳转至手机号测吉凶
					Intent intent=new Intent(FoundActivity.this,ShouJiHaoMaActivity.class);
					startActivity(intent);
					//使设置Activity有向右滑入的效果
					overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);	
				 }
				else if((id == R.id.imbt_temp6)||(id == R.id.tx_temp6))
				 {
					//跳转至八字婚姻测试
					Intent intent=new Intent(FoundActivity.this,BaZiHunYinActivity.class);
					startActivity(intent);
					//使设置Activity有向右滑入的效果
					overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);	
				 }
				else if((id == R.id.imbt_temp7)||(id == R.id.tx_temp7))
				 {
					//跳转至SanShiShu界面
					Intent intent=new Intent(FoundActivity.this,SanShiShuActivity.class);
					startActivity(intent);
					//使设置Activity有向右滑入的效果
					overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);	
				 }
				else if((id == R.id.imbt_temp8)||(id == R.id.tx_temp8))
				 {
					//跳转至周公解梦
					Intent intent=new Intent(FoundActivity.this,ZhouGongJieMengActivity.class);
					startActivity(intent);
					//使设置Activity有向右滑入的效果
					overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);	
				 }
				else if(id == R.id.tx_temp9)
				 {
					//跳转至资讯列表
					Intent intent=new Intent(FoundActivity.this,InformationListActivity.class);
					startActivity(intent);
					//使设置Activity有向右滑入的效果
					overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);	
				 }
			}
		};
		//为各个控件设置监听
		if(head_btn_showLeft_public!=null)
		{
		head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		}
		if(head_btn_showRight_public!=null)
		{
		head_btn_showRight_public.setOnClickListener(myOnClickListener);
		}
		if(tx_temp1!=null)
		{
		tx_temp1.setOnClickListener(myOnClickListener);
		}
		if(tx_temp2!=null)
		{
		tx_temp2.setOnClickListener(myOnClickListener);
		}
		if(tx_temp3!=null)
		{
		tx_temp3.setOnClickListener(myOnClickListener);
		}
		if(tx_temp4!=null)
		{
		tx_temp4.setOnClickListener(myOnClickListener);
		}
		if(tx_temp5!=null)
		{
		tx_temp5.setOnClickListener(myOnClickListener);
		}
		if(tx_temp6!=null)
		{
		tx_temp6.setOnClickListener(myOnClickListener);
		}
		if(tx_temp7!=null)
		{
		tx_temp7.setOnClickListener(myOnClickListener);
		}
		if(tx_temp8!=null)
		{
		tx_temp8.setOnClickListener(myOnClickListener);
		}
		if(tx_temp9!=null)
		{
		tx_temp9.setOnClickListener(myOnClickListener);
		}
		if(imbt_temp1!=null)
		{
		imbt_temp1.setOnClickListener(myOnClickListener);
		}
		if(imbt_temp2!=null)
		{
		imbt_temp2.setOnClickListener(myOnClickListener);
		}
		if(imbt_temp3!=null)
		{
		imbt_temp3.setOnClickListener(myOnClickListener);
		}
		if(imbt_temp4!=null)
		{
		imbt_temp4.setOnClickListener(myOnClickListener);
		}
		if(imbt_temp5!=null)
		{
		imbt_temp5.setOnClickListener(myOnClickListener);
		}
		if(imbt_temp6!=null)
		{
		imbt_temp6.setOnClickListener(myOnClickListener);
		}
		if(imbt_temp7!=null)
		{
		imbt_temp7.setOnClickListener(myOnClickListener);
		}
		if(imbt_temp8!=null)
		{
		imbt_temp8.setOnClickListener(myOnClickListener);
		}
		
	}
	
	/**
	 * The Handler is created here on the UI thread so initList runs there; it acts only on what 1,
	 * so a failed request leaves the list without an adapter and shows the user nothing.
	 */
	private void GetArticleData()
	{
		 //处理网络请求的handler
		final Handler handler =new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				if(msg.what==1)
				{
					//初始化列表并显示
					initList();
				}
			}
		};
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				Message msg = new Message();
				msg.what = 0;				
				try 
				{
					// Gives the worker thread its own Looper, which the end of run quits and runs
					// so the thread can finish.
					Looper.prepare();
					String urladdress=https.url7_1;
					//固定的json参数
					int data_size=listData.size();
					JSONObject jsonData=new JSONObject();
					jsonData.put("type","article");//设置Json参数
					// The offset is the number of rows already held and the page size is fixed at
					// 20: with an empty listData, as on the first call from onCreate, data becomes
					// " limit 0,20", and with 20 rows held it becomes " limit 20,20".
					jsonData.put("data"," limit "+Integer.toString(data_size)+",20");//设置Json参数
					//封装好给后台，对参数进行编码，防止中文传输失败
					List<NameValuePair> formparams = new ArrayList<NameValuePair>();
					// The whole JSON object travels as one form field named params, URL-encoded as
					// UTF-8.
					formparams.add(new BasicNameValuePair("params", URLEncoder.encode(jsonData.toString(), "utf-8")));
					http.getHttpClient();
					// The code below treats a result of "0" as a failed exchange and parses
					// anything else as a JSON reply with a code field.
					String strResult = http.doPost(urladdress,formparams,FoundActivity.this);
					System.out.println(urladdress+"  "+formparams.toString());
					msg.obj=strResult;
					if(!(strResult.equals("0")))//通讯良好无0
					{
						JSONObject json = new JSONObject(strResult);
						// Only code 0 fills the list and sets what to 1; a "0" result, any other
						// code or any exception leaves what at 0.
						if(json.getInt("code")==0)
						{
							String data=json.getString("data");
							// Replaces articleDataList with the parsed page, then copies each
							// article into a map keyed by the names that the adapter and the item
							// click handler read back.
							articleDataList=JSON.parseArray(data, ArticleData.class);
							for(int i=0;i<articleDataList.size();i++)
							 {
								Map<String,Object> map =new HashMap<String, Object>();
								map.put("id", articleDataList.get(i).getId());
								map.put("title", articleDataList.get(i).getTitle());
								map.put("date", articleDataList.get(i).getDate());
								map.put("excerpt", articleDataList.get(i).getExcerpt());
								map.put("address", articleDataList.get(i).getAddress());
								map.put("readcount", articleDataList.get(i).getReadcount());
								// listData changes here on the worker thread; the UI thread first
								// reads it when the handler later runs initList.
								listData.add(map);
							}
							msg.what=1;
						}
					}					
				}
				catch (Exception e) 
				{
					e.printStackTrace();			
				}
				handler.sendMessage(msg);
				// Calling quitSafely before loop makes loop return at once, so the thread exits
				// after handing off the message.
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		};
		thread.start();		
		
	}

	
	/**
	 * Renders the rows of listData, using a view holder so that recycled row views skip repeated
	 * findViewById lookups; an item's id is simply its position.
	 */
	private class ClientTalkAdapter extends BaseAdapter
 	{	
		private LayoutInflater inflater = null;
		/**
		 * Fetches the inflater once from the given Context for use by every getView call.
		 */
		private ClientTalkAdapter(Context context) 
	    {  
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
	    }
		
		public void setmMatchInfoData(List<Map<String,Object>> mItemData)
		{
			if (mItemData != null)
			{
				 // Because the adapter is an inner class, this assigns the activity's own listData
				 // field, replacing it with a shallow copy of the list passed in; since initList
				 // passes listData itself, the field ends up holding the same maps in a new list.
				 listData = (ArrayList<Map<String, Object>>) ((ArrayList<Map<String, Object>>) mItemData).clone();
	             notifyDataSetChanged(); // 刷新界面
			}
		}
		
		@Override
		public int getCount()
		{
			return listData.size();
		}
		
		@Override
		public Object getItem(int position) 
		{
			return listData==null?null:listData.get(position);
		}
		@Override
		public long getItemId(int position) 
		{
			return position;
		}
		
		@Override
		public View getView(int position,View convertView,ViewGroup parent) 
		{
			ClientTalkViewHolder viewHolder; // 通过ViewHolder显示数据内容			
			// A row is inflated only when no recycled view is offered; the holder stored as its
			// tag lets later calls reuse the TextViews already found.
			if (convertView == null) 
			{
				convertView = inflater.inflate(R.layout.information_item_list, parent, false);
				viewHolder = new ClientTalkViewHolder();
				viewHolder.tx_temp1=(TextView) convertView.findViewById(R.id.tx_temp1);
				viewHolder.tx_temp2=(TextView) convertView.findViewById(R.id.tx_temp2);
				convertView.setTag(viewHolder);
			}
			else 
			{
				viewHolder = (ClientTalkViewHolder) convertView .getTag();
			}			
			// Guards the reads below; getCount reports the same size, so an empty listData yields
			// no rows to draw.
			if(listData.size()>0)
			{
				String title = listData.get(position).get("title").toString();
				viewHolder.tx_temp1.setText(title);	
				String date = listData.get(position).get("date").toString();	
				// Shows only the date text before its first space, so a value "X Y" is displayed
				// as "X"; a date with no space makes indexOf return -1, and substring then throws.
				String day = date.substring(0,date.indexOf(" "));
				viewHolder.tx_temp2.setText(day);	
			}	
			return convertView;
		}
		
		private class ClientTalkViewHolder 
		{
			/**
			 * The cached title and shortened date views of one row.
			 */
			TextView tx_temp1,tx_temp2;
		}
	}
}
