package com.garlavo.headerrecyclerview.composite;

/**
 * ViewHolder composite that binds a data object.
 *
 * @param <T> The type of the data which will be bound to.
 */
public interface DataViewHolderComposite<T> {

	void setData(T data);
}
