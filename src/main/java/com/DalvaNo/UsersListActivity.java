/*
 * Lists accounts fetched from the server. onResume calls getUserList, which shows a non-cancelable
 * wait dialog and posts type=userList with the stored id to url1_2 on a worker thread. It then
 * sends the outcome as a Message to a Handler, which parses data into userList and rebuilds the
 * rows through initList. userList is shared between that Handler and the row click listener, which
 * uses the clicked position as an index into it.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.impl.User;
import com.DalvaNo.menu.UserInfoManageActivity;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;
import com.DalvaNo.util.SharedPClass;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户管理（仅管理人员可进）：从服务器取账号列表，点一行以该账号的 User JSON 打开 UserInfoManageActivity。
 */
public class UsersListActivity extends Activity {

	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	private TextView head_textview_public;
	private View.OnClickListener myOnClickListener;

	private ListView listview;
	// 服务器返回的账号，下标与列表行一致
	private List<User> userList = new ArrayList<User>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_users_list);

		// initData must run first, because initMainUIListener attaches to the header button that
		// initData looks up.
		initData();
		initMainUIListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本页都重新取，管理页里注销的账号回来即显示新状态
		getUserList();
	}

	private void initData() {
		head_textview_public = (TextView) findViewById(R.id.head_textview_public);
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
		listview = (ListView) findViewById(R.id.list_temp0);

		head_textview_public.setText("用户管理");
		// The right header button is hidden but still takes up its space.
		head_btn_showRight_public.setVisibility(View.INVISIBLE);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(UsersListActivity.this, UserInfoManageActivity.class);
				// The row position indexes userList directly. This holds because initList builds
				// one row per user in list order. The whole User is sent as fastjson text under
				// "data".
				intent.putExtra("data", JSON.toJSONString(userList.get(position)));
				startActivity(intent);
				overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
			}
		});
	}

	private void initMainUIListener() {
		myOnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.head_btn_showLeft_public:
						finish();
						// The exit animation pair mirrors the entry pair used when opening the
						// manage page.
						overridePendingTransition(R.anim.left_to_right_activity, R.anim.right_to_right_activity);
						break;
					default:
						break;
				}
			}
		};
		// Only the left header button is wired, so the default branch is never reached in
		// practice.
		if (head_btn_showLeft_public != null)
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
	}

	// 每行显示用户名和账号ID
	private void initList() {
		List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < userList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("username", userList.get(i).getUsername());
			// For example, id 17 shows as "ID：17" under the username.
			map.put("id", "ID：" + userList.get(i).getId());
			listData.add(map);
		}
		// simple_list_item_2 has two text views: the username goes to text1 and the ID line goes
		// to text2.
		listview.setAdapter(new SimpleAdapter(this, listData, android.R.layout.simple_list_item_2,
				new String[]{"username", "id"}, new int[]{android.R.id.text1, android.R.id.text2}));
	}

	// 获得账号列表
	public void getUserList() {

		// The Handler is created on the thread that calls getUserList, the main thread via
		// onResume. handleMessage therefore runs there and can update the ListView and show
		// toasts.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					try {
						// If parsing fails, the error is only printed. The previous userList and
						// adapter stay, and no toast is shown.
						userList = JSON.parseArray((String) msg.obj, User.class);
						initList();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 2) {
					// 服务器拒绝时显示它的 msg
					Toast.makeText(UsersListActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(UsersListActivity.this, "网络访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			};
		};
		// The dialog cannot be cancelled, so the screen stays blocked until the worker's finally
		// block dismisses it, whatever the outcome.
		final NoButtonDialog myDialog = new NoButtonDialog(UsersListActivity.this, R.style.MyDialog);
		myDialog.show();
		myDialog.setCancelable(false);
		// what 1：成功，obj 为 data；2：服务器的 msg；0：网络或解析失败
		Thread thread = new Thread() {
			public void run() {
				Message msg = new Message();
				// Starting at 0 means any path that sets nothing else, such as an exception or a
				// "0" reply, ends in the generic failure toast.
				msg.what = 0;
				try {
					Looper.prepare();
					String url = https.url1_2;

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("type", "userList"));
					// The id saved in SharedPClass under "id" is sent as userId.
					params.add(new BasicNameValuePair("userId", SharedPClass.getParam("id", UsersListActivity.this)));

					http.getHttpClient();
					String result = http.doPost(url, params, UsersListActivity.this);
					System.out.println(url + "  " + params.toString());
					// http.doPost returns "0" on any failure, so that reply skips parsing and
					// leaves what at 0.
					if (!result.equals("0")) {
						org.json.JSONObject jsonObject = new org.json.JSONObject(result);
						// Only code 0 counts as success, with data carrying the JSON array. For
						// example, {"code":1,"msg":"…"} becomes what 2, and the server's msg is
						// toasted.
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
				} finally {
					myDialog.dismiss();
				}
				// The message is sent after the finally block, so each call produces one Handler
				// callback after the dialog is dismissed.
				handler.sendMessage(msg);// 执行耗时的方法之后发送消给handler
				Looper.myLooper().quitSafely();
				Looper.loop();
			};
		};
		thread.start();// 开启子线程
	}
}
