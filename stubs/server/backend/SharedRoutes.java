/*
 * Backend stand-in: the app's HTTP backend can't be had, so this small in-memory server answers the
 * paths the app's jobs call, computed from the seed store and the request.
 *
 * The core tables of seed.json and the paths that several areas use (each route names its Constant).
 *
 * Core tables, one line each (record fields = the app's Gson names, so a record can be sent as it is; "a = b" means both
 * fields hold the same value):
 * users: id, userName, password, nickname, role_id, user_imgPath, circle_id, circle_name, city_name, city_provname, gender, genderStr, verified
 * stores: id, user_id, store_name, corporate_name, store_icon, icon_path, city_id, store_city, store_provname, store_synopsis, store_introduce, address, telephone, level, sell_amount, good_praise, middle_praise, bad_praise, complain_times, is_validate, is_check, cert_dealer, distribution, banner_img, apply_time, allSaleNum, sale_already, sale_ingNum, favouriteState
 * cities: cityid, cityname, initial, fullPy, shorthand, provid, provname, hot
 * cars: id = car_id, sid = uid = s_id (seller's user id), staff_id, store_name, store_icon = store_img, carName = car_name = s_name = title, brand_str, series_str, model_str, car_brand, car_series, car_model, carImg = image_path = img_path, imgList = imgInfoArray ([{imgid, path}]), imgPathArry, onboardTime, on_time, on_timeStr, distance, nowPrice (String) = now_price = price, floor_price, orderPrice = order_price, gearbox, gearbox_str, car_type = type, type_str = carTypeStr, colorid = color, color_str = colorStr, countryid, country_str, emission_standard, emission_standard_str, displacement, location = city_id, city_name = location_str, Shorthand, licence_plate, is_onsale, available, state, car_state, is_audit, Auditreason, is_boutiqueCar, is_valueCar, is_certified, detection, is_auction, new_car, emergency, clickNum, insuranceDate, transferCount, carNature, remark
 * circles: id = circleId, circle_name = circleName, city_id = cityId, city_name, circle_Sort, circle_dynamic_num, circle_user_num, img_path, distance
 * dynamics: id, user_id, city_id, city_name, circle_id, circle_name, circle_ids, dynamic_time, dynamic_type, dynamic_content, user_wish, d_seriesName, car_id, acutionId, count_comment, like_comment, share_all, delete_state, effect [, forward_user_id, forward_nickname, forward_user_img, forward_dynamic_time, forward_circle_id, forward_circle_name]
 * images: id, dynamic_id, orgpath, minPath, compressPath
 * comments: id, dynamic_id, user_id, user_nickname, user_img, type, to_user_id, to_user_nickname, content, createtime, isChannel
 * favourites: id, user_id, type_id, cid, time
 * banners: id, imgid, img_org_name, path, img_type, available
 * grades: id, userId, userPoint, userGrade, gradeNickname, minPoint, maxPoint, circleNum, violationNum, fourSNum
 * uploads: id, imgid, path, user_id, imgType
 * messages: id, user_id, type, status, title, timeStr [, dynamic_id, comment_id, from_user_id]
 * tokens: token, user_id
 * records: path, time, the request's params
 * orders: (the order area's records)
 *
 * Values: password = Sha256 hex of userName + password; role_id "6" = channel store; gender false 男 / true 女 (as
 * AcountManagerActivity sets it). Cars (the union of shopmodel.Car/CarNeed/MobileCarListInfo, model.Car/CarInfoDTO/
 * CertCarDTO): onboardTime = registration year, on_time = registration date "yyyy-MM-dd", on_timeStr = put on sale,
 * distance in 万公里, prices in 万; gearbox 0 自动 1 手动 2 手自一体 and car_type 1 微型 … 7 SUV … 11 微面 as the list filter
 * sends them; state 2 on sale / 3 taken down / 5 sold (the car manager's groundsold typeid); car_state 0 / 1 交易中 / 2 交易成功;
 * is_audit 0 审核中 1 通过 2 失败 3 拍卖申请成功 5 拍卖申请中. Left out of cars: the fields a model reads as java.util.Date
 * (onsale_time, time, regist_year, release_time, soldTime …), which the app's plain Gson can't read from a date string, and
 * insurance_time (a String in model.Car, a Date in CarInfoDTO). A user belongs to circle users.circle_id. dynamics:
 * circle_id/circle_name = the first of circle_ids; dynamic_type 0 post / 1 一键分享 of car_id; user_wish 0 求购 1 卖车 5 auction,
 * other none; like_comment = like count; delete_state 1 = deleted; dynamic(row, viewer) adds what replies compute. Image paths
 * are under the server (img/…, upload/…); replies that Picasso loads as they come make them absolute. comments: type 0
 * comment / 1 reply. favourites: type_id 3 car / 4 store / 5 post. grades: userGrade 1…10. uploads: imgid = String of id,
 * path = Backend.uploadPath; saveUpload adds one. messages: user_id = receiver; type 3 system / 7 order / 8 circle / 10 …;
 * status 0 unread / 1 read; a comment adds a type 8 one.
 * Times the app reads with Timestamp.valueOf or cuts the last two characters of (dynamic_time, forward_dynamic_time,
 * createtime, timeStr) take Timestamp's own form "yyyy-MM-dd HH:mm:ss.0"; other date strings "yyyy-MM-dd HH:mm:ss".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

public class SharedRoutes {

	static final String LOGIN = "请先登录";

	static void register(final Backend b) {
		// Constant.FIND_USER_GRADE_INFO (UserFragment, MyGradeActivity, ChooseCarCircleActivity): token
		b.on("csx_app_1.0/getUserGradeInfo.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(LOGIN);
			}
			JsonObject grade = grade(id(me));
			return grade == null ? Backend.fail("暂无等级信息") : Backend.ok("userGrade", grade);
		});

		// Constant.SHOP_ONE_MESSAGE / SHOP_CAR_TO_ORDER: user_id → UserResult {user, store}
		b.on("csx_app_1.0/showUserSimpleInfo.do", req -> {
			JsonObject user = Store.find("users", "id", req.l("user_id", -1));
			if (user == null) {
				return Backend.fail("用户不存在");
			}
			return Backend.ok("user", shownUser(user), "store", Store.find("stores", "user_id", id(user)));
		});

		// Constant.SHOP_MODIFY_ACOUNT: gender ("0" 男, "1" 女), nickname, img_id (an upload; a channel store's icon too)
		b.on("csx_app_1.0/changeUserInfo.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(LOGIN);
			}
			String imgId = req.p("img_id");
			JsonObject img = empty(imgId) ? null : Store.find("uploads", "imgid", imgId);
			if (!empty(imgId) && img == null) {
				return Backend.fail("图片不存在");
			}
			if (!empty(req.p("gender"))) {
				boolean female = !"0".equals(req.p("gender"));
				me.addProperty("gender", female);
				me.addProperty("genderStr", female ? "女" : "男");
			}
			if (!empty(req.p("nickname"))) {
				me.addProperty("nickname", req.p("nickname").trim());
			}
			if (img != null) {
				String path = img.get("path").getAsString();
				me.addProperty("user_imgPath", path);
				JsonObject store = Store.find("stores", "user_id", id(me));
				if ("6".equals(str(me, "role_id")) && store != null) {
					store.addProperty("store_icon", path);
					store.addProperty("icon_path", path);
				}
			}
			return Backend.ok();
		});

		// Constant.SHOP_CLICK_COLLECT (UserOperationUtil.doCollect, CarDetailActivity.fav): type_id, cid, available 1 add / 0 remove
		b.on("csx_app_1.0/doFavourite.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(LOGIN);
			}
			int type = req.i("type_id", 0);
			long cid = req.l("cid", -1);
			String table = favouriteTable(type);
			if (table == null || Store.find(table, "id", cid) == null) {
				return Backend.fail("收藏的内容不存在");
			}
			JsonObject fav = favourite(id(me), type, cid);
			if (req.i("available", 1) == 1) {
				if (fav == null) {
					Store.add("favourites", Store.row("user_id", id(me), "type_id", type, "cid", cid, "time", now(false)));
				}
			} else if (fav != null) {
				Store.table("favourites").remove(fav);
			}
			return Backend.ok();
		});

		// Constant.SHOP_SELECT_DYNAMIC_CIRCLER: dynamicId → the post's circles
		b.on("csx_app_1.0/showCirclesByDynamicId.do", req -> {
			JsonObject post = Store.find("dynamics", "id", req.l("dynamicId", -1));
			if (post == null) {
				return Backend.fail("该条动态已删除");
			}
			JsonArray list = new JsonArray();
			for (long circleId : circles(post)) {
				JsonObject circle = Store.find("circles", "id", circleId);
				if (circle != null) {
					list.add(circle);
				}
			}
			return Backend.ok("CircleSimpleByCityList", list);
		});

		// Constant.CAR_DETAIL_URL (CarDetailActivity.findCar, CommentActivity.findCar): car_id → mobileCarListInfo, a JSON reply
		b.on("mobile/search_car_detail_info.html", req -> {
			JsonObject car = Store.find("cars", "id", req.l("car_id", -1));
			return car == null ? Backend.fail("车辆不存在") : Backend.ok("mobileCarListInfo", car);
		});

		// Constant.CHECK_CAR_STATE (CommonUtil.enterCar, from a post or a favourite): carId → resultCode 1 while the car is on sale
		b.on("csx_app_1.0/checkCanDetail.do", req -> {
			JsonObject car = Store.find("cars", "id", req.l("carId", -1));
			return car != null && num(car, "state") == 2 ? Backend.ok() : Backend.fail("该车下架或已售");
		});

		// Constant.GET_INDEX_DYNAMIC_IMG: dynamicId → imgPathList; Picasso loads the paths as they come, so they are absolute
		b.on("csx_app_1.0/showImgByDynamicId.do", req -> {
			long id = req.l("dynamicId", -1);
			if (Store.find("dynamics", "id", id) == null) {
				return Backend.fail("该条动态已删除");
			}
			JsonArray list = new JsonArray();
			for (JsonObject img : Store.findAll("images", "dynamic_id", id)) {
				JsonObject shown = img.deepCopy();
				for (String key : new String[] {"orgpath", "minPath", "compressPath"}) {
					shown.addProperty(key, absolute(str(img, key)));
				}
				list.add(shown);
			}
			return Backend.ok("imgPathList", list);
		});

		// Constant.GET_INDEX_BANNER (IndexFragment, ChannelStoreIndexFragment)
		b.on("csx_app_1.0/mobile/findBannerImg.do", req -> {
			return Backend.ok("bannerImgList", Store.findAll("banners", "available", true));
		});

		// Constant.CAR_SEARCH_URL (CarListFragment(BackUp), BuyCarFragmentBackUp, ShopDetailActivity): cars on sale and audited,
		// filtered by city_id/cityId, sid, keyWord (URL-encoded by the app), car_brand, car_series, car_type, gearbox,
		// lowAge/highAge (years), shortDistance/longDistance (万公里), lowPrice/highPrice (万); order 2 price / 4 on-sale time with
		// orderFlag 4 ascending / 5 descending (default: newest on sale first); pageNum, 10 a page
		b.on("mobile/msearch.html", req -> {
			String city = req.p("city_id") != null ? req.p("city_id") : req.p("cityId");
			String keyword = req.p("keyWord");
			if (keyword != null && keyword.contains("%")) {
				keyword = URLDecoder.decode(keyword, "UTF-8");
			}
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject car : Store.table("cars")) {
				if (listed(car) && same(car, "city_id", city) && same(car, "sid", req.p("sid"))
						&& same(car, "car_brand", req.p("car_brand")) && same(car, "car_series", req.p("car_series"))
						&& same(car, "car_type", req.p("car_type")) && same(car, "gearbox", req.p("gearbox"))
						&& within(age(car), req.p("lowAge"), req.p("highAge"))
						&& within(num(car, "distance"), req.p("shortDistance"), req.p("longDistance"))
						&& within(num(car, "now_price"), req.p("lowPrice"), req.p("highPrice"))
						&& (empty(keyword) || (str(car, "carName") + str(car, "store_name")).contains(keyword.trim()))) {
					found.add(car);
				}
			}
			final boolean byPrice = "2".equals(req.p("order"));
			Comparator<JsonObject> order = (x, y) -> byPrice
					? Double.compare(num(x, "now_price"), num(y, "now_price"))
					: str(x, "on_timeStr").compareTo(str(y, "on_timeStr"));
			found.sort("4".equals(req.p("orderFlag")) ? order : order.reversed());
			return Backend.ok("carList", Store.page(found, req));
		});

		// Constant.SHOP_ALL_READ / SHOP_DYNAMIC_READ: allRead "1" marks the token user's messages (of type, when sent) read,
		// allRead "0" the message id
		b.on("csx_app_1.0/changeReaderState.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(LOGIN);
			}
			List<JsonObject> read = new ArrayList<JsonObject>();
			for (JsonObject msg : Store.findAll("messages", "user_id", id(me))) {
				if ("1".equals(req.p("allRead")) ? empty(req.p("type")) || same(msg, "type", req.p("type"))
						: same(msg, "id", req.p("id"))) {
					read.add(msg);
				}
			}
			if (read.isEmpty() && !"1".equals(req.p("allRead"))) {
				return Backend.fail("消息不存在");
			}
			for (JsonObject msg : read) {
				msg.addProperty("status", 1);
			}
			return Backend.ok();
		});

		// Constant.SHOP_CITY_DYNAMIC: posts, newest first, filtered by dynamicId (one post), otherUserId (a user's posts),
		// circleId with user_wish_Type, cityId with searchString (in the text, series, poster's nickname and the #求购#/#卖车#
		// topic the lists show for user_wish 0/1); currentPage (or pageNum), 10 a page
		b.on("csx_app_1.0/showSimpleDynamicList.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			String search = req.p("searchString");
			return Backend.ok("items", posts(post -> {
				JsonObject poster = Store.find("users", "id", post.get("user_id").getAsLong());
				String text = str(post, "dynamic_content") + str(post, "d_seriesName") + (poster == null ? "" : str(poster, "nickname"))
						+ (same(post, "user_wish", "0") ? "求购" : same(post, "user_wish", "1") ? "卖车" : "");
				return same(post, "id", req.p("dynamicId"))
						&& same(post, "user_id", req.p("otherUserId")) && same(post, "city_id", req.p("cityId"))
						&& same(post, "user_wish", req.p("user_wish_Type"))
						&& (empty(req.p("circleId")) || circles(post).contains(req.l("circleId", -1)))
						&& (empty(search) || text.contains(search.trim()));
			}, req.i("currentPage", req.i("pageNum", 1)), 10, me));
		});

		// Constant.SHOP_ISSUE_DYNAMIC (CommentActivity, DynamicDetailAdapter, chonnelStore.CommentActivity): dynamic_id, content,
		// type 0 comment / 1 reply, to_user_id, isChannel → a comment, the post's count_comment + 1, a type 8 message to to_user_id
		b.on("csx_app_1.0/saveComment.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(LOGIN);
			}
			JsonObject post = Store.find("dynamics", "id", req.l("dynamic_id", -1));
			JsonObject to = Store.find("users", "id", req.l("to_user_id", -1));
			if (post == null || same(post, "delete_state", "1")) {
				return Backend.fail("该条动态已删除");
			} else if (empty(req.p("content"))) {
				return Backend.fail("请输入内容");
			} else if (to == null) {
				return Backend.fail("被评论的用户不存在");
			}
			int type = req.i("type", 0);
			String time = now(true);
			JsonObject comment = Store.add("comments", Store.row("dynamic_id", id(post), "user_id", id(me),
					"user_nickname", str(me, "nickname"), "user_img", str(me, "user_imgPath"), "type", type, "to_user_id", id(to),
					"to_user_nickname", str(to, "nickname"), "content", req.p("content"), "createtime", time,
					"isChannel", req.i("isChannel", 0)));
			post.addProperty("count_comment", post.get("count_comment").getAsInt() + 1);
			if (id(to) != id(me)) {
				Store.add("messages", Store.row("user_id", id(to), "type", 8, "status", 0, "timeStr", time,
						"title", str(me, "nickname") + (type == 1 ? "回复了你" : "评论了你的动态"), "dynamic_id", id(post),
						"comment_id", id(comment), "from_user_id", id(me)));
			}
			return Backend.result(1, "评论成功");
		});

		// Constant.SHOP_DETAIL_DYNAMIC: dynamic_id → the post's comments, newest first
		b.on("csx_app_1.0/showAllComments.do", req -> {
			long id = req.l("dynamic_id", -1);
			if (Store.find("dynamics", "id", id) == null) {
				return Backend.fail("该条动态已删除");
			}
			List<JsonObject> items = Store.findAll("comments", "dynamic_id", id);
			items.sort(Comparator.comparing((JsonObject c) -> id(c)).reversed());
			return Backend.ok("items", items);
		});

		// Constant.UPLOAD_IMG_URL (UploadCarUtil, IssueNonStandardCarResourceActivity): car_img file, imgType, id, token → imgInfo
		b.on("csx_app_1.0/staffUploadImg.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(LOGIN);
			} else if (req.files("car_img").isEmpty()) {
				return Backend.fail("未收到图片");
			}
			return Backend.ok("imgInfo", saveUpload(req.files("car_img").get(0), me, req.p("imgType")));
		});
	}

	/** Keeps an uploaded file in the uploads table; the record is an ImgInfoDTO {imgid, path}. */
	public static JsonObject saveUpload(File file, JsonObject user, String imgType) {
		long id = Store.nextId("uploads");
		return Store.add("uploads", Store.row("id", id, "imgid", String.valueOf(id), "path", Backend.uploadPath(file),
				"user_id", user == null ? 0 : id(user), "imgType", imgType));
	}

	/** A user as replies show one: no password, with the user's grade (userGrade). */
	public static JsonObject shownUser(JsonObject user) {
		JsonObject shown = user.deepCopy();
		shown.remove("password");
		shown.add("userGrade", grade(id(user)));
		return shown;
	}

	/** The grades record of a user, or null. */
	public static JsonObject grade(long userId) {
		return Store.find("grades", "userId", userId);
	}

	/** The table a favourite's type_id names: 3 cars, 4 stores, 5 dynamics; null for another type. */
	static String favouriteTable(int type) {
		return type == 3 ? "cars" : type == 4 ? "stores" : type == 5 ? "dynamics" : null;
	}

	/** The viewer's favourite of type_id/cid, or null. */
	public static JsonObject favourite(long userId, int type, long cid) {
		for (JsonObject fav : Store.findAll("favourites", "user_id", userId)) {
			if (fav.get("type_id").getAsInt() == type && fav.get("cid").getAsLong() == cid) {
				return fav;
			}
		}
		return null;
	}

	/**
	 * One page of the posts that aren't deleted and pass the filter, newest first, as the lists reply them (the post
	 * lists of SharedRoutes, HomeRoutes and ChannelRoutes).
	 */
	static JsonArray posts(Predicate<JsonObject> filter, int pageNum, int pageSize, JsonObject viewer) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject post : Store.table("dynamics")) {
			if (!same(post, "delete_state", "1") && filter.test(post)) {
				found.add(post);
			}
		}
		found.sort(Store.newestFirst("dynamic_time"));
		JsonArray items = new JsonArray();
		for (JsonObject post : Store.page(found, pageNum, pageSize)) {
			items.add(dynamic(post, viewer));
		}
		return items;
	}

	/** The user's messages of a type (every type when type is empty), newest first; only the unread ones when unreadOnly. */
	static List<JsonObject> messages(JsonObject user, String type, boolean unreadOnly) {
		List<JsonObject> found = Store.findAll("messages", "user_id", id(user));
		found.removeIf(m -> !same(m, "type", type) || unreadOnly && m.get("status").getAsInt() != 0);
		found.sort(Store.newestFirst("timeStr"));
		return found;
	}

	/** How many of the messages are unread (status 0). */
	static int unread(List<JsonObject> messages) {
		int unread = 0;
		for (JsonObject m : messages) {
			unread += num(m, "status") == 0 ? 1 : 0;
		}
		return unread;
	}

	/** A car on sale and audited: state 2, is_audit 1. */
	static boolean listed(JsonObject car) {
		return num(car, "state") == 2 && num(car, "is_audit") == 1;
	}

	/**
	 * A post as the lists reply it (ShowDynamic): the record plus dynamic_id, the poster's nickname and user_img (absolute),
	 * userGrade, imgNum, collectNumb, isForward (number of circles), the viewer's favouriteState, and forward_user_id /
	 * forward_nickname / forward_user_img / forward_dynamic_time, which the lists show, from the poster when the post has none.
	 */
	public static JsonObject dynamic(JsonObject post, JsonObject viewer) {
		JsonObject shown = post.deepCopy();
		long id = id(post);
		long userId = post.get("user_id").getAsLong();
		JsonObject user = Store.find("users", "id", userId);
		String nickname = user == null ? "" : str(user, "nickname");
		String img = user == null ? "" : absolute(str(user, "user_imgPath"));
		shown.addProperty("dynamic_id", id);
		shown.addProperty("nickname", nickname);
		shown.addProperty("user_img", img);
		shown.add("userGrade", grade(userId));
		shown.addProperty("imgNum", Store.findAll("images", "dynamic_id", id).size());
		int favourites = 0;
		for (JsonObject fav : Store.findAll("favourites", "cid", id)) {
			favourites += fav.get("type_id").getAsInt() == 5 ? 1 : 0;
		}
		shown.addProperty("collectNumb", favourites);
		shown.addProperty("favouriteState", viewer != null && favourite(id(viewer), 5, id) != null ? 1 : 0);
		shown.addProperty("isForward", circles(post).size());
		if (!shown.has("forward_nickname")) {
			shown.addProperty("forward_user_id", userId);
			shown.addProperty("forward_nickname", nickname);
			shown.addProperty("forward_user_img", img);
			shown.addProperty("forward_dynamic_time", str(post, "dynamic_time"));
		}
		return shown;
	}

	/** Now as "yyyy-MM-dd HH:mm:ss", or in Timestamp's form ("… HH:mm:ss.0") for the times the app cuts or parses so. */
	public static String now(boolean timestamp) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MILLISECOND, 0);
		return timestamp ? new Timestamp(c.getTimeInMillis()).toString() : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(c.getTimeInMillis()));
	}

	/** A path under the server as a full address (Picasso needs one). */
	public static String absolute(String path) {
		return empty(path) || path.startsWith("http") ? path : Backend.start().base() + path.replaceFirst("^/", "");
	}

	/** The ids of the circles a post is in (circle_ids, else circle_id). */
	static List<Long> circles(JsonObject post) {
		List<Long> ids = new ArrayList<Long>();
		if (post.has("circle_ids")) {
			for (JsonElement e : post.getAsJsonArray("circle_ids")) {
				ids.add(e.getAsLong());
			}
		} else if (num(post, "circle_id") > 0) {
			ids.add((long) num(post, "circle_id"));
		}
		return ids;
	}

	/** A car's age in years from its registration date (on_time, yyyy-MM-dd). */
	static double age(JsonObject car) throws ParseException {
		if (str(car, "on_time").isEmpty()) {
			return 0;
		}
		Date registered = new SimpleDateFormat("yyyy-MM-dd").parse(str(car, "on_time"));
		return (System.currentTimeMillis() - registered.getTime()) / (365.25 * 24 * 3600 * 1000);
	}

	static double num(JsonObject row, String field) {
		String s = str(row, field);
		return s.isEmpty() ? 0 : Double.parseDouble(s);
	}

	static long id(JsonObject row) {
		return row.get("id").getAsLong();
	}

	static String str(JsonObject row, String field) {
		JsonElement e = row.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** True when the filter value is empty or equals the field (read as a number when both are). */
	static boolean same(JsonObject row, String field, String value) {
		if (empty(value)) {
			return true;
		}
		String have = str(row, field);
		try {
			return Double.parseDouble(have) == Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return have.equals(value.trim());
		}
	}

	/** True when v lies in [low, high]; an empty bound is open. */
	static boolean within(double v, String low, String high) {
		return (empty(low) || v >= Double.parseDouble(low.trim())) && (empty(high) || v <= Double.parseDouble(high.trim()));
	}
}
