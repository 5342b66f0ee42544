/*
 * Lists circle names in a RecyclerView and reports taps, with the tapped row's position and view,
 * to a listener set through setOnItemClickListener.
 */
package com.lorrovik.shop.main.shopadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopmodel.CircleSimpleDTO;

import java.util.List;

/**
 * 一条动态所在的车友圈列表，点击一行进入该车友圈。
 */
public class CarCircleRecyclerAdapter extends RecyclerView.Adapter<CarCircleRecyclerAdapter.Holder> {

	private Context context;
	/**
	 * Held by reference from the constructor. A null list shows no rows, and the caller's changes
	 * appear only after a notify call.
	 */
	private List<CircleSimpleDTO> mDatas;
	private OnItemClickListener mListener;

	public CarCircleRecyclerAdapter(Context context, List<CircleSimpleDTO> datas) {
		this.context = context;
		this.mDatas = datas;
	}

	public void setOnItemClickListener(OnItemClickListener li) {
		mListener = li;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.car_circle_recycler_adapter, parent, false);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(Holder holder, final int position) {
		holder.circleName.setText(mDatas.get(position).getCircleName());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, taps are ignored.
				if (mListener != null) {
					mListener.onItemClick(position, v);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		TextView circleName;

		Holder(View itemView) {
			super(itemView);
			circleName = (TextView) itemView.findViewById(R.id.car_circle_recycler_name);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(int position, View v);
	}
}
