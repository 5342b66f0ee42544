/*
 * Generic RecyclerView adapter: each row is inflated from itemLayoutId, and the subclass fills it
 * in bindConvert, which also learns whether the list is moving. A scroll listener added in the
 * constructor keeps that flag current, so the adapter must be built with the same RecyclerView it
 * is set on.
 */
package com.lorrovik.shop.main.shopadapter.BaseAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 通用适配器：每项用 itemLayoutId 布局，子类在 bindConvert 中绑定数据。
 * 位置超出数据（或数据为 null）时 item 为 null。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * Held by reference, so a subclass or caller that changes it must notify the adapter itself.
     */
    protected List<T> datas;
    private final int itemLayoutId;
    private boolean isScrolling;

    public BaseRecyclerAdapter(RecyclerView recyclerView, List<T> datas, int itemLayoutId) {
        this.datas = datas;
        this.itemLayoutId = itemLayoutId;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // True while the list is dragging or settling, and false once it is idle.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        T item = datas != null && position < datas.size() ? datas.get(position) : null;
        bindConvert(holder, position, item, isScrolling);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public abstract void bindConvert(RecyclerViewHolder holder, int position, T item, boolean isScrolling);
}
