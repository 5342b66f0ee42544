package com.lorrovik.shop.main.chonnelStore;

import com.andbase.library.http.model.AbResult;

/**
 * Reply to the channel info request: the store's info.
 */
public class ChannelInfoResult extends AbResult {

	private ChannelInfo channelInfo;

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}

}
