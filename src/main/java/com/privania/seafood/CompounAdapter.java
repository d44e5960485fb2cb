/*
 * Binds each Compoun to an item_compoun row, filling in its name, its amount with a 元 suffix, and
 * its validity text.
 */
package com.privania.seafood;

import android.content.Context;

import com.privania.seafood.bean.Compoun;
import com.privania.seafood.ui.adapter.base.RecycleBaseAdapter;
import com.privania.seafood.ui.adapter.base.RecycleViewHolder;

import java.util.List;

public class CompounAdapter extends RecycleBaseAdapter<Compoun> {


    public CompounAdapter(Context context, List<Compoun> list, int... resourceID) {
        super(context, list, R.layout.item_compoun);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, Compoun compoun) {
        // setText returns the holder, so the three fields are set in one chain. The amount is
        // string-concatenated, so an amount of 50 shows as 50元.
        holder.setText(R.id.tv_name, compoun.getName())
                .setText(R.id.tv_price, compoun.getAmount() + "元")
                .setText(R.id.tv_time, compoun.getValidity());
    }

}
