/*
 * Extends AbResult with one boxed Boolean, null until set, so callers must handle three states.
 */
package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;

public class FavResult extends AbResult {
	Boolean bool;

	public Boolean getBool() {
		return bool;
	}

	public void setBool(Boolean bool) {
		this.bool = bool;
	}
}
