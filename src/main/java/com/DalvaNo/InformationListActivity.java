/*
 * Shows one page of articles at a time in a list. The rows are fetched from the server on a worker
 * thread and handed back to the UI thread through a Handler. GetArticleData posts a request whose
 * limit clause comes from pageIndex and pageSize, and turns the reply into row maps; the handler
 * then swaps them into listData and rebuilds the adapter through initList. The previous and next
 * buttons move pageIndex and fetch again, and the loading flag blocks a second request while one
 * is pending. Tapping a row serializes it as an ArticleData JSON string and opens
 * InformationDetailsActivity with it.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.impl.ArticleData;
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

public class InformationListActivity extends Activity {

    private TextView head_textview_public;
    private ImageButton head_btn_showLeft_public;
    private ImageButton head_btn_showRight_public;
    private ListView listview;
    private Button bt_temp1;
    private Button bt_temp2;
    private TextView tx_temp0;

    /**
     * Rows shown by the list, each a map keyed id, title, date, excerpt, readcount and address.
     * The adapter is an inner class and reads this same field, and the field is replaced as a
     * whole after each successful page load.
     */
    private ArrayList<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
    /**
     * Scratch list filled on the worker thread while a reply is converted; its rows go out as a
     * clone in the message and it is then cleared, so the next page starts empty.
     */
    private ArrayList<Map<String, Object>> tmplistData = new ArrayList<Map<String, Object>>();
    private List<ArticleData> articleDataList = new ArrayList<ArticleData>();

    /**
     * Set to the current page when a reply brings between 1 and pageSize-1 rows, marking that page
     * as the last one.
     */
    private int pageCount = 0;
    /**
     * 1-based page number; the request offset is (pageIndex-1)*pageSize.
     */
    private int pageIndex = 1;
    private int pageSize  = 10;
    /**
     * True from the moment a request starts until its handler runs; meanwhile both paging buttons
     * ignore clicks.
     */
    private boolean loading = false;

    private ClientTalkAdapter myAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_list);

        // Views must be looked up before the fetch, because the handler writes to tx_temp0. The
        // fetch runs on its own thread, so initList below first binds the empty listData, and the
        // handler rebuilds the list when rows arrive.
        initData();
        GetArticleData();
        initList();
        initMainUIListener();
    }

    private void initData() {
        head_textview_public = (TextView)findViewById(R.id.head_textview_public);
        head_btn_showLeft_public = (ImageButton)findViewById(R.id.head_btn_showLeft_public);
        head_btn_showRight_public = (ImageButton)findViewById(R.id.head_btn_showRight_public);

        listview = (ListView)findViewById(R.id.list_temp1);

        bt_temp1 = (Button)findViewById(R.id.bt_temp1);
        bt_temp2 = (Button)findViewById(R.id.bt_temp2);

        tx_temp0 = (TextView)findViewById(R.id.tx_temp0);

        head_textview_public.setText("咨讯信息");
    }

    private void initList() {
        // A fresh adapter is built on every call. setmMatchInfoData replaces listData with a clone
        // of itself, so the adapter and the item click listener keep reading the same field.
        myAdapter = new InformationListActivity.ClientTalkAdapter(InformationListActivity.this);
        myAdapter.setmMatchInfoData(listData);
        listview.setAdapter(myAdapter);
        // An Activity implements View.OnCreateContextMenuListener, so this activity itself
        // receives long-press menu creation for the list.
        listview.setOnCreateContextMenuListener(this);

        listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // Any of the six keys missing from the row makes toString throw on null; the catch
                // only logs it, and no screen opens.
                try{
                    ArticleData article = new ArticleData();
                    article.setId(listData.get(position).get("id").toString());
                    article.setTitle(listData.get(position).get("title").toString());
                    article.setExcerpt(listData.get(position).get("excerpt").toString());
                    article.setDate(listData.get(position).get("date").toString());
                    article.setReadcount(listData.get(position).get("readcount").toString());
                    article.setAddress(listData.get(position).get("address").toString());

                    // The detail screen receives the whole row as a JSON string under the key
                    // data.
                    String strjson = JSON.toJSONString(article);
                    Bundle bundle = new Bundle();
                    bundle.putString("data", strjson);

                    Intent intent = new Intent(InformationListActivity.this, InformationDetailsActivity.class);
                    intent.putExtras(bundle);

                    startActivity(intent);
                    overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                }
                catch (Exception e){
                    Log.i("testfragment", "tender");
                }
            }
        });
    }

    private void initMainUIListener() {
        myOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.head_btn_left:
                        break;
                    case R.id.head_btn_showLeft_public:
                        finish();
                        overridePendingTransition(R.anim.left_to_right_activity, R.anim.right_to_right_activity);
                        break;
                    case R.id.bt_temp1:
                        // A click during a pending request is dropped, so pageIndex cannot move
                        // twice before a reply arrives.
                        if(loading)
                            break;
                        // Already on the first page: pageIndex is clamped to 1 and a toast is
                        // shown instead of fetching.
                        if(pageIndex <= 1)
                        {
                            pageIndex = 1;
                            Toast.makeText(InformationListActivity.this, "当前已经是首页！", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            pageIndex--;
                            GetArticleData();
                        }
                        break;
                    case R.id.bt_temp2:
                        if(loading)
                            break;
                        // There is no upper bound here. If the server has no rows for the new
                        // page, the worker thread steps pageIndex back by one.
                        pageIndex++;
                        GetArticleData();
                        break;
                }
            }
        };

        // Each view gets the shared listener only if the layout has it.
        if (head_btn_showLeft_public != null) {
            head_btn_showLeft_public.setOnClickListener(myOnClickListener);
        }

        if(head_btn_showRight_public != null)
        {
            head_btn_showRight_public.setOnClickListener(myOnClickListener);
        }

        if(bt_temp1 != null)
        {
            bt_temp1.setOnClickListener(myOnClickListener);
        }

        if(bt_temp2 != null)
        {
            bt_temp2.setOnClickListener(myOnClickListener);
        }
    }

    private View.OnClickListener myOnClickListener;

    private void GetArticleData() {
        // The Handler is created on the UI thread, so handleMessage runs there and may touch
        // views.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                // Cleared for every outcome, so the paging buttons respond again.
                loading = false;
                if (msg.what == 1) {
                    // A page with rows brings them; an empty one leaves msg.obj as the reply
                    // text and the shown rows as they are.
                    if (msg.obj instanceof ArrayList) {
                        // The old rows are replaced by the clone sent from the worker thread.
                        listData.clear();
                        listData = (ArrayList<Map<String,Object>>) msg.obj;
                    }
                    // Rebuilding the adapter is what makes the ListView show the new listData.
                    initList();
                    tx_temp0.setText("当前第" + pageIndex + "页");
                }
                else{
                    // what is still 0 after a failed request, an exception, a non-zero code or a
                    // blank data field, and all of these show the no-more-records toast.
                    Toast.makeText(InformationListActivity.this, "没有更多的记录！", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Set before the thread starts, so a click that comes before the reply is ignored.
        loading = true;
        new Thread(){
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                try {
                    Looper.prepare();		//为当前工作线程准备Looper
                    String url = https.url7_1;

                    int nBegin = listData.size();


                    JSONObject jsonParam = new JSONObject();
                    jsonParam.put("type", "article");
                    // Example: pageIndex 3 with pageSize 10 gives offset 20 and the clause " limit
                    // 20,10", which selects rows 21 to 30.
                    int offset = (pageIndex-1)*pageSize;
                    String strCon = " limit " + Integer.toString(offset) + "," + pageSize;
                    jsonParam.put("data", strCon);


                    List<NameValuePair> paramlist = new ArrayList<NameValuePair>();
                    // The whole JSON object is URL-encoded as UTF-8 and sent as the single form
                    // field params.
                    paramlist.add(new BasicNameValuePair("params", URLEncoder.encode(jsonParam.toString(), "utf-8")));

                    http.getHttpClient();
                    String result = http.doPost(url, paramlist, InformationListActivity.this);

                    System.out.println(url + "  " + paramlist.toString());

                    msg.obj = result;

                    // A reply of exactly "0" counts as a failed request and leaves what at 0.
                    if (!result.equals("0")) {
                        JSONObject jsonObj = new JSONObject(result);
                        int code = jsonObj.getInt("code");
                        if (code == 0) {
                            String data = jsonObj.getString("data");
                            // Blank data means the requested page does not exist. pageIndex is
                            // stepped back so that a next click which went too far returns to the
                            // page still on screen.
                            if (data.trim().isEmpty())
                            {
                                msg.what = 0;
                                pageIndex -= 1;     //没有这一页，留在当前页
                            } else {
                                articleDataList = JSON.parseArray(data, ArticleData.class);
                                for(int i=0; i<articleDataList.size(); i++)
                                {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("id", articleDataList.get(i).getId());
                                    map.put("title", articleDataList.get(i).getTitle());
                                    map.put("date", articleDataList.get(i).getDate());
                                    map.put("excerpt", articleDataList.get(i).getExcerpt());
                                    map.put("readcount", articleDataList.get(i).getReadcount());
                                    map.put("address", articleDataList.get(i).getAddress());

                                    tmplistData.add(map);
                                }

                                int rowCount = tmplistData.size();
                                // Three cases. With 0 rows, pageIndex steps back a page and
                                // msg.obj stays the reply text, so the handler keeps the old rows
                                // but still refreshes the label. With 1 to 9 rows (pageSize 10)
                                // the page is the last one. A full page simply sends its rows.
                                if(rowCount < pageSize)
                                {
                                    if(rowCount == 0)
                                    {
                                        pageIndex -= 1;
                                        pageCount = pageIndex;
                                    }
                                    else
                                    {
                                        pageCount = pageIndex;
                                        // Sent as a clone because tmplistData is cleared just
                                        // below, while the UI thread may read msg.obj later.
                                        msg.obj = tmplistData.clone();
                                    }
                                }
                                else{
                                    msg.obj = tmplistData.clone();
                                }
                                tmplistData.clear();
                                msg.what = 1;
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // The handler puts msg on the UI thread's queue, whatever the outcome.
                handler.sendMessage(msg);
                // quitSafely is called before loop, so loop returns once the queue has no due
                // messages, and the thread can then end.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    private class ClientTalkAdapter extends BaseAdapter {
        // 得到一个LayoutInfalter对象用来导入布局
        private LayoutInflater inflater = null;

        /**
         * The inflater comes from the given context and is reused for every row.
         */
        private ClientTalkAdapter(Context context) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * A null argument is ignored. Otherwise listData becomes a shallow clone of items (a new
         * list holding the same maps), and the view is told to refresh.
         */
        public void setmMatchInfoData(List<Map<String, Object>> items) {
            if (items != null) {
                listData = (ArrayList<Map<String, Object>>) ((ArrayList<Map<String, Object>>) items).clone();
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
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int location, View convertView, ViewGroup parent) {
            ClientTalkViewHolder holder;
            // Recycled row views reuse their holder, which avoids repeating the findViewById
            // lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.information_item_list,
                        parent, false);
                holder = new ClientTalkViewHolder();
                holder.tx_temp1 = (TextView) convertView.findViewById(R.id.tx_temp1);
                holder.tx_temp2 = (TextView) convertView.findViewById(R.id.tx_temp2);

                convertView.setTag(holder);
            } else {
                holder = (ClientTalkViewHolder) convertView.getTag();
            }

            // With no rows the recycled view is returned unchanged.
            if (listData.size() > 0) {
                String title = listData.get(location).get("title").toString();
                holder.tx_temp1.setText(title);
                String strday = listData.get(location).get("date").toString();
                // Only the text before the first space is shown; a date value "D T" displays as
                // "D". The date must contain a space: with none, indexOf returns -1 and
                // substring(0, -1) throws.
                strday = strday.substring(0, strday.indexOf(" "));
                holder.tx_temp2.setText(strday);
            }

            return convertView;
        }

        /**
         * Holds the row's title and date views, attached to each row view as its tag.
         */
        private class ClientTalkViewHolder {
            TextView tx_temp1;
            TextView tx_temp2;
        }
    }
}
