/*
 * Lets the user pay a deposit with Alipay or WeChat Pay, and also serves as the WeChat SDK's
 * callback screen. Two click listeners set currentPay and swap the selection icons. The submit
 * button calls clickPay for Alipay, or wechatPay if the WeChat client is installed. clickPay
 * fetches order info and runs the Alipay PayTask on a new thread, which posts its result string to
 * mHandler. wechatPay fetches prepay fields, stores out_trade_no and sends a PayReq; the answer
 * returns through onNewIntent, handleIntent and onResp as a message. On success a timer later
 * calls wxPayQuery, which reads out_trade_no and opens AuctionHallActivity.
 */
package com.lorrovik.shop.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.andbase.library.app.base.AbBaseActivity;
import com.andbase.library.http.listener.AbStringHttpResponseListener;
import com.andbase.library.http.model.AbRequestParams;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbLogUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.model.AuctionPayDepositResult;
import com.lorrovik.shop.main.model.WeiXinPayDemoResult;
import com.lorrovik.shop.main.shopactivity.AuctionHallActivity;
import com.lorrovik.shop.main.shopmodel.PayResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 微信客户端回调activity
 *
 */
public class WXPayEntryActivity extends AbBaseActivity implements IWXAPIEventHandler{
	
	/**
	 * Created in onCreate; wechatPay sends requests through it, and onNewIntent passes returned
	 * intents to it.
	 */
	IWXAPI msgApi;

	/**支付中付款方式 1-alipay 2-wxpay */
	private int currentPay = 1;
	/**
	 * Parsed with Long.valueOf on submit, so it must stay a numeric string or the click throws
	 * NumberFormatException.
	 */
	private String activityId;// 竞拍会Id
	/**
	 * Written by wechatPay's success callback and read by wxPayQuery; it stays null until a prepay
	 * request succeeds in this instance.
	 */
	private String out_trade_no = null;// 商户订单号
	private MyApplication application;
    private ImageView aliPay;// 阿里
    private ImageView wxPay;// 微信
    
