/*
 * Backend stand-in: the app's HTTP backend can't be had, so this small in-memory server answers the
 * paths the app's jobs call, computed from the seed store and the request.
 *
 * The paths of publishing a car and managing one's cars.
 *
 * carModels (seed-area6.json): id = car_model_id, car_brand_id, brand_name, car_series_id, series_name, model_name, car_name,
 * direct_price, displacement, gearbox, countryid, car_type, engine_standard (a CarBaseInfoDTO), vin_prefix = the first 8
 * characters (WMI + VDS) of the VINs of that model. vins: vi_no, user_id, imgid, path (the VIN photos).
 * Cars (see SharedRoutes) also keep what the publish form sends and the edit form reads back: vi_no, img_type,
 * inspection_time (年检到期, model.Car's insurance_time), carriage, skylight.
 * Rules: a published car is on sale (state 2); an edited one is taken down (state 3); the stand-in has no reviewer, so both
 * stand approved (is_audit 1). Applying for auction makes is_audit 5; a car in auction (is_audit 3 or 5) or in a deal
 * (car_state 1) can't be taken down, sold, re-priced or edited. Prices are in 万, above 0 and at most 999.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static backend.SharedRoutes.empty;
import static backend.SharedRoutes.id;
import static backend.SharedRoutes.num;
import static backend.SharedRoutes.str;

class CarRoutes {

	static void register(Backend b) {
		// Constant.UP_VI_NO_URL (CarNoActivity, issuecar_one): uid, token, vi_no, vi_no_img (file)
		b.on("csx_app_1.0/uploadViNoImg.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			String vin = req.p("vi_no") == null ? "" : req.p("vi_no").trim().toUpperCase();
			List<File> img = req.files("vi_no_img");
			if (me == null) {
				return Backend.fail(SharedRoutes.LOGIN);
			} else if (!vin.matches("[A-HJ-NPR-Z0-9]{17}")) {
				return Backend.fail("车架号格式错误");
			} else if (img.isEmpty()) {
				return Backend.fail("请上传车架号图片");
			}
			for (JsonObject car : Store.findAll("cars", "vi_no", vin)) {
				if (num(car, "state") != 5) {
					return Backend.fail("该车架号的车辆已在车源中，请勿重复发布");
				}
			}
			JsonObject upload = SharedRoutes.saveUpload(img.get(0), me, "vin");
			Store.add("vins", Store.row("vi_no", vin, "user_id", id(me), "imgid", str(upload, "imgid"), "path", str(upload, "path")));
			return Backend.result(1, "车架号上传成功");
		});

		// Constant.VI_NO_MATCH_CAR_URL (CarNoActivity, issuecar_one): vin → the models its first 8 characters name
		b.on("mobile/queryViNOResult.html", req -> {
			String vin = req.p("vin") == null ? "" : req.p("vin").trim().toUpperCase();
			List<JsonObject> found = vin.length() < 8 ? new ArrayList<JsonObject>() : Store.findAll("carModels", "vin_prefix", vin.substring(0, 8));
			return found.isEmpty() ? Backend.fail("未匹配到车型，请手动选择") : Backend.result(1, "匹配到" + found.size() + "个车型", "carBaseList", found);
		});

		// Constant.CAR_MODEL_URL (LssueCarActivity, issuecar_three): series_id → modelList (CarModel)
		b.on("csx_app_1.0/getmodel.do", req -> {
			JsonArray list = new JsonArray();
			for (JsonObject m : Store.findAll("carModels", "car_series_id", req.l("series_id", -1))) {
				list.add(Store.row("vehicle_model_id", id(m), "vehicle_name", str(m, "model_name"), "series_id", m.get("car_series_id")));
			}
			return Backend.ok("modelList", list);
		});

		// Constant.LOAD_CAR_MODEL (LssueCarActivity.findCarConf): car_model_id → carBaseInfoDTO
		b.on("mobile/displayConf.html", req -> {
			JsonObject m = Store.find("carModels", "id", req.l("car_model_id", -1));
			return m == null ? Backend.fail("车款不存在") : Backend.ok("carBaseInfoDTO", m);
		});

		// Constant.ISSUE_CAR (UploadCarUtil.issueCar): car (model.Car JSON, imgList = its uploads), token, uid → a car on sale
		b.on("csx_app_1.0/StaffReleaseVehicle.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			if (me == null) {
				return Backend.fail(SharedRoutes.LOGIN);
			}
			JsonObject in = JsonParser.parseString(req.p("car")).getAsJsonObject();
			String bad = check(in, me);
			if (bad != null) {
				return Backend.fail(bad);
			}
			long carId = Store.nextId("cars");
			JsonObject store = Store.find("stores", "user_id", id(me));
			JsonObject car = Store.row("id", carId, "car_id", carId, "sid", id(me), "uid", id(me), "s_id", id(me), "staff_id", String.valueOf(id(me)),
					"store_name", store == null ? "" : str(store, "store_name"), "store_icon", store == null ? "" : str(store, "store_icon"),
					"store_img", store == null ? "" : str(store, "store_icon"), "Shorthand", "", "licence_plate", "", "car_state", 0,
					"Auditreason", "", "is_boutiqueCar", false, "is_valueCar", false, "is_certified", 0, "detection", 0, "is_auction", false,
					"new_car", false, "emergency", false, "clickNum", 0);
			fill(car, in);
			list(car, 2, 1);
			Store.add("cars", car);
			return Backend.result(1, "车辆发布成功");
		});

		// Constant.UP_MODIFY_CAR (UploadCarUtil.issueUpdateCar): carId, compareCarJson (the edited car), originalCarJson, remark,
		// typeid, token → the car, taken down
		b.on("csx_app_1.0/mobile/addEditCarInfo.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			JsonObject car = mine(me, req.l("carId", -1));
			String bad = me == null ? SharedRoutes.LOGIN : car == null ? "车辆不存在" : busy(car);
			if (bad == null) {
				JsonObject in = JsonParser.parseString(req.p("compareCarJson")).getAsJsonObject();
				bad = check(in, me);
				if (bad == null) {
					fill(car, in);
					list(car, 3, 1);
				}
			}
			return bad == null ? Backend.result(1, "车辆编辑成功，已放入下架车辆") : Backend.fail(bad);
		});

		// Constant.MODIFY_CAR (CarManagerDownAdapter.sendModify): car_id → car, the model.Car the edit form reads
		// (car_status 3 = an edit, _id = the car's id, imgPathList = its photos)
		b.on("csx_app_1.0/mobile/loadLssueCar.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			JsonObject car = mine(me, req.l("car_id", -1));
			String bad = me == null ? SharedRoutes.LOGIN : car == null ? "车辆不存在" : busy(car);
			return bad == null ? Backend.ok("car", formCar(car)) : Backend.fail(bad);
		});

		// Constant.QUERY_ONSAIL_CAR / QUERY_DOWN_CAR (status 0 taken down, 1 on sale) / QUETY_SAILED_CAR: the token user's cars,
		// newest on sale first; pageNum, 10 a page
		b.on("csx_app_1.0/mobile/UpcarInfo.do", req -> myCars(req, 2));
		b.on("csx_app_1.0/mobile/loadDownInfoCarV1.do", req -> myCars(req, "1".equals(req.p("status")) ? 2 : 3));
		b.on("csx_app_1.0/mobile/loadSold.do", req -> myCars(req, 5));

		// Constant.DOWN_ONSAIL_SEAILED = CHANNEL_SOLD: carId, typeid 2 put on sale / 3 take down / 5 sold
		b.on("mobile/groundsoldV_1_1_3.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			JsonObject car = mine(me, req.l("carId", -1));
			int type = req.i("typeid", 0);
			double state = car == null ? 0 : num(car, "state");
			String bad = me == null ? SharedRoutes.LOGIN : car == null ? "车辆不存在" : busy(car);
			if (bad == null && type == 2) {
				bad = state != 3 ? "只有下架车辆可以上架" : num(car, "is_audit") != 1 ? "车辆未通过审核，不能上架" : null;
			} else if (bad == null && type == 3) {
				bad = state != 2 ? "只有在售车辆可以下架" : null;
			} else if (bad == null && type == 5) {
				bad = state == 5 ? "该车已售出" : null;
			} else if (bad == null) {
				bad = "未知操作";
			}
			if (bad != null) {
				return Backend.fail(bad);
			}
			list(car, type, num(car, "is_audit"));
			if (type == 5) {
				car.addProperty("car_state", 2);
			}
			return Backend.result(1, type == 2 ? "上架成功" : type == 3 ? "下架成功" : "已标记为已售");
		});

		// Constant.REVISE_PRICE: carId, price (万) → now_price
		b.on("mobile/updateVPrice.html", req -> {
			JsonObject me = AccountRoutes.user(req);
			JsonObject car = mine(me, req.l("carId", -1));
			double price = -1;
			try {
				price = Double.parseDouble(req.p("price").trim());
			} catch (Exception e) {
				// stays -1: refused below
			}
			String bad = me == null ? SharedRoutes.LOGIN : car == null ? "车辆不存在" : num(car, "state") == 5 ? "已售车辆不能改价"
					: busy(car) != null ? busy(car) : price <= 0 || price > 999 ? "价格应在0到999万元之间" : null;
			if (bad != null) {
				return Backend.fail(bad);
			}
			car.addProperty("now_price", price);
			car.addProperty("price", price);
			car.addProperty("nowPrice", req.p("price").trim());
			return Backend.result(1, "改价成功");
		});

		// Constant.JOIN_AUCTION (CarManagerOnSailAdapter, StandardCarResourceManagerFragment): car_id → is_audit 5 (拍卖申请中)
		b.on("csx_app_1.0/carJoinAuction.do", req -> {
			JsonObject me = AccountRoutes.user(req);
			JsonObject car = mine(me, req.l("car_id", -1));
			String bad = me == null ? SharedRoutes.LOGIN : car == null ? "车辆不存在" : busy(car) != null ? "该车已在拍卖或交易中"
					: !SharedRoutes.listed(car) ? "只有审核通过的在售车辆可以申请拍卖"
					: num(car, "now_price") <= 0 ? "请先设置售价" : null;
			if (bad != null) {
				return Backend.fail(bad);
			}
			car.addProperty("is_audit", 5);
			return Backend.result(1, "已提交拍卖申请，等待审核");
		});
	}

	/** The token user's car of that id, or null. */
	static JsonObject mine(JsonObject me, long carId) {
		JsonObject car = Store.find("cars", "id", carId);
		return me != null && car != null && num(car, "sid") == id(me) ? car : null;
	}

	/** Why the car can't be changed now (in auction or in a deal), or null. */
	static String busy(JsonObject car) {
		double audit = num(car, "is_audit");
		return num(car, "car_state") == 1 || audit == 3 || audit == 5 ? "该车正在拍卖或交易中，无法操作" : null;
	}

	static Object myCars(Req req, int state) {
		JsonObject me = AccountRoutes.user(req);
		if (me == null) {
			return Backend.fail(SharedRoutes.LOGIN);
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject car : Store.findAll("cars", "sid", id(me))) {
			if (num(car, "state") == state) {
				found.add(car);
			}
		}
		found.sort(Store.newestFirst("on_timeStr"));
		return Backend.ok("carList", Store.page(found, req));
	}

	/** Why the posted car can't be kept, or null: brand, series, date, photos (the user's uploads) and price are checked. */
	static String check(JsonObject in, JsonObject me) {
		if (empty(str(in, "car_brand")) || empty(str(in, "car_series"))) {
			return "请选择品牌和车系";
		} else if (empty(str(in, "on_time"))) {
			return "请选择上牌时间";
		} else if (!in.has("imgList") || in.getAsJsonArray("imgList").size() == 0) {
			return "请上传车辆图片";
		}
		for (JsonElement img : in.getAsJsonArray("imgList")) {
			JsonObject upload = Store.find("uploads", "imgid", str(img.getAsJsonObject(), "imgid"));
			if (upload == null || num(upload, "user_id") != id(me)) {
				return "图片不存在，请重新上传";
			}
		}
		if (!empty(str(in, "now_price")) && (num(in, "now_price") <= 0 || num(in, "now_price") > 999)) {
			return "售价应在0到999万元之间";
		}
		return null;
	}

	/** Writes the posted model.Car into the car record, under every name the app's car models read. */
	static void fill(JsonObject car, JsonObject in) {
		// The model's name from carModels; else brand, series and model (the edit form may hand the series back with its brand)
		JsonObject model = Store.find("carModels", "id", str(in, "car_model"));
		String brand = str(in, "brand_str");
		String series = str(in, "series_str").startsWith(brand) ? str(in, "series_str").substring(brand.length()).trim() : str(in, "series_str");
		String name = model != null ? str(model, "car_name") : (brand + " " + series + " " + str(in, "model_str")).trim();
		for (String key : new String[] {"carName", "car_name", "s_name", "title"}) {
			car.addProperty(key, name);
		}
		for (String key : new String[] {"brand_str", "series_str", "model_str", "car_brand", "car_series", "car_model", "on_time",
				"insuranceDate", "displacement", "gearbox", "gearbox_str", "countryid", "country_str", "emission_standard",
				"emission_standard_str", "transferCount", "carNature", "remark", "vi_no", "img_type", "carriage", "skylight"}) {
			copy(in, key, car, key);
		}
		car.addProperty("series_str", series);
		copy(in, "insurance_time", car, "inspection_time");
		String[][] aliases = {{"type", "car_type", "type"}, {"type_str", "type_str", "carTypeStr"}, {"color", "colorid", "color"},
				{"color_str", "color_str", "colorStr"}, {"location", "location", "city_id"}, {"order_price", "order_price", "orderPrice"}};
		for (String[] a : aliases) {
			copy(in, a[0], car, a[1]);
			copy(in, a[0], car, a[2]);
		}
		String city = empty(str(in, "location_str")) ? str(in, "city_name") : str(in, "location_str");
		car.addProperty("city_name", city);
		car.addProperty("location_str", city);
		car.addProperty("onboardTime", str(in, "on_time").length() >= 4 ? str(in, "on_time").substring(0, 4) : "");
		car.addProperty("distance", num(in, "distance"));
		if (!empty(str(in, "now_price"))) {
			car.addProperty("now_price", num(in, "now_price"));
			car.addProperty("price", num(in, "now_price"));
			car.addProperty("nowPrice", str(in, "now_price"));
			car.addProperty("floor_price", num(in, "now_price"));
		}
		JsonArray imgs = in.getAsJsonArray("imgList");
		JsonArray paths = new JsonArray();
		for (JsonElement img : imgs) {
			paths.add(str(img.getAsJsonObject(), "path"));
		}
		car.add("imgList", imgs.deepCopy());
		car.add("imgInfoArray", imgs.deepCopy());
		car.add("imgPathArry", paths);
		for (String key : new String[] {"carImg", "image_path", "img_path"}) {
			car.addProperty(key, paths.get(0).getAsString());
		}
	}

	/** Puts the car in a state (2 on sale, 3 taken down, 5 sold) with its audit state; on sale counts from now. */
	static void list(JsonObject car, double state, double audit) {
		car.addProperty("state", (int) state);
		car.addProperty("is_audit", (int) audit);
		car.addProperty("is_onsale", state == 2);
		car.addProperty("available", state == 2);
		if (state == 2) {
			car.addProperty("on_timeStr", SharedRoutes.now(false));
		}
	}

	/** The car as the edit form reads it (model.Car). */
	static JsonObject formCar(JsonObject car) {
		JsonObject out = Store.row("_id", id(car), "car_status", "3", "carName", (str(car, "brand_str") + " " + str(car, "series_str")).trim(),
				"s_id", num(car, "sid"), "distance", str(car, "distance"), "now_price", str(car, "nowPrice"));
		for (String key : new String[] {"staff_id", "store_name", "s_name", "car_brand", "brand_str", "car_series", "series_str",
				"car_model", "model_str", "gearbox", "gearbox_str", "emission_standard", "emission_standard_str", "color", "color_str",
				"countryid", "country_str", "displacement", "on_time", "location", "city_name", "location_str", "order_price", "type",
				"type_str", "remark", "carNature", "transferCount", "insuranceDate", "vi_no", "carriage", "skylight"}) {
			copy(car, key, out, key);
		}
		copy(car, "inspection_time", out, "insurance_time");
		JsonArray paths = car.getAsJsonArray("imgPathArry").deepCopy();
		out.add("imgPathList", paths);
		out.addProperty("img_type", empty(str(car, "img_type")) ? paths.size() + "_0_0" : str(car, "img_type"));
		return out;
	}

	private static void copy(JsonObject from, String key, JsonObject to, String as) {
		JsonElement v = from.get(key);
		if (v != null && !v.isJsonNull()) {
			to.add(as, v.deepCopy());
		}
	}
}
