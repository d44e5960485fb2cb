/*
 * View holder that caches child views by id, so repeated lookups on a reused row skip
 * findViewById.
 */
package com.privania.seafood.ui.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class RecycleViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    /**
     * Private constructor; holders are made only through get.
     */
    private RecycleViewHolder(View itemView) {
        super(itemView);
    }

    public static RecycleViewHolder get(View view) {
        return new RecycleViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // A missing id stores null, which SparseArray.get cannot tell apart from an absent entry,
        // so that id is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    /**
     * Returns this, so calls can chain. The id must name a TextView, or the cast fails.
     */
    public RecycleViewHolder setText(int id, CharSequence text) {
        TextView textView = getView(id);
        textView.setText(text);
        return this;
    }

    public View getConvertView() {
        return itemView;
    }
}
