/*
 * Shows product detail images, one per item_pro_detail row, loading each ProImgDetail image URL
 * into the row's ImageView with Glide.
 */
package com.privania.seafood.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.privania.seafood.R;
import com.privania.seafood.bean.ProImgDetail;
import com.privania.seafood.ui.adapter.base.RecycleBaseAdapter;
import com.privania.seafood.ui.adapter.base.RecycleViewHolder;

import java.util.List;

//商品详情
public class ProDetailAdapter extends RecycleBaseAdapter<ProImgDetail> {

    public ProDetailAdapter(Context context, List<ProImgDetail> list) {
        super(context, list, R.layout.item_pro_detail);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, ProImgDetail item) {
        ImageView ivProDetail = holder.getView(R.id.iv_pro_detail);
        // The logo drawable is shown until the image arrives; Glide loads the image in the
        // background and sets it on the view when ready.
        Glide.with(context).load(item.getImageUrl()).placeholder(R.drawable.logo).into(ivProDetail);
    }
}
