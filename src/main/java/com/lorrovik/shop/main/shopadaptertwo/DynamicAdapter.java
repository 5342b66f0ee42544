/*
 * Binds a list of ShowDynamic feed items into recycled list rows. Each row shows the poster's
 * avatar, name and grade badge, a time and source line, clickable wish and series tags followed by
 * content, up to three thumbnails, a circle name, a comment count and a favourite toggle. getView
 * fills a ViewHolder per row and hands image loading to loadIndexDynamicImage and missing circle
 * names to getDynamicCircleName. Both send async requests whose callbacks check a view tag, so a
 * recycled row ignores replies meant for an earlier item. Row taps open comments, profiles, car or
 * auction screens and the image viewer. The favourite toggle updates the item before reporting to
 * the host activity's handler.
 */
package com.lorrovik.shop.main.shopadaptertwo;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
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
import com.lorrovik.shop.main.model.BuriedRecordDTO;
import com.lorrovik.shop.main.shopactivity.AuctionDetailActivity;
import com.lorrovik.shop.main.shopactivity.BaseActivity;
import com.lorrovik.shop.main.shopactivity.CarCircleListActivity;
import com.lorrovik.shop.main.shopactivity.CarFriendOneActivity;
import com.lorrovik.shop.main.shopactivity.CommentActivity;
import com.lorrovik.shop.main.shopactivity.SearchActivity;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;
import com.lorrovik.shop.main.shopactivity.SpecifyCircleActivity;
import com.lorrovik.shop.main.shopmodel.IndexDynamicImage;
import com.lorrovik.shop.main.shopmodel.IndexDynamicImageResult;
import com.lorrovik.shop.main.shopmodel.ShowCirclesListByDynamicIdResult;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;
import com.lorrovik.shop.main.shopview.CircleImageView;
import com.lorrovik.shop.main.shopview.ShuoMClickableSpan;
import com.lorrovik.shop.main.utiltwo.BaiduStatisticsUtil;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.ClickableMovementMethod;
import com.lorrovik.shop.util.DateUtil;
import com.lorrovik.shop.util.PicassoUtil;
import com.lorrovik.shop.util.UserOperationUtil;
import com.squareup.picasso.Picasso;
import com.ta.utdid2.android.utils.StringUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as a click listener only for the circle-address id handled in onClick; every other row
 * widget gets its own anonymous listener built in getView.
 */
