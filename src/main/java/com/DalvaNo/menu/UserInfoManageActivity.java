/*
 * Shows the signed-in user's profile and handles avatar, sign-out, password, email and
 * account-closing actions. onCreate parses the User JSON from the Intent's "data" extra, binds the
 * views, fills them, then attaches one shared click listener. Network and download work runs on a
 * new Thread per action, and a Handler created on the UI thread receives a Message whose what code
 * (1 success, 2 server message, 0 failure) becomes a view update or toast. Photo results set
 * strFileName and strFilePath, which the upload thread later reads; profile edits are saved
 * through SharedPClass.
 */
package com.DalvaNo.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.R;
import com.DalvaNo.SelectDatePopupWindow;
import com.DalvaNo.SelectHourPopupWindow;
import com.DalvaNo.SelectPicPopupWindow;
import com.DalvaNo.SelectSexPopupWindow;
import com.DalvaNo.impl.User;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;
import com.DalvaNo.util.OperateStr;
import com.DalvaNo.util.SharedPClass;
import com.alibaba.fastjson.JSON;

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

public class UserInfoManageActivity extends Activity
{
	private User userObj;
	private TextView head_textview_public;
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	private ImageButton imbt_temp1;
	private ImageView im_temp1;
	private TextView tx_temp1;
	private TextView tx_temp2;
	private TextView tx_temp3;
	private TextView tx_temp4;
	private TextView tx_temp5;
	private TextView tx_temp6;
	private TextView tx_temp7;
	private TextView tx_temp8;
	private Button bt_temp1;
	private Button bt_temp2;
	/**
	 * Name and full path of the image to upload; onActivityResult sets both just before calling
	 * upLoadImage, and sendPicToServer reads them on the worker thread.
	 */
	private String strFileName;
	private String strFilePath;
	/**
	 * Registration type as a string, "0" until getUserInfo overwrites it from the stored
	 * "registor_type" preference.
	 */
	private String registorType = "0";
	private LinearLayout line_temp1;
	private LinearLayout line_temp2;
	private View view_temp1;
	private OnClickListener myOnClickListener;
	private SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
	private SelectSexPopupWindow sexSelWindow; // 性别编辑弹出框
	private SelectDatePopupWindow dateSelWindow; // 日期编辑弹出框
	private SelectHourPopupWindow hourSelWindow; //时辰编辑弹出框
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_manage_view);

		// initView reads id, username, sex, createTime, registor_type and status from this object
		// right away, so the JSON must carry those fields.
		String userJson = getIntent().getStringExtra("data");
		userObj = JSON.parseObject(userJson, User.class);
		
		// Order matters: initData binds the view fields that initView fills and initMainUIListener
		// attaches listeners to, so it must run first.
		initData();
		initView();
		initMainUIListener();
	}

	private void initData()
	{
		// Binds every view field once; all later methods use these fields instead of looking views
		// up again.
		this.head_textview_public = ((TextView) findViewById(R.id.head_textview_public));
		this.head_btn_showLeft_public = ((ImageButton) findViewById(R.id.head_btn_showLeft_public));
		this.head_btn_showRight_public = ((ImageButton) findViewById(R.id.head_btn_showRight_public));
		this.head_textview_public.setText("用户信息");

		this.tx_temp1 = ((TextView) findViewById(R.id.tx_temp1));
		this.tx_temp2 = ((TextView) findViewById(R.id.tx_temp2));
		this.tx_temp3 = ((TextView) findViewById(R.id.tx_temp3));
		this.tx_temp4 = ((TextView) findViewById(R.id.tx_temp4));
		this.tx_temp5 = ((TextView) findViewById(R.id.tx_temp5));
		this.tx_temp6 = ((TextView) findViewById(R.id.tx_temp6));
		this.tx_temp7 = ((TextView) findViewById(R.id.tx_temp7));
		this.tx_temp8 = ((TextView) findViewById(R.id.tx_temp8));

		this.im_temp1 = ((ImageView) findViewById(R.id.im_temp1));
		this.line_temp1 = ((LinearLayout) findViewById(R.id.line_temp1));
		this.line_temp2 = ((LinearLayout) findViewById(R.id.line_temp2));
		this.view_temp1 = ((View) findViewById(R.id.view_temp1));
		this.bt_temp1 = ((Button) findViewById(R.id.bt_temp1));
		this.bt_temp2 = ((Button) findViewById(R.id.bt_temp2));
	}

	// 初始化用户信息
	private void initView()
	{
		tx_temp1.setText(userObj.getId());   //id
		tx_temp2.setText(userObj.getUsername());  //名字
		tx_temp3.setText(userObj.getSex());  //性别
		tx_temp4.setText(userObj.getCreateTime());  //创建时间
		
		// registor_type picks the avatar source: "0" shows a built-in drawable by sex and hides
		// bt_temp2, "1" downloads headimgurl, any other value leaves the layout's image.
		String register = userObj.getRegistor_type();		
		
		if(register.equals("0"))
		{
			this.bt_temp2.setVisibility(View.INVISIBLE);
			
			//通过历史选择的性别不同，来加载不同的头像
			if(userObj.getSex().equals("男"))
			{
				// Any sex value other than exactly "男", including an empty one, falls to the woman
				// drawable.
				this.im_temp1.setImageDrawable(getResources().getDrawable(R.drawable.sex_man));
			}
			else
			{
				this.im_temp1.setImageDrawable(getResources().getDrawable(R.drawable.sex_woman));
			}
		}
		else if(register.equals("1"))
		{
			//加载网络头像
			String header = userObj.getHeadimgurl();
			// A blank URL skips the download and keeps the layout's image; a non-blank one is
			// fetched off the UI thread by LoadHeadImage.
			if (!header.trim().isEmpty()) 
			{
				LoadHeadImage(userObj.getSex(),header, this.im_temp1);
			}
		}
		
		//用户状态
		String user_status = userObj.getStatus();
		// Status "1" reads 正常, "0" reads 已注销, anything else 未知; together with the register check,
		// bt_temp2 stays visible only when registor_type is not "0" and status is not "0".
		if (user_status.equals("1")) 
		{
			tx_temp5.setText("正常");
		} 
		else if (user_status.equals("0")) 
		{
			tx_temp5.setText("已注销");
			//如果已经注销则不让再注销了
			this.bt_temp2.setVisibility(View.INVISIBLE);
		} 
		else 
		{
			tx_temp5.setText("未知");
		}		
	}

	// 所有按钮共用同一个点击监听
	private void initMainUIListener()
	{
		// One listener serves every control. tx_temp5 and line_temp1 get it too, but their ids
		// match no case, so clicking them does nothing.
		myOnClickListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch(v.getId())
				{
					case R.id.head_btn_showLeft_public:// 返回
						UserInfoManageActivity.this.finish();
						break;
			
					case R.id.head_btn_showRight_public:// 修改头像
						// A new popup is built on each tap; itemsOnClick dismisses it through
						// menuWindow, so this field must be set before any popup button can be
						// pressed.
						menuWindow = new SelectPicPopupWindow(UserInfoManageActivity.this, itemsOnClick);
						menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						break;	
						
					case R.id.bt_temp1: //退出登录
						// The stored login goes through SharedPClass.loginOut first, then the
						// screen closes.
						loginOut();
						finish();
						break;
						
					case R.id.bt_temp2: //用户注销
						// Passes the id and name as currently shown, trimmed; userLogOffInfo only
						// opens a confirmation dialog, and no request is sent until a password is
						// entered there.
						userLogOffInfo(tx_temp1.getText().toString().trim(),tx_temp2.getText().toString().trim());
						break;	
				}
			}
		};

		// Each control is checked for null, so a layout lacking one of these ids still gets
		// listeners on the rest.
		if (this.head_btn_showLeft_public != null)
			this.head_btn_showLeft_public.setOnClickListener(myOnClickListener);

		if (this.head_btn_showRight_public != null)
			this.head_btn_showRight_public.setOnClickListener(myOnClickListener);

		if (this.tx_temp5 != null)
			this.tx_temp5.setOnClickListener(myOnClickListener);

		if (this.bt_temp1 != null)
			this.bt_temp1.setOnClickListener(myOnClickListener);

		if (this.bt_temp2 != null)
			this.bt_temp2.setOnClickListener(myOnClickListener);

		if (this.line_temp1 != null)
			this.line_temp1.setOnClickListener(myOnClickListener);
	}

	
	// 修改头像点击事件
	private OnClickListener itemsOnClick = new OnClickListener()
	{

		public void onClick(View v)
		{
			// The popup is dismissed first for every tap, so a tap on anything but the two buttons
			// just closes it.
			menuWindow.dismiss();
			switch (v.getId())
			{
				// 拍照
				case R.id.btn_take_photo:
				{
					// With no output Uri, the camera app returns a small thumbnail Bitmap in the
					// result's "data" extra; request code 1 routes it to the camera case of
					// onActivityResult.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, 1);
					break;
				}
				// 从相册选取
				case R.id.btn_pick_photo:
				{
					// The picker returns a content Uri in the result Intent's data; request code 2
					// routes it to the gallery case of onActivityResult.
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(photoPickerIntent, 2);
					break;
				}
				default:
					break;
			}
		}

	};
	
	//设置性别点击事件
	private OnClickListener SexButtonsOnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			sexSelWindow.dismiss();	
			int id = v.getId();	
			String text = "";
			String sex_value = "";
			
			// btn_man gives "男" with stored code "1", btn_women gives "女" with code "2"; any other
			// id leaves text empty, so nothing is shown or stored.
			switch (id)
			{   
				case R.id.btn_man:
					text = "男";
					sex_value = "1";
					break;
						
				case R.id.btn_women:
					text = "女";
					sex_value = "2";
					break;
			}
			
			if (!text.isEmpty()) 
			{
				tx_temp5.setText(text);
				
				//更新sharedpreference数据用的
				ArrayList<String> mCol = new ArrayList<String>();
				mCol.add("sex");
				
				ArrayList<String> mVal = new ArrayList<String>();
				mVal.add(sex_value);
				
				SharedPClass.UpdateUserInfo(UserInfoManageActivity.this,mCol,mVal);
			}						
		}		
	};
	
	//设置日期点击事件
	private OnClickListener dateButtonsOnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			dateSelWindow.dismiss();	
			int id = v.getId();	
			String date = "";
			
			// Only btn_ok yields a date from the popup; any other button just dismisses it and
			// leaves date empty, so tx_temp6 is not touched.
			switch (id)
			{   
				case R.id.btn_ok:
					date = dateSelWindow.getNowDateString();					
					break;										
			}
			
			//更新数据
			if (!date.isEmpty()) 
			{
				tx_temp6.setText(date);
				
				ArrayList<String> mCol = new ArrayList<String>();
				mCol.add("birthday");
				
				ArrayList<String> mVal = new ArrayList<String>();
				mVal.add(date);
			}						
		}		
	};	
	
	//设置时辰点击事件
	private OnClickListener hourButtonsOnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			hourSelWindow.dismiss();	
			int id = v.getId();	
			String hour = "";
			
			switch (id)
			{   
				// Same flow as the date listener: only btn_ok yields text, and a non-empty value
				// is shown in tx_temp8 and stored under "hour".
				case R.id.btn_ok:
					hour = hourSelWindow.getNewText();					
					break;										
			}
			//更新数据
			if (!hour.isEmpty()) 
			{
				tx_temp8.setText(hour);
				
				//更新sharedpreference数据用的
				ArrayList<String> mCol = new ArrayList<String>();
				mCol.add("hour");
				
				ArrayList<String> mVal = new ArrayList<String>();
				mVal.add(hour);			
				SharedPClass.UpdateUserInfo(UserInfoManageActivity.this,mCol,mVal);
			}								
		}		
	};	
	
	//修改用户信息，保存到shared preference里面
	private void modifyUserInfo()
	{
		//加载弹出窗界面
		LayoutInflater li = getLayoutInflater();
		View v = li.inflate(R.layout.modify_userinfo_layout,(ViewGroup) findViewById(R.id.dialog1));
	
		final AlertDialog dlg = new AlertDialog.Builder(UserInfoManageActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
		
        dlg.setView(v);
		dlg.setTitle("用户信息修改");	
		
		//设置信息名称
		TextView tx1 = (TextView) v.findViewById(R.id.tx_temp8);
		TextView tx2 = (TextView) v.findViewById(R.id.tx_temp9);
		TextView tx3 = (TextView) v.findViewById(R.id.tx_temp10);	
		
		tx1.setText("姓");
		tx2.setText("名");
		tx3.setText("邮箱地址");		
		
		//加载之前的内容
		final EditText ed1 = (EditText)v.findViewById(R.id.edit_temp0);
		// The edit fields are prefilled from tx_temp3, tx_temp4 and tx_temp7, so the dialog starts
		// with what the screen currently shows.
		ed1.setText(this.tx_temp3.getText().toString());
		final EditText ed2 = (EditText)v.findViewById(R.id.edit_temp1);
		ed2.setText(this.tx_temp4.getText().toString());
		final EditText ed3 = (EditText)v.findViewById(R.id.edit_temp2);
		ed3.setText(this.tx_temp7.getText().toString());	

		dlg.setButton2("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dlg.dismiss();
			}
		});
		dlg.setButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// 更新信息到sharedpreference
				ArrayList<String> mCol = new ArrayList<String>();// 姓名、邮箱地址等属性
				ArrayList<String> mVal = new ArrayList<String>();
				
				// Column order firstname, lastname, email matches the order ed1, ed2, ed3 are
				// added to mVal below.
				mCol.add("firstname");
				mCol.add("lastname");
				mCol.add("email");
				
				mVal.add(ed1.getText().toString());
				mVal.add(ed2.getText().toString());
				mVal.add(ed3.getText().toString());
				
				SharedPClass.UpdateUserInfo(UserInfoManageActivity.this, mCol, mVal);
				
				//更新UI
				tx_temp3.setText(ed1.getText().toString());
				tx_temp4.setText(ed2.getText().toString());
				tx_temp7.setText(ed3.getText().toString());
				
				dlg.dismiss();
			}
		});
		dlg.show();	
	}
	
		
	//加载头像
	void LoadHeadImage(final String sex,final String strUrl, final ImageView imgView)
	{
		// Created on the calling UI thread, so handleMessage runs there and may touch imgView;
		// what 1 carries the Bitmap in obj, any other code shows the drawable that matches sex.
		final Handler headerHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				Bitmap myBitmap = null;
				if (msg.what == 1)
				{
					try
					{
						myBitmap = (Bitmap) msg.obj;
						imgView.setImageBitmap(myBitmap);
					} 
					catch (Exception e)
					{
					}
				} 
				else
				{
					if (sex.equals("男"))
					{
						imgView.setImageDrawable(getResources().getDrawable(R.drawable.sex_man));
					}
					else
					{
						imgView.setImageDrawable(getResources().getDrawable(R.drawable.sex_woman));
					}
				}
			}
		};

		new Thread()
		{
			public void run()
			{
				// what starts at 0 and becomes 1 only after getURLimage returns, so an exception
				// in between leaves the failure code.
				Message msg = new Message();
				msg.what = 0;
				try
				{
					Looper.prepare();
					msg.obj = getURLimage(strUrl);
					msg.what = 1;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// The Message goes to headerHandler, whose Looper is the UI thread's, so the
				// ImageView is only changed there.
				headerHandler.sendMessage(msg);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();		
	}
	
	// 获取远程网络图片
	public Bitmap getURLimage(String url)
	{
		// Opens an HttpURLConnection with a 6000 ms connect timeout and decodes the body with
		// BitmapFactory; any exception is printed and null is returned, and decodeStream also
		// yields null when the body is not a decodable image.
		Bitmap bmp = null;
		try
		{
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.connect();
			InputStream is = conn.getInputStream();
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bmp;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the camera and 2 the gallery, matching itemsOnClick; both successful
		// paths set strFileName and strFilePath and then call upLoadImage.
		switch (requestCode)
		{
			case 1:
				// A cancelled camera or picker (RESULT_CANCELED) skips all handling.
				if (resultCode == RESULT_OK)
				{
					// sd卡是否可用
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED))
					{
						Log.v("TestFile",
								"SD card is not avaiable/writeable right now.");
						return;
					}
					
					//从camera获取的数据是一个Intent，该Intent的data包含一个bitmap数据,通过getExtras获取该bitmap
					Bundle bundle = data.getExtras();
					Bitmap bmp = (Bitmap) bundle.get("data");
					FileOutputStream fout = null;
					File file = new File(Environment.getExternalStorageDirectory().getPath() + "/7500km/");
					// mkdirs creates any missing parent folders and does nothing when the folder
					// already exists.
					file.mkdirs(); 
					Date datetime = new Date(System.currentTimeMillis());
					// The pattern gives 14 digits from year down to second; with ".jpg" the name
					// is 18 characters, and two captures in the same second get the same name, the
					// later replacing the earlier.
					SimpleDateFormat dtFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					String dtString = dtFormat.format(datetime) + ".jpg";
					strFileName = dtString;
					strFilePath = Environment.getExternalStorageDirectory().getPath() + "/7500km/" + strFileName;
					try
					{
						fout = new FileOutputStream(strFilePath);
						// Quality 100 is the highest JPEG setting; the finally block flushes and
						// closes the stream so the file is complete on disk.
						bmp.compress(Bitmap.CompressFormat.JPEG, 100, fout);
					} 
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
					} 
					finally
					{
						try
						{
							if (fout != null)
							{
								fout.flush();
								fout.close();
							}
						} 
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
					// upLoadImage reads strFilePath on another thread, so it is called only after
					// the finally block has closed the file.
					upLoadImage();
				}
				break;

			case 2:
				if (resultCode == RESULT_OK)
				{
					Uri uri = data.getData();
					ContentResolver cr = this.getContentResolver(); 
					// With a null projection the columns come in the provider's own order; the
					// code takes column 1 as the file path and column 3 as the file name.
					Cursor cursor = cr.query(uri, null, null, null, null);
					cursor.moveToFirst();
					String path = cursor.getString(1);
					String fileName = cursor.getString(3);
					cursor.close(); 
					strFileName = fileName;
					strFilePath = path;
					upLoadImage();
				}
		}
	}
	
	private void upLoadImage()
	{
		// The toast shows before the thread starts; only a return of 1 from sendPicToServer gives
		// the success toast, and any other value or a thrown exception gives the failure toast.
		Toast.makeText(UserInfoManageActivity.this, "头像正在上传…",Toast.LENGTH_SHORT).show();
		final Handler uiHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				if (msg.what == 1)
				{
					Toast.makeText(UserInfoManageActivity.this, "头像上传成功!",Toast.LENGTH_SHORT).show();
				} 
				else
				{
					Toast.makeText(UserInfoManageActivity.this, "头像上传失败!",Toast.LENGTH_SHORT).show();
				}
			}
		};

		new Thread()
		{
			public void run()
			{
				Message msg = new Message();
				msg.what = 0;
				try
				{
					Looper.prepare();
					int ret = sendPicToServer();
					if (ret == 1)
					{
						msg.what = 1;
					}
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				} 
				uiHandler.sendMessage(msg);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
			
		}.start();
	}

	//头像上传
	private int sendPicToServer()
	{
		try
		{
			// The multipart body is written by hand: opening boundary line, a part header naming
			// field file0 and strFileName, a blank line, the raw file bytes, CRLF, then the
			// closing boundary with trailing dashes.
			String BOUNDARY = "*****";
			// user_id comes from the stored "id" preference and is appended as a query parameter
			// to the upload address.
			String urls = https.url2_4 + "?user_id="+SharedPClass.getParam("id", this);
			URL url = new URL(urls);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type","multipart/form-data;boundary=" + BOUNDARY);

			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			ds.writeBytes("--" + BOUNDARY + "\r\n");
			ds
					.writeBytes("Content-Disposition: form-data; name=\"file0\";"
							+ "filename=\"" + strFileName + "\"" + "\r\n");
			ds.writeBytes("\r\n");

			FileInputStream fStream = new FileInputStream(strFilePath);
			byte[] buffer = new byte[1024];
			int length = -1;
			// Copies the file in 1024-byte chunks until read returns -1; a 2500-byte file goes out
			// as 1024, 1024 and 452 bytes.
			while ((length = fStream.read(buffer)) != -1)
			{
				ds.write(buffer, 0, length);
			}
			ds.writeBytes("\r\n");
			ds.writeBytes("--" + BOUNDARY + "--" + "\r\n");
			fStream.close();
			ds.flush();

			// Reading the response completes the request; each byte is appended as one char, so
			// only single-byte reply text comes through intact.
			InputStream is = con.getInputStream();
			int ch;
			StringBuffer reply = new StringBuffer();
			while ((ch = is.read()) != -1)
			{
				reply.append((char) ch);
			}
			ds.close();
			JSONObject jsonobj = new JSONObject(reply.toString());
			// An error of 0 counts as success: result is stored under "avatar" and 1 is returned;
			// a nonzero error, unparsable JSON or any I/O exception ends at return 0.
			int err = jsonobj.getInt("error");
			if (err == 0)
			{
				String result = jsonobj.getString("result");
				ArrayList<String> mCol = new ArrayList<String>();
				ArrayList<String> mVal = new ArrayList<String>();
				mCol.add("avatar");
				mVal.add(result);
				SharedPClass.UpdateUserInfo(UserInfoManageActivity.this, mCol, mVal);
				return 1;
			}
		}
		catch (Exception e)
		{
		}
		return 0;
	}

	//获取用户信息
	private void getUserInfo()
	{
		// Refills the rows from stored preferences rather than from the User in the Intent; here
		// tx_temp5 receives the email address.
		registorType = SharedPClass.getParam("registor_type", this).trim();
		
		this.tx_temp1.setText(SharedPClass.getParam("id", this).trim());   //id
		this.tx_temp2.setText(SharedPClass.getParam("username", this).trim());  //名字
		this.tx_temp3.setText(SharedPClass.getParam("sex", this).trim());  //性别
		this.tx_temp4.setText(SharedPClass.getParam("createTime", this).trim());  //创建时间	
		this.tx_temp5.setText(SharedPClass.getParam("email", this).trim());  //邮箱地址	
		
		// Any registor_type other than "0" hides line_temp1, line_temp2, view_temp1 and bt_temp2.
		if (!registorType.equals("0")) 
		{
			//隐藏UI里面的信息
			this.line_temp1.setVisibility(View.GONE);
			this.line_temp2.setVisibility(View.GONE);
			this.view_temp1.setVisibility(View.GONE);	
			this.bt_temp2.setVisibility(View.GONE);
		}
	}


	//退出当前账号
	private void loginOut()
	{	
		SharedPClass.loginOut(this);	
	}	

	//修改密码
	private void changePasswordInfo()
	{
		//加载弹出窗界面
		LayoutInflater li = getLayoutInflater();
		View v = li.inflate(R.layout.change_password_layout,(ViewGroup) findViewById(R.id.dialog1));
	
		final AlertDialog dlg = new AlertDialog.Builder(UserInfoManageActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
		
        dlg.setView(v);
		dlg.setTitle("密码修改");	
		
		//设置信息名称
		TextView tx1 = (TextView) v.findViewById(R.id.tx_temp8);
		// The field under tx_temp8 holds the new password and the one under tx_temp9 the old one,
		// even though the old one is asked second.
		tx1.setText("新密码");
		final EditText ed1 = (EditText)v.findViewById(R.id.edit_temp0);
		
		
		TextView tx2 = (TextView) v.findViewById(R.id.tx_temp9);
		tx2.setText("旧密码");
		final EditText ed2 = (EditText)v.findViewById(R.id.edit_temp1);
		
		dlg.setButton2("取消", new DialogInterface.OnClickListener()
		{		
			public void onClick(DialogInterface dialog, int which)
			{			
				dlg.dismiss();
			}
		});
		dlg.setButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				String old_password = ed2.getText().toString().trim();	
				String new_password = ed1.getText().toString().trim();		
				// The trimmed new password needs at least 6 characters: "abc12" (5) only shows the
				// toast and nothing is sent, "abc123" (6) goes to updatePassword. The old password
				// is not checked here.
				if(new_password.length() < 6) //密码至少6位
				{
					Toast.makeText(UserInfoManageActivity.this, "请输入6位或以上的密码!", Toast.LENGTH_SHORT).show();
					return;
				}
		        //提交修改信息到服务器
				updatePassword(old_password,new_password);				
				dlg.dismiss();
			}
		});
		dlg.show();
	}	
	
	//调用后台接口，进行密码修改 
	private void updatePassword(final String oldPwd,final String newPwd)
	{
		final Handler updatePwd = new Handler()
		{
			public void handleMessage(Message msg)
			{
				// what 1 shows the success toast, 2 shows the server's msg text carried in obj,
				// and 0 covers a "0" reply, a thrown exception or missing JSON keys.
				if (msg.what == 1)
				{
					Toast.makeText(UserInfoManageActivity.this, "修改密码信息成功!",Toast.LENGTH_SHORT).show();
				}
				else if (msg.what == 2)
				{
					Toast.makeText(UserInfoManageActivity.this, msg.obj.toString(),Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(UserInfoManageActivity.this, "修改密码信息失败!",Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		// A non-cancelable NoButtonDialog covers the screen while the request runs; the worker
		// dismisses it in finally, so it closes after success and after exceptions alike.
		final NoButtonDialog myDialog = new NoButtonDialog(UserInfoManageActivity.this, R.style.MyDialog);
		myDialog.show();
		myDialog.setCancelable(false);// 设置点击屏幕Dialog不消失
		
		new Thread()
		{
			public void run()
			{
				Message msg = new Message();
				msg.what = 0;
				try
				{		    
					Looper.prepare();

					String url = https.url1_2;
					
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					
					// userId is read from the stored "id" preference, not from the screen.
					String userId = SharedPClass.getParam("id", UserInfoManageActivity.this).trim();
					
					params.add(new BasicNameValuePair("type", "changePassword"));				
					params.add(new BasicNameValuePair("userId", userId));
					params.add(new BasicNameValuePair("oldPassword", oldPwd));
					params.add(new BasicNameValuePair("newPassword", newPwd));
			
					//调用post进行修改
					http.getHttpClient();
					String result = http.doPost(url, params,UserInfoManageActivity.this);
					
					System.out.println(url);
									
					msg.obj = result;
					// A bare "0" reply from http.doPost keeps what 0; any other reply must be JSON
					// with an int code, where 0 means success with data and any other code carries
					// msg for the user.
					if (!result.equals("0")) 
					{						
						JSONObject json = new JSONObject(result);
						int code = json.getInt("code");
						if (code == 0)
						{							
							//返回结果
							String data = json.getString("data");
							msg.obj = data;	
							msg.what = 1;
						}
						else
						{
							//提示出错信息
							String message = json.getString("msg");
							msg.obj = message;	
							msg.what = 2;
						}						
					}							
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				} 
				finally
				{
					myDialog.dismiss();
				}			
				updatePwd.sendMessage(msg);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();		
	}
	
	//邮箱地址修改
	private void changeEmailInfo(final String email)
	{
		//加载弹出窗界面
		LayoutInflater li = getLayoutInflater();
		View v = li.inflate(R.layout.change_email_layout,(ViewGroup) findViewById(R.id.dialog1));
	
		final AlertDialog dlg = new AlertDialog.Builder(UserInfoManageActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
		
        dlg.setView(v);
		dlg.setTitle("修改邮箱地址");	
		
		//设置信息名称
		TextView tx1 = (TextView) v.findViewById(R.id.tx_temp8);
		tx1.setText("新邮箱地址");
		final EditText ed1 = (EditText)v.findViewById(R.id.edit_temp0);
		
		
		TextView tx2 = (TextView) v.findViewById(R.id.tx_temp9);
		tx2.setText("旧邮箱地址");
		final TextView tx3 = (TextView) v.findViewById(R.id.tx_temp1);
		tx3.setText(email);
		
		dlg.setButton2("取消", new DialogInterface.OnClickListener()
		{		
			public void onClick(DialogInterface dialog, int which)
			{			
				dlg.dismiss();
			}
		});
		dlg.setButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				//新旧邮箱地址不能相同，新邮箱地址必须有效
				String old_email = tx3.getText().toString().trim();
				String new_email = ed1.getText().toString().trim();
				
				// Checks run in order: the format test through OperateStr.checkEamil first, then
				// inequality with the old address shown in tx_temp1; only an address passing both
				// reaches updateEmailInfo.
				boolean state = OperateStr.checkEamil(new_email);
				if(!state) //邮箱地址无效
				{
					Toast.makeText(UserInfoManageActivity.this, "请输入有效的邮箱地址!", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(old_email.equals(new_email))
				{
					Toast.makeText(UserInfoManageActivity.this, "请输入不同的邮箱地址!", Toast.LENGTH_SHORT).show();
					return;
				}
		        //提交修改信息到服务器，成功后，会在本地进行shared信息更新
				updateEmailInfo(new_email);				
				dlg.dismiss();
			}
		});
		dlg.show();
	}	
	
	//调用后台接口，进行邮箱地址修改 
	private void updateEmailInfo(final String email)
	{
		final Handler updateEmail = new Handler()
		{
			public void handleMessage(Message msg)
			{
				if (msg.what == 1)
				{
					// Only on success is the new email saved under "email" and shown in tx_temp5,
					// done here on the UI thread; failures leave the stored and shown address
					// unchanged.
					SharedPClass.putParam("email", email, UserInfoManageActivity.this);
					tx_temp5.setText(email);
					Toast.makeText(UserInfoManageActivity.this, "更新邮箱信息成功!",Toast.LENGTH_SHORT).show();
				}
				else if (msg.what == 2)
				{
					Toast.makeText(UserInfoManageActivity.this, msg.obj.toString(),Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(UserInfoManageActivity.this, "更新邮箱信息失败!",Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		final NoButtonDialog myDialog = new NoButtonDialog(UserInfoManageActivity.this, R.style.MyDialog);
		myDialog.show();
		myDialog.setCancelable(false);// 设置点击屏幕Dialog不消失
		
		new Thread()
		{
			public void run()
			{
				Message msg = new Message();
				msg.what = 0;
				try
				{		    
					Looper.prepare();

					String url = https.url1_2;
					
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					
					String userId = SharedPClass.getParam("id", UserInfoManageActivity.this).trim();
					
					params.add(new BasicNameValuePair("type", "updateEmailInfo"));				
					params.add(new BasicNameValuePair("userId", userId));
					params.add(new BasicNameValuePair("email", email));
			
					//调用post进行修改
					http.getHttpClient();
					String result = http.doPost(url, params,UserInfoManageActivity.this);
					
					System.out.println(url + "  "+ params.toString());
									
					msg.obj = result;
					// Same reply handling as updatePassword: "0" stays a failure, JSON code 0 is
					// success, other codes pass msg through with what 2.
					if (!result.equals("0")) 
					{						
						JSONObject json = new JSONObject(result);
						int code = json.getInt("code");
						if (code == 0)
						{							
							//返回结果
							String data = json.getString("data");
							msg.obj = data;	
							msg.what = 1;
						}
						else
						{
							//提示出错信息
							String message = json.getString("msg");
							msg.obj = message;	
							msg.what = 2;
						}						
					}							
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				} 
				finally
				{
					myDialog.dismiss();
				}			
				updateEmail.sendMessage(msg);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();		
	}
	
	//用户注销
	private void userLogOffInfo(final String userId,final String userName)
	{
		//加载弹出窗界面
		LayoutInflater li = getLayoutInflater();
		View v = li.inflate(R.layout.user_logoff_layout,(ViewGroup) findViewById(R.id.dialog1));
	
		final AlertDialog dlg = new AlertDialog.Builder(UserInfoManageActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
		
        dlg.setView(v);
		dlg.setTitle("用户注销");	
		
		//设置注销界面内容
		TextView tx1 = (TextView) v.findViewById(R.id.tx_temp1);
		tx1.setText(userId);
		TextView tx2 = (TextView) v.findViewById(R.id.tx_temp2);
		tx2.setText(userName);
		
		final EditText ed1 = (EditText)v.findViewById(R.id.edit_temp0);
		
		dlg.setButton2("取消", new DialogInterface.OnClickListener()
		{		
			public void onClick(DialogInterface dialog, int which)
			{			
				dlg.dismiss();
			}
		});
		dlg.setButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				//密码提交校验
				String password = ed1.getText().toString().trim();		
				// The trimmed password must be non-empty; input of only spaces trims to length 0
				// and gets the toast instead of a request.
				if(password.length() < 1) //密码至少1个字符
				{
					Toast.makeText(UserInfoManageActivity.this, "请输入密码!", Toast.LENGTH_SHORT).show();
					return;
				}
		        //提交注销请求到服务器
				userLogOff(userId,userName,password);				
				dlg.dismiss();
			}
		});
		dlg.show();
	}	
	
	//调用后台接口，进行用户注销 
	private void userLogOff(final String userId,final String userName,final String password)
	{
		final Handler userLogOffHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				if (msg.what == 1)
				{
					// Success closes this screen and the toast names the closed account by the
					// userName passed in.
					finish();
					Toast.makeText(UserInfoManageActivity.this, "用户注销操作成功, 用户["+userName+"]已注销!",Toast.LENGTH_SHORT).show();
				}
				else if (msg.what == 2)
				{
					Toast.makeText(UserInfoManageActivity.this, msg.obj.toString(),Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(UserInfoManageActivity.this, "注销操作失败!",Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		final NoButtonDialog myDialog = new NoButtonDialog(UserInfoManageActivity.this, R.style.MyDialog);
		myDialog.show();
		myDialog.setCancelable(false);// 设置点击屏幕Dialog不消失
		
		new Thread()
		{
			public void run()
			{
				Message msg = new Message();
				msg.what = 0;
				try
				{		    
					Looper.prepare();

					String url = https.url1_2;
					
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					
					params.add(new BasicNameValuePair("type", "userLogOff"));				
					// Unlike the password and email requests, userId and userName here are the
					// on-screen values passed from the click listener.
					params.add(new BasicNameValuePair("userId", userId));
					params.add(new BasicNameValuePair("userName", userName));
					params.add(new BasicNameValuePair("password", password));
					// registor_type comes from the User parsed in onCreate, not from preferences.
					params.add(new BasicNameValuePair("registor_type", userObj.getRegistor_type()));
			
					//调用post进行注销
					http.getHttpClient();
					String result = http.doPost(url, params,UserInfoManageActivity.this);
					
					System.out.println(url);
									
					msg.obj = result;
					// Same reply handling as updatePassword; a bare "0" reply or any exception
					// leaves what 0 and the failure toast.
					if (!result.equals("0")) 
					{						
						JSONObject json = new JSONObject(result);
						int code = json.getInt("code");
						if (code == 0)
						{							
							//返回结果
							String data = json.getString("data");
							msg.obj = data;	
							msg.what = 1;
						}
						else
						{
							//提示出错信息
							String message = json.getString("msg");
							msg.obj = message;	
							msg.what = 2;
						}						
					}							
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				} 
				finally
				{
					myDialog.dismiss();
				}			
				userLogOffHandler.sendMessage(msg);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();		
	}
}
