/*
 * Binds Privilege items into a RecyclerView through BaseRecyclerAdapter's bindConvert hook. Each
 * row shows the item's script and count, a unit word chosen by row position, and a background
 * resource taken from the item.
 */
package com.lorrovik.shop.main.shopadapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopadapter.BaseAdapter.BaseRecyclerAdapter;
import com.lorrovik.shop.main.shopadapter.BaseAdapter.RecyclerViewHolder;
import com.lorrovik.shop.main.shopmodel.Privilege;

import java.util.List;

public class PrivilegeAdapter extends BaseRecyclerAdapter {

    public PrivilegeAdapter(RecyclerView recyclerView, List datas, int itemLayoutId) {
        super(recyclerView, datas, itemLayoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, int position, Object item, boolean isScrolling) {
        ((TextView) holder.getView(R.id.privilege_script)).setText(((Privilege) item).getScript());
        ((TextView) holder.getView(R.id.privilege_count)).setText(((Privilege) item).getCount() + "");
        // The unit depends on position, not on the item: row 0 shows "个" and rows 1 and 2 show
        // "次". Rows past 2 do not set this text.
        switch (position) {
            case 0:
                ((TextView) holder.getView(R.id.text_company)).setText("个");
                break;
            case 1:
                ((TextView) holder.getView(R.id.text_company)).setText("次");

                break;
            case 2:
                ((TextView) holder.getView(R.id.text_company)).setText("次");

                break;
        }
        // getColor is passed as a resource id, not as a color value.
        holder.getView(R.id.privilege_bg).setBackgroundResource(((Privilege) item).getColor());
    }
}
