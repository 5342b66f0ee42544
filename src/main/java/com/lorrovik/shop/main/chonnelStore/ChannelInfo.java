package com.lorrovik.shop.main.chonnelStore;

/**
 * The channel store's own info: icon, name, telephone and address.
 */
public class ChannelInfo {

	private String storeIconPath;

	private String store_name;

	private String telephone;

	private String address;

	public String getStoreIconPath() {
		return storeIconPath;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getAddress() {
		return address;
	}

}
