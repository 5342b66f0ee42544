/*
 * Binds a list of MarketDTO items to a RecyclerView, with each row showing the item's market name.
 * Items whose isChecked flag is set get a second row layout. Every inflated row sends its clicks
 * to the adapter, which passes the clicked view to the one registered listener, if there is one.
 * Binding also collects each holder's TextView in a public list for callers to use.
 */
package com.lorrovik.shop.main.shopadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopmodel.MarketDTO;

import java.util.ArrayList;
import java.util.List;

public class RecycleAdapter extends RecyclerView.Adapter implements OnClickListener{
	private Context mContext;
	private List<MarketDTO> datas;
	private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener=null;
	/**
	 * Grows by one entry per distinct holder that gets bound, not per data item, because recycled
	 * holders reuse their TextView.
	 */
	public List<TextView> textViewList = new ArrayList<>();
	
	public RecycleAdapter(Context mContext, List<MarketDTO> datas) {
		super();
		this.mContext = mContext;
		this.datas = datas;
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener ){  
		        this.mOnRecyclerViewItemClickListener = listener;  
		    }
	
	public interface OnRecyclerViewItemClickListener {  
		 void OnItemClick(View view);  
	}    
	
	/**
	 * 与onCreateViewHolder联合使用，形成不同的布局
	 */
	@Override
	public int getItemViewType(int position) {
		// The view type is computed again for each position, so a changed isChecked takes effect
		// only when that position is rebound.
		if(datas.get(position).isChecked){
			return 1;
		}else{
			return 0;
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// Type 0 gets item_select_textview, and any other value gets the second layout.
		if (viewType == 0) {
			View view = View.inflate(mContext, R.layout.item_select_textview, null);
			holder = new TextViewHolder(view);
			// onClick receives the row's root view, not a position, so the listener has to work
			// out the item from that view.
			view.setOnClickListener(this);

	       } else {
	    	   View view = View.inflate(mContext, R.layout.item_select_textview_two, null);
	    	   holder =new TextViewHolder(view);
	    	   view.setOnClickListener(this);
	       } 
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((TextViewHolder)holder).mTextView.setText(datas.get(position).getMarketName());
		// Each holder's TextView is kept once, however often the holder is rebound.
		if (!textViewList.contains(((TextViewHolder)holder).mTextView)) {
			textViewList.add(((TextViewHolder)holder).mTextView);
		}
	}
	
	public void changeMarketState(){
		for(TextView tv:textViewList){
		}
		
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	class TextViewHolder extends RecyclerView.ViewHolder{
		private TextView mTextView;
		public TextViewHolder(View view){
			super(view);
			// Both layouts must contain circle_name, or mTextView is null and binding fails.
			mTextView = (TextView)view.findViewById(R.id.circle_name);
		}
	}

	@Override
	public void onClick(View v) {
		 // When no listener is set, clicks are dropped.
		 if (mOnRecyclerViewItemClickListener != null) {  
		       mOnRecyclerViewItemClickListener.OnItemClick(v);  
		    }  		
	}

}
