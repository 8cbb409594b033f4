/*
 * Callback interface whose single method, onLoadMore, takes no arguments and returns nothing.
 */
package com.Lanvotor.Listeners;

public interface OnLoadMoreListener {
    void onLoadMore();
}
