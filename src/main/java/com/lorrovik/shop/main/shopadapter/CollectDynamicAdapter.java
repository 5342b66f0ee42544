/*
 * Binds a list of collected dynamic posts into recycled list rows and wires each row's click
 * actions. getView reuses a ViewHolder stored in the row's tag, then fills the avatar, level
 * badge, formatted time, tagged content text, up to three thumbnails, circle name and favourite
 * state. Thumbnails and circle names missing from the model are fetched through RequestManager,
 * and each callback checks a tag on the target view so a recycled row is not overwritten with
 * another post's data. Fetched thumbnails are cached on the ShowDynamic so later binds skip the
 * request. Clicks open profile, comment, car or auction, and image viewer screens, or toggle the
 * favourite state on the server.
 */
package com.lorrovik.shop.main.shopadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.activity.ImageViewerActivity;
import com.lorrovik.shop.main.shopactivity.AuctionDetailActivity;
import com.lorrovik.shop.main.shopactivity.CarCircleListActivity;
import com.lorrovik.shop.main.shopactivity.CarFriendOneActivity;
import com.lorrovik.shop.main.shopactivity.CommentActivity;
import com.lorrovik.shop.main.shopactivity.MyCollectActivty;
import com.lorrovik.shop.main.shopmodel.CircleSimpleDTO;
import com.lorrovik.shop.main.shopmodel.IndexDynamicImage;
import com.lorrovik.shop.main.shopmodel.IndexDynamicImageResult;
import com.lorrovik.shop.main.shopmodel.ShowCirclesListByDynamicIdResult;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;
import com.lorrovik.shop.main.shopview.CircleImageView;
import com.lorrovik.shop.main.shopview.ShuoMClickableSpan;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.ClickableMovementMethod;
import com.lorrovik.shop.util.DateUtil;
import com.lorrovik.shop.util.PicassoUtil;
import com.lorrovik.shop.util.UserOperationUtil;
import com.squareup.picasso.Picasso;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter's own onClick handles only the circle_address id.
 */
public class CollectDynamicAdapter extends BaseAdapter implements OnClickListener {

	/**
	 * Shared by reference with the caller. Click listeners read it by position when clicked, so it
	 * must still hold the same items at those positions.
	 */
	private List<ShowDynamic> myshowDynamicsList;
	private ListView mListView;
	private Context context;

	private MyApplication application;
	RequestManager requestManager;
	/**
	 * Last item whose favourite state was toggled, written by the favourite click listener just
	 * before it sends the request.
	 */
	private ShowDynamic mDynamic;


	/**
	 * May be null. When set, the detail screen is started through the fragment so its result
	 * reaches the fragment.
	 */
	private Fragment fragment;

	/**
	 * @param context
	 *            父类上下文对象
	 * @param data
	 *            数据源
	 */
	public CollectDynamicAdapter(Fragment fragment2,Context context, List<ShowDynamic> data,
			MyApplication application,RequestManager requestManager) {
		// All collaborators are kept as given. context is also cast to MyCollectActivty when a
		// favourite is toggled, so it must be that activity.
		this.context = context;
		this.fragment=fragment2;
		this.myshowDynamicsList = data;
		this.application = application;
		this.requestManager = requestManager;
	}

	public void setListView(ListView lisv) {
		this.mListView = lisv;
	}



	// 将原本的datas直接返回
	public List<ShowDynamic> getData() {
		return myshowDynamicsList;
	}

