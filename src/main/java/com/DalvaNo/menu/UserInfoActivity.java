/*
 * Shows the signed-in user's stored profile and lets the user change it: a new avatar from the
 * camera or gallery sent as a multipart upload, the password, the email address, removal of the
 * account, and sign-out. SharedPClass is both the source and the sink of the shown values, and
 * onResume also uses it as a gate, sending the user to LoginActivity unless "login" is "1". The
 * password, email and account-removal actions share one shape: a non-cancelable NoButtonDialog, a
 * worker thread that posts to https.url1_2 and turns the JSON reply into msg.what 1, 2 or 0, and a
 * UI-thread Handler that shows a toast and updates local state. The avatar upload follows the same
 * thread-and-Handler shape without the dialog, posting to https.url2_4. The sex, date and hour
 * popup listeners each store one key and set one label.
 */
package com.DalvaNo.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.LoginActivity;
import com.DalvaNo.R;
import com.DalvaNo.SelectDatePopupWindow;
import com.DalvaNo.SelectHourPopupWindow;
import com.DalvaNo.SelectPicPopupWindow;
import com.DalvaNo.SelectSexPopupWindow;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;
import com.DalvaNo.util.OperateStr;
import com.DalvaNo.util.SharedPClass;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * All state lives in the cached view fields and the SharedPClass store; the popup windows are only
 * referenced by the listeners that dismiss them.
 */
public class UserInfoActivity extends Activity{
	private ImageButton head_btn_showLeft_public,head_btn_showRight_public;
	private TextView head_textview_public;
	private LinearLayout line_temp1,line_temp2;
	private Button bt_temp1,bt_temp2;
	private TextView tx_temp1,tx_temp2,tx_temp3,tx_temp4,tx_temp5,tx_temp6,tx_temp7,tx_temp8;
	private ImageButton imbt_temp1;
	private View view_temp1;
	private View.OnClickListener myOnClickListener;
	private SelectPicPopupWindow menuWindow;
	private SelectSexPopupWindow sexSelWindow;
	private SelectDatePopupWindow dateSelWindow;
	private SelectHourPopupWindow hourSelWindow;
	/**
	 * Filled from the stored "registor_type" in getUserInfo; it stays "0" until onResume has run
	 * once.
	 */
	private String registorType = "0";

