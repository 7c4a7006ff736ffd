/*
 * Browses and searches a dream-interpretation SQLite database that ships in the app assets. On
 * creation the file is copied into the app's databases folder if it is not there yet. Then every
 * category and entry is read into memory: categoryData feeds a horizontal header list,
 * dreamTypeDataList groups each category's entries for a vertical list, and totalDataList holds
 * every title for autocomplete. Tapping a category swaps its entries into the lower list. Tapping
 * an entry, or searching a title with the button, opens ZhouGongJieMengDisplayActivity with the
 * type name, title, content and huaJie text as extras. The header's left button goes to
 * MainActivity.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhouGongJieMengActivity  extends Activity {

    private TextView head_textview_public;
    private ImageButton head_btn_showLeft_public,head_btn_showRight_public;
    private Button bt_temp1;
    private AutoCompleteTextView tx_temp1;


    /**
     * rvHead shows the categories through mAdapter, and rvDreamList shows one category's entries
     * through dreamAdapter. Both adapters exist from construction, so initView can give them data
     * before attaching them.
     */
    private RecyclerView rvHead,rvDreamList;
    private MyAdapter mAdapter = new MyAdapter();
    private MyDreamAdapter dreamAdapter = new MyDreamAdapter();
    /**
     * The header row view and position currently highlighted. Both are written by MyAdapter's bind
     * and click code. selPosition starts at 0, so the first category is the one selected, matching
     * the entry list that initView preloads.
     */
    private View lastSelView;
    private int selPosition = 0;

    /**
     * Every entry title across all categories, in category order and then row order, filled by
     * GetDreamData. A title stored in two rows appears twice among the suggestions.
     */
    private List<String> totalDataList = new ArrayList<String>();

    /**
     * One map per category row, with keys "id" (categoryId as read) and "type" (categoryName with
     * 类 appended). Positions in this list are the positions in the header list.
     */
    private ArrayList<Map<String, Object>> categoryData = new ArrayList<Map<String, Object>>();

    /**
     * One dreamTypeData per category, added in the same order as categoryData. Each holds that
     * category's entry maps with the keys id, title, content, typeid, huajie and yingyanRate.
     */
    private ArrayList<dreamTypeData> dreamTypeDataList = new ArrayList<dreamTypeData>();


    /**
     * Used both as the name of the asset that OpenDatabase copies and as the file name inside the
     * databases folder.
     */
    public static final String DB_NAME = "dream_data.db"; //保存的数据库文件名
    public static final String PACKAGE_NAME = "com.DalvaNo";
    /**
     * With the usual data directory "/data", this becomes "/data/data/com.DalvaNo/databases/".
     * PACKAGE_NAME must equal the app's package name for this to be the app's own database folder.
     * Not used: the screen opens the app's own databases folder (getDatabasePath), which exists
     * wherever the app runs, while this fixed folder need not.
     */
    public static final String DB_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/"
            + PACKAGE_NAME + "/databases/"; //在手机里存放数据库的位置


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zhougongjiemeng);

        // The order is required. initData finds tx_temp1, which initView uses. GetDreamData must
        // fill the three lists before initView hands them to the adapters, because setMatchData
        // copies the list and later additions would not show. initMainUIListener comes last
        // because it attaches to views found by initData.
        initData();
        GetDreamData();
        initView();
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
        // The left button is used here without a null check, so the layout must contain it, even
        // though initMainUIListener checks it for null.
        head_btn_showLeft_public.setVisibility(View.VISIBLE);
        head_textview_public.setText("周公解梦");

        tx_temp1 = (AutoCompleteTextView) findViewById(R.id.tx_temp1);
        bt_temp1 = (Button) findViewById(R.id.bt_temp1);

    }



    private void initView(){

        rvHead = (RecyclerView) findViewById(R.id.rv_head);
        // setMatchData takes a shallow copy, so categoryData must already be fully loaded at this
        // point.
        mAdapter.setMatchData(categoryData);
        rvHead.setAdapter(mAdapter);

        //设置layoutManager
        LinearLayoutManager mLayoutManager_head = new LinearLayoutManager(ZhouGongJieMengActivity.this);
        mLayoutManager_head.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHead.setLayoutManager(mLayoutManager_head);

        //添加分割线
        rvHead.addItemDecoration(new DividerItemDecoration(
                ZhouGongJieMengActivity.this, DividerItemDecoration.HORIZONTAL));


        rvDreamList = (RecyclerView) findViewById(R.id.rv_dream_list);

        // Preloads the lower list with the first category's entries, matching selPosition 0
        // highlighted in the header. Matching is by id string: if categoryData[0] has id "1", the
        // dreamTypeData whose getId() equals "1" is chosen. With no categories, for example when
        // the database failed to load, the entry list stays empty.
        if(categoryData.size() > 0){
            String typeid = categoryData.get(0).get("id").toString();
            for(int i=0;i<dreamTypeDataList.size();i++){
                if(typeid.equals(dreamTypeDataList.get(i).getId())){
                    ArrayList<Map<String, Object>> dreamList = dreamTypeDataList.get(i).getList();
                    dreamAdapter.setMatchData(dreamList);
                    break;
                }
            }
        }
        rvDreamList.setAdapter(dreamAdapter);
        //设置layoutManager
        LinearLayoutManager mLayoutManager_recyclerView1 = new LinearLayoutManager(ZhouGongJieMengActivity.this);
        mLayoutManager_recyclerView1.setOrientation(LinearLayoutManager.VERTICAL);
        rvDreamList.setLayoutManager(mLayoutManager_recyclerView1);

        //添加分割线
        rvDreamList.addItemDecoration(new DividerItemDecoration(
                ZhouGongJieMengActivity.this, DividerItemDecoration.VERTICAL));

        //创建Adapter
        ArrayAdapter<String> adapterTxt = new ArrayAdapter<String>(ZhouGongJieMengActivity.this, android.R.layout.simple_list_item_1, totalDataList);
        //为AutoCompleteTextView指定Adapter
        tx_temp1.setAdapter(adapterTxt);

    }







    private void initMainUIListener(){
        // The listener is built here, not as a field initializer, so the field stays null until
        // this runs. It must therefore be assigned before any setOnClickListener call below.
        myOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.head_btn_showLeft_public:
                        // Instead of only finishing, this opens MainActivity and then finishes.
                        // overridePendingTransition follows startActivity so the slide animation
                        // applies to that transition.
                        Intent intent = new Intent(ZhouGongJieMengActivity.this, MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                        finish();
                        break;
                    case R.id.head_btn_showRight_public:
                        break;
                    case R.id.bt_temp1:
                        // The text is trimmed, so input made only of spaces counts as empty and
                        // does nothing.
                        String inputTxt = tx_temp1.getText().toString().trim();

                        if(inputTxt.length()>0){
                            try{
                                // The database is opened for each search and closed after it.
                                // getParent() gives the databases folder without a trailing
                                // separator, so "/" is appended, because OpenDatabase joins the
                                // path and name by plain concatenation. If OpenDatabase returns
                                // null, rawQuery throws, the catch below handles it, and no screen
                                // opens.
                                SQLiteDatabase db = OpenDatabase(ZhouGongJieMengActivity.this, getDatabasePath(DB_NAME).getParent() + "/", DB_NAME);
                                // No % or _ is added around the input, so LIKE matches only titles
                                // equal to it (SQLite ignores ASCII case here). A % or _ typed by
                                // the user still acts as a wildcard. The input is bound as a
                                // parameter, and "limit 1" returns at most the first matching row.
                                String sql = "select * from dreamdata where title like ? limit 1";
                                Cursor cursor_dream = db.rawQuery(sql, new String[]{inputTxt});
                                // When no title matches, the loop body never runs and the screen
                                // stays as it is.
                                while (cursor_dream.moveToNext()) {
                                    String title = cursor_dream.getString(cursor_dream.getColumnIndex("title")).trim();
                                    String content = cursor_dream.getString(cursor_dream.getColumnIndex("content")).trim();
                                    String typeid = cursor_dream.getString(cursor_dream.getColumnIndex("typeid")).trim();
                                    String huajie = cursor_dream.getString(cursor_dream.getColumnIndex("huajie")).trim();


                                    Intent intent_display = new Intent(ZhouGongJieMengActivity.this, ZhouGongJieMengDisplayActivity.class);
                                    Bundle bundledata = new Bundle();
                                    // The type name comes from the in-memory categoryData by
                                    // typeid, and is "" if that id is not listed. These extra keys
                                    // must match the ones ZhouGongJieMengDisplayActivity reads.
                                    bundledata.putString("typeName", getCategoryName(typeid));
                                    bundledata.putString("title", title);
                                    bundledata.putString("content", content);
                                    bundledata.putString("huaJie", huajie);
                                    intent_display.putExtras(bundledata);
                                    startActivity(intent_display);
                                    overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);

                                    // This break leaves only the while loop, not the switch, so
                                    // the cursor and database are still closed below.
                                    break;
                                }
                                cursor_dream.close();
                                db.close();

                            } catch (Exception e) {
                                // Any exception from opening, querying or reading columns is
                                // printed, and the click ends without opening a screen.
                                e.printStackTrace();
                            }
                        }


                        break;
                    default:
                        break;
                }
            }
        };

        // The null checks let the layout leave out any of these buttons.
        if(head_btn_showLeft_public != null){
            head_btn_showLeft_public.setOnClickListener(myOnClickListener);
        }
        if(head_btn_showRight_public != null){
            head_btn_showRight_public.setOnClickListener(myOnClickListener);
        }
        if(bt_temp1 != null){
            bt_temp1.setOnClickListener(myOnClickListener);
        }
    }
    /**
     * Stays null until initMainUIListener assigns it.
     */
    private View.OnClickListener myOnClickListener;









    /**
     * Loads the whole database into memory in one pass over a single open connection. The first
     * query lists the categories, then one query per category collects its entries. A failure at
     * any step is caught and printed, and the lists keep whatever was added before it. For
     * example, if the second category's query throws, categoryData holds every category but
     * dreamTypeDataList holds only the first. Tapping a later category then finds no match and
     * leaves the entry list unchanged.
     */
    private void  GetDreamData() {

        try{
            SQLiteDatabase db = OpenDatabase(ZhouGongJieMengActivity.this, getDatabasePath(DB_NAME).getParent() + "/", DB_NAME);
            String sql = "select * from category";
            Cursor cursor_category = db.rawQuery(sql, null);
            while (cursor_category.moveToNext()) {
                String categoryId = cursor_category.getString(cursor_category.getColumnIndex("categoryId"));
                String categoryName = cursor_category.getString(cursor_category.getColumnIndex("categoryName"));
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id",categoryId);
                // The suffix is appended here, so every "type" value, and so every getCategoryName
                // result, carries it.
                map.put("type",categoryName+"类");
                categoryData.add(map);
            }
            cursor_category.close();
            for(int i=0;i<categoryData.size();i++){
                // The category id is put into the SQL text unquoted, so it must be a number for
                // the typeid comparison to work as intended.
                sql = "select * from dreamdata where typeid = " + categoryData.get(i).get("id").toString();
                Cursor cursor_dream = db.rawQuery(sql, null);

                // A dreamTypeData is added for every category, even one with no entries. This
                // keeps dreamTypeDataList in the same order as categoryData.
                dreamTypeData typeData = new dreamTypeData();
                typeData.setId(categoryData.get(i).get("id").toString());

                while (cursor_dream.moveToNext()) {

                    Map<String, Object> map = new HashMap<String, Object>();
                    String id = cursor_dream.getString(cursor_dream.getColumnIndex("id")).trim();
                    map.put("id",id);
                    String title = cursor_dream.getString(cursor_dream.getColumnIndex("title")).trim();
                    map.put("title",title);
                    // Titles are collected here as the autocomplete source.
                    totalDataList.add(title);
                    String content = cursor_dream.getString(cursor_dream.getColumnIndex("content")).trim();
                    map.put("content",content);
                    String typeid = cursor_dream.getString(cursor_dream.getColumnIndex("typeid")).trim();
                    map.put("typeid",typeid);
                    String huajie = cursor_dream.getString(cursor_dream.getColumnIndex("huajie")).trim();
                    map.put("huajie",huajie);
                    String yingyanRate = cursor_dream.getString(cursor_dream.getColumnIndex("yingyanRate")).trim();
                    map.put("yingyanRate",yingyanRate);

                    typeData.addList(map);
                }
                cursor_dream.close();
                dreamTypeDataList.add(typeData);
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Linear search that returns the "type" of the first category whose id equals the given one.
     * For example, id "2" with entries [{id "1"}, {id "2", type "X类"}] returns "X类". It returns ""
     * when nothing matches, including when id is null, since equals(null) is false.
     */
    public String getCategoryName(String id) {
        String result = "";
        for(int i=0;i<categoryData.size();i++){
            if(categoryData.get(i).get("id").toString().equals(id)){
                result = categoryData.get(i).get("type").toString();
                return result;
            }
        }
        return result;
    }


    /**
     * Opens the file at filePath+fileName, first copying it from the assets if it is missing.
     * filePath must end with a separator because the two parts are joined directly.
     */
    public SQLiteDatabase OpenDatabase(Context context,String filePath,String fileName)
    {
        System.out.println("filePath:"+fileName);
        File jhPath=new File(filePath+fileName); //查看数据库文件是否存在
        // When the file exists it is opened directly. The call made again after a copy also ends
        // here.
        if(jhPath.exists())
        {
            Log.i("周公解梦", "存在数据库");
            return SQLiteDatabase.openOrCreateDatabase(jhPath, null); //存在则直接返回打开的数据库
        }
        else
        {
            //如果不存在先创建文件夹
            File pathStr = new File(filePath);

            Log.i("test", "pathStr="+pathStr);
            // mkdir creates only the last folder, and returns false if it already exists or its
            // parent is missing. The result is only logged. A folder that really is missing makes
            // FileOutputStream throw, and the catch below handles it.
            if(pathStr.mkdir())
            {
                Log.i("test", "创建成功");
            }
            else
            {
                Log.i("test", "创建失败");
            }

            InputStream is;
            try
            {
                is = context.getAssets().open(DB_NAME);
                Log.i("test", ""+is);
                FileOutputStream fos=new FileOutputStream(jhPath);
                Log.i("test", "fos="+fos);
                Log.i("test", "jhPath="+jhPath);
                // Copies in 1024-byte chunks. read returns -1 at end of stream and, with a
                // non-empty buffer, never returns 0, so the loop ends exactly at the end of the
                // asset.
                byte[] buffer=new byte[1024];
                int count=0;
                while((count=is.read(buffer))>0)
                {
                    fos.write(buffer,0,count);
                }
                fos.flush();
                fos.close();
                is.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // Returning null on a copy failure makes the caller's rawQuery throw, which the
                // callers' catch blocks absorb.
                return null;
            }
            // The recursion goes only one level deep, because FileOutputStream created the file,
            // so the second call takes the exists branch.
            return OpenDatabase(context, filePath, fileName); //如果不存在创建数据库后，再递归调用此方法，打开数据库
        }
    }




    /**
     * Adapter for the vertical list of one category's entries. Each row shows a title, and a tap
     * opens the display screen with the text already held in that row's map, without querying the
     * database.
     */
    public class  MyDreamAdapter extends RecyclerView.Adapter<MyDreamAdapter.MyViewHolder> {
        private ArrayList<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

        /**
         * The argument must be an ArrayList, or the cast throws ClassCastException. A null
         * argument is ignored and the previous rows stay. The clone is shallow: the list is new
         * but the maps are shared with the caller.
         */
        public void  setMatchData(List<Map<String, Object>> listData){
            if(listData != null){
                this.listData = (ArrayList<Map<String, Object>>) ((ArrayList<Map<String, Object>>) listData).clone();
                notifyDataSetChanged();
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.zhougongjiemeng_dream_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            if(listData.size()>0){
                String title = listData.get(position).get("title").toString();
                holder.tx_temp2.setText(title);

                //设置每一行的点击事件
                holder.itemView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){

                        String typeid = listData.get(position).get("typeid").toString().trim();
                        String title = listData.get(position).get("title").toString().trim();
                        String content = listData.get(position).get("content").toString().trim();
                        String huajie = listData.get(position).get("huajie").toString().trim();

                        Intent intent_display = new Intent(ZhouGongJieMengActivity.this, ZhouGongJieMengDisplayActivity.class);
                        Bundle bundledata = new Bundle();
                        // Builds the same extras as the search button, so both paths show the
                        // display screen the same way.
                        bundledata.putString("typeName",getCategoryName(typeid));
                        bundledata.putString("title",title);
                        bundledata.putString("content",content);
                        bundledata.putString("huaJie",huajie);
                        intent_display.putExtras(bundledata);
                        startActivity(intent_display);
                        overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);

                    }
                });

            }

        }

        @Override
        public int getItemCount() {
            return listData.size();
        }


        public Object getItem(int position) {
            if (listData == null) return null;
            return listData.get(position);   //返回指定位置的数据
        }



        class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView tx_temp1,tx_temp2;

            public MyViewHolder(View view) {
                super(view);
                tx_temp2 = (TextView) view.findViewById(R.id.tx_temp2);
            }
        }
    }



    /**
     * Adapter for the horizontal category header. Each row shows the category id and type name,
     * highlights the selected row, and on a tap loads that category's entries into dreamAdapter.
     */
    public class  MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private ArrayList<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

        public void  setMatchData(List<Map<String, Object>> listData){
            if(listData != null){
                this.listData = (ArrayList<Map<String, Object>>) ((ArrayList<Map<String, Object>>) listData).clone();
                notifyDataSetChanged();
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.zhougongjiemeng_head_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            if(listData.size()>0){
                String id = listData.get(position).get("id").toString();
                holder.tx_temp1.setText(id);
                String type = listData.get(position).get("type").toString();
                holder.tx_temp2.setText(type);

                // Only the selected position is highlighted, at first 0 to match the list
                // preselected in initView; a recycled view gets the plain background back.
                // lastSelView must be set before any tap, because the click handler resets its
                // background.
                if(position == selPosition){
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.tjj_main_yellow2));
                    lastSelView = holder.itemView;
                } else {
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.zhougong_head_bg));
                }

                //设置每一行的点击事件
                holder.itemView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        // Example: with selPosition 0, a tap on row 2 resets row 0's view to
                        // zhougong_head_bg, colours the tapped view tjj_main_yellow2, and moves
                        // lastSelView and selPosition to row 2. Tapping the row that is already
                        // selected skips the recolouring but still reloads its list.
                        if(selPosition != position) {
                            lastSelView.setBackgroundColor(getResources().getColor(R.color.zhougong_head_bg));
                            v.setBackgroundColor(getResources().getColor(R.color.tjj_main_yellow2));
                            lastSelView = v;
                            selPosition = position;
                        }

                        String typeid = listData.get(position).get("id").toString();
                        String typename = listData.get(position).get("type").toString();

                        // Finds this category's entries by id. If none match, the entry list is
                        // left as it was.
                        for(int i=0;i<dreamTypeDataList.size();i++){
                            if(typeid.equals(dreamTypeDataList.get(i).getId())){
                                ArrayList<Map<String, Object>> dreamList = dreamTypeDataList.get(i).getList();
                                dreamAdapter.setMatchData(dreamList);
                                break;
                            }
                        }

                    }
                });

            }

        }

        @Override
        public int getItemCount() {
            return listData.size();
        }


        public Object getItem(int position) {
            if (listData == null) return null;
            return listData.get(position);   //返回指定位置的数据
        }



        class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView tx_temp1,tx_temp2;

            public MyViewHolder(View view) {
                super(view);
                tx_temp1 = (TextView) view.findViewById(R.id.tx_temp1);
                tx_temp2 = (TextView) view.findViewById(R.id.tx_temp2);
            }
        }
    }


}
