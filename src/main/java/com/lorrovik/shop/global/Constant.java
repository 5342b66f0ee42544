package com.lorrovik.shop.global;

import com.lorrovik.shop.R;

import java.io.File;

/**
 * Only static members live here, so the class keeps no instance state and is used without creating
 * objects.
 */
public class Constant {

	// 【公司与客户 登录相关】 <start>
	public static String NEW_SERVER_ADDRESS = "http://m.carshop.example/";

	/**
	 * Base used only by urlFillFECimg; it is built by concatenation and ends with a slash, so a
	 * relative image path is appended directly after it.
	 */
	public static String IMG_SERVER_ADDRESS = "http://www.carshop.example/"
			+ "csx_app_1.0/";

	/**
	 * Used by urlFillFEC for every relative path that does not begin with "csx_app_1.0";
	 * NEW_SERVER_ADDRESS takes the ones that do, and both end with a slash so no separator is
	 * added between base and path.
	 */
	public static String OLD_SERVER_ADDRESS = "http://www.carshop.example/";

	/**
	 * No helper in this class reads this base; a caller can pair it with a path through
	 * urlFillFECTwoUrl, which prefixes whatever service string it is given.
	 */
	public static String AUCTION_SERVER_ADDRESS = "http://www.carshop.example/"	+ "csx_auction/";
	/**
	 * Unlike the other bases this is an IP-and-port address, and nothing in this class reads it.
	 */
	public static String server_address = "http://192.168.88.210:38080/";
	/**
	 * Page tracking IDs come in in/out pairs that share a numeric suffix, one pair per screen, so
	 * a new screen needs both an in and an out ID with a fresh suffix.
	 */
	public static final String PAGE_IN_SHOPMAIN_ID = "pageIn00001";
	public static final String PAGE_OUT_SHOPMAIN_ID = "pageOut00001";
	public static final String PAGE_IN_CARDETAIL_ID = "pageIn00002";
	public static final String PAGE_OUT_CARDETAIL_ID = "pageOut00002";
	public static final String PAGE_IN_SHOPDETAIL_ID = "pageIn00003";
	public static final String PAGE_OUT_SHOPDETAIL_ID = "pageOut00003";
	public static final String PAGE_IN_SPECIFY_ID = "pageIn00004";
	public static final String PAGE_OUT_SPECIFY_ID = "pageOut00004";

	// 登录
	public static String SHOP_LOGIN_URL = "csx_app_1.0/login.do";

	// 获取验证码
	public static String SHOP_OBTAIN_CODE = "csx_app_1.0/sendMessage.do";

	// 快速登录
	public static String SHOP_QUICK_LOGIN = "csx_app_1.0/quickLogin.do";

	// 验证验证码正确性
	public static String SHOP_MODIFY_NEXT = "csx_app_1.0/checkCode.do";

	// 确认修改新密码
	public static String SHOP_SURE_MODIFY = "csx_app_1.0/mobile/changePwdBySMS.html";

	// 用户上传自定头像（只上传图片）
	public static String SHOP_UPLOAD_IMG = "csx_app_1.0/uploadImg.do";

	// 用户上传认证（上传实体店/门头/内饰照片）
	public static String SHOP_AUTH_IMG = "csx_app_1.0/upImgDeposit.do";

	// 用户上传认证（旧版上传头像）
	public static String OLD_UPLOAD_IMG = "csx_app_1.0/suploadicon.do";

	// 渠道商上传头像
	public static String CHANNEL_UPLOAD_IMG = "csx_app_1.0/channel/channelUploadIcon.do";

	/**
	 * 普通用户发布动态
	 */
	public static String SHOP_UPLOAD_String = "csx_app_1.0/saveGeneralDynamic.do";

	/**
	 * 普通用户分享动态
	 */
	public static String SHOP_SHARE_UPLOAD_String = "csx_app_1.0/saveShareDynamic.do";

	/**
	 * 首页显示动态
	 */
	public static String SHOP_DISPLAY_DYNAMIC = "csx_app_1.0/showDynamic.do";
	/**
	 * new城市车圈显示所有动态
	 */
	public static String SHOP_CITY_DYNAMIC_INDEX = "csx_app_1.0/showFirstSimpleDynamicList.do";
	/**
	 * 城市车圈显示所有动态
	 */
	public static String SHOP_CITY_DYNAMIC = "csx_app_1.0/showSimpleDynamicList.do";
	/**
	 * 发表评论
	 */
	public static String SHOP_ISSUE_COMMENT = "csx_app_1.0/saveComment.do";
	/**
	 * 动态详情
	 */
	public static String SHOP_DETAIL_DYNAMIC = "csx_app_1.0/showAllComments.do";
	/**
	 * 发表动态
	 */
	public static String SHOP_ISSUE_DYNAMIC = "csx_app_1.0/saveComment.do";
	/**
	 * 用户获取城市id
	 */
	public static String SHOP_FIND_CITY = "csx_app_1.0/mobile/mcity.do";
	/**
	 * 用户获取所有车圈
	 */
	public static String SHOP_FIND_CIRCLE = "csx_app_1.0/allCircle.do";
	
	
	/**
	 * 用户获取指定车圈动态
	 */
	public static String SHOP_SPECIFY_DAYNAMIC = "csx_app_1.0/showCircleDynamic.do";
	/**
	 * 查询车圈消息种类，评论，赞，at，系统
	 */
	public static String SHOP_MESSAGE_DAYNAMIC = "csx_app_1.0/queryCircleInfo.do";
	