	/**
	 * 设置数据源
	 * 
	 * @param data
	 */
	public void setData(List<ShowDynamic> data) {
		// Only swaps the reference. The caller still has to call notifyDataSetChanged for the list
		// to redraw.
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

		// The position doubles as the id, so ids are not stable if items are inserted or removed.
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ShowDynamic showDynamic = myshowDynamicsList.get(position);
		final ViewHolder holder;
		// A null convertView means no recycled row is available. In that case the layout is
		// inflated once and its child views are cached in a ViewHolder stored as the row's tag,
		// and later binds fetch that holder instead of calling findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_collect_dynamic, null);
			holder = new ViewHolder();
			holder.headerSculptureImg = (CircleImageView) convertView.findViewById(R.id.user_header_sculpture);
			holder.nickName = (TextView) convertView.findViewById(R.id.user_nickname);
			holder.originalTime = (TextView) convertView.findViewById(R.id.user_from_and_time);
			holder.carDetail = (TextView) convertView.findViewById(R.id.user_detail);
			// Keeps the layout's own text for this view, because the auction branch below
			// overwrites it with "查看拍卖". Type 1 rows restore this saved text on a recycled row.
			holder.carDetailText = holder.carDetail.getText();
			holder.carImage = (ImageView) convertView.findViewById(R.id.dynamic_car);
			holder.carIntroduce = (TextView) convertView.findViewById(R.id.user_car_detail);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.user_iamge1);
			holder.imageView2 = (ImageView) convertView.findViewById(R.id.user_iamge2);
			holder.imageView3 = (ImageView) convertView.findViewById(R.id.user_iamge3);
			holder.circleAddress = (TextView) convertView.findViewById(R.id.circle_address);
			holder.detailLinearlayout = (LinearLayout) convertView.findViewById(R.id.dynamic_detail_click);
			holder.imageHeaderLinear = (LinearLayout) convertView.findViewById(R.id.dynamic_imager_header);
			holder.carLinearlayout = (LinearLayout) convertView.findViewById(R.id.look_car_detail);
			holder.fabulous_number = (TextView) convertView.findViewById(R.id.fabulous_number);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.tv_collection = (TextView) convertView.findViewById(R.id.tv_collection);

