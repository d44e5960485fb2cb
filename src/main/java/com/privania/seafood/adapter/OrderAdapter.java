/*
 * Shows each OrderSearch as an item_order row that summarises the order by its status name and its
 * first product.
 */
package com.privania.seafood.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.privania.seafood.R;
import com.privania.seafood.bean.OrderSearch;
import com.privania.seafood.ui.adapter.base.RecycleBaseAdapter;
import com.privania.seafood.ui.adapter.base.RecycleViewHolder;
import com.privania.seafood.ui.fragment.OrdersFragment;

import java.util.List;

public class OrderAdapter extends RecycleBaseAdapter<OrderSearch> {

    public OrderAdapter(Context context, List<OrderSearch> list) {
        super(context, list, R.layout.item_order);

    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, OrderSearch order) {
        holder.setText(R.id.tv_order_status,
                OrdersFragment.ORDERSTATUS.values()[order.getStatus() - 1].getName());
        ImageView ivProduct = holder.getView(R.id.iv_pro);
        // Only the first entry of the order's product list supplies the image and the name.
        Glide.with(context).load(order.getList().get(0).getImage()).into(ivProduct);
        // The label is the first product's name, then 等, then the list size, then 件; an order of 3
        // products whose first is named Crab reads Crab等3件.
        holder.setText(R.id.tv_order_name, order.getList().get(0).getGoodsName() + "等" + order.getList().size() + "件");
    }
}
