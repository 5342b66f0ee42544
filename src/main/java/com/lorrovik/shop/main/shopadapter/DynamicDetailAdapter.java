/*
 * Binds a list of Comment objects to rows of a comment list. Each row shows the commenter's round
 * avatar, nickname, an optional reply target, a relative posting time and the URL-decoded text.
 * getView reuses rows through a ViewHolder kept in the view's tag and resets every per-row field,
 * because a recycled row still holds the previous comment's state. The list is held by reference,
 * so setData swaps it and clear() empties the caller's own list object. postHttp builds a reply
 * request from the application's current dynamic and token and sends it through the
 * RequestManager.
 */
package com.lorrovik.shop.main.shopadapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.shopactivity.CarFriendOneActivity;
import com.lorrovik.shop.main.shopmodel.Comment;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.PicassoUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DynamicDetailAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Stored as passed in, not copied, so the adapter and its caller share one list.
	 */
	private List<Comment> myshowDynamicsList;// 动态列表
	private MyApplication application;// 全局变量
	private RequestManager requestManager;// 请求类

	public DynamicDetailAdapter(Context context, List<Comment> data,
			MyApplication application, RequestManager requestManager) {
		this.context = context;
		this.myshowDynamicsList = data;
		this.application = application;
		this.requestManager = requestManager;

	}

	public List<Comment> getData() {
		return myshowDynamicsList;
	}

	public void setData(List<Comment> data) {
		this.myshowDynamicsList = data;
	}

	@Override
	public int getCount() {
		return myshowDynamicsList.size();
	}

	@Override
	public Object getItem(int position) {
		return myshowDynamicsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// The comment is fetched before the row is built so the click listener below can capture
		// this row's comment.
		final Comment comment = myshowDynamicsList.get(position);
		if (convertView == null) {

			convertView = View.inflate(context,
					R.layout.item_dynamic_detail_content, null);
			viewHolder = new ViewHolder();
			viewHolder.headerSculptureImg = (ImageView) convertView
					.findViewById(R.id.comment_user_photo);
			viewHolder.reply = (TextView) convertView
					.findViewById(R.id.user_reply1);
			viewHolder.originalTime = (TextView) convertView
					.findViewById(R.id.reply_time);
			viewHolder.response = (TextView) convertView
					.findViewById(R.id.reponse);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.reply_content);
			viewHolder.answer = (TextView) convertView
					.findViewById(R.id.answer);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reset to the default photo first, so a recycled row never keeps the previous user's
		// avatar while Picasso loads, or when this comment has no image.
		viewHolder.headerSculptureImg.setImageResource(R.drawable.photo_default);
		// 头像
		if (!AbStrUtil.isEmpty(comment.getUser_img())) {
			// Paths containing the local download directory are loaded from disk as a File.
			// Anything else is turned into a URL by Constant.urlFillFEC and loaded remotely,
			// scaled to 200x200 and center-cropped; both paths are cropped to a circle.
			if (comment.getUser_img().indexOf("download/com.lorrovik.car/image") != -1) {
				Picasso.with(context).load(new File(comment.getUser_img()))
						.transform(new PicassoUtil().new CircleTransform())
						.error(R.drawable.photo_default)
						.into(viewHolder.headerSculptureImg);

			} else {
				Picasso.with(context)
						.load(Constant.urlFillFEC(comment.getUser_img()))
						.transform(new PicassoUtil().new CircleTransform())
						.resize(200, 200).centerCrop()
						.error(R.drawable.photo_default)
						.into(viewHolder.headerSculptureImg);
			}
		}

		// The listener is replaced on every bind so it opens the profile of this row's user.
		// Nothing happens when the signed-in user's role id is "6".
		viewHolder.headerSculptureImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!TextUtils.equals(String.valueOf(6),
						application.user.getRole_id())) {
					Intent intent = new Intent(context,
							CarFriendOneActivity.class);
					String userid = comment.getUser_id() + "";
					intent.putExtra("user_id", userid);
					context.startActivity(intent);
				}
			}
		});

		viewHolder.reply.setText(comment.getUser_nickname());
		// Type 1 marks a reply to another user, so the answer label and the target nickname are
		// shown. Both are hidden otherwise, which a recycled row needs.
		if (comment.getType() == 1) {
			viewHolder.answer.setVisibility(View.VISIBLE);
			viewHolder.response.setVisibility(View.VISIBLE);
			viewHolder.response.setText(comment.getTo_user_nickname());
		} else {
			viewHolder.answer.setVisibility(View.GONE);
			viewHolder.response.setVisibility(View.GONE);
		}

		// 设置回复的时间
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date nowTime = new Date();
		String now = sf.format(nowTime);
		// Drops the last two characters of createtime. The rest must read "yyyy-MM-dd HH:mm:ss",
		// or the split indexes below throw.
		String data = comment.getCreatetime().substring(0,
				comment.getCreatetime().length() - 2);
		String[] time = data.split(" ");
		String time1 = time[0];
		String time2 = time[1];
		String[] year = time1.split("-");
		String[] month = time2.split(":");

		if (!"".equals(data)) {
			int issueTimeMinute;
			int nowMinute;
			// Branch order: a different year shows the trimmed string; the same year but another
			// month or day shows "M月D日"; the same day and hour shows minutes, or "刚刚" under 2
			// minutes; the same day but another hour goes to the minute-of-day calculation.
			if (now.split("-")[0].equals(year[0])) {
				if (now.split("-")[2].split(" ")[0].equals(year[2])
						&& now.split("-")[1].equals(year[1])) {
					if (now.split(" ")[1].split(":")[0].equals(month[0])) {
						if (Integer.parseInt(now.split(" ")[1].split(":")[1])
								- Integer.parseInt(month[1]) < 2) {
							viewHolder.originalTime.setText("刚刚");
						} else {
							viewHolder.originalTime.setText(Integer
									.parseInt(now.split(" ")[1].split(":")[1])
									- Integer.parseInt(month[1])
									+ "分钟前");
						}
					} else {
						// Worked example: posted at 09:50 and now 11:25 gives 570 and 685 minutes,
						// a difference of 115. That is over 60, and 115 % 60 = 55 is over 30, so
						// 115 / 60 + 1 shows "2小时前". A difference of 40 would show "40分钟前".
						issueTimeMinute = (Integer.parseInt(month[0]) * 60)
								+ Integer.parseInt(month[1]);
						nowMinute = (Integer.parseInt(now.split(" ")[1]
								.split(":")[0]) * 60)
								+ Integer.parseInt(now.split(":")[1]);
						int i = nowMinute - issueTimeMinute;
						if (i > 60) {
							// 超过半小时的部分向上取整
							viewHolder.originalTime
									.setText(((nowMinute - issueTimeMinute) % 60 > 30) ? (nowMinute - issueTimeMinute)
											/ 60 + 1 + "小时前"
											: (nowMinute - issueTimeMinute) / 60
													+ "小时前");
						} else
							viewHolder.originalTime.setText(nowMinute
									- issueTimeMinute + "分钟前");
					}
				} else {
					viewHolder.originalTime.setText(year[1] + "月" + year[2]
							+ "日");
				}
			} else {
				viewHolder.originalTime.setText(data);
			}
		}

		String content="";
		// URLDecoder also turns '+' into a space. If decoding throws, the row shows an empty
		// string rather than the raw text.
		try {
			content=URLDecoder.decode(comment.getContent(),"UTF-8");
		} catch (Exception e) {
			
		}
		viewHolder.content.setText(content);
		return convertView;
	}

	// 发动态回复的内容
	private void postHttp(String content, String comment) {
		// The dynamic id and token come from shared application state, so a dynamic must be
		// selected in the application before this is called. The comment parameter is sent as
		// to_user_id.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("dynamic_id", application.showDynamic.getDynamic_id() + "");
		map.put("token", application.token);
		map.put("content", content);
		map.put("type", "1");
		map.put("to_user_id", comment + "");
		map.put("secret", "1");
		// isChannel is "1" only for role id "6", the same role that is blocked from opening
		// profiles above.
		if (TextUtils.equals(String.valueOf(6),
				application.user.getRole_id())) {
			map.put("isChannel", "1");
		} else {
			map.put("isChannel", "0");
		}

		requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_ISSUE_DYNAMIC),
				2, map,
				new RequestManager.ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object content) {
						AbResult result = new AbResult(content.toString());
						// A result code of zero or below counts as failure, and the server's
						// message is shown as a toast. Success and transport failure are silent.
						if (result.getResultCode() <= 0) {
							AbToastUtil.showToast(context,
									result.getResultMessage());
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

	@SuppressWarnings("unused")
	static class ViewHolder {
		ImageView headerSculptureImg; // 回复人头像
		TextView reply; // 回复人昵称
		TextView content; // 回复内容
		TextView originalTime; // 回复时间
		TextView response; // 被回复人的昵称
		TextView answer; // 回复
	}

	public void clear() {
		// The list is cleared and released only when it is non-empty. The application and request
		// manager references are always dropped, so the adapter should not be bound or used
		// afterwards.
		if (myshowDynamicsList != null && myshowDynamicsList.size() > 0) {
			myshowDynamicsList.clear();
			myshowDynamicsList = null;
		}
		application = null;
		requestManager = null;
	}
}
