/*
 * Binds a list of ShowDynamic posts to recycled list rows: avatar, nickname, formatted post time,
 * a clickable tag line with the post text, a comment count and up to three thumbnails. getView
 * fills the text parts and then hands the row to loadIndexDynamicImage. That method either uses
 * the image list already cached on the ShowDynamic, or requests it from the server and stores it
 * with setCacheImages, so later binds of the same post skip the request. Thumbnails carry the post
 * id as a view tag, and click handlers use it to gather full-size paths from datas for
 * ImageViewerActivity.
 */
package com.lorrovik.shop.main.chonnelStore;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.activity.ImageViewerActivity;
import com.lorrovik.shop.main.shopactivity.CommentActivity;
import com.lorrovik.shop.main.shopmodel.IndexDynamicImage;
import com.lorrovik.shop.main.shopmodel.IndexDynamicImageResult;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;
import com.lorrovik.shop.main.shopview.CircleImageView;
import com.lorrovik.shop.main.shopview.ShuoMClickableSpan;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.ClickableMovementMethod;
import com.lorrovik.shop.util.DateUtil;
import com.lorrovik.shop.util.PicassoUtil;
import com.squareup.picasso.Picasso;
import com.ta.utdid2.android.utils.StringUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter reads the caller's list directly; getCount, getItem and getView all index into
 * datas.
 */
public class ChannelIndexDynamicAdapter extends BaseAdapter {
	/**
	 * The same list object the caller passed in, so the caller's changes show only after
	 * notifyDataSetChanged.
	 */
	private List<ShowDynamic> datas;// 接口返回的数据
	private Context mContext;// 上下文环境
	private MyApplication application;
	/**
	 * Sends the per-post image-list request in loadIndexDynamicImage; its callbacks are the only
	 * place cacheImages gets filled.
	 */
	private RequestManager requestManager;

	private final static int GENERAL = 0;
	private final static int SHARE = 1;

	public ChannelIndexDynamicAdapter(List<ShowDynamic> datas, Context mContext, MyApplication application,
			RequestManager requestManager) {
		super();
		this.datas = datas;
		this.mContext = mContext;
		this.application = application;
		this.requestManager = requestManager;

	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row runs findViewById; a recycled row gets its holder back from
		// the tag, so each branch below must reset every field it can leave changed.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_channel_store_index_data, null);
			holder.headerSculptureImg = (CircleImageView) convertView.findViewById(R.id.user_header_sculpture);
			holder.nickName = (TextView) convertView.findViewById(R.id.user_nickname);
			holder.originalTime = (TextView) convertView.findViewById(R.id.user_from_and_time);
			holder.carDetail = (TextView) convertView.findViewById(R.id.user_detail);
			holder.carIntroduce = (TextView) convertView.findViewById(R.id.user_car_detail);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.user_iamge1);
			holder.imageView2 = (ImageView) convertView.findViewById(R.id.user_iamge2);
			holder.imageView3 = (ImageView) convertView.findViewById(R.id.user_iamge3);
			holder.imageHeaderLinear = (LinearLayout) convertView.findViewById(R.id.dynamic_imager_header);
			holder.carLinearlayout = (LinearLayout) convertView.findViewById(R.id.look_car_detail);
			holder.commentSize = (TextView) convertView.findViewById(R.id.comment_size);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShowDynamic currentShowDynamic = datas.get(position);

		// 加载用户头像
		String user_img_path = currentShowDynamic.getForward_user_img();
		// Paths containing the download directory string are loaded as local files, all others as
		// URLs; an empty or null path shows the default avatar.
		if (!StringUtils.isEmpty(user_img_path)) {
			if (user_img_path.indexOf("download/com.lorrovik.car/image") != -1) {
				PicassoUtil.loadFileImg(mContext, user_img_path, R.drawable.photo_default, 100, holder.headerSculptureImg);
			} else {
				PicassoUtil.loadUrlImg(mContext, user_img_path, R.drawable.photo_default, 100, holder.headerSculptureImg);
			}
		} else {
			PicassoUtil.loadResImg(mContext, R.drawable.photo_default, holder.headerSculptureImg);
		}

