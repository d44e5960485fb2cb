/*
 * Lists promoted products in item_product rows with image, name and price, and tags each row with
 * its Product so the one click listener set through setItemClick can recover the tapped item.
 */
package com.privania.seafood.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.privania.seafood.R;
import com.privania.seafood.bean.Product;
import com.privania.seafood.ui.adapter.base.RecycleBaseAdapter;
import com.privania.seafood.ui.adapter.base.RecycleViewHolder;

import java.util.List;

//促销活动
public class PromoteAdapter extends RecycleBaseAdapter<Product> {
	private View.OnClickListener itemClick;
	
	public PromoteAdapter(Context context, List<Product> list) {
		super(context, list, R.layout.item_product);
	}

	@Override
	public void initHolder(RecycleViewHolder holder) {
		super.initHolder(holder);
		// Attached only when a holder is created, so setItemClick has to be called before the
		// RecyclerView creates rows.
		holder.getConvertView().setOnClickListener(itemClick);
	}
	@Override
	public void onBindViewHolder(RecycleViewHolder holder, Product item) {
		holder.getConvertView().setTag(R.id.tag_item, item);
        ImageView ivPro = holder.getView(R.id.iv_pro);
        Glide.with(context).load(item.getImage()).into(ivPro);
		holder.setText(R.id.tv_name, item.getGoodsName());
		// The price is shown as its string form followed by a literal ".00".
		holder.setText(R.id.tv_price, String.valueOf(item.getPrice())+".00");
	}
	
	public void setItemClick(View.OnClickListener itemClick) {
		this.itemClick = itemClick;
	}

}
