/*
 * Generic RecyclerView adapter that inflates one layout per row and hands subclasses the list
 * element for each position. onCreateViewHolder inflates the layout into a RecycleViewHolder and
 * calls initHolder once per new holder. The int-position bind resolves the element and calls the
 * abstract typed bind on every bind and rebind.
 */
package com.privania.seafood.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privania.seafood.ui.adapter.base.RecycleViewHolder;

import java.util.List;

public abstract class RecycleBaseAdapter<T> extends RecyclerView.Adapter<RecycleViewHolder> {

    protected Context context;
    protected List<T> list;
    private int resourceID;

    public RecycleBaseAdapter(Context context, List<T> list, int resourceID) {
        this.context = context;
        this.list = list;
        this.resourceID = resourceID;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(resourceID, viewGroup, false);
        RecycleViewHolder holder = RecycleViewHolder.get(v);
        initHolder(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder viewHolder, int position) {
        // Position is taken modulo the list size; because getItemCount reports list.size(),
        // positions stay below it, so position 2 of 5 reads index 2.
        onBindViewHolder(viewHolder, list.get(position%list.size()));
    }

    public abstract void onBindViewHolder(RecycleViewHolder holder, T t);

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so no bind runs against it.
        return list == null ? 0 : list.size();
    }

    /**
     * Hook for one-time setup such as attaching listeners; it runs before the holder is first
     * bound.
     */
    public void initHolder(RecycleViewHolder holder) {

    }

    public void setDatas(List<T> list) {
        setDatas(list, false);
    }

    public List<T> getList() {
        return list;
    }

    public void setDatas(List<T> list, boolean append) {
        if (append) {
            // Append adds into the current list object, the one from the constructor or the last
            // replacing setDatas, so other holders of that list see the change. That list must not
            // be null.
            this.list.addAll(list);
        } else {
            this.list = list;
        }
        // In either case the whole list is redrawn, not only the appended range.
        notifyDataSetChanged();
    }

}