	/**
	 * 查询车辆简要信息
	 */
	public static String SHOP_ONE_SHARE = "csx_app_1.0/showCarSimple.do";
	/**
	 * 用户发布分享
	 */
	public static String SHOP_SAVE_SHARE = "csx_app_1.0/saveShareDynamic.do";
	/**
	 * 查询车圈用户信息
	 */
	public static String SHOP_ONE_MESSAGE = "csx_app_1.0/showUserSimpleInfo.do";
	/**
	 * 车圈首页，用户根据车圈名称搜索动态
	 */
	public static String SHOP_MAIN_SEARCH = "csx_app_1.0/searchDynamic.do";
	/**
	 * 车圈分享，用户根据品牌名称搜索车
	 */
	public static String SHOP_SHARE_SEARCH = "csx_app_1.0/searchCarYiJian.do";
	/**
	 * 用户查看评论信息
	 */
	public static String SHOP_COMMENT_MESSAGE = "csx_app_1.0/findMyCommentMessage.do";
	/**
	 * 用户改变评论消息状态
	 */
	public static String SHOP_READ_MESSAGE = "csx_app_1.0/readCommentMessage.do";
	/**
	 * 用户修改自己的信息
	 */
	public static String SHOP_MODIFY_STORE = "csx_app_1.0/changeStoreInfo.do";
	/**
	 * 用户修改用户信息
	 */
	public static String SHOP_MODIFY_ACOUNT = "csx_app_1.0/changeUserInfo.do";
	/**
	 * 用户修改密码
	 */
	public static String SHOP_USER_MODIFY = "csx_app_1.0/changePwdByOldPwd.do";
	/**
	 * 显示全部采购订单
	 */
	public static String SHOP_BUY_ORDER_LIST = "csx_app_1.0/getMerchantOrder.do";

	/**
	 * 确认提车(卖出去的车)
	 */
	public static String SHOP_SURE_CAR = "csx_app_1.0/surePickCar.do";
    /**
     * 确认提车(拍卖的车)
     */
    public static String SHOP_SURE_CAR_new = "csx_app_1.0/sureAuctionPickCar.do";
	/**
	 * 显示全部卖出订单
	 */
	public static String SHOP_SELL_ORDER_LIST = "csx_app_1.0/getAllSellOrder.do";

	/**
	 * 订单关闭
	 */
	public static String SHOP_SURE_CLOSE = "csx_app_1.0/changeOrderState.do";
	/**
	 * 拍车订单关闭
	 */
	public static String SHOP_SURE_CLOSE_NEW = "csx_app_1.0/changeAuctionOrderState.do";

	/**
	 * 买入订单关闭（取消）
	 */
    public static String SHOP_BUYORDER_CLOSE = "csx_app_1.0/cancleOrder.do";
    /**
     * 买入订单关闭（取消）新拍车
     */
    public static String SHOP_BUYORDER_CLOSE_new = "csx_app_1.0/cancelBuyCarOrder.do";
	/**
	 * 获取订单信息
	 */
	public static String SHOP_OBTAIN_ORDER = "csx_app_1.0/getMerchantOrderDetail.do";

	/**
	 * 线下订单直接提车完成
	 */
	public static String SHOP_GENERATE_ORDER = "csx_app_1.0/PayonlieApp.do";

	/**
	 * 线上订单完成
	 */
	public static String SHOP_ORDER_FINISH = "csx_app_1.0/storeFinshOrder.do";
	/**
	 * 动态点赞
	 */
	public static String SHOP_CLICK_PRAISE = "csx_app_1.0/doLike.do";
	/**
	 * 取消动态点赞
	 */
	public static String SHOP_CANCEL_PRAISE = "csx_app_1.0/cancelLike.do";
	/**
	 * 收藏
	 */
	public static String SHOP_CLICK_COLLECT = "csx_app_1.0/doFavourite.do";
	/**
	 * 交易订单
	 */
	public static String SHOP_LIST_TRADE = "csx_app_1.0/findTradeList.do";
	/**
	 * 订单详情
	 */
	public static String SHOP_DETAIL_ORDER = "csx_app_1.0/findTradeDetail.do";
	/**
	 * 收藏订单
	 */
	public static String SHOP_LIST_COLLECT = "csx_app_1.0/showFavouriteByType.do";
	/**
	 * 改变收藏状态
	 */
	public static String SHOP_STATE_COLLECT = "csx_app_1.0/checkFavourite.do";
	/**
	 * 验证是否有新消息
	 */
	public static String SHOP_CHECK_MESSAGE = "csx_app_1.0/checkNewMessage.do";
	/*
	 * 验证收藏
	 */
	public static String SHOP_CHECK_COLLECT = "mobile/collected.do";
	/*
	 * 拍卖首次进入验证
	 */
	public static String index_paima = "checkAuctionIng.do";
	/*
	 * 拍卖点击后资格验证方法
	 */
	public static String auction_zige = "checkAuction.do";
	/*
	 * 报名验证方法
	 */
	public static String auctionchecks = "userJoinAuction.do";
	/*
	 * 申请退款
	 */
	public static String auction_backmoney = "csx_app_1.0/applyRefund.do";
	/*
	 * 退款验证方法
	 */
	public static String auction_backpan = "csx_app_1.0/checkRefund.do";
	/**
	 * 违章查询
	 */
	public static String SHOP_BREAK_RULE = "csx_app_1.0/Query-traffic-violations.do";
	/**
	 * 快速评估
	 */
	public static String SHOP_SPEED_EVALUACTION = "csx_app_1.0/fastAssess.html";
	/**
	 * 点对点消息已读按钮
	 */
	public static String SHOP_DYNAMIC_READ = "csx_app_1.0/changeReaderState.do";
	/**
	 * 全部标记已读
	 */
	public static String SHOP_ALL_READ = "csx_app_1.0/changeReaderState.do";
	/**
	 * 车友动态界面通过dynamicId查询用户信息和动态信息
	 */
	public static String SHOP_MESSAGE_DYNAMIC = "csx_app_1.0/searchDynamicInfoBydyId.do";
	/**
	 * 消息界面根据type查询消息
	 */
	public static String SHOP_MESSAGE_TYPE = "csx_app_1.0/findNewMessage.do";
	/**
	 * 消息界面根据type查询未读消息数量
	 */
	public static String SHOP_MESSAGE_COUNT = "csx_app_1.0/newMessageByTypeNum.do";
	/**
	 * 用户删除自己发布的动态
	 */
	public static String SHO_DELETE_DYNAMIC = "csx_app_1.0/deleteDynamic.do";
	/**
	 * 通过dynamicId查询动态所属车圈
	 */
	public static String SHOP_SELECT_DYNAMIC_CIRCLER = "csx_app_1.0/showCirclesByDynamicId.do";
	/**
	 * 订单出价服务器参数配置
	 */
	public static String SHOP_ORDER_PARAMS_URL = "csx_app_1.0/OnlineOrderPay.do";

