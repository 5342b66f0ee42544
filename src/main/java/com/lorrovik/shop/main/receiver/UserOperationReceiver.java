/*
 * Listens for dynamic-operation broadcasts and applies them to a shared list of ShowDynamic items.
 * Handled operations are likes, favourites, removal, comment counts and forward counts. The caller
 * builds it with either an adapter or a set of detail-page views, and the mark constant tells
 * onReceive which to refresh. Each change is written into the list first, then shown. In index
 * mode that means notifyDataSetChanged on the adapter. In detail mode it means setting the text
 * and check state of the passed views. Removal in index mode also rewrites the ACache entry with
 * at most the first 20 items.
 */
package com.lorrovik.shop.main.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;
import com.lorrovik.shop.main.shopview.CollectView;
import com.lorrovik.shop.main.shopview.PraiseView;
import com.lorrovik.shop.util.ACache;
import com.lorrovik.shop.util.UserOperationUtil;

import java.util.ArrayList;
import java.util.List;

public class UserOperationReceiver extends BroadcastReceiver {

	private PraiseView praiseView;// 点赞视图View

	private TextView praiseNumber, commentNumber;//点赞，评论数
	
	private ACache mACache;

	private CollectView collectView;// 收藏视图View

	/**
	 * Chosen by the caller; any value other than the two constants makes each branch update the
	 * list but refresh no view.
	 */
	private int mark;
	
	private List<ShowDynamic> dynamicList;
	
	private BaseAdapter dynamicAdapter;
	

	public final static int INDEX_MARK = 1;// 标识主界面，那么Adapter就不为null

	public final static int DYNAMIC_DETAIL_MARK = 2;// 标识动态详情界面，那么Adapter就为null
	

	/**
	 * DESCRIPTION：构造函数（供动态详情页面使用）
	 * @param dynamicList
	 * @param praiseview
	 * @param praisenumber
	 * @param commentnumber
	 * @param collectview
	 * @param mark
	 */
	public UserOperationReceiver(ArrayList<ShowDynamic> dynamicList,PraiseView praiseview,TextView praisenumber,
			TextView commentnumber,CollectView collectview,int mark) {
		this.dynamicList = dynamicList;
		this.praiseView = praiseview;
		this.collectView = collectview;
	    this.praiseNumber = praisenumber;
	    this.commentNumber = commentnumber;
	    this.mark= mark;
	}
	
	/**
	 * DESCRIPTION：构造函数（供主界面使用）
	 * @param dynamicList
	 * @param dynamicAdapter
	 * @param mark
	 */
	public UserOperationReceiver(List<ShowDynamic> dynamicList,BaseAdapter dynamicAdapter,int mark) {
		this.dynamicList = dynamicList;
	    this.dynamicAdapter = dynamicAdapter;
	    this.mark = mark;
	}

