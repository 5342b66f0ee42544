package com.lorrovik.shop.main.shopmodel;

/**
 * Store search modes. Reordering constants changes ordinal(), and renaming one changes name() and
 * what valueOf accepts.
 */
public enum MStoreSearchEnum {
	
	/**
	 * 智能排序
	 */
	smartSorting, 
	/**
	 * 热卖推荐
	 */
	salesLead,
	/***
	 * 最多车源
	 */
	mostCarSource,
	/**
	 * 认证商户
	 */
	certifiedMerchant,
	/**
	 * 营销集市
	 */
	marketSelection
	
}
