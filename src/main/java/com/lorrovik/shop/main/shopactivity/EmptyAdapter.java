/*
 * Adapter that always shows one placeholder row, telling the user either that the network is down
 * or that there is no more data.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.utiltwo.CommonUtil;

/**
 * 仅仅用于数据为空的情况
 */
public class EmptyAdapter extends BaseAdapter {
    Context context;
    public EmptyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Exactly one row whatever the data, so the list always shows the placeholder.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh view is inflated on every call and the recycled view is ignored, so the network
        // state is read again each time the row is drawn.
        view = View.inflate(context, R.layout.view_empty_car, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 700);
        view.setLayoutParams(lp);
        ImageView img =(ImageView) view.findViewById(R.id.empty_img);
        TextView imgmsg= (TextView) view.findViewById(R.id.empty_message);
        if (!CommonUtil.isNetworkConnected(context)) {
            img.setImageResource(R.drawable.detach_gsm);
            imgmsg.setText("网络出错了");
        }else {
            img.setImageResource(R.drawable.empty_bg);
            imgmsg.setText("暂无更多数据");
        }
        return view;
    }
}
