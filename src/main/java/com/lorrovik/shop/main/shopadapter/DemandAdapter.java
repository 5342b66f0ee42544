/*
 * Fills each car-demand row from the CarDemand at the same position: name, years of use, budget,
 * preferred plate location and planned purchase time. Any empty value is shown as "--".
 */
package com.lorrovik.shop.main.shopadapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.model.CarDemand;
import com.lorrovik.shop.main.shopadapter.BaseAdapter.BaseRecyclerAdapter;
import com.lorrovik.shop.main.shopadapter.BaseAdapter.RecyclerViewHolder;

import java.util.List;

public class DemandAdapter extends BaseRecyclerAdapter {
    /**
     * The same list object the base adapter was given, read by position in bindConvert.
     */
    private List<CarDemand> carDemands;

    public DemandAdapter(RecyclerView recyclerView, List datas, int itemLayoutId) {
        super(recyclerView, datas, itemLayoutId);
        this.carDemands = datas;
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, int position, Object item, boolean isScrolling) {
        TextView require_name = (TextView) holder.getView(R.id.require_name);
        TextView require_age = (TextView) holder.getView(R.id.require_age);
        TextView require_price = (TextView) holder.getView(R.id.require_price);
        TextView require_brand = (TextView) holder.getView(R.id.require_brand);
        TextView require_time = (TextView) holder.getView(R.id.require_time);
        CarDemand carDemand = carDemands.get(position);

        // Like the other fields, an empty name is shown as "--".
        if (!TextUtils.isEmpty(carDemand.getCarName())) {
            require_name.setText(carDemand.getCarName());
        } else {
            require_name.setText("--");
        }

        // An age of 0 is treated as unset and shows "--"; for example, 3 shows as "使用年限：3年".
        require_age.setText("使用年限：" + (carDemand.getAges() == 0 ? "--" : carDemand.getAges() + "年"));

        // Non-empty range text is shown as stored, followed by the 万 unit.
        if (TextUtils.isEmpty(carDemand.getPriceRange())) {
            require_price.setText("预算：-- 万");
        } else {
            require_price.setText("预算：" + carDemand.getPriceRange() + "万");
        }

        if (TextUtils.isEmpty(carDemand.getLocation())) {
            require_brand.setText("期望上牌地：-- ");
        } else {
            require_brand.setText("期望上牌地：" + carDemand.getLocation());
        }

        if (TextUtils.isEmpty(carDemand.getPlanTime())) {
            require_time.setText("计划购买时间：-- ");
        } else {
            require_time.setText("计划购买时间：" + carDemand.getPlanTime());
        }
    }
}
