/*
 * Shows the signed-in user's orders that still await a comment, reloaded from the server each time
 * the fragment resumes, and opens a detail screen for a tapped order. onResume checks the stored
 * login flag and calls GetOrderData. GetOrderData posts a JSON request on a worker thread, turns
 * each returned OrderData into a key-value row, and passes the rows to a Handler on the UI thread.
 * That Handler replaces listData and calls initList, which builds a fresh ClientTalkAdapter and
 * wires the item click. The adapter and the click listener both read listData by position, so
 * their keys must match the ones GetOrderData writes.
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

public class UnCommentListFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private View view = null;
    private String mParam1;
    private String mParam2;

    private TextView tx_temp1;

    private ListView listview;
    private ClientTalkAdapter myAdapter;
    private View.OnClickListener myOnClickListener;

    /**
     * Rows shown in the list, one map per order, keyed by the names written in GetOrderData; read
     * by both the adapter and the item click listener.
     */
    private ArrayList<Map<String,Object>> listData = new ArrayList<Map<String,Object>>();
    /**
     * Overwritten on the worker thread by each successful parse; the list itself is fed from the
     * copied rows, not from this field.
     */
    private List<OrderData> orderDataList = new ArrayList<OrderData>();
    /**
     * Set in onCreateView and used by the adapter to turn an order type id into a display name, so
     * it must be set before any row is drawn.
     */
    private MyApplication myApp;
    public UnCommentListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment UnCommentListFragment.
     */
    public static UnCommentListFragment newInstance(String param1, String param2) {
        UnCommentListFragment fragment = new UnCommentListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments set by newInstance are read back here, so the two values survive the fragment
        // being recreated.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_uncomment_list, container, false);
        // The cast requires the app's Application class to be MyApplication.
        myApp = (MyApplication) getActivity().getApplication();
        initData();
        initMainUIListener();
        return view;
    }

    private void initData() {
        tx_temp1 = (TextView) view.findViewById(R.id.tx_temp1);
        listview = (ListView) view.findViewById(R.id.list_temp0);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Orders load only when the stored "login" value is exactly "1"; otherwise the list keeps
        // whatever it last showed.
        if(SharedPClass.getParam("login",getContext()).equals("1")) {
            GetOrderData(SharedPClass.getParam("id",getContext()), SharedPClass.getParam("role_type",getContext()),0);
        }
    }
    private void initMainUIListener() {
        myOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    default:
                        return;
                }
            }
        };
        // findViewById returns null when the layout has no view with that id, hence the check.
        if (tx_temp1 != null) {
            tx_temp1.setOnClickListener(myOnClickListener);
        }
    }
    /**
     * Called on every successful load, so each refresh creates a new adapter and a new click
     * listener rather than updating the old ones.
     */
    private void initList(){
        myAdapter = new ClientTalkAdapter(getContext());
        myAdapter.setmMatchInfoData(listData);
        listview.setAdapter(myAdapter);
        listview.setOnCreateContextMenuListener(this);
        //监听事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // Rebuilds an OrderData from the row map; any missing key makes toString
                    // throw, the catch below logs it, and no screen opens.
                    OrderData orderData = new OrderData();
                    orderData.setUserId(listData.get(position).get("userId").toString());
                    orderData.setUserName(listData.get(position).get("userName").toString());
                    orderData.setOrderNo(listData.get(position).get("orderNo").toString());
                    orderData.setOrderTypeId(listData.get(position).get("orderTypeId").toString());
                    orderData.setOrderContent(listData.get(position).get("orderContent").toString());
                    orderData.setMasterUserId(listData.get(position).get("masterId").toString());
                    orderData.setOrderStatus(listData.get(position).get("orderStatus").toString());
                    orderData.setOrderRemark(listData.get(position).get("orderRemark").toString());
                    orderData.setCommitData(listData.get(position).get("commitData").toString());
                    // The detail screen receives the order as a fastjson string under "data", with
                    // "type" set to "unComment".
                    String strJson = JSON.toJSONString(orderData);
                    Intent it = null;
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "unComment");
                    bundle.putString("data", strJson);
                    // Type ids "1" and "2" share one screen, "3", "4" and "5" each have their own;
                    // any other id leaves it null.
                    if (orderData.getOrderTypeId().equals("1") || orderData.getOrderTypeId().equals("2")) {
                        it = new Intent(getActivity(), MingLiOrderDisplayActivity.class);
                        it.putExtras(bundle);
                    } else if (orderData.getOrderTypeId().equals("3")) {
                        it = new Intent(getActivity(), ZhanBuOrderDisplayActivity.class);
                        it.putExtras(bundle);
                    } else if (orderData.getOrderTypeId().equals("4")) {
                        it = new Intent(getActivity(), HeHunOrderDisplayActivity.class);
                        it.putExtras(bundle);
                    } else if (orderData.getOrderTypeId().equals("5")) {
                        it = new Intent(getActivity(), ShouJiOrderDisplayActivity.class);
                        it.putExtras(bundle);
                    }
                    // With no matching type id nothing is started, so the tap has no visible
                    // effect.
                    if(it!=null){
                        getActivity().startActivity(it);
                        // The transition is set right after startActivity so it applies to this
                        // launch.
                        getActivity().overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                    }
                } catch (Exception e) {
                    Log.i("提取未批注订单详细信息异常！", "tender");
                }
            }
        });
    }
    /**
     * Loads the uncommented orders for the given user id and role type; flag is not read. Must be
     * called on the UI thread, since the Handler and dialog created here belong to the calling
     * thread.
     */
    private void GetOrderData(final String strId, final String strRoleType,final int flag) {
        // 创建Handler对象，处理将要执行的线程
        final ArrayList<Map<String,Object>> rows = new ArrayList<Map<String,Object>>();
        // A Handler built with no Looper argument binds to the thread that creates it; called from
        // onResume, that is the UI thread, so handleMessage can touch the list safely.
        final Handler handler = new Handler() {
            @Override//handleMessage为处理消息的方法
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // The rows from the previous load are dropped here, on the UI thread, so each
                    // refresh rebuilds the list only from this response.
                    listData.clear();
                    listData.addAll(rows);
                    initList();
                }
            }
        };
        //初始化进度框
        final NoButtonDialog myDialog = new NoButtonDialog(getActivity(), R.style.MyDialog);
        myDialog.show();
        //设置点击屏幕Dialog不消失
        myDialog.setCancelable(false);
        Thread myThread = new Thread() {
            @Override
            public void run() {
                String strRet = null;
                Message msg = new Message();
                // Stays 0 unless the server answers with code 0, and the Handler ignores every
                // value except 1, so a failed load leaves the list unchanged.
                msg.what = 0;
                try {
                    // Gives this thread a Looper, quit once the request is done; the message shown
                    // when the server returns no orders is posted to the UI thread.
                    Looper.prepare();
                    String urlStr;
                    urlStr = https.url7_1;
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    JSONObject jsonParam = new JSONObject();
                    // The request is one JSON object holding the stored access token, the fixed
                    // request type "unCommentOrderList", an empty condition, and the user id and
                    // role type.
                    jsonParam.put("access_token",SharedPClass.getParam("access_token",getContext()));
                    jsonParam.put("type","unCommentOrderList");
                    jsonParam.put("condition", "");
                    jsonParam.put("userId",strId);
                    jsonParam.put("role_type",strRoleType);
                    // The JSON text is URL-encoded as UTF-8 and sent as the single form field
                    // "params".
                    params.add(new BasicNameValuePair("params", URLEncoder.encode(jsonParam.toString(),"utf-8")));
                    http.getHttpClient();
                    strRet = http.doPost(urlStr, params, getActivity());
                    System.out.println(urlStr + "  " + params.toString());
                    msg.obj = strRet;
                    // A reply of exactly "0" is not parsed, so msg.what stays 0.
                    if(!strRet.equals("0")){
                        JSONObject json = new JSONObject(strRet); // 首先把整个返回的结果当作是一个JSON Object来处理。
                        // Per the inline note, code 0 means success; any other code leaves
                        // msg.what at 0.
                        if (json.getInt("code") == 0) {//结果成功
                            String data = json.getString("data");
                            if(!data.trim().isEmpty() ) {
                                // data holds a JSON array of orders; each element becomes one row
                                // with thirteen keys, including commitTime, which the adapter
                                // needs.
                                orderDataList = JSON.parseArray(data, OrderData.class);
                                for (int i = 0; i < orderDataList.size(); i++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("userId", orderDataList.get(i).getUserId());
                                    map.put("userName", orderDataList.get(i).getUserName());
                                    map.put("orderNo", orderDataList.get(i).getOrderNo());
                                    map.put("orderTypeId", orderDataList.get(i).getOrderTypeId());
                                    map.put("orderContent", orderDataList.get(i).getOrderContent());
                                    map.put("commitData", orderDataList.get(i).getCommitData());
                                    map.put("commitTime", orderDataList.get(i).getCommitTime());
                                    map.put("masterId", orderDataList.get(i).getMasterUserId());
                                    map.put("orderStatus", orderDataList.get(i).getOrderStatus());
                                    map.put("orderRemark", orderDataList.get(i).getOrderRemark());
                                    map.put("comment", orderDataList.get(i).getComment());
                                    map.put("commentTime", orderDataList.get(i).getCommentTime());
                                    map.put("commentId", orderDataList.get(i).getCommentId());
                                    rows.add(map);
                                }
                            } else{
                                // Toasts must run on the UI thread, hence runOnUiThread. Example:
                                // code 0 with a blank data string shows this toast, leaves rows
                                // empty, and still sets what to 1 below.
                                getActivity().runOnUiThread(new Runnable() { public void run() { Toast.makeText(getActivity(), "无未批注订单记录！", Toast.LENGTH_LONG).show(); } });
                            }
                            // Set for any successful reply, including an empty one, so the Handler
                            // then clears listData and the list shows no rows.
                            msg.what = 1;
                        }
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                } finally {
                    myDialog.dismiss();
                }
                // The message is sent after the dialog is dismissed; it goes to the UI thread
                // through the Handler whatever msg.what is.
                handler.sendMessage(msg);
                // Runs what this thread's message queue holds and returns once it is empty, as the
                // Looper is quit first.
                Looper.myLooper().quitSafely();
                Looper.loop();// 进入loop中的消息循环处理
            }
        };
        myThread.start();
    }

    /**
     * Draws one order per row from the fragment's listData field, which it reads directly rather
     * than keeping a list of its own.
     */
    private class ClientTalkAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        Context context = null;
        private ClientTalkAdapter(Context context) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
        }
        public void setmMatchInfoData(List<Map<String,Object>> data){
            if(data != null){
                // Assigns a shallow copy of the given list to the fragment's own listData field.
                // After this, the adapter and the click listener read the copy, while the row maps
                // themselves are shared.
                listData = (ArrayList)((ArrayList)data).clone();
                notifyDataSetChanged();
            }
        }
        @Override
        public int getCount() {
            // Reads the fragment's field, which initList has just replaced with the copy.
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData == null ? null : listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ClientTalkViewHolder holder=null;
            if(convertView == null){
                // Rows are inflated only when no recycled view is offered; a recycled view brings
                // its holder in its tag, which saves the findViewById lookups.
                convertView = inflater.inflate(R.layout.order_item_list, parent,false);
                holder = new ClientTalkViewHolder();
                holder.tx_temp0 = (TextView) convertView.findViewById(R.id.tx_temp0);
                holder.tx_temp1 = (TextView) convertView.findViewById(R.id.tx_temp1);
                holder.tx_temp2 = (TextView) convertView.findViewById(R.id.tx_temp2);
                holder.tx_temp3 =(TextView) convertView.findViewById(R.id.tx_temp3);
                holder.tx_temp4 = (TextView) convertView.findViewById(R.id.tx_temp4);
                holder.tx_temp5 = (TextView) convertView.findViewById(R.id.tx_temp5);
                holder.tx_temp6 = (TextView) convertView.findViewById(R.id.tx_temp6);
                holder.tx_temp7 = (TextView) convertView.findViewById(R.id.tx_temp7);
                convertView.setTag(holder);
            }else{
                holder = (ClientTalkViewHolder) convertView.getTag();
            }
            // Every row reads the same set of keys; a key missing from a row's map makes toString
            // throw here.
            if(listData.size()>0){
                String strOrderTypeID = listData.get(position).get("orderTypeId").toString();
                // The type id is shown by name via MyApplication.getOrderType, not as the raw id.
                String typeName = myApp.getOrderType(strOrderTypeID);
                holder.tx_temp1.setText("类型:"+typeName);
                holder.tx_temp2.setText("未批注");
                String strCommitTime = listData.get(position).get("commitTime").toString();
                // The commit time must contain a '.', and only the text before the first one is
                // shown; for example "10:05:00.0" is shown as "10:05:00".
                String time = strCommitTime.substring(0, strCommitTime.indexOf("."));
                holder.tx_temp3.setText(time);
                String strOrderContent = listData.get(position).get("orderContent").toString();
                holder.tx_temp4.setText("项目:" + strOrderContent);
                String strOrderRemark = listData.get(position).get("orderRemark").toString();
                holder.tx_temp5.setText("备注:" + strOrderRemark);
                String strUserName = listData.get(position).get("userName").toString();
                holder.tx_temp0.setText(strUserName);
                String strOrderNo = listData.get(position).get("orderNo").toString();
                holder.tx_temp6.setText("订单编号:" + strOrderNo);
                // tx_temp7 is made visible on every row this adapter draws.
                holder.tx_temp7.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
        private class ClientTalkViewHolder {
            TextView tx_temp0;
            TextView tx_temp1;
            TextView tx_temp2;
            TextView tx_temp3;
            TextView tx_temp4;
            TextView tx_temp5;
            TextView tx_temp6;
            TextView tx_temp7;
        }
    }
}
