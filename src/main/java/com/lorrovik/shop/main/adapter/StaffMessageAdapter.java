/*
 * Binds message prompts to list rows that show a title, a send time, a read-state label and a
 * fixed logo icon. Row views are reused through the Holder kept as each view's tag.
 */
package com.lorrovik.shop.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.model.MessagePrompt;

import java.util.List;

public class StaffMessageAdapter extends ArrayAdapter<MessagePrompt>{
	private Context mContext;
	private List<MessagePrompt> list=null;
	
	/**
	 * This constructor leaves list and mContext null, and getView reads both, so rows can only be
	 * built when the three-argument constructor is used.
	 */
	public StaffMessageAdapter(Context context, int resource) {
		super(context, resource);
	}
	public StaffMessageAdapter(Context context,int resource, List<MessagePrompt> list) {
		super(context, resource, list);
		this.list=list;
		mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessagePrompt Message=list.get(position);
		View view;
		Holder viewHolder;
		if(convertView==null){
			view=LayoutInflater.from(mContext).inflate(R.layout.item_message_list, null);
			viewHolder=new Holder();
			viewHolder.message_details = ((TextView)view.findViewById(R.id.message_details));
			viewHolder.send_time = ((TextView)view.findViewById(R.id.send_time));
			viewHolder.is_read = ((TextView)view.findViewById(R.id.is_read));
			viewHolder.head_icon = ((ImageView)view.findViewById(R.id.head_iv));
			view.setTag(viewHolder);
		}else{
			view=convertView;
			viewHolder=(Holder)view.getTag();
		}
		// Only status 0 shows unread; any other value, such as 1 or 2, shows read.
		if(Message.getStatus()==0){//0：未读，1已读
			viewHolder.is_read.setText("未读");
		}else{
			viewHolder.is_read.setText("已读");
		}
			// The same logo is set on every bind, whatever the message.
			viewHolder.head_icon.setImageResource(R.drawable.logo);
		viewHolder.message_details.setText(Message.getTitle());
		viewHolder.send_time.setText(Message.getTimeStr());
		return view;
	}
	
	class Holder{
		TextView message_details,send_time,is_read;
		ImageView head_icon;
	}

}
