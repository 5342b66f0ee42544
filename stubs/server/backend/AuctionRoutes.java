/*
 * Backend stand-in: the app's HTTP backend can't be had, so this small in-memory server answers the
 * paths the app's jobs call, computed from the seed store and the request.
 *
 * The paths of auctions: hall, detail, the count of cars in auction, entry steps, deposit refund.
 *
 * Tables (seed-area8.json): auctions: id, themeName, start_time, end_time, deposit (元); auctionCars: id, auction_id, car_id
 * (a core car), start_price, bid_price, bid_count (prices in 万); deposits: id, user_id, amount, state 1 paid / 2 refund
 * applied / 3 refunded, pay_time [, refund_time]. auctionTelephone: the number the pages call.
 *
 * A user's step (the join links' step and auction_zige's auctionResult, as WedBaseActivity and UserFragment read them):
 * 0 not verified, 3 verification failed, 4 under review (users.verified 0 / 2 / other), and for verified users (1)
 * 2 no deposit, 5 deposit paid, 6 refund applied.
 *
 * The web pages use the links WedBaseActivity handles: "app:@vehicle_id@<car>@auctionId@<auction>",
 * "app:@telephone@<number>", "app:@carjoin@0" and the join button. WedBaseActivity routes a join link by the step it
 * stored from the join link before, so the button sends "app:@join@<step>@theme@<id>@themeName@<name>" (stores the
 * step), then the same with step -1 (routes by it). Each page has the goback() that the activity calls when its history
 * is empty (android.back() closes the screen); the hall has the activityRule() of its rule button.
 */
package backend;

import com.google.gson.JsonObject;

import java.net.URLEncoder;

import static backend.SharedRoutes.absolute;
import static backend.SharedRoutes.id;
import static backend.SharedRoutes.num;
import static backend.SharedRoutes.str;

class AuctionRoutes {

	static void register(Backend b) {
		// Constant.AUCTION_HALL (AuctionHallActivity, auction.AuctionHall): token → the auctions with their cars
		b.on("csx_auction/showAllactivity.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			int step = me == null ? -1 : step(me);
			StringBuilder body = new StringBuilder();
			for (JsonObject a : Store.table("auctions")) {
				body.append("<div><h3>").append(esc(str(a, "themeName"))).append("</h3><p>").append(state(a)).append(" ")
						.append(str(a, "start_time")).append(" 至 ").append(str(a, "end_time")).append("，保证金 ")
						.append(str(a, "deposit")).append(" 元</p><ul>");
				for (JsonObject entry : Store.findAll("auctionCars", "auction_id", id(a))) {
					JsonObject car = Store.find("cars", "id", entry.get("car_id").getAsLong());
					body.append("<li><a href=\"app:@vehicle_id@").append(id(car)).append("@auctionId@").append(id(a)).append("\">")
							.append(esc(str(car, "carName"))).append(" ").append(prices(entry)).append("</a></li>");
				}
				body.append("</ul>").append(joinButton(step, a)).append(" <a href=\"gotoJsp1.do?mavStr=auction_rule&checkJoin=")
						.append(step).append("&themeId=").append(id(a)).append("&themeName=")
						.append(URLEncoder.encode(str(a, "themeName"), "UTF-8")).append("&token=").append(token(req))
						.append("\">竞拍规则</a></div>");
			}
			body.append("<p><a id=\"carjoin\" href=\"app:@carjoin@0\">我要拍卖车辆</a> ").append(telephone()).append("</p>");
			return page("竞拍中心", "function activityRule() { location.href = 'gotoJsp.do?mavStr=person_auction&token="
					+ token(req) + "'; }", body);
		});

