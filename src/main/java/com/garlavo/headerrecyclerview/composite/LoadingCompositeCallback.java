/*
 * Receives refresh requests, flagged by whether none was already running.
 */
package com.garlavo.headerrecyclerview.composite;

public interface LoadingCompositeCallback {

	void onRefresh(boolean initiative);
}
