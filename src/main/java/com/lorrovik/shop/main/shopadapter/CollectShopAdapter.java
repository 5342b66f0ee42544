/*
 * Binds a list of Store records to rows of a favourite-shops list. Each row shows the shop image
 * loaded by Picasso, the name, the on-sale and sold counts, the address, the company and a
 * verified badge. It then wires two favourite toggles. Each toggle flips the Store's favourite
 * state in memory and posts the change through UserOperationUtil.doCollect, using the shared
 * RequestManager and the hosting activity's handler. The row list is shared with the caller and is
 * replaced or extended through clearItems, addItems and addMoreItems.
 */
package com.lorrovik.shop.main.shopadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andbase.library.image.AbImageLoader;
import com.andbase.library.util.AbLogUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.shopactivity.MyCollectActivty;
import com.lorrovik.shop.main.shopmodel.Store;
import com.lorrovik.shop.main.shopview.CollectView;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.UserOperationUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：收藏列表
 */
public class CollectShopAdapter extends BaseAdapter {
    private Context context;
    private MyApplication application;
    /**
     * The constructor replaces this with the caller's list, so the adapter and the caller share
     * one list object and changes made here are visible to the caller.
     */
    private List<Store> list = new ArrayList<>();
    private RequestManager requestManager;
    private AbImageLoader imageLoader;


    public CollectShopAdapter(final Context context, List<Store> list, MyApplication application, RequestManager requestManager) {
        this.context = context;
        this.list = list;
        this.application = application;
        this.requestManager = requestManager;
        imageLoader = AbImageLoader.getInstance(context);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the row slot, not the Store, when the list
        // changes.
        return position;
    }

    /**
     * Empties the shared list. Like addItems and addMoreItems, it does not call
     * notifyDataSetChanged, so the caller must refresh the view afterwards.
     */
    public void clearItems() {
        list.clear();
    }

    /**
     * Replaces the whole contents; a null argument leaves the list empty instead of failing.
     */
    public void addItems(List<Store> tmpList) {
        list.clear();
        if (tmpList != null) {
            list.addAll(tmpList);
        }
    }

    /**
     * Appends after the existing rows for paging; unlike addItems it has no null check, so the
     * argument must be non-null.
     */
    public void addMoreItems(List<Store> tmpList) {
        list.addAll(tmpList);
    }


    /**
     * Stored in the row view's tag so a recycled row can reuse its child views without another
     * findViewById pass.
     */
    static class ViewHolder {
        TextView cancelCollect;
        TextView enterShop, tv_collection;
        ImageView shopPhoto;
        TextView shopName;
        TextView shopSellCount;
        TextView shopStore;
        TextView shopAddress;
        TextView shopCompany;
        TextView isValidate;
        LinearLayout enterStore;
        CollectView collectViewTwo;
        TextView collect_tv;
        LinearLayout collect_star;
        ImageView img_like;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated with a null parent, so the list does not apply the layout root's XML layout
            // params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_shop, null);
            holder.shopPhoto = (ImageView) convertView.findViewById(R.id.shop_photo);
            holder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
            holder.shopSellCount = (TextView) convertView.findViewById(R.id.shop_sell_count);
            holder.shopStore = (TextView) convertView.findViewById(R.id.shop_store);
            holder.shopCompany = (TextView) convertView.findViewById(R.id.shop_company);
            holder.shopAddress = (TextView) convertView.findViewById(R.id.shop_address);
            holder.isValidate = (TextView) convertView.findViewById(R.id.isValidate);
            holder.cancelCollect = (TextView) convertView.findViewById(R.id.cancel_collect_shop);
            holder.enterShop = (TextView) convertView.findViewById(R.id.order_car_shop);
            holder.enterStore = (LinearLayout) convertView.findViewById(R.id.enter_shop);
            holder.collectViewTwo = (CollectView) convertView.findViewById(R.id.collct_shop);
            holder.collect_tv = (TextView) convertView.findViewById(R.id.collect_str);
            holder.collect_star = (LinearLayout) convertView.findViewById(R.id.collect_star);
            holder.img_like = (ImageView) convertView.findViewById(R.id.img_like);
            holder.tv_collection = (TextView) convertView.findViewById(R.id.tv_collection);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Store shop = list.get(position);
        String uStr = shop.getIcon_path();
        //加载缩略图
        String url = Constant.urlFillFEC(uStr);
        AbLogUtil.e("shop image：download：", url + "");
        Picasso.with(context).load(url).placeholder(R.drawable.shop_default).
                error(R.drawable.shop_default).centerCrop().resize(300, 300).into(holder.shopPhoto);