			holder.tv_lin2 = (LinearLayout) convertView.findViewById(R.id.tv_lin2);
			holder.img_like = (ImageView) convertView.findViewById(R.id.img_like);
			holder.level_entrance = (ImageView) convertView.findViewById(R.id.level_entrance);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both the avatar and the nickname open the poster's profile, passing getUser_id as a
		// string extra, even though the avatar image and nickname shown come from the forward
		// fields.
		holder.headerSculptureImg.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View view) {
				Intent intent = new Intent(context, CarFriendOneActivity.class);
				String userid = showDynamic.getUser_id() + "";
				intent.putExtra("user_id", userid);
				context.startActivity(intent);
			}
		});

		holder.nickName.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View view) {
				Intent intent = new Intent(context, CarFriendOneActivity.class);
				String userid = showDynamic.getUser_id() + "";
				intent.putExtra("user_id", userid);
				context.startActivity(intent);
			}
		});

		//设置用户等级图片
		holder.level_entrance.setImageResource(Constant.levelEntrances[myshowDynamicsList.get(position).getUserGrade().getUserGrade() - 1]);

		// The avatar is cropped to 200x200 and drawn as a circle, with photo_default shown while
		// it loads.
		Picasso.with(context).load(showDynamic.getForward_user_img()).transform(new PicassoUtil().new CircleTransform()).resize(200, 200).centerCrop().placeholder(R.drawable.photo_default).into(holder.headerSculptureImg);
		holder.nickName.setText(showDynamic.getForward_nickname());
		// Timestamp.valueOf requires the JDBC form "yyyy-[m]m-[d]d hh:mm:ss[.f...]". Any other
		// text throws IllegalArgumentException, which aborts this bind.
		java.sql.Timestamp timeSta = java.sql.Timestamp.valueOf(showDynamic.getForward_dynamic_time());
		String times = "";
		// Order matters: today is also this month and this year, so the narrowest check must come
		// first. The this-year-not-this-month branch uses the raw string minus its last two characters.
		if (DateUtil.isToday(timeSta.getTime())) {
			// For example, a post made earlier today shows only "HH:mm:ss", and one from an
			// earlier year shows the full "yyyy-MM-dd HH:mm:ss".
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			times = sdf.format(new Date(timeSta.getTime()));
		} else if (DateUtil.isThisMonth(timeSta.getTime())) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
			times = sdf.format(new Date(timeSta.getTime()));
		} else if (DateUtil.isThisYear(timeSta.getTime())) {
			// 今年内（非本月）直接显示原始时间
			times = showDynamic.getForward_dynamic_time().substring(0, showDynamic.getForward_dynamic_time().length() - 2);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			times = sdf.format(new Date(timeSta.getTime()));
		}

		// Type 1 marks the source as a one-key share and shows the detail line. Type 0 shows only
		// the time plus " 发布" and hides the detail line.
		if (showDynamic.getDynamic_type() == 1) {
			holder.originalTime.setText(times + " 来源于 " + "一键分享");
			holder.carDetail.setText(holder.carDetailText);
			holder.carDetail.setVisibility(View.VISIBLE);

		} else if (showDynamic.getDynamic_type() == 0) {
			if (TextUtils.isEmpty(times)) {
				// Reached only when times is empty. The raw string
				// is shown minus its last two characters, so a value ending in ".0" loses the
				// fractional part.
				holder.originalTime.setText(showDynamic.getForward_dynamic_time().substring(0, showDynamic.getForward_dynamic_time().length() - 2) + " 发布");
			} else {
				holder.originalTime.setText(times + " 发布");
			}
			holder.carDetail.setVisibility(View.GONE);

		}
		// The wish tag and the series tag are built as separate clickable spans, and then the
		// plain content text is appended after them.
		if (showDynamic.getUser_wish() == 0 || showDynamic.getUser_wish() == 1 || showDynamic.getDynamic_content() != null || "".equals(showDynamic.getDynamic_content()) || !"".equals(showDynamic.getDynamic_content())) {
			String shuoM = new String();
			String guanzhu = new String();
			//求购动态
			if (showDynamic.getUser_wish() == 0) {
				shuoM = "#求购#";
			} else if (showDynamic.getUser_wish() == 1) {
				shuoM = "#卖车#";
			} else if (showDynamic.getUser_wish() == 5) {
				// Runs after the time text above was set, so for auction posts (wish 5) this
				// source label replaces it.
				holder.originalTime.setText(times + " 来源于 " + "拍卖动态");
				holder.carDetail.setText("查看拍卖");
				holder.carDetail.setVisibility(View.VISIBLE);
			}
			// The series tag is added only for a non-null, non-empty series name, wrapped as "
			// #name#".
			if (showDynamic.getD_seriesName() != null && !showDynamic.getD_seriesName().equals("")) {
				guanzhu = " #" + showDynamic.getD_seriesName() + "#";
			}
			SpannableString spStr = new SpannableString(shuoM);
			SpannableString spStr2 = new SpannableString(guanzhu);
			ClickableSpan clickableSpan = new ShuoMClickableSpan(shuoM, context);
			ClickableSpan clickableSpan2 = new ShuoMClickableSpan(guanzhu, context);
			// Each span covers its whole string. An empty shuoM or guanzhu gives a zero-length
			// span that adds no text.
			spStr.setSpan(clickableSpan, 0, shuoM.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spStr2.setSpan(clickableSpan2, 0, guanzhu.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.carIntroduce.setText(spStr);
			holder.carIntroduce.append(spStr2);
			String contentDynamicString = showDynamic.getDynamic_content() == null ? "" : showDynamic.getDynamic_content();
			// Content longer than 200 characters keeps its first 199 characters plus "...". For
			// example, 250 characters become 199 characters and "...". A null content appends
			// nothing.
			holder.carIntroduce.append(contentDynamicString.length() > 200 ? contentDynamicString.subSequence(0, 199) + "..." : contentDynamicString);
			/**
			 * 下面这三句能够让内容块里面的文字点击
			 */
			holder.carIntroduce.setMovementMethod(ClickableMovementMethod.getInstance());
			// Turning off focus, click and long-click on the TextView lets taps outside a span
			// reach the row, while the span taps are handled by ClickableMovementMethod.
			holder.carIntroduce.setFocusable(false);
			holder.carIntroduce.setClickable(false);
			holder.carIntroduce.setLongClickable(false);

			holder.carIntroduce.setVisibility(View.VISIBLE);
		} else {
			holder.carIntroduce.setVisibility(View.GONE);
		}
		// 车友动态图片
		try {
			// Errors while binding images are printed and swallowed, so the rest of the row still
			// binds.
			loadIndexDynamicImage(holder, position, showDynamic);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clears any dynamic id left by an earlier bind. A pending circle-name request for another
		// post then fails its tag check and cannot overwrite this row.
		holder.circleAddress.setTag(null);
		// Only the logged-in user's own posts get the " 等" suffix, and only when shared to all
		// circles or when getIsForward is above 1.
		if (showDynamic.getUser_id() == application.user.getId()) {

			if (showDynamic.getShare_all() == 1 || showDynamic.getIsForward() > 1) {
				//全部车圈或转发动态
				if (!TextUtils.isEmpty(showDynamic.getCircle_name())) {
					holder.circleAddress.setText(showDynamic.getCircle_name() + " 等");
				} else {
					// With no circle name in the model, the name is fetched asynchronously and the
					// text stays empty until it arrives.
					getDynamicCircleName(showDynamic.getDynamic_id() + "", holder.circleAddress, true);
				}
			} else {
				//一般动态
				if (!TextUtils.isEmpty(showDynamic.getCircle_name())) {
					holder.circleAddress.setText(showDynamic.getCircle_name());
				} else {
					getDynamicCircleName(showDynamic.getDynamic_id() + "", holder.circleAddress, false);
				}
			}
		} else {
			if (!TextUtils.isEmpty(showDynamic.getCircle_name())) {
				holder.circleAddress.setText(showDynamic.getCircle_name());
			} else {
				getDynamicCircleName(showDynamic.getDynamic_id() + "", holder.circleAddress, false);
			}
		}

		//评论数
		holder.tv_comment.setText(showDynamic.getCount_comment() + "");

		//		收藏动态
		int type = showDynamic.getFavouriteState();

		// Favourite state 0 shows the not-collected look, and any other value shows the collected
		// look.
		if (type == 0) {
			holder.tv_collection.setText("未收藏");
			holder.tv_collection.setTextColor(application.getResources().getColor(R.color.gray));
			holder.img_like.setImageResource(R.drawable.like);
			holder.tv_lin2.setBackgroundResource(R.drawable.shape_corner_comit);
		} else {
			holder.tv_collection.setText("已收藏");
			holder.tv_collection.setTextColor(application.getResources().getColor(R.color.blue_style));
			holder.img_like.setImageResource(R.mipmap.like_fill);
			holder.tv_lin2.setBackgroundResource(R.drawable.shape_corner);
		}

		// A final copy so the anonymous listener can update this row's views.
		final ViewHolder holder1 = holder;
		holder.tv_lin2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the item by position when clicked, flips its state and redraws at once,
				// then sends the new state (1 if it was 0, else 0) to the server.
				mDynamic = myshowDynamicsList.get(position);
				int type = mDynamic.getFavouriteState();
				if (type == 1) {
					mDynamic.setFavouriteState(0);
					holder1.tv_collection.setText("未收藏");
					holder1.tv_collection.setTextColor(application.getResources().getColor(R.color.gray));
					holder1.img_like.setImageResource(R.drawable.like);
					holder1.tv_lin2.setBackgroundResource(R.drawable.shape_corner_comit);
				} else {
					mDynamic.setFavouriteState(1);
					holder1.tv_collection.setText("已收藏");
					holder1.tv_collection.setTextColor(application.getResources().getColor(R.color.blue_style));
					holder1.img_like.setImageResource(R.mipmap.like_fill);
					holder1.tv_lin2.setBackgroundResource(R.drawable.shape_corner);
				}
				// Casts context to MyCollectActivty to get its handler, which receives the result
				// of the collect request.
				UserOperationUtil.doCollect(context, UserOperationUtil.COLLECT_DYNAMIC, mDynamic.getId(), type == 1 ? 0 : 1, requestManager, ((MyCollectActivty) context).mHandler);
			}
		});

		//点击动态详情
		holder.detailLinearlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The post is handed over through the application object rather than the intent.
				// Only the position travels in the intent, as a string.
				application.showDynamic = showDynamic;
				Intent intent = new Intent(context, CommentActivity.class);
				intent.putExtra("position", position + "");
				if(fragment!=null){
					// Request code 1110 routes the result to the fragment's onActivityResult.
					// Without a fragment, the screen starts with no result expected.
					fragment.startActivityForResult(intent, 1110);
				}else{
					context.startActivity(intent);
				}

			}
		});

		//点击 跳转汽车详情
		holder.carLinearlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Wish 5 marks an auction post. The car id is sent both as carId and as
				// vehicle_id, and getAcutionId must be non-null or toString throws.
				if (myshowDynamicsList.get(position).getUser_wish() == 5) {
					final String acutionId = myshowDynamicsList.get(position).getAcutionId().toString();
					Intent in = new Intent(context, AuctionDetailActivity.class);
					String carId = myshowDynamicsList.get(position).getCar_id() + "";
					in.putExtra("carId", carId);
					in.putExtra("auctionId", acutionId);
					in.putExtra("vehicle_id", carId);
					context.startActivity(in);
				} else {
					//跳转到购车页面
					CommonUtil.enterCar(context, myshowDynamicsList.get(position).getCar_id() + "", requestManager, application.token);
				}
			}
		});
		return convertView;
	}

	// 动态图片加载方法
	public void loadIndexDynamicImage(final ViewHolder holder, final int position, final ShowDynamic currentShowDynamic) {
		// Tags the image row with this exact ShowDynamic object. The async callback compares it by
		// identity to detect that the row has since been rebound to another post.
		holder.imageHeaderLinear.setTag(currentShowDynamic);
		// imgNum above 0 shows the image row. Cached images are drawn at once, and otherwise the
		// list is requested from the server.
		if (currentShowDynamic.getImgNum() > 0) {
			holder.imageHeaderLinear.setVisibility(View.VISIBLE);
			if (currentShowDynamic.getCacheImages() != null && currentShowDynamic.getCacheImages().size() >= 1) {
				if (currentShowDynamic.getCacheImages() != null && currentShowDynamic.getCacheImages().size() > 0) {
					// Unused slots are set INVISIBLE rather than GONE, so they keep their space.
					// One image shows only the first slot, two show the first two, and three or
					// more show all three.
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
				// Draws at most three thumbnails. For example, with five cached images, i runs 0
				// to 2.
				for (int i = 0; i < (currentShowDynamic.getCacheImages().size() >= 3 ? 3 : currentShowDynamic.getCacheImages().size()); i++) {
					String path = currentShowDynamic.getCacheImages().get(i).getMinPath();
					switch (i) {
						case 0:
							// Each image view is tagged with the post id. The click listeners use
							// this id to find the post's cached images.
							holder.imageView1.setTag(myshowDynamicsList.get(position).getId());
							Picasso.with(context).load(path).placeholder(R.drawable.picture_default_2).centerCrop().resize(300, 300).into(holder.imageView1);
							break;
						case 1:
							holder.imageView2.setTag(myshowDynamicsList.get(position).getId());
							Picasso.with(context).load(path).placeholder(R.drawable.picture_default_2).centerCrop().resize(300, 300).into(holder.imageView2);
							break;
						case 2:
							holder.imageView3.setTag(myshowDynamicsList.get(position).getId());
							Picasso.with(context).load(path).placeholder(R.drawable.picture_default_2).centerCrop().resize(300, 300).into(holder.imageView3);
							break;
					}
				}
			} else {
				// No cache yet, so this recycled row is reset first. Pending Picasso loads are
				// cancelled so an earlier post's thumbnails cannot land here, the drawables are
				// cleared, and the tags are nulled so taps do nothing until images arrive.
				holder.imageView1.setBackgroundResource(R.drawable.picture_default_2);
				holder.imageView2.setBackgroundResource(R.drawable.picture_default_2);
				holder.imageView3.setBackgroundResource(R.drawable.picture_default_2);
				Picasso.with(context).cancelRequest(holder.imageView1);
				Picasso.with(context).cancelRequest(holder.imageView2);
				Picasso.with(context).cancelRequest(holder.imageView3);
				holder.imageView1.setImageDrawable(null);
				holder.imageView2.setImageDrawable(null);
				holder.imageView3.setImageDrawable(null);
				holder.imageView1.setTag(null);
				holder.imageView2.setTag(null);
				holder.imageView3.setTag(null);

				// While loading, visibility follows the post's image count. For example, imgNum 2
				// shows two empty placeholders.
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

				HashMap<String, String> map = new HashMap<>();
				map.put("dynamicId", String.valueOf(currentShowDynamic.getDynamic_id()));
				map.put("token", application.token);
				requestManager.requestAsyn(Constant.urlFillFEC(Constant.GET_INDEX_DYNAMIC_IMG), 2, map, new RequestManager.ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object content) {
						AbResult result = new AbResult(content.toString());
						// A result code above 0 counts as success. Failures and empty lists leave
						// the placeholders in place, because both failure callbacks are empty.
						if (result.getResultCode() > 0) {
							IndexDynamicImageResult dynamicImageResult = AbJsonUtil.fromJson(content.toString(), IndexDynamicImageResult.class);
							if (dynamicImageResult.getImgPathList() != null && dynamicImageResult.getImgPathList().size() > 0) {
								// The row was rebound while the request was in flight. The images
								// are still cached on the post so its next bind draws them, but
								// this row is left untouched.
								if (holder.imageHeaderLinear.getTag() != currentShowDynamic) {
									currentShowDynamic.setCacheImages(dynamicImageResult.getImgPathList());
									return;
								}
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
								for (int i = 0; i < (dynamicImageResult.getImgPathList().size() >= 3 ? 3 : dynamicImageResult.getImgPathList().size()); i++) {
									switch (i) {
										case 0:
											holder.imageView1.setTag(currentShowDynamic.getId());
											Picasso.with(context).load(dynamicImageResult.getImgPathList().get(i).getMinPath()).placeholder(R.drawable.picture_default_2).centerCrop().resize(300, 300).into(holder.imageView1);
											break;
										case 1:
											holder.imageView2.setTag(currentShowDynamic.getId());
											Picasso.with(context).load(dynamicImageResult.getImgPathList().get(i).getMinPath()).placeholder(R.drawable.picture_default_2).centerCrop().resize(300, 300).into(holder.imageView2);
											break;
										case 2:
											holder.imageView3.setTag(currentShowDynamic.getId());
											Picasso.with(context).load(dynamicImageResult.getImgPathList().get(i).getMinPath()).placeholder(R.drawable.picture_default_2).centerCrop().resize(300, 300).into(holder.imageView3);
											break;
									}
								}
								// Cached only after drawing, so the next bind of this post takes
								// the cached branch above and makes no request.
								currentShowDynamic.setCacheImages(dynamicImageResult.getImgPathList());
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

			// Gathers the full-size paths (getOrgpath) of every post whose id matches the tag and
			// opens the viewer at index 0. Posts sharing an id have their paths concatenated, and
			// a null tag (images still loading) does nothing.
			holder.imageView1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myshowDynamicsList != null && myshowDynamicsList.size() > 0) {
						Intent viewer = new Intent(context, ImageViewerActivity.class);
						List<String> path = new ArrayList<>();
						if (holder.imageView1.getTag() != null) {
							// The tag holds the boxed post id, unboxed here for comparison with
							// getId.
							long dynamicId = (long) holder.imageView1.getTag();
							for (ShowDynamic showDynamic : myshowDynamicsList) {
								if (showDynamic.getId() == dynamicId && showDynamic.getCacheImages() != null && showDynamic.getCacheImages().size() > 0) {
									for (IndexDynamicImage indexDynamicImage : showDynamic.getCacheImages()) {
										path.add(indexDynamicImage.getOrgpath());
									}
								}
							}
							viewer.putStringArrayListExtra("PATH", (ArrayList<String>) path);
							viewer.putExtra("POSITION", 0);
							viewer.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							context.startActivity(viewer);
						}
					} else {
						// Shown only when the adapter's list is null or empty.
						AbToastUtil.showToast(context, "没有选中图片");
					}
				}
			});
			holder.imageView2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myshowDynamicsList != null && myshowDynamicsList.size() > 0) {
						Intent viewer = new Intent(context, ImageViewerActivity.class);
						List<String> path = new ArrayList<>();
						if (holder.imageView2.getTag() != null) {
							long dynamicId = (long) holder.imageView2.getTag();
							for (ShowDynamic showDynamic : myshowDynamicsList) {
								if (showDynamic.getId() == dynamicId && showDynamic.getCacheImages() != null && showDynamic.getCacheImages().size() > 0) {
									for (IndexDynamicImage indexDynamicImage : showDynamic.getCacheImages()) {
										path.add(indexDynamicImage.getOrgpath());
									}
								}
							}
							viewer.putStringArrayListExtra("PATH", (ArrayList<String>) path);
							// Same lookup as the first image, but the viewer opens at index 1.
							viewer.putExtra("POSITION", 1);
							viewer.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							context.startActivity(viewer);
						}
					} else {
						AbToastUtil.showToast(context, "没有选中图片");
					}
				}
			});
			holder.imageView3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myshowDynamicsList != null && myshowDynamicsList.size() > 0) {
						Intent viewer = new Intent(context, ImageViewerActivity.class);
						List<String> path = new ArrayList<>();
						if (holder.imageView3.getTag() != null) {
							long dynamicId = (long) holder.imageView3.getTag();
							for (ShowDynamic showDynamic : myshowDynamicsList) {
								if (showDynamic.getId() == dynamicId && showDynamic.getCacheImages() != null && showDynamic.getCacheImages().size() > 0) {
									for (IndexDynamicImage indexDynamicImage : showDynamic.getCacheImages()) {
										path.add(indexDynamicImage.getOrgpath());
									}
								}
							}
							viewer.putStringArrayListExtra("PATH", (ArrayList<String>) path);
							// Same lookup again, with the viewer opening at index 2.
							viewer.putExtra("POSITION", 2);
							viewer.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							context.startActivity(viewer);
						}
					} else {
						AbToastUtil.showToast(context, "没有选中图片");
					}
				}
			});
		} else {
			// Posts with no images hide the whole image row. Their views keep no listeners or tags
			// set here.
			holder.imageHeaderLinear.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens the circle list for a circle_address click. Any other view id is ignored.
			case R.id.circle_address:
				Intent intent = new Intent(context, CarCircleListActivity.class);
				context.startActivity(intent);
				break;

		}

	}

	/**
	 * 根据动态ID获取车圈名称
	 *
	 * @param dynamicId
	 */
	public void getDynamicCircleName(final String dynamicId, final TextView circleAddress, final boolean isShow) {

		// Only the first returned circle name is shown. isShow appends " 等" to it. A failed
		// request leaves the text empty.
		HashMap<String, String> map = new HashMap<>();
		// The tag is set to the requested id before the request goes out, so only the latest
		// request for this TextView may write to it. The text is also cleared so a recycled row
		// does not show the previous post's name.
		map.put("dynamicId", dynamicId);
		circleAddress.setTag(dynamicId);
		circleAddress.setText("");
		map.put("token", application.token);
		requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_SELECT_DYNAMIC_CIRCLER), 2, map, new RequestManager.ReqCallBack<Object>() {
			@Override public void onReqSuccess(Object content) {
				AbResult result = new AbResult(content.toString());
				// Both a positive result code and a matching tag are required. A response for an
				// id that has since been replaced on this view is dropped.
				if (result.getResultCode() > 0 && dynamicId.equals(circleAddress.getTag())) {
					ShowCirclesListByDynamicIdResult dynamicImageResult = com.andbase.library.util.AbJsonUtil.fromJson(content.toString(), ShowCirclesListByDynamicIdResult.class);
					if (dynamicImageResult.getCircleSimpleByCityList() != null && dynamicImageResult.getCircleSimpleByCityList().size() > 0) {
						if (isShow) {
							// isShow is true only for the user's own all-circle or forwarded
							// posts. For example, a first circle named "A" is shown as "A 等".
							circleAddress.setText(dynamicImageResult.getCircleSimpleByCityList().get(0).getCircleName() + " 等");
						} else {
							circleAddress.setText(dynamicImageResult.getCircleSimpleByCityList().get(0).getCircleName());
						}
					}
				}
			}

			@Override public void onReqFailed(String errorMsg) {

			}

			@Override public void onFinish() {

			}
		});
	}

	/**
	 * Holds the child views of one row. The holder is stored as the row's tag and reused on every
	 * recycle of that row.
	 */
	static class ViewHolder {
		CircleImageView headerSculptureImg;
		TextView nickName;
		TextView originalTime;
		TextView carDetail;
		/**
		 * The detail TextView's text as inflated from the layout, used to restore it after the
		 * auction branch changes it.
		 */
		CharSequence carDetailText;
		ImageView carImage;
		TextView carIntroduce;
		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView3;
		TextView circleAddress;
		LinearLayout detailLinearlayout;
		LinearLayout imageHeaderLinear;
		LinearLayout carLinearlayout;
		TextView fabulous_number;
		TextView tv_comment;
		TextView tv_collection;

		private LinearLayout tv_lin2;
		private ImageView img_like;
		private ImageView level_entrance;
	}
}
