/*
 * Shows comment images as RecyclerView tiles through BaseRecyclerAdapter. Picasso loads each
 * tile's small image, and a tap opens ImageViewerActivity at the tapped index. Original-image
 * paths are collected into pathList in the same order as the images, so a tile's position also
 * indexes the viewer's list. With no images, the count constructor yields that many placeholder
 * tiles instead.
 */
package com.lorrovik.shop.main.shopadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.activity.ImageViewerActivity;
import com.lorrovik.shop.main.shopadapter.BaseAdapter.BaseRecyclerAdapter;
import com.lorrovik.shop.main.shopadapter.BaseAdapter.RecyclerViewHolder;
import com.lorrovik.shop.main.shopmodel.IndexDynamicImage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CommentImgAdapter extends BaseRecyclerAdapter {
    private List<IndexDynamicImage> imageList;
    private Context mContext;
    /**
     * Kept parallel to imageList by index and passed whole to the viewer under the PATH key.
     */
    private ArrayList<String> pathList = new ArrayList<>();
    /**
     * Tile count used only when imageList is null or empty.
     */
    private int count = 0;

    /**
     * imageList must be non-null here because it is iterated without a check; the count
     * constructor below accepts null.
     */
    public CommentImgAdapter(RecyclerView recyclerView, List datas, int itemLayoutId, Context context) {
        super(recyclerView, datas, itemLayoutId);
        mContext = context;
        this.imageList = datas;
        for (IndexDynamicImage indexDynamicImage : imageList) {
            pathList.add(indexDynamicImage.getOrgpath());
        }
    }

    public CommentImgAdapter(RecyclerView recyclerView, List datas, int itemLayoutId, Context context, int count) {
        super(recyclerView, datas, itemLayoutId);
        mContext = context;
        this.imageList = datas;
        this.count = count;
        if (imageList != null) {
            for (IndexDynamicImage indexDynamicImage : imageList) {
                pathList.add(indexDynamicImage.getOrgpath());
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, an empty list with count 3 shows three placeholder tiles; a non-empty list
        // ignores count.
        return imageList == null || imageList.size() < 1 ? count : super.getItemCount();
    }

    /**
     * Old paths are dropped only when the new list has items, so a non-null empty list keeps them.
     * This method changes pathList only, not imageList.
     */
    public void notifyData(List<IndexDynamicImage> tmplist) {
        if (null != tmplist && tmplist.size() > 0) {
            pathList.clear();
        }
        for (IndexDynamicImage indexDynamicImage : tmplist) {
            pathList.add(indexDynamicImage.getOrgpath());
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, int position, Object item, boolean isScrolling) {
        ImageView view = (ImageView) holder.getView(R.id.iv_image);
        if (imageList != null && imageList.size() > position) {
            // Tiles load getMinPath, while the viewer receives getOrgpath.
            Picasso.with(mContext).load(imageList.get(position).getMinPath()).
                    centerCrop().placeholder(R.drawable.picture_default_2).
                    error(R.drawable.picture_default_2).resize(300, 300).into(view);
        } else {
            // Placeholder tiles have no matching path, so tapping one reaches the toast branch
            // below.
            Picasso.with(mContext).load(R.drawable.picture_default_2).
                    centerCrop().resize(300, 300).into(view);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check keeps the viewer from getting a position past the last path, as
                // happens for placeholder tiles.
                if (null != pathList && pathList.size() > position) {
                    Intent intent = new Intent(mContext, ImageViewerActivity.class);
                    intent.putStringArrayListExtra("PATH", pathList);
                    intent.putExtra("POSITION", position);
                    mContext.startActivity(intent);
                } else {
                    AbToastUtil.showToast(mContext, "没有选中图片");
                }
            }
        });
    }
}
