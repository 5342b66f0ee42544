/*
 * Binds MessagePrompt items to list rows, showing a relative time, the message text and a status
 * label for each. getView reuses rows through ViewHolder tags and compares the stored time string
 * with the current time. That gives "刚刚", "N分钟前", "N小时前", a month-day label or the raw string. It
 * then splits the title into content and a status code. The adapter keeps a reference to the list
 * passed to its constructor, so changes to that list show after notifyDataSetChanged.
 */
package com.lorrovik.shop.main.shopadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopmodel.MessagePrompt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单消息列表Adapter
 */
public class OrderMessageListAdapter extends BaseAdapter {
    /**
     * The empty default is replaced in the constructor by the caller's list, which is used
     * directly rather than copied.
     */
    private List<MessagePrompt> list = new ArrayList<>();
    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context context;

    public OrderMessageListAdapter(Context context, List<MessagePrompt> list) {
        this.context = context;
        this.list = list;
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
        // Row ids are the positions themselves, not values taken from the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets its three text views looked up once and stored in its tag; a recycled row
        // reads them back from the tag.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_order_message, null);
            holder.time = (TextView) convertView.findViewById(R.id.order_time);
            holder.content = (TextView) convertView.findViewById(R.id.order_content);
            holder.state = (TextView) convertView.findViewById(R.id.order_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessagePrompt myCommentMessage = list.get(position);
        String data = myCommentMessage.getTimeStr();
        // The time string is split at the space and then at '-' and ':'. It must have the form
        // "yyyy-MM-dd HH:mm:ss", or the index lookups below throw. An empty string is skipped.
        String[] time = data.split(" ");
        String time1 = time[0];
        String time2 = time.length > 1 ? time[1] : "";
        // year holds the date fields [yyyy, MM, dd] and month holds the time fields [HH, mm, ss]
        // of the stored string.
        String[] year = time1.split("-");
        String[] month = time2.split(":");

        // Formats the current time in the same pattern, so each field can be compared as text with
        // the stored one.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowTime = new Date();
        String now = sf.format(nowTime);

        if (!"".equals(data)) {
            // Fields are matched as strings, so both sides must be zero-padded. The year is
            // checked first, then month and day, then hour.
            if (now.split("-")[0].equals(year[0])) {
                if (now.split("-")[1].equals(year[1])
                        && now.split("-")[2].split(" ")[0].equals(year[2])) {
                    if (now.split(" ")[1].split(":")[0].equals(month[0])) {
                        // When the hour is the same, the minute difference picks the label. For
                        // example, 14:02 against 14:10 gives 8 and shows "8分钟前", and a difference
                        // below 5 shows "刚刚".
                        if ((Integer.parseInt(now.split(" ")[1].split(":")[1]) - Integer
                                .parseInt(month[1])) < 5) {
                            holder.time.setText("刚刚");
                        } else {
                            holder.time
                                    .setText((Integer.parseInt(now.split(" ")[1]
                                            .split(":")[1]) - Integer.parseInt(month[1]))
                                            + "分钟前");
                        }

                    } else {
                        // When the hour differs on the same day, both times become minutes since
                        // midnight. Issued 09:50 (590) and now 11:25 (685) differ by 95; that is
                        // over 60, and 95 % 60 = 35 is over 30, so it rounds up to "2小时前". At
                        // 11:15 the difference is 85, which leaves 25 and gives "1小时前".
                        int issueTimeMinute = Integer.parseInt(month[0]) * 60
                                + Integer.parseInt(month[1]);
                        // Splitting the whole current string at ':' gives [date and hour, minutes,
                        // seconds], so index 1 is the minutes.
                        int nowMinute = Integer.parseInt(now.split(" ")[1]
                                .split(":")[0])
                                * 60
                                + Integer.parseInt(now.split(":")[1]);
                        if ((nowMinute - issueTimeMinute) > 60) {
                            holder.time
                                    .setText(((nowMinute - issueTimeMinute) % 60 <= 30) ? (nowMinute - issueTimeMinute)
                                            / 60
                                            + "小时前"
                                            : (nowMinute - issueTimeMinute) / 60
                                            + 1
                                            + "小时前");// 显示小时
                        } else {
                            holder.time.setText((nowMinute - issueTimeMinute)
                                    + "分钟前");
                        }
                    }
                } else {
                    // For the same year but another day, this shows the stored month and day with
                    // their padding and drops the time.
                    holder.time.setText(year[1] + "月" + year[2] + "日");
                }
            } else {
                // A different year shows the stored string unchanged.
                holder.time.setText(data);
            }
        }
        // The title has the form "content&code". The part before '&' is shown as the message, and
        // the trimmed second part selects the status label. Without '&', the whole title becomes
        // the content and the state text is left empty.
        holder.state.setText("");
        String[] type = myCommentMessage.getTitle().split("&");
        if (type.length >= 2) {
            String typeOne = type[1];
            // Codes are matched as trimmed text, and 8, 9 or any unlisted code keeps the label
            // cleared above.
            switch (typeOne.trim()) {
                case "1":
                    holder.state.setText("等待商户确认");
                    break;
                case "2":
                    holder.state.setText("确认支付");
                    break;
                case "3":
                    holder.state.setText("正在交易");
                    break;
                case "4":
                    holder.state.setText("付款成功");
                    break;
                case "5":
                    holder.state.setText("取消交易");
                    break;
                case "6":
                    holder.state.setText("等待付款");
                    break;
                case "7":
                    holder.state.setText("等待看车");
                    break;
                case "10":
                    holder.state.setText("已支付");
                    break;
                case "11":
                    holder.state.setText("等待买家提车");
                    break;
                case "12":
                    holder.state.setText("订单完成");
                    break;
            }
        }

        holder.content.setText(type[0]);
        return convertView;
    }

    /**
     * Holds a row's three text views in its tag, so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder {
        TextView time;
        TextView content;
        TextView state;

    }
}
