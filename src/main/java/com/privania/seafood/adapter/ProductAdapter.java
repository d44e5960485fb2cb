/*
 * Renders Product items into item_product rows with image, name and price, and lets one outside
 * click listener react to taps on a whole row. The bound Product is stored on the row view under
 * R.id.tag_item so the listener can read which product was tapped.
 */
package com.privania.seafood.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.privania.seafood.R;
import com.privania.seafood.adapter.base.RecycleBaseAdapter;
import com.privania.seafood.ui.adapter.base.RecycleViewHolder;
import com.privania.seafood.bean.Product;

import java.util.List;

public class ProductAdapter extends RecycleBaseAdapter<Product> {

    private View.OnClickListener onClickListener;

    public ProductAdapter(Context context, List<Product> list) {
        super(context, list, R.layout.item_product);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, Product product) {
        ImageView view = holder.getView(R.id.iv_pro);
        Glide.with(context).load(product.getImage()).placeholder(R.drawable.logo).into(view);
        holder.setText(R.id.tv_name, product.getGoodsName());
        holder.setText(R.id.tv_price, product.getPrice() + "元");
        // Re-tagged on every bind because a recycled row may have shown another product.
        holder.getConvertView().setTag(R.id.tag_item, product);
    }

    @Override
    public void initHolder(RecycleViewHolder holder) {
        super.initHolder(holder);
        // RecycleBaseAdapter calls initHolder once when it creates a holder, so a listener set
        // after rows exist is not attached to them. If no listener is set, rows get no click
        // handler.
        if (onClickListener != null) {
            holder.getConvertView().setOnClickListener(onClickListener);
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
