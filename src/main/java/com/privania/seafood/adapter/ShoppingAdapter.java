/*
 * Binds ShopProduct items to item_shopping rows that hold a name, description, image, price text,
 * a delete label and an AmountView quantity control. Both the delete label and the AmountView
 * carry the bound ShopProduct under R.id.tag_item, so the two outside listeners can find the
 * product being changed or removed.
 */
package com.privania.seafood.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.privania.seafood.R;
import com.privania.seafood.adapter.base.RecycleBaseAdapter;
import com.privania.seafood.ui.adapter.base.RecycleViewHolder;
import com.privania.seafood.bean.ShopProduct;
import com.privania.seafood.ui.widget.AmountView;

import java.util.List;

public class ShoppingAdapter extends RecycleBaseAdapter<ShopProduct> {

    private View.OnClickListener onClickListener;
    private AmountView.OnAmountChangeListener onAmountChangeListener;


    public ShoppingAdapter(Context context, List<ShopProduct> list) {
        super(context, list, R.layout.item_shopping);

    }

    @Override
    public void initHolder(RecycleViewHolder holder) {
        super.initHolder(holder);
        AmountView amountView = holder.getView(R.id.av_amount);
        // RecycleBaseAdapter runs this once per created holder, so setOnAmountChangeListener has
        // to be called before the list creates its rows.
        amountView.setOnAmountChangeListener(onAmountChangeListener);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, ShopProduct product) {
        holder.setText(R.id.tv_pro_name, product.getGoodsName());
        AmountView amountView = holder.getView(R.id.av_amount);
        // Reset from the product's count on every bind because a recycled AmountView still shows
        // the previous row's quantity.
        amountView.setAmount(product.getCount());
        holder.getView(R.id.av_amount).setTag(R.id.tag_item,product);
        holder.setText(R.id.tv_pro_des, product.getDescription());
        ImageView ivImage = holder.getView(R.id.iv_pro);
        Glide.with(context).load(product.getImage()).into(ivImage);
        holder.getView(R.id.tv_delete).setTag(R.id.tag_item,product);
        // Unlike the amount listener, the delete listener is reassigned on every bind, so a later
        // setOnClickListener reaches rows as they are rebound.
        holder.getView(R.id.tv_delete).setOnClickListener(onClickListener);
        holder.setText(R.id.tv_pro_price, product.getPriceStr());
    }

    public void setOnAmountChangeListener(AmountView.OnAmountChangeListener onAmountChangeListener) {
        this.onAmountChangeListener = onAmountChangeListener;
    }


    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
