package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;

/**
 * Reply carrying one circle's details.
 */
public class CircleNeedResult extends AbResult {

	private Circle circle;

	public Circle getCircle() {
		return circle;
	}

}
