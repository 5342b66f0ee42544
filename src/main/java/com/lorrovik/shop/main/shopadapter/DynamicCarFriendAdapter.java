/*
 * Binds a list of ShowDynamic posts to rows of a BaseAdapter for the CarFriendOneActivity screen.
 * getView reuses row views through ViewHolder, fills a day/month header that is hidden when a post
 * falls on the same day as the one before it, and builds a clickable tag line followed by
 * shortened content. It then passes image work to loadIndexDynamicImage. That method shows up to
 * three thumbnails from the post's cached image list, or fetches the list through RequestManager
 * and stores it on the post so later binds skip the request. Thumbnail taps open
 * ImageViewerActivity and a row tap opens CommentActivity.
 */
package com.lorrovik.shop.main.shopadapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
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
import com.lorrovik.shop.main.shopactivity.CarFriendOneActivity;
import com.lorrovik.shop.main.shopactivity.CommentActivity;
import com.lorrovik.shop.main.shopmodel.IndexDynamicImage;
import com.lorrovik.shop.main.shopmodel.IndexDynamicImageResult;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;
import com.lorrovik.shop.main.shopview.ShuoMClickableSpan;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.ClickableMovementMethod;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicCarFriendAdapter extends BaseAdapter {

	/**
	 * Kept as the concrete activity because the row click needs startActivityForResult on it.
	 */
	private CarFriendOneActivity context;
	private List<ShowDynamic> myshowDynamicsList;
	
/**
 * Shared application state: its token is sent with image requests, and its showDynamic field
 * passes the tapped post to CommentActivity.
 */
private MyApplication application;
	
	public DynamicCarFriendAdapter(Context context,
			List<ShowDynamic> data, MyApplication application,RequestManager requestManager) {
		// The cast means callers must pass a CarFriendOneActivity; any other Context throws
		// ClassCastException here.
		this.context = (CarFriendOneActivity) context;
		myshowDynamicsList = data;
		this.application = application;
		this.requestManager = requestManager;
	}
	
	/**
	 * Drops every reference the adapter holds so the activity, application and request manager can
	 * be released. The list is emptied and set to null only when it had items. After this,
	 * getCount, getView and the click handlers would dereference null, so the adapter must no
	 * longer be attached to a list view.
	 */
	public void clear(){
		if (myshowDynamicsList!=null && myshowDynamicsList.size()>0) {
			myshowDynamicsList.clear();
			myshowDynamicsList = null;
		}
		application = null;
		context = null;
		requestManager = null;
	}
	
	public List<ShowDynamic> getData(){
		return myshowDynamicsList;
	}
	
	/**
	 * Replaces the backing list without calling notifyDataSetChanged; the caller must do that for
	 * the list to redraw.
	 */
	public void setData(List<ShowDynamic> data){
		myshowDynamicsList = data;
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
		// The position doubles as the id, so ids are not stable across changes to the data.
		return position;
	}
	
	/**
	 * Runs the image-list request in loadIndexDynamicImage; set in the constructor and cleared by
	 * clear().
	 */
	private RequestManager requestManager;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The post is read by position here, and the final local is captured by the row click
		// listener below.
		final ShowDynamic showDynamic = myshowDynamicsList.get(position);
		/**
		 * 缓存优化 判断缓存是否存在
		 */
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_dynamic_detail_car_friend, null);
			holder = new ViewHolder();
			holder.dataTime = (TextView) convertView
					.findViewById(R.id.friend_daytime);
			holder.monthTime = (TextView) convertView
					.findViewById(R.id.friend_monthtime);
			holder.originalTime = (TextView) convertView
					.findViewById(R.id.user_from_and_time);
			holder.carIntroduce = (TextView) convertView
					.findViewById(R.id.user_car_detail);

			holder.imageView1 = (ImageView) convertView
					.findViewById(R.id.user_iamge1);
			holder.imageView2 = (ImageView) convertView
					.findViewById(R.id.user_iamge2);
			holder.imageView3 = (ImageView) convertView
					.findViewById(R.id.user_iamge3);

			holder.detailLinearlayout = (LinearLayout) convertView
					.findViewById(R.id.dynamic_detail_click);
			holder.datatimeLinearlayout = (LinearLayout) convertView
					.findViewById(R.id.data_time);
			// 下划线
			holder.dividerView = convertView.findViewById(R.id.one_bg);
			holder.imageHeaderLinear = (LinearLayout) convertView
					.findViewById(R.id.controller_image);
			holder.dynamicLayout = (LinearLayout) convertView
					.findViewById(R.id.dynamic_layout);
			// The holder is stored as the view tag so a recycled convertView skips every
			// findViewById call.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/**
		 * 	返回数据，添加显示数据
		 */
		String date = showDynamic.getForward_dynamic_time();
		if (date != null) {
			// The time is split on the first space into a date part and a time part, and the date
			// part is split on "-". Index 2 becomes the day and index 1 the month. A value without
			// a space or with fewer than three dash parts throws ArrayIndexOutOfBoundsException.
			String[] destString = date.split(" ");
			String[] year = destString[0].split("-");
			String hour = destString[1];

			holder.dataTime.setText(year[2] + "/");
			holder.monthTime.setText(year[1] + "月");

			// Visibility is reset to VISIBLE on every bind because a recycled row may carry GONE
			// from the item it showed before.
			holder.datatimeLinearlayout.setVisibility(View.VISIBLE);
			holder.dividerView.setVisibility(View.VISIBLE);
			if (showDynamic.getDynamic_type() == 1) {
				// The last two characters of the time part are dropped; an eight-character time
				// keeps its first six. Type 1 appends a shared-from label and type 0 a posted
				// label. Any other type leaves the text from the previous item the row showed.
				holder.originalTime.setText((hour.substring(0,hour.length() - 2))
						+ " 来源于" + " 一键分享");
				Log.e("time",(hour.substring(0,hour.length() - 2)) + "time time");
			} else if (showDynamic.getDynamic_type() == 0) {
				holder.originalTime.setText(hour.substring(0,hour.length() - 2) + "发布");
			}
			/**
			 * 判断日期是否相同 相同不显示 不相同显示
			 */
			if (myshowDynamicsList.size() > 1) {
				if (position > 0) {
					String prviouDate = myshowDynamicsList.get(position - 1)
							.getForward_dynamic_time();
					String time = prviouDate != null ? prviouDate.split(" ")[0] : null;

					if (year != null) {
						if (position > 0) {
							if (destString[0].equals(time)) {
								holder.datatimeLinearlayout
										.setVisibility(View.GONE);
								holder.dividerView.setVisibility(View.GONE);
							} else {
								holder.datatimeLinearlayout
										.setVisibility(View.VISIBLE);
								holder.dividerView.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
		} else {
			holder.datatimeLinearlayout.setVisibility(View.GONE);
		}

		// The text line is shown when the wish flag is 0 or 1, or there is non-empty content, or a
		// series name exists. An empty series string alone still passes this check but yields no
		// series tag.
		if (showDynamic.getUser_wish() == 1 || showDynamic.getUser_wish() == 0
				|| (showDynamic.getDynamic_content() != null
						&& !"".equals(showDynamic.getDynamic_content()) || showDynamic.getD_seriesName()!=null)) {
			String shuo = new String("");// 求购/卖车
			String series;
			series = new String();
			// Wish 0 and wish 1 each get their own hashtag prefix; any other value leaves the
			// prefix empty.
			if (showDynamic.getUser_wish() == 0) {
				shuo = "#求购#";
			} else if (showDynamic.getUser_wish() == 1) {
				shuo = "#卖车#";
			}
			if (showDynamic.getD_seriesName()!=null && !showDynamic.getD_seriesName().equals("")) {
				// The leading space separates the series tag from the wish tag when both are
				// present.
				series = " #" + showDynamic.getD_seriesName() + "#";
			}
			// 创建实例
			SpannableString spannableString = new SpannableString(shuo);
			SpannableString spannableStringSeries = new SpannableString(series);
			// 创建指标（继承ClickableSpan）
			ClickableSpan clickttt = new ShuoMClickableSpan(shuo, context);
			// Each tag gets its own ShuoMClickableSpan over its full length, built from that tag's
			// text.
			ClickableSpan seriesSpan = new ShuoMClickableSpan(series, context);
			// 添加指标
			spannableString.setSpan(clickttt, 0, shuo.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableStringSeries.setSpan(seriesSpan, 0, series.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// setText followed by append keeps the spans: prefix, then series, then plain content.
			holder.carIntroduce.setText(spannableString);
			holder.carIntroduce.append(spannableStringSeries);
			String content = showDynamic.getDynamic_content();
			String s = "";

			if (content != null) {
				// Content over 200 characters is cut to its first 199 and followed by "..."; 250
				// characters shows 199 plus the ellipsis.
				if (content.length() > 200) {
					s = content.subSequence(0, 199) + "...";
				} else {
					s = content;
				}
			}
			holder.carIntroduce.append(s);
			// A movement method is needed for span clicks to fire.
			holder.carIntroduce.setMovementMethod(ClickableMovementMethod
					.getInstance());
			// setMovementMethod turns focusable, clickable and long-clickable on for a TextView,
			// so they are switched back off here so the text view does not take those states.
			holder.carIntroduce.setFocusable(false);
			holder.carIntroduce.setClickable(false);
			holder.carIntroduce.setLongClickable(false);
			holder.carIntroduce.setVisibility(View.VISIBLE);
		} else {
			holder.carIntroduce.setVisibility(View.GONE);
		}

		loadIndexDynamicImage(holder, position,showDynamic);

		/**
		 * 评论界面点击事件
		 */
		holder.dynamicLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The post is handed over through the shared application object; only the
				// one-based position travels in the Intent, as a string, so position 0 is sent as
				// "1".
				application.showDynamic = showDynamic;
				Intent intent = new Intent(context, CommentActivity.class);
				intent.putExtra("position", ""+(position+1));
				// The activity receives the outcome in onActivityResult under request code 1024.
				context.startActivityForResult(intent, 1024);
			}
		});
		return convertView;
	}

	/**
	 * 动态图片的赋值
	 */
	public void loadIndexDynamicImage(final ViewHolder holder, final int position, final ShowDynamic currentShowDynamic) {
		// The container is tagged with the post it currently shows. The async callback compares
		// this tag to detect that the row was recycled before the response arrived.
		holder.imageHeaderLinear.setTag(currentShowDynamic);
		// A post with imgNum 0 or less hides the whole image area and gets no thumbnail click
		// handlers set on this bind.
		if (currentShowDynamic.getImgNum() > 0) {
			holder.imageHeaderLinear.setVisibility(View.VISIBLE);
			//如果列表里的数据存在图片，直接显示图片。
			if (currentShowDynamic.getCacheImages() != null && currentShowDynamic.getCacheImages().size() >= 1) {
				if (currentShowDynamic.getCacheImages() != null && currentShowDynamic.getCacheImages().size() > 0) {
					// One image shows only the first view, two show the first two, and three or
					// more show all three. INVISIBLE keeps the empty slots' space so thumbnails
					// keep their width.
					if (currentShowDynamic.getCacheImages().size() == 1) {
						holder.imageView1.setVisibility(View.VISIBLE);
						holder.imageView2.setVisibility(View.INVISIBLE);
						holder.imageView3.setVisibility(View.INVISIBLE);
					} else if (currentShowDynamic.getCacheImages().size() == 2) {
						holder.imageView1.setVisibility(View.VISIBLE);
						holder.imageView2.setVisibility(View.VISIBLE);
						holder.imageView3.setVisibility(View.INVISIBLE);
					} else {
						holder.imageView1.setVisibility(View.VISIBLE);
						holder.imageView2.setVisibility(View.VISIBLE);
						holder.imageView3.setVisibility(View.VISIBLE);
					}
				}
				// At most three thumbnails are loaded, min(size, 3); a list of five loads indexes
				// 0 to 2.
				for (int i = 0; i < (currentShowDynamic.getCacheImages().size() >= 3 ? 3
						: currentShowDynamic.getCacheImages().size()); i++) {
					String path = currentShowDynamic.getCacheImages().get(i).getMinPath();
					switch (i) {
					case 0:
						// Each thumbnail is tagged with its post's id so its click handler can
						// find the full image list in the adapter data.
						holder.imageView1.setTag(myshowDynamicsList.get(position).getId());
						// Picasso loads the small-image path, shows the placeholder until it
						// arrives, and crops it to 300 by 300.
						Picasso.with(context).load(path)
								.placeholder(R.drawable.picture_default_2)
								.centerCrop().resize(300, 300)
								.into(holder.imageView1);
						break;
					case 1:
						holder.imageView2.setTag(myshowDynamicsList.get(position).getId());
						Picasso.with(context).load(path)
								.placeholder(R.drawable.picture_default_2)
								.centerCrop().resize(300, 300)
								.into(holder.imageView2);
						break;
					case 2:
						holder.imageView3.setTag(myshowDynamicsList.get(position).getId());
						Picasso.with(context).load(path)
								.placeholder(R.drawable.picture_default_2)
								.centerCrop().resize(300, 300)
								.into(holder.imageView3);
						break;
					default:
						break;
					}
				}
			} else {
				// No cached images yet. The row may be a recycled view still showing or loading
				// another post's pictures, so placeholders are set and pending loads are
				// cancelled.
				holder.imageView1
						.setBackgroundResource(R.drawable.picture_default_2);
				holder.imageView2
						.setBackgroundResource(R.drawable.picture_default_2);
				holder.imageView3
						.setBackgroundResource(R.drawable.picture_default_2);
				// Cancelling stops a load started for the row's previous post from finishing into
				// these views after reuse.
				Picasso.with(context).cancelRequest(holder.imageView1);
				Picasso.with(context).cancelRequest(holder.imageView2);
				Picasso.with(context).cancelRequest(holder.imageView3);
				holder.imageView1.setImageDrawable(null);
				holder.imageView2.setImageDrawable(null);
				holder.imageView3.setImageDrawable(null);
				// Null tags make the thumbnail click handlers do nothing until the request below
				// fills the images.
				holder.imageView1.setTag(null);
				holder.imageView2.setTag(null);
				holder.imageView3.setTag(null);
				// Slot visibility here follows imgNum from the post, because the image list has
				// not been fetched yet.
				if (currentShowDynamic.getImgNum() == 1) {
					holder.imageView1.setVisibility(View.VISIBLE);
					holder.imageView2.setVisibility(View.INVISIBLE);
					holder.imageView3.setVisibility(View.INVISIBLE);
				} else if (currentShowDynamic.getImgNum() == 2) {
					holder.imageView1.setVisibility(View.VISIBLE);
					holder.imageView2.setVisibility(View.VISIBLE);
					holder.imageView3.setVisibility(View.INVISIBLE);
				} else {
					holder.imageView1.setVisibility(View.VISIBLE);
					holder.imageView2.setVisibility(View.VISIBLE);
					holder.imageView3.setVisibility(View.VISIBLE);
				}

				//如果数据里面没有图片地址，则去动态图片表查询
				Map<String, String> getImageMap = new HashMap<String, String>();
				// The request sends the post's dynamic_id and the session token; the integer
				// argument 2 is passed to requestAsyn unchanged.
				getImageMap.put("dynamicId", String.valueOf(currentShowDynamic
						.getDynamic_id()));
				getImageMap.put("token", application.token);

				requestManager
						.requestAsyn(Constant.urlFillFEC(Constant.GET_INDEX_DYNAMIC_IMG),
								2, getImageMap,
								new RequestManager.ReqCallBack<Object>() {

									@Override
									public void onReqSuccess(Object result) {
										AbResult ar = new AbResult(
												result.toString());
										// Only a positive result code is parsed. Failure callbacks
										// and non-positive codes leave the row showing
										// placeholders and leave the cache empty, so the next bind
										// requests again.
										if (ar.getResultCode() > 0) {
											IndexDynamicImageResult indexDynamicImageResult = AbJsonUtil
													.fromJson(
															result.toString(),
															IndexDynamicImageResult.class);
											
												if (indexDynamicImageResult
														.getImgPathList() != null
														&& indexDynamicImageResult
																.getImgPathList()
																.size() > 0) {
													// If the row now shows another post, the views are
													// left alone and the images are only cached on this
													// post. Its next bind then shows them from the cache
													// without a new request.
													if (holder.imageHeaderLinear.getTag() != currentShowDynamic) {
														currentShowDynamic.setCacheImages(indexDynamicImageResult.getImgPathList());
														return;
													}
													// Same one/two/three visibility rule as the cached
													// branch, now driven by the fetched list size.
													if (indexDynamicImageResult
															.getImgPathList()
															.size() == 1) {
														holder.imageView1
																.setVisibility(View.VISIBLE);
														holder.imageView2
																.setVisibility(View.INVISIBLE);
														holder.imageView3
																.setVisibility(View.INVISIBLE);
													} else if (indexDynamicImageResult
															.getImgPathList()
															.size() == 2) {
														holder.imageView1
																.setVisibility(View.VISIBLE);
														holder.imageView2
																.setVisibility(View.VISIBLE);
														holder.imageView3
																.setVisibility(View.INVISIBLE);
													} else {
														holder.imageView1
																.setVisibility(View.VISIBLE);
														holder.imageView2
																.setVisibility(View.VISIBLE);
														holder.imageView3
																.setVisibility(View.VISIBLE);
													}
													for (int i = 0; i < (indexDynamicImageResult
															.getImgPathList()
															.size() >= 3 ? 3
															: indexDynamicImageResult
																	.getImgPathList()
																	.size()); i++) {
														switch (i) {
														case 0:
															// Tags are set from currentShowDynamic, which the
															// check above confirmed is still the post this row
															// shows.
															holder.imageView1.setTag(currentShowDynamic.getId());
															Picasso.with(context)
																	.load(indexDynamicImageResult
																			.getImgPathList()
																			.get(i)
																			.getMinPath())
																	.placeholder(
																			R.drawable.picture_default_2)
																	.centerCrop()
																	.resize(300,
																			300)
																	.into(holder.imageView1);
															break;
														case 1:
															holder.imageView2.setTag(currentShowDynamic.getId());
															Picasso.with(context)
																	.load(indexDynamicImageResult
																			.getImgPathList()
																			.get(i)
																			.getMinPath())
																	.placeholder(
																			R.drawable.picture_default_2)
																	.centerCrop()
																	.resize(300,
																			300)
																	.into(holder.imageView2);
															break;
														case 2:
															holder.imageView3.setTag(currentShowDynamic.getId());
															Picasso.with(context)
																	.load(indexDynamicImageResult
																			.getImgPathList()
																			.get(i)
																			.getMinPath())
																	.placeholder(
																			R.drawable.picture_default_2)
																	.centerCrop()
																	.resize(300,
																			300)
																	.into(holder.imageView3);
															break;
														default:
															break;
														}
													}
												// Caching the list makes later binds take the cached
												// branch, and lets the click handlers find full-size
												// paths.
												currentShowDynamic
														.setCacheImages(indexDynamicImageResult
																.getImgPathList());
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


			// Click handlers are set on every bind with images and read only the view's tag at
			// click time, so a recycled row acts for the post it shows when tapped.
			holder.imageView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myshowDynamicsList != null && myshowDynamicsList.size() > 0) {
							Intent i = new Intent(context,ImageViewerActivity.class);
							List<String> path = new ArrayList<String>();
							// A null tag means the images have not arrived yet, and the tap does
							// nothing.
							if (holder.imageView1.getTag() != null) {
								long dynamicId = (Long) holder.imageView1.getTag();
								// Full-size paths are collected from every list entry whose id
								// matches the tag; a post with no cached images yields an empty
								// list.
								for (ShowDynamic showDynamic : myshowDynamicsList) {
									if (showDynamic.getId() == dynamicId) {
										if (showDynamic.getCacheImages() != null && showDynamic.getCacheImages().size() > 0) {
											//显示的是大图
											for (IndexDynamicImage indexDynamicImage : showDynamic.getCacheImages()) {
												path.add(indexDynamicImage.getOrgpath());
											}
										}
									}
								}
								i.putStringArrayListExtra("PATH", (ArrayList<String>) path);
								// POSITION is the tapped slot's index, 0 to 2, into the PATH list.
								i.putExtra("POSITION", 0);
								// FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack
								// once the user leaves it.
								i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								context.startActivity(i);
							}
					} else {
						// Reached only when the adapter's list is null or empty at click time.
						AbToastUtil.showToast(context, "没有选中图片");
					}
				}

			});

			holder.imageView2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myshowDynamicsList != null && myshowDynamicsList.size() > 0) {
							Intent i = new Intent(context,
									ImageViewerActivity.class);
							List<String> path = new ArrayList<String>();
							if (holder.imageView2.getTag() != null) {
								long dynamicId = (Long) holder.imageView2.getTag();
								for (ShowDynamic showDynamic : myshowDynamicsList) {
									if (showDynamic.getId() == dynamicId) {
										if (showDynamic.getCacheImages() != null && showDynamic.getCacheImages().size() > 0) {
											for (IndexDynamicImage indexDynamicImage : showDynamic.getCacheImages()) {
												path.add(indexDynamicImage.getOrgpath());
											}
										}
									}
								}
								i.putStringArrayListExtra("PATH", (ArrayList<String>) path);
								i.putExtra("POSITION", 1);
								i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								context.startActivity(i);
							}
					} else {
						AbToastUtil.showToast(context, "没有选中图片");
					}
				}
			});
			holder.imageView3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myshowDynamicsList != null
							&& myshowDynamicsList.size() > 0) {
							Intent i = new Intent(context,
									ImageViewerActivity.class);
							List<String> path = new ArrayList<String>();
							if (holder.imageView3.getTag() != null) {
								long dynamicId = (Long) holder.imageView3.getTag();
								for (ShowDynamic showDynamic : myshowDynamicsList) {
									if (showDynamic.getId() == dynamicId) {
										if (showDynamic.getCacheImages() != null && showDynamic.getCacheImages().size() > 0) {
											for (IndexDynamicImage indexDynamicImage : showDynamic.getCacheImages()) {
												path.add(indexDynamicImage.getOrgpath());
											}
										}
									}
								}
								i.putStringArrayListExtra("PATH", (ArrayList<String>) path);
								i.putExtra("POSITION", 2);
								i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								context.startActivity(i);
							}
					} else {
						AbToastUtil.showToast(context, "没有选中图片");
					}
				}
			});
		} else {
			holder.imageHeaderLinear.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds one row's views so recycled rows skip lookups. The tags on imageHeaderLinear and the
	 * three image views carry the state that loadIndexDynamicImage and the click handlers share.
	 */
	static class ViewHolder {

		TextView dataTime;

		TextView monthTime;

		TextView originalTime;

		TextView carIntroduce;

		ImageView imageView1;

		ImageView imageView2;

		ImageView imageView3;

		LinearLayout detailLinearlayout;

		/**
		 * Date header block, shown only on a row that starts a new day.
		 */
		LinearLayout datatimeLinearlayout;

		View dividerView;

		/**
		 * Thumbnail container whose tag is the ShowDynamic currently bound to the row.
		 */
		LinearLayout imageHeaderLinear;

		/**
		 * The row's tap target that opens the comment screen.
		 */
		LinearLayout dynamicLayout;

	}

}
