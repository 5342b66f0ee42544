/*
 * Sends HTTP requests with one shared OkHttp client and hands the results back on the main thread.
 * requestAsyn encodes string parameters as a query string, a JSON object or a form, and
 * requestFiles sends a multipart form with files. Both drop entries with a null key or value and
 * then go through enqueue. enqueue reads the whole response body as a string, and deliver posts
 * onReqSuccess or onReqFailed, then onFinish, to the main looper.
 */
package com.lorrovik.shop.main.utiltwo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求管理：okhttp 异步请求，回调在主线程
 */
public class RequestManager {

	/** GET，参数拼在地址后 */
	public static final int TYPE_GET = 0;
	/** POST，参数为 JSON */
	public static final int TYPE_POST_JSON = 1;
	/** POST，参数为表单 */
	public static final int TYPE_POST_FORM = 2;
	/** POST，表单带文件 */
	public static final int TYPE_POST_FILE = 3;

	/**
	 * Public and shared; used here to turn the parameter map into JSON.
	 */
	public static Gson gson = new Gson();

	private static RequestManager instance;

	private final OkHttpClient client;

	/**
	 * Bound to the main looper so callbacks run on the UI thread, whatever thread OkHttp answers
	 * on.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Connect timeout is 10 s, read and write timeouts 20 s. The context isn't stored.
	 */
	public RequestManager(Context context) {
		client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).build();
	}

	public static synchronized RequestManager getInstance(Context context) {
		if (instance == null) {
			// Created once; later calls return the same client whatever context they pass.
			instance = new RequestManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 异步请求
	 *
	 * @param requestType TYPE_GET、TYPE_POST_JSON 或 TYPE_POST_FORM；值为 null 的参数不发送
	 */
	public <T> Call requestAsyn(String url, int requestType, Map<String, String> params, ReqCallBack<T> callBack) {
		Request.Builder builder = new Request.Builder();
		if (requestType == TYPE_GET) {
			// HttpUrl.parse returns null for a URL it can't parse, so url must be an absolute http
			// or https address. addQueryParameter percent-encodes each name and value.
			HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
			for (Map.Entry<String, String> e : entries(params)) {
				urlBuilder.addQueryParameter(e.getKey(), e.getValue());
			}
			builder.url(urlBuilder.build()).get();
		} else if (requestType == TYPE_POST_JSON) {
			HashMap<String, String> body = new HashMap<String, String>();
			for (Map.Entry<String, String> e : entries(params)) {
				body.put(e.getKey(), e.getValue());
			}
			// Every value is sent as a JSON string, e.g. {"page":"1"}; key order follows the
			// HashMap.
			builder.url(url).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(body)));
		} else {
			// TYPE_POST_FORM and any other value, TYPE_POST_FILE included, are sent as a
			// url-encoded form.
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<String, String> e : entries(params)) {
				form.add(e.getKey(), e.getValue());
			}
			builder.url(url).post(form.build());
		}
		return enqueue(builder.build(), callBack);
	}

	/**
	 * 上传文件：每个路径作为 fileKey 的一个文件，params 作为表单字段
	 */
	public <T> Call requestFiles(String url, int requestType, String fileKey, List<String> filePaths,
			Map<String, String> params, ReqCallBack<T> callBack) {
		// requestType isn't read; this always posts multipart/form-data.
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, String> e : entries(params)) {
			body.addFormDataPart(e.getKey(), e.getValue());
		}
		// Each path becomes one more part under the same fileKey, named by the file's last path
		// element. The file contents are read when the request body is written, not here.
		for (String path : filePaths) {
			File file = new File(path);
			body.addFormDataPart(fileKey, file.getName(),
					RequestBody.create(MediaType.parse("application/octet-stream"), file));
		}
		return enqueue(new Request.Builder().url(url).post(body.build()).build(), callBack);
	}

	/**
	 * Returns a new list, empty for a null map, so callers can loop without null checks.
	 */
	private static ArrayList<Map.Entry<String, String>> entries(Map<String, String> params) {
		ArrayList<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getKey() != null && e.getValue() != null) {
					list.add(e);
				}
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private <T> Call enqueue(Request request, final ReqCallBack<T> callBack) {
		Call call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Network failures, timeouts and cancellation arrive here on OkHttp's thread; the
				// message is the exception's toString.
				deliver(callBack, null, e.toString());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String body;
				try {
					// string() reads the whole body into memory and closes it.
					body = response.body().string();
				} catch (IOException e) {
					deliver(callBack, null, e.toString());
					return;
				}
				if (response.isSuccessful()) {
					// The raw body text is passed whatever T is, so callbacks receive a String at
					// run time.
					deliver(callBack, (T) body, null);
				} else {
					// A non-2xx status reports only the code, e.g. 服务器错误：500; the body text is
					// dropped.
					deliver(callBack, null, "服务器错误：" + response.code());
				}
			}
		});
		return call;
	}

	private <T> void deliver(final ReqCallBack<T> callBack, final T result, final String error) {
		// A null callback discards the result without posting anything.
		if (callBack == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					callBack.onReqSuccess(result);
				} else {
					callBack.onReqFailed(error);
				}
				// Runs after either outcome, in the same posted task.
				callBack.onFinish();
			}
		});
	}

	public interface ReqCallBack<T> {
		/** 响应成功 */
		void onReqSuccess(T result);

		/** 响应失败 */
		void onReqFailed(String errorMsg);

		/** 请求结束，成功或失败之后 */
		void onFinish();
	}
}
