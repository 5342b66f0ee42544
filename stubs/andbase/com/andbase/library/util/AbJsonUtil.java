/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. JSON to and from objects through Gson.
 */
package com.andbase.library.util;

import com.google.gson.Gson;

public class AbJsonUtil {

	private static final Gson GSON = new Gson();

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}
}