public class DynamicAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Held by reference, not copied. getView and every click listener read it by position when
	 * tapped, so replacing it through setData changes what an already bound row opens.
	 */
	private List<ShowDynamic> myshowDynamicsList;
	/**
	 * When favourites are toggled this must be the concrete activity that matches className,
	 * because the toggle casts it to SearchActivity, SpecifyCircleActivity or ShopMainActivity to
	 * reach mHandler.
	 */
	private BaseActivity context;
	/**
	 * Null when the second constructor is used; comment screens are then started from context
	 * instead.
	 */
	private Fragment fragment;
	private MyApplication application;
	private RequestManager requestManager;

	/**
	 * Overwritten on every getView call, so the click listeners look items up by position rather
	 * than reading this field.
	 */
	private ShowDynamic currentShowDynamic;
	private ListView mListView;
	final int SHARE = 1;// 分享
	final int GENERAL = 0; // 普通动态
	/**
	 * Null from the first constructor. It is compared against "SearchActivity" and
	 * "SpecifyCircleActivity" to choose the span form and the handler that receives favourite
	 * results.
	 */
	String className;

	/**
	 * Leaves className null, so favourite results go to ShopMainActivity's handler and tag spans
	 * use the two-argument ShuoMClickableSpan form.
	 */
	public DynamicAdapter(Fragment fragment, BaseActivity context,
                          List<ShowDynamic> data, MyApplication application,
                          RequestManager requestManager) {
		this.context = context;
		this.fragment = fragment;
		this.myshowDynamicsList = data;
		this.application = application;
		this.requestManager = requestManager;
	}

	/**
	 * Leaves fragment null, so every comment-screen launch goes through context.
	 */
	public DynamicAdapter(BaseActivity context, List<ShowDynamic> data,
                          MyApplication application, RequestManager requestManager,
                          String className) {
		this.context = context;
		this.myshowDynamicsList = data;
		this.application = application;
		this.requestManager = requestManager;
		this.className = className;
	}

	public void setListView(ListView lisv) {
		this.mListView = lisv;
	}

	public List<ShowDynamic> getData() {
		return myshowDynamicsList;
	}

	public void setData(List<ShowDynamic> data) {
		this.myshowDynamicsList = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which is what clear() leaves behind when the list held
		// items.
		return myshowDynamicsList == null ? 0 : myshowDynamicsList.size();
	}

	@Override
	public Object getItem(int position) {
		ShowDynamic showDynamic = myshowDynamicsList.get(position);
		// Stamps the application's current totalCircleNum onto the item before returning it;
		// getView reads the list directly and never sets this value.
		showDynamic.setTotalCircleNum(application.totalCircleNum);
		return showDynamic;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		currentShowDynamic = null;
		// The item is read once here, while the listeners below capture position and re-read the
		// list when tapped.
		currentShowDynamic = myshowDynamicsList.get(position);
		// Only a freshly inflated row runs findViewById; a recycled row reuses the ViewHolder
		// stored in its tag, so each view state set below must be set on every path of each
		// condition.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_dynamic_detail,
					null);
			holder = new ViewHolder();
			holder.headerSculptureImg = (CircleImageView) convertView
					.findViewById(R.id.user_header_sculpture);
			holder.nickName = (TextView) convertView
					.findViewById(R.id.user_nickname);
			holder.originalTime = (TextView) convertView
					.findViewById(R.id.user_from_and_time);
			holder.carDetail = (TextView) convertView
					.findViewById(R.id.user_detail);
			holder.carIntroduce = (TextView) convertView
					.findViewById(R.id.user_car_detail);
			holder.imageView1 = (ImageView) convertView
					.findViewById(R.id.user_iamge1);
			holder.imageView2 = (ImageView) convertView
					.findViewById(R.id.user_iamge2);
			holder.imageView3 = (ImageView) convertView
					.findViewById(R.id.user_iamge3);
			holder.circleAddress = (TextView) convertView
					.findViewById(R.id.circle_address);
			holder.detailLinearlayout = (LinearLayout) convertView
					.findViewById(R.id.dynamic_detail_click);
			holder.imageHeaderLinear = (LinearLayout) convertView
					.findViewById(R.id.dynamic_imager_header);
			holder.carLinearlayout = (LinearLayout) convertView
					.findViewById(R.id.look_car_detail);
			holder.tv_collection = (TextView) convertView
					.findViewById(R.id.tv_collection);
			holder.tv_comment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			holder.tv_lin2 = (LinearLayout) convertView
					.findViewById(R.id.tv_lin2);
			holder.tv_lin = (LinearLayout) convertView
					.findViewById(R.id.tv_lin);
			holder.img_like = (ImageView) convertView
					.findViewById(R.id.img_like);
			holder.level_entrance = (ImageView) convertView
					.findViewById(R.id.level_entrance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set text, colour, icon and background, so a recycled row never keeps the
		// previous item's favourite look.
		if (myshowDynamicsList.get(position).getFavouriteState() == 1) {
			holder.tv_collection.setText("已收藏");
			holder.tv_collection.setTextColor(application.getResources()
					.getColor(R.color.blue_style));
			holder.img_like.setImageResource(R.mipmap.like_fill);
			holder.tv_lin2.setBackgroundResource(R.drawable.btn_corner_comit);
		}else {
			holder.tv_collection.setText("未收藏");
			holder.tv_collection.setTextColor(application.getResources()
					.getColor(R.color.gray));
			holder.img_like.setImageResource(R.drawable.like);
			holder.tv_lin2.setBackgroundResource(R.drawable.shape_corner_comit);
		}
		holder.tv_comment.setText(currentShowDynamic.getCount_comment()+"");
		
		String user_img_path = currentShowDynamic.getForward_user_img();
		if (!StringUtils.isEmpty(user_img_path)) {
			// A path containing the local download directory is loaded as a file on the device.
			// Any other non-empty path goes to loadUrlImg, and an empty or null one shows
			// photo_default.
			if (user_img_path.indexOf("download/com.lorrovik.car/image") != -1) {
				PicassoUtil.loadFileImg(context, user_img_path,
						R.drawable.photo_default, 100,
						holder.headerSculptureImg);
			} else {
				PicassoUtil.loadUrlImg(context, user_img_path,
						R.drawable.photo_default, 100,
						holder.headerSculptureImg);
			}
		} else {
			PicassoUtil.loadResImg(context, R.drawable.photo_default,
					holder.headerSculptureImg);
		}
		if(currentShowDynamic.getUserGrade()!=null){
			// Grade 1 maps to index 0 of Constant.levelEntrances, so the grade must lie between 1
			// and the array length. A null grade leaves the badge image untouched.
			holder.level_entrance.setImageResource(Constant.levelEntrances[currentShowDynamic.getUserGrade().getUserGrade() - 1]);
		}

		holder.headerSculptureImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Users whose role id is "6" get no profile navigation. All others open
				// CarFriendOneActivity with the tapped item's user id passed as a string.
				if (!TextUtils.equals(String.valueOf(6),
						application.user.getRole_id())) {
					Intent intent = new Intent(context,
							CarFriendOneActivity.class);
					String userid = myshowDynamicsList.get(position)
							.getUser_id()
							+ "";
					intent.putExtra("user_id", userid);
					context.startActivity(intent);
				}
			}
		});
		holder.nickName.setText(currentShowDynamic.getForward_nickname());
		// Same role check and target as the avatar listener.
		holder.nickName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!TextUtils.equals(String.valueOf(6),
						application.user.getRole_id())) {
					Intent intent = new Intent(context,
							CarFriendOneActivity.class);
					String userid = myshowDynamicsList.get(position)
							.getUser_id()
							+ "";
					intent.putExtra("user_id", userid);
					context.startActivity(intent);
				}
			}
		});
		String timeStr = getIssueTimeStr(currentShowDynamic);
		// Type 1 marks a one-key share and shows the car detail link; type 0 is a plain post with
		// the link hidden.
		if (currentShowDynamic.getDynamic_type() == 1) {
			holder.originalTime.setText(timeStr + " " + "来源于 一键分享");
			holder.carDetail.setText("查看车辆详情");
			holder.carDetail.setVisibility(View.VISIBLE);
		} else if (currentShowDynamic.getDynamic_type() == 0) {
			holder.originalTime.setText(timeStr + " " + "发布");
			holder.carDetail.setVisibility(View.GONE);
		}

		String userWishType = new String("");
		String dSeriesName = new String();
		// Wish 0 gives the buy tag and wish 1 the sell tag. Wish 5 adds no tag, but because it
		// runs after the type check it overrides the time line with the auction source and
		// relabels carDetail. For example, a type 0 item with wish 5 still shows the auction link.
		if (currentShowDynamic.getUser_wish() == 0) {
			userWishType = "#求购#";
		} else if (currentShowDynamic.getUser_wish() == 1) {
			userWishType = "#卖车#";
		} else if(currentShowDynamic.getUser_wish() == 5){
			holder.originalTime.setText(timeStr + " " + "来源于 拍卖动态");
			holder.carDetail.setText("查看拍卖");
			holder.carDetail.setVisibility(View.VISIBLE);
		}
		// A null or empty series name gives an empty series tag. A name such as X becomes " #X#",
		// with a leading space that separates it from the wish tag.
		if (currentShowDynamic.getD_seriesName() != null
				&& !currentShowDynamic.getD_seriesName().equals("")) {
			dSeriesName = " " + "#" + currentShowDynamic.getD_seriesName() + "#";
		}
		SpannableString spannableString = new SpannableString(userWishType);
		SpannableString spannableStringSeries = new SpannableString(dSeriesName);
		ClickableSpan clickttt, seriesSpan;
		// In SearchActivity the spans are built with an extra true argument; elsewhere the
		// two-argument form is used.
		if (TextUtils.equals(this.className, "SearchActivity")) {
			clickttt = new ShuoMClickableSpan(userWishType, context, true);
			seriesSpan = new ShuoMClickableSpan(dSeriesName, context, true);
		} else {
			clickttt = new ShuoMClickableSpan(userWishType, context);
			seriesSpan = new ShuoMClickableSpan(dSeriesName, context);
		}

		// Each span covers its whole string; on an empty string it covers zero characters and adds
		// nothing clickable.
		spannableString.setSpan(clickttt, 0, userWishType.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableStringSeries.setSpan(seriesSpan, 0, dSeriesName.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.carIntroduce.setText(spannableString);
		holder.carIntroduce.append(spannableStringSeries);
		String content = currentShowDynamic.getDynamic_content();
		if (!TextUtils.isEmpty(content)) {
			// Longer content is cut, so 150 characters become the first 119 followed by "...", 122
			// characters in all.
			if (content.length() > 120) {
				content = content.subSequence(0, 119) + "...";
			}
			holder.carIntroduce.append(content);
		}
		// setMovementMethod lets the tag spans receive taps but also makes the TextView focusable
		// and clickable. The three calls after it must come after it to turn those settings back
		// off.
		holder.carIntroduce
				.setMovementMethod(ClickableMovementMethod.getInstance());
		holder.carIntroduce.setFocusable(false);
		holder.carIntroduce.setClickable(false);
		holder.carIntroduce.setLongClickable(false);
		holder.carIntroduce.setVisibility(View.VISIBLE);
		// Hidden when neither tag nor content produced any text, for example wish 5 with no series
		// and empty content.
		if (TextUtils.isEmpty(holder.carIntroduce.getText().toString())) {
			holder.carIntroduce.setVisibility(View.GONE);
		}
		loadIndexDynamicImage(holder, position, currentShowDynamic);

		// Clearing the tag first stops a circle request started for this row's previous item from
		// writing into it, because the callback writes only while the tag still equals its own
		// dynamic id.
		holder.circleAddress.setTag(null);
		// Without a logged-in user that has an id, the circle label is not set here.
		if (currentShowDynamic != null && application.user != null
				&& application.user.getId() != null) {
			// On the user's own dynamic, share_all 1 or isForward above 1 adds " 等" after the
			// name, so circle A shows as "A 等". Other users' dynamics show the plain name.
			if (currentShowDynamic.getUser_id() == application.user.getId()) {
				if (currentShowDynamic.getShare_all() == 1
						|| currentShowDynamic.getIsForward() > 1) {
					if (!TextUtils
							.isEmpty(currentShowDynamic.getCircle_name())) {
						holder.circleAddress
								.setText(currentShowDynamic.getCircle_name()
										+ " 等");
					} else {
						// With no circle name on the item, the label is filled later by an async
						// request. It stays blank until then, or if the request fails.
						getDynamicCircleName("" + currentShowDynamic.getDynamic_id(), holder.circleAddress, true);
					}
				} else {
					if (!TextUtils
							.isEmpty(currentShowDynamic.getCircle_name())) {
						holder.circleAddress.setText(currentShowDynamic.getCircle_name());
					}else{
						getDynamicCircleName("" + currentShowDynamic.getDynamic_id(), holder.circleAddress, false);
					}
				}
			} else {
				if (!TextUtils.isEmpty(currentShowDynamic.getCircle_name())) {
					holder.circleAddress.setText(currentShowDynamic
							.getCircle_name());
				} else {
					getDynamicCircleName("" + currentShowDynamic.getDynamic_id(), holder.circleAddress, false);
				}
			}
		}
		holder.detailLinearlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 百度统计埋点
				BuriedRecordDTO buriedRecordDTO = new BuriedRecordDTO(context,
						"click00011");
				String infoStr = AbJsonUtil.toJson(buriedRecordDTO);
				BaiduStatisticsUtil.recordEvent(context,
						"click00011",
						"首页列表-动态详情", requestManager, infoStr);
				// The tapped item is stored on application.showDynamic before CommentActivity
				// starts, and the intent carries the position and dynamic id as strings.
				application.showDynamic = myshowDynamicsList.get(position);
				Intent intent = null;
				if (TextUtils.equals(String.valueOf(6),
						application.user.getRole_id())) {
					intent = new Intent(context, CommentActivity.class);
				} else {
					intent = new Intent(context, CommentActivity.class);
				}
				intent.putExtra("position", position + "");
				intent.putExtra("dynamic_id", myshowDynamicsList.get(position)
						.getDynamic_id()+ "");
				// When the adapter was built with a fragment the launch goes through it; otherwise
				// it goes through the activity.
				if(fragment!=null){
					fragment.startActivity(intent);
				}else{
					context.startActivity(intent);
				}
			}
		});
		holder.tv_lin2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model is flipped and the row redrawn before the request, so the view changes
				// at once. doCollect then receives the new state: 1 to collect and 0 to remove.
				int state = myshowDynamicsList.get(position)
						.getFavouriteState();
				ShowDynamic sd = myshowDynamicsList.get(position);
				if (state == 1) {
					sd.setFavouriteState(0);
					holder.tv_collection.setText("未收藏");
					holder.tv_collection.setTextColor(application.getResources()
							.getColor(R.color.gray));
					holder.img_like.setImageResource(R.drawable.like);
					holder.tv_lin2
							.setBackgroundResource(R.drawable.shape_corner_comit);
				} else {
					sd.setFavouriteState(1);
					holder.tv_collection.setText("已收藏");
					holder.tv_collection.setTextColor(application.getResources()
							.getColor(R.color.blue_style));
					holder.img_like.setImageResource(R.mipmap.like_fill);
					holder.tv_lin2
							.setBackgroundResource(R.drawable.btn_corner_comit);
				}
				// className picks which activity's mHandler receives the result; a null or any
				// other value assumes context is a ShopMainActivity.
				if (!TextUtils.isEmpty(className)
						&& TextUtils.equals(className, "SearchActivity")) {
					UserOperationUtil.doCollect(
							context,
							UserOperationUtil.COLLECT_DYNAMIC,
							sd.getId(),
							state == 1 ? 0 : 1,
							requestManager,
							((SearchActivity) context).mHandler);
				} else if (!TextUtils.isEmpty(className)
						&& TextUtils.equals(className, "SpecifyCircleActivity")) {
					UserOperationUtil.doCollect(
							context,
							UserOperationUtil.COLLECT_DYNAMIC,
							sd.getId(),
							state == 1 ? 0 : 1,
							requestManager,
							((SpecifyCircleActivity) context).mHandler);
				} else {
					UserOperationUtil.doCollect(
							context,
							UserOperationUtil.COLLECT_DYNAMIC,
							sd.getId(),
							state == 1 ? 0 : 1,
							requestManager,
							((ShopMainActivity) context).mHandler);
				}
			}
		});
		// Same launch as the detail area, plus an ispopup extra of "1".
		holder.tv_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 百度统计埋点
				BuriedRecordDTO buriedRecordDTO = new BuriedRecordDTO(context,
						"click00011");
				String infoStr = AbJsonUtil.toJson(buriedRecordDTO);
				BaiduStatisticsUtil.recordEvent(context,
						"click00011",
						"首页列表-动态详情", requestManager, infoStr);
				application.showDynamic = myshowDynamicsList.get(position);
				Intent intent = null;
				if (TextUtils.equals(String.valueOf(6),
						application.user.getRole_id())) {
					intent = new Intent(context, CommentActivity.class);
				} else {
					intent = new Intent(context, CommentActivity.class);
				}
				intent.putExtra("position", position + "");
				intent.putExtra("ispopup", "1");
				intent.putExtra("dynamic_id", myshowDynamicsList.get(position)
						.getDynamic_id() + "");
				if(fragment!=null){
					fragment.startActivity(intent);
				}else{
					context.startActivity(intent);
				}
			}
		});
		holder.carLinearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Wish 5 opens AuctionDetailActivity and sends the car id as both carId and
				// vehicle_id; getAcutionId must be non-null here because toString is called on it.
				// Other wishes go through CommonUtil.enterCar with the car id and token.
				if(myshowDynamicsList.get(position).getUser_wish()==5){
					String acutionId=myshowDynamicsList.get(position).getAcutionId().toString();
					Intent in=new Intent(context, AuctionDetailActivity.class);
					String carId = myshowDynamicsList.get(position).getCar_id() + "";
					in.putExtra("carId", carId);
					in.putExtra("auctionId", acutionId);
					in.putExtra("vehicle_id", carId);
					context.startActivity(in);
				} else {
					CommonUtil.enterCar(context, myshowDynamicsList.get(position)
							.getCar_id() + "", requestManager, application.token);
				}
			}
		});
		// 角色6不显示等级、圈子和收藏
		if (application.user != null && TextUtils.equals(String.valueOf(6), application.user.getRole_id())) {
			holder.level_entrance.setVisibility(View.GONE);
			holder.circleAddress.setVisibility(View.GONE);
			holder.tv_lin2.setVisibility(View.GONE);
		} else {
			// Visibility is set explicitly in both branches, so a recycled row never carries over
			// GONE from an earlier binding.
			holder.level_entrance.setVisibility(View.VISIBLE);
			holder.circleAddress.setVisibility(View.VISIBLE);
			holder.tv_lin2.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * 加载动态图片
	 * */
	public void loadIndexDynamicImage(final ViewHolder holder,
			final int position, final ShowDynamic dynamic) {
		// The item itself is the tag. The async callback compares it by identity, so a reply is
		// dropped once this row has been rebound to another item.
		holder.imageHeaderLinear.setTag(dynamic);
		// An item with no images hides the whole strip, and in that case no image click listeners
		// are set.
		if (dynamic.getImgNum() > 0) {
			holder.imageHeaderLinear.setVisibility(View.VISIBLE);
			// Cached images stored by an earlier reply are drawn directly, and the cache size, not
			// imgNum, decides how many slots show.
			if (dynamic.getCacheImages() != null
					&& dynamic.getCacheImages().size() >= 1) {
				if (dynamic.getCacheImages() != null
						&& dynamic.getCacheImages().size() > 0) {
					// Unused slots are INVISIBLE rather than GONE, so they keep their space in the
					// strip. One image shows only slot one, two show two slots, and three or more
					// show all three.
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
				// At most three thumbnails load, so a list of 5 runs i = 0, 1, 2. Each slot's tag
				// is set to the item's id, which the click listeners use to find the item again.
				for (int i = 0; i < (dynamic.getCacheImages().size() >= 3 ? 3 : dynamic
						.getCacheImages().size()); i++) {
					String path = dynamic.getCacheImages().get(i).getMinPath();
					switch (i) {
					case 0:
						holder.imageView1.setTag(dynamic.getId());
						// Thumbnails use the min path, centre-cropped to 300 by 300, with
						// picture_default_2 as placeholder.
						Picasso.with(context).load(path)
								.placeholder(R.drawable.picture_default_2)
								.centerCrop().resize(300, 300)
								.into(holder.imageView1);
						break;
					case 1:
						holder.imageView2.setTag(dynamic.getId());
						Picasso.with(context).load(path)
								.placeholder(R.drawable.picture_default_2)
								.centerCrop().resize(300, 300)
								.into(holder.imageView2);
						break;
					case 2:
						holder.imageView3.setTag(dynamic.getId());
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
				// With no cache, pending Picasso loads are cancelled and images and tags are
				// cleared first. A recycled row then shows neither the previous item's pictures
				// nor its ids while the request is in flight.
				Picasso.with(context).cancelRequest(holder.imageView1);
				Picasso.with(context).cancelRequest(holder.imageView2);
				Picasso.with(context).cancelRequest(holder.imageView3);
				holder.imageView1.setImageDrawable(null);
				holder.imageView2.setImageDrawable(null);
				holder.imageView3.setImageDrawable(null);
				holder.imageView1.setTag(null);
				holder.imageView2.setTag(null);
				holder.imageView3.setTag(null);
				holder.imageView1
						.setBackgroundResource(R.drawable.picture_default_2);
				holder.imageView2
						.setBackgroundResource(R.drawable.picture_default_2);
				holder.imageView3
						.setBackgroundResource(R.drawable.picture_default_2);
				// Slot visibility follows imgNum until the reply arrives, and the reply then
				// recomputes it from the returned list size.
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
				// The request identifies the item by dynamic_id, while the slot tags use getId.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("dynamicId", String.valueOf(dynamic.getDynamic_id()));
				map.put("token", application.token);
				requestManager.requestAsyn(
						Constant.urlFillFEC(Constant.GET_INDEX_DYNAMIC_IMG),
						0, map,
						new RequestManager.ReqCallBack<Object>() {
							@Override
							public void onReqSuccess(Object content) {
								AbResult result = new AbResult(
										content.toString());
								// The reply is applied only if the result code is positive and
								// this row still holds the same item object.
								if (result.getResultCode() > 0
										&& holder.imageHeaderLinear.getTag() == dynamic) {
									IndexDynamicImageResult dynamicImageResult = AbJsonUtil
											.fromJson(content.toString(),
													IndexDynamicImageResult.class);
									if (dynamicImageResult.getImgPathList() != null
											&& dynamicImageResult
													.getImgPathList().size() > 0) {
										if (dynamicImageResult.getImgPathList()
												.size() == 1) {
											holder.imageView1
													.setVisibility(View.VISIBLE);
											holder.imageView2
													.setVisibility(View.INVISIBLE);
											holder.imageView3
													.setVisibility(View.INVISIBLE);
										} else if (dynamicImageResult
												.getImgPathList().size() == 2) {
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
										for (int i = 0; i < (dynamicImageResult
												.getImgPathList().size() >= 3 ? 3
												: dynamicImageResult
														.getImgPathList()
														.size()); i++) {
											switch (i) {
											case 0:
												holder.imageView1
														.setTag(dynamic.getId());
												Picasso.with(context)
														.load(dynamicImageResult
																.getImgPathList()
																.get(i)
																.getMinPath())
														.placeholder(
																R.drawable.picture_default_2)
														.centerCrop()
														.resize(300, 300)
														.into(holder.imageView1);
												break;
											case 1:
												holder.imageView2
														.setTag(dynamic.getId());
												Picasso.with(context)
														.load(dynamicImageResult
																.getImgPathList()
																.get(i)
																.getMinPath())
														.placeholder(
																R.drawable.picture_default_2)
														.centerCrop()
														.resize(300, 300)
														.into(holder.imageView2);
												break;
											case 2:
												holder.imageView3
														.setTag(dynamic.getId());
												Picasso.with(context)
														.load(dynamicImageResult
																.getImgPathList()
																.get(i)
																.getMinPath())
														.placeholder(
																R.drawable.picture_default_2)
														.centerCrop()
														.resize(300, 300)
														.into(holder.imageView3);
												break;
											default:
												break;
											}
										}

										// Storing the list in the requested item lets later binds
										// take the cached path without a request.
										dynamic.setCacheImages(
												dynamicImageResult.getImgPathList());
									}
								}
							}

							// A failed request leaves the placeholders and imgNum-based slots in
							// place and caches nothing, so the next binding requests again.
							@Override
							public void onReqFailed(String errorMsg) {
							}

							@Override
							public void onFinish() {
							}
						});
			}
			// Each slot opens ImageViewerActivity with every cached original path of the item
			// whose id is in the slot's tag, starting at that slot's index. A null tag does
			// nothing.
			holder.imageView1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (myshowDynamicsList != null
							&& myshowDynamicsList.size() > 0) {
						Intent i = new Intent(context,
								ImageViewerActivity.class);
						List<String> path = new ArrayList<String>();
						if (holder.imageView1.getTag() != null) {
							// The tag was set from getId(), and this cast expects a Long. Every
							// item in the list with a matching id contributes its paths.
							long dynamicId = (Long) holder.imageView1.getTag();
							for (ShowDynamic showDynamic : myshowDynamicsList) {
								if (showDynamic.getId() == dynamicId) {
									if (showDynamic.getCacheImages() != null
											&& showDynamic.getCacheImages()
													.size() > 0) {
										for (IndexDynamicImage indexDynamicImage : showDynamic
												.getCacheImages()) {
											path.add(indexDynamicImage
													.getOrgpath());
										}
									}
								}
							}
							// If the matching item has no cached images, the viewer still starts,
							// with an empty path list.
							i.putStringArrayListExtra("PATH", (ArrayList) path);
							i.putExtra("POSITION", 0);
							// FLAG_ACTIVITY_NO_HISTORY keeps the viewer off the back stack once
							// the user leaves it.
							i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							context.startActivity(i);
						}
					} else {
						// Reached only when the list is null or empty.
						AbToastUtil.showToast(context, "没有选中图片");
					}
				}
			});
			// Same as slot one, but the viewer opens at index 1.
			holder.imageView2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (myshowDynamicsList != null
							&& myshowDynamicsList.size() > 0) {
						Intent i = new Intent(context,
								ImageViewerActivity.class);
						List<String> path = new ArrayList<String>();
						if (holder.imageView2.getTag() != null) {
							long dynamicId = (Long) holder.imageView2.getTag();
							for (ShowDynamic showDynamic : myshowDynamicsList) {
								if (showDynamic.getId() == dynamicId) {
									if (showDynamic.getCacheImages() != null
											&& showDynamic.getCacheImages()
													.size() > 0) {
										for (IndexDynamicImage indexDynamicImage : showDynamic
												.getCacheImages()) {
											path.add(indexDynamicImage
													.getOrgpath());
										}
									}
								}
							}
							i.putStringArrayListExtra("PATH", (ArrayList) path);
							i.putExtra("POSITION", 1);
							i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							context.startActivity(i);
						}
					} else {
						AbToastUtil.showToast(context, "没有选中图片");
					}
				}
			});
			// Same as slot one, but the viewer opens at index 2.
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
									if (showDynamic.getCacheImages() != null
											&& showDynamic.getCacheImages()
													.size() > 0) {
										for (IndexDynamicImage indexDynamicImage : showDynamic
												.getCacheImages()) {
											path.add(indexDynamicImage
													.getOrgpath());
										}
									}
								}
							}
							i.putStringArrayListExtra("PATH", (ArrayList) path);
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
	 * Fetches the dynamic's circles and shows the first one's name, with " 等" added when isShow is
	 * true. Failure or an empty list leaves the label blank.
	 */
	public void getDynamicCircleName(String dynamicId, final TextView circleAddress, final boolean isShow) {
		final String requestId = dynamicId;
		// The dynamic id serves as both the request key and the tag. The callback writes only
		// while the tag still equals it, so a row that was rebound or had its tag cleared in
		// getView keeps its own text.
		circleAddress.setTag(requestId);
		// Blanked at once, so the previous item's circle name is not shown while waiting.
		circleAddress.setText("");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("dynamicId", dynamicId);
		map.put("token", application.token);
		requestManager.requestAsyn(
				Constant.urlFillFEC(Constant.SHOP_SELECT_DYNAMIC_CIRCLER),
				2, map,
				new RequestManager.ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object content) {
						AbResult result = new AbResult(
								content.toString());
						if (result.getResultCode() > 0
								&& requestId.equals(circleAddress.getTag())) {
							ShowCirclesListByDynamicIdResult dynamicImageResult = AbJsonUtil
									.fromJson(content.toString(),
											ShowCirclesListByDynamicIdResult.class);
							if (dynamicImageResult
									.getCircleSimpleByCityList() != null
									&& dynamicImageResult
											.getCircleSimpleByCityList().size() > 0) {
								if (isShow) {
									circleAddress.setText(dynamicImageResult
											.getCircleSimpleByCityList().get(0)
											.getCircleName() + " 等");
								} else {
									circleAddress.setText(dynamicImageResult
											.getCircleSimpleByCityList().get(0)
											.getCircleName());
								}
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

	@Override
	public void onClick(View v) {
		// Only clicks from the circle_address view id open CarCircleListActivity; other ids are
		// ignored.
		switch (v.getId()) {
		case R.id.circle_address:
			Intent intent = new Intent(context, CarCircleListActivity.class);
			context.startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Holds one row's child views, looked up once at inflation and stored as the row's tag.
	 */
	class ViewHolder {
		private CircleImageView headerSculptureImg;
		private TextView nickName;
		private TextView originalTime;
		private TextView carDetail;
		private TextView carIntroduce;
		private ImageView imageView1;
		private ImageView imageView2;
		private ImageView imageView3;
		private TextView circleAddress;
		private LinearLayout detailLinearlayout;
		private LinearLayout imageHeaderLinear;
		private LinearLayout carLinearlayout;
		private TextView tv_collection;
		private TextView tv_comment;
		private LinearLayout tv_lin2;
		private LinearLayout tv_lin;
		private ImageView img_like;
		private ImageView level_entrance;
	}

	/**
	 * 处理动态或转发的时间显示
	 */
	private String getIssueTimeStr(ShowDynamic showDynamic) {
		Timestamp tp = null;
		// Timestamp.valueOf needs the forward time in JDBC form, yyyy-mm-dd hh:mm:ss with an
		// optional fraction, and throws IllegalArgumentException on any other string.
		tp = Timestamp.valueOf(showDynamic.getForward_dynamic_time());
		String timeStr = "";
		// Today's items format as HH:mm:ss, earlier ones this year as MM-dd HH:mm:ss, and items
		// from other years add the full yyyy-MM-dd prefix.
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

	/**
	 * 清理资源
	 * */
	public void clear() {
		// The list is emptied in place and then dropped; because it is shared, the caller's list
		// is emptied too. An already empty list is kept, and getCount reports 0 either way.
		if (myshowDynamicsList != null && myshowDynamicsList.size() > 0) {
			myshowDynamicsList.clear();
			myshowDynamicsList = null;
		}
		// After this, getView and the click listeners would dereference nulled fields, so the
		// adapter must not be bound or tapped again.
		application = null;
		if (requestManager != null) {
			requestManager = null;
		}
		currentShowDynamic = null;
		fragment = null;
		context = null;
	}
}
