/*
 * Adapts Product items to rows inflated from R.layout.item_category. RecycleBaseAdapter inflates
 * each row and hands the Product for each position to the typed onBindViewHolder.
 */
package com.privania.seafood.adapter;

import android.content.Context;

import com.privania.seafood.R;
import com.privania.seafood.adapter.base.RecycleBaseAdapter;
import com.privania.seafood.ui.adapter.base.RecycleViewHolder;
import com.privania.seafood.bean.Product;

import java.util.List;

public class CategoryAdapter extends RecycleBaseAdapter<Product> {


    public CategoryAdapter(Context context, List<Product> list) {
        super(context, list, R.layout.item_category);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, Product product) {

    }
}
