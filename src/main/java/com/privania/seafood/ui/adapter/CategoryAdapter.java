/*
 * Binds category products to item_category rows, showing each type name and tagging the row view
 * with its Product so one shared click listener can tell which category was tapped.
 */
package com.privania.seafood.ui.adapter;

import android.content.Context;
import android.view.View;

import com.privania.seafood.R;
import com.privania.seafood.bean.Product;
import com.privania.seafood.ui.adapter.base.RecycleBaseAdapter;
import com.privania.seafood.ui.adapter.base.RecycleViewHolder;

import java.util.List;

//分类
public class CategoryAdapter extends RecycleBaseAdapter<Product> {
	private View.OnClickListener onCategoryClick;
	
	public CategoryAdapter(Context context, List<Product> list) {
        super(context, list, R.layout.item_category);
	}
	@Override
	public void initHolder(RecycleViewHolder holder) {
		super.initHolder(holder);
		// The listener is attached once per created holder, so setOnCategoryClick must be called
		// before rows are created; views made earlier keep whatever listener was set at that time.
		holder.getConvertView().setOnClickListener(onCategoryClick);
	}
    @Override
    public void onBindViewHolder(RecycleViewHolder holder, Product item) {
        holder.getConvertView().setTag(R.id.tag_item, item);
    	holder.setText(R.id.tv_category, item.getTypeName());
    }

	public View.OnClickListener getOnCategoryClick() {
		return onCategoryClick;
	}

	public void setOnCategoryClick(View.OnClickListener onCategoryClick) {
		this.onCategoryClick = onCategoryClick;
	}
	
}
