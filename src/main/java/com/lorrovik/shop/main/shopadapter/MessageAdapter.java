/*
 * Binds a list of comment notifications to list rows, each showing a relative time, a shortened
 * decoded comment, the commenter's avatar and an optional post thumbnail. getView reuses rows
 * through a ViewHolder kept in the view's tag and reads the shared list fresh on each bind.
 * Tapping a row first asks the server whether the post still has items. Only if it does is
 * CommentActivity opened, and then haveRead marks the notification as read with a second request.
 */
package com.lorrovik.shop.main.shopadapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.shopactivity.CommentActivity;
import com.lorrovik.shop.main.shopmodel.MyCommentMessage;
import com.lorrovik.shop.main.shopmodel.ShowDynamicListResult;
import com.lorrovik.shop.main.shopview.CircleImageView;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.main.utiltwo.ToastUtil;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Replaced by the constructor's list, so callers that change that list and then call
	 * notifyData see the change.
	 */
	private List<MyCommentMessage> list = new ArrayList<MyCommentMessage>();
	RequestManager requestManager;
	private MyApplication application;

	public MessageAdapter(Context context, List<MyCommentMessage> list, RequestManager requestManager, MyApplication application) {
		this.context = context;
		this.list = list;
		this.requestManager = requestManager;
		this.application = application;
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
		// The row position serves as the id, so ids aren't stable across list changes.
		return position;
	}

	/**
	 * Holds each row's looked-up child views so a recycled row skips findViewById.
	 */
	static class ViewHolder{
		TextView time;
		TextView content;
		ImageView commentuserPhoto;
		ImageView commentPhoto;
		TextView commentTitle;
		RelativeLayout messageLayout;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message,null);
			holder.time = (TextView) convertView.findViewById(R.id.message_time);
			holder.content = (TextView) convertView.findViewById(R.id.message_content);
			holder.commentuserPhoto = (CircleImageView) convertView.findViewById(R.id.user_comment_image);
			holder.commentPhoto = (ImageView) convertView.findViewById(R.id.message_user_comment_image);
			holder.commentTitle = (TextView) convertView.findViewById(R.id.message_title_comment);
			holder.messageLayout = (RelativeLayout) convertView.findViewById(R.id.message_content_layout);
			convertView.setTag(holder);
		}else{
			// A recycled row still shows the old item's values, so every field below must be set
			// on every bind, including the thumbnail's visibility.
			holder = (ViewHolder) convertView.getTag();
		}
		MyCommentMessage myCommentMessage = list.get(position);

		//移除结尾的.0
		String data = myCommentMessage.getComment_createtime().substring(0, myCommentMessage.getComment_createtime().length()-2);
		// Splits the stored time, with its last two characters removed, into a date part and a
		// clock part. These give "year" as year, month and day, and "month" as hour, minute and
		// second.
		String[] time = data.split(" ");
		String time1 = time[0];
		String time2 = time[1];
		String[] year = time1.split("-");
		String[] month = time2.split(":");
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date nowTime = new Date();
		String now = sf.format(nowTime);
		if(!"".equals(data)){
			// Same year but another day shows "month月day日". Another year shows the full trimmed
			// timestamp.
			if(now.split("-")[0].equals(year[0])){   // 是今年吗
				if(now.split("-")[1].equals(year[1]) && now.split("-")[2].split(" ")[0].equals(year[2])){// 是同一天吗
					// In the same hour, the minute difference gives "just now" when under 1, else
					// "N minutes ago".
					if(now.split(" ")[1].split(":")[0].equals(month[0])){   // 是同一小时吗
						if((Integer.parseInt(now.split(" ")[1].split(":")[1])-Integer.parseInt(month[1]))<1){
							holder.time.setText("刚刚");
						}else{
							holder.time.setText((Integer.parseInt(now.split(" ")[1].split(":")[1])-Integer.parseInt(month[1]))+"分钟前");
						}
					}else{
						// A different hour on the same day compares minutes since midnight.
						// Example: stored 10:10 is 610 and now 12:45 is 765, a gap of 155. Since
						// 155 % 60 = 35 > 30, it rounds up to 3 hours. A gap of 60 or less, such
						// as 14:50 to 15:20, shows 30 minutes.
						int heiTime = Integer.parseInt(month[0])*60+Integer.parseInt(month[1]);
						int nowTime1 = Integer.parseInt(now.split(" ")[1].split(":")[0])*60+Integer.parseInt(now.split(":")[1]);
						if((nowTime1-heiTime)>60){   //超过一个小时
							holder.time.setText(((nowTime1-heiTime)%60>30?((nowTime1-heiTime)/60+1):(nowTime1-heiTime)/60)+"小时前");
						}else{
							holder.time.setText((nowTime1-heiTime)+"分钟前");
						}
					}
				}else{
					holder.time.setText(year[1]+"月"+year[2]+"日");  //  哪一个日
				}
			}else{ //哪一年
				holder.time.setText(data);
			}
		}

		String content = "";
		// If decoding throws, the content stays empty and the row shows no text.
		try {
			content = URLDecoder.decode(myCommentMessage.getComment_content(),"UTF-8");
		} catch (Exception e) {
		}
		// Keeps the first 20 characters and appends an ellipsis.
		if(content.length()>20){
			holder.content.setText(content.substring(0, 20)+"...");
		}else{
			holder.content.setText(content);
		}

		holder.commentTitle.setText(myCommentMessage.getUser_nickname());
		Picasso.with(context)
				.load(Constant.urlFillFEC(myCommentMessage.getUser_img()))
				.placeholder(R.drawable.photo_default)
				.centerCrop()
				.error(R.drawable.photo_default)
				.resize(100,100)
				.into(holder.commentuserPhoto);

		// The post thumbnail shows only when the post has an image. Type 1 and type 0 build the
		// URL differently, and any other type leaves the path empty.
		if(!TextUtils.isEmpty(myCommentMessage.getDynamic_img())){
			holder.commentPhoto.setVisibility(View.VISIBLE);
			String path = "";
			if(myCommentMessage.getDynamic_type()==1){
				path = Constant.urlFillFEC(myCommentMessage.getDynamic_img());
			}else if(myCommentMessage.getDynamic_type()==0){
				path = Constant.urlFillFECimg(myCommentMessage.getDynamic_img());
			}
			Picasso.with(context)
					.load(path)
					.placeholder(R.drawable.picture_default_2)
					.centerCrop()
					.error(R.drawable.picture_default_2)
					.resize(200,200)
					.into(holder.commentPhoto);
		}else{
			holder.commentPhoto.setVisibility(View.GONE);
		}

		// The listener is replaced on every bind, so it always uses this bind's position.
		holder.messageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String,String> map =new HashMap<String,String>();
				map.put("dynamicId",String.valueOf(list.get(position).getDynamic_id()));
				map.put("token",""+application.token);
				// Any failure is ignored, and the user sees nothing.
				requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_CITY_DYNAMIC),
						2,map,new RequestManager.ReqCallBack<Object>(){
							@Override
							public void onReqSuccess(Object result) {
								AbResult result1 =new AbResult(result.toString());
								// A positive result code with a non-empty item list opens the
								// comment screen for this post. An empty list means the post is
								// gone, which shows a "deleted" toast and leaves the notification
								// unread.
								if(result1.getResultCode()>0){
									ShowDynamicListResult showDynamicListResult =  AbJsonUtil.fromJson(result.toString(),ShowDynamicListResult.class);
									if(showDynamicListResult.getItems() != null && showDynamicListResult.getItems().size() >0){
										Intent intent=new Intent(context,CommentActivity.class);
										intent.putExtra("dynamic_id",String.valueOf(list.get(position).getDynamic_id()));
										intent.putExtra("messagelist","messag");
										context.startActivity(intent);
										haveRead(list.get(position).getPromptId());
									}else {
										ToastUtil.showToast("该条动态已删除");
									}
								}
							}

							@Override
							public void onReqFailed(String errorMsg) {
							}

							@Override
							public void onFinish() {
							}
						});
			}
		});

		return convertView;
	}

	public  void  notifyData(){
		notifyDataSetChanged();
	}
	/**
	 * 标记已读
	 */
	public void haveRead(long proId){
		HashMap<String,String> map =new HashMap<String,String>();
		map.put("id",proId+"");
		map.put("token",application.token);
		map.put("allRead","0");
		requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_DYNAMIC_READ),
				0,map,new RequestManager.ReqCallBack<Object>(){
					@Override
					public void onReqSuccess(Object result) {
					}

					@Override
					public void onReqFailed(String errorMsg) {
					}

					@Override
					public void onFinish() {
					}
				});
	}

}
