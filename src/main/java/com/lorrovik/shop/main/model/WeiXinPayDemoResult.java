/*
 * Carries one WeiXinPayDemo object alongside AbResult's own data, through a plain getter and
 * setter.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

public class WeiXinPayDemoResult extends AbResult{
	
	private WeiXinPayDemo weixin;

	public WeiXinPayDemo getWeixin() {
		return weixin;
	}

	public void setWeixin(WeiXinPayDemo weixin) {
		this.weixin = weixin;
	}

}
