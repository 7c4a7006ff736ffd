/*
 * Hosts the app's four-tab home screen: each tab runs a child activity, and a row of bottom
 * layouts switches tabs and swaps their icons between selected and unselected images. On every
 * resume it checks stored privacy consent, opening a consent window until the result "agree"
 * stores "1", after which it registers with WeChat. At start two background threads post JSON
 * requests to the server: one stores parsed order types in the application object, the other hands
 * version data to a main-thread handler that may show an update dialog. The preference keys
 * agreePrivacyPolicy and IgnoreVersionCode carry decisions across launches.
 */
package com.DalvaNo;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.impl.AppInfo;
import com.DalvaNo.impl.OrderTypeData;
import com.DalvaNo.menu.HeHunActivity;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.util.SharedPClass;
import com.DalvaNo.util.ToastUtil;
import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements TabHost.TabContentFactory {
	private TabHost tabHost;
	private RelativeLayout bazi_layout, hehun_layout, found_layout, mine_layout;
	private ImageView bzsm, hehun, found, mine;
	private MyApplication myApp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		myApp=(MyApplication)getApplication();
		// The returned host is discarded here; initTab fetches it again and keeps it in the field.
		getTabHost();
		// Tabs and views must both exist before any bottom-bar click, because turnToTab uses the
		// tab host and all four icons.
		initTab();
		initView();
		// Both requests start on their own threads, so onCreate returns without waiting for the
		// network.
		getOrderTypeList();
		getAppInfo();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the consent window keeps reopening until consent is stored.
		showPrivacyPolicy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a held back key opens the exit dialog; repeats are ignored,
		// and super is never called for any key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialog();
		}
		return false;
	}

	/**
	 * Confirming finishes this activity; cancelling only closes the dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出天机应用？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", 
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		                finish();
		            }
		        });
		builder.setNegativeButton("取消",
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		            }
		        });
		builder.create().show();
	}
	
	private void initTab() {
		// Each tag equals its indicator text, and these same strings are what the click listener
		// and turnToTab match against.
		tabHost = getTabHost();
		// Content is given as an Intent, so each tab shows a separate activity rather than a view
		// from createTabContent.
		tabHost.addTab(tabHost
				.newTabSpec(getString(R.string.tab1))
				.setIndicator(getString(R.string.tab1))
				.setContent(new Intent(this, AnalyseActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec(getString(R.string.tab2))
				.setIndicator(getString(R.string.tab2))
				.setContent(new Intent(this, HeHunActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec(getString(R.string.tab4))
				.setIndicator(getString(R.string.tab4))
				.setContent(new Intent(this, FoundActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec(getString(R.string.tab5))
				.setIndicator(getString(R.string.tab5))
				.setContent(new Intent(this, MineActivity.class)));
	}

	private void initView() {
		bazi_layout = (RelativeLayout) findViewById(R.id.relative_temp0);
		hehun_layout = (RelativeLayout) findViewById(R.id.relative_temp1);
		found_layout = (RelativeLayout) findViewById(R.id.relative_temp2);
		mine_layout = (RelativeLayout) findViewById(R.id.relative_temp3);
		bazi_layout.setOnClickListener(new ViewOnClickListener());
		hehun_layout.setOnClickListener(new ViewOnClickListener());
		found_layout.setOnClickListener(new ViewOnClickListener());
		mine_layout.setOnClickListener(new ViewOnClickListener());

		bzsm = (ImageView) findViewById(R.id.im_temp0);
		hehun = (ImageView) findViewById(R.id.im_temp1);
		found = (ImageView) findViewById(R.id.im_temp2);
		mine = (ImageView) findViewById(R.id.im_temp3);
	}


	/**
	 * Maps each bottom layout id to the tag of its tab; views with other ids are ignored.
	 */
	private class ViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relative_temp0:
				turnToTab(getString(R.string.tab1));
				break;
			case R.id.relative_temp1:
				turnToTab(getString(R.string.tab2));
				break;
			case R.id.relative_temp2:
				turnToTab(getString(R.string.tab4));
				break;
			case R.id.relative_temp3:
				turnToTab(getString(R.string.tab5));
				break;
			}
		}
	}

	/**
	 * Resets all four icons so that exactly one selected image remains after turnToTab sets it.
	 */
	private void setBottomViewLayoutUnSelect() {
		bzsm.setImageResource(R.drawable.main_bzsm_unsel);
		hehun.setImageResource(R.drawable.main_hehun_unsel);
		found.setImageResource(R.drawable.main_found_unsel);
		mine.setImageResource(R.drawable.main_wode_unsel);
	}

	/**
	 * The name must be one of the four tab tags; any other name returns before the current tab
	 * changes.
	 */
	public void turnToTab(String name) {
		tabHost.setEnabled(false);
		setBottomViewLayoutUnSelect();
		if (getString(R.string.tab1).equals(name)) {
			bzsm.setImageResource(R.drawable.main_bzsm);
		} else if (getString(R.string.tab2).equals(name)) {
			hehun.setImageResource(R.drawable.main_hehun);
		} else if (getString(R.string.tab4).equals(name)) {
			found.setImageResource(R.drawable.main_found);
		} else if (getString(R.string.tab5).equals(name)) {
			mine.setImageResource(R.drawable.main_wode);
		} else {
			return;
		}
		tabHost.setCurrentTabByTag(name);
		tabHost.setEnabled(true);
	}

	@Override
	public View createTabContent(String tag) {
		// Tabs here are built from intents, so this factory is never passed to a tab spec in this
		// class.
		return null;
	}

	public void showPrivacyPolicy(){
		String agreePrivacyPolicy = SharedPClass.getParam("agreePrivacyPolicy", MainActivity.this);
		if(agreePrivacyPolicy.equals("1")){
			//端内向微信注册key
	    	myApp.registorToWX();
		}else{
			Intent intent=new Intent(this,PrivacyPolicyWindow.class);
		    // The window reports back through onActivityResult with result code 401 or 402 rather
		    // than checking this request code.
		    startActivityForResult(intent,400);
			overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
		}
	}
	
	
	 /**
	 * 检查更新
	 */
	protected void showUpdataDialog(String body) {
		// Defaults apply when the server list lacks a key; for example, without a versionCode
		// entry hasNewVersion stays false and no dialog appears.
		String versionUpdate="";
		String downloadUrl="";
		int versionCode=0;
		String versionName="";
		boolean hasNewVersion=false;
		boolean forceUpdate=false;
		ArrayList<String> marketPackageList=new ArrayList<String>();
		
		List<AppInfo> kvplist=new ArrayList<AppInfo>();
		// The body is a JSON array of name/value objects, read one key at a time in the loop
		// below.
		kvplist=JSON.parseArray(body, AppInfo.class);
		//当前版本号
		int localBuildNumber=myApp.getVersionCode();
		
		//远程版本号
		for(int i=0;i<kvplist.size();i++){
			String key=kvplist.get(i).getName();
			if(key!=null && key.equals("versionCode")){
				// If several versionCode entries arrive, the last one is kept, but any entry above
				// the local build sets hasNewVersion.
				versionCode=Integer.parseInt(kvplist.get(i).getValue());
				if(versionCode>localBuildNumber){
					//发现新版本 释放到最后进行对话框弹出。
					hasNewVersion=true;
				}
			}
			if(key!=null && key.equals("minVersionCode")){
				String value=kvplist.get(i).getValue();
				//远程配置的需要更新的最低版本号大于本地时强制更新
				if(value!=null && Integer.parseInt(value)>localBuildNumber){
					forceUpdate=true;
				}
			}
			
			if(key!=null && key.equals("versionName")){versionName=kvplist.get(i).getValue();}
			// An asterisk in the release notes marks a line break, so "Fix A*Fix B" shows as two
			// lines.
			if(key!=null && key.equals("versionUpdate")){versionUpdate=kvplist.get(i).getValue().replace("*", "\n");}
			if(key!=null && key.equals("downloadUrl")){downloadUrl=kvplist.get(i).getValue();}
			// marketPackage may repeat; every value is collected, in order, for the upgrade
			// helper.
			if(key!=null && key.equals("marketPackage")){marketPackageList.add(kvplist.get(i).getValue());}
		}	
		
		// Example: local build 12 with remote versionCode 14 and minVersionCode 13 passes this
		// check and also sets forceUpdate, so the dialog offers exit instead of ignore.
		if(!hasNewVersion){
			return;
		}
		
		String IgnoreVersionCode = SharedPClass.getParam("IgnoreVersionCode", MainActivity.this);
		// Skips only the exact version that was ignored, so a higher versionCode shows the dialog
		// again. A value never stored ("") means no version is ignored.
		if(!IgnoreVersionCode.isEmpty() && Integer.parseInt(IgnoreVersionCode)==versionCode){
			return;
		}
     	
		LayoutInflater inflater=getLayoutInflater();  
		View view=inflater.inflate(R.layout.update_dlg_layout, (ViewGroup)findViewById(R.id.dialog1)); 
		AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setView(view);
		TextView message1=(TextView) view.findViewById(R.id.tx_temp1);
		TextView message2=(TextView) view.findViewById(R.id.tx_temp2);
        TextView message3=(TextView) view.findViewById(R.id.tx_temp3);
        
        builder.setTitle(versionName + " 版本更新");
        message1.setText(versionName + " 版本更新");
        message3.setText(versionUpdate);
        
        // Not cancelable, so the dialog closes only through one of its buttons.
        builder.setCancelable(false);
        final String url=downloadUrl;
		 builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	ToastUtil.updateNewVersionApp(MainActivity.this, marketPackageList, url);
	            }
	        });
	        
        // When the local build is below minVersionCode, the only alternative to upgrading is
        // leaving the activity.
        if(forceUpdate){
        	builder.setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
    	        public void onClick(DialogInterface dialog, int which) { 
    	        	finish();
    	    }});
        }else{
        	final int finalVersionCode=versionCode;
        	builder.setNegativeButton("忽略该版本", new DialogInterface.OnClickListener() {
    	        public void onClick(DialogInterface dialog, int which) {
    	        	// Stores the remote code as text; showUpdataDialog later parses it and skips
    	        	// the dialog only for this exact code.
    	        	SharedPClass.putParam("IgnoreVersionCode",finalVersionCode+"", MainActivity.this);
    	        }
    	    });
        }
		builder.show();
	}
	
	 
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// onActivityResult runs before onResume, so after "agree" is stored the following
		// showPrivacyPolicy call sees "1" and registers with WeChat.
		if(resultCode==401){
    		String parameters=data.getStringExtra("data");
    		if(parameters.equals("agree")){
    			SharedPClass.putParam("agreePrivacyPolicy","1", MainActivity.this);
    		}
    	}
		else if(resultCode==402){
    		String parameters=data.getStringExtra("data");
    		if(parameters.equals("exit")){
    			finish();
    		}
    	}
	}
	
	public void getOrderTypeList() {
		// Created on the main thread in onCreate, so handleMessage runs there and may show toasts.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what becomes 1 only when the server returned a JSON object with code 0; a "0"
				// result, a non-zero code or any exception leaves it at 0 and shows the failure
				// toast.
				if (msg.what == 1) {
					String result = (String) msg.obj;
					try {
						List<OrderTypeData> list=new ArrayList<OrderTypeData>();
						// Parse errors are swallowed, leaving the application's previous
						// order-type list in place.
						list=JSON.parseArray(result, OrderTypeData.class);
						myApp.setOrderTypeList(list);
					} catch (Exception e) {
					}
				} else{
					Toast.makeText(MainActivity.this, "网络访问失败，请稍后重试", Toast.LENGTH_LONG)
							.show();
				}
			}
		};
		new Thread() {
			// One message per thread, sent exactly once after the request finishes or fails.
			Message message = new Message();

			@Override
			public void run() {
				message.what = 0;
				try {
					// Prepares a looper for this worker thread before the HTTP call.
					Looper.prepare();
					String url=https.url6_1;
					int versionCode=myApp.getVersionCode();
            		String versionName=myApp.getVersionName();
					JSONObject json=new JSONObject();
					json.put("type", "queryOrderType");
					json.put("versionCode",versionCode);
					json.put("versionName",versionName);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// The JSON request is URL-encoded into the single form field "data";
					// getAppInfo uses the field name "params".
					params.add(new BasicNameValuePair("data",URLEncoder.encode(json.toString(), "utf-8")));
					// Waits one second before the request; getAppInfo waits 1.5 seconds, so the
					// two posts are staggered.
					Thread.sleep(1000);
					http.getHttpClient();
					String result = http.doPost(url, params, MainActivity.this);
					System.out.println(url+"  "+params.toString());
					message.obj = result;
					if(!result.equals("0")){
						JSONObject jsonObject=new JSONObject(result);
    					int code=jsonObject.getInt("code");
    				    if(code==0){
    				    	message.obj=jsonObject.getString("data");
	    					message.what=1;
	    				}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(message);
				// The Looper is quit first, so Looper.loop returns once its queue is empty and this thread ends.
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();
	}
	
	public void getAppInfo() {
		
		new Thread() {
			Message message = new Message();
			@Override
			public void run() {
				message.what = 0;
				try {
					Looper.prepare();
					String url=https.url7_1;
					int versionCode=myApp.getVersionCode();
            		String versionName=myApp.getVersionName();
					JSONObject json=new JSONObject();
					json.put("type", "AppInfo");
					json.put("data","");
					json.put("key","version");
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("params",URLEncoder.encode(json.toString(), "utf-8")));
					Thread.sleep(1500);
					http.getHttpClient();
					String result = http.doPost(url, params, MainActivity.this);
					System.out.println(url+"  "+params.toString());
					message.obj = result;
					if(!result.equals("0")){
						JSONObject jsonObject=new JSONObject(result);
    					int code=jsonObject.getInt("code");
    				    if(code==0){
	    					String data=jsonObject.getString("data");
	    					Message msg1 = new Message();
	    					msg1.obj=data;
	    					msg1.what = 1;
	    					// The version data reaches showUpdataDialog through the field handler
	    					// as UPDATA_CLIENT, four seconds after the response.
	    					handler.sendMessageDelayed(msg1, 4000);
	    				}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This message keeps what at 0, which matches no case in the field handler, so it
				// produces no visible effect.
				handler.sendMessage(message);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();
	}
	
	 /**
	  * Message codes for the field handler; getAppInfo sends 1 with the server's version data.
	  */
	 private static final int UPDATA_CLIENT = 1;

     private static final int GET_UNDATAINFO_ERROR = 2;
  
     private static final int DOWN_ERROR = 3;

     /**
      * Built when the activity is constructed on the main thread, so dialogs and toasts it shows
      * run on the UI thread even when messages come from worker threads.
      */
     Handler handler = new Handler(){
         public void handleMessage(Message msg) {
             // Message codes other than the three constants fall through the switch with no
             // action.
             super.handleMessage(msg);
             switch (msg.what) {
             case UPDATA_CLIENT:
                 //对话框通知用户升级程序
                 showUpdataDialog((String)msg.obj);
                 break;
             case GET_UNDATAINFO_ERROR:
                 //服务器超时
                 Toast.makeText(getApplicationContext(), "获取服务器更新信息失败", Toast.LENGTH_SHORT).show();
                 break;
             case DOWN_ERROR:
                 //下载apk失败
                 Toast.makeText(getApplicationContext(), "下载新版本失败", Toast.LENGTH_SHORT).show();
                 break;
             } 
         }

     };
}