		// Constant.AUCTION_DETAIL_QUERY (AuctionDetailActivity): token, auctionId, vehicle_id → the car in that auction
		b.on("mobile/auctionActivityVehicleDetails.html", req -> {
			JsonObject me = AccountRoutes.user(req);
			JsonObject a = Store.find("auctions", "id", req.l("auctionId", -1));
			JsonObject entry = null;
			for (JsonObject e : Store.findAll("auctionCars", "car_id", req.l("vehicle_id", -1))) {
				entry = a != null && e.get("auction_id").getAsLong() == id(a) ? e : entry;
			}
			if (entry == null) {
				return page("车辆详情", "", new StringBuilder("<p>该车辆不在本场竞拍中</p>"));
			}
			JsonObject car = Store.find("cars", "id", entry.get("car_id").getAsLong());
			StringBuilder body = new StringBuilder("<img src=\"").append(absolute(str(car, "carImg"))).append("\" width=\"100%\"><h3>")
					.append(esc(str(car, "carName"))).append("</h3><p>").append(esc(str(a, "themeName"))).append("（")
					.append(state(a)).append("，").append(str(a, "end_time")).append(" 结束）</p><p>").append(prices(entry))
					.append("</p><p>").append(str(car, "on_time")).append(" 上牌，").append(str(car, "distance")).append(" 万公里，")
					.append(str(car, "gearbox_str")).append("，").append(str(car, "city_name")).append("</p><p>")
					.append(joinButton(me == null ? -1 : step(me), a)).append(" ").append(telephone()).append("</p>");
			return page("车辆详情", "", body);
		});

		// gotoJsp.do / gotoJsp1.do?mavStr=…&token=…: auction_rule (the rules of an auction: themeId, with its join button
		// unless checkJoin is -1; AuctionProcessActivity, the hall), person_auction (竞买流程: Auction_process, the hall's rule
		// button), car_auction (车辆拍卖: Auction_buy, the car manager's rule link)
		for (String path : new String[] {"csx_auction/gotoJsp.do", "csx_auction/gotoJsp1.do"}) {
			b.on(path, req -> {
				JsonObject me = AccountRoutes.user(req);
				String mav = String.valueOf(req.p("mavStr"));
				StringBuilder body = new StringBuilder();
				if (mav.equals("auction_rule")) {
					JsonObject a = Store.find("auctions", "id", req.l("themeId", -1));
					body.append("<ol><li>参拍前须完成实名认证</li><li>缴纳保证金")
							.append(a == null ? "" : " " + str(a, "deposit") + " 元").append("后方可出价</li>")
							.append("<li>出价最高者成交，成交后三日内须完成提车</li><li>未成交可申请退还保证金</li></ol>");
					if (a != null) {
						body.append("<p>").append(esc(str(a, "themeName"))).append("：").append(state(a)).append("</p>")
								.append(joinButton(req.i("checkJoin", -1), a));
					}
					return page("竞拍规则", "", body);
				} else if (mav.equals("person_auction")) {
					body.append("<ol><li>实名认证</li><li>缴纳保证金</li><li>进入竞拍中心出价</li><li>成交后付款提车</li></ol>");
					if (me != null) {
						body.append("<p>您当前：").append(stepText(step(me))).append("</p>");
					}
					return page("竞买流程", "", body.append("<p>").append(telephone()).append("</p>"));
				} else if (mav.equals("car_auction")) {
					body.append("<p>在车辆管理中对在售车辆申请拍卖，审核通过后进入竞拍中心</p><ul>");
					for (JsonObject entry : Store.table("auctionCars")) {
						JsonObject car = Store.find("cars", "id", entry.get("car_id").getAsLong());
						JsonObject a = Store.find("auctions", "id", entry.get("auction_id").getAsLong());
						if (me != null && num(car, "sid") == id(me)) {
							body.append("<li>").append(esc(str(car, "carName"))).append("：").append(esc(str(a, "themeName")))
									.append("（").append(state(a)).append("）").append(prices(entry)).append("</li>");
						}
					}
					body.append("</ul><p><a id=\"carjoin\" href=\"app:@carjoin@0\">我要拍卖车辆</a> ").append(telephone()).append("</p>");
					return page("车辆拍卖", "", body);
				}
				return page("找不到网页", "", new StringBuilder("<p>没有这个页面</p>"));
			});
		}

		// Constant.index_paima (IndexFragment's auction button): auctionResult = the number of cars in auction now
		b.on("csx_auction/checkAuctionIng.do", req -> {
			int running = 0;
			for (JsonObject car : Store.table("cars")) {
				running += "true".equals(str(car, "is_auction")) && num(car, "is_audit") == 3 ? 1 : 0;
			}
			return Backend.ok("auctionResult", String.valueOf(running));
		});

