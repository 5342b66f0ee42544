/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. The text and file parameters of a request; null values are left out.
 */
package com.andbase.library.http.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class AbRequestParams {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	public void put(String key, int value) {
		put(key, String.valueOf(value));
	}

	public void put(String key, File file) {
		if (key != null && file != null) {
			files.put(key, file);
		}
	}

	public void remove(String key) {
		params.remove(key);
		files.remove(key);
	}

	public Map<String, String> getParams() {
		return params;
	}

	public Map<String, File> getFiles() {
		return files;
	}
}
