/*
 * Builds the user's "mine" page. Creation binds the header and row views, attaches one shared
 * click listener, and starts a background request for share-link entries that later fills
 * shareUrlList. Each onResume rereads stored login values through SharedPClass to set the name,
 * the avatar and the visibility of linear_temp7. Clicks are routed by view id: most rows open
 * other screens, and login-gated rows send logged-out users to LoginActivity instead. linear_temp3
 * shares a weighted random link through WeChat, and linear_temp8 opens a WeChat customer-service
 * chat. Network work runs on new threads and posts its results back through Handlers, which update
 * views on the main thread.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.impl.AppInfo;
import com.DalvaNo.impl.User;
import com.DalvaNo.menu.UserInfoActivity;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;
import com.DalvaNo.util.SharedPClass;
import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MineActivity extends Activity {
	/**
	 * A single listener is shared by every clickable view, and onClick tells them apart by view
	 * id.
	 */
	private View.OnClickListener myOnClickListener;//侦听控件
	
	
	private ImageButton head_btn_showLeft_public;
	private ImageButton	head_btn_showRight_public;
	private TextView head_textview_public;
	
	
	/**
	 * linear_temp7 is made visible in onResume only for a logged-in user whose role_type is "1" or
	 * "9".
	 */
	private LinearLayout  linear_temp1,linear_temp2,linear_temp3,linear_temp4,linear_temp5,linear_temp6,linear_temp7,linear_temp8;
	
	
	private TextView  tx_temp1,tx_temp2,tx_temp3,tx_temp4;
	private ImageView im_temp1;
	private ImageView imbt_temp2;
	private boolean ready = false;
	private RelativeLayout  relative_temp0;
	
	/**
	 * Replaced on the main thread when getAppInfo's reply arrives. Until then it is empty, so a
	 * click on linear_temp3 shares the default link.
	 */
	private List<AppInfo> shareUrlList = new ArrayList<AppInfo>();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);

        // initData must run before initMainUIListener, because the listener is attached to the
        // views that initData looks up; getAppInfo then starts the request.
        initData();
        initMainUIListener();
        
        getAppInfo();
    }
	 
	 
	 @Override
		protected void onResume() {
			super.onResume();
	        // Login state counts only when the trimmed value equals "1"; any other value gives the
	        // logged-out look below.
	        if(SharedPClass.getParam("login",MineActivity.this).trim().equals("1")){
			  String strUserName=SharedPClass.getParam("username", MineActivity.this);
			  tx_temp1.setText(strUserName);
			  
			  // registor_type "0" shows a built-in icon chosen by sex, and "1" downloads
			  // headimgurl when it is not blank. Any other value, or "1" with a blank URL, leaves
			  // the image as it was.
			  if(SharedPClass.getParam("registor_type",MineActivity.this).equals("0")){
				  if(SharedPClass.getParam("sex",MineActivity.this).equals("男")){
					  im_temp1.setImageDrawable(getResources().getDrawable(R.drawable.sex_man));
				  }else{
					  im_temp1.setImageDrawable(getResources().getDrawable(R.drawable.sex_woman));
				  } 
			  }else if(SharedPClass.getParam("registor_type",MineActivity.this).equals("1")){
				  String strUrl = SharedPClass.getParam("headimgurl", MineActivity.this);
				  if(!strUrl.trim().isEmpty()){
					  LoadHeadImage(SharedPClass.getParam("sex",MineActivity.this),strUrl,im_temp1);
				  }
			  }
			  String role=SharedPClass.getParam("role_type", MineActivity.this);
				// Example: role "9" shows linear_temp7, while role "2" leaves its visibility as it
				// already was.
				if(role.equals("1")||role.equals("9")){
					linear_temp7.setVisibility(View.VISIBLE);
				}
		  	}else{
		  	    // Logged out: placeholder avatar, a login prompt and a hidden linear_temp7.
		  	    im_temp1.setImageDrawable(getResources().getDrawable(R.drawable.user_image));
	  	        tx_temp1.setText("点击登录");
	  	  	    linear_temp7.setVisibility(View.INVISIBLE);
			}
		}

	private void initData() {
		head_textview_public =  (TextView) findViewById(R.id.head_textview_public);
		head_btn_showLeft_public =  (ImageButton) findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public =  (ImageButton) findViewById(R.id.head_btn_showRight_public);
		// The left header button is hidden, and its click case has an empty body.
		head_btn_showLeft_public.setVisibility(View.INVISIBLE);
		head_textview_public.setText("我的");
		
		linear_temp1 = (LinearLayout) findViewById(R.id.line_temp1);
		linear_temp2 = (LinearLayout) findViewById(R.id.line_temp2);
		linear_temp3 = (LinearLayout) findViewById(R.id.line_temp3);
		linear_temp4 = (LinearLayout) findViewById(R.id.line_temp4);
		linear_temp5 = (LinearLayout) findViewById(R.id.line_temp5);
		linear_temp6 = (LinearLayout) findViewById(R.id.line_temp6);
		linear_temp7 = (LinearLayout) findViewById(R.id.line_temp7);
		linear_temp8 = (LinearLayout) findViewById(R.id.line_temp8);
		
		 
		
		
		tx_temp1 = (TextView) findViewById(R.id.tx_temp1);
		tx_temp2 = (TextView) findViewById(R.id.tx_temp2);
		im_temp1 = (ImageView) findViewById(R.id.im_temp1);
	}
	/**
	 * 初始化界面相关监听
	 */
	private void initMainUIListener() {
		this.myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				
				// Cases with empty bodies do nothing; each screen opened here uses the same slide
				// pair, and overridePendingTransition is called right after startActivity so it
				// applies to that launch.
				switch (view.getId()) {
				case R.id.head_btn_showLeft_public:
					 
				break;
				case R.id.head_btn_showRight_public:
					startActivity(new Intent(MineActivity.this, FeedBackActivity.class));
					overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
				break;
				case R.id.bt_temp1:
				 
				break;
				case R.id.line_temp1:
					// When logged in, the stored values are packed into a User, serialized with
					// fastjson and passed as the "data" extra to UserInfoActivity. The birthday
					// field is filled from createTime.
					if(SharedPClass.getParam("login",MineActivity.this).equals("1")){
						User user =new User();
						user.setId(SharedPClass.getParam("id", MineActivity.this));
						user.setUsername(SharedPClass.getParam("username", MineActivity.this));
						user.setSex(SharedPClass.getParam("sex", MineActivity.this));
						user.setBirthday(SharedPClass.getParam("createTime", MineActivity.this));
						
						String strData=JSON.toJSONString(user);
						Intent intent=new Intent(MineActivity.this, UserInfoActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("data", strData);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
					}else{
						Intent intent=new Intent(MineActivity.this, LoginActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
					}
				break;
				case R.id.line_temp2:
					// When logged in, OrderListActivity opens with no extras; otherwise the login
					// screen opens.
					if(SharedPClass.getParam("login",MineActivity.this).equals("1")){
						User user =new User();
						user.setId(SharedPClass.getParam("id", MineActivity.this));
						user.setUsername(SharedPClass.getParam("username", MineActivity.this));
						user.setSex(SharedPClass.getParam("sex", MineActivity.this));
						user.setBirthday(SharedPClass.getParam("birthday", MineActivity.this));
						
						JSON.toJSONString(user);
						Intent intent=new Intent(MineActivity.this, OrderListActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
					}else{
						Intent intent=new Intent(MineActivity.this, LoginActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
					}
				
				break;
				case R.id.line_temp3:
					// These defaults are used when no entry named "shareUrl" has been loaded.
					String shareUrl="https://a.app.qq.com/o/simple.jsp?pkgname=com.DalvaNo";
					String shareDiscrib="天机八字是一款真人在线算命应用，预测婚姻、事业、财运、性格、健康、运程等；易经风水大师占卜算卦算命，指点迷津......";
					// Each entry named "shareUrl" is added to newList as many times as its remark,
					// which must be an integer string for parseInt; a remark of zero or less adds
					// it once. Example: A with remark 3 and B with remark 1 give [A,A,A,B], so A
					// is picked with chance 3/4.
					if(shareUrlList.size()>0){
						List<AppInfo> newList =new ArrayList<>();
						for(int i=0;i<shareUrlList.size();i++){
							String strName=shareUrlList.get(i).getName();
							if(strName!=null&&strName.equals("shareUrl")){
								int count=Integer.parseInt(shareUrlList.get(i).getRemark());
								if(count>0){
									for(int j=0;j<count;j++){
										newList.add(shareUrlList.get(i));
									}
								}else{
									newList.add(shareUrlList.get(i));
								}
							}
						}
						Collections.shuffle(newList);
						// Stays empty when no entry had the name "shareUrl", and the defaults are
						// kept.
						if(!newList.isEmpty()){
							Random random=new Random();
							int index=random.nextInt(newList.size());
							AppInfo picked=newList.get(index);
							shareUrl=picked.getValue();
							shareDiscrib=picked.getDiscrib();
						}
					}
					
				 
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = shareUrl;
					WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
					mediaMessage.title = "天机八字算命 ";
					mediaMessage.description = shareDiscrib;
					// The thumbnail comes from a bundled drawable and is encoded to PNG bytes by
					// Bitmap2Bytes.
					Bitmap thumbBitmap = BitmapFactory.decodeResource(MineActivity.this.getResources(), R.drawable.share_logo_min);
					mediaMessage.thumbData = Bitmap2Bytes(thumbBitmap);
					SendMessageToWX.Req  shareReq = new SendMessageToWX.Req();
					shareReq.transaction = buildTransaction("webpage");
					shareReq.message = mediaMessage;
					// The chat-session scene sends the link to a chat rather
					// than to Moments or favourites.
					shareReq.scene = SendMessageToWX.Req.WXSceneSession;
					// The stored openid is attached to the request as userOpenId.
					shareReq.userOpenId = SharedPClass.getParam("openid", MineActivity.this);
					 
					// Sent through the API instance held by MyApplication, not through the one
					// that line_temp8 creates.
					MyApplication.mWxApi.sendReq(shareReq);
				break;
				case R.id.line_temp4:
					Intent intent=new Intent(MineActivity.this, YinsiActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
				break;
				
				case R.id.line_temp5:
					Intent intent3=new Intent(MineActivity.this, AboutActivity.class);
					startActivity(intent3);
					overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
				break;
				case R.id.line_temp6:
					if(SharedPClass.getParam("login",MineActivity.this).equals("1")){
						Intent intent2=new Intent(MineActivity.this, MyCouponInfoActivity.class);
						startActivity(intent2);
						overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
					}else{
						Intent intent2=new Intent(MineActivity.this, LoginActivity.class);
						startActivity(intent2);
						overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
					}
				break;
				case R.id.line_temp7:
					if(SharedPClass.getParam("login",MineActivity.this).equals("1")){
						Intent intent6=new Intent(MineActivity.this, UsersListActivity.class);
						startActivity(intent6);
						overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
					}else{
						Intent intent6=new Intent(MineActivity.this, LoginActivity.class);
						startActivity(intent6);
						overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
					}
				break;
				case R.id.line_temp8:
					// This row creates its own API instance. The installed WeChat's supported API
					// level is compared with SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT, and a lower level
					// only shows a toast.
					IWXAPI iwxapi=WXAPIFactory.createWXAPI(MineActivity.this, "YOUR_WX_APP_ID");
					iwxapi.getWXAppSupportAPI();
					 
					if(iwxapi.getWXAppSupportAPI()>=Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT){//判断版本
						
						// The request carries the corp id and the customer-service URL, and is
						// sent only after the version check passes.
						WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
						 	// 企业ID  
				            req.corpId = "YOUR_CORP_ID";  
				            // 客服URL
				            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";  
						iwxapi.sendReq(req);
					}else{
						Toast.makeText(MineActivity.this, "微信版本不支持，请最新微信版本重试！", Toast.LENGTH_LONG).show();
					}
				break;
				}
			}
		};

		// The null checks skip any view not found in the layout instead of throwing.
		if (this.head_btn_showLeft_public != null) {
			this.head_btn_showLeft_public.setOnClickListener(this.myOnClickListener);
		}
		if (this.head_btn_showRight_public != null) {
			this.head_btn_showRight_public.setOnClickListener(this.myOnClickListener);
		}

		if (this.linear_temp1 != null) {
			this.linear_temp1.setOnClickListener(this.myOnClickListener);
		}
		if (this.linear_temp2 != null) {
			this.linear_temp2.setOnClickListener(this.myOnClickListener);
		}
		if (this.linear_temp3 != null) {
			this.linear_temp3.setOnClickListener(this.myOnClickListener);
		}
		if (this.linear_temp4 != null) {
			this.linear_temp4.setOnClickListener(this.myOnClickListener);
		}
		
		if (this.linear_temp5 != null) {
			this.linear_temp5.setOnClickListener(this.myOnClickListener);
		}
		if (this.linear_temp6 != null) {
			this.linear_temp6.setOnClickListener(this.myOnClickListener);
		}
		if (this.linear_temp7 != null) {
			this.linear_temp7.setOnClickListener(this.myOnClickListener);
		}
		if (this.linear_temp8 != null) {
			this.linear_temp8.setOnClickListener(this.myOnClickListener);
		}
	}
	/**
	 * A blocking download that must run off the main thread, as Android rejects network calls
	 * there. The connect timeout is 6000 ms. It returns null when any exception is caught or when
	 * the stream does not decode as an image.
	 */
	public  Bitmap getURLimage(String url) { 
		Bitmap bmp = null; 
		try { 
		URL myurl = new URL(url); 
		// 获得连接 
		HttpURLConnection conn = (HttpURLConnection) myurl.openConnection(); 
		conn.setConnectTimeout(6000);//设置超时时间 
		conn.setDoInput(true); 
		conn.setUseCaches(false);//不缓存 
		conn.connect(); 
		InputStream is = conn.getInputStream();//获得图片的数据流 
		bmp = BitmapFactory.decodeStream(is); 
		is.close(); 
		} catch (Exception e) { 
		e.printStackTrace(); 
		}
		return bmp; 
	} 

	 //加载图片
	  void  LoadHeadImage(String sex ,final String strUrl,final ImageView imgView){ 
			// Created on the calling main thread, so handleMessage runs there and may touch
			// imgView. what 1 carries the bitmap, which may be null because getURLimage returns
			// null instead of throwing; what 0 falls back to the icon for the given sex.
			final Handler handler =new  Handler(){
				public void handleMessage(Message msg){
					 if(msg.what==1){
						 try{
						 Bitmap bp=(Bitmap)msg.obj;
						 imgView.setImageBitmap(bp);
						 }catch(Exception e){
							
						 }
					 }else{
						 if(sex.equals("男")){
							 imgView.setImageDrawable(getResources().getDrawable(R.drawable.sex_man));
						 }else{
							 imgView.setImageDrawable(getResources().getDrawable(R.drawable.sex_woman));
						 } 
					 } 
				}
			};
	  		new Thread(){
	  			public void run(){
	  		        Message msg = new Message();
	  		        msg.what=0;
	  				try{
	  				    Looper.prepare();
	  					Bitmap bp= getURLimage(strUrl);
	  					msg.obj=bp;
	  					msg.what=1;
	  				}catch (Exception e) {
						e.printStackTrace();
					}
	  		       
	  				handler.sendMessage(msg);
	  				 Looper.myLooper().quitSafely();
	  				 // The looper is quit before loop() is called, so loop() returns at once and
	  				 // the thread ends.
	  				 Looper.loop();
	  			}
	  		}.start();
		 } 
	  /**
	   * Example: "webpage" at millis 12345 gives "webpage12345"; a null type gives "12345".
	   */
	  private String buildTransaction(final String type){
			return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();	 
		 }
	  /**
	   * Encodes the whole bitmap as PNG, so the quality argument of 100 has no effect because PNG
	   * is lossless.
	   */
	  public  byte[] Bitmap2Bytes(Bitmap bm){  
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);  
	        return baos.toByteArray();  
	    }
	  
	  public void getAppInfo(){
			// what 1 replaces shareUrlList with the parsed "data" array, and a parse error keeps
			// the previous list. Any other result shows the network-failure toast.
			final Handler handler =new  Handler(){
				public void handleMessage(Message msg){
					 if(msg.what==1){
						 String strvalue=(String) msg.obj;
						 try {
							shareUrlList =JSON.parseArray(strvalue,AppInfo.class);
						} catch (Exception e) {
						} 
					 }else{
					   Toast.makeText(MineActivity.this, "网络访问失败，请稍后重试", Toast.LENGTH_LONG).show();
					 }
				}
			};
				
			// The dialog cannot be cancelled by the user and is dismissed in the finally block, so
			// it closes whether the request succeeds or fails.
			final NoButtonDialog myDialog=new NoButtonDialog(MineActivity.this, R.style.MyDialog);
			myDialog.show();
			myDialog.setCancelable(false);
	  		new Thread(){
	  			public void run(){
	  		        Message msg = new Message();
	  		        msg.what=0;
	  				try{
	  				    Looper.prepare();
	  				    // The body is one form field, "params", holding the URL-encoded JSON
	  				    // {"type":"AppInfo","data":"","key":"share"}.
	  				    String url=https.url7_1;
						JSONObject jsParam=new JSONObject();
						jsParam.put("type", "AppInfo");
						jsParam.put("data","");
						jsParam.put("key", "share");
						List<NameValuePair>  paramsList=new ArrayList<>();
						paramsList.add(new  BasicNameValuePair("params", URLEncoder.encode(jsParam.toString(), "utf-8")));
						Thread.sleep(200);
	  				    http.getHttpClient();
	  					String strValue=http.doPost(url, paramsList,MineActivity.this);
	  					
	  					System.out.println(url+"  "+paramsList.toString());
	  					msg.obj=strValue;
	  					// A reply of "0" counts as failure. Otherwise only a "code" of 0 forwards
	  					// the "data" string with what 1; any other code keeps what 0, which leads
	  					// to the toast.
	  					if(!strValue.equals("0")){
	  					  JSONObject objValue=new JSONObject(strValue); 
	  					  int code=objValue.getInt("code");
	  					  if(code==0){
	  						  strValue=objValue.getString("data");
	  						  msg.obj=strValue;
	  						  msg.what=1;
	  					  } 
	  					}
	  					 
	  				}catch (Exception e) {
						e.printStackTrace();
					} finally{
						myDialog.dismiss();
					}
	  				// Sent after the finally block, so the dialog is already dismissed when the
	  				// handler sees the result.
	  				handler.sendMessage(msg);
	  				 Looper.myLooper().quitSafely();
	  				 Looper.loop();
	  			}
	  		}.start();
			}
	  
}
