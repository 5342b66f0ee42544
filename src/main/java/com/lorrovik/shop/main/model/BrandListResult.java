/*
 * Extends AbResult with a list of brands and a map from brand id to that brand's series list. Both
 * fields stay null until set, and each setter keeps the caller's reference rather than a copy. Map
 * lookups use boxed Integer keys, so an id from CarBrand.getId can be passed as it is.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

import java.util.List;
import java.util.Map;

public class BrandListResult extends AbResult {

    private List<CarBrand> brandList;
    // key是前面成员变量brandList里面每个品牌的id值
    private Map<Integer, List<CarSeries>> seriesMap;

    public List<CarBrand> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<CarBrand> brandList) {
        this.brandList = brandList;
    }

    public Map<Integer, List<CarSeries>> getSeriesMap() {
        return seriesMap;
    }

    public void setSeriesMap(Map<Integer, List<CarSeries>> seriesMap) {
        this.seriesMap = seriesMap;
    }
}