        holder.shopName.setText(shop.getStore_name());
        holder.shopStore.setText("在售：" + shop.getSale_ingNum());
        holder.shopSellCount.setText("已售：" + shop.getSale_already());
        AbLogUtil.e("TAG", "乱码吗：" + shop.getAddress());
        holder.shopAddress.setText("地址：" + shop.getAddress());
        holder.shopCompany.setText(shop.getCorporate_name());
        // The verified badge appears only when is_validate is exactly 2; the null check keeps a
        // missing value from failing when it is unboxed for the comparison.
        if (null != shop.getIs_validate() && shop.getIs_validate() == 2) {//已认证
            holder.isValidate.setVisibility(View.VISIBLE);
        } else {
            holder.isValidate.setVisibility(View.GONE);
        }

        // The anonymous listeners need a final copy of the holder. The holder belongs to a reused
        // row view, so both listeners are set again on every bind and always point at the shop now
        // in this row.
        final ViewHolder rowHolder = holder;
        // The CollectView toggle writes the checked state into the Store and sends it through
        // doCollect. The context must be a MyCollectActivty, whose mHandler receives the result;
        // otherwise the cast fails when the toggle fires.
        holder.collectViewTwo.setOnPraisCheckedListener(new CollectView.OnPraisCheckedListener() {
            @Override
            public void onPraisChecked(boolean checked) {
                rowHolder.collect_tv.setText(checked ? "已收藏" : "收藏");
                shop.setFavouriteState(checked ? UserOperationUtil.flag_true : UserOperationUtil.flag_flase);
                UserOperationUtil.doCollect(context, UserOperationUtil.COLLECT_SHOP, shop.getId(), checked ? UserOperationUtil.flag_true : UserOperationUtil.flag_flase,
                        requestManager, ((MyCollectActivty) context).mHandler);
            }
        });

        // Only state 0 is drawn as not collected; any other value gets the collected text, blue
        // colour and filled icon.
        if (shop.getFavouriteState() == 0) {
            holder.tv_collection.setText("未收藏");
            holder.tv_collection.setTextColor(application.getResources().getColor(R.color.gray));
            holder.img_like.setImageResource(R.drawable.like);
        } else {
            holder.tv_collection.setText("已收藏");
            holder.tv_collection.setTextColor(application.getResources().getColor(R.color.blue_style));
            holder.img_like.setImageResource(R.mipmap.like_fill);
        }
        // The star button reads the current state at click time. 0 becomes 1 and any other value
        // becomes 0, and the text, colour and icon are updated before the request is sent.
        holder.collect_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Store entity = list.get(position);
                int state = entity.getFavouriteState();
                if (state == 0) {
                    entity.setFavouriteState(1);
                    rowHolder.tv_collection.setText("已收藏");
                    rowHolder.tv_collection.setTextColor(application.getResources().getColor(R.color.blue_style));
                    rowHolder.img_like.setImageResource(R.mipmap.like_fill);
                } else {
                    entity.setFavouriteState(0);
                    rowHolder.tv_collection.setText("未收藏");
                    rowHolder.tv_collection.setTextColor(application.getResources().getColor(R.color.gray));
                    rowHolder.img_like.setImageResource(R.drawable.like);
                }
                // Sends the inverse of the state read before the toggle. For example, state 0
                // sends 1 and state 1 sends 0, so for these two states the request matches the new
                // local value.
                UserOperationUtil.doCollect(context, UserOperationUtil.COLLECT_SHOP, entity.getId(), state == 1 ? 0 : 1, requestManager, ((MyCollectActivty) context).mHandler);

            }

        });
        // The CollectView check mark is synced last, and only state 1 counts as checked.
        if (shop.getFavouriteState() == 1) {
            holder.collectViewTwo.setChecked(true);
        } else {
            holder.collectViewTwo.setChecked(false);
        }
        return convertView;
    }

}