	/**
	 * These paths lack the "csx_app_1.0" prefix, so urlFillFEC resolves them against
	 * OLD_SERVER_ADDRESS; for example "mobile/collect.html" becomes OLD_SERVER_ADDRESS +
	 * "mobile/collect.html".
	 */
	public static String FAV_URL = "mobile/collect.html";
	public static String CANCEL_FAV_URL = "mobile/delcollect.html";
	public static String IS_FAV_URL = "mobile/collected.html";
	public static String VIEW_CAR_URL = "mobile/viewCar.html";
	public static String ORDER_CAR_URL = "mobile/Payonlie.html";
	public static String CAR_DETAIL_URL = "mobile/search_car_detail_info.html";
	/**
	 * Holds the same path as SHOP_ONE_MESSAGE, so both resolve to the same endpoint.
	 */
	public static String SHOP_CAR_TO_ORDER = "csx_app_1.0/showUserSimpleInfo.do";
	/**
	 * SHOP_NREADI_MESSAGE_URL on the next line holds this same path.
	 */
	public static String SHOP_MESSAGE_URL = "csx_app_1.0/systemMessagePrompt.do";
	public static String SHOP_NREADI_MESSAGE_URL = "csx_app_1.0/systemMessagePrompt.do";
	public static String CAR_INFO_URL = "mobile/car_details.html";
	/**
	 * urlFillFEC checks only the "csx_app_1.0" prefix, so the dots inside the file name do not
	 * affect which base it resolves to.
	 */
	public static String NOT_SHOP_INFO_URL = "csx_app_1.0/findDayAndHotCarV1.5.5.do";
	public static String REAL_NAME_VALID_URL = "csx_app_1.0/saveIdentityValid.do";

	/**
	 * 支付宝支付
	 */
	public static final String ALIPAY_EARNEST_MONEY = "csx_app_1.0/createAuctionPayDeposit.do";
	/**
	 * 微信支付
	 */
	public static final String WECHAT_EARNEST_MONEY = "csx_app_1.0/WeiXinPay.do";
	/**
	 * 微信支付进行订单查询
	 */
	public static final String WECHAT_EARNEST_QUERY_FLAG_MONEY = "csx_app_1.0/pay/orderquery.do";
	/*** 【公司与客户 登录相关】 <end> */
	public static final int ORDINARY_LONGIN = 1000;
	/**
	 * The three login modes are the consecutive ints 1000, 1001 and 1002, and they stay distinct
	 * from one another.
	 */
	public static final int QUICK_LONGIN = 1001;
	public static final int NOT_LONGIN = 1002;

	/**
	 * These are plain strings rather than class references, so renaming an Activity class leaves
	 * them unchanged and they must be edited by hand.
	 */
	public static final String SHOPMAIN_ACTIVITY = "ShopMainActivity";
	public static final String CARDETAIL_ACTIVITY = "CarDetailActivity";
	public static final String SHOPDETAIL_ACTIVITY = "ShopDetailActivity";
	public static final String SPECIFY_CIRCLE_ACTIVITY = "SpecifyCircleActivity";
	public static final String COMMENT_ACTIVITY = "CommentActivity";

	/**
	 * cookies存储的用户id
	 */
	public static final String USERNID_COOKIE = "cookieId";
	/**
	 * cookie存在的用户签名token
	 */
	public static final String TOKEN_COOKIE = "cookieToken";
	/** cookie存在的用户昵称 */
	public static final String USERRNICKNAME_COOKIE = "cookieNickname";
	/**
	 * cookie存储的用户手机号
	 */
	public static final String USERNAME_COOKIE = "cookieName";
	/**
	 * cookie存储的用户头像
	 */
	public static final String USERICON_COOKIE = "cookieUserIcon";

	/**
	 * cookie存储的门店名称
	 */
	public static final String STORENAME_COOKIE = "cookieStoreName";
	/**
	 * cookie存储的门店头像
	 */
	public static final String STOREICON_COOKIE = "cookieStoreIcon";
	/**
	 * cookie存储的门店简介
	 */
	public static final String STORESYNOPSIS_COOKIE = "cookieStoreSynopsisName";
	/**
	 * cookie存储的门店地址
	 */
	public static final String STOREADDRESS_COOKIE = "cookieStoreAddressName";
	/**
	 * cookie存储的门店地址省code
	 */
	public static final String STOREPROVNAME_COOKIE = "cookieStoreProvName";
	/**
	 * cookie存储的门店地址城市code
	 */
	public static final String STORECITYNAME_COOKIE = "cookieStoreCityName";
	/**
	 * cookie存储的门店电话
	 */
	public static final String STORETELEPHONE_COOKIE = "cookieStoreTelephoneName";