		// 呢称
		holder.nickName.setText(currentShowDynamic.getForward_nickname());
		// 评论的人数
		holder.commentSize.setText(String.valueOf(currentShowDynamic.getCount_comment()));
		String timeStr = getIssueTimeStr(currentShowDynamic);
		// Type 1 shows the share source and reveals carDetail, type 0 shows the publish text and
		// hides it; any other value leaves the text and visibility of the recycled row in place.
		if (currentShowDynamic.getDynamic_type() == 1) {
			holder.originalTime.setText(timeStr + " 来源于 一键分享");
			holder.carDetail.setVisibility(View.VISIBLE);
		} else if (currentShowDynamic.getDynamic_type() == 0) {
			holder.originalTime.setText(timeStr + " 发布");
			holder.carDetail.setVisibility(View.GONE);
		}

		String spannable = new String("");
		String series = new String();
		// Wish 0 gives the buy tag, 1 the sell tag, any other value an empty tag; a series name
		// adds a second tag with a leading space, e.g. series X becomes " #X#".
		if (currentShowDynamic.getUser_wish() == 0) {
			spannable = "#求购#";
		} else if (currentShowDynamic.getUser_wish() == 1) {
			spannable = "#卖车#";
		}
		if (currentShowDynamic.getD_seriesName() != null && !currentShowDynamic.getD_seriesName().equals("")) {
			series = " #" + currentShowDynamic.getD_seriesName() + "#";
		}
		// Each tag gets its own ShuoMClickableSpan spanning the whole string; an empty string
		// gives a zero-length span.
		SpannableString spannableString = new SpannableString(spannable);
		SpannableString spannableStringSeries = new SpannableString(series);
		ClickableSpan clickttt = new ShuoMClickableSpan(spannable, mContext);
		ClickableSpan seriesSpan = new ShuoMClickableSpan(series, mContext);
		spannableString.setSpan(clickttt, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableStringSeries.setSpan(seriesSpan, 0, series.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.carIntroduce.setText(spannableString);
		holder.carIntroduce.append(spannableStringSeries);

		// Post text is appended after the tags; text over 120 characters is cut to its first 119
		// and "..." added, e.g. 200 characters show as 119 plus the ellipsis.
		String content = currentShowDynamic.getDynamic_content();
		if (!TextUtils.isEmpty(content)) {
			String s = content;
			if (content.length() > 120) {
				s = content.subSequence(0, 119) + "...";
			}
			holder.carIntroduce.append(s);
		}
		// The movement method is what lets the spans react to touches; the TextView itself is set
		// not focusable and not clickable.
		holder.carIntroduce.setMovementMethod(ClickableMovementMethod.getInstance());
		holder.carIntroduce.setFocusable(false);
		holder.carIntroduce.setClickable(false);
		holder.carIntroduce.setLongClickable(false);
		holder.carIntroduce.setVisibility(View.VISIBLE);
		// The view is hidden only when both tags and the content came out empty.
		if (TextUtils.isEmpty(holder.carIntroduce.getText().toString())) {
			holder.carIntroduce.setVisibility(View.GONE);
		} else {
			holder.carIntroduce.setVisibility(View.VISIBLE);
		}
		// 评论的点击事件
		holder.commentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The chosen post is handed over through the shared application field; the intent
				// carries only position, popup flag and dynamic id, all as strings.
				application.showDynamic = datas.get(position);

				Intent intent = new Intent(mContext, CommentActivity.class);
				intent.putExtra("position", "" + position);
				intent.putExtra("ispopup", "1");
				intent.putExtra("dynamic_id", "" + datas.get(position).getDynamic_id());
				mContext.startActivity(intent);
			}
		});

		// 加载动态数据
		loadIndexDynamicImage(holder, position, currentShowDynamic);

		return convertView;
	}

	/***
	 * 取得发表时间
	 * 
	 * @param showDynamic
	 * @return
	 */
	private String getIssueTimeStr(ShowDynamic showDynamic) {
		// Timestamp.valueOf expects the JDBC form yyyy-mm-dd hh:mm:ss and throws
		// IllegalArgumentException otherwise; today's posts show only the time, posts from this
		// year add month and day, older ones add the year.
		Timestamp tp = Timestamp.valueOf(showDynamic.getForward_dynamic_time());

		String timeStr = "";
		if (DateUtil.isToday(tp.getTime())) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			timeStr = sdf.format(new Date(tp.getTime()));
		} else if (DateUtil.isThisYear(tp.getTime())) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
			timeStr = sdf.format(new Date(tp.getTime()));
		} else if (!DateUtil.isThisYear(tp.getTime())) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			timeStr = sdf.format(new Date(tp.getTime()));
		}
		return timeStr;
	}

	/***
	 * 加载图片 ， 先从手机本地图片中加载
	 * 
	 * @param holder
	 * @param position
	 */
	public void loadIndexDynamicImage(final ViewHolder holder, final int position, final ShowDynamic dynamic) {

		// The header layout is tagged with the post being bound; the async callback compares
		// against it to detect that the row was recycled for another post meanwhile.
		holder.imageHeaderLinear.setTag(dynamic);
		if (dynamic.getImgNum() > 0) {// 如果有图片
			holder.imageHeaderLinear.setVisibility(View.VISIBLE);

			// 如果本地缓存中没有图片
			if (dynamic.getCacheImages() == null || dynamic.getCacheImages().size() < 1) {

				// With no cache yet, every thumbnail is reset: placeholder background, pending
				// Picasso loads cancelled, old image and id tag cleared, so a recycled row shows
				// nothing from its previous post.
				holder.imageView1.setBackgroundResource(R.drawable.picture_default_2);
				holder.imageView2.setBackgroundResource(R.drawable.picture_default_2);
				holder.imageView3.setBackgroundResource(R.drawable.picture_default_2);
				Picasso.with(mContext).cancelRequest(holder.imageView1);
				Picasso.with(mContext).cancelRequest(holder.imageView2);
				Picasso.with(mContext).cancelRequest(holder.imageView3);
				holder.imageView1.setImageDrawable(null);
				holder.imageView2.setImageDrawable(null);
				holder.imageView3.setImageDrawable(null);
				holder.imageView1.setTag(null);
				holder.imageView2.setTag(null);
				holder.imageView3.setTag(null);

				// Before the response, the number of visible slots follows getImgNum: 1 shows one,
				// 2 shows two, 3 or more shows all three.
				if (dynamic.getImgNum() == 1) {
					holder.imageView1.setVisibility(View.VISIBLE);
					holder.imageView2.setVisibility(View.INVISIBLE);
					holder.imageView3.setVisibility(View.INVISIBLE);
				} else if (dynamic.getImgNum() == 2) {
					holder.imageView1.setVisibility(View.VISIBLE);
					holder.imageView2.setVisibility(View.VISIBLE);
					holder.imageView3.setVisibility(View.INVISIBLE);
				} else {
					holder.imageView1.setVisibility(View.VISIBLE);
					holder.imageView2.setVisibility(View.VISIBLE);
					holder.imageView3.setVisibility(View.VISIBLE);
				}

				// The request sends the post id and the session token from the application object.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("dynamicId", String.valueOf(dynamic.getDynamic_id()));
				map.put("token", application.token);
				requestManager.requestAsyn(Constant.urlFillFEC(Constant.GET_INDEX_DYNAMIC_IMG), 0, map,
						new RequestManager.ReqCallBack<Object>() {
							@Override
							public void onReqSuccess(Object content) {

								// Only a positive result code is treated as success; anything else
								// leaves the placeholders and null tags, so the thumbnails stay
								// unclickable.
								AbResult result = new AbResult(content.toString());

								if (result.getResultCode() > 0) {
									IndexDynamicImageResult dynamicImageResult = AbJsonUtil.fromJson(content.toString(),
											IndexDynamicImageResult.class);

									// An empty or missing list also leaves the row as placeholders
									// and is not cached, so the next bind of this post requests
									// again.
									if (dynamicImageResult.getImgPathList() != null
											&& dynamicImageResult.getImgPathList().size() > 0) {

										// 缓存图片地址
										dynamic.setCacheImages(dynamicImageResult.getImgPathList());
										// The list is cached before this check, so even when the
										// row now shows another post the fetched paths are kept
										// for the next bind of this one.
										if (holder.imageHeaderLinear.getTag() != dynamic)
											return;

										// Visibility is recomputed from the list the server
										// returned, which may differ from getImgNum.
										if (dynamicImageResult.getImgPathList().size() == 1) {
											holder.imageView1.setVisibility(View.VISIBLE);
											holder.imageView2.setVisibility(View.INVISIBLE);
											holder.imageView3.setVisibility(View.INVISIBLE);
										} else if (dynamicImageResult.getImgPathList().size() == 2) {
											holder.imageView1.setVisibility(View.VISIBLE);
											holder.imageView2.setVisibility(View.VISIBLE);
											holder.imageView3.setVisibility(View.INVISIBLE);
										} else {
											holder.imageView1.setVisibility(View.VISIBLE);
											holder.imageView2.setVisibility(View.VISIBLE);
											holder.imageView3.setVisibility(View.VISIBLE);
										}

										// At most three thumbnails load: a list of 5 fills slots 0
										// to 2 only.
										for (int i = 0; i < (dynamicImageResult.getImgPathList().size() >= 3 ? 3 : dynamicImageResult
												.getImgPathList().size()); i++) {

											switch (i) {
											case 0:
												// The post id tag set here is what the click
												// handlers use to find the image list.
												holder.imageView1.setTag(Long.valueOf(dynamic.getId()));
												Picasso.with(mContext)
														.load(dynamicImageResult.getImgPathList().get(i).getMinPath())
														.placeholder(R.drawable.picture_default_2).centerCrop().resize(300, 300)
														.into(holder.imageView1);
												break;
											case 1:
												holder.imageView2.setTag(Long.valueOf(dynamic.getId()));
												Picasso.with(mContext)
														.load(dynamicImageResult.getImgPathList().get(i).getMinPath())
														.placeholder(R.drawable.picture_default_2).centerCrop().resize(300, 300)
														.into(holder.imageView2);
												break;
											case 2:
												holder.imageView3.setTag(Long.valueOf(dynamic.getId()));
												Picasso.with(mContext)
														.load(dynamicImageResult.getImgPathList().get(i).getMinPath())
														.placeholder(R.drawable.picture_default_2).centerCrop().resize(300, 300)
														.into(holder.imageView3);
												break;
											default:
												break;
											}
										}

									}
								}
							}

							// A failed request changes nothing, leaving the placeholders from the
							// reset above.
							@Override
							public void onReqFailed(String errorMsg) {
							}

							@Override
							public void onFinish() {

							}
						});

			} else {// 直接显示本地图片
				// Cached branch: visibility and thumbnails come straight from the stored list with
				// no network call.
				if (dynamic.getCacheImages() != null && dynamic.getCacheImages().size() > 0) {
					if (dynamic.getCacheImages().size() == 1) {
						holder.imageView1.setVisibility(View.VISIBLE);
						holder.imageView2.setVisibility(View.INVISIBLE);
						holder.imageView3.setVisibility(View.INVISIBLE);
					} else if (dynamic.getCacheImages().size() == 2) {
						holder.imageView1.setVisibility(View.VISIBLE);
						holder.imageView2.setVisibility(View.VISIBLE);
						holder.imageView3.setVisibility(View.INVISIBLE);
					} else {
						holder.imageView1.setVisibility(View.VISIBLE);
						holder.imageView2.setVisibility(View.VISIBLE);
						holder.imageView3.setVisibility(View.VISIBLE);
					}

				}

				// Same three-slot limit as the network branch, using the small paths; tags are set
				// so clicks work immediately.
				for (int i = 0; i < (dynamic.getCacheImages().size() >= 3 ? 3 : dynamic.getCacheImages().size()); i++) {

					String path = dynamic.getCacheImages().get(i).getMinPath();
					switch (i) {
					case 0:
						holder.imageView1.setTag(Long.valueOf(dynamic.getId()));
						Picasso.with(mContext).load(path).placeholder(R.drawable.picture_default_2).centerCrop().resize(300, 300)
								.into(holder.imageView1);
						break;
					case 1:
						holder.imageView2.setTag(Long.valueOf(dynamic.getId()));
						Picasso.with(mContext).load(path).placeholder(R.drawable.picture_default_2).centerCrop().resize(300, 300)
								.into(holder.imageView2);
						break;
					case 2:
						holder.imageView3.setTag(Long.valueOf(dynamic.getId()));
						Picasso.with(mContext).load(path).placeholder(R.drawable.picture_default_2).centerCrop().resize(300, 300)
								.into(holder.imageView3);
						break;
					default:
						break;
					}

				}

			}

			/*** 点击查看大图 */
			holder.imageView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty or null datas list shows a toast instead of opening the viewer.
					if (datas != null && datas.size() > 0) {

						Intent i = new Intent(mContext, ImageViewerActivity.class);
						List<String> path = new ArrayList<String>();
						// A null tag means no thumbnail was loaded for this slot yet, and the
						// click does nothing.
						if (holder.imageView1.getTag() != null) {
							long dynamicId = (Long) holder.imageView1.getTag();

							// Every post in datas with a matching id and non-empty cache adds its
							// full-size paths, so the viewer gets the whole image list, not only
							// the three shown.
							for (ShowDynamic showDynamic : datas) {
								if (showDynamic.getId() == dynamicId && showDynamic.getCacheImages() != null
										&& showDynamic.getCacheImages().size() > 0) {
									for (IndexDynamicImage indexDynamicImage : showDynamic.getCacheImages()) {
										path.add(indexDynamicImage.getOrgpath());
									}
								}
							}
							i.putStringArrayListExtra("PATH", (ArrayList<String>) path);
							// The viewer opens at index 0 for the first slot; the other slots pass
							// 1 and 2.
							i.putExtra("POSITION", 0);
							i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							mContext.startActivity(i);
						}
					} else {
						AbToastUtil.showToast(mContext, "没有选中图片");
					}
				}
			});

			/*** 点击查看大图 */
			holder.imageView2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (datas != null && datas.size() > 0) {

						Intent i = new Intent(mContext, ImageViewerActivity.class);
						List<String> path = new ArrayList<String>();
						if (holder.imageView2.getTag() != null) {
							long dynamicId = (Long) holder.imageView2.getTag();

							for (ShowDynamic showDynamic : datas) {
								if (showDynamic.getId() == dynamicId && showDynamic.getCacheImages() != null
										&& showDynamic.getCacheImages().size() > 0) {
									for (IndexDynamicImage indexDynamicImage : showDynamic.getCacheImages()) {
										path.add(indexDynamicImage.getOrgpath());
									}
								}
							}
							i.putStringArrayListExtra("PATH", (ArrayList<String>) path);
							// Second slot opens the viewer at index 1 of the gathered paths.
							i.putExtra("POSITION", 1);
							i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							mContext.startActivity(i);
						}
					} else {
						AbToastUtil.showToast(mContext, "没有选中图片");
					}
				}
			});

			/*** 点击查看大图 */
			holder.imageView3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (datas != null && datas.size() > 0) {

						Intent i = new Intent(mContext, ImageViewerActivity.class);
						List<String> path = new ArrayList<String>();
						if (holder.imageView3.getTag() != null) {
							long dynamicId = (Long) holder.imageView3.getTag();

							for (ShowDynamic showDynamic : datas) {
								if (showDynamic.getId() == dynamicId && showDynamic.getCacheImages() != null
										&& showDynamic.getCacheImages().size() > 0) {
									for (IndexDynamicImage indexDynamicImage : showDynamic.getCacheImages()) {
										path.add(indexDynamicImage.getOrgpath());
									}
								}
							}
							i.putStringArrayListExtra("PATH", (ArrayList<String>) path);
							// Third slot opens the viewer at index 2.
							i.putExtra("POSITION", 2);
							i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							mContext.startActivity(i);
						}
					} else {
						AbToastUtil.showToast(mContext, "没有选中图片");
					}
				}
			});

		} else {// 没有图片
			// Posts without images hide the whole thumbnail area; the thumbnail views themselves
			// keep their old state and listeners.
			holder.imageHeaderLinear.setVisibility(View.GONE);
		}

	}

	// 内部类优化，减少loading次数
	class ViewHolder {
		/**
		 * Holds the row's views found once at inflate time, stored in the row's tag and reused on
		 * every later bind.
		 */
		private CircleImageView headerSculptureImg; // 头像图片
		private TextView nickName; // 呢称
		private TextView originalTime; // 信息来源和时间
		private TextView carDetail; // 汽车的导航
		private TextView carIntroduce; // 汽车的介绍
		private LinearLayout carLinearlayout; // 汽车的布局
		private ImageView imageView1; // 图片1
		private ImageView imageView2; // 图片2
		private ImageView imageView3; // 图片3
		private LinearLayout imageHeaderLinear;// 图片头的布局
		private LinearLayout commentLayout; // 评论的布局

		private TextView commentSize; // 评论的数量
	}
}
