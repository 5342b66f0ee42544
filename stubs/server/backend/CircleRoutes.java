/*
 * Backend stand-in: the app's HTTP backend can't be had, so this small in-memory server answers the
 * paths the app's jobs call, computed from the seed store and the request.
 *
 * The paths of the car circle: posts, comments, circles, search, one-key share, messages.
 * Lists the app sends ("[1, 3]", the form of List.toString) are read by ids(); a missing circleList
 * means every circle (the role 8 "all" share).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.SharedRoutes.circles;
import static backend.SharedRoutes.empty;
import static backend.SharedRoutes.id;
import static backend.SharedRoutes.listed;
import static backend.SharedRoutes.now;
import static backend.SharedRoutes.num;
import static backend.SharedRoutes.same;
import static backend.SharedRoutes.str;

class CircleRoutes {

	static void register(Backend b) {
		// Constant.SHOP_UPLOAD_IMG (IssueDynamicActivity.upFile): files "imgFiles", token → imgList, a JSON array of their paths
		b.on("csx_app_1.0/uploadImg.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(SharedRoutes.LOGIN);
			} else if (req.files("imgFiles").isEmpty()) {
				return Backend.fail("未收到图片");
			}
			JsonArray paths = new JsonArray();
			for (File f : req.files("imgFiles")) {
				paths.add(str(SharedRoutes.saveUpload(f, me, "dynamic"), "path"));
			}
			return Backend.ok("imgList", paths);
		});

		// Constant.SHOP_UPLOAD_String (IssueDynamicActivity.upString): dynamicContent, imgPathList (the uploads' imgList),
		// circleList, userWish 0 求购 / 1 卖车, carSeries → a post of the token user
		b.on("csx_app_1.0/saveGeneralDynamic.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(SharedRoutes.LOGIN);
			}
			String content = req.p("dynamicContent") == null ? "" : req.p("dynamicContent").trim();
			List<String> imgs = new ArrayList<String>();
			if (!empty(req.p("imgPathList"))) {
				for (JsonElement e : JsonParser.parseString(req.p("imgPathList")).getAsJsonArray()) {
					imgs.add(e.getAsString());
				}
			}
			List<Long> circleIds = circleList(req);
			if (content.isEmpty() && imgs.isEmpty()) {
				return Backend.fail("内容不能为空");
			} else if (circleIds.isEmpty()) {
				return Backend.fail("请选择车友圈");
			}
			JsonObject post = newPost(me, circleIds, req.p("circleList") == null, 0, content, req.i("userWish", 2),
					req.p("carSeries"), 0);
			for (String path : imgs) {
				Store.add("images", Store.row("dynamic_id", id(post), "orgpath", path, "minPath", path, "compressPath", path));
			}
			return Backend.result(1, "发布成功");
		});

		// Constant.SHOP_SAVE_SHARE (ChooseCarCircleActivity type 2001): carList, circleList → one 一键分享 post for each of
		// the token user's cars on sale
		b.on("csx_app_1.0/saveShareDynamic.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(SharedRoutes.LOGIN);
			}
			List<JsonObject> cars = new ArrayList<JsonObject>();
			for (long carId : ids(req.p("carList"))) {
				JsonObject car = Store.find("cars", "id", carId);
				if (car == null || num(car, "sid") != id(me) || num(car, "state") != 2) {
					return Backend.fail("只能分享自己在售的车辆");
				}
				cars.add(car);
			}
			List<Long> circleIds = circleList(req);
			if (cars.isEmpty()) {
				return Backend.fail("请选择分享的车辆");
			} else if (circleIds.isEmpty()) {
				return Backend.fail("请选择车友圈");
			}
			for (JsonObject car : cars) {
				newPost(me, circleIds, req.p("circleList") == null, 1, str(car, "carName"), 1, str(car, "series_str"), id(car));
			}
			return Backend.result(1, "分享成功");
		});

		// Constant.CAR_CIRCLE_TRANSMIT (ChooseCarCircleActivity type 1001): dynamicList, circleList → the circles are added to
		// the posts; totalCircleNum = the circles the (last) post is now in
		b.on("csx_app_1.0/saveForwardDynamic.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(SharedRoutes.LOGIN);
			}
			List<Long> circleIds = circleList(req);
			int total = 0;
			for (long postId : ids(req.p("dynamicList"))) {
				JsonObject post = Store.find("dynamics", "id", postId);
				if (post == null || same(post, "delete_state", "1")) {
					return Backend.fail("该条动态已删除");
				}
				List<Long> in = circles(post);
				for (long c : circleIds) {
					if (!in.contains(c)) {
						in.add(c);
					}
				}
				setCircles(post, in);
				if (req.p("circleList") == null) {
					post.addProperty("share_all", 1);
				}
				total = in.size();
			}
			return Backend.ok("totalCircleNum", String.valueOf(total));
		});

		// Constant.SHO_DELETE_DYNAMIC (UserOperationUtil.dodelete): dynamic_id of one's own post → delete_state 1
		b.on("csx_app_1.0/deleteDynamic.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			JsonObject post = Store.find("dynamics", "id", req.l("dynamic_id", -1));
			if (me == null) {
				return Backend.fail(SharedRoutes.LOGIN);
			} else if (post == null || same(post, "delete_state", "1")) {
				return Backend.fail("该条动态已删除");
			} else if (num(post, "user_id") != id(me)) {
				return Backend.fail("只能删除自己的动态");
			}
			post.addProperty("delete_state", 1);
			return Backend.result(1, "删除成功");
		});

		// Constant.CITY_CARCIRCLE (ChooseCarCircleActivity): Positioning (city id) → the cities with circles, each
		// {circleCity {cityName, cityInitial, cityPinYin, firstSpell}, circleInfoList}, and postCircle = that city's
		b.on("csx_app_1.0/ShowCircleSimpleByCity.do", req -> {
			Map<Long, JsonObject> byCity = new LinkedHashMap<Long, JsonObject>();
			for (JsonObject circle : Store.table("circles")) {
				long cityId = circle.get("city_id").getAsLong();
				if (!byCity.containsKey(cityId)) {
					byCity.put(cityId, cityGroup(cityId));
				}
				byCity.get(cityId).getAsJsonArray("circleInfoList").add(circle);
			}
			long here = req.l("Positioning", -1);
			JsonObject post = byCity.containsKey(here) ? byCity.get(here) : cityGroup(here);
			return Backend.ok("CircleSimpleByCityList", new ArrayList<JsonObject>(byCity.values()), "postCircle", post);
		});

		// Constant.SHOP_MESSAGE_DAYNAMIC (SpecifyCircleActivity): circleId → circle, with its post and member counts
		b.on("csx_app_1.0/queryCircleInfo.do", req -> {
			JsonObject circle = Store.find("circles", "id", req.l("circleId", -1));
			if (circle == null) {
				return Backend.fail("车友圈不存在");
			}
			JsonObject shown = circle.deepCopy();
			int posts = 0;
			for (JsonObject post : Store.table("dynamics")) {
				posts += !same(post, "delete_state", "1") && circles(post).contains(id(circle)) ? 1 : 0;
			}
			shown.addProperty("circle_dynamic_num", posts);
			shown.addProperty("circle_user_num", Store.findAll("users", "circle_id", id(circle)).size());
			shown.addProperty("img_path", SharedRoutes.absolute(str(circle, "img_path")));
			return Backend.ok("circle", shown);
		});

		// Constant.SHOP_ONE_SHARE (OneKeyShareActivity): store_id (the seller's user id), times = page → items, the cars on
		// sale, newest first, 10 a page
		b.on("csx_app_1.0/showCarSimple.do", req -> {
			return Backend.ok("items", Store.page(carsOnSale(req.p("store_id"), null), req.i("times", 1), 10));
		});

		// Constant.SHOP_SHARE_SEARCH (OneKeyShareActivity): sid, searchString (brand, series or name), pageNum
		b.on("csx_app_1.0/searchCarYiJian.do", req -> {
			return Backend.ok("items", Store.page(carsOnSale(req.p("sid"), req.p("searchString")), req));
		});

		// Constant.SHOP_MESSAGE_COUNT (MessageListActivity): for types 3 system / 7 order / 8 circle, the token user's
		// unread count (num) and the newest message's title and timeStr
		b.on("csx_app_1.0/newMessageByTypeNum.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(SharedRoutes.LOGIN);
			}
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (int type : new int[] {3, 7, 8}) {
				List<JsonObject> msgs = SharedRoutes.messages(me, String.valueOf(type), false);
				JsonObject entry = Store.row("type", type, "num", SharedRoutes.unread(msgs));
				if (!msgs.isEmpty()) {
					entry.addProperty("title", str(msgs.get(0), "title"));
					entry.addProperty("timeStr", str(msgs.get(0), "timeStr"));
				}
				list.add(entry);
			}
			return Backend.ok("messageList", list);
		});

		// Constant.SHOP_MESSAGE_URL (SystemMessageActivity): pageNum → messageList, the token user's system messages
		// (type 3), newest first. The app sends type "7" here; the path itself names system messages.
		b.on("csx_app_1.0/systemMessagePrompt.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			return me == null ? Backend.fail(SharedRoutes.LOGIN) : Backend.ok("messageList", Store.page(SharedRoutes.messages(me, "3", false), req));
		});

		// Constant.SHOP_COMMENT_MESSAGE (CircleMessageActivity): pageNum → items, the comments on the token user's posts
		// (its type 8 messages), newest first
		b.on("csx_app_1.0/findMyCommentMessage.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(SharedRoutes.LOGIN);
			}
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (JsonObject m : Store.page(SharedRoutes.messages(me, "8", false), req)) {
				JsonObject comment = Store.find("comments", "id", m.get("comment_id").getAsLong());
				JsonObject post = Store.find("dynamics", "id", m.get("dynamic_id").getAsLong());
				JsonObject img = Store.find("images", "dynamic_id", id(post));
				items.add(Store.row("promptId", id(m), "dynamic_id", id(post), "dynamic_type", num(post, "dynamic_type"),
						"dynamic_img", img == null ? "" : str(img, "minPath"), "user_nickname", str(comment, "user_nickname"),
						"user_img", str(comment, "user_img"), "comment_content", str(comment, "content"),
						"comment_createtime", str(comment, "createtime")));
			}
			return Backend.ok("items", items);
		});
	}

	/** The circles of circleList (all circles when the request has none), those that exist. */
	static List<Long> circleList(Req req) {
		List<Long> found = new ArrayList<Long>();
		for (JsonObject circle : Store.table("circles")) {
			if (req.p("circleList") == null || ids(req.p("circleList")).contains(id(circle))) {
				found.add(id(circle));
			}
		}
		return found;
	}

	/** The numbers of "[1, 3]" (or "1,3"). */
	static List<Long> ids(String list) {
		List<Long> ids = new ArrayList<Long>();
		for (String s : (list == null ? "" : list).replaceAll("[\\[\\]\\s]", "").split(",")) {
			if (!s.isEmpty()) {
				ids.add(Long.parseLong(s));
			}
		}
		return ids;
	}

	/** Adds a post of the user now, in the user's city. */
	static JsonObject newPost(JsonObject user, List<Long> circleIds, boolean all, int type, String content, int wish,
			String series, long carId) {
		JsonObject city = Store.find("cities", "cityname", str(user, "city_name"));
		JsonObject post = Store.add("dynamics", Store.row("user_id", id(user), "city_id", city == null ? 0 : city.get("cityid").getAsLong(),
				"city_name", str(user, "city_name"), "dynamic_time", now(true), "dynamic_type", type, "dynamic_content", content,
				"user_wish", wish, "d_seriesName", series == null ? "" : series, "car_id", carId, "count_comment", 0,
				"like_comment", 0, "share_all", all ? 1 : 0, "delete_state", 0, "effect", 1));
		setCircles(post, circleIds);
		return post;
	}

	/** circle_ids, and circle_id/circle_name from the first of them. */
	static void setCircles(JsonObject post, List<Long> circleIds) {
		JsonObject first = Store.find("circles", "id", circleIds.get(0));
		post.add("circle_ids", Backend.GSON.toJsonTree(circleIds));
		post.addProperty("circle_id", circleIds.get(0));
		post.addProperty("circle_name", str(first, "circle_name"));
	}

	/** A city's heading with an empty circleInfoList; the seed's pinyin is upper-case, as the apps' searches compare it. */
	static JsonObject cityGroup(long cityId) {
		JsonObject city = Store.find("cities", "cityid", cityId);
		JsonObject heading = city == null ? Store.row("cityName", "", "cityInitial", "#", "cityPinYin", "", "firstSpell", "")
				: Store.row("cityName", str(city, "cityname"), "cityInitial", str(city, "initial"),
						"cityPinYin", str(city, "fullPy"), "firstSpell", str(city, "shorthand"));
		JsonObject group = Store.row("circleCity", heading);
		group.add("circleInfoList", new JsonArray());
		return group;
	}

	/** The seller's cars on sale and audited whose brand, series or name holds the text, newest on sale first. */
	static List<JsonObject> carsOnSale(String sellerId, String text) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject car : Store.table("cars")) {
			if (same(car, "sid", empty(sellerId) ? "-1" : sellerId) && listed(car)
					&& (empty(text) || (str(car, "brand_str") + str(car, "series_str") + str(car, "carName")).contains(text.trim()))) {
				found.add(car);
			}
		}
		found.sort(Comparator.comparing((JsonObject car) -> str(car, "on_timeStr")).reversed());
		return found;
	}
}
