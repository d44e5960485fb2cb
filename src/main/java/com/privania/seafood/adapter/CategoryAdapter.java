package com.privania.seafood.adapter;

import android.content.Context;

import com.privania.seafood.R;
import com.privania.seafood.adapter.base.RecycleBaseAdapter;
import com.privania.seafood.adapter.base.RecycleViewHolder;
import com.privania.seafood.bean.Category;

import java.util.List;

public class CategoryAdapter extends RecycleBaseAdapter<Category> {


    public CategoryAdapter(Context context, List<Category> list) {
        super(context, list, R.layout.item_category);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, Category product) {

    }
}
