/*
 * Extends AbResult with a single list of BannerImage records; the list is null until the setter
 * stores the reference it is given.
 */
package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;

import java.util.List;

public class BannerImageResult  extends AbResult{
	List<BannerImage> bannerImgList;

	public List<BannerImage> getBannerImgList() {
		return bannerImgList;
	}

	public void setBannerImgList(List<BannerImage> bannerImgList) {
		this.bannerImgList = bannerImgList;
	}

}
