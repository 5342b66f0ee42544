/*
 * Backend stand-in: the app's HTTP backend can't be had, so this small in-memory server answers the
 * paths the app's jobs call, computed from the seed store and the request.
 *
 * The paths of orders, payments, trade records and order messages (seed-area7.json).
 *
 * orders: id, order_id (String), car_id, uid (buyer), sid (seller), price (deposit in 元), order_state, order_type
 * (0 normal, 1 auction), s_ordertime, orderEndTimeStr (paid), transactionPrice, psychological; auction orders also
 * bidPrice, allprice, finalPrice, ServiceCharge, finalServicePrice, address, time3, time4. States as the order screens
 * draw them: 1 待卖家确认 → 6 待付款 (seller confirms) → 4 已支付 (Alipay's notice; nothing in the app sends it) →
 * 11 待买家确认 (seller finishes) → 12 交易完成 (buyer picks up); 5 交易取消 (seller refuses or buyer cancels before paying).
 * A reply adds what OrderMultiDTO shows: the car's s_name, path, now_price, distance, countryName, on_time
 * ("yyyy-MM-dd", which plain Gson reads as a Date), the seller's Snickname (store name), SuserName, sellUserPath.
 * A state change sends the other side a type 7 message titled "text&state" (OrderMessageListAdapter).
 * trades: id, order_id (orders.id), payer_id, payee_id, price, pay_type, pay_state, car_description, payTimeDate; a
 * reply (TradeOrderDto) adds the other side's store_name and imgPath, and store_user_state 1 income / 2 expense.
 * auctionDeposit: the auction deposit in 元.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static backend.SharedRoutes.id;
import static backend.SharedRoutes.str;

class OrderRoutes {

	static final Integer[] BEFORE_PAYMENT = {1, 2, 6, 7, 8, 9};

	static void register(Backend b) {
		// Constant.SHOP_GENERATE_ORDER (GenerateOrderActivity): car_id, sid (seller's user id), price (deposit), token
		b.on("csx_app_1.0/PayonlieApp.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			JsonObject car = Store.find("cars", "id", req.l("car_id", -1));
			if (me == null) {
				return Backend.fail(SharedRoutes.LOGIN);
			} else if (car == null || SharedRoutes.num(car, "state") != 2) {
				return Backend.fail("该车已下架或已售");
			} else if (car.get("sid").getAsLong() != req.l("sid", -1)) {
				return Backend.fail("卖家信息有误");
			} else if (car.get("sid").getAsLong() == id(me)) {
				return Backend.fail("不能订购自己的车辆");
			}
			BigDecimal price;
			try {
				price = new BigDecimal(req.p("price").trim());
			} catch (Exception e) {
				return Backend.fail("定金金额有误");
			}
			long id = Store.nextId("orders");
			JsonObject order = Store.add("orders", Store.row("id", id, "order_id",
					new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id, "car_id", id(car), "uid", id(me),
					"sid", car.get("sid").getAsLong(), "price", price, "order_state", 1, "order_type", 0,
					"s_ordertime", SharedRoutes.now(false)));
			tell(order, "sid", "新订单：");
			return Backend.result(1, "订单已提交，请等待卖家确认", "order_id", str(order, "order_id"));
		});

		// Constant.SHOP_BUY_ORDER_LIST (BuyOrderFragment, GET) / SHOP_SELL_ORDER_LIST (SellOrderFragment, POST): pageNum,
		// token → the user's orders as buyer / seller, newest first, 10 a page
		b.on("csx_app_1.0/getMerchantOrder.do", req -> orders(req, "uid"));
		b.on("csx_app_1.0/getAllSellOrder.do", req -> orders(req, "sid"));

		// Constant.SHOP_SURE_CLOSE (SellerOrderDetailActivity, OrderSellAdapter) / SHOP_SURE_CLOSE_NEW (OrderSellAdapter,
		// auction orders): sureOrder open (confirm → 6) / close (refuse → 5), order_id, token; the seller, state 1
		for (String path : new String[] {"csx_app_1.0/changeOrderState.do", "csx_app_1.0/changeAuctionOrderState.do"}) {
			b.on(path, req -> "open".equals(req.p("sureOrder"))
					? change(req, "sid", 6, "卖家已确认订单：", 1)
					: "close".equals(req.p("sureOrder")) ? change(req, "sid", 5, "卖家已取消订单：", 1) : Backend.fail("操作有误"));
		}

		// Constant.SHOP_ORDER_FINISH (SellerOrderDetailActivity, OrderSellAdapter): order_id, token; the seller, paid → 11
		b.on("csx_app_1.0/storeFinshOrder.do", req -> change(req, "sid", 11, "卖家已完成交易，请确认提车：", 4, 14));

		// Constant.SHOP_SURE_CAR / SHOP_SURE_CAR_new (auction orders) (OrderDetailActivity, OrderBuyAdapter): order_id,
		// token; the buyer picks the car up → 12
		for (String path : new String[] {"csx_app_1.0/surePickCar.do", "csx_app_1.0/sureAuctionPickCar.do"}) {
			b.on(path, req -> change(req, "uid", 12, "买家已确认提车：", 11, 13));
		}

		// Constant.SHOP_BUYORDER_CLOSE / SHOP_BUYORDER_CLOSE_new (auction orders, deposit kept) (OrderDetailActivity,
		// OrderBuyAdapter): sureOrder close, order_id, token; the buyer cancels before paying → 5
		for (String path : new String[] {"csx_app_1.0/cancleOrder.do", "csx_app_1.0/cancelBuyCarOrder.do"}) {
			b.on(path, req -> "close".equals(req.p("sureOrder"))
					? change(req, "uid", 5, "买家已取消订单：", BEFORE_PAYMENT) : Backend.fail("操作有误"));
		}

		// Constant.SHOP_ORDER_PARAMS_URL (OrderDetailActivity.clickPay): car_id, token → orderInfo, the Alipay order string
		// of the user's order on that car that waits for payment
		b.on("csx_app_1.0/OnlineOrderPay.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(SharedRoutes.LOGIN);
			}
			for (JsonObject o : Store.findAll("orders", "car_id", req.l("car_id", -1))) {
				if (o.get("uid").getAsLong() == id(me) && (state(o) == 2 || state(o) == 6)) {
					return Backend.ok("orderInfo", alipayOrder(str(o, "order_id"),
							str(Store.find("cars", "id", o.get("car_id").getAsLong()), "carName") + " 定金", str(o, "price")));
				}
			}
			return Backend.fail("没有待支付的订单");
		});

		// Constant.ALIPAY_EARNEST_MONEY (WXPayEntryActivity.clickPay): token → payInfo, the Alipay order string of the
		// auction deposit
		b.on("csx_app_1.0/createAuctionPayDeposit.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			return me == null ? Backend.fail(SharedRoutes.LOGIN) : Backend.ok("payInfo", alipayOrder("BZJ" + id(me)
					+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), "竞拍保证金", Store.value("auctionDeposit").getAsString()));
		});

		// Constant.SHOP_MESSAGE_TYPE (OrderMessageListActivity): pageNum, type, token → the user's messages of that type,
		// newest first, 10 a page
		b.on("csx_app_1.0/findNewMessage.do", req -> messages(req, false));

		// Constant.GET_ORDER_MESSAGE (DialogService): pageNum, type (10), token → the user's unread messages of that type
		b.on("csx_app_1.0/findAuctionNewMessage.do", req -> messages(req, true));

		// Constant.SHOP_LIST_TRADE (MyOrderDetailActivity): pageNum, token → tradeOrder, the user's trades, latest first
		b.on("csx_app_1.0/findTradeList.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(SharedRoutes.LOGIN);
			}
			List<JsonObject> mine = Store.findAll("trades", "payer_id", id(me));
			mine.addAll(Store.findAll("trades", "payee_id", id(me)));
			mine.sort(Comparator.comparing((JsonObject t) -> str(t, "payTimeDate")).reversed());
			JsonArray items = new JsonArray();
			for (JsonObject t : Store.page(mine, req)) {
				items.add(trade(t, me));
			}
			return Backend.ok("tradeOrder", items);
		});

		// Constant.SHOP_DETAIL_ORDER (MyTraderDetailActivity): order_id, token → tradeOrder
		b.on("csx_app_1.0/findTradeDetail.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(SharedRoutes.LOGIN);
			}
			for (JsonObject t : Store.findAll("trades", "order_id", req.l("order_id", -1))) {
				if (t.get("payer_id").getAsLong() == id(me) || t.get("payee_id").getAsLong() == id(me)) {
					return Backend.ok("tradeOrder", trade(t, me));
				}
			}
			return Backend.fail("交易记录不存在");
		});
	}

	static int state(JsonObject order) {
		return order.get("order_state").getAsInt();
	}

	static Object orders(Req req, String side) {
		JsonObject me = AccountRoutes.user(req);
		if (me == null) {
			return Backend.fail(SharedRoutes.LOGIN);
		}
		List<JsonObject> mine = Store.findAll("orders", side, id(me));
		mine.sort(Store.newestFirst("s_ordertime"));
		JsonArray items = new JsonArray();
		for (JsonObject o : Store.page(mine, req)) {
			JsonObject shown = o.deepCopy();
			JsonObject car = Store.find("cars", "id", o.get("car_id").getAsLong());
			for (String[] f : new String[][] {{"s_name", "carName"}, {"path", "image_path"}, {"now_price", "now_price"},
					{"distance", "distance"}, {"countryName", "country_str"}, {"on_time", "on_time"}}) {
				shown.add(f[0], car.get(f[1]));
			}
			JsonObject seller = Store.find("users", "id", o.get("sid").getAsLong());
			JsonObject store = Store.find("stores", "user_id", id(seller));
			shown.addProperty("Snickname", store == null ? str(seller, "nickname") : str(store, "store_name"));
			shown.addProperty("SuserName", str(seller, "userName"));
			shown.addProperty("sellUserPath", str(seller, "user_imgPath"));
			items.add(shown);
		}
		return Backend.ok("orderMultiDTO", items);
	}

	/** Moves the order (by order_id) of the token user on that side (uid buyer / sid seller) from one of the states to. */
	static Object change(Req req, String side, int to, String note, Integer... from) {
		JsonObject me = AccountRoutes.user(req);
		if (me == null) {
			return Backend.fail(SharedRoutes.LOGIN);
		}
		JsonObject order = Store.find("orders", "order_id", req.p("order_id"));
		if (order == null || order.get(side).getAsLong() != id(me)) {
			return Backend.fail("订单不存在");
		} else if (!Arrays.asList(from).contains(state(order))) {
			return Backend.fail("订单状态已变更，请刷新后再试");
		}
		order.addProperty("order_state", to);
		tell(order, "uid".equals(side) ? "sid" : "uid", note);
		return Backend.ok();
	}

	/** A type 7 message about the order to its buyer (uid) or seller (sid). */
	static void tell(JsonObject order, String to, String text) {
		Store.add("messages", Store.row("user_id", order.get(to).getAsLong(), "type", 7, "status", 0,
				"timeStr", SharedRoutes.now(true), "title", text + str(Store.find("cars", "id", order.get("car_id").getAsLong()),
						"carName") + "&" + state(order)));
	}

	static Object messages(Req req, boolean unreadOnly) {
		JsonObject me = AccountRoutes.user(req);
		if (me == null) {
			return Backend.fail(SharedRoutes.LOGIN);
		}
		return Backend.ok("messageList", Store.page(SharedRoutes.messages(me, req.p("type"), unreadOnly), req));
	}

	static JsonObject trade(JsonObject t, JsonObject me) {
		JsonObject shown = t.deepCopy();
		boolean income = t.get("payee_id").getAsLong() == id(me);
		JsonObject other = Store.find("stores", "user_id", t.get(income ? "payer_id" : "payee_id").getAsLong());
		shown.addProperty("store_user_state", income ? 1 : 2);
		shown.addProperty("store_name", str(other, "store_name"));
		shown.addProperty("imgPath", str(other, "icon_path"));
		return shown;
	}

	/** An order string in Alipay's form, which the app hands to PayTask as it comes. */
	static String alipayOrder(String tradeNo, String subject, String fee) {
		return "out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject + "\"&total_fee=\"" + fee + "\"";
	}
}