	/**
	 * cookie存储的城市code
	 */
	public static final String CITYNAME_COOKIE = "cookieCityName";
	/**
	 * cookie存储的省code
	 */
	public static final String PROVNAME_COOKIE = "cookieProvName";
	/**
	 * cookie存储的圈子code
	 */
	public static final String CIRCLEID_COOKIE = "cookieCircleId";
	/**
	 * cookie存储的圈子名称
	 */
	public static final String CIRCLENAME_COOKIE = "cookieCircleName";
	/**
	 * cookie存储的性别
	 */
	public static final String GENDER_COOKIE = "cookieGender";
	/**
	 * cookie存储的性别名称
	 */
	public static final String GENDERSTR_COOKIE = "cookieGenderStr";
	/**
	 * cookie存储的角色
	 */
	public static final String ROLE_COOKIE = "cookieRole";

	/** 用户等级信息 */
	public static final String USERGRADE_ID = "userId";
	/**
	 * Key names for the grade fields read alongside USERGRADE_ID.
	 */
	public static final String USERGRADE_LEVEL = "userGrade";
	public static final String USERGRADE_POINT = "userPoint";

	/**
	 * 默认城市id
	 */
	public static final String DEFAULTCITYID = "1165";
	/**
	 * 默认城市名称
	 */
	public static final String DEFAULTCITYNAME = "南京";

	/*** 角色 */
	public static final int role_6 = 6;
	/**
	 * Role codes kept as bare ints; the constant name carries the value itself, so changing a
	 * value means renaming the constant too.
	 */
	public static final int role_8 = 8;
	public static final int role_2 = 2;

	/**** 微信应用 AppID */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public static final String STORT_ID = "1444048702";

	/**
	 * Together with the events below, these use each code from click00001 to click00026 exactly
	 * once, so a new event needs click00027 or later to stay distinct.
	 */
	public static final String EVENT_AUCTION_BENNER_RULE = "click00018";
	public static final String EVENT_AUCTION_CARDETAIL_RULE = "click00017";
	public static final String EVENT_AUCTION_PROCESS_TELPHONE = "click00022";
	public static final String EVENT_CAR_AUCTION_NOW_AUCTION = "click00025";
	public static final String EVENT_CAR_AUCTION_TLEPHONE = "click00026";
	public static final String EVENT_CAR_DETAIL_AUCTION_PROCESS = "click00020";
	public static final String EVENT_NOW_AUCTION = "click00021";
	public static final String EVENT_ONLINE_AUTHENTICATION = "click00023";
	public static final String EVENT_ONLINE_COMMIT = "click00024";
	public static final String EVENT_RULE_AUCTION_PROCESS = "click00019";
	// 统计动态界面里面的所有的车的跳转页面的次数
	public static final String EVENT_DYNAMIC_CAR_DETAIL = "click00001";
	// 统计车友头部车详情跳转次数
	public static final String EVENT_SIMILAR_CAR_DETAIL = "click00002";
	// 统计车友动态界面点击车进入车源详情次数
	public static final String EVENT_LIST_CAR_DETAIL = "click00003";
	// 统计店铺内所有的车跳转到车源详情的次数
	public static final String EVENT_SHOP_CAR_DETAIL = "click00004";
	// 统计动态列表点击店铺次数
	public static final String EVENT_LIST_SHOP_MAIN = "click00006";
	// 统计车详情点击店铺次数
	public static final String EVENT_CAR_DETAIL_SHOP_MAIN = "click00005";
	// 车源详情点击联系次数
	public static final String EVENT_CAR_DETAIL_CONTACT = "click00007";
	// 车源详情中右键上方分享次数
	public static final String EVENT_CAR_DETAIL_SHARE = "click00008";
	// 车源详情中统计进入来电订单次数
	public static final String EVENT_CAR_DETAIL_ORDER = "click00009";
	// 统计车友动态界面点击评论框评论次数
	public static final String EVENT_INDEX_COMMENT = "click00011";
	// 统计车友动态界面评论点击次数
	public static final String EVENT_CIRCLE_COMMENT = "click00012";
	// 统计点击搜索框进入车源搜索界面
	public static final String EVENT_SEARCH_COMMENT = "click00013";
	// 统计动态列表点击大图次数
	public static final String EVENT_SHOW_BIG_PICTURE = "click00014";
	// 统计车友动态界面轮播图点击次数
	public static final String EVENT_INDEX_BANNER_AUCTION = "click00015";
	// 统计车友动态界面拍卖的按钮点击次数
	public static final String EVENT_INDEX_BUTTON_AUCTION = "click00016";
	// 统计用户提交订单
	public static final String EVENT_ORDER_COMMIT = "click00010";
	// 配置项
	public static final String CUSTOMER_SERVICE_PHONE = "025-00000000";
	public static final String Alias = "com.csx365.csxstore";

	/*** 网络异常及提示 */
	public static final String CONNECT_ERROR = "java.net.ConnectException";
	/**
	 * Each error key is either a java.net exception class name or resolver message text, paired
	 * with the Chinese tip that follows it, so it can be compared with a Throwable's class name or
	 * message to choose the tip.
	 */
	public static final String CONNECT_ERROR_TIP = "网络出错";
	public static final String REQUEST_TIMEOUT = "java.net.SocketTimeoutException";
	public static final String REQUEST_TIMEOUT_TIP = "请求超时";
	/**
	 * Unlike the two keys above, this is message text rather than a class name, so it only matches
	 * by looking inside the exception message.
	 */
	public static final String SERVICE_NOT_RESPONSE = "No address associated with hostname";
	public static final String SERVICE_NOT_RESPONSE_TIP = "服务器无响应";

	/**
	 * urlFillFEC strips one leading slash and then checks for "csx_app_1.0", so this resolves to
	 * OLD_SERVER_ADDRESS + "mobile/auctionActivityVehicleDetails.html".
	 */
	public static final String AUCTION_DETAIL_QUERY = "/mobile/auctionActivityVehicleDetails.html";
	/**
	 * A bare file name with no directory, so urlFillFEC places it directly under
	 * OLD_SERVER_ADDRESS.
	 */
	public static final String FOUR_SHOP_QUERY = "dimView.html";

