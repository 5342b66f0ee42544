/*
 * Builds the user profile tab of a shop app and keeps it current. onCreateView inflates the
 * layout, binds views in initView, then wires clicks in initData: most rows open another screen,
 * and the version row runs a version check. It also registers a receiver for the "updateapp"
 * broadcast. Each onResume sends three async token-based requests (auction status, unread
 * messages, user grade) and redraws name, avatar and the city/gender/circle line from the
 * application's user and store. The message result reaches the static tips dot through the static
 * mHandler. onDestroyView unregisters the receiver.
 */
package com.lorrovik.shop.main.shopfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andbase.library.app.base.AbBaseFragment;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbAppUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbStrUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.activity.SellerCarManagerActivity;
import com.lorrovik.shop.main.auction.auction_rule_ok;
import com.lorrovik.shop.main.auction.set_up;
import com.lorrovik.shop.main.model.auction_rule_new;
import com.lorrovik.shop.main.shopactivity.AcountManagerActivity;
import com.lorrovik.shop.main.shopactivity.AuctionProcessActivity;
import com.lorrovik.shop.main.shopactivity.CarFriendOneActivity;
import com.lorrovik.shop.main.shopactivity.MessageListActivity;
import com.lorrovik.shop.main.shopactivity.MyCollectActivty;
import com.lorrovik.shop.main.shopactivity.MyGradeActivity;
import com.lorrovik.shop.main.shopactivity.MyOrderDetailActivity;
import com.lorrovik.shop.main.shopactivity.OrderManagerActivity;
import com.lorrovik.shop.main.shopactivity.ShopDetailActivity;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;
import com.lorrovik.shop.main.shopactivity.UserInformationActivity;
import com.lorrovik.shop.main.shopmodel.UserGrade;
import com.lorrovik.shop.main.shopmodel.UserGradeResult;
import com.lorrovik.shop.main.shopview.CircleImageView;
import com.lorrovik.shop.main.shopview.IndexUserItem;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.main.utiltwo.RequestManager.ReqCallBack;
import com.lorrovik.shop.util.PicassoUtil;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * The host must be a ShopMainActivity, because onCreateView casts getActivity() to it and takes
 * its requestManager.
 */
public class UserFragment extends AbBaseFragment {

	/**
	 * Set in onCreateView. Every click listener, request callback and the receiver use it, so none
	 * of them may run before that.
	 */
	private ShopMainActivity activity = null;
	private View view = null;

	private ImageView userPhoto = null;// 用户头像
	private TextView userName = null;// 用户姓名

	private TextView addressCircle = null;// 用户圈和地址
	/**
	 * Static so the static mHandler can reach it. Each initView call points it at the most
	 * recently inflated tips view.
	 */
	private static CircleImageView messageTips = null;

	/**
	 * What codes for mHandler: UPDATE_POINT shows the tips dot and NO_UPDATE_POINT hides it.
	 */
	public static final int NO_UPDATE_POINT = 1002;
	public static final int UPDATE_POINT = 10001;

	private MyApplication application;

	/**
	 * Shared with the host activity; its gson parses the grade response.
	 */
	private RequestManager requestManager;

	private IndexUserItem accountManager;// 账号管理

	private TextView myIssueLayout;// 我的发布

	private TextView myStoreLayout;// 我的店铺

	private IndexUserItem orderManager;// 订单管理

	private IndexUserItem carManager;// 车辆管理

	/**
	 * Read once from the package info in onCreateView and shown on the checkVersion row until an
	 * "updateapp" broadcast replaces it.
	 */
	private String versionName;// 版本号

	private IndexUserItem checkVersion;// 检查新版本

	/**
	 * Created and registered in onCreateView. onDestroyView nulls it after unregistering, so the
	 * guard in onDestroy then skips it.
	 */
	private UpdateAppReceiver receiver;// 接受升级广播

	private IndexUserItem transactionDetail;// 成交清单

	private IndexUserItem myCollect;// 我的收藏

	private IndexUserItem shopData;// 公司资料

	private ImageView user_message;// 用户消息

	private IndexUserItem set_up;// 设置

