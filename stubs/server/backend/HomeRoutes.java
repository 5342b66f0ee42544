/*
 * Backend stand-in: the app's HTTP backend can't be had, so this small in-memory server answers the
 * paths the app's jobs call, computed from the seed store and the request.
 *
 * The paths of the shop home: feed, car and dealer lists, details, favourites, the mine tab, and the
 * pages of the car detail, the 4S shops and the valuation. Tables of seed-area4.json: markets (marketId,
 * marketName, city_id, store_ids), fourshops (name, brand, city_id, address, telephone), brands (id,
 * brandName, initial) and series (id, brand_id, seriesName).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.SharedRoutes.LOGIN;
import static backend.SharedRoutes.absolute;
import static backend.SharedRoutes.empty;
import static backend.SharedRoutes.id;
import static backend.SharedRoutes.listed;
import static backend.SharedRoutes.num;
import static backend.SharedRoutes.same;
import static backend.SharedRoutes.str;

class HomeRoutes {

	static void register(Backend b) {
		// Constant.SHOP_CHECK_MESSAGE (ShopMainActivity, UserFragment): 1 while the token user has unread messages
		b.on("csx_app_1.0/checkNewMessage.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(LOGIN);
			}
			int unread = SharedRoutes.unread(Store.findAll("messages", "user_id", id(me)));
			return unread > 0 ? Backend.ok("count", unread) : Backend.result(0, "暂无新消息");
		});

		// Constant.SHOP_CITY_DYNAMIC_INDEX (IndexFragment): the city's posts, newest first, currentPage, 10 a page;
		// totalCircleNum = the city's circles
		b.on("csx_app_1.0/showFirstSimpleDynamicList.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(LOGIN);
			}
			long city = req.l("cityId", -1);
			JsonArray items = SharedRoutes.posts(post -> Store.matches(post, "city_id", city), req.i("currentPage", 1), 10, me);
			return Backend.ok("items", items, "totalCircleNum", Store.findAll("circles", "city_id", city).size());
		});

		// Constant.BRAND_URL (CacheUtil, CarListFragmentBackUp): brandList and seriesMap (brand id → its series)
		b.on("mobile/getAllBrandAndSeries.do", req -> {
			List<JsonObject> brands = new ArrayList<JsonObject>(Store.table("brands"));
			brands.sort(Comparator.comparing((JsonObject brand) -> str(brand, "initial")).thenComparing(brand -> id(brand)));
			JsonObject seriesMap = new JsonObject();
			for (JsonObject brand : brands) {
				JsonArray series = new JsonArray();
				for (JsonObject s : Store.findAll("series", "brand_id", id(brand))) {
					series.add(s);
				}
				seriesMap.add(String.valueOf(id(brand)), series);
			}
			return Backend.ok("brandList", brands, "seriesMap", seriesMap);
		});

		// Constant.GET_MARKET_LIST (ShopListFragment): cityId → marketList
		b.on("csx_app_1.0/mobile/showMarketList.do", req -> Backend.ok("marketList", Store.findAll("markets", "city_id", req.l("cityId", -1))));

		// Constant.SHOP_SEARCH_URL (ShopListFragment, ShopListFragmentBackUp): the city's stores as Shop rows, filtered by
		// keyWord (name or address; URL-encoded by the older list), certifiedMerchant (cert_dealer 1) and marketId; ordered
		// by searchType smartSorting (level) / salesLead (sold cars) / mostCarSource (cars on sale), or by the older list's
		// type 1 certified / 2 sales / 3 praise with status 1 high first, 0 low first (status alone: level); pageNum, 10 a page
		b.on("csx_app_1.0/mobile/mStoreSearchV1.4.5.do", req -> {
			String city = req.p("city_id") != null ? req.p("city_id") : req.p("cityId");
			String keyword = req.p("keyWord");
			if (keyword != null && keyword.contains("%")) {
				keyword = URLDecoder.decode(keyword, "UTF-8");
			}
			JsonObject market = empty(req.p("marketId")) ? null : Store.find("markets", "marketId", req.l("marketId", -1));
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject store : Store.table("stores")) {
				if (same(store, "city_id", city)
						&& (empty(keyword) || (str(store, "store_name") + str(store, "address")).contains(keyword.trim()))
						&& (empty(req.p("certifiedMerchant")) || num(store, "cert_dealer") == 1)
						&& (empty(req.p("marketId")) || market != null && inMarket(market, id(store)))) {
					found.add(shop(store));
				}
			}
			String type = req.p("type");
			String key = "salesLead".equals(req.p("searchType")) || "2".equals(type) ? "sell_amount"
					: "mostCarSource".equals(req.p("searchType")) ? "car_num" : "1".equals(type) ? "is_validate"
					: "3".equals(type) ? "good_praise" : "level";
			Comparator<JsonObject> order = Comparator.comparing((JsonObject s) -> num(s, key));
			found.sort(("0".equals(req.p("status")) ^ "1".equals(type) ? order : order.reversed()).thenComparing(s -> id(s)));
			return Backend.ok("storeList", Store.page(found, req));
		});

		// Constant.SHOP_LIST_COLLECT (Collect*Fragment): the token user's favourites of type_id 3 car (carNeedList) /
		// 4 store (storeList) / 5 post (ShowDynamic), newest first; pageNum, 10 a page
		b.on("csx_app_1.0/showFavouriteByType.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(LOGIN);
			}
			int type = req.i("type_id", 0);
			String table = SharedRoutes.favouriteTable(type);
			if (table == null) {
				return Backend.fail("收藏类型错误");
			}
			List<JsonObject> favs = new ArrayList<JsonObject>();
			for (JsonObject fav : Store.findAll("favourites", "user_id", id(me))) {
				if (num(fav, "type_id") == type && Store.find(table, "id", str(fav, "cid")) != null) {
					favs.add(fav);
				}
			}
			favs.sort(Store.newestFirst("time"));
			JsonArray items = new JsonArray();
			for (JsonObject fav : Store.page(favs, req)) {
				JsonObject row = Store.find(table, "id", str(fav, "cid"));
				if (type == 5) {
					items.add(SharedRoutes.dynamic(row, me));
				} else {
					JsonObject shown = type == 4 ? shop(row) : row.deepCopy();
					shown.addProperty("favouriteState", 1);
					items.add(shown);
				}
			}
			return Backend.ok(type == 3 ? "carNeedList" : type == 4 ? "storeList" : "ShowDynamic", items);
		});

		// Constant.SHOP_CHECK_COLLECT (CarDetailActivity.isFav): type 3, type_id = the car id → bool
		b.on("mobile/collected.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(LOGIN);
			}
			return Backend.ok("bool", SharedRoutes.favourite(id(me), req.i("type", 3), req.l("type_id", -1)) != null);
		});

		// Constant.INDEX_CITY_LIST_URL / ALL_CITY_LIST_URL (CityListActivity): cityList and hotcityList
		b.on("csx_app_1.0/mobile/mcity.do", req -> Backend.ok("cityList", Store.table("cities"),
				"hotcityList", Store.findAll("cities", "hot", true)));

		// Constant.CAR_SHARE_ADD_INTEGRAL (CarDetailActivity.carShareAddIntegral): 2 points to the token user's grade
		b.on("csx_app_1.0/shareCarAddPoint.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			JsonObject grade = me == null ? null : SharedRoutes.grade(id(me));
			if (grade == null) {
				return Backend.fail(LOGIN);
			}
			grade.addProperty("userPoint", (int) num(grade, "userPoint") + 2);
			return Backend.result(1, "分享成功，经验值+2");
		});

		// Constant.CAR_INFO_URL (CarDetailActivity's page): vehicle_id, token
		b.on("mobile/car_details.html", req -> carPage(Store.find("cars", "id", req.l("vehicle_id", -1))));

		// Constant.FOUR_SHOP_QUERY (FourShopActivity): the 4S shops of the token user's city (its store's), "app:@telephone@" links
		b.on("dimView.html", req -> {
			JsonObject me = AccountRoutes.user(req);
			JsonObject store = me == null ? null : Store.find("stores", "user_id", id(me));
			StringBuilder body = new StringBuilder("<h3>4S保养预约</h3>");
			if (store == null) {
				body.append("<p>请先登录</p>");
			} else {
				List<JsonObject> shops = Store.findAll("fourshops", "city_id", str(store, "city_id"));
				for (JsonObject shop : shops) {
					body.append("<div class='shop'><b>").append(esc(str(shop, "name"))).append("</b> ").append(esc(str(shop, "brand")))
							.append("<br>").append(esc(str(shop, "address"))).append(" <a href='app:@telephone@")
							.append(esc(str(shop, "telephone"))).append("'>预约电话 ").append(esc(str(shop, "telephone"))).append("</a></div>");
				}
				if (shops.isEmpty()) {
					body.append("<p>本市暂无合作4S店</p>");
				}
			}
			return page("4S保养", body);
		});

		// Constant.SHOP_SPEED_EVALUACTION (SpeedEvaluactionActivity): a form of series, year and distance; with car_series,
		// the price range of the store's cars of that series, cut by 8% a year older and 2% a 万公里 more than their mean
		b.on("csx_app_1.0/fastAssess.html", req -> {
			StringBuilder body = new StringBuilder("<h3>快速评估</h3><form action='fastAssess.html'><input type='hidden' name='token' value='")
					.append(esc(req.p("token"))).append("'><select name='car_series'>");
			for (JsonObject brand : Store.table("brands")) {
				for (JsonObject s : Store.findAll("series", "brand_id", id(brand))) {
					body.append("<option value='").append(id(s)).append(same(s, "id", req.p("car_series")) && !empty(req.p("car_series"))
							? "' selected>" : "'>").append(esc(str(brand, "brandName") + " " + str(s, "seriesName"))).append("</option>");
				}
			}
			body.append("</select> 上牌年份 <input name='year' value='").append(esc(req.p("year")))
					.append("'> 公里数(万) <input name='distance' value='").append(esc(req.p("distance")))
					.append("'> <input type='submit' value='评估'></form>");
			if (!empty(req.p("car_series"))) {
				List<JsonObject> cars = Store.findAll("cars", "car_series", req.l("car_series", -1));
				if (cars.isEmpty()) {
					body.append("<p class='result'>暂无该车系的车源，无法评估</p>");
				} else {
					double low = Double.MAX_VALUE, high = 0, years = 0, km = 0;
					for (JsonObject car : cars) {
						low = Math.min(low, num(car, "now_price"));
						high = Math.max(high, num(car, "now_price"));
						years += num(car, "onboardTime") / cars.size();
						km += num(car, "distance") / cars.size();
					}
					double factor = Math.max(0.2, 1 - 0.08 * (years - req.i("year", (int) Math.round(years)))
							- 0.02 * (Double.parseDouble(empty(req.p("distance")) ? String.valueOf(km) : req.p("distance")) - km));
					body.append(String.format("<p class='result'>参考价 %.1f-%.1f万（%d台同车系车源）</p>", low * factor, high * factor, cars.size()));
				}
			}
			return page("快速评估", body);
		});
	}

	/** The car detail page: pictures, price, facts, the store, similar cars on sale ("app:@carDetail@id"). */
	private static String carPage(JsonObject car) {
		if (car == null) {
			return page("车辆详情", new StringBuilder("<p>车辆不存在或已下架</p><a href='javascript:android.back()'>返回</a>"));
		}
		StringBuilder body = new StringBuilder();
		for (JsonElement img : car.getAsJsonArray("imgList")) {
			body.append("<img width='100%' src='").append(esc(absolute(str(img.getAsJsonObject(), "path")))).append("'>");
		}
		body.append("<h3>").append(esc(str(car, "carName"))).append("</h3><p class='price'>").append(esc(str(car, "nowPrice")))
				.append("万</p><table>");
		String[][] facts = {{"上牌时间", "on_time"}, {"表显里程(万公里)", "distance"}, {"变速箱", "gearbox_str"}, {"排量", "displacement"},
				{"排放标准", "emission_standard_str"}, {"颜色", "color_str"}, {"车辆所在地", "city_name"}, {"过户次数", "transferCount"}};
		for (String[] fact : facts) {
			body.append("<tr><td>").append(fact[0]).append("</td><td>").append(esc(str(car, fact[1]))).append("</td></tr>");
		}
		JsonObject store = Store.find("stores", "user_id", str(car, "sid"));
		body.append("</table><p class='store'>").append(esc(store == null ? str(car, "store_name") : str(store, "store_name") + " "
				+ str(store, "address"))).append("</p><h4>相似推荐</h4>");
		for (JsonObject other : Store.table("cars")) {
			if (id(other) != id(car) && listed(other)
					&& (same(other, "car_brand", str(car, "car_brand")) || same(other, "city_id", str(car, "city_id")))) {
				body.append("<a class='similar' href='app:@carDetail@").append(id(other)).append("'>").append(esc(str(other, "carName")))
						.append(" ").append(esc(str(other, "nowPrice"))).append("万</a><br>");
			}
		}
		body.append("<a href='javascript:android.reload()'>刷新</a>");
		return page("车辆详情", body);
	}

	/** An HTML page with goback() (the app's back key calls it; it closes the screen through the android bridge). */
	private static String page(String title, CharSequence body) {
		return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title>"
				+ "<script>var shown='2';function goback(){android.back();}"
				+ "window.onscroll=function(){var p=window.scrollY>200?'1':'2';if(p!=shown){shown=p;location.href='app:@page@'+p;}};"
				+ "</script></head><body>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
	}

	private static boolean inMarket(JsonObject market, long storeId) {
		for (JsonElement e : market.getAsJsonArray("store_ids")) {
			if (e.getAsLong() == storeId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A store as the lists show it (Shop and Store): sid, store_icon_path, car_num = sale_ingNum (its cars on sale),
	 * sell_amount = sale_already (its sold cars), allSaleNum, and is_validate 2 (the lists' "certified") for cert_dealer 1.
	 */
	private static JsonObject shop(JsonObject store) {
		JsonObject shown = store.deepCopy();
		int onSale = 0, sold = 0;
		for (JsonObject car : Store.findAll("cars", "sid", str(store, "user_id"))) {
			onSale += listed(car) ? 1 : 0;
			sold += num(car, "state") == 5 ? 1 : 0;
		}
		shown.addProperty("sid", store.get("user_id").getAsLong());
		shown.addProperty("store_icon_path", str(store, "icon_path"));
		shown.addProperty("car_num", onSale);
		shown.addProperty("sale_ingNum", onSale);
		shown.addProperty("sell_amount", sold);
		shown.addProperty("sale_already", sold);
		shown.addProperty("allSaleNum", onSale + sold);
		if (num(store, "cert_dealer") == 1) {
			shown.addProperty("is_validate", 2);
		}
		return shown;
	}
}