	/**
	 * Resolves through urlFillFEC to OLD_SERVER_ADDRESS + "mobile/groundsoldV_1_1_3.do", the same
	 * result as CHANNEL_SOLD, which holds this path without the leading slash.
	 */
	public static final String DOWN_ONSAIL_SEAILED = "/mobile/groundsoldV_1_1_3.do";

	public static final String QUERY_AUDIT_CAR = "mobile/findEditCarInfoList.html";

	/**
	 * Holds the same path as LOAD_STANDARD_CAR_RESOURCE, so both hit one endpoint.
	 */
	public static final String QUERY_DOWN_CAR = "csx_app_1.0/mobile/loadDownInfoCarV1.do";
	public static final String QUETY_SAILED_CAR = "csx_app_1.0/mobile/loadSold.do";
	public static final String QUERY_ONSAIL_CAR = "csx_app_1.0/mobile/UpcarInfo.do";
	public static final String QUERY_CITYNAME = "mobile/getCityInfoByCityId.html";
	public static final String REVISE_PRICE = "mobile/updateVPrice.html";
	public static final String CITY_CARCIRCLE = "csx_app_1.0/ShowCircleSimpleByCity.do";
	public static final String CHECK_APP_VERSION = "csx_app_1.0/checkAppVersion.do";
	public static final String QUERY_COUNT = "mobile/StaffThree.html";
	public static final String CHECK_USER_AUCTION_STATE = "csx_app_1.0/checkUserAuctionState.do";
	public static final String JOIN_AUCTION = "csx_app_1.0/carJoinAuction.do";
	/**
	 * A page-stay tracking ID in the style of the pageIn and pageOut IDs, not a server path, so it
	 * must not be passed to the urlFill helpers.
	 */
	public static final String AUCTION_DETAIL_WAIT = "pageStay00001";

	/**
	 * Has no directory prefix, so urlFillFEC would route it to OLD_SERVER_ADDRESS; callers wanting
	 * another base must use urlFillFECTwoUrl.
	 */
	public static final String AUCTION_HALL = "showAllactivity.do";

	/**
	 * 车圈，微信，朋友圈转发
	 */
	public static final String CAR_CIRCLE_TRANSMIT = "csx_app_1.0/saveForwardDynamic.do";

	/**
	 * 车友分享，车资源分享加积分类型
	 */
	public static final String CAR_SHARE_ADD_INTEGRAL = "csx_app_1.0/shareCarAddPoint.do";

	/**************************************************** 我 *****************************************************/
	public static final String LOGIN_RECORD = "csx_app_1.0/recordLogin.do";
	/**
	 * Pairs with LOGIN_RECORD; both carry the "csx_app_1.0" prefix and therefore resolve against
	 * NEW_SERVER_ADDRESS.
	 */
	public static final String LOGOUT_RECORD = "csx_app_1.0/recordLogout.do";

	/**
	 * Only MODIFY_CAR and CHECK_CAR_STATE here carry the "csx_app_1.0" prefix; the two mobile/
	 * paths between them resolve against OLD_SERVER_ADDRESS.
	 */
	public static final String MODIFY_CAR = "csx_app_1.0/mobile/loadLssueCar.do";
	public static final String ADD_CARSTYLE = "mobile/addVehicleModel.html";
	public static final String ADD_CARTYPE = "mobile/addVehicleSeries.html";
	public static final String CHECK_CAR_STATE = "csx_app_1.0/checkCanDetail.do";

	/********************************************************** 我 ********************************************************/

	/*************************
	 * ************************************* 微信,快速登录，注册，找回密码，验证码 用户信息维护修改
	 **********************************************************/
	public static String LOGIN_URL = "mobile/mlogin.html";
	/**
	 * 更新昵称
	 */
	public static String UPDATE_NICKNAME = "mobile/updateNickname.do";
	/**
	 * Both registration and SMS code paths sit under mobile/, so urlFillFEC sends them to
	 * OLD_SERVER_ADDRESS.
	 */
	public static String REGISTER_URL = "mobile/staffAddPersonal.html";
	public static String VERIFY_CODE_URL = "mobile/genSMSCode.html";
	/**
	 * 首页城市列表
	 */
	public static String INDEX_CITY_LIST_URL = "csx_app_1.0/mobile/mcity.do";
	
	/**
	 * 所有城市列表
	 */
	public static String ALL_CITY_LIST_URL = "csx_app_1.0/mobile/mcity.do";
	/**
	 * 城市ID查询地址
	 */
	public static String CITY_ID_URL = "csx_app_1.0/mobile/mcityid.do";
	/**
	 * 品牌列表
	 */
	public static String BRAND_URL = "mobile/getAllBrandAndSeries.do";
	/**
	 * 获取车型列表
	 */
	public static String CAR_MODEL_URL = "csx_app_1.0/getmodel.do";
	/**
	 * 检查版本
	 */
	public static String CHECK_VER_URL = "mobile/checkVer.html";

	/**
	 * The two version-check paths go to different servers: this one resolves against
	 * NEW_SERVER_ADDRESS, while CHECK_VER_URL ("mobile/checkVer.html") resolves against
	 * OLD_SERVER_ADDRESS.
	 */
	public static String SHOP_CHECK_VER_URL = "csx_app_1.0/checkAppVer.do";


