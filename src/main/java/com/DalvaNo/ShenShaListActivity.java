/*
 * Lists items passed in as a JSON array in the launching Intent's "data" extra, grouped by pillar
 * position, and opens a detail screen for the tapped one. onCreate parses and orders the entries
 * into listData before the adapter is built, and the adapter then reads that same field for its
 * count and rows. Each row shows an entry's position and name. A tap passes the name as the "name"
 * extra to ShenShaDiscribeActivity. The header's left button closes the list with a slide-out
 * animation.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DalvaNo.impl.ShenShaData;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShenShaListActivity extends Activity {

    /**
     * Backing rows, each a map with "name" and "type" (the position) keys. GetRecords fills it,
     * then setmMatchInfoData replaces it with a copy.
     */
    private ArrayList<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
    private TextView head_textview_public;
    private ImageButton head_btn_showLeft_public, head_btn_showRight_public;
    private ListView listview;
    private ClientTalkAdapter myAdapter;
    private Button bt_temp1,bt_temp2;
    private EditText edit_temp1, edit_temp2,edit_temp3, edit_temp4;
    private View.OnClickListener myOnClickListener;

    //在创建的时候需要调用
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shensha);
        initData();
        // Has to run before initList, because the adapter copies listData when it is attached.
        GetRecords();
        initList();
        initMainUIListener();
    }

    //初始化参数信息
    private  void  initData(){

        head_textview_public = (TextView) findViewById(R.id.head_textview_public);
        head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
        head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
        bt_temp1 = (Button) findViewById(R.id.bt_temp1);
        listview = (ListView) findViewById(R.id.list_temp1);


        head_textview_public.setText("神煞列表");
    }

    //初始化列表相关的参数信息
    private void initList(){
        myAdapter = new ClientTalkAdapter(ShenShaListActivity.this);
        // Passing listData to itself makes the adapter replace the field with a shallow clone
        // holding the same row maps. Both the rows and onItemClick then read that clone.
        myAdapter.setmMatchInfoData(listData);
        listview.setAdapter(myAdapter);


        //listview的点击监听
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String name;
                // Any failure reading the row, such as a missing "name" key, is only logged, and
                // the user stays on the list.
                try {
                    // 获取被点击item中，键为name的key对应的String类型值
                    name = listData.get(position)
                            .get("name").toString();
                    // 创建跳转到ShenShaDiscribeActivity--Intent类型变量
                    Intent intent = new Intent(
                            ShenShaListActivity.this,
                            ShenShaDiscribeActivity.class);
                    // 创建一个Bundle类型变量
                    Bundle bundle = new Bundle();
                    // "name" is the key ShenShaDiscribeActivity reads with getStringExtra, so both
                    // sides must keep it in step.
                    bundle.putString("name", name);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Slide-in transition for the detail screen; closing this list uses the
                    // mirrored pair further down.
                    overridePendingTransition(R.anim.right_to_left_activity,R.anim.left_to_left_activity);

                } catch (Exception e) {
                    Log.i("testfragment", "tender");
                }

            }
        });

    }

    //初始化监听行为
    private void initMainUIListener() {
        myOnClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks from the right header button and bt_temp1 reach this listener too, but
                // they match no case and do nothing.
                switch (v.getId()) {
                    case R.id.head_btn_left:
                        break;
                    //回退
                    case R.id.head_btn_showLeft_public:
                        finish();
                        // Called right after finish so the closing screen uses the matching
                        // slide-out animation rather than the default one.
                        overridePendingTransition(R.anim.left_to_right_activity,R.anim.right_to_right_activity);
                        break;
                    default:
                        break;

                }
            }
        };

        if (head_btn_showLeft_public!=null){
            head_btn_showLeft_public.setOnClickListener(myOnClickListener);
        }
        if (head_btn_showRight_public!=null){
            head_btn_showRight_public.setOnClickListener(myOnClickListener);
        }
        if (bt_temp1!=null){
            bt_temp1.setOnClickListener(myOnClickListener);
        }
    }

    //解析传入的神煞列表，按年、月、日、时柱及通用的顺序排列
    private  void GetRecords(){
        // The extra must hold a JSON array that fastjson can parse into ShenShaData beans; each
        // entry supplies a name and a position.
        String myData=getIntent().getStringExtra("data");
        List<ShenShaData> shenShaList=new ArrayList<ShenShaData>();

        shenShaList= JSON.parseArray(myData, ShenShaData.class);
        // Cleared first so that calling this again would not append duplicate rows.
        listData.clear();
        // Five passes over the same list, one per position, build the order 年柱, 月柱, 日柱, 时柱, then
        // 通用, and entries keep their input order within a group. For example, the input [日柱 A, 年柱
        // B, 日柱 C] yields B, A, C. An entry whose position matches none of the five labels is left
        // out.
        for (int j = 0; j < shenShaList.size(); j++) {
            if(shenShaList.get(j).getPos().equals("年柱")){
                Map<String, Object> listItem = new HashMap<String, Object>();

                listItem.put("name", shenShaList.get(j).getName());
                listItem.put("type", shenShaList.get(j).getPos());
                listData.add(listItem);
            }
        }
        for (int j = 0; j < shenShaList.size(); j++) {
            if(shenShaList.get(j).getPos().equals("月柱")){
                Map<String, Object> listItem = new HashMap<String, Object>();

                listItem.put("name", shenShaList.get(j).getName());
                listItem.put("type", shenShaList.get(j).getPos());
                listData.add(listItem);
            }
        }
        for (int j = 0; j < shenShaList.size(); j++) {
            if(shenShaList.get(j).getPos().equals("日柱")){
                Map<String, Object> listItem = new HashMap<String, Object>();

                listItem.put("name", shenShaList.get(j).getName());
                listItem.put("type", shenShaList.get(j).getPos());
                listData.add(listItem);
            }
        }
        for (int j = 0; j < shenShaList.size(); j++) {
            if(shenShaList.get(j).getPos().equals("时柱")){
                Map<String, Object> listItem = new HashMap<String, Object>();

                listItem.put("name", shenShaList.get(j).getName());
                listItem.put("type", shenShaList.get(j).getPos());
                listData.add(listItem);
            }
        }
        // Last group: entries marked 通用 follow all four pillars.
        for (int j = 0; j < shenShaList.size(); j++) {
            if(shenShaList.get(j).getPos().equals("通用")){
                Map<String, Object> listItem = new HashMap<String, Object>();

                listItem.put("name", shenShaList.get(j).getName());
                listItem.put("type", shenShaList.get(j).getPos());
                listData.add(listItem);
            }
        }

    }

    //列表的单行样式设置
    private class ClientTalkAdapter extends BaseAdapter {
        // 界面GUI
        private LayoutInflater inflater = null;

        // 构造函数，获取GUI
        public ClientTalkAdapter(Context context) {
            // Inflater taken from the Activity context and reused to build every row view.
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        // 设置内容信息
        public void setmMatchInfoData(List<Map<String, Object>> data) {
            // A null argument is ignored and the current rows stay. The cast requires an
            // ArrayList, and clone copies the list but not the maps inside it; the adapter is then
            // told to redraw.
            if (data != null) {
                listData = (ArrayList<Map<String, Object>>) ((ArrayList<Map<String, Object>>) data)
                        .clone();
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // The count follows the outer listData field, so any later change to that field must
            // be followed by notifyDataSetChanged.
            return listData.size(); // 返回节点数量
        }

        @Override
        public Object getItem(int position) {
            return (listData == null) ? null : listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since rows carry no stable key.
            return position; // 返回索引值
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ClientTalkViewHolder viewHolder;
            // A recycled row already carries its holder as a tag, which saves repeated
            // findViewById calls while scrolling.
            if (convertView == null) {
                // 初始化GUI
                convertView = inflater.inflate(R.layout.shensha_item_list,
                        parent, false);
                // UI组合
                viewHolder = new ClientTalkViewHolder();
                viewHolder.tx_temp1 = (TextView)
                        convertView.findViewById(R.id.tx_temp1);
                viewHolder.tx_temp2 = (TextView)
                        convertView.findViewById(R.id.tx_temp2);
                viewHolder.relative_temp0=(RelativeLayout) convertView.findViewById(R.id.relative_temp0);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ClientTalkViewHolder) convertView.getTag();
            }

            if (listData.size() > 0) {
                // The position label goes in the first text and the name in the second; GetRecords
                // sets both keys on every row.
                String type = listData.get(position).get("type").toString();
                viewHolder.tx_temp1.setText(type);
                viewHolder.tx_temp2.setText(listData.get(position).get("name").toString());


            }

            return convertView;
        }

        // GUI组合
        private class ClientTalkViewHolder {
            ImageView im_temp1;
            ImageView im_temp2;
            TextView tx_temp1,tx_temp2;
            RelativeLayout relative_temp0;
        }

    }



}
