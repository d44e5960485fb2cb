/*
 * Generic RecyclerView adapter base: subclasses supply layouts and bind one item of type T at a
 * time, while this class inflates rows, wraps them in RecycleViewHolder and runs the initHolder
 * hook once per new holder. The list is held by reference and can be replaced or appended to
 * through setDatas, and either way the whole list is redrawn.
 */
package com.privania.seafood.ui.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.List;

public abstract class RecycleBaseAdapter<T> extends RecyclerView.Adapter<RecycleViewHolder> {
	protected Context context;
	protected List<T> list;
	private int[] resourceID;
	private Toast toast;

	public RecycleBaseAdapter(Context context, List<T> list, int... resourceID) {
		this.context = context;
		this.list = list;
		this.resourceID = resourceID;
	}

	/**
	 * 只有一个布局时使用该布局，否则把viewType当作布局ID
	 */
	@Override
	public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		if (resourceID.length == 1) {
			view = LayoutInflater.from(context).inflate(resourceID[0], parent, false);
		} else {
			view = LayoutInflater.from(context).inflate(viewType, parent, false);
		}
		RecycleViewHolder holder = RecycleViewHolder.get(view);
		initHolder(holder);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecycleViewHolder viewHolder, int position) {
        // Because getItemCount equals the list size, the modulo leaves positions unchanged; it
        // only wraps when a subclass reports more items, e.g. position 5 over 3 items binds item
        // 2.
        onBindViewHolder(viewHolder, list.get(position%list.size()));
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	public void initHolder(RecycleViewHolder viewHolder) {
	}

	public abstract void onBindViewHolder(RecycleViewHolder holder, T item);

	public void setDatas(List<T> datas) {
		setDatas(datas, false);
	}

	public void setDatas(List<T> datas, boolean isAddToLast) {
		if (isAddToLast) {
            // Appends into the list currently held, so that list must be mutable and non-null.
            list.addAll(datas);
		} else {
			list = datas;
		}
		notifyDataSetChanged();
	}

	public void messageShow(String message) {
		if (toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	public T getItem(int i) {
		// Returns null for a null or empty list; otherwise i is not range-checked.
		return list == null || list.size() == 0 ? null : list.get(i);
	}

	public List<T> getData() {
		return list;
	}
	
}