	private IndexUserItem my_auction;// 拍卖

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that first initializes this class. checkMessage posts to it from its request callback.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other what value leaves the tips dot unchanged.
			switch (msg.what) {
			case UPDATE_POINT:
				messageTips.setVisibility(View.VISIBLE);
				break;
			case NO_UPDATE_POINT:
				messageTips.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * grade_level and empirical_value are filled only by getUserGradeInfo. grade_entrance opens
	 * MyGradeActivity.
	 */
	private ImageView grade_level;// 等级标识
	private LinearLayout grade_entrance;// 等级入口
	private TextView empirical_value;// 经验值

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (ShopMainActivity) getActivity();
		application = (MyApplication) activity.getApplication();
		requestManager = activity.requestManager;
		// The version is read a single time per view creation, not on every resume.
		PackageInfo packageInfo = AbAppUtil.getPackageInfo(activity);
		versionName = packageInfo.versionName;
		view = inflater.inflate(R.layout.fragment_user, container, false);
		// initView must run first, since initData attaches listeners to the views it looks up.
		initView(view);
		initData();
		receiver = new UpdateAppReceiver();
		// The receiver is registered on the host activity here, and onDestroyView must unregister
		// it from the same activity.
		IntentFilter intentFilter = new IntentFilter("updateapp");
		activity.registerReceiver(receiver, intentFilter);
		return view;
	}

	/**
	 * The first two lookups use the field this.view and the rest use the parameter. onCreateView
	 * passes that same field, so both search the same layout.
	 */
	public void initView(View view) {
		userName = (TextView) this.view.findViewById(R.id.user_name);
		addressCircle = (TextView) this.view
				.findViewById(R.id.message_detail_address);
		userPhoto = (ImageView) view.findViewById(R.id.user_photo);
		// Reassigns the static field that mHandler updates.
		messageTips = (CircleImageView) view.findViewById(R.id.message_tips);
		user_message = (ImageView) view.findViewById(R.id.user_message);
		myIssueLayout = (TextView) view.findViewById(R.id.my_shop_issue);
		myStoreLayout = (TextView) view.findViewById(R.id.my_shop_store);
		orderManager = (IndexUserItem) view.findViewById(R.id.order_manager);
		carManager = (IndexUserItem) view.findViewById(R.id.car_manager);
		transactionDetail = (IndexUserItem) view
				.findViewById(R.id.transaction_detail);
		myCollect = (IndexUserItem) view.findViewById(R.id.my_collect);
		accountManager = (IndexUserItem) view.findViewById(R.id.account_manager);
		shopData = (IndexUserItem) view.findViewById(R.id.shop_data);
		checkVersion = (IndexUserItem) view.findViewById(R.id.check_version);
		my_auction = (IndexUserItem) view.findViewById(R.id.my_auction);
		set_up = (IndexUserItem) view.findViewById(R.id.set_up);

		grade_entrance = (LinearLayout) view.findViewById(R.id.grade_entrance);
		empirical_value = (TextView) view.findViewById(R.id.empirical_value);
		grade_level = (ImageView) view.findViewById(R.id.grade_level);
	}

