package com.privania.seafood.adapter;

import android.content.Context;

import com.privania.seafood.R;
import com.privania.seafood.bean.Product;
import com.privania.seafood.ui.adapter.base.RecycleBaseAdapter;
import com.privania.seafood.ui.adapter.base.RecycleViewHolder;

import java.util.List;

public class FavoriteAdapter extends RecycleBaseAdapter<Product> {
    public FavoriteAdapter(Context context, List<Product> list) {
        super(context, list, R.layout.item_favourte);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, Product product) {

    }
}