    /**
     * Message what codes: 1 carries the Alipay result string and 2 the WeChat errCode; 3 and 4 are
     * the query outcomes posted by wxPayQuery.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_WXPAY_FLAG = 2;
    
	/**
	 * Bound to the thread that creates the Activity, so results from the pay thread and the timer
	 * thread are handled there, where toasts and startActivity run.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// "9000" shows success and opens AuctionHallActivity with FLAG_ACTIVITY_CLEAR_TOP,
				// which closes any activities above an existing instance; "8000" shows a pending
				// toast; anything else, including null, shows failure.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(WXPayEntryActivity.this, "支付成功",Toast.LENGTH_SHORT).show();
					Intent i = new Intent(WXPayEntryActivity.this,
							AuctionHallActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(WXPayEntryActivity.this, "支付结果确认中",Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(WXPayEntryActivity.this, "支付失败",Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case SDK_WXPAY_FLAG: {
				// The boxed errCode becomes a string for comparison; for example, -2 becomes "-2"
				// and shows the cancel toast, while codes other than 0, -1 and -2 show nothing.
				String errCode = String.valueOf((Integer) msg.obj);
				// 0: 成功 -1: 错误 -2: 用户取消
				if ("0".equals(errCode)) {
					// On success the query is delayed 2000 ms on a one-shot Timer thread, which
					// cancels itself after one call.
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							wxPayQuery();
							timer.cancel();
						}
					}, 2000);
				} else if ("-1".equals(errCode)) {
					Toast.makeText(WXPayEntryActivity.this, "支付失败",Toast.LENGTH_SHORT).show();
				} else if ("-2".equals(errCode)) {
					Toast.makeText(WXPayEntryActivity.this, "取消付款",Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 3:
				Toast.makeText(WXPayEntryActivity.this, "微信付款成功",Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(WXPayEntryActivity.this, "微信付款失败",Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earnest_money);

		activityId = "4";
		// 初始化微信api
		msgApi = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
		application = (MyApplication) getApplication();
		
		//返回
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});	
		//支付宝
		aliPay = (ImageView) findViewById(R.id.alipay_selected);
		wxPay = (ImageView) findViewById(R.id.wxpay_selected);
		
		
		//选中支付方式 支付宝
		findViewById(R.id.alipay).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// currentPay starts at 1, so Alipay is used if the user never taps a
						// choice; these listeners change only the flag and the icons.
						currentPay = 1;
						
						aliPay.setImageResource(R.drawable.pay_selected);
						wxPay.setImageResource(R.drawable.pay_none_selected);
					}
				});
		//选中支付方式 微信
		findViewById(R.id.wxpay).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						currentPay = 2;
						
						aliPay.setImageResource(R.drawable.pay_none_selected);
						wxPay.setImageResource(R.drawable.pay_selected);
					}
				});
		
		TextView payMoney = (TextView)findViewById(R.id.submit);
		//点击确定支付
		payMoney.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {						
						if (currentPay == 1) {
							clickPay(Long.valueOf(activityId));// 阿里
						}else {
							// Only the WeChat path checks that its client is installed.
							if (isWeixinAvilible(WXPayEntryActivity.this)) {
								wechatPay(Long.valueOf(activityId));// 微信
							} else {
								AbToastUtil.showToast(WXPayEntryActivity.this,"你未安装微信！");
							}
						}
					}
				});
    }
 
	/*
	 * 
	 * 微信客户端回调
	 * */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are forwarded; errCode is autoboxed into msg.obj as an Integer, which
		// the handler casts back.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Message msg = new Message();
			msg.what = SDK_WXPAY_FLAG;
			msg.obj = resp.errCode;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current, and handleIntent dispatches the SDK's data to onReq
		// or onResp on this instance.
		setIntent(intent);
		msgApi.handleIntent(intent, this);
	}

	/**
	 * 检测是否安装微信
	 * @param context
	 * @return
	 */
	public static boolean isWeixinAvilible(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		// Scans the installed packages (flags 0) and returns true at the first exact name match; a
		// null list or no match gives false.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		// 判断pinfo是否为空
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * call alipay sdk pay.
	 */
	public void clickPay(Long auctionId) {

		AbRequestParams params = new AbRequestParams();
		params.put("token", application.token);
		httpUtil.get(Constant
						.urlFillFEC("csx_app_1.0/createAuctionPayDeposit.do"),
						params,
						new AbStringHttpResponseListener() {
							@Override
							public void onStart() {
							}

							@Override
							public void onFinish() {
							}

							@Override
							public void onFailure(int statusCode, String content,
									Throwable error) {

								AbToastUtil.showToast(WXPayEntryActivity.this,
										"失败：" + content);
							}

							@Override
							public void onSuccess(int statusCode, String content) {
								AbResult result = new AbResult(content);
								// The code must be above zero and the body must parse to
								// AuctionPayDepositResult before Alipay starts; a null parse shows
								// nothing.
								if (result.getResultCode() > 0) {
									AuctionPayDepositResult orderInfoResult = AbJsonUtil
											.fromJson(content,
													AuctionPayDepositResult.class);
									if (null != orderInfoResult) {
										final String payInfo = orderInfoResult.getPayInfo();
										AbLogUtil.e("TAG", payInfo);
										Runnable payRunnable = new Runnable() {

											@Override
											public void run() {
												PayTask alipay = new PayTask(
														WXPayEntryActivity.this);
												// pay returns the finished result string, so it runs
												// on the thread started below and hands that string
												// to mHandler as SDK_PAY_FLAG.
												String result = alipay.pay(payInfo, true);

												Message msg = new Message();
												msg.what = SDK_PAY_FLAG;
												msg.obj = result;
												mHandler.sendMessage(msg);
											}
										};

										Thread payThread = new Thread(payRunnable);
										payThread.start();
									}
								}else {
									AbToastUtil.showToast(WXPayEntryActivity.this,"失败："+result.getResultMessage());
								}
							}
						});

	}
	
	
	/**
	 * 
	 * 微信支付方法
	 */
	public void wechatPay(Long auctionId) {
		AbRequestParams params = new AbRequestParams();
		params.put("token", application.token);
		// application.user must already be set, because its id is read here.
		params.put("uid", String.valueOf(application.user.getId()));
		params.put("app_id","YOUR_WX_APP_ID");
		params.put("mch_id", "YOUR_WX_MCH_ID");
		httpUtil.get(Constant.urlFillFEC("csx_app_1.0/WeiXinPay.do"),
				params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				AbToastUtil.showToast(WXPayEntryActivity.this,"失败："+ content);
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				// Here a code of 0 counts as success, unlike clickPay, which needs a code above
				// zero.
				if (result.getResultCode()>=0) {
					WeiXinPayDemoResult orderInfoResult = AbJsonUtil
							.fromJson(content, WeiXinPayDemoResult.class);
					if (orderInfoResult != null) {
						PayReq request = new PayReq();
						request.appId= "YOUR_WX_APP_ID";// appid
						request.partnerId= orderInfoResult.getWeixin().getPartnerid();// 商家
						request.prepayId= orderInfoResult.getWeixin().getPrepayid();// 预支付id
						request.packageValue= "Sign=WXPay";// 参数
						request.nonceStr= orderInfoResult.getWeixin().getNoncestr();// 随机串
						request.timeStamp= orderInfoResult.getWeixin().getTimestamp();// 时间戳
						request.sign= orderInfoResult.getWeixin().getSign();// 签名
						// Saved before sendReq so that the later wxPayQuery can send the same
						// order number.
						out_trade_no = orderInfoResult.getWeixin().getOut_trade_no();
						msgApi.sendReq(request);
					}
				} else {
					AbToastUtil.showToast(WXPayEntryActivity.this,"失败："+result.getResultMessage());
				}
			}
		});
	}
	/**
	 * 微信支付结果查询
	 */
	public void wxPayQuery() {
		AbRequestParams params = new AbRequestParams();
		params.put("mch_id", "YOUR_WX_MCH_ID");
		params.put("app_id","YOUR_WX_APP_ID");
		params.put("out_trade_no", out_trade_no);
		params.put("uid", String.valueOf(application.user.getId()));
		httpUtil.postWithoutThread(Constant
						.urlFillFEC("csx_app_1.0/pay/orderquery.do"),
						params,
						new AbStringHttpResponseListener() {
							@Override
							public void onStart() {
							}

							@Override
							public void onFinish() {
							}

							@Override
							public void onFailure(int statusCode, String content,
									Throwable error) {

								// A network failure only shows a toast and does not open
								// AuctionHallActivity.
								AbToastUtil.showToast(WXPayEntryActivity.this,
										"失败：" + content);
							}

							@Override
							public void onSuccess(int statusCode, String content) {
								AbResult result = new AbResult(content);
								Message msg = new Message();
								// A code above zero posts what 3 (success toast) and any other
								// code posts 4 (failure toast); in both cases AuctionHallActivity
								// then opens with CLEAR_TOP.
								msg.what = (result.getResultCode()>0)?3:4;
								msg.obj = (result.getResultCode()>0)?"微信支付成功":"微信支付失败";
								mHandler.sendMessage(msg);
								Intent i = new Intent(WXPayEntryActivity.this,
										AuctionHallActivity.class);
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
	
							}
						});
	}  
}