	/**
	 * DESCRIPTION：重写onReceive方法
	 */
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Every numeric extra is parsed with parseLong or parseInt, so a missing or non-numeric
		// value throws NumberFormatException. Broadcasts whose kinds differ from COLLECT_DYNAMIC
		// are ignored.
		Long kinds = Long.parseLong(intent.getStringExtra("kinds"));
		if (kinds.longValue() == UserOperationUtil.COLLECT_DYNAMIC) {
			
			Long type = Long.parseLong(intent.getStringExtra("type"));// 标识动态操作的类型
			Long dynamicID = Long.parseLong(intent.getStringExtra("id"));// 动态ID
			String cirDynamicID = intent.getStringExtra("dynamicID"); //被转发的动态id
			String totalCircleNum = intent.getStringExtra("totalCircleNum");//总转发量
			
			if(dynamicList != null && dynamicList.size() >= 1){
				
				// Stays -1 unless the search below runs and finds a match; the type 5 branch does
				// not use it.
				int location = -1;
	
				if(TextUtils.isEmpty(cirDynamicID)){
					for(int i = 0;i < dynamicList.size(); i++){//因为被转发的动态id为空，则找出点击的动态的位置（地址）
						if(dynamicID.longValue() == dynamicList.get(i).getId()){
							location = i;
							break;
						}
						
						// Checked after the match test, so an item in the last slot is still
						// found. With three items and the id at index 2, location becomes 2 before
						// this check runs.
						if(i == dynamicList.size()-1){//找了一遍没找到则退出方法
							return;
						}
					}
				}
				
				int status = Integer.parseInt(intent.getStringExtra("status"));// 动态的操作状态:如果是点赞/收藏，则0为未点赞/未收藏，1为已点赞/已收藏
				
				if (type.longValue() == 1L) {// 如果是点赞，则更新点赞数，替换点赞图标
					
					ShowDynamic showDynamic = dynamicList.get(location);
					
					// With like_comment at 5, status 1 gives 6 and status 0 gives 4.
					int praiseNum = showDynamic.getLike_comment()+(status == 1 ? 1 : -1);
					
					showDynamic.setDynamicUserLikeState(status);
					
					showDynamic.setLike_comment(praiseNum);
					
					if(mark == INDEX_MARK){
						dynamicAdapter.notifyDataSetChanged();
					} else if(mark == DYNAMIC_DETAIL_MARK){
						// The clamp to zero happens only on the detail page; in index mode a
						// negative result stays stored.
						if(praiseNum < 0){
							praiseNumber.setText("0");
							showDynamic.setLike_comment(0);
						} else {
							praiseNumber.setText(String.valueOf(praiseNum));
						}
						praiseView.setChecked(status == 1 ? true : false);
					}
					
				
				} else if (type.longValue() == 2L) {// 如果是收藏，则更换为已收藏图标
					dynamicList.get(location).setFavouriteState(status);
					if(mark == INDEX_MARK){
						dynamicAdapter.notifyDataSetChanged();
					} else if(mark == DYNAMIC_DETAIL_MARK){
						collectView.setChecked(status == 1 ? true : false);
					}
					
				} else if (type.longValue() == 3L) {// 则取消(删除)关注
					
					if(mark == INDEX_MARK){
						dynamicList.remove(location);
						dynamicAdapter.notifyDataSetChanged();
						mACache = ACache.get(context);
						// Copies into a new ArrayList because subList is only a view of the live
						// list. With 25 items left, the first 20 are cached.
						if(dynamicList.size() <= 20){
							mACache.put(Constant.INDEX_DYNAMIC, new ArrayList<ShowDynamic>(dynamicList));//动态数据结合改变了，替换缓存
						} else {
							mACache.put(Constant.INDEX_DYNAMIC, new ArrayList<ShowDynamic>(dynamicList.subList(0, 20)));//缓存20条动态数据
						}
					} else if(mark == DYNAMIC_DETAIL_MARK){
					  ((Activity)context).finish();
					}

				} else if (type.longValue() == 4L) {
					int commentSize = Integer.parseInt(intent.getStringExtra("commentSize"));// 动态的评论数量
                    dynamicList.get(location).setCount_comment(commentSize);
					if(mark == INDEX_MARK){
						dynamicAdapter.notifyDataSetChanged();
					} else if(mark == DYNAMIC_DETAIL_MARK){
						commentNumber.setText(String.valueOf(commentSize));
					}
					
				} else if (type.longValue() == 5L) {
					
					for(ShowDynamic showDynamic : dynamicList){
						// Every item with a matching dynamic_id is updated, not just the first. An
						// empty totalCircleNum leaves the stored value as it was.
						if(showDynamic.getDynamic_id() == Integer.parseInt(cirDynamicID)){
							if(!TextUtils.isEmpty(totalCircleNum)){
								showDynamic.setIsForward(Integer.parseInt(totalCircleNum));
							}
						}
					}
					// The null check lets this branch run on the detail page, whose constructor
					// sets no adapter.
					if(dynamicAdapter != null){
						dynamicAdapter.notifyDataSetChanged();
					}					
				}
			}
		}
	}


}
