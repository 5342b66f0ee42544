/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. GET and POST through OkHttp: in the background with callbacks on the main
 * thread, or (the *WithoutThread calls) on the calling thread.
 */
package com.andbase.library.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.andbase.library.http.listener.AbStringHttpResponseListener;
import com.andbase.library.http.model.AbRequestParams;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AbHttpUtil {

	/** Status given to onFailure when no answer came (bad address, no connection, I/O error). */
	private static final int CONNECT_FAILURE_CODE = 600;

	private static AbHttpUtil instance;

	private final OkHttpClient client = new OkHttpClient();

	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AbHttpUtil");
			t.setDaemon(true);
			return t;
		}
	});

	/** Replies kept by getWithCache, by URL with its query. */
	private final Map<String, String> cache = new ConcurrentHashMap<String, String>();

	private AbHttpUtil() {
	}

	public static synchronized AbHttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AbHttpUtil();
		}
		return instance;
	}

	public void get(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
		async(url, params, false, false, listener);
	}

	public void post(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
		async(url, params, true, false, listener);
	}

	/** Like get, but a reply once received for the same URL and parameters is given again without asking. */
	public void getWithCache(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
		async(url, params, false, true, listener);
	}

	public void getWithoutThread(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
		listener.onStart();
		deliver(call(url, params, false, false), listener, null);
	}

	public void postWithoutThread(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
		listener.onStart();
		deliver(call(url, params, true, false), listener, null);
	}

	private void async(final String url, final AbRequestParams params, final boolean post, final boolean useCache,
			final AbStringHttpResponseListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
			}
		});
		executor.execute(new Runnable() {
			@Override
			public void run() {
				deliver(call(url, params, post, useCache), listener, main);
			}
		});
	}

	/** Runs the request; gives {status, body, error}. */
	private Object[] call(String url, AbRequestParams params, boolean post, boolean useCache) {
		String key = null;
		try {
			Request.Builder builder = new Request.Builder();
			if (post) {
				builder.url(url).post(body(params));
			} else {
				HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
				if (params != null) {
					for (Map.Entry<String, String> e : params.getParams().entrySet()) {
						urlBuilder.addQueryParameter(e.getKey(), e.getValue());
					}
				}
				HttpUrl httpUrl = urlBuilder.build();
				key = httpUrl.toString();
				if (useCache && cache.containsKey(key)) {
					return new Object[] { 200, cache.get(key), null };
				}
				builder.url(httpUrl);
			}
			Response response = client.newCall(builder.build()).execute();
			try {
				String content = response.body().string();
				if (response.isSuccessful()) {
					if (useCache) {
						cache.put(key, content);
					}
					return new Object[] { response.code(), content, null };
				}
				return new Object[] { response.code(), content, new Exception("HTTP " + response.code() + " " + response.message()) };
			} finally {
				response.close();
			}
		} catch (Exception e) {
			return new Object[] { CONNECT_FAILURE_CODE, "连接失败: " + e.getMessage(), e };
		}
	}

	/** multipart/form-data when a file is present, else a url-encoded form. */
	private RequestBody body(AbRequestParams params) {
		if (params != null && !params.getFiles().isEmpty()) {
			MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
			for (Map.Entry<String, String> e : params.getParams().entrySet()) {
				multipart.addFormDataPart(e.getKey(), e.getValue());
			}
			for (Map.Entry<String, File> e : params.getFiles().entrySet()) {
				File file = e.getValue();
				String type = URLConnection.guessContentTypeFromName(file.getName());
				MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
				multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(mediaType, file));
			}
			return multipart.build();
		}
		FormBody.Builder form = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.getParams().entrySet()) {
				form.add(e.getKey(), e.getValue());
			}
		}
		return form.build();
	}

	/** Calls onSuccess or onFailure, then onFinish: through main when given, else right here. */
	private void deliver(final Object[] result, final AbStringHttpResponseListener listener, Handler main) {
		Runnable callbacks = new Runnable() {
			@Override
			public void run() {
				int status = (Integer) result[0];
				if (result[2] == null) {
					listener.onSuccess(status, (String) result[1]);
				} else {
					listener.onFailure(status, (String) result[1], (Throwable) result[2]);
				}
				listener.onFinish();
			}
		};
		if (main != null) {
			main.post(callbacks);
		} else {
			callbacks.run();
		}
	}
}
