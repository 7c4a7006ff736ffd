/*
 * Shows the saved history records as a list and returns the tapped record to the activity that
 * started it. onCreate binds the header views, loads the history into listData as one map per
 * record, then attaches the adapter and listeners. The adapter and the click listener both read
 * the outer listData field, so a row's position indexes the same map in both. Tapping a row
 * rebuilds a User from its map, serializes it to JSON and finishes with result code 301. The
 * header's left button finishes with a slide animation.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.DalvaNo.impl.User;
import com.DalvaNo.util.SharedPClass;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordsListActivity extends Activity {
    private View.OnClickListener myOnClickListener;
    private TextView head_textview_public;
    private ImageButton head_btn_showLeft_public;
    private ImageButton head_btn_showRight_public;

    private ListView listview;
    private ClientTalkAdapter myAdapter;
    /**
     * One map per record with keys firstname, lastname, sex, birthday and hour, each read back
     * with toString. After initList this field holds the adapter's shallow copy, and every reader
     * goes through the field.
     */
    private ArrayList<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

    /**
     * Records as loaded from history; GetRecords may replace this reference with the list the
     * history call returns.
     */
    private List<User> userList = new ArrayList<User>();

    private int lastPress = -1;
    private boolean delState = false;

    private List<String> curList = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records_list);

        initData();

        // Runs before initList so the adapter sees the loaded rows on its first count without a
        // further notifyDataSetChanged.
        GetRecords();

        initList();
        initMainUIListener();
    }


    private void initData() {
        head_textview_public = (TextView) findViewById(R.id.head_textview_public);
        head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
        head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);

        listview = (ListView) findViewById(R.id.list_temp1);

        head_textview_public.setText("八字算命记录");
    }

    private void initList() {

        myAdapter = new ClientTalkAdapter(this);
        myAdapter.setmMatchInfoData(listData);
        listview.setAdapter(myAdapter);

        this.listview.setOnCreateContextMenuListener(this);

        // Selecting a record returns it to the caller as JSON
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A missing key makes toString throw; the catch below only logs, and the
                    // activity stays open with no result set.
                    String firstName = RecordsListActivity.this.listData.get(position).get("firstname").toString();
                    String lastName = RecordsListActivity.this.listData.get(position).get("lastname").toString();
                    String sex = RecordsListActivity.this.listData.get(position).get("sex").toString();
                    String birth = RecordsListActivity.this.listData.get(position).get("birthday").toString();
                    String hour = RecordsListActivity.this.listData.get(position).get("hour").toString();

                    User user = new User();
                    // The date type is fixed to the same literal that RecordsManageActivity sends
                    // with its analysis request.
                    user.setDateType("公历");
                    user.setFirstname(firstName);
                    user.setLastname(lastName);
                    user.setSex(sex);
                    user.setBirthday(birth);
                    user.setHour(hour);

                    String userJson = JSON.toJSONString(user);

                    // Extras are merged into the launching intent, so the result also carries any
                    // extras the caller passed in.
                    Intent intentData = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putString("data", userJson);
                    intentData.putExtras(bundle);
                    // The caller receives code 301 with the User JSON under the data key.
                    RecordsListActivity.this.setResult(301, intentData);
                    finish();
                } catch (Exception e) {
                    Log.i("testfragment", "tender");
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
                    case R.id.head_btn_showLeft_public:
                        finish();
                        overridePendingTransition(R.anim.left_to_right_activity, R.anim.right_to_right_activity);
                        break;

                }
            }
        };
        // Both header buttons share one listener, but the switch has a case only for the left
        // button, so a click on the right one does nothing.
        if (head_btn_showLeft_public != null) {
            head_btn_showLeft_public.setOnClickListener(myOnClickListener);
        }
        if (head_btn_showRight_public != null) {
            head_btn_showRight_public.setOnClickListener(myOnClickListener);
        }

    }

    // Loads the saved history into the list data
    private void GetRecords()
    {
        // If the history is null or empty, userList stays this cleared list and listData ends up
        // empty, so the list shows no rows.
        userList.clear();

        List<User> history = SharedPClass.GetHistoryData(this);

        listData.clear();

        if (history != null && history.size() > 0)
        {
            // The reference is replaced rather than filled, so later changes to userList act on
            // the list the history call returned.
            userList = history;
        }

        if (userList != null)
        {
            // Maps are added in history order, so listData index i describes userList index i.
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

    /**
     * Adapter
     *
     */
    class ClientTalkAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;

        public ClientTalkAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @SuppressWarnings("unchecked")
        public void setmMatchInfoData(List<Map<String, Object>> myListData) {
            if (myListData != null) {
                // The argument must be an ArrayList or the cast throws ClassCastException; the
                // shallow clone shares the maps and is stored in the activity's listData field,
                // which getCount, getView and the click listener all read. A null argument leaves
                // the data and the view untouched.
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
            // Ids are positions, so an id can be used directly as a listData index.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ClientTalkViewHolder mHolder = null;
            // A new row view has its child views looked up once and kept in a holder tag; a
            // recycled row reuses the tag and skips findViewById.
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

                // Name and birthday are joined with no separator, so the birthday text and the
                // hour text appear as one string.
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

        class ClientTalkViewHolder {
            TextView tx_temp2;
            TextView tx_temp4;
            TextView tx_temp6;

            ImageView im_temp0;
        }
    }

}