	/**
	 * 上传图片
	 */
	public static String UPLOAD_IMG_URL = "csx_app_1.0/staffUploadImg.do";
	/**
	 * 获取车型配置
	 */
	public static String LOAD_CAR_MODEL = "mobile/displayConf.html";
	/**
	 * 上传用户信息
	 */
	public static String UPLOAD_USER_URL = "mobile/StaffRelStore.html";
	/**
	 * 注册用户
	 */
	public static String REGIST_FOR_USER = "mobile/staffAddStoreWithType.html";
	/**
	 * 修改用户
	 */
	public static String MODIFY_USER = "mobile/staffValidateStore.html";
	
	
	/**
	 * 上传行驶证到服务器
	 */
	public static String UP_REGIST_URL = "mobile/uploadRImg.html";	
	/**
	 * 上传行驶证到服务器（最新）
	 */
	public static String UP_REGIST_URL_latest = "mobile/staffUploadImgWithType.html";
	/**
	 * 服务器上传审核后的行驶证
	 */
	public static String UP_REGIST_STRING_URL = "mobile/storeRegister.html";
	/**
	 * 上传vino码到服务器
	 */
	public static String UP_VI_NO_URL = "csx_app_1.0/uploadViNoImg.do";
	/**
	 * 通过vino匹配车型
	 */
	public static String VI_NO_MATCH_CAR_URL = "mobile/queryViNOResult.html";

	/**
	 * 标记所有消息已读
	 */
	public static String MESSAGE_HAVE_READ = "mobile/alreadyReadAllImessage.html";
	/**
	 * 标记消息已读
	 */
	public static String ALREADY_READ_URL = "mobile/alreadyRead.html";

	/*************************
	 * ************************************* 微信,快速登录，注册，找回密码，验证码 用户信息维护修改
	 **********************************************************/

	/**** 店铺类别普通店铺 */
	public static int ORDINARY_STORE = 1;
	/**
	 * Store type codes are non-final ints, so an assignment anywhere in the program changes the
	 * value every reader sees.
	 */
	public static int CHANNEL_STORE = 2;

	/*****************************************************/
	/***** 发布车源 */
	public static int NEW_CAR = 1;
	/**
	 * The car publish states 1, 2 and 3 are non-final like the store types, so they can be
	 * reassigned at runtime.
	 */
	public static int SAVED_CAR = 2;
	public static int WED_CAR = 3;

	/**
	 * 上传车源
	 */
	public static String UP_MODIFY_CAR = "csx_app_1.0/mobile/addEditCarInfo.do";

	/**
	 * 发布车源
	 */
	public static String ISSUE_CAR = "csx_app_1.0/StaffReleaseVehicle.do";


	/**
	 * All three entries after this one also use the "csx_app_1.0" prefix and resolve against
	 * NEW_SERVER_ADDRESS.
	 */
	public static String GET_ORDER_MESSAGE = "csx_app_1.0/findAuctionNewMessage.do";

	public static String GET_INDEX_DYNAMIC_IMG = "csx_app_1.0/showImgByDynamicId.do";
	public static String GET_INDEX_BANNER = "csx_app_1.0/mobile/findBannerImg.do";
	public static String GET_MARKET_LIST = "csx_app_1.0/mobile/showMarketList.do";

	/**
	 * 非标添加
	 */
	public static String INSERT_UNSTANDARD_CAR = "csx_app_1.0/channel/insertUnStandardCar.do";
	
	/**
	 * 标准车源
	 */
	public static String LOAD_STANDARD_CAR_RESOURCE = "csx_app_1.0/mobile/loadDownInfoCarV1.do";
	
	/**
	 * 非标车源
	 */
	public static String LOAD_UNSTANDARD_CAR_RESOURCE = "csx_app_1.0/channel/getUnStandardCar.do";
	
	/**
	 * 渠道商门店信息加载
	 */
	public static String GETCHANNELINFO = "csx_app_1.0/channel/getChannelInfo.do";
	
	/**
	 * 渠道商售卖的车源
	 */
	public static String CHANNEL_SOLD = "mobile/groundsoldV_1_1_3.do";
	
	/**
	 * 快速登录签名
	 */
	public static String QUICK_SIGN = "csx_app_1.0/mobile/getGetApplicationSignature.html";
	
	/**
	 * 查询用户认证信息
	 */
	public static String USER_MESSAGE = "csx_app_1.0/findUserIdenDetails.do";
	
	/**
	 * This is a separate field from SHOP_QUICK_LOGIN and the int QUICK_LONGIN; the names differ
	 * only in case and spelling, and each holds a different value.
	 */
	public static String QUICK_lOGIN = "csx_app_1.0/mobile/sendMessage.html";
	
	/**
	 * These logging endpoints each record a different event stream: login, click, stay time and
	 * jump.
	 */
	public static String RECORD_USER_LOGIN = "csx_app_1.0/mobile/setLoadInfoToLog.html";

	public static String RECORD_USER_CLICK = "csx_app_1.0/mobile/setClickInfoToLog.html";

	public static String RECORD_USER_CLICK_details = "csx_app_1.0/mobile/setStayTimeToLog.html";
	public static String RECORD_USER_JUMP = "csx_app_1.0/mobile/setInfoToLog.html";

	/**
	 * Uses the "csx_app_1.0" prefix, so urlFillFEC sends it to NEW_SERVER_ADDRESS even though it
	 * ends in .html.
	 */
	public static String UP_ERROR_LOG = "csx_app_1.0/uploadLog.html";

	/**
	 * Grade data fetched here sits beside the USERGRADE_* keys and the ten-entry badge arrays
	 * below.
	 */
	public static String FIND_USER_GRADE_INFO = "csx_app_1.0/getUserGradeInfo.do";
	/**** 渠道商动态 */
	public static String FIND_CHANNEL_INDEX_DYNAMIC = "csx_app_1.0/channel/newShowChannelDynamicList.do";
	/**** 等级规则 */
	public static String LEVEL_RULE = "csx_app_1.0/gotoUserGrade.do";

