/*
 * Adapter for cities that have car circles, with an optional header view placed before the cities.
 * Rows assume the list is ordered by initial: a letter heading appears only where the initial
 * differs from the previous city's, and getPositionForSection returns the first city with that
 * initial. addDatas appends, addAllDatas replaces, and both redraw the whole list.
 */
package com.lorrovik.shop.main.shopadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.model.CircleSimpleByCityDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 有车友圈的城市列表，按首字母分组；可带一个头部 View（占第 0 个位置）。
 * 点击回调的 position 是城市在数据中的下标，不含头部。
 */
public class CarCircleCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_NORMAL = 1;

	private List<CircleSimpleByCityDTO> mDatas = new ArrayList<>();
	private View mHeaderView;
	private OnItemClickListener mListener;

	/**
	 * The header view is used as given and never bound. notifyItemInserted(0) tells the
	 * RecyclerView that a row appeared at the top.
	 */
	public void setHeaderView(View headerView) {
		mHeaderView = headerView;
		mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		notifyItemInserted(0);
	}

	public void setOnItemClickListener(OnItemClickListener li) {
		mListener = li;
	}

	public List<CircleSimpleByCityDTO> getmDatas() {
		return mDatas;
	}

	/**
	 * 追加城市
	 */
	public void addDatas(ArrayList<CircleSimpleByCityDTO> datas) {
		// Unlike addAllDatas, this has no null check, so datas must not be null.
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	/**
	 * 换成新的城市列表（搜索结果或全部）
	 */
	public void addAllDatas(ArrayList<CircleSimpleByCityDTO> datas) {
		mDatas.clear();
		if (datas != null) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	/**
	 * 首字母为 section 的第一个城市的下标，没有时为 -1
	 */
	public int getPositionForSection(String section) {
		// Does a linear scan with a case-insensitive match. The result is a data index, so when a
		// header is set a caller scrolling the list must add 1; for example, data index 4 is
		// adapter position 5.
		for (int i = 0; i < mDatas.size(); i++) {
			if (mDatas.get(i).getCircleCity().getCityInitial().equalsIgnoreCase(section)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getItemViewType(int position) {
		return mHeaderView != null && position == 0 ? TYPE_HEADER : TYPE_NORMAL;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_HEADER) {
			// RecyclerView.ViewHolder is abstract, so the header view is wrapped in an empty
			// anonymous subclass.
			return new RecyclerView.ViewHolder(mHeaderView) {
			};
		}
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_circle_city_adapter, parent, false);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
		if (getItemViewType(adapterPosition) == TYPE_HEADER) {
			return;
		}
		// Converts the adapter position to a data index: with a header, adapter position 3 is city
		// 2.
		final int position = mHeaderView != null ? adapterPosition - 1 : adapterPosition;
		Holder holder = (Holder) viewHolder;
		CircleSimpleByCityDTO city = mDatas.get(position);
		String initial = city.getCircleCity().getCityInitial();
		// 每组第一个城市上方显示首字母
		if (position == 0 || !initial.equals(mDatas.get(position - 1).getCircleCity().getCityInitial())) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(initial);
		} else {
			// The letter must be hidden here because a recycled row may still show the heading
			// from its previous city.
			holder.letter.setVisibility(View.GONE);
		}
		holder.cityName.setText(city.getCircleCity().getCityName());
		// A city with a null circle list shows 0个车友圈.
		int num = city.getCircleInfoList() == null ? 0 : city.getCircleInfoList().size();
		holder.circleNum.setText(num + "个车友圈");
		holder.content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The data index is passed both as the position and as the id.
					mListener.onItemClick(position, v, position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mHeaderView != null ? mDatas.size() + 1 : mDatas.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		TextView letter;
		View content;
		TextView cityName;
		TextView circleNum;

		Holder(View itemView) {
			super(itemView);
			letter = (TextView) itemView.findViewById(R.id.car_circle_city_letter);
			content = itemView.findViewById(R.id.car_circle_city_content);
			cityName = (TextView) itemView.findViewById(R.id.car_circle_city_name);
			circleNum = (TextView) itemView.findViewById(R.id.car_circle_city_num);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(int position, View v, long id);
	}
}
