/*
 * Backend stand-in: the app's HTTP backend can't be had, so this small in-memory server answers the
 * paths the app's jobs call, computed from the seed store and the request.
 *
 * Paths every app start calls: city lookup, usage records, error-log upload, version check.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URLDecoder;
import java.util.Map;

public class CommonRoutes {

	public static void register(final Backend b) {
		// Constant.CITY_ID_URL (MyApplication.initLocation): cityname, URL-encoded by the app
		b.on("csx_app_1.0/mobile/mcityid.do", req -> {
			String name = req.p("cityname");
			if (name != null && name.contains("%")) {
				name = URLDecoder.decode(name, "UTF-8");
			}
			JsonObject city = Store.find("cities", "cityname", name);
			return city == null ? Backend.fail("未找到城市：" + name) : Backend.ok("city", city);
		});

		// Constant.RECORD_USER_LOGIN / _CLICK / _CLICK_details / _JUMP (infoStr), LOGIN_RECORD, LOGOUT_RECORD
		for (String path : new String[] {"csx_app_1.0/mobile/setLoadInfoToLog.html", "csx_app_1.0/mobile/setClickInfoToLog.html",
				"csx_app_1.0/mobile/setStayTimeToLog.html", "csx_app_1.0/mobile/setInfoToLog.html",
				"csx_app_1.0/recordLogin.do", "csx_app_1.0/recordLogout.do"}) {
			b.on(path, req -> {
				JsonObject row = Store.row("path", req.path, "time", System.currentTimeMillis());
				for (Map.Entry<String, String> e : req.params.entrySet()) {
					row.addProperty(e.getKey(), e.getValue());
				}
				Store.add("records", row);
				return Backend.ok();
			});
		}

		// Constant.UP_ERROR_LOG (LauncherActivity.sendErrorLogs): files under "userLog", token
		b.on("csx_app_1.0/uploadLog.html", req -> {
			JsonArray files = new JsonArray();
			for (File f : req.files("userLog")) {
				files.add(Backend.uploadPath(f));
			}
			Store.add("records", Store.row("path", req.path, "time", System.currentTimeMillis(),
					"token", req.p("token"), "files", files));
			return Backend.ok();
		});

		// Constant.CHECK_APP_VERSION (CommonUtil.versionCheck): version, type. resultCode 0 latest,
		// 1 update offered, 2 update forced (below minVersion), 3 no such version.
		b.on("csx_app_1.0/checkAppVersion.do", req -> {
			JsonObject latest = Store.value("latestVersion").getAsJsonObject().deepCopy();
			String url = latest.get("url").getAsString();
			if (!url.startsWith("http")) {
				latest.addProperty("url", b.base() + url);
			}
			int vsLatest = compareVersions(req.p("version"), latest.get("versionNum").getAsString());
			if (vsLatest == 0) {
				return Backend.result(0, "已是最新版本", "versionApp", latest);
			} else if (vsLatest < 0 && vsLatest != Integer.MIN_VALUE) {
				boolean forced = compareVersions(req.p("version"), latest.get("minVersion").getAsString()) < 0;
				return Backend.result(forced ? 2 : 1, forced ? "请更新到最新版本" : "有新版本", "versionApp", latest);
			}
			return Backend.result(3, "无此版本信息", "versionApp", latest);
		});
	}

	/** Compares dotted version numbers; Integer.MIN_VALUE when a is missing or not a version. */
	static int compareVersions(String a, String b) {
		if (a == null || !a.matches("\\d+(\\.\\d+)*")) {
			return Integer.MIN_VALUE;
		}
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
