package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;
import java.util.List;

/**
 * Reply carrying a page of buy or sell orders.
 */
public class OrderResult extends AbResult {

	private List<OrderMultiDTO> orderMultiDTO;

	public List<OrderMultiDTO> getOrderMultiDTO() {
		return orderMultiDTO;
	}

}
