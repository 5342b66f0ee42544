/*
 * Car search screen that returns a single choice to its caller. The history grid shows saved
 * keywords of type QueryText.car from the local database, and the filter grid shows fixed price
 * ranges and brands. Tapping either grid, or submitting typed text, puts an AbSampleItem as the
 * "ITEM" extra on the launching intent, sets RESULT_OK and finishes. Typed keywords are saved to
 * the history only when an identical car entry does not already exist, and the clear button
 * deletes all car history after the user confirms.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.andbase.library.db.orm.dao.AbDBDao;
import com.andbase.library.db.orm.dao.AbDBDaoImpl;
import com.andbase.library.util.AbDateUtil;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.sample.AbSampleGridView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.andbase.AbSampleItem;
import com.lorrovik.shop.main.adapter.QueryTextAdapter;
import com.lorrovik.shop.main.dao.DBInsideHelper;
import com.lorrovik.shop.main.shopadapter.SampleTextAdapter;
import com.lorrovik.shop.main.shopmodel.QueryText;
import com.lorrovik.shop.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *
 *活动_搜索_车辆
 * 
 */
public class SearchCarActivity extends BaseActivity implements
        View.OnClickListener {

    private EditText edit_search;// 搜索框

    /**
     * Fixed filter choices; each item's value, not its label, is what the caller receives.
     */
    private List<AbSampleItem> paramList = null;
    private List<QueryText> queryList = null;
    private QueryTextAdapter queryTextAdapter;
    /**
     * Each use opens the database and closes it again around its own queries instead of keeping it
     * open.
     */
    private AbDBDao dao = null;//数据库

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_search);

    }

    @Override
    public void initView() {

        edit_search = (EditText) findViewById(R.id.edit_search);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);

    }

    @Override
    public void initData() {

        queryList = new ArrayList<QueryText>();
        dao = new AbDBDaoImpl<QueryText>(DBInsideHelper.getInstance(this),QueryText.class);
        dao.startReadableDatabase();
        // queryList stays non-null and empty if the query returns null, so the adapter always gets
        // a list.
        List<QueryText> quereyList = dao.queryList("type=?",new  String[]{QueryText.car});
        if (quereyList != null ){
            queryList.addAll(quereyList);
        }
        dao.closeDatabase();

        //历史记录搜索
        AbSampleGridView HistoryGirdView = (AbSampleGridView)findViewById(R.id.history_list);
        HistoryGirdView.setPadding(5,5);
        HistoryGirdView.setColumn(3);
        queryTextAdapter = new QueryTextAdapter(this,queryList);
        HistoryGirdView.setAdapter(queryTextAdapter);
        HistoryGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A history entry is returned in the same "keyword" shape as typed text, with the
                // text used as both label and value, so the caller handles both in the same way.
                QueryText item = queryList.get(position);
                AbSampleItem sampleItem = new AbSampleItem("keyword",item.getText(), null, item.getText());
                // The launching intent itself is sent back as the result, so any extras the caller
                // passed in come back alongside ITEM.
                Intent intent = getIntent();
                intent.putExtra("ITEM", sampleItem);
                setResult(RESULT_OK,intent);
                finish();
            }
        });


        paramList = new ArrayList<AbSampleItem>();

        // Each price value is a comma-separated pair of bounds matching its label.
        paramList.add(new AbSampleItem("price","3万以下", null, "0,3"));
        paramList.add(new AbSampleItem("price","3-5万", null, "3,5"));
        paramList.add(new AbSampleItem("price","5-10万", null, "5,10"));
        paramList.add(new AbSampleItem("price","10-15万", null, "10,15"));
        paramList.add(new AbSampleItem("price","15-20万", null, "15,20"));
        paramList.add(new AbSampleItem("price","20-30万", null, "20,30"));
        paramList.add(new AbSampleItem("price","30-60万", null, "30,60"));
        paramList.add(new AbSampleItem("price","60万以上", null, "60,999"));

        // Brand values are numeric id strings passed back unchanged.
        paramList.add(new AbSampleItem("brand","大众", null, "35"));
        paramList.add(new AbSampleItem("brand","宝马", null, "14"));
        paramList.add(new AbSampleItem("brand","奥迪", null, "1"));
        paramList.add(new AbSampleItem("brand","丰田", null, "39"));
        paramList.add(new AbSampleItem("brand","奔驰", null, "13"));
        paramList.add(new AbSampleItem("brand","本田", null, "19"));
        paramList.add(new AbSampleItem("brand","别克", null, "6"));
        paramList.add(new AbSampleItem("brand","福特", null, "42"));
        paramList.add(new AbSampleItem("brand","日产", null, "118"));
        paramList.add(new AbSampleItem("brand","马自达", null, "104"));
        paramList.add(new AbSampleItem("brand","雪佛兰", null, "147"));
        paramList.add(new AbSampleItem("brand","现代", null, "145"));

        //参数筛选搜索
        AbSampleGridView CarTypeGirdView = (AbSampleGridView)findViewById(R.id.filter_list);
        CarTypeGirdView.setPadding(5,5);
        CarTypeGirdView.setColumn(3);
        SampleTextAdapter sampleAdapter = new SampleTextAdapter(this,paramList);
        CarTypeGirdView.setAdapter(sampleAdapter);
        CarTypeGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                AbSampleItem item = paramList.get(position);
                Intent intent = getIntent();
                intent.putExtra("ITEM", item);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                SearchCarActivity.this.finish();
                break;
            case R.id.search_btn:
                search();
                break;
            case R.id.clear:
                clearHistory();
                break;
            default:
                break;
        }

    }

    /**
     * 搜索
     */
    public void search(){
        //1.先获取搜索框的关键字
        String key = edit_search.getText().toString().trim();
        //2.如果是空的，给个提示
        if(AbStrUtil.isEmpty(key)){
            //弹出提示
            AbToastUtil.showToast(this, "请输入品牌或者车系关键字!");
            // An empty keyword keeps the screen open and puts the focus back in the box.
            edit_search.requestFocus();
        }else{
            //3.不是空的，将关键字返回给上一个页面
            AbSampleItem item = new AbSampleItem("keyword",key, null, key);

            //添加到数据库，做历史记录
            dao.startWritableDatabase();
            QueryText queryText = new QueryText(item.getText(), AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"), QueryText.car);
            // This prevents duplicates: searching "golf" twice stores one row, and the first
            // timestamp is kept.
            int count = dao.queryCount("text=? and type=?",new String[]{queryText.getText(), QueryText.car});
            if(count == 0){
                dao.insert(queryText);
            }
            dao.closeDatabase();

            Intent intent = getIntent();
            intent.putExtra("ITEM", item);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * 清除记录
     */
    public void clearHistory(){
        // Nothing is deleted unless the confirm button is pressed; the cancel label only closes
        // the dialog.
        DialogUtil.getDialog(this,"确认删除全部历史记录？",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dao.startReadableDatabase();
                dao.delete("type=?",new  String[]{QueryText.car});
                dao.closeDatabase();
                // The in-memory list is cleared together with the database rows, so the grid
                // empties without reloading.
                if (queryTextAdapter != null){
                    queryList.clear();
                    queryTextAdapter.notifyDataSetChanged();
                }
            }
        },"确认","取消");
    }

    @Override
    protected void handler(Message msg) {
    }

    @Override
    protected void clear() {
        // Only drops the DAO reference and empties the lists.
        if (dao != null){
            dao = null;
        }

        if (queryList != null){
            queryList.clear();
            queryList = null;
        }

        if (paramList != null){
            paramList.clear();
        }

    }

}
