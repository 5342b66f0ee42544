/*
 * Calls RequestManager.requestAsyn against the test backend and records the callbacks in the order
 * they arrive. A city lookup must give onReqSuccess and then onFinish, and the reply parses into a
 * CityResult. An unknown path must give onReqFailed with a message containing 404, then onFinish,
 * with no result.
 */
package com.lorrovik.shop.main.utiltwo;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.model.CityResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RequestManagerTest extends AppTest {

	/** Records what the callback was handed, in order. */
	static class Recorder implements RequestManager.ReqCallBack<Object> {
		/**
		 * The order of entries is what the tests compare, e.g. "[success, finish]"; onFinish
		 * follows either outcome.
		 */
		final List<String> calls = new ArrayList<>();
		Object result;
		String error;

		@Override
		public void onReqSuccess(Object result) {
			this.result = result;
			calls.add("success");
		}

		@Override
		public void onReqFailed(String errorMsg) {
			error = errorMsg;
			calls.add("failed");
		}

		@Override
		public void onFinish() {
			calls.add("finish");
		}
	}

	@Test
	public void postsFormSkippingNullValuesAndHandsTheReplyToTheCallback() {
		HashMap<String, String> map = new HashMap<>();
		map.put("cityname", "上海");
		// A null value sits in the form map; the request must still succeed with it present.
		map.put("token", null);
		Recorder r = new Recorder();
		RequestManager.getInstance(app()).requestAsyn(Constant.urlFillFEC(Constant.CITY_ID_URL), 2, map, r);
		waitFor(() -> r.calls.contains("finish"));
		assertEquals("[success, finish]", r.calls.toString());
		// The reply is handed over as an object; its toString() is parsed with RequestManager's
		// shared Gson. For 上海 the backend gives result code 1 and city id 321.
		CityResult city = RequestManager.gson.fromJson(r.result.toString(), CityResult.class);
		assertEquals(1, city.getResultCode());
		assertEquals(321L, (long) city.getCity().getCityid());
	}

	@Test
	public void serverErrorGoesToOnReqFailedThenOnFinish() {
		Recorder r = new Recorder();
		// The path is not served, so the reply is an HTTP 404.
		RequestManager.getInstance(app()).requestAsyn(Constant.urlFillFEC("csx_app_1.0/noSuchPath.do"), 0, new HashMap<>(), r);
		waitFor(() -> r.calls.contains("finish"));
		assertEquals("[failed, finish]", r.calls.toString());
		// result stays null because onReqSuccess never ran.
		assertNull(r.result);
		assertTrue(r.error.contains("404"));
	}
}
