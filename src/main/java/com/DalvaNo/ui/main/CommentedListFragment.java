/*
 * Shows a paged list of commented orders for the logged-in user and opens a detail screen for a
 * tapped row. onCreateView inflates the layout, binds widgets and attaches the paging listener.
 * onResume reads the login state from SharedPClass and calls GetOrderData. GetOrderData posts the
 * page request on a worker thread, turns each returned OrderData into a map row, and hands the
 * rows to a main-thread Handler, which refills listData and rebuilds the adapter through initList.
 * listData, pageIndex, userId and userRoleType are shared by the loader, the paging buttons, the
 * adapter and the item-click handler.
 */
package com.DalvaNo.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.MyApplication;
import com.DalvaNo.R;
import com.DalvaNo.impl.OrderData;
import com.DalvaNo.menu.HeHunOrderDisplayActivity;
import com.DalvaNo.menu.MingLiOrderDisplayActivity;
import com.DalvaNo.menu.ShouJiOrderDisplayActivity;
import com.DalvaNo.menu.ZhanBuOrderDisplayActivity;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;
import com.DalvaNo.util.SharedPClass;
import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CommentedListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CommentedListFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes the two optional strings under and onCreate reads them
     * back from.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Root of the inflated layout; initData looks up every widget inside it, so it must be
     * assigned before initData runs.
     */
    private View view = null;
    /**
     * Application object; the adapter calls its getOrderType to turn a row's orderTypeId into
     * display text.
     */
    private MyApplication myApp;

    /**
     * Rows currently shown, one map per OrderData, keyed by names such as "orderTypeId" and
     * "commentId". The Handler refills it, the adapter's setmMatchInfoData reassigns it to a copy,
     * and item clicks read from it.
     */
    private ArrayList<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
    private ClientTalkAdapter myAdapter;

    /**
     * Result of the most recent parse; it is only read while converting that page into map rows.
     */
    private List<OrderData> orderDataList = new ArrayList<OrderData>();

    private int pageCount = 0;
    /**
     * One-based page number that GetOrderData turns into a row offset of (pageIndex - 1) *
     * pageSize.
     */
    private int pageIndex = 1; //第几页
    private int pageSize = 20; //一页多少行

    /**
     * Filled from SharedPClass in onResume and empty until then; the previous and next buttons do
     * nothing while either value is empty.
     */
    private String userId = "";
    private String userRoleType = "";

    private String mParam1;
    private String mParam2;

    //自定义控件事件
    private View.OnClickListener myOnClickListener;

    /**
     * Bound in initData: tx_temp0 shows the current page number, bt_temp1 and bt_temp2 step back
     * and forward, and listview holds the rows.
     */
    private TextView tx_temp1;
    private TextView tx_temp0;
    private Button bt_temp1,bt_temp2;
    private ListView listview;

    /**
     * The system recreates fragments through a public no-argument constructor, so arguments are
     * passed through newInstance instead.
     */
    public CommentedListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CommentedListFragment.
     */
    public static CommentedListFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle via setArguments so they survive recreation; onCreate reads
        // them back.
        CommentedListFragment fragment = new CommentedListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when the bare constructor was used, and the two params then
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_commented_list, container, false);
        //获取全局变量
        myApp = (MyApplication) getActivity().getApplication();

        // initData must come first, because initMainUIListener attaches the listener to the
        // widgets it finds.
        initData();
        initMainUIListener();
        return view;
    }

    /**
     * Only looks up widgets; the list adapter is built later in initList, once a page of data has
     * arrived.
     */
    private void initData() {
        tx_temp1 = (TextView) view.findViewById(R.id.tx_temp1);
        listview = (ListView) view.findViewById(R.id.list_temp0);
        bt_temp1 = (Button) view.findViewById(R.id.bt_temp1);
        bt_temp2 = (Button) view.findViewById(R.id.bt_temp2);
        tx_temp0 = (TextView) view.findViewById(R.id.tx_temp0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and keeps pageIndex, so coming back from a detail screen reloads
        // the same page. Nothing loads unless the stored login flag is "1".
        if (SharedPClass.getParam("login", getContext()).equals("1")) {
            userId = SharedPClass.getParam("id", getContext());
            userRoleType = SharedPClass.getParam("role_type", getContext());
            GetOrderData(userId,userRoleType,0);

        }
    }

    /**
     * One listener serves all three widgets and dispatches on the clicked view's id.
     */
    private void initMainUIListener() {
        myOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tx_temp1:

                        break;
                    case R.id.bt_temp1: // 上一页
                        // On page 1 the index is clamped and a toast is shown instead of a
                        // request.
                        if (pageIndex <= 1){
                            pageIndex = 1;
                            Toast.makeText(getActivity(), "当前已经是首页！", Toast.LENGTH_SHORT).show();
                        }else {
                            if (!userId.isEmpty()&& !userRoleType.isEmpty()) {
                                pageIndex--;
                                GetOrderData(userId,userRoleType,0);
                            }
                        }
                        break;
                    case R.id.bt_temp2: // 下一页
                        // No upper page bound is checked. A page past the end comes back with no
                        // rows, so the list is cleared while the label still shows the new number.
                        if ( !userId.isEmpty()&& !userRoleType.isEmpty()) {
                            pageIndex++;
                            GetOrderData(userId,userRoleType,0);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // Each attachment is skipped if the layout lacks that id.
        if (tx_temp1 != null) {
            tx_temp1.setOnClickListener(myOnClickListener);
        }
        if (bt_temp1 != null) {
            bt_temp1.setOnClickListener(myOnClickListener);
        }
        if (bt_temp2 != null) {
            bt_temp2.setOnClickListener(myOnClickListener);
        }
    }

    /**
     * Called from the Handler after every successful load, so a fresh adapter replaces the old one
     * on each page.
     */
    private void initList() {
        myAdapter = new ClientTalkAdapter(getContext());
        myAdapter.setmMatchInfoData(listData);
        listview.setAdapter(myAdapter);
        // Registers this fragment to create the context menu for long-pressed rows.
        listview.setOnCreateContextMenuListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every field is read with toString, so a missing key throws. The catch below only
                // logs it, and the tap then opens nothing.
                try {

                    OrderData data =new OrderData();
                    data.setUserId(listData.get(i).get("userId").toString());
                    data.setUserName(listData.get(i).get("userName").toString());
                    data.setOrderNo(listData.get(i).get("orderNo").toString());
                    data.setOrderTypeId(listData.get(i).get("orderTypeId").toString());
                    data.setOrderContent(listData.get(i).get("orderContent").toString());
                    data.setMasterUserId(listData.get(i).get("masterId").toString());
                    data.setOrderStatus(listData.get(i).get("orderStatus").toString());
                    data.setOrderRemark(listData.get(i).get("orderRemark").toString());
                    data.setCommitData(listData.get(i).get("commitData").toString());

                    data.setComment(listData.get(i).get("comment").toString());
                    data.setCommentTime(listData.get(i).get("commentTime").toString());
                    data.setCommentId(listData.get(i).get("commentId").toString());

                    // The row is rebuilt as an OrderData and serialized with fastjson into the
                    // "data" extra, next to userId and the type "Comment", for the display
                    // activity to read.
                    String strJson = JSON.toJSONString(data);
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", userId);
                    bundle.putString("type", "Comment");//已批注部分
                    bundle.putString("data", strJson);
                    Intent intent = null;
                    // Type ids "1" and "2" share one activity, and "3", "4" and "5" each have
                    // their own. Any other id leaves intent null, so nothing starts.
                    if (data.getOrderTypeId().equals("1") || data.getOrderTypeId().equals("2")) {
                        intent = new Intent(getActivity(), MingLiOrderDisplayActivity.class);
                        intent.putExtras(bundle);
                    } else  if (data.getOrderTypeId().equals("3")) {
                        intent = new Intent(getActivity(), ZhanBuOrderDisplayActivity.class);
                        intent.putExtras(bundle);
                    } else  if (data.getOrderTypeId().equals("4")) {
                        intent = new Intent(getActivity(), HeHunOrderDisplayActivity.class);
                        intent.putExtras(bundle);
                    } else  if (data.getOrderTypeId().equals("5")) {
                        intent = new Intent(getActivity(), ShouJiOrderDisplayActivity.class);
                        intent.putExtras(bundle);
                    }


                    if (intent != null){
                        getActivity().startActivity(intent);
                        // Must follow startActivity to replace the default transition with the
                        // slide animations.
                        getActivity().overridePendingTransition(R.anim.right_to_left_activity,R.anim.left_to_left_activity);
                    }

                } catch (Exception e) {
                    Log.i("获取未批注订单详细信息异常！","tender");
                }
            }
        });

    }

    /**
     * Loads one page of commented orders and shows it in the list.
     * @param strId
     * @param strRoleType
     * @param flag
     */
    private void GetOrderData(final String strId, final String strRoleType, final int flag) {
        //等待提示
        final ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        // Created on the calling main thread, so handleMessage runs there and may touch views.
        // what == 1 means the server answered with code 0.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // rows is filled on the worker thread and read only here, after the message
                    // arrives, so the list is replaced in one step on the main thread.
                    listData.clear();
                    listData.addAll(rows);
                    initList();
                    tx_temp0.setText("当前第"+pageIndex+"页");
                }
            }
        };
        // The non-cancelable dialog blocks input during the request and is dismissed in the
        // worker's finally block, on success or failure.
        final NoButtonDialog myDialog = new NoButtonDialog(getActivity(), R.style.MyDialog);
        myDialog.show();
        myDialog.setCancelable(false);

        new Thread() {
            @Override
            public void run() {
                // what starts at 0 and becomes 1 only after a code 0 reply. Otherwise the message
                // is still sent, but the Handler ignores it and the old rows stay.
                Message msg = new Message();
                msg.what = 0;
                try {
                    // Gives the worker thread a looper; it is quit at the end of run, so the
                    // closing loop call returns at once.
                    Looper.prepare();
                    //访问网络
                    String strUrl = https.url7_1;
                    String resultstr = "";
                    List<NameValuePair> params = new ArrayList<>();
                    JSONObject jsonParam = new JSONObject();

                    jsonParam.put("access_token", SharedPClass.getParam("access_token", getContext()));
                    jsonParam.put("type", "commentOrderList");
                    // For example, page 3 with 20 rows per page gives " limit 40,20", which asks
                    // for rows 41 through 60.
                    String condition = " limit " + (pageIndex - 1) * pageSize + "," + pageSize;
                    jsonParam.put("condition",condition);
                    jsonParam.put("userId", strId);
                    jsonParam.put("role_type", strRoleType);

                    // The whole JSON object is URL-encoded as UTF-8 and sent as a single form
                    // field named "params".
                    params.add(new BasicNameValuePair("params", URLEncoder.encode(jsonParam.toString(), "utf-8")));

                    //请求
                    http.getHttpClient();
                    resultstr = http.doPost(strUrl, params, getActivity());
                    System.out.println(strUrl + "  " + params.toString());
                    msg.obj = resultstr;
                    // A reply of "0" from doPost skips parsing, and what stays 0.
                    if (!resultstr.equals("0")) {
                        JSONObject jsonObject = new JSONObject(resultstr);
                        int rtnCode = jsonObject.getInt("code");
                        if (rtnCode == 0) {
                            String data = jsonObject.getString("data");

                            // For empty data a toast is posted to the UI thread. what is still set
                            // to 1, so the list is cleared.
                            if (!data.trim().isEmpty()) {
                                orderDataList = JSON.parseArray(data, OrderData.class);

                                for (int i = 0; i < orderDataList.size(); i++) {

                                    // These keys must match the ones read in getView and in the
                                    // item-click handler.
                                    Map<String, Object> row = new HashMap<String, Object>();
                                    row.put("userId", orderDataList.get(i).getUserId());
                                    row.put("userName", orderDataList.get(i).getUserName());
                                    row.put("orderNo", orderDataList.get(i).getOrderNo());
                                    row.put("orderTypeId", orderDataList.get(i).getOrderTypeId());
                                    row.put("orderContent", orderDataList.get(i).getOrderContent());

                                    row.put("commitData", orderDataList.get(i).getCommitData());
                                    // Both commitData and commitTime are stored: getView shows
                                    // commitTime, and the click handler copies commitData.
                                    row.put("commitTime", orderDataList.get(i).getCommitTime());

                                    row.put("masterId", orderDataList.get(i).getMasterUserId());
                                    row.put("orderStatus", orderDataList.get(i).getOrderStatus());

                                    row.put("orderRemark", orderDataList.get(i).getOrderRemark());
                                    row.put("isSaw", orderDataList.get(i).getIsSaw());

                                    row.put("comment", orderDataList.get(i).getComment());
                                    row.put("commentTime", orderDataList.get(i).getCommentTime());
                                    row.put("commentId", orderDataList.get(i).getCommentId());

                                    rows.add(row);
                                }


                            } else {
                                //发送提示信息
                                getActivity().runOnUiThread(new Runnable() { public void run() { Toast.makeText(getActivity(), "无已批注订单记录！", Toast.LENGTH_LONG).show(); } });
                            }
                            msg.what = 1;
                        }
                    }

                } catch (Exception e) {
                    // Network and JSON failures end up here and leave what at 0.
                    e.printStackTrace();
                } finally {
                    myDialog.dismiss();
                }
                // Sent after the finally block, so the dialog is already gone when the Handler
                // updates the list.
                handler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    /**
     * Reads the fragment's listData field directly instead of keeping its own list.
     */
    private class ClientTalkAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;

        Context context = null;


        private ClientTalkAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
        }


        public void setmMatchInfoData(List<Map<String, Object>> data) {
            if (data != null) {
                // Replaces the fragment's listData with a shallow copy of the given list, so the
                // row maps are shared, then redraws. The argument must be an ArrayList, or the
                // cast fails.
                listData = (ArrayList<Map<String, Object>>) ((ArrayList<Map<String, Object>>) data).clone();
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {

            return listData.size();
        }

        @Override
        public Object getItem(int i) {
            return listData == null ? null : listData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        /**
         * Caches the row's widget lookups and is stored in the row view's tag, so recycled views
         * skip findViewById.
         */
        private class ClientTalkViewHolder {
            TextView tx_temp1, tx_temp0, tx_temp2, tx_temp3, tx_temp4, tx_temp5, tx_temp6, tx_temp7;
            ImageView im_temp0;

        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewgroup) {
            ClientTalkViewHolder holder = null;

            // A null convertView means no recycled row is available, so a new one is inflated and
            // its holder built.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_item_list, viewgroup, false);
                holder = new ClientTalkViewHolder();

                holder.tx_temp0 = (TextView) convertView.findViewById(R.id.tx_temp0); //客户姓名
                holder.tx_temp1 = (TextView) convertView.findViewById(R.id.tx_temp1); //类型
                holder.tx_temp2 = (TextView) convertView.findViewById(R.id.tx_temp2); //状态
                holder.tx_temp3 = (TextView) convertView.findViewById(R.id.tx_temp3); //发布时间
                holder.tx_temp4 = (TextView) convertView.findViewById(R.id.tx_temp4); //标题：项目
                holder.tx_temp5 = (TextView) convertView.findViewById(R.id.tx_temp5); //内容：备注
                holder.tx_temp6 = (TextView) convertView.findViewById(R.id.tx_temp6);
                holder.tx_temp7 = (TextView) convertView.findViewById(R.id.tx_temp7);

                holder.im_temp0 = (ImageView) convertView.findViewById(R.id.im_temp0);
                convertView.setTag(holder);

            } else {
                holder = (ClientTalkViewHolder) convertView.getTag();
            }

            if (listData.size() > 0) {
                String typeId = listData.get(i).get("orderTypeId").toString();
                String type = myApp.getOrderType(typeId);
                holder.tx_temp1.setText("类型:" + type);//类型

                holder.tx_temp2.setText("已批注");//状态

                // Only the text before the first "." is kept, so "12:30:05.0" is shown as
                // "12:30:05".
                String time = listData.get(i).get("commitTime").toString();
                time = time.substring(0, time.indexOf("."));
                holder.tx_temp3.setText(time);//时间

                String strItem = listData.get(i).get("orderContent").toString(); //标题：项目
                holder.tx_temp4.setText("项目:" + strItem);
                String remark = listData.get(i).get("orderRemark").toString(); //内容：备注
                holder.tx_temp5.setText("备注:" + remark);
                String userName = listData.get(i).get("userName").toString();//客户姓名
                holder.tx_temp0.setText(userName);

                String orderNo = listData.get(i).get("orderNo").toString();//订单编号orderNo
                holder.tx_temp6.setText("订单编号：" + orderNo);


                try {
                    // An isSaw of "0" gets the new-order icon. Any exception here, such as a
                    // missing isSaw value, is caught and leaves the icon unchanged.
                    if (listData.get(i).get("isSaw").toString().equals("0")) {
                        holder.im_temp0.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.order_icon_new));
                    } else {
                        holder.im_temp0.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.order_icon));
                    }

                } catch (Exception e) {

                }


            }


            return convertView;


        }

    }
}