	public void initData() {
		// Shows the installed version before any broadcast arrives.
		checkVersion.setRightText(versionName);

		user_message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, MessageListActivity.class);
				startActivity(intent);
			}
		});

		userPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						AcountManagerActivity.class);
				startActivity(intent);
			}
		});

		grade_entrance.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MyGradeActivity.class);
				startActivity(intent);
			}
		});

		transactionDetail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity,
						MyOrderDetailActivity.class);
				activity.startActivity(intent);
			}
		});

		myCollect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, MyCollectActivty.class);
				activity.startActivity(intent);
			}
		});

		myStoreLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, ShopDetailActivity.class);
				// The store id is sent under both "shopId" and "store_id", and the user id under
				// "shopSId". Prefixing "" turns each id into a String extra.
				intent.putExtra("shopId", "" + application.store.getId());
				intent.putExtra("shopSId", "" + application.user.getId());
				intent.putExtra("store_id", "" + application.store.getId());
				activity.startActivity(intent);
			}
		});

		myIssueLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, CarFriendOneActivity.class);
				intent.putExtra("user_id", "" + application.user.getId());
				activity.startActivity(intent);
			}
		});

		orderManager.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity,
						OrderManagerActivity.class);
				activity.startActivity(intent);
			}
		});

		carManager.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity,
						SellerCarManagerActivity.class);
				startActivity(intent);
			}
		});

		shopData.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity,
						UserInformationActivity.class);
				startActivity(intent);
			}
		});

		accountManager.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity,
						AcountManagerActivity.class);
				startActivity(intent);
			}
		});

		checkVersion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The version check runs only with a connection. Otherwise a short toast asks the
				// user to retry later.
				if (CommonUtil.isNetworkConnected(activity)) {
					CommonUtil.versionCheck(activity, 2);
				} else {
					Toast.makeText(activity, "网络异常,请稍后重试！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		set_up.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In a class literal, set_up names the imported activity type, not the
				// IndexUserItem field of the same name.
				Intent intent = new Intent(activity, set_up.class);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * Posts the token and parses the reply into UserGradeResult with the shared gson. Only a
	 * positive result code updates the views. Failures and non-positive codes leave the previous
	 * point text and badge in place.
	 */
	public void getUserGradeInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", application.token);
		requestManager.requestAsyn(
				Constant.urlFillFEC(Constant.FIND_USER_GRADE_INFO), 2,
				map, new ReqCallBack<Object>() {

					@Override
					public void onReqSuccess(Object result) {
						UserGradeResult userGradeResult = requestManager.gson
								.fromJson(result.toString(),
										UserGradeResult.class);
						if (userGradeResult.getResultCode() > 0) {
							UserGrade userGrade = userGradeResult
									.getUserGrade();
							empirical_value.setText("当前经验值 "
									+ userGrade.getUserPoint());
							// Grades count from 1, so grade 3 selects Constant.levelImages[2]. A
							// grade of 0 would give index -1.
							grade_level.setImageResource(Constant.levelImages[userGrade
									.getUserGrade() - 1]);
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

	/**
	 * Runs on every return to this tab, so auction status, circle/address line, name, avatar,
	 * message dot and grade are refreshed each time, not only once.
	 */
	@Override
	public void onResume() {
		// 拍卖状态信息请求
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", application.token);

		requestManager.requestAsyn(Constant.urlFillFECTwoUrl(
				Constant.AUCTION_SERVER_ADDRESS, Constant.auction_zige), 2,
				map, new ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object result) {
						auction_rule_new auction_rule = AbJsonUtil.fromJson(
								result.toString(), auction_rule_new.class);
						// auctionResult is turned into a String and parsed as an int. A
						// non-numeric value throws NumberFormatException inside this callback
						// before any branch runs.
						int rule = Integer.parseInt(auction_rule
								.getAuctionResult().toString());

						// A final copy is needed so the click listeners below can capture it and
						// pass it on as the "rule" extra.
						final String ruless = auction_rule.getAuctionResult()
								.toString();

						// Codes 5 and 6 mark the row as opened and lead to auction_rule_ok. Codes
						// 0, 2 and 3 mark it as not opened and lead to AuctionProcessActivity. Any
						// other code leaves the row's text and listener as they were.
						if (rule == 5 || rule == 6) {
							my_auction.setRightText("已开通");

							my_auction
									.setOnClickListener(new android.view.View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent2 = new Intent(
													activity,
													auction_rule_ok.class);
											intent2.putExtra("rule", ruless);
											activity.startActivity(intent2);
										}
									});

						}

						if (rule == 0) {
							my_auction.setRightText("未开通");
							my_auction
									.setOnClickListener(new android.view.View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent2 = new Intent(
													activity,
													AuctionProcessActivity.class);
											intent2.putExtra("rule", ruless);
											activity.startActivity(intent2);
										}
									});
						}

						if (rule == 3) {
							my_auction.setRightText("未开通");
							my_auction
									.setOnClickListener(new android.view.View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent2 = new Intent(
													activity,
													AuctionProcessActivity.class);
											intent2.putExtra("rule", ruless);
											activity.startActivity(intent2);
										}
									});
						}

						if (rule == 2) {
							my_auction.setRightText("未开通");
							my_auction
									.setOnClickListener(new android.view.View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent2 = new Intent(
													activity,
													AuctionProcessActivity.class);
											intent2.putExtra("rule", ruless);
											activity.startActivity(intent2);
										}
									});
						}
					}

					@Override
					public void onReqFailed(String errorMsg) {

					}

					@Override
					public void onFinish() {

					}
				});

		/**
		 * 圈子显示和地址
		 */
		String circlename = application.user.getCircle_name();
		// Both a null and an empty circle name fall back to the not-joined text.
		if (circlename == null || "".equals(circlename)) {
			circlename = "未加入车友圈";
		}

		String cityName;
		// The user's city wins. Only when it is null does the store's city fill in.
		if (application.user.getCity_name() == null) {
			cityName = application.store.getStore_city();
		} else {
			cityName = application.user.getCity_name();
		}
		// With city "Hangzhou", gender "男" and no circle, the text reads "Hangzhou • 男 • 未加入车友圈".
		// With an empty gender the middle part becomes "•Ta •", with no space before Ta.
		if (!TextUtils.isEmpty(application.user.getGenderStr())) {
			addressCircle.setText(cityName + " " + "•" + " "
					+ application.user.getGenderStr() + " •" + " " + circlename);
		} else {
			addressCircle.setText(cityName + " " + "•" + "Ta" + " •" + " "
					+ circlename);
		}

		/**
		 * 显示用户名
		 */
		if (application.isLogin()) {
			// A nickname that AbStrUtil treats as empty shows a prompt to set one instead.
			String nickName = application.user.getNickname();
			if (AbStrUtil.isEmpty(nickName)) {
				userName.setText("设置昵称");
			} else {
				userName.setText(nickName);
			}
			/**
			 * 显示用户头像
			 */
			if (application.user != null) {
				// The avatar path is expanded by urlFillFEC, resized to 200x200 with centerCrop
				// and cut into a circle by CircleTransform. photo_default shows while loading and
				// on error.
				PicassoUtil util = new PicassoUtil();
				String path = Constant.urlFillFEC(application.user
						.getUser_imgPath());

				Picasso.with(activity).load(path).resize(200, 200).centerCrop()
						.placeholder(R.drawable.photo_default)
						.error(R.drawable.photo_default)
						.transform(util.new CircleTransform()).into(userPhoto);

			}
		} else {
			// Logged-out users get the default name string and photo. The circle/address line
			// above is still built from application.user and store.
			userName.setText(R.string.user_name_default);
			userPhoto.setImageResource(R.drawable.photo_default);
		}
		// Both requests are only started here. Their results update the views later, from their
		// callbacks.
		checkMessage();
		getUserGradeInfo();
		// super.onResume runs after the requests and view updates have been started.
		super.onResume();
	}

	/**
	 * 用户消息判断
	 */
	private void checkMessage() {
		// Asks the server whether there are messages and turns the answer into an UPDATE_POINT or
		// NO_UPDATE_POINT message for mHandler.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", application.token);
		requestManager.requestAsyn(
				Constant.urlFillFEC(Constant.SHOP_CHECK_MESSAGE), 2, params,
				new ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object result) {
						try {
							// The login state is checked when the response arrives, not when the
							// request was sent.
							if (application.isLogin) {
								AbResult abResult = new AbResult(
										result.toString());
								if (mHandler != null) {
									Message msg = mHandler.obtainMessage();
									// A positive result code shows the dot. Zero or a negative
									// code hides it.
									if (abResult.getResultCode() > 0) {
										msg.what = UPDATE_POINT;
									} else {
										msg.what = NO_UPDATE_POINT;
									}
									if (mHandler != null) {
										mHandler.sendMessage(msg);
									}
								}
							}
						} catch (Exception e) {
							// Parse errors are printed and swallowed, so the dot keeps its last
							// state.
							e.printStackTrace();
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
	public void onDestroyView() {
		// Unregisters from the same activity it was registered on, then clears the field so the
		// later onDestroy does not unregister a second time.
		if (activity != null && receiver != null) {
			activity.unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// This guard keeps unregisterReceiver from running if onCreateView never got far enough to
		// set the activity and receiver, or if onDestroyView already unregistered it.
		if (activity != null && receiver != null) {
			activity.unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	/**
	 * On an "updateapp" broadcast, shows application.versionName on the version row in red,
	 * replacing the installed version set in initData.
	 */
	private class UpdateAppReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			checkVersion.setRightText(application.versionName);
			checkVersion.setRightTextColor(activity.getResources().getColor(
					R.color.red));
		}
	}

}
