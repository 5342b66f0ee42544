/*
 * Lets the user pick a shop search keyword, either typed or chosen from a stored history, and
 * hands it back to the launching screen with RESULT_OK as an AbSampleItem under the extra "ITEM".
 * initData loads the history rows of type QueryText.shop through an AbDBDao into queryList and
 * shows them in a four-column grid. search and clearHistory reuse that same dao, so both rely on
 * initData having run first. Each database use opens the connection, runs a single query, insert
 * or delete, and closes it again.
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
import com.lorrovik.shop.main.shopmodel.QueryText;
import com.lorrovik.shop.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：商家搜索
 */
public class SearchShopActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initData and then reused by search and clearHistory. clear() drops the reference,
     * so neither method can run after it.
     */
    private AbDBDao dao = null;

    /**
     * Holds the history rows handed to the grid adapter. The item click reads this list by
     * position, so every change to it is followed by notifyDataSetChanged.
     */
    private List<QueryText> queryList = null;

    private QueryTextAdapter queryTextAdapter;

    private EditText edit_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search);
    }

    public void initView() {
        edit_search = (EditText) findViewById(R.id.edit_search);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
    }

    public void initData() {
        queryList = new ArrayList<QueryText>();
        //创建数据库操作类dao
        dao = new AbDBDaoImpl<QueryText>(DBInsideHelper.getInstance(this),
                QueryText.class);
        dao.startReadableDatabase();
        // Loads only rows whose type equals QueryText.shop, so other query types stored in the
        // same table stay out of this grid. A null result leaves the list empty.
        List<QueryText> list = dao.queryList("type=?", new String[]{QueryText.shop});
        if (list != null) {
            queryList.addAll(list);
        }
        dao.closeDatabase();
        queryTextAdapter = new QueryTextAdapter(this, queryList);

        AbSampleGridView historyGirdView = (AbSampleGridView) findViewById(R.id.history_list);
        historyGirdView.setPadding(10, 10);
        historyGirdView.setColumn(4);
        historyGirdView.setAdapter(queryTextAdapter);
        historyGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QueryText queryText = queryList.get(position);
                AbSampleItem item = new AbSampleItem("keyword", queryText.getText(), null,
                        queryText.getText());
                // Reuses the launch intent as the result, so the caller gets back its own extras
                // together with ITEM.
                Intent intent = getIntent();
                intent.putExtra("ITEM", item);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public void clearHistory() {
        //提示对话框
        DialogUtil.getDialog(this, "确认删除全部历史记录？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dao.startReadableDatabase();
                        // Deletes every shop-type row in one call and keeps rows of any other
                        // type.
                        dao.delete("type=?", new String[]{QueryText.shop});
                        dao.closeDatabase();
                        if (queryTextAdapter != null) {
                            queryList.clear();
                            queryTextAdapter.notifyDataSetChanged();

                        }
                    }
                }, "确认", "取消");

    }

    public void search() {
        // Trims the input first, so text made only of spaces counts as empty and is refused.
        String searchKey = edit_search.getText().toString().trim();
        if (AbStrUtil.isEmpty(searchKey)) {
            AbToastUtil.showToast(this, "请输入商户名称关键字!");
            edit_search.requestFocus();
        } else {
            AbSampleItem item = new AbSampleItem("keyword", searchKey, null, searchKey);
            String currentDate = AbDateUtil
                    .getCurrentDate("yyyy-MM-dd HH:mm:ss");
            //插入一条数据库记录
            dao.startWritableDatabase();
            QueryText queryText = new QueryText(item.getText(), currentDate, QueryText.shop);
            // Checks for a duplicate before inserting. A keyword already stored for shops is not
            // inserted again, so it keeps its first timestamp; for example, searching "abc" twice
            // leaves a single row.
            int i = dao.queryCount("text=? and type=?",
                    new String[]{queryText.getText(), QueryText.shop});
            if (i == 0) {
                dao.insert(queryText);
            }
            dao.closeDatabase();
            // Returns a typed keyword the same way as a tapped history entry: type "keyword", with
            // the text in both positions.
            Intent intent = getIntent();
            intent.putExtra("ITEM", item);
            setResult(RESULT_OK, intent);
            finish();

        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.clear:
                clearHistory();
                break;
            case R.id.search_btn:
                search();
                break;
        }
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void clear() {
        // Releases the dao and empties and drops the list when the base class asks this screen to
        // clear.
        if (dao != null)
            dao = null;
        if (queryList != null) {
            queryList.clear();
            queryList = null;
        }
    }
}
