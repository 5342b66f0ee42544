/*
 * Lists car circles with a selected or unselected icon and toggles a circle's selection on tap.
 * Selection is kept only in the map passed to the constructor. After each change, refresh updates
 * the activity's count text and select-all icon and redraws the adapters from getCarCircleAdapter
 * and getLocalCarCircleAdapter. At most ChooseCarCircleActivity.transpondSize circles can be
 * selected.
 */
package com.lorrovik.shop.main.shopadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.model.CircleSimpleDTO;
import com.lorrovik.shop.main.shopactivity.ChooseCarCircleActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车友圈选择列表：每行一个车友圈，点击选中或取消。选中状态记在选车友圈界面共用的 HashMap 里
 * （键为车友圈 id 的字符串），所以抽屉列表和同城列表显示同一份选择。
 */
public class CarCircleAdapter extends RecyclerView.Adapter<CarCircleAdapter.Holder> {

	private HashMap<String, CircleSimpleDTO> carCircle;// 已选车友圈
	private ChooseCarCircleActivity activity;
	/**
	 * Replaced as a whole by addAllDatas, and a null list empties it.
	 */
	private ArrayList<CircleSimpleDTO> mDatas = new ArrayList<>();// 当前显示的车友圈

	public CarCircleAdapter(HashMap<String, CircleSimpleDTO> carCircle, ChooseCarCircleActivity activity) {
		this.carCircle = carCircle;
		this.activity = activity;
	}

	/**
	 * 换成新的车友圈列表
	 */
	public void addAllDatas(ArrayList<CircleSimpleDTO> datas) {
		mDatas.clear();
		if (datas != null) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_circle_adapter, parent, false);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final CircleSimpleDTO cs = mDatas.get(position);
		holder.circleName.setText(cs.getCircleName());
		holder.selected.setImageResource(isSelected(cs) ? R.drawable.selected : R.drawable.unselected);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keys are the circle id as a string, so every place that fills the map must use
				// the same form for isSelected to match.
				String key = String.valueOf(cs.getCircleId());
				if (carCircle.containsKey(key)) {
					carCircle.remove(key);
				} else if (carCircle.size() >= ChooseCarCircleActivity.transpondSize) {
					Toast.makeText(activity, "最多只能选择" + ChooseCarCircleActivity.transpondSize + "个车友圈", Toast.LENGTH_SHORT).show();
					return;
				} else {
					carCircle.put(key, cs);
				}
				refresh();
			}
		});
	}

	private boolean isSelected(CircleSimpleDTO cs) {
		return carCircle.containsKey(String.valueOf(cs.getCircleId()));
	}

	/**
	 * 选择变化后刷新数量、抽屉的全选标志和两个列表
	 */
	private void refresh() {
		// The role id must be a numeric string or parseInt throws. Role 8 sees only the count,
		// such as "(3)"; other roles see the count against transpondSize, as
		// "(count/transpondSize)".
		if (Integer.parseInt(activity.getApplicationModel().user.getRole_id()) == 8) {
			activity.getTranspond_size_tv().setText("(" + carCircle.size() + ")");
		} else {
			activity.getTranspond_size_tv().setText("(" + carCircle.size() + "/" + ChooseCarCircleActivity.transpondSize + ")");
		}
		CarCircleAdapter drawerAdapter = activity.getCarCircleAdapter();
		// Select-all is worked out from the drawer adapter's list, whichever adapter was tapped.
		// An empty drawer list counts as all selected.
		boolean all = true;
		for (CircleSimpleDTO cs : drawerAdapter.mDatas) {
			if (!isSelected(cs)) {
				all = false;
			}
		}
		ChooseCarCircleActivity.selected_flag = all;
		activity.getAll_circle_selected().setImageResource(all ? R.drawable.selected : R.drawable.unselected);
		drawerAdapter.notifyDataSetChanged();
		activity.getLocalCarCircleAdapter().notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		TextView circleName;
		ImageView selected;

		Holder(View itemView) {
			super(itemView);
			circleName = (TextView) itemView.findViewById(R.id.car_circle_adapter_name);
			selected = (ImageView) itemView.findViewById(R.id.car_circle_adapter_selected);
		}
	}
}