		// Constant.auction_zige (UserFragment "mine"): token → auctionResult, the user's step
		b.on("csx_auction/checkAuction.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			return me == null ? Backend.result(0, SharedRoutes.LOGIN, "auctionResult", "0") : Backend.ok("auctionResult", String.valueOf(step(me)));
		});

		// Constant.auctionchecks (AuctionProcessActivity, Auction_process before a call): token → auctionResult, the step
		b.on("csx_auction/userJoinAuction.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			return me == null ? Backend.fail(SharedRoutes.LOGIN) : Backend.result(1, stepText(step(me)), "auctionResult",
					String.valueOf(step(me)));
		});

		// Constant.auction_backpan (auction_rule_ok): token → resultCode 1 while the paid deposit can be refunded, else 0
		b.on("csx_app_1.0/checkRefund.do", req -> {
			String refused = refundRefused(AccountRoutes.user(req));
			return refused == null ? Backend.result(1, "可申请退款") : Backend.fail(refused);
		});

		// Constant.auction_backmoney (auction_rule_ok): token → the paid deposit's refund applied (state 2)
		b.on("csx_app_1.0/applyRefund.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			String refused = refundRefused(me);
			if (refused != null) {
				return Backend.fail(refused);
			}
			JsonObject deposit = deposit(me);
			deposit.addProperty("state", 2);
			deposit.addProperty("refund_time", SharedRoutes.now(false));
			return Backend.result(1, "退款申请已提交");
		});
	}

	/** Why the user's deposit can't be refunded now, or null when it can. */
	static String refundRefused(JsonObject user) {
		JsonObject deposit = user == null ? null : deposit(user);
		return user == null ? SharedRoutes.LOGIN : deposit == null ? "未缴纳保证金" : num(deposit, "state") == 2 ? "已申请退款" : null;
	}

	/** The user's deposit that is paid or whose refund is applied; null when none. */
	static JsonObject deposit(JsonObject user) {
		for (JsonObject d : Store.findAll("deposits", "user_id", id(user))) {
			if (num(d, "state") == 1 || num(d, "state") == 2) {
				return d;
			}
		}
		return null;
	}

	static int step(JsonObject user) {
		int verified = (int) num(user, "verified");
		if (verified != 1) {
			return verified == 0 ? 0 : verified == 2 ? 3 : 4;
		}
		JsonObject deposit = deposit(user);
		return deposit == null ? 2 : num(deposit, "state") == 1 ? 5 : 6;
	}

	static String stepText(int step) {
		return new String[] {"未实名认证", "", "已实名认证，未缴纳保证金", "实名认证失败", "实名认证审核中", "已缴纳保证金", "已申请退还保证金"}[step];
	}

	static String state(JsonObject auction) {
		String now = SharedRoutes.now(false);
		return now.compareTo(str(auction, "start_time")) < 0 ? "未开始" : now.compareTo(str(auction, "end_time")) > 0 ? "已结束" : "进行中";
	}

	static String prices(JsonObject entry) {
		return "起拍价 " + str(entry, "start_price") + " 万，当前价 " + str(entry, "bid_price") + " 万（" + str(entry, "bid_count") + " 次出价）";
	}

	/** An auction's join button (see the header); none for an ended auction or an unknown step (-1). */
	static String joinButton(int step, JsonObject auction) {
		if (step < 0 || state(auction).equals("已结束")) {
			return "";
		}
		String tail = "@theme@" + id(auction) + "@themeName@" + esc(str(auction, "themeName"));
		return "<a class=\"join\" href=\"app:@join@" + step + tail + "\" onclick=\"setTimeout(function() { location.href = 'app:@join@-1"
				+ tail + "'; }, 100)\">立即报名</a>";
	}

	static String telephone() {
		return "<a class=\"telephone\" href=\"app:@telephone@" + Store.value("auctionTelephone").getAsString() + "\">联系电话</a>";
	}

	static String token(Req req) throws Exception {
		return URLEncoder.encode(String.valueOf(req.p("token")), "UTF-8");
	}

	static String page(String title, String script, StringBuilder body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ title + "</title><script>function goback() { android.back(); }\n" + script + "</script></head><body>" + body
				+ "</body></html>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