	/**
	 * Of the entries in this block, only CAR_SEARCH_URL lacks the "csx_app_1.0" prefix, so it
	 * alone resolves against OLD_SERVER_ADDRESS.
	 */
	public static String FIND_CHANNEL_STORE_MESSAGE = "csx_app_1.0/channel/findUserMessage.do";
	public static String CHANNEL_STORE_UP_FILE = "csx_app_1.0/uploadFile.html";
	public static String CHECK_CHANNEL_NEW_MESSAGE = "csx_app_1.0/checkChannelNewMessage.do";
	public static String CHECK_SEARCH_DYNAMIC = "csx_app_1.0/channel/showSimpleChannelDynamicList.do";
	public static String ISSUE_DEMAND = "csx_app_1.0/mobile/load_issue_need.html";
	public static String DEMAND_LIST = "csx_app_1.0/load_my_need.html";
	public static String CAR_SEARCH_URL = "mobile/msearch.html";
	public static String SHOP_SEARCH_URL = "csx_app_1.0/mobile/mStoreSearchV1.4.5.do";

	/**
	 * These are action names, not server paths, so they are not meant to go through the urlFill
	 * helpers.
	 */
	public static String SHOP_USER_OPERATION_ACTION = "user_operation";
	public static String SHOP_CITY_CHANGE_ACTION = "city_change";
	public static String SHOP_COLLECT_DYNAMIC = "city_change";

	/**** 缓存键 */
	public static String INDEX_DYNAMIC = "index_dynamic_list";
	/**
	 * Cache keys are plain non-final strings, and each of the seven values is distinct, so no two
	 * caches share an entry.
	 */
	public static String CHANNEL_INDEX_DYNAMIC = "channel_index_dynamic";
	public static String CAR_FRIEND_CIRCLE = "car_friend_circle_list";
	public static String INDEX_BANNER = "index_banner";
	public static String CHANNEL_INDEX_BANNER = "channel_index_banner";
	public static String CAR_BRAND = "car_brand_list";
	public static String CAR_SERIES = "car_series_list";

	/**
	 * Holds ten drawables ordered level_1 to level_10; valid indexes are 0 to 9, and any index
	 * outside that range throws ArrayIndexOutOfBoundsException.
	 */
	public final static int[] levelImages = {

			R.drawable.level_1, R.drawable.level_2, R.drawable.level_3,
			R.drawable.level_4, R.drawable.level_5, R.drawable.level_6,
			R.drawable.level_7, R.drawable.level_8, R.drawable.level_9,
			R.drawable.level_10
	};

	/**
	 * Holds four plate-and-use labels at indexes 0 to 3, ordered private non-operating, private
	 * operating, public non-operating, public operating.
	 */
	public final static String[] carNature = {

			"私牌非营运", "私牌营运", "公牌非营运", "公牌营运"
	};
	/**
	 * Keeps the same ten-step order as levelImages, so one index selects the matching level in
	 * both arrays.
	 */
	public final static int[] levelEntrances = {

			R.drawable.level_1_entrance, R.drawable.level_2_entrance, R.drawable.level_3_entrance,
			R.drawable.level_4_entrance, R.drawable.level_5_entrance, R.drawable.level_6_entrance,
			R.drawable.level_7_entrance, R.drawable.level_8_entrance, R.drawable.level_9_entrance,
			R.drawable.level_10_entrance
	};
	/** 等级徽章 */
	public final static int[] gradeMedals = { // 勋章
			R.drawable.level_one, R.drawable.level_two, R.drawable.level_three,
			R.drawable.level_four, R.drawable.level_five, R.drawable.level_six, R.drawable.level_seven,
			R.drawable.level_eight, R.drawable.level_nine, R.drawable.level_ten

	};

	/**** filter 筛选条件 */
	public static final String FILTER_PRICE = "price";
	public static final String FILTER_AGE = "age";
	public static final String FILTER_DISTANCE = "distance";
	public static final String FILTER_BRAND = "brand";
	public static final String FILTER_BRAND_SERIES = "brand_series";

	public static final String FILTER_CARTYPE = "type";
	public static final String FILTER_KEYWORD = "keyword";
	
	public final static String FILTER_SPEED = "speed";

	/** 车辆拍照示例图及名称 */

	public static final int[] ordinaryImageIDs = {

			R.drawable.intro_01, R.drawable.intro_02, R.drawable.intro_03,
			R.drawable.intro_04, R.drawable.intro_05, R.drawable.intro_06,
			R.drawable.intro_07, R.drawable.intro_08, R.drawable.intro_09,
			R.drawable.intro_10, R.drawable.intro_11, R.drawable.intro_12,
			R.drawable.intro_13, R.drawable.intro_14, R.drawable.intro_15,
			R.drawable.intro_16, R.drawable.intro_17, R.drawable.intro_18,
			R.drawable.intro_19, R.drawable.intro_20, R.drawable.intro_21,
			R.drawable.intro_22, R.drawable.intro_23 };

	/**
	 * Parallel to ordinaryImageIDs: index i names drawable intro_(i+1), for example index 0
	 * "1.正面照" with intro_01 and index 22 "23.轮胎特写" with intro_23. Both arrays must stay 23 long
	 * and in the same order.
	 */
	public static final String[] ordinaryImageNames = {

			"1.正面照", "2.左前45度", "3.正侧", "4.左后45度", "5.正后", "6.机舱", "7.主驾驶座椅",
			"8.左后座椅", "9.右后座椅", "10.副驾座椅", "11.中控", "12.方向盘特写", "13.仪表盘特写",
			"14.电子钥匙", "15.中控特写", "16.档位杆特写", "17.车窗开关", "18.后排风出口特写", "19.天窗特写",
			"20.后备箱", "21.随车工具特写", "22.备胎特写", "23.轮胎特写" };

