/*
 * Drives a RecyclerView of the circles picked for a new post, read from a HashMap keyed by circle
 * id as a string. Each bind converts the map values to an array, so positions follow the HashMap's
 * iteration order and shift when entries change. A row with id -1 is a placeholder that opens
 * ChooseCarCircleActivity. Other rows carry a remove icon, or a "local" icon when only the user's
 * own circle is left. Removing the last entry puts back the user's circle or the placeholder,
 * keeping the map non-empty. Removals are mirrored into application.carCircle.
 */
package com.lorrovik.shop.main.shopadapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.model.CircleSimpleDTO;
import com.lorrovik.shop.main.shopactivity.ChooseCarCircleActivity;
import com.lorrovik.shop.main.shopactivity.IssueDynamicActivity;

import java.util.HashMap;

public class IssueDynamicCarCircleAdapter extends
		RecyclerView.Adapter {
	private IssueDynamicActivity context;
	private HashMap<String, CircleSimpleDTO> carCircleMap;
	IssueDynamicActivity mActivity;
	/**
	 * Static, so it is shared by every instance; the most recently built adapter's ownCircleId
	 * wins.
	 */
	public static long TYPE_OWN_CIRLE = -1;
	// 记录选中车友圈
	private MyApplication application;
	public OnItemClickListener mListener;
	private boolean isShow = true;

	public IssueDynamicCarCircleAdapter(long ownCircleId, IssueDynamicActivity activity, HashMap<String, CircleSimpleDTO> mDatas,MyApplication application,
			IssueDynamicActivity context) {
		TYPE_OWN_CIRLE = ownCircleId;
		mActivity = activity;
		this.carCircleMap = mDatas;
		this.application = application;
		this.context = context;
	}


	@Override
	public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		View layout = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_issue_car_circle, parent, false);  
		Holder vh = new Holder(layout);
		return vh;
	}

	class Holder extends android.support.v7.widget.RecyclerView.ViewHolder {

		public void setCirCleName(TextView cirCleName) {
			this.cirCleName = cirCleName;
		}

		public void setSelected(ImageView selected) {
			this.selected = selected;
		}

		TextView cirCleName;
		ImageView selected;
		ImageView local;
		LinearLayout parent_layout;

		public Holder(View itemView) {
			super(itemView);
			cirCleName = (TextView) itemView.findViewById(R.id.circle_name);
			selected = (ImageView) itemView.findViewById(R.id.selected);
			local = (ImageView) itemView.findViewById(R.id.local_circle);
			parent_layout = (LinearLayout) itemView.findViewById(R.id.parent_layout);

		}

		public TextView getCirCleName() {
			return cirCleName;
		}

		public ImageView getSelected() {
			return selected;
		}

		public ImageView getLocal() {
			return local;
		}

		public LinearLayout getParent_layout() {
			return parent_layout;
		}
	}

	@Override
	public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder,
			final int position) {
		final Holder myViewHolder = (Holder) holder;

		// Rebuilt on every bind, so position indexes the map's current iteration order; clicks
		// capture this array and may act on a different entry once the map changes.
		final CircleSimpleDTO[] cs = carCircleMap.values().toArray(
				new CircleSimpleDTO[0]);
		myViewHolder.getCirCleName().setText(cs[position].getCircleName());

		// Id -1 marks the "未加入车友圈" placeholder. Tapping its name clears the application's selected
		// circles and asks ChooseCarCircleActivity for a new choice, with type 3031 and request
		// code 1123.
		if (cs[position].getCircleId() == Long.parseLong("-1")) {
			myViewHolder.getLocal().setVisibility(View.VISIBLE);
			myViewHolder.getSelected().setVisibility(View.GONE);
			myViewHolder.getCirCleName().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							application.carCircle.clear();
							Intent intent1 = new Intent(context,
									ChooseCarCircleActivity.class);
							intent1.putExtra("type", 3031); // 发动态选车友 圈

							context.startActivityForResult(intent1, 1123);
						}
					});
		} else {

			// Clears the placeholder's listener, which this recycled row may still hold.
			myViewHolder.getCirCleName().setOnClickListener(null);
			// The user's own circle shows the local icon instead of a remove icon only while it is
			// the sole entry. With two or more entries it can be removed like any other.
			if (TYPE_OWN_CIRLE == cs[position].getCircleId()
					&& carCircleMap.size() < 2) {
				myViewHolder.getLocal().setVisibility(View.VISIBLE);
				myViewHolder.getSelected().setVisibility(View.GONE);
			} else {
				myViewHolder.getLocal().setVisibility(View.GONE);
				myViewHolder.getSelected().setVisibility(View.VISIBLE);
			}
			myViewHolder.getSelected().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both maps are keyed by String.valueOf(id), so entries added under any other
					// key are not removed here.
					carCircleMap.remove(String.valueOf(cs[position].getCircleId()));
					application.carCircle.remove(String.valueOf(cs[position].getCircleId()));
					// Keeps at least one entry: the user's circle when circle_id is non-zero, or
					// else the placeholder with id -1 keyed by its name.
					if (carCircleMap.size() < 1) {
						long cid = application.user.getCircle_id();

						if (cid != 0) {
							carCircleMap.put(String.valueOf(cid), new CircleSimpleDTO(Long.valueOf(cid), application.user.getCircle_name()));
							myViewHolder.getLocal().setVisibility(View.VISIBLE);
						} else {
							carCircleMap.put("未加入车友圈", new CircleSimpleDTO(Long.valueOf(Long.parseLong("-1")), "未加入车友圈"));
						}
					}
					IssueDynamicCarCircleAdapter.this.notifyDataSetChanged();
				}
			});
		}
		// setOnClickListener keeps only one listener per view, so this replaces the name listeners
		// set above and the name tap always goes to mListener when one is set.
		myViewHolder.cirCleName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(position, v);
				}
			}
		});
		// The role id must parse as an int or binding throws. For role 8 with isShowLocal(false),
		// both icons are hidden after the branches above have set them.
		if(Integer.parseInt(application.user.getRole_id()) == 8&&!isShow){
			myViewHolder.local.setVisibility(View.GONE);
			myViewHolder.selected.setVisibility(View.GONE);
		}
	}

	public void isShowLocal(boolean isShow){
		this.isShow = isShow;
	}

	@Override
	public int getItemCount() {
		return carCircleMap.size();
	}

	/**
	 * Merges into the map, and an existing key is overwritten by the new value.
	 */
	public void addDatas(HashMap<String, CircleSimpleDTO> datas) {
		carCircleMap.putAll(datas);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the whole selection with the given map.
	 */
	public void addAllDatas(HashMap<String, CircleSimpleDTO> datas) {
		carCircleMap.clear();
		carCircleMap.putAll(datas);
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener li) {
		mListener = li;
	}

	public interface OnItemClickListener {
		public void onItemClick(int position, View v);
	}
}
