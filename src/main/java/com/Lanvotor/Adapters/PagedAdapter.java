/*
 * Shares list handling between its subclasses, which supply the list, the item holder and the item
 * binding. getItemViewType turns a null list entry into a loading row with an indeterminate
 * spinner and any other entry into an item. When paged, a scroll listener calls the
 * OnLoadMoreListener once the last visible position is within five of the item count. It then
 * blocks further calls until setLoaded clears the flag. open replaces containerView through the
 * fragment manager held by Utils.
 */
package com.Lanvotor.Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.Lanvotor.Listeners.OnLoadMoreListener;
import com.Lanvotor.R;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.UserCredntial;
import com.Lanvotor.Utils.Utils;

import java.util.List;

/**
 * What AdapterSalons and AdapterOffers share: the load-more of AdapterSpecialist, where a null
 * entry of the list stands for a loading row, and opening a tapped row's profile.
 */
abstract class PagedAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of a real entry; the subclass creates and binds its holder.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    /**
     * View type of a null entry, drawn as a spinner.
     */
    private static final int VIEW_TYPE_LOADING = 1;
    /**
     * For example, with 20 items and position 15 last visible, 20 <= 20 triggers loading; at
     * position 14, 20 <= 19 does not.
     */
    private final int visibleThreshold = 5;
    final Context context;
    /**
     * Set once load-more fires and cleared only by setLoaded, so one scroll burst requests at most
     * one page.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;

    PagedAdapter(Context context, RecyclerView mRecyclerView, boolean paged) {
        this.context = context;
        // Unpaged adapters get no scroll listener, so isLoading and the load-more listener never
        // come into play.
        if (!paged) {
            return;
        }
        // The RecyclerView must already have a LinearLayoutManager.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // RecyclerView also calls onScrolled after a layout change, so a short list can
                // trigger at once; for example 3 items with position 2 last visible gives 3 <= 7.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    abstract List<T> getList();

    abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent);

    abstract void bindItem(RecyclerView.ViewHolder holder, T item);

    /**
     * Puts the profile in containerView, named in the back stack like the other profiles; without
     * a connection the user gets only the toast.
     */
    void open(Fragment fragment, String tag) {
        // The check uses UserCredntial's stored connectivity flag, not the live network state.
        if (UserCredntial.getInstance().isConnected()) {
            Utils.getInstance().getFragmentManager().beginTransaction()
                    .replace(R.id.containerView, fragment, tag).addToBackStack(tag).commit();
            // Runs the commit immediately, so the fragment is in place when open returns.
            Utils.getInstance().getFragmentManager().executePendingTransactions();
        } else {
            ToastOverride.displayCustomToast(context, "للاسف , لا يوجد اتصال بالانترنت اعد المحاولة لاحقا", "").show();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Call this after a page has been added, so that scrolling can request the next page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry at the position decides the row kind: null means loading.
        return getList().get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
    }

    @Override
    public int getItemCount() {
        List<T> list = getList();
        // A null list counts as empty, so nothing is drawn.
        return list != null ? list.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            return createItemHolder(parent);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
        return new LoadingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, fixed by its view type, decides whether to show the spinner or bind
        // the item.
        if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        } else {
            bindItem(holder, getList().get(position));
        }
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        private LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }
}
