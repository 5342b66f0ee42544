package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;
import java.util.List;

/**
 * Reply carrying a page of dealer stores.
 */
public class ShopListResult extends AbResult {

	private List<Shop> storeList;

	public List<Shop> getStoreList() {
		return storeList;
	}

}
