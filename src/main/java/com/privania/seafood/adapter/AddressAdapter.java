/*
 * Shows each Address in an item_address row and sends clicks on the whole row, its edit label and
 * its delete label to one listener supplied from outside. Each of the three views carries the
 * bound Address under R.id.tag_item, so that listener can tell which entry was hit. The adapter
 * also tracks one default address id through the row checkboxes.
 */
package com.privania.seafood.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privania.seafood.R;
import com.privania.seafood.bean.Address;
import com.privania.seafood.ui.adapter.base.RecycleBaseAdapter;
import com.privania.seafood.ui.adapter.base.RecycleViewHolder;

import java.util.List;

public class AddressAdapter extends RecycleBaseAdapter<Address> {

    private View.OnClickListener onClickListener;
    /**
     * Id of the address whose checkbox is checked. It starts null and becomes "" when a box is
     * unchecked.
     */
    private String addressId;

    public AddressAdapter(Context context, List<Address> list) {
        super(context, list, R.layout.item_address);
    }

    @Override
    public void initHolder(RecycleViewHolder holder) {
        super.initHolder(holder);
        // Passes the listener held at this moment, so setOnClickListener must run before a holder
        // is initialized for that holder's views to receive it.
        holder.getView(R.id.tv_address_delete).setOnClickListener(onClickListener);
        holder.getView(R.id.tv_address_edit).setOnClickListener(onClickListener);
        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, Address address) {
        // Tags are rewritten on every bind because a recycled holder may still carry the address
        // of the row it showed before.
        holder.itemView.setTag(R.id.tag_item, address);
        holder.getView(R.id.tv_address_edit).setTag(R.id.tag_item, address);
        holder.getView(R.id.tv_address_delete).setTag(R.id.tag_item, address);
        holder.setText(R.id.tv_name, address.getName())
                .setText(R.id.tv_address, address.getAddress())
                .setText(R.id.tv_phone_number, address.getPhone());

        CheckBox cbDefault = holder.getView(R.id.cb_default_address);
        // Clears the listener left by an earlier bind of this recycled holder; otherwise
        // setChecked below would fire it and overwrite addressId with the old row's value.
        cbDefault.setOnCheckedChangeListener(null);
        // TextUtils.equals is null-safe, so while addressId is still null no row is checked.
        cbDefault.setChecked(TextUtils.equals(address.getId(), addressId));
        cbDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addressId = isChecked ? address.getId() : "";
            }
        });
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
