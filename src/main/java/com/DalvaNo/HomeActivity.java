/*
 * Shows a discovery screen with a fixed header, three shortcut entries that open other activities,
 * and a list of four hard-coded service providers. onCreate binds the views first, then builds the
 * provider data, then attaches the adapter and finally the click listeners. Each DaShiData is
 * flattened into a String-keyed map in listData. The inner adapter reads those maps to fill each
 * row. The item-click handler reads them back, rebuilds a DaShiData and serializes it to JSON with
 * fastjson.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DalvaNo.impl.BaZiData;
import com.DalvaNo.impl.DaShiData;
import com.DalvaNo.menu.ChengGuSuanMingActivity;
import com.DalvaNo.menu.ZhanBuActivity;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends Activity {
	private BaZiData baziData;
	private ImageButton imbt_temp1;
	private ImageButton imbt_temp2;
	private ImageButton imbt_temp3;

	private boolean ready = false;
	private TextView head_textview_public;
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	private TextView tx_temp1;
	private TextView tx_temp2;
	private TextView tx_temp3;
	private TextView tx_temp4;
	private ListView listview;
	private ClientTalkAdapter myAdapter;
	/**
	 * Rows of the list, one map per provider in dashiList order. The adapter reads this field
	 * directly, and setmMatchInfoData replaces it with a shallow copy, so the click handler and
	 * the adapter always read the same list object.
	 */
	private ArrayList<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
	private OnClickListener myOnClickListener;
	private RelativeLayout relative_temp0;
	/**
	 * Source records for the list; they are used only to build listData and are not read again
	 * after that.
	 */
	private List<DaShiData> dashiList = new ArrayList<DaShiData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_found);
		// Order matters here. initData must run before initMainUIListener, or every null check
		// there skips its view and no listener is attached. GetDaShiData must run before initList,
		// so the copy the adapter takes already holds all four rows.
		initData();
		GetDaShiData();
		initList();
		initMainUIListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		head_textview_public = (TextView) findViewById(R.id.head_textview_public);
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
		// The left header button is hidden at startup, although the shared listener still has a
		// case for it.
		head_btn_showLeft_public.setVisibility(View.INVISIBLE);
		relative_temp0 = (RelativeLayout) findViewById(R.id.relative_temp0);
		listview = (ListView) findViewById(R.id.list_temp0);
		tx_temp1 = (TextView) findViewById(R.id.tx_temp1);
		tx_temp2 = (TextView) findViewById(R.id.tx_temp2);
		tx_temp3 = (TextView) findViewById(R.id.tx_temp3);
		tx_temp4 = (TextView) findViewById(R.id.tx_temp4);
		imbt_temp1 = (ImageButton) findViewById(R.id.imbt_temp1);
		imbt_temp2 = (ImageButton) findViewById(R.id.imbt_temp2);
		imbt_temp3 = (ImageButton) findViewById(R.id.imbt_temp3);
		head_textview_public.setText("发现");
	}

	private void initList() {
		// The adapter's setter swaps the activity's listData for a clone, so from here on listData
		// refers to that copy rather than the list GetDaShiData filled.
		myAdapter = new ClientTalkAdapter(this);
		myAdapter.setmMatchInfoData(listData);
		listview.setAdapter(myAdapter);
		listview.setOnCreateContextMenuListener(this);
		listview.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						// Each value starts as an empty string. A missing key makes toString()
						// throw NullPointerException, which the catch below logs and swallows, so
						// the tap then has no effect.
						String no = "";
						String name = "";
						String type = "";
						String discrib = "";
						String tag1 = "";
						String tag2 = "";
						String tag3 = "";
						String srvcount = "";
						try {
							no = listData.get(position).get("no").toString();
							name = listData.get(position).get("name").toString();
							type = listData.get(position).get("type").toString();
							tag1 = listData.get(position).get("tag1").toString();
							tag2 = listData.get(position).get("tag2").toString();
							tag3 = listData.get(position).get("tag3").toString();
							srvcount = listData.get(position).get("srvcount").toString();
							discrib = listData.get(position).get("discrib").toString();
							DaShiData dashi = new DaShiData();
							dashi.setNo(no);
							dashi.setName(name);
							dashi.setType(type);
							dashi.setTag1(tag1);
							dashi.setTag2(tag2);
							dashi.setTag3(tag3);
							dashi.setDiscrib(discrib);
							// The provider is serialized to JSON and stored under the key "data".
							// getIntent() returns the intent that started this activity, so the
							// extra is attached to that intent rather than to a new one.
							String sdashi=JSON.toJSONString(dashi);
							Intent intent = getIntent();
							Bundle mBundle = new Bundle();
							mBundle.putString("data",sdashi);
							
							intent.putExtras(mBundle);

						} catch (Exception e) {
							Log.i("testfragment", "tender");
						}

					}
				});
	}

	private void initMainUIListener() {
		myOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// One listener serves every clickable view and routes on view id. Ids with no
				// case, such as relative_temp0, and the empty bt_temp1/right-header case do
				// nothing.
				switch (v.getId()) {
				case R.id.head_btn_showLeft_public: {
					Intent intent = new Intent(HomeActivity.this, MainActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
					// finish() removes this screen from the back stack, unlike the three shortcut
					// cases below, which keep it so that Back returns here.
					finish();
				}
					break;
				case R.id.bt_temp1:
				case R.id.head_btn_showRight_public:

					break;
				case R.id.tx_temp1:
				// The text label and the image button of each shortcut share one case, so either
				// one opens the same activity.
				case R.id.imbt_temp1:

				{
					Intent intent = new Intent(HomeActivity.this, ZhanBuActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
				}
					break;
				case R.id.tx_temp2:
				case R.id.imbt_temp2:

				{
					Intent intent = new Intent(HomeActivity.this, GuanYinLingQianActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
				}
					break;
				case R.id.tx_temp3:
				case R.id.imbt_temp3:

				{
					Intent intent = new Intent(HomeActivity.this, ChengGuSuanMingActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);

				}
					break;
				}
			}
		};
		// Each view is wired only if findViewById found it in the layout, so a layout without one
		// of these ids does not crash here.
		if (head_btn_showLeft_public != null) {
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		}
		if (head_btn_showRight_public != null) {
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
		}
		if (tx_temp1 != null) {
			tx_temp1.setOnClickListener(myOnClickListener);
		}
		if (tx_temp2 != null) {
			tx_temp2.setOnClickListener(myOnClickListener);
		}
		if (tx_temp3 != null) {
			tx_temp3.setOnClickListener(myOnClickListener);
		}
		if (imbt_temp1 != null) {
			imbt_temp1.setOnClickListener(myOnClickListener);
		}
		if (imbt_temp2 != null) {
			imbt_temp2.setOnClickListener(myOnClickListener);
		}
		if (imbt_temp3 != null) {
			imbt_temp3.setOnClickListener(myOnClickListener);
		}
		if (relative_temp0 != null) {
			relative_temp0.setOnClickListener(myOnClickListener);
		}
	}


	/**
	 * Builds four fixed providers and then converts each into a map for listData. Entries 0003 and
	 * 0004 differ only in number and name, and both have a service count of "8236".
	 */
	private void GetDaShiData() {
		DaShiData data = new DaShiData();
		data.setNo("0001");
		data.setName("李师傅");
		data.setType("风水");
		data.setTag1("杨公风水");
		data.setTag2("易经预测");
		data.setTag3("八字命理");
		data.setSrvCount("10273");
		data.setDiscrib("杨公风水，专业从事易理行业多年，擅长易经八卦风水、杨公风水、些子法，八宅法，阴阳宅风水、择日等。");
		dashiList.add(data);

		DaShiData data2 = new DaShiData();
		data2.setNo("0002");
		data2.setName("王大夫");
		data2.setType("中医养生");
		data2.setTag1("中医养生");
		data2.setTag2("身体调理");
		data2.setTag3("日常保健");
		data2.setSrvCount("9162");
		data2.setDiscrib("中医世家，传统中医临床行医近30年，擅长中医诊断治疗，养生保健，针灸、艾灸等，对于疼痛治疗有特长手法。");
		dashiList.add(data2);

		DaShiData data3 = new DaShiData();
		data3.setNo("0003");
		data3.setName("王先生");
		data3.setType("风水");
		data3.setTag1("八字命理");
		data3.setTag2("风水");
		data3.setTag3("易经八卦");
		data3.setSrvCount("8236");
		data3.setDiscrib("易经八卦预测、八字命理分析，风水调理等。");
		dashiList.add(data3);

		DaShiData data4 = new DaShiData();
		data4.setNo("0004");
		data4.setName("赵先生");
		data4.setType("风水");
		data4.setTag1("八字命理");
		data4.setTag2("风水");
		data4.setTag3("易经八卦");
		data4.setSrvCount("8236");
		data4.setDiscrib("易经八卦预测、八字命理分析，风水调理等。");
		dashiList.add(data4);

		// getView reads name, srvcount, tag1, tag2, tag3 and discrib from each map, and a tap also
		// no and type. All of these keys must be present, or toString() throws.
		for (int i = 0; dashiList != null && i < dashiList.size(); i++) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("no", dashiList.get(i).getNo());
			m.put("name", dashiList.get(i).getName());
			m.put("type", dashiList.get(i).getType());
			m.put("tag1", dashiList.get(i).getTag1());
			m.put("tag2", dashiList.get(i).getTag2());
			m.put("tag3", dashiList.get(i).getTag3());
			// The service count is kept as the string given to setSrvCount, so the row shows it
			// verbatim, for example "10273" for the first entry.
			m.put("srvcount", dashiList.get(i).getSrvCount());
			m.put("discrib", dashiList.get(i).getDiscrib());
			listData.add(m);
		}
	}

	/**
	 * List adapter that keeps no rows of its own. getCount, getItem and getView all read the
	 * enclosing activity's listData, so the row count always equals listData.size().
	 */
	private class ClientTalkAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		private ClientTalkAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * 缓存列表项中的控件
		 */
		private class ClientTalkViewHolder {
			/**
			 * Six row labels, filled in getView in this order: name, service count, tag1, tag2,
			 * tag3, description.
			 */
			TextView tx_temp1;
			TextView tx_temp2;
			TextView tx_temp3;
			TextView tx_temp4;
			TextView tx_temp5;
			TextView tx_temp6;
		}

		/**
		 * Replaces the outer listData with a shallow clone of lst: the list object is new, but the
		 * maps are shared. lst must be an ArrayList or the cast throws ClassCastException. A null
		 * lst is ignored and leaves the data unchanged.
		 */
		public void setmMatchInfoData(List<Map<String, Object>> lst) {
			if (lst != null) {
				listData = (ArrayList<Map<String, Object>>) ((ArrayList<Map<String, Object>>) lst).clone();
				notifyDataSetChanged();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ClientTalkViewHolder viewHolder = null;
			// A new row view is inflated only when the ListView has none to recycle. The holder
			// stored as its tag then saves repeated findViewById calls when the view is reused.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dashi_item_list, parent, false);
				viewHolder = new ClientTalkViewHolder();
				viewHolder.tx_temp1 = (TextView) convertView.findViewById(R.id.tx_temp1);
				viewHolder.tx_temp2 = (TextView) convertView.findViewById(R.id.tx_temp2);

				viewHolder.tx_temp3 = (TextView) convertView.findViewById(R.id.tx_temp3);
				viewHolder.tx_temp4 = (TextView) convertView.findViewById(R.id.tx_temp4);
				viewHolder.tx_temp5 = (TextView) convertView.findViewById(R.id.tx_temp5);
				viewHolder.tx_temp6 = (TextView) convertView.findViewById(R.id.tx_temp6);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ClientTalkViewHolder) convertView.getTag();
			}
			// This check covers only the empty case. When rows exist, every key read below must be
			// present in the map, or toString() throws.
			if (listData.size() > 0) {
				String text = listData.get(position).get("name").toString();
				viewHolder.tx_temp1.setText(text);
				text = listData.get(position).get("srvcount").toString();
				viewHolder.tx_temp2.setText(text);

				text = listData.get(position).get("tag1").toString();
				viewHolder.tx_temp3.setText(text);
				text = listData.get(position).get("tag2").toString();
				viewHolder.tx_temp4.setText(text);
				text = listData.get(position).get("tag3").toString();
				viewHolder.tx_temp5.setText(text);
				text = listData.get(position).get("discrib").toString();
				viewHolder.tx_temp6.setText(text);
			}
			return convertView;
		}

		@Override
		public int getCount() {
			return (listData.size());
		}

		@Override
		public Object getItem(int position) {
			return (listData == null ? null : listData.get(position));
		}

		@Override
		public long getItemId(int position) {
			// The id is simply the position, so ids are not stable if rows are reordered.
			return position;
		}

	}
}
