package com.lorrovik.shop.main.shopmodel;

/**
 * One favourite record: what was collected (type_id) and its id (cid).
 */
public class FavouriteDTO {

	private Long id;

	private Long cid;

	private Integer type_id;

}
