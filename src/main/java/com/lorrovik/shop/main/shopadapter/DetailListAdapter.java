/*
 * Lists trade records as rows with a date column, an in or out icon, a signed amount and a
 * shortened car description, grouped under month headers. A row shows the month header only when
 * its month differs from the previous row's. Tapping a row stores its TradeOrderDto in the shared
 * MyApplication.tradeOrderDto field and then starts MyTraderDetailActivity.
 */
package com.lorrovik.shop.main.shopadapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andbase.library.http.AbHttpUtil;
import com.andbase.library.image.AbImageLoader;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.shopactivity.MyTraderDetailActivity;
import com.lorrovik.shop.main.shopmodel.TradeOrderDto;
import com.lorrovik.shop.main.utiltwo.DataUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DetailListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this with the caller's list, which is then held by reference.
     */
    private List<TradeOrderDto> list = new ArrayList<TradeOrderDto>();
    private MyApplication application;
    private AbImageLoader imageLoader;
    private AbHttpUtil httpUtil;

    public DetailListAdapter(Context context, List<TradeOrderDto> list, AbHttpUtil httpUtil, MyApplication application) {
        this.context = context;
        this.list = list;
        this.httpUtil = httpUtil;
        this.application = application;
        imageLoader = AbImageLoader.getInstance(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Stored in the row view's tag so recycled rows reuse their child views.
     */
    static class ViewHolder {
        TextView timeMonth;
        TextView tvMinute;
        ImageView inImage;
        ImageView outImage;
        TextView money;
        TextView textCardetail;
        LinearLayout contentLayout;
        TextView tv_month;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_trader_detail, null);
            holder.timeMonth = (TextView) convertView.findViewById(R.id.time_month);
            holder.tvMinute = (TextView) convertView.findViewById(R.id.tv_minute);
            holder.inImage = (ImageView) convertView.findViewById(R.id.in_money);
            holder.outImage = (ImageView) convertView.findViewById(R.id.out_money);
            holder.money = (TextView) convertView.findViewById(R.id.detail_money);
            holder.textCardetail = (TextView) convertView.findViewById(R.id.detail_car);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.item_content_id);
            holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TradeOrderDto tradeOrderDto = list.get(position);
        // Expected as a date and a time separated by a space, with the date in dash-separated
        // year, month and day order. Indices 0 and 1 are read without length checks.
        String date = tradeOrderDto.getPayTimeDate();
        if (null != date) {
            String[] dataAndTime = date.split(" ");
            String[] data = dataAndTime[0].split("-");
            String time = dataAndTime[1];
            // data[1] is the month text as stored, so a month field "05" shows as "05月".
            holder.tv_month.setText(data[1] + "月");
            try {
                // Today and yesterday show a label plus the time part. Older dates show the
                // weekday and month/day; for example, month "05" and day "14" give "05/14". A
                // ParseException leaves these two fields with whatever text the reused row already
                // had.
                if (DataUtils.IsToday(date)) {
                    holder.timeMonth.setText("今天");
                    holder.tvMinute.setText(time);
                } else if (DataUtils.IsYesterday(date)) {
                    holder.timeMonth.setText("昨天");
                    holder.tvMinute.setText(time);
                } else {
                    holder.timeMonth.setText(DataUtils.getWeek(date));
                    holder.tvMinute.setText(data[1] + "/" + data[2]);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The month header is shown only for the first entry of each month
            if (list.size() > 1 && position > 0 && null != list.get(position - 1).getPayTimeDate()) {
                // Compares only the month field with the previous row when it also has a pay
                // time. Grouping assumes the list is in pay-time order.
                String[] dataT = list.get(position - 1).getPayTimeDate().split(" ")[0].split("-");
                // Equal month text with the previous row hides the header.
                if (null != data[1] && position > 0 && data[1].equals(dataT[1])) {
                    holder.tv_month.setVisibility(View.GONE);
                } else {
                    holder.tv_month.setVisibility(View.VISIBLE);
                }
            } else {
                // The first row, and any row after one with no pay time, always shows the header.
                holder.tv_month.setVisibility(View.VISIBLE);
            }

        } else {
            // Without a pay time, all date fields are blanked and the header is hidden, so a
            // reused row does not keep another record's date.
            holder.tv_month.setText("");
            holder.tv_month.setVisibility(View.GONE);
            holder.timeMonth.setText("");
            holder.tvMinute.setText("");
        }
        // State 1 is income, shown with the in icon and a "+" prefix; any other state is shown as
        // outgoing with "-".
        if (tradeOrderDto.getStore_user_state() == 1) {
            holder.inImage.setVisibility(View.VISIBLE);
            holder.outImage.setVisibility(View.GONE);
            holder.money.setText("+" + tradeOrderDto.getPrice());
        } else {
            holder.outImage.setVisibility(View.VISIBLE);
            holder.inImage.setVisibility(View.GONE);
            holder.money.setText("-" + tradeOrderDto.getPrice());
        }
        // Descriptions longer than 20 characters are cut to their first 20 plus "...", so a
        // 25-character text shows as 20 characters and the ellipsis.
        if (tradeOrderDto.getCar_description().length() > 20) {
            holder.textCardetail.setText(tradeOrderDto.getCar_description().substring(0, 20) + "...");
        } else {
            holder.textCardetail.setText(tradeOrderDto.getCar_description());
        }
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyTraderDetailActivity.class);
                // The selected record reaches the detail screen through the shared application
                // field, not the intent, and is set before the activity starts.
                application.tradeOrderDto = list.get(position);
                context.startActivity(intent);
            }
        });


        return convertView;
    }


}