	//头像选择弹出窗口的按钮事件
	private View.OnClickListener itemsOnClick = new View.OnClickListener(){
		// The popup is dismissed before the switch, so it closes whichever button was hit. Request
		// codes 1 (camera) and 2 (gallery) must match the branches in onActivityResult, and any
		// other id only closes the popup.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch(v.getId()){
				case R.id.btn_take_photo:
					Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(takeIntent, 1);
					break;
				case R.id.btn_pick_photo:
					Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(pickIntent, 2);
					break;
			}
		}
	};

	//性别选择弹出窗口的按钮事件
	private View.OnClickListener SexButtonsOnClick = new View.OnClickListener(){
		// Only the two sex buttons set a value. Any other id leaves sexText empty, so nothing is
		// stored or shown. The stored codes are "1" for the first button and "2" for the second,
		// and the matching label goes into tx_temp5.
		public void onClick(View v) {
			sexSelWindow.dismiss();
			String sexText = "";
			String sexValue = "";
			switch(v.getId()){
				case R.id.btn_man:
					sexText = "男";
					sexValue = "1";
					break;
				case R.id.btn_women:
					sexText = "女";
					sexValue = "2";
					break;
			}
			if(!sexText.isEmpty()){
				tx_temp5.setText(sexText);
				ArrayList<String> keys = new ArrayList<String>();
				keys.add("sex");
				ArrayList<String> values = new ArrayList<String>();
				values.add(sexValue);
				// The keys and values are built as parallel one-element lists, so each key sits at
				// the same index as its value.
				SharedPClass.UpdateUserInfo(UserInfoActivity.this, keys, values);
			}
		}
	};

	//日期选择弹出窗口的按钮事件
	private View.OnClickListener dateButtonsOnClick = new View.OnClickListener(){
		public void onClick(View v) {
			dateSelWindow.dismiss();
			String nowDate = "";
			// Only the OK button reads the chosen date. Any other button leaves nowDate empty, so
			// the popup just closes without a write.
			if(v.getId() == R.id.btn_ok){
				nowDate = dateSelWindow.getNowDateString();
			}
			if(!nowDate.isEmpty()){
				tx_temp6.setText(nowDate);
				ArrayList<String> keys = new ArrayList<String>();
				keys.add("birthday");
				ArrayList<String> values = new ArrayList<String>();
				values.add(nowDate);
				SharedPClass.UpdateUserInfo(UserInfoActivity.this, keys, values);
			}
		}
	};

	//时辰选择弹出窗口的按钮事件
	private View.OnClickListener hourButtonsOnClick = new View.OnClickListener(){
		public void onClick(View v) {
			hourSelWindow.dismiss();
			String hourText = "";
			// As with the date popup, only OK yields text, and an empty result skips both the
			// label and the stored "hour" value.
			if(v.getId() == R.id.btn_ok){
				hourText = hourSelWindow.getNewText();
			}
			if(!hourText.isEmpty()){
				tx_temp8.setText(hourText);
				ArrayList<String> keys = new ArrayList<String>();
				keys.add("hour");
				ArrayList<String> values = new ArrayList<String>();
				values.add(hourText);
				SharedPClass.UpdateUserInfo(UserInfoActivity.this, keys, values);
			}
		}
	};


	//执行需要重新验证的操作
	@Override
	protected void onResume() {
		// onResume runs after onCreate and again each time the screen returns to the front, so the
		// labels are reloaded from the store every time, for example after the login screen.
		super.onResume();
		String nowLogin = SharedPClass.getParam("login", UserInfoActivity.this);
		//判断是否处于登陆状态
		if(nowLogin.equals("1")){
		   getUserInfo();	
		}else{
			try {
				// When not logged in, the login screen opens with a slide animation and this
				// activity finishes, so Back does not return to an empty profile. Any exception
				// here is only logged.
				Intent it = new Intent(UserInfoActivity.this, LoginActivity.class);
				startActivity(it);
				this.overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
				this.finish();
			} catch (Exception e) {
					Log.i("调用UserInfoActivity异常", e.toString());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initData, because every findViewById call searches this
		// layout.
		setContentView(R.layout.user_info_view);
		//初始化变量
		initData();
		initMainUIListener();
	}

	private void initData() {
		// initData only caches view references. The values themselves are filled later by
		// getUserInfo from onResume.
		head_textview_public = (TextView)findViewById(R.id.head_textview_public);
		head_btn_showLeft_public = (ImageButton)findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public = (ImageButton)findViewById(R.id.head_btn_showRight_public);
		head_textview_public.setText("用户信息");
		
		tx_temp1 = (TextView)findViewById(R.id.tx_temp1);//id
		tx_temp2 = (TextView)findViewById(R.id.tx_temp2);//user_name
		tx_temp3 = (TextView)findViewById(R.id.tx_temp3);
		tx_temp4 = (TextView)findViewById(R.id.tx_temp4);
		tx_temp5 = (TextView)findViewById(R.id.tx_temp5);//email
		tx_temp6 = (TextView)findViewById(R.id.tx_temp6);
		tx_temp7 = (TextView)findViewById(R.id.tx_temp7);
		tx_temp8 = (TextView)findViewById(R.id.tx_temp8);
		
		line_temp1 = (LinearLayout)findViewById(R.id.line_temp1);
		line_temp2 = (LinearLayout)findViewById(R.id.line_temp2);
		view_temp1 = (View)findViewById(R.id.view_temp1);
		bt_temp1= (Button)findViewById(R.id.bt_temp1);
		bt_temp2= (Button)findViewById(R.id.bt_temp2);
	}
	
	
	private void initMainUIListener() {
		// One listener serves every clickable view and dispatches on the view id, so a new
		// clickable view needs both a case here and a registration below.
		myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				    case R.id.head_btn_showLeft_public:
						finish();
						break;
					case R.id.head_btn_showRight_public:
						// The right header button opens the avatar popup (take or pick a photo).
						menuWindow = new SelectPicPopupWindow(UserInfoActivity.this, itemsOnClick);
						menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						break;
					case R.id.bt_temp1:
						// SharedPClass.loginOut runs before finish, so whatever screen comes next
						// sees the logged-out state.
						loginOut();
						finish();
						break;
					case R.id.line_temp1:
						changePasswordInfo();
						break;
					case R.id.tx_temp5:
						// The current label text is passed in as the old address shown in the
						// dialog, and the dialog compares the new entry against it.
						changeEmailInfo(tx_temp5.getText().toString().trim());
						break;
					case R.id.bt_temp2:
					    // The id and username labels are passed so the removal dialog can show
					    // which account will go.
					    userLogOffInfo(tx_temp1.getText().toString().trim(), tx_temp2.getText().toString().trim());
					    break;
				}
			}	
		};
		
		// Each registration is guarded, so a layout that lacks one of these views still works
		// without a NullPointerException.
		if(head_btn_showLeft_public != null){
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		}
		
		if(head_btn_showRight_public != null){
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
		}
		
		if(tx_temp5 != null){
			tx_temp5.setOnClickListener(myOnClickListener);
		}
		
		if(bt_temp1 != null){
			bt_temp1.setOnClickListener(myOnClickListener);
		}
		if(bt_temp2 != null){
			bt_temp2.setOnClickListener(myOnClickListener);
		}
		if(line_temp1 != null){
			line_temp1.setOnClickListener(myOnClickListener);
		}
		
	}

    //拍照或从相册选取头像后的处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Request code 1 is the camera. A cancelled capture (resultCode not RESULT_OK) does
	    // nothing.
	    if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				//若无SD卡，则无法进行操作
				String sdStatus = Environment.getExternalStorageState();
				// Without mounted external storage, the captured photo is dropped and no upload
				// starts.
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					Log.v("TestFile", "SD card is not avaiable/writeable right now.");
					return;
				}
				// When ACTION_IMAGE_CAPTURE is started without an output Uri, it returns a small
				// Bitmap in the "data" extra, and that Bitmap is what gets saved here.
				Bundle bundle = data.getExtras();
				Bitmap bm = (Bitmap) bundle.get("data");// 获得Bitmap的值
				//创建存储对象
				FileOutputStream outStream = null;
				//打开SD卡根目录
				File sdcardDir = Environment.getExternalStorageDirectory();
				//设置目录和文件库
				File fileDir = new File(sdcardDir.getPath()+"/7500km/");
				// mkdirs returns false when the folder already exists; the result is not needed
				// because the stream open below is what matters.
				fileDir.mkdirs();// 建立一个新的文件夹
				
				//设置文件名称,以当前时间为命名依据
				Date nowtime = new Date(System.currentTimeMillis());
				// The name has second resolution, so it is unique only to the second: two captures
				// within the same second get the same file name.
				SimpleDateFormat fm = new SimpleDateFormat("yyyyMMddHHmmss");
				String strTime = fm.format(nowtime);
				// These fields are what sendPicToServer reads on the worker thread, so both must
				// be set before upLoadImage starts it.
				strFileName = strTime+".jpg";
				strFilePath = Environment.getExternalStorageDirectory().getPath()+"/7500km/"+strFileName;
				try {
					outStream = new FileOutputStream(strFilePath);
					// Quality 100 is the highest JPEG quality setting, which gives the largest
					// file for the upload.
					bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally{
					// The stream is flushed and closed in finally even if compress fails. If the
					// open itself failed, outStream is null and there is nothing to close.
					if (outStream != null) {
						try {
							outStream.flush();
							outStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// The upload starts even if the file could not be written. In that case the
				// FileInputStream in sendPicToServer throws, the method returns 0, and the failure
				// toast appears.
				upLoadImage();// 将新的头像上传到服务器
			} 
		}else if(requestCode == 2){	
				if(resultCode == RESULT_OK) {
					// The picked image is looked up through the content resolver, and two of its
					// columns are read by name into the path and the name used for the upload. A
					// provider that answers no cursor uploads nothing.
					Uri uri = data.getData();
					Cursor cursor = getContentResolver().query(uri, null, null, null, null);
					if (cursor == null) return;
					cursor.moveToFirst();	
					String picturePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					String strFile = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
					cursor.close();
					strFileName = strFile;
					strFilePath = picturePath;
					upLoadImage();// 将新的头像上传到服务器
			}
		}    
    }
    

	/**
	 * These fields are written on the UI thread in onActivityResult and read on the upload thread.
	 * They hold the values of the most recent pick or capture.
	 */
	private String strFileName,strFilePath;
	private void modifyUserInfo(){
		     
		        final EditText ed1,ed2,ed3;
		        final View textEntryView = getLayoutInflater().inflate(R.layout.modify_userinfo_layout, (ViewGroup)findViewById(R.id.dialog1));
				 
		        final AlertDialog dlg = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
		        dlg.setView(textEntryView ); 
		        dlg.setTitle("用户信息修改");
		        
		        TextView tx_temp8 = (TextView)textEntryView.findViewById(R.id.tx_temp8);      
		        TextView tx_temp9 = (TextView)textEntryView.findViewById(R.id.tx_temp9);   
		        TextView tx_temp10= (TextView)textEntryView.findViewById(R.id.tx_temp10);  
		        
		        tx_temp8.setText("姓");
		        tx_temp9.setText("名");
		        tx_temp10.setText("邮箱地址");
		        
		        //布局部分的初始化
			    ed1 = (EditText)textEntryView.findViewById(R.id.edit_temp0);
			    ed1.setText(tx_temp3.getText().toString());
			    
			    ed2 = (EditText)textEntryView.findViewById(R.id.edit_temp1);
			    ed2.setText(tx_temp4.getText().toString());
			    
			    ed3 = (EditText)textEntryView.findViewById(R.id.edit_temp2);
			    ed3.setText(tx_temp7.getText().toString());
			    
			    //定义按钮并绑定事件
			    dlg.setButton2("取消",new DialogInterface.OnClickListener(){   
				        public void onClick(DialogInterface dialog, int which)   
				        {   				        	
				        	dlg.dismiss();   
				        }   
			   });
			   
				dlg.setButton("确定",new DialogInterface.OnClickListener(){   
				        public void onClick(DialogInterface dialog, int which)   
				        {   	
					    	ArrayList<String> keys = new ArrayList<String>();
					    	ArrayList<String> values = new ArrayList<String>();
					    	keys.add("firstname");
					    	keys.add("lastname");
					    	keys.add("email");
					    	
					    	values.add(ed1.getText().toString());
					    	values.add(ed2.getText().toString());
					    	values.add(ed3.getText().toString());
					    	
					    	//更新用户的名字信息
					    	SharedPClass.UpdateUserInfo(UserInfoActivity.this, keys, values);
					    	//更新界面
					    	tx_temp3.setText(ed1.getText().toString());
					    	tx_temp4.setText(ed2.getText().toString());
					    	tx_temp7.setText(ed3.getText().toString());
					    	
				        	dlg.dismiss();   
				        }   
			    });  		
				 
				//显示
				dlg.show();   
	}
	//更新头像
	private void upLoadImage() {
		// This toast appears at once. The result toast comes later through postHandler.
		Toast.makeText(UserInfoActivity.this, "头像正在上传…", Toast.LENGTH_SHORT).show();
		
		// The Handler is created on the UI thread, so handleMessage runs there, and that is what
		// allows the worker's result to be shown as a Toast.
		final Handler postHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {  //接受消息
				if (msg.what == 1) {
					Toast.makeText(UserInfoActivity.this, "头像上传成功!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(UserInfoActivity.this, "头像上传失败!", Toast.LENGTH_SHORT).show();
				}
			}
		};
		Thread postRequestThread = new Thread() {  //一个新的线程
			@Override
			public void run() {				
				// what starts at 0, so an exception or any upload result other than 1 ends in the
				// failure toast.
				Message msg = new Message();
				msg.what = 0;
				try {
	                Looper.prepare();				
	                int net_state = sendPicToServer();
	                if(net_state == 1){
	                	msg.what = 1;
	                }
				} catch (Exception e) {
					e.printStackTrace();
				}
				postHandler.sendMessage(msg);// 执行耗时的方法之后发送消给UI线程
				
				// The result is posted before this call because loop() runs this thread's message
				// queue and returns once it is empty, as the looper is quit first; Looper.prepare above gives
				// the thread a queue for code that needs one.
				Looper.myLooper().quitSafely();
				Looper.loop();  //发消息之后
			}
		};
		postRequestThread.start();
	}
	
	//将头像文件上传至服务器
	private int sendPicToServer(){
		// The user id from the store is appended as the user_id query parameter of the upload URL.
		String urlStr = https.url2_4+"?user_id="+SharedPClass.getParam("id", UserInfoActivity.this);
		JSONObject jsonObj;
        URL url;
        // The same boundary string appears in the Content-Type header and in the delimiters
        // written below, so changing one means changing all of them.
        String BOUNDARY = "*****"; 
		
        try {
	            url = new URL(urlStr);
	            HttpURLConnection con = (HttpURLConnection) url.openConnection();
	            con.setDoInput(true);
	            con.setDoOutput(true);
	            con.setUseCaches(false);
	            con.setRequestMethod("POST");
	            con.setRequestProperty("Connection", "Keep-Alive");
	            con.setRequestProperty("Charset", "UTF-8");
	            con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
	            
	            // The body is written as: the opening boundary line, the part header, a blank
	            // line, the raw file bytes, a CRLF, and then the closing boundary ending with
	            // "--".
	            DataOutputStream ds = new DataOutputStream(con.getOutputStream());
	            
	            ds.writeBytes("--" + BOUNDARY + "\r\n");
	            // The part is sent as form field "file0" with the file name from strFileName. No
	            // per-part Content-Type is written.
	            ds.writeBytes("Content-Disposition: form-data; name=\"file0\";filename=\"" + strFileName + "\"\r\n");
	            ds.writeBytes("\r\n");


                FileInputStream fStream = new FileInputStream(strFilePath);
                // The file is copied 1024 bytes at a time, and the last read returns only what is
                // left. For example, a 2500-byte file goes out as 1024, 1024 and 452 bytes.
                int bufferSize = 1024;
                byte[] buffer = new byte[bufferSize];
                int length = -1;
                while ((length = fStream.read(buffer)) != -1) {
                      ds.write(buffer, 0, length);
                }
                ds.writeBytes("\r\n");
                ds.writeBytes("--" + BOUNDARY + "--" + "\r\n");
            
                fStream.close();
                ds.flush();
                
                
                // getInputStream completes the request and waits for the reply. An HTTP error
                // status makes it throw, which the catch turns into 0.
                InputStream is = con.getInputStream();
                int ch;
                StringBuffer reply = new StringBuffer();
                // Each byte read becomes one char, so only single-byte text in the reply arrives
                // unchanged. The whole reply must be one JSON object.
                while ((ch = is.read()) != -1) {
                	reply.append((char) ch);
                }
                ds.close();
                String result = reply.toString();
                jsonObj = new JSONObject(result);
                
                // An "error" of 0 means success, and "result" is then saved under "headimgurl"
                // (the key MineActivity loads the head image from); any
                // other value falls through to return 0.
                int error = jsonObj.getInt("error");
                
                if(error == 0){
                	String headImgUrl = jsonObj.getString("result");
                	
                    ArrayList<String> keys = new ArrayList<String>();
                    ArrayList<String> values = new ArrayList<String>();
                    keys.add("headimgurl");
                    values.add(headImgUrl);
                	SharedPClass.UpdateUserInfo(UserInfoActivity.this, keys, values);
                	return 1;
                }
        } catch (Exception e) {
        	// Any failure here, from opening the connection to parsing the reply, reports 0, and
        	// upLoadImage treats 0 as failure.
        	return 0;
        }
		
		return 0;
	}
	
	
	//从本地读取用户信息并显示
	private void getUserInfo() {
		// The stored value is trimmed before it is compared with "0" below.
		registorType = SharedPClass.getParam("registor_type", UserInfoActivity.this).trim();
		   
		// Each label shows one stored key, trimmed: tx_temp1 "id", tx_temp2 "username", tx_temp3
		// "sex", tx_temp4 "createTime" and tx_temp5 "email".
		tx_temp1.setText(SharedPClass.getParam("id", UserInfoActivity.this).trim());
		tx_temp2.setText(SharedPClass.getParam("username", UserInfoActivity.this).trim());
		tx_temp3.setText(SharedPClass.getParam("sex", UserInfoActivity.this).trim());
		tx_temp4.setText(SharedPClass.getParam("createTime", UserInfoActivity.this).trim());
		tx_temp5.setText(SharedPClass.getParam("email", UserInfoActivity.this).trim());
		
		// For any registor_type other than "0", the password row, line_temp2, the divider and the
		// account-removal button are hidden. So only type "0" accounts can reach the password and
		// removal dialogs from this screen.
		if(!registorType.equals("0")){
			line_temp1.setVisibility(View.GONE);
			line_temp2.setVisibility(View.GONE);
			view_temp1.setVisibility(View.GONE);
			bt_temp2.setVisibility(View.GONE);
		}
	}

	//退出登录方法
	private void loginOut() {		
		SharedPClass.loginOut(UserInfoActivity.this);		
	}

	private void changePasswordInfo() {
		//布局文件的设置
		View textEntryView = getLayoutInflater().inflate(R.layout.change_password_layout, (ViewGroup)findViewById(R.id.dialog1));		    
		// The dialog uses the inflated layout as its content. setButton2 adds the negative button
		// and setButton the positive one.
		final AlertDialog dlg = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
		dlg.setView(textEntryView ); 
		dlg.setTitle("密码修改");  
		       
		TextView tx_temp8 = (TextView)textEntryView.findViewById(R.id.tx_temp8);     
		tx_temp8.setText("新密码");
		final EditText ed1 = (EditText)textEntryView.findViewById(R.id.edit_temp0);
		
		TextView tx_temp9 = (TextView)textEntryView.findViewById(R.id.tx_temp9); 
		tx_temp9.setText("旧密码");
		final EditText ed2 = (EditText)textEntryView.findViewById(R.id.edit_temp1); 
			   
		//定义按钮并绑定事件
		dlg.setButton2("取消",new DialogInterface.OnClickListener(){   
			public void onClick(DialogInterface dialog, int which)   
			{   				        	
				dlg.dismiss();   
			}   
		});
				   
		dlg.setButton("确定",new DialogInterface.OnClickListener(){   
		    public void onClick(DialogInterface dialog, int which)   
		    {   	
		    	// By the labels set above, ed2 holds the old password and ed1 the new one. Both
		    	// are trimmed.
		    	String oldPassword = ed2.getText().toString().trim();
		    	String newPassword = ed1.getText().toString().trim();
		    	
		    	// Only the new password is checked here. For example, "12345" (5 characters) is
		    	// rejected and the dialog stays open, while 6 or more characters pass. The old
		    	// password goes to the server unchecked, even when empty.
		    	if(newPassword.length()<6){
		    		Toast.makeText(UserInfoActivity.this, "请输入6位或以上的密码!", Toast.LENGTH_SHORT).show();
		    	}else{
		    		//修改密码操作
		    		updatePassword(oldPassword,newPassword);
		    		// The dialog closes right away, and the outcome arrives later as a toast.
		    		dlg.dismiss();
		    	}
		    }   
	    });  		
				 
		//显示
		dlg.show();   
	}

	//更新用户密码方法updatePassword
	private void updatePassword(final String oldPassword, final String newPassword) {
		// msg.what 1 means success and shows a fixed text, 2 shows the server's own "msg" text,
		// and anything else shows the general failure text.
		final Handler postHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {  //接受消息
				if (msg.what == 1) {
					Toast.makeText(UserInfoActivity.this, "修改密码信息成功!", Toast.LENGTH_SHORT).show();
				}else if(msg.what == 2){
					Toast.makeText(UserInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(UserInfoActivity.this, "修改密码信息失败!", Toast.LENGTH_SHORT).show();
				}
			}
		};
		// setCancelable(false) keeps the user from dismissing the wait dialog. The worker closes
		// it in finally, so it goes away on success and on exception.
		final NoButtonDialog myDialog = new NoButtonDialog(UserInfoActivity.this, R.style.MyDialog);
		myDialog.show();
		myDialog.setCancelable(false);


		Thread postRequestThread = new Thread() {  //一个新的线程
			@Override
			public void run() {				
				Message msg = new Message();
				msg.what = 0;
				try {
		            Looper.prepare();
		            // All three account actions post to https.url1_2, and the "type" parameter
		            // selects the operation on the server.
		            String urlStr = https.url1_2;
		    		String getResult = "0";
		    		
		    		List<NameValuePair> params = new ArrayList<NameValuePair>();//装载参数
		    		String userId = SharedPClass.getParam("id", UserInfoActivity.this).trim();
	
		    		params.add(new BasicNameValuePair("type","changePassword"));  //变更用户密码
		    		params.add(new BasicNameValuePair("userId",userId));
		    		params.add(new BasicNameValuePair("oldPassword",oldPassword));
		    		params.add(new BasicNameValuePair("newPassword",newPassword));
		    		
    				http.getHttpClient();
	    		    getResult = http.doPost(urlStr,params,UserInfoActivity.this);
			    	System.out.println(urlStr);
			    				         
			    	msg.obj = getResult;
			    	// A reply of "0", the initial value, is treated as no answer: parsing is
			    	// skipped and what stays 0.
			    	if(!getResult.equals("0")){
		    		    JSONObject json = new JSONObject(getResult);
	                    // "code" 0 means success, with "data" placed in obj. Any other code puts
	                    // the server's "msg" in obj for display.
	                    if(json.getInt("code") == 0){  //返回信息正常
                            msg.obj = json.getString("data");
                            msg.what = 1;
	                    }else{
		                    msg.obj = json.getString("msg");
	    		            msg.what = 2;
		                }
			        }
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					myDialog.dismiss();
				}
				// The result is sent only after the finally block, so the wait dialog is already
				// closed when the toast appears.
				postHandler.sendMessage(msg);// 执行耗时的方法之后发送消给UI线程
				
				Looper.myLooper().quitSafely();
				Looper.loop();  //发消息之后
			}
		};
		postRequestThread.start();

	}
	
	//显示更改Email地址的对话框
	private void changeEmailInfo(String emailText) {
		//布局文件的设置
		View textEntryView = getLayoutInflater().inflate(R.layout.change_email_layout, (ViewGroup)findViewById(R.id.dialog1));		    
		// This dialog has the same structure as the password dialog, with the current address
		// shown in a read-only TextView.
		final AlertDialog dlg = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
		dlg.setView(textEntryView ); 
		dlg.setTitle("修改邮箱地址");  
		       
		TextView tx_temp8 = (TextView)textEntryView.findViewById(R.id.tx_temp8);     
		tx_temp8.setText("新邮箱地址");
		final EditText ed1 = (EditText)textEntryView.findViewById(R.id.edit_temp0);
		
		TextView tx_temp9 = (TextView)textEntryView.findViewById(R.id.tx_temp9); 
		tx_temp9.setText("旧邮箱地址");
		final TextView tx3 = (TextView)textEntryView.findViewById(R.id.tx_temp1); 
		// The old address shown here is the label text passed in by the caller, not a value read
		// from the store.
		tx3.setText(emailText);
		
		//定义按钮并绑定事件
		dlg.setButton2("取消",new DialogInterface.OnClickListener(){   
			public void onClick(DialogInterface dialog, int which)   
			{   				        	
				dlg.dismiss();   
			}   
		});
				   
		dlg.setButton("确定",new DialogInterface.OnClickListener(){   
		    public void onClick(DialogInterface dialog, int which)   
		    {   	
		    	String oldEmail = tx3.getText().toString().trim();
		    	String newEmail = ed1.getText().toString().trim();
		    	
		    	// The checks run in order: first the format through OperateStr.checkEamil, then
		    	// equality with the old address after trimming. For example, re-entering the same
		    	// address gives the "different address" toast. In both failure cases the dialog
		    	// stays open, because dismiss runs only in the final branch.
		    	if(!OperateStr.checkEamil(newEmail)){
		    		Toast.makeText(UserInfoActivity.this, "请输入有效的邮箱地址!", Toast.LENGTH_SHORT).show();
		    	}else if(oldEmail.equals(newEmail)){
		    		Toast.makeText(UserInfoActivity.this, "请输入不同的邮箱地址!", Toast.LENGTH_SHORT).show();
		    	}else{
		    		//修改邮箱操作
		    		updateEmailInfo(newEmail);
		    		dlg.dismiss();
		    	}
		    }   
	    });	
		//显示
		dlg.show();   
	}
	
	
	 //更新用户邮箱方法updateEmailInfo
	private void updateEmailInfo(final String email) {
		final Handler postHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {  //接受消息
				if (msg.what == 1) {
					//将新值存储到本地
					SharedPClass.putParam("email",email,UserInfoActivity.this);
					tx_temp5.setText(email);
					Toast.makeText(UserInfoActivity.this, "更新邮箱信息成功!", Toast.LENGTH_SHORT).show();
				}else if(msg.what == 2){
					Toast.makeText(UserInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(UserInfoActivity.this, "更新邮箱信息失败!", Toast.LENGTH_SHORT).show();
				}
			}
		};
		final NoButtonDialog myDialog = new NoButtonDialog(UserInfoActivity.this, R.style.MyDialog);
		myDialog.show();
		myDialog.setCancelable(false);

		Thread postRequestThread = new Thread() {  //一个新的线程
			@Override
			public void run() {				
				Message msg = new Message();
				msg.what = 0;
				try {
	                Looper.prepare();
	                String urlStr = https.url1_2;
		    		String getResult = "0";
    		
		    	    List<NameValuePair> params = new ArrayList<NameValuePair>();//装载参数
		    		String userId = SharedPClass.getParam("id", UserInfoActivity.this).trim();

		    		// Only userId and the new email are sent with the "updateEmailInfo" type.
		    		params.add(new BasicNameValuePair("type","updateEmailInfo"));  //变更用户资料
		    		params.add(new BasicNameValuePair("userId",userId));
		    		params.add(new BasicNameValuePair("email",email));

    				http.getHttpClient();
	    		    getResult = http.doPost(urlStr,params,UserInfoActivity.this);
			    	System.out.println(urlStr+"  "+params.toString());
			    				         
			    	msg.obj = getResult;
			    	if(!getResult.equals("0")){
		    		    JSONObject json = new JSONObject(getResult);
	                    if(json.getInt("code") == 0){  //返回信息正常
                            msg.obj = json.getString("data");
                            msg.what = 1;
	                    }else{
		                    msg.obj = json.getString("msg");
	    		            msg.what = 2;
		                }
			        }
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// As in updatePassword, dismissing in finally means the wait dialog closes
					// even when the request or the parsing throws.
					myDialog.dismiss();
				}
				postHandler.sendMessage(msg);// 执行耗时的方法之后发送消给UI线程
				
				Looper.myLooper().quitSafely();
				Looper.loop();  //发消息之后
			}
		};
		postRequestThread.start();

	}
	
	private void userLogOffInfo(String idText, String userNameText) {
		//布局文件的设置
		View textEntryView = getLayoutInflater().inflate(R.layout.user_logoff_layout, (ViewGroup)findViewById(R.id.dialog1));		    
		// The removal dialog shows the id and username read-only and asks for the password in
		// edit_temp0.
		final AlertDialog dlg = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
		dlg.setView(textEntryView ); 
		dlg.setTitle("用户注销");  
		     	       
		TextView tx_temp1 = (TextView)textEntryView.findViewById(R.id.tx_temp1); 
		tx_temp1.setText(idText);
		TextView tx_temp2 = (TextView)textEntryView.findViewById(R.id.tx_temp2); 
		tx_temp2.setText(userNameText);
		//密码框
		final EditText ed1 = (EditText)textEntryView.findViewById(R.id.edit_temp0);
		
		// Final copies are made so the anonymous OK listener can capture the id and name.
		final String userId = idText;
		final String userName = userNameText;
		
		
		
		//定义按钮并绑定事件
		dlg.setButton2("取消",new DialogInterface.OnClickListener(){   
			public void onClick(DialogInterface dialog, int which)   
			{   				        	
				dlg.dismiss();   
			}   
		});
				   
		dlg.setButton("确定",new DialogInterface.OnClickListener(){   
		    public void onClick(DialogInterface dialog, int which)   
		    {   	
		    	String newPassword = ed1.getText().toString().trim();
		    	
		    	// The only local check is for an empty password: an entry of only spaces trims to
		    	// "" and is rejected with the dialog kept open.
		    	if(newPassword.length()<1){
		    		Toast.makeText(UserInfoActivity.this, "请输入密码!", Toast.LENGTH_SHORT).show();
		    	}else{
		    		//注销用户操作
		    		userLogOff(userId,userName,newPassword);
		    		dlg.dismiss();
		    	}
		    }   
	    });	
		//显示
		dlg.show();   
	}
	
	private void userLogOff(final String userId, final String userName, final String password) {
		final Handler postHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {  //接受消息
				// On success the session is cleared through loginOut and the screen closes. The
				// toast names the removed user from the captured userName.
				if (msg.what == 1) {
					loginOut();
					finish();
					Toast.makeText(UserInfoActivity.this, "用户注销操作成功, 用户["+userName+"]已注销!", Toast.LENGTH_SHORT).show();
				}else if(msg.what == 2){
					Toast.makeText(UserInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(UserInfoActivity.this, "注销操作失败!", Toast.LENGTH_SHORT).show();
				}
			}
		};
		final NoButtonDialog myDialog = new NoButtonDialog(UserInfoActivity.this, R.style.MyDialog);
		myDialog.show();
		myDialog.setCancelable(false);

		Thread postRequestThread = new Thread() {  //一个新的线程
			@Override
			public void run() {				
				Message msg = new Message();
				msg.what = 0;
				try {
	                Looper.prepare();
	                String urlStr = https.url1_2;
		    		String getResult = "0";
    		
		    	    List<NameValuePair> params = new ArrayList<NameValuePair>();//装载参数
		    		// The user id sent is read fresh from the store, while userName and password
		    		// come from the dialog.
		    		String storedUserId = SharedPClass.getParam("id", UserInfoActivity.this).trim();

		    		params.add(new BasicNameValuePair("type","userLogOff"));  //注销用户
		    		params.add(new BasicNameValuePair("userId",storedUserId));
		    		params.add(new BasicNameValuePair("userName",userName));
		    		params.add(new BasicNameValuePair("password",password));
		    		// registor_type is always sent as "0", the only type for which getUserInfo
		    		// leaves the removal button visible.
		    		params.add(new BasicNameValuePair("registor_type","0"));

    				http.getHttpClient();
	    		    getResult = http.doPost(urlStr,params,UserInfoActivity.this);
			    	System.out.println(urlStr);
			    				         
			    	msg.obj = getResult;
			    	if(!getResult.equals("0")){
		    		    JSONObject json = new JSONObject(getResult);
	                    if(json.getInt("code") == 0){  //返回信息正常
                            msg.obj = json.getString("data");
                            msg.what = 1;
	                    }else{
		                    msg.obj = json.getString("msg");
	    		            msg.what = 2;
		                }
			        }
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					myDialog.dismiss();
				}
				// This follows the same order as the other actions: dismiss in finally, then post
				// the result, then let the thread's looper end.
				postHandler.sendMessage(msg);// 执行耗时的方法之后发送消给UI线程
				
				Looper.myLooper().quitSafely();
				Looper.loop();  //发消息之后
			}
		};
		postRequestThread.start();

	}


}
