/*
 * Backend stand-in: the app's HTTP backend can't be had, so this small in-memory server answers the
 * paths the app's jobs call, computed from the seed store and the request.
 *
 * The paths of the channel store (role 6). Tables of seed-area9.json besides the core ones:
 * unstandard_cars: id, user_id, remark, soundFileUrl, soundFile (the uploads id), imgList ([{imgid, path}]), release_timestr
 * violations: id, licence_plate, time, address, reason, fine, points, handled
 * demands: id, user_id, carName, ages, priceRange, location, planTime
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.SharedRoutes.LOGIN;
import static backend.SharedRoutes.empty;
import static backend.SharedRoutes.id;
import static backend.SharedRoutes.num;
import static backend.SharedRoutes.same;
import static backend.SharedRoutes.str;

class ChannelRoutes {

	static void register(Backend b) {
		// Constant.FIND_CHANNEL_INDEX_DYNAMIC (ChannelStoreIndexFragment): cityId, pageNum → items, the city's posts newest first
		b.on("csx_app_1.0/channel/newShowChannelDynamicList.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(LOGIN);
			}
			return Backend.ok("items", SharedRoutes.posts(post -> same(post, "city_id", req.p("cityId")), req.i("pageNum", 1),
					req.i("pageSize", 10), me));
		});

		// Constant.CHECK_CHANNEL_NEW_MESSAGE (ChannelStoreActivity, ChannelStoreUserFragment): resultCode 1 while the token
		// user has an unread message, else 0
		b.on("csx_app_1.0/checkChannelNewMessage.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(LOGIN);
			}
			return SharedRoutes.unread(Store.findAll("messages", "user_id", id(me))) > 0 ? Backend.result(1, "有新消息")
					: Backend.result(0, "暂无新消息");
		});

		// Constant.FIND_CHANNEL_STORE_MESSAGE (chonnelStore.MessageActivity): pageNum → messageList, the token user's messages
		// newest first; timeStr "yyyy-MM-dd HH:mm:ss" (the screen drops the seconds)
		b.on("csx_app_1.0/channel/findUserMessage.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(LOGIN);
			}
			JsonArray list = new JsonArray();
			for (JsonObject msg : Store.page(SharedRoutes.messages(me, null, false), req)) {
				JsonObject shown = msg.deepCopy();
				shown.addProperty("timeStr", str(msg, "timeStr").replaceFirst("\\.\\d+$", ""));
				list.add(shown);
			}
			return Backend.ok("messageList", list);
		});

		// Constant.GETCHANNELINFO (ChannelStoreUserFragment, ChannelStoreAccountManagerActivity) → channelInfo of the token
		// user's store
		b.on("csx_app_1.0/channel/getChannelInfo.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			JsonObject store = me == null ? null : Store.find("stores", "user_id", id(me));
			if (store == null) {
				return Backend.fail(me == null ? LOGIN : "门店不存在");
			}
			return Backend.ok("channelInfo", Store.row("storeIconPath", str(store, "icon_path"), "store_name",
					str(store, "store_name"), "telephone", str(store, "telephone"), "address", str(store, "address")));
		});

		// Constant.CHANNEL_STORE_UP_FILE (IssueNonStandardCarResourceActivity): the voice note under "file" → fileInfo {id, name, path}
		b.on("csx_app_1.0/uploadFile.html", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(LOGIN);
			} else if (req.files("file").isEmpty()) {
				return Backend.fail("未收到文件");
			}
			JsonObject saved = SharedRoutes.saveUpload(req.files("file").get(0), me, "sound");
			saved.addProperty("name", req.files("file").get(0).getName());
			return Backend.ok("fileInfo", Store.row("id", id(saved), "name", str(saved, "name"), "path", str(saved, "path")));
		});

		// Constant.INSERT_UNSTANDARD_CAR (IssueNonStandardCarResourceActivity): imgList (JSON [{imgid, path}] or ""), remark
		// (≤ 100) or soundFile (JSON fileInfo) → a listing of the token user
		b.on("csx_app_1.0/channel/insertUnStandardCar.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(LOGIN);
			}
			String remark = req.p("remark") == null ? "" : req.p("remark").trim();
			JsonObject sound = empty(req.p("soundFile")) ? null : JsonParser.parseString(req.p("soundFile")).getAsJsonObject();
			JsonObject soundUpload = sound == null ? null : Store.find("uploads", "id", sound.get("id").getAsLong());
			JsonArray imgs = empty(req.p("imgList")) ? new JsonArray() : JsonParser.parseString(req.p("imgList")).getAsJsonArray();
			for (JsonElement img : imgs) {
				if (Store.find("uploads", "imgid", img.getAsJsonObject().get("imgid").getAsString()) == null) {
					return Backend.fail("图片不存在");
				}
			}
			if (remark.isEmpty() && sound == null) {
				return Backend.fail("车辆备注信息和语音信息不能同时为空");
			} else if (remark.length() > 100) {
				return Backend.fail("备注说明不能超过100字");
			} else if (sound != null && soundUpload == null) {
				return Backend.fail("语音文件不存在");
			}
			Store.add("unstandard_cars", Store.row("user_id", id(me), "remark", remark,
					"soundFileUrl", soundUpload == null ? "" : str(soundUpload, "path"),
					"soundFile", soundUpload == null ? 0 : id(soundUpload), "imgList", imgs, "release_timestr", SharedRoutes.now(false)));
			return Backend.result(1, "发布成功");
		});

		// Constant.LOAD_UNSTANDARD_CAR_RESOURCE (UnStandardCarResourceManagerFragment): sid, pageNum → unStandardCarList,
		// newest first
		b.on("csx_app_1.0/channel/getUnStandardCar.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(LOGIN);
			}
			List<JsonObject> found = Store.findAll("unstandard_cars", "user_id", empty(req.p("sid")) ? String.valueOf(id(me)) : req.p("sid").trim());
			found.sort(Store.newestFirst("release_timestr"));
			return Backend.ok("unStandardCarList", Store.page(found, req));
		});

		// Constant.SHOP_BREAK_RULE (BreakRuleInquiryActivity): the page of the token user's cars and their traffic violations;
		// plate narrows it to one licence plate
		b.on("csx_app_1.0/Query-traffic-violations.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return page("违章查询", "<p>" + LOGIN + "</p>");
			}
			String plate = req.p("plate") == null ? "" : req.p("plate").trim();
			List<String> plates = new ArrayList<String>();
			if (!plate.isEmpty()) {
				plates.add(plate);
			} else {
				for (JsonObject car : Store.findAll("cars", "sid", id(me))) {
					plates.add(str(car, "licence_plate"));
				}
			}
			StringBuilder body = new StringBuilder("<form action=\"Query-traffic-violations.do\"><input type=\"hidden\" name=\"token\" value=\"")
					.append(html(req.p("token"))).append("\"><input name=\"plate\" placeholder=\"请输入车牌号\" value=\"").append(html(plate))
					.append("\"><button type=\"submit\">查询</button></form>");
			for (String p : plates) {
				body.append("<h3>").append(html(p)).append("</h3>");
				List<JsonObject> found = Store.findAll("violations", "licence_plate", p);
				if (found.isEmpty()) {
					body.append("<p>暂无违章记录</p>");
				}
				for (JsonObject v : found) {
					body.append("<p>").append(html(str(v, "time"))).append(" ").append(html(str(v, "address"))).append(" ")
							.append(html(str(v, "reason"))).append(" 罚款").append(html(str(v, "fine"))).append("元 扣")
							.append(html(str(v, "points"))).append("分 ").append(num(v, "handled") == 1 ? "已处理" : "未处理").append("</p>");
				}
			}
			return page("违章查询", body.toString());
		});

		// Constant.DEMAND_LIST (DemandManagerActivity): the page of the token user's car demands, newest plan first
		b.on("csx_app_1.0/load_my_need.html", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return page("需求管理", "<p>" + LOGIN + "</p>");
			}
			List<JsonObject> found = Store.findAll("demands", "user_id", id(me));
			found.sort(Comparator.comparing((JsonObject d) -> str(d, "planTime")).reversed());
			StringBuilder body = new StringBuilder(found.isEmpty() ? "<p>暂无需求</p>" : "");
			for (JsonObject d : found) {
				body.append("<div class=\"need\"><h3>").append(html(str(d, "carName"))).append("</h3><p>车龄").append(html(str(d, "ages")))
						.append("年以内 ").append(html(str(d, "priceRange"))).append(" ").append(html(str(d, "location")))
						.append(" 计划").append(html(str(d, "planTime"))).append("购车</p></div>");
			}
			return page("需求管理", body.toString());
		});
	}

	/** A page for a WedBaseActivity screen: its back button calls goback(), which closes the screen (android.back()). */
	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
				+ "<script>function goback(){android.back();}</script></head><body>" + body + "</body></html>";
	}

	static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
