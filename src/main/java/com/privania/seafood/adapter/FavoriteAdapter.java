/*
 * Fills item_favourte rows with a Product's image, goods name and price.
 */
package com.privania.seafood.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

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
        ImageView view = holder.getView(R.id.iv_pro);
        // Glide loads the image asynchronously into the reused ImageView and shows R.drawable.logo
        // until it arrives.
        Glide.with(context).load(product.getImage()).placeholder(R.drawable.logo).into(view);
        holder.setText(R.id.tv_name, product.getGoodsName());
        // The price is concatenated with 元, so 12.5 shows as 12.5元.
        holder.setText(R.id.tv_price, product.getPrice() + "元");
    }
}
