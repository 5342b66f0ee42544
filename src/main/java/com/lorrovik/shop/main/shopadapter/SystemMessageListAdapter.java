/*
 * Lists MessagePrompt items, showing each title up to its first '&' and a time label built from
 * timeStr. The label compares parts of timeStr with the current time formatted as "yyyy-MM-dd
 * HH:mm:ss". Another year shows the whole string, another day in the same year shows month and
 * day, and the same day shows minutes or hours ago. All parsing is done by splitting strings, so
 * timeStr must use the same separators and zero padding.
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

public class SystemMessageListAdapter extends BaseAdapter {
	private Context context;
	private List<MessagePrompt> list = new ArrayList<MessagePrompt>();
	
	
	public SystemMessageListAdapter(Context context,List<MessagePrompt> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_message, null);
			holder.time = (TextView)convertView.findViewById(R.id.order_time);
			holder.content = (TextView)convertView.findViewById(R.id.order_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessagePrompt myCommentMessage = list.get(position);
		String data = myCommentMessage.getTimeStr();
		// timeStr should hold a date and a time separated by a space. Without a time part,
		// time2 stays empty and the relative time below is skipped.
		String time1 = data.split(" ")[0];
		String time2 = data.split(" ").length > 1 ? data.split(" ")[1] : "";
		String year[] = time1.split("-");
        String month[] = time2.split(":");
        // Formats the current time in the same pattern as timeStr, so the split fields line up
        // with year[] and month[].
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowTime = new Date();
        String now = sf.format(nowTime);
		// When data is empty or has no time part, holder.time is not set, and a recycled row keeps
		// its old label.
		if(!"".equals(data) && !"".equals(time2)){
			 // The fields are compared as strings, so "05" and "5" count as different.
			 if(now.split("-")[0].equals(year[0])){//同一年
             		
             	   //判断同一天
             	   if(now.split("-")[1].equals(year[1]) && now.split("-")[2].split(" ")[0].equals(year[2])){
             		 //判断同一小时
                   	   if(now.split(" ")[1].split(":")[0].equals(month[0])){
                   		   //同一小时，按分钟差显示
                   		   if(Integer.parseInt(now.split(" ")[1].split(":")[1])-Integer.parseInt(month[1])<5){
                   			// A gap under 5 minutes in the same hour reads "刚刚". For example,
                   			// 10:03 against a current 10:07 gives 4.
                   			holder.time.setText("刚刚");
                   		   }else{
                   			// For example, 10:02 against a current 10:20 shows "18分钟前".
                   			holder.time.setText((Integer.parseInt(now.split(" ")[1].split(":")[1]) - Integer.parseInt(month[1]))+"分钟前");
                   		   }
                   		   
                   	   }else{
                   		   //不同小时，换算成分钟求差值
		   					int issueTimeMinute = Integer.parseInt(month[0])*60 + Integer.parseInt(month[1]);
		   					// now.split(":")[1] is the minute field, the same as splitting the
		   					// time part. For example, issued 09:50 and now 11:20 gives 590 and
		   					// 680, a gap of 90.
		   					int nowMinute = Integer.parseInt(now.split(" ")[1].split(":")[0])*60+Integer.parseInt(now.split(":")[1]);
		   				   //差值大于60切换为小时显示
		   					if((nowMinute-issueTimeMinute)>60){
		   						// Gaps over 60 minutes round to hours, and a remainder above 30
		   						// rounds up. A gap of 90 has remainder 30, so it shows 1小时前, while
		   						// 100 has remainder 40 and shows 2小时前. A gap of exactly 60 shows
		   						// 60分钟前.
		   						holder.time.setText((((nowMinute-issueTimeMinute)%60) > 30 ? (nowMinute-issueTimeMinute)/60+1 : (nowMinute-issueTimeMinute)/60) +"小时前");
		   					}else{
		   						holder.time.setText((nowMinute-issueTimeMinute) +"分钟前");
		   					}
                   	   }
             	   }else{
             		   // Shows the month and day exactly as they are written in timeStr.
             		   holder.time.setText(year[1] + "月" + year[2] + "日");
             	   }
       		   }else{
       			    //不同年，显示年月日 时分秒
       			    holder.time.setText(data);
       		   }
		}
		// A title without '&' is shown whole.
		String type[] = myCommentMessage.getTitle().split("&");
		holder.content.setText(type[0]);
		return convertView;
	}

	static class ViewHolder {
		TextView time;
		TextView content;
	}
}
