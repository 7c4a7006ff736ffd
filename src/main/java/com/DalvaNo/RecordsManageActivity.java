/*
 * Manages the saved history: it lists the records, deletes one through a context menu, adds one
 * through InputBirthdayActivity and requests an analysis for a tapped record. onCreate loads the
 * records once into userList and into a parallel listData of maps, and a deletion removes the same
 * index from both before saving userList back. Tapping a row posts the record to a remote endpoint
 * on a background thread and, on a reply with code 0, finishes with result 201 carrying the reply
 * data. A result 101 from the input screen appends the new record, saves the history and finishes
 * with result 201 carrying the input JSON.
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
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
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

import com.DalvaNo.impl.BaZiData;
import com.DalvaNo.impl.User;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;
import com.DalvaNo.util.SharedPClass;
import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RecordsManageActivity extends Activity {

	private View.OnClickListener myOnClickListener;
	private TextView head_textview_public;
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;

	private RelativeLayout relative_temp0;

	private ListView listview;
	private ClientTalkAdapter myAdapter;
	/**
	 * Maps with keys firstname, lastname, sex, birthday and hour; index i must match userList
	 * index i, because the delete path removes both at one index.
	 */
	private ArrayList<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
	
	private List<User> userList = new ArrayList<User>();

	private int lastPress = -1;
	private boolean delState = false;

	private List<String> curList = new ArrayList<String>();

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		getMenuInflater().inflate(R.menu.records_list_menu, menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu info carries the long-pressed row's position because initList registers this
		// activity as the list's context menu listener.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		switch (item.getItemId()) {
		case R.id.del:
			// Delete the record from the list and from the saved history
			int pos = (int) myAdapter.getItemId(info.position);
			// getItemId returns the position unchanged, so pos is the row index and is not
			// negative for a real row.
			if (pos >= 0)
			{
				 // The name is read before the removal so the toast can still show it.
				 String name = listData.get(pos).get("firstname").toString() + listData.get(pos).get("lastname").toString();
				 
				 listData.remove(pos);
				 myAdapter.notifyDataSetChanged();
				 Toast.makeText(this, "[ " + name + " ]的记录信息已删除！", Toast.LENGTH_SHORT).show();
				 
				 // The same index is removed from userList so the saved history matches the
				 // displayed rows, then the shortened list is persisted.
				 userList.remove(pos);
				 SharedPClass.SaveHistoryData(userList, this);
			}
			break;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_records_man);

		initData();

		 // Loads before initList so the adapter's first count already includes the rows.
		 GetRecords();

		initList();
		initMainUIListener();
	}

	private void initData() {
		head_textview_public = (TextView) findViewById(R.id.head_textview_public);
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);

		relative_temp0 = (RelativeLayout) findViewById(R.id.relative_temp0);

		listview = (ListView) findViewById(R.id.list_temp1);

		head_textview_public.setText("八字算命记录");
	}

	private void initList() {

		myAdapter = new ClientTalkAdapter(this);
		myAdapter.setmMatchInfoData(listData);
		listview.setAdapter(myAdapter);

		// Lets long presses on rows open the menu built in onCreateContextMenu.
		this.listview.setOnCreateContextMenuListener(this);

		// Selecting a record requests its analysis
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// A missing key makes toString throw; the catch only logs it, and no request
					// starts.
					String firstName = RecordsManageActivity.this.listData
							.get(position).get("firstname").toString();
					String lastName = RecordsManageActivity.this.listData
							.get(position).get("lastname").toString();
					String sex = RecordsManageActivity.this.listData
							.get(position).get("sex").toString();
					String birth = RecordsManageActivity.this.listData
							.get(position).get("birthday").toString();
					String hour = RecordsManageActivity.this.listData
							.get(position).get("hour").toString();
					
					Analyse(firstName, lastName, sex, birth, hour);
				} catch (Exception e) {
					Log.i("请求数据", "获取八字信息异常！");
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initMainUIListener() {

		myOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// No view is given this listener with this id, and the case only breaks.
				case R.id.head_btn_left:
					break;
				case R.id.relative_temp0:
					Intent intentAdd = new Intent(RecordsManageActivity.this,
							InputBirthdayActivity.class);
					// Request code 100 is not checked in onActivityResult, which reacts to result
					// code 101 alone.
					startActivityForResult(intentAdd, 100);
					overridePendingTransition(R.anim.right_to_left_activity,
							R.anim.left_to_left_activity);
					break;
				case R.id.head_btn_showLeft_public:
					finish();
					overridePendingTransition(R.anim.left_to_right_activity,
							R.anim.right_to_right_activity);
					break;

				}
			}
		};
		if (head_btn_showLeft_public != null) {
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		}
		if (head_btn_showRight_public != null) {
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
		}

		if (relative_temp0 != null) {
			relative_temp0.setOnClickListener(myOnClickListener);
		}
	}
	
	// Loads the saved history into the list data
	private void GetRecords()
	{
		userList.clear();
		
		// When the history is null or empty, the cleared userList is kept and the list shows no
		// rows; otherwise userList becomes the returned list itself.
		List<User> history = SharedPClass.GetHistoryData(this);
		
		listData.clear();
		
		if (history != null && history.size() > 0)
		{
			userList = history;
		}
		
		if (userList != null)
		{
			// Rows are built in history order, which keeps the index alignment that deletion
			// depends on.
			for (int i =0;i< userList.size(); i++)
			{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("firstname", userList.get(i).getFirstname());
				map.put("lastname", userList.get(i).getLastname());
				map.put("sex", userList.get(i).getSex());
				map.put("birthday", userList.get(i).getBirthday());
				map.put("hour", userList.get(i).getHour());
				listData.add(map);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only result code 101 is handled; any other result, including a cancelled input screen,
		// leaves this activity open and unchanged.
		if (101 == resultCode) {
			String json = data.getStringExtra("data");
			System.out.println(json);
			// The input screen's JSON is passed on unchanged under the same key, merged into the
			// launching intent.
			Intent intentData = getIntent();
			Bundle bundle = new Bundle();
			bundle.putString("data", json);
			intentData.putExtras(bundle);
			
			// The same JSON is also parsed so that a history User can be built from it.
			BaZiData baziData = JSON.parseObject(json, BaZiData.class);
			
			User user = new User();
			user.setFirstname(baziData.getFirstName());
			user.setLastname(baziData.getLastName());
			user.setSex(baziData.getSex());
			
			// Split the formatted date into the day part and the hour part
			String birthdayText = new SimpleDateFormat("yyyy年M月d日H时").format(baziData.getBirthday());
			// The day part runs up to and including the day marker, and the hour part is the rest;
			// for formatted text of length 13 with the marker at index 9, birthday gets 10
			// characters and hour gets 3.
			user.setBirthday(birthdayText.substring(0, birthdayText.indexOf("日") + 1));
			user.setHour(birthdayText.substring(birthdayText.indexOf("日") + 1, birthdayText.length()));
			
			// Only userList grows; listData is left as it is because the activity finishes right
			// after saving.
			userList.add(user);
			
			SharedPClass.SaveHistoryData(userList, this);
			
			RecordsManageActivity.this.setResult(201, intentData);
			finish();

			Log.i("TJJ", "onActivityResult successful!");
		}
	}
	
	/**
	 * Requests the analysis of the given record and returns the result to the caller.
	 */
	private void Analyse(final String firstName, final String lastName,
			final String sex, final String birth, final String hour) {

		// Created on the calling thread, which is the UI thread for row clicks, so handleMessage
		// can show toasts and finish the activity.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A what of 1 returns the reply data with code 201, 2 shows the server's message,
				// and any other value, including the default 0, shows a generic failure toast.
				if (msg.what == 1) {
					
					Intent intentData = getIntent();
					Bundle bundle = new Bundle();
		            bundle.putString("data", msg.obj.toString());
					intentData.putExtras(bundle);
					RecordsManageActivity.this.setResult(201, intentData);
					finish();
				} else if (msg.what == 2) {
					Toast.makeText(RecordsManageActivity.this,
							msg.obj.toString(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RecordsManageActivity.this, "请求数据失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		final NoButtonDialog myDialog = new NoButtonDialog(
				RecordsManageActivity.this, R.style.MyDialog);

		myDialog.show();

		// Not cancelable, so the user cannot dismiss it while the request runs; the worker thread
		// dismisses it in its finally block.
		myDialog.setCancelable(false);

		new Thread() {
			public void run() {
				Message msg = new Message();
				// Stays 0 when the reply is the string 0 or when any step throws.
				msg.what = 0;
				try {
					Looper.prepare();
					
					String url = https.url2_1;
					
					User user = new User();
					user.setDateType("公历");
					user.setFirstname(firstName);
					user.setLastname(lastName);
					user.setSex(sex);
					user.setBirthday(birth);
					user.setHour(hour);
					
					String userJson = JSON.toJSONString(user);
					
					JSONObject jsonParam = new JSONObject();
					jsonParam.put("type", "free");
					// The user JSON is nested as a string value, not as an object, and the whole
					// object is then URL-encoded in UTF-8 and sent as one form field named params.
					jsonParam.put("data", userJson);
					
					List params = new ArrayList();
					params.add(new BasicNameValuePair("params", URLEncoder
							.encode(jsonParam.toString(), "utf-8")));

					http.getHttpClient();
					
					String result = http.doPost(url, params,
							RecordsManageActivity.this);
					System.out.println(url + "  " + params.toString());
					// A reply of exactly 0 counts as no reply; any other reply must be a JSON
					// object with an integer code, or the parse throws and what stays 0.
					if (!result.equals("0")) {
						JSONObject reply = new JSONObject(result);
						// Code 0 sends back the data string; any other code sends the msg value
						// for display.
						if (reply.getInt("code") == 0) {
							msg.obj = reply.getString("data");
							msg.what = 1;
						} else {
							msg.obj = reply.get("msg");
							msg.what = 2;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					myDialog.dismiss();
				}
				// Sent after the finally block, so the dialog is already dismissed when the
				// handler reacts.
				mHandler.sendMessage(msg);
				// The looper is told to quit before loop runs, so loop returns and the thread
				// ends.
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();
	}

	/**
	 * Adapter
	 * 
	 */
	private class ClientTalkAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public ClientTalkAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressWarnings("unchecked")
		public void setmMatchInfoData(List<Map<String, Object>> myListData) {
			if (myListData != null) {
				// Casting requires an ArrayList; the shallow copy shares the maps and becomes the
				// activity's listData, the list that deletion and clicks also use. A null argument
				// changes nothing.
				listData = (ArrayList<Map<String, Object>>) ((ArrayList<Map<String, Object>>) myListData)
						.clone();
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return (listData == null) ? null : listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returning the position lets onContextItemSelected use the id as an index into
			// listData and userList.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ClientTalkViewHolder mHolder = null;
			// Child views of a newly inflated row are found once and stored in its tag, and
			// recycled rows read them back from that tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.records_item_list, parent, false);

				mHolder = new ClientTalkViewHolder();
				mHolder.tx_temp2 = (TextView) convertView.findViewById(R.id.tx_temp2);
				mHolder.tx_temp4 = (TextView) convertView.findViewById(R.id.tx_temp4);
                mHolder.tx_temp6 = (TextView) convertView.findViewById(R.id.tx_temp6);
				mHolder.im_temp0= (ImageView) convertView.findViewById(R.id.im_temp0);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ClientTalkViewHolder) convertView.getTag();
			}

			if (listData.size() > 0) {

				// Name and birthday text are joined with no separator for display.
				String name = listData.get(position).get("firstname").toString() + listData.get(position).get("lastname").toString();
				String birthday = listData.get(position).get("birthday").toString() + listData.get(position).get("hour").toString();

				mHolder.tx_temp2.setText(name);
				mHolder.tx_temp4.setText(listData.get(position).get("sex").toString());
				mHolder.tx_temp6.setText(birthday);

				// Icon by sex
				if (listData.get(position).get("sex").toString().equals("男"))
				{
					mHolder.im_temp0.setImageDrawable(getResources().getDrawable(R.drawable.sex_man));
				}
				else
				{
					mHolder.im_temp0.setImageDrawable(getResources().getDrawable(R.drawable.sex_woman));
				}
			}
			return convertView;
		}

		private class ClientTalkViewHolder {
			TextView tx_temp2;
			TextView tx_temp4;
			TextView tx_temp6;

			ImageView im_temp0;
		}
	}

}