	/**
	 * Holds the same 23 pictures as ordinaryImageIDs in another order: index 1 is intro_11
	 * (console) and index 2 is intro_06 (engine bay), which moves the original numbers 2 to 5 down
	 * one place each.
	 */
	public static final int[] channelImageIDs = {
			R.drawable.intro_01, R.drawable.intro_11,R.drawable.intro_06,
			R.drawable.intro_02, R.drawable.intro_03,R.drawable.intro_04,
			R.drawable.intro_05, R.drawable.intro_07,R.drawable.intro_08,
			R.drawable.intro_09, R.drawable.intro_10,R.drawable.intro_12,
			R.drawable.intro_13,R.drawable.intro_14,R.drawable.intro_15,
			R.drawable.intro_16,R.drawable.intro_17, R.drawable.intro_18,
			R.drawable.intro_19,R.drawable.intro_20,R.drawable.intro_21,
			R.drawable.intro_22,R.drawable.intro_23};

	/**
	 * Parallel to channelImageIDs by index; for example "2.中控" sits at index 1 beside intro_11,
	 * which ordinaryImageNames calls "11.中控". A reorder must be applied to both arrays together.
	 */
	public static final String[] channelImageNames = {
			"1.正面照", "2.中控", "3.机舱", "4.左前45度", "5.正侧","6.左后45度",
			"7.正后", "8.主驾驶座椅", "9.左后座椅","10.右后座椅", "11.副驾座椅",
			"12.方向盘特写","13.仪表，公里数特写", "14.电子钥匙", "15.中控特写",
			"16.档位杆特写","17.车窗开关","18.后排风出口特写","19.天窗特写",
			"20.后备箱","21.随车工具特写","22.备胎特写","23.轮胎特写"};

	/** 格式化地址 */
	public static String urlFillFEC(String url) {

		// Null and the empty string both return null here, before any base is applied.
		if (url == null || "".equals(url)) {

			return null;

		} else {

			String subUrl = "";
			if (url.length() > 11) {
				subUrl = url.substring(0, 11);
			}
		if ((url.toLowerCase().indexOf("http://") != -1) || (url.toLowerCase().indexOf("https://") != -1)) {
			return url;
		} else if (url.toLowerCase().startsWith("www.")) {
			return url;
		} else if (url.toLowerCase().startsWith("/")) {
			// 以 csx_app_1.0 开头的地址走新服务器，其余走旧服务器
			if (url.substring(1).startsWith("csx_app_1.0")) {
				// Exactly one leading slash is removed before the case-sensitive prefix check, so
				// "/csx_app_1.0/login.do" becomes NEW_SERVER_ADDRESS + "csx_app_1.0/login.do". The
				// replace runs on the whole joined string, base included.
				return (NEW_SERVER_ADDRESS + url.substring(1)).replace("\\","/");
			} else {
				// Any other slash-led path, such as "/mobile/viewCar.html", becomes
				// OLD_SERVER_ADDRESS + "mobile/viewCar.html"; "//x" keeps one slash and gives
				// OLD_SERVER_ADDRESS + "/x".
				return (OLD_SERVER_ADDRESS + url.substring(1)).replace("\\","/");
			}
			} else {
			if (url.startsWith("csx_app_1.0")) {
				// SHOP_LOGIN_URL takes this branch and becomes NEW_SERVER_ADDRESS +
				// "csx_app_1.0/login.do".
				return (NEW_SERVER_ADDRESS + url).replace("\\","/");
			} else {
				// LOGIN_URL takes this branch and becomes OLD_SERVER_ADDRESS +
				// "mobile/mlogin.html".
				return (OLD_SERVER_ADDRESS + url).replace("\\","/");
			}
		}

		}

		}

		/** 格式化图片地址 */
		public static String urlFillFECimg(String url) {

			// Unlike urlFillFEC, an empty string is not caught here; it reaches the last branch
			// and yields IMG_SERVER_ADDRESS alone.
			if (url == null) {
				return null;
			} else if ((url.toLowerCase().indexOf("http://") != -1)
					|| (url.toLowerCase().indexOf("https://") != -1)) {
				return url;
			} else if (url.toLowerCase().startsWith("www.")) {
				return url;
			} else if (url.toLowerCase().startsWith("/")) {
				// Every relative image path goes to the single image base, with no "csx_app_1.0"
				// split; for example "/a\b.jpg" becomes IMG_SERVER_ADDRESS + "a/b.jpg".
				return (IMG_SERVER_ADDRESS + url.substring(1)).replace("\\", "/");
			} else {
				return (IMG_SERVER_ADDRESS + url).replace("\\", "/");
			}
		}

		/** 以指定服务地址格式化地址 */
		public static String urlFillFECTwoUrl(String service, String url) {

			// The service string is prefixed as given, so it needs a trailing slash. For example,
			// AUCTION_SERVER_ADDRESS with "checkAuction.do" gives AUCTION_SERVER_ADDRESS +
			// "checkAuction.do".
			if (url == null) {
				return null;
			} else if ((url.toLowerCase().indexOf("http://") != -1)
					|| (url.toLowerCase().indexOf("https://") != -1)) {
				return url;
			} else if (url.toLowerCase().startsWith("www.")) {
				return url;
			} else if (url.toLowerCase().startsWith("/")) {

				// One leading slash is dropped, so "/x.do" and "x.do" give the same result under
				// the same service.
				return (service + url.substring(1)).replace("\\", "/");
			} else {
				return (service + url).replace("\\", "/");
			}
		}

		/**
		 * An absolute path into the app's data directory, ending with a slash so a file name can
		 * be appended directly; it is non-final and can be reassigned.
		 */
		public static String CACHE_PATH = "/data/user/0/com.lorrovik.shop/temp/";

		/**
		 * Built from File.separator with a separator at each end, so on Android the values are
		 * "/video/" and "/audio/".
		 */
		public static final String videoPath = File.separator + "video" + File.separator;
		public static final String audioPath = File.separator + "audio" + File.separator;
}
