package com.Lanvotor.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Fragments.SalonProfileTabFragment;
import com.Lanvotor.Fragments.SalonsFragment;
import com.Lanvotor.Fragments.SearchResultFragment;
import com.Lanvotor.Listeners.OnLoadMoreListener;
import com.Lanvotor.Model.Salon;
import com.Lanvotor.R;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.UserCredntial;
import com.Lanvotor.Utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * When isFav is set, rows are every stored Salon record. Otherwise they come from the search or
 * salons static list. A null entry in a list stands for a loading row.
 */
public class AdapterSalons extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private boolean isFav;
    private boolean isSearch;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private boolean isLoading;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener mOnLoadMoreListener;

    public AdapterSalons(Context context, RecyclerView mRecyclerView, boolean isFav, boolean isSearch) {
        this.context = context;
        this.isFav = isFav;
        this.isSearch = isSearch;

        // Paging is attached only to non-favourite lists. The RecyclerView must already have a
        // LinearLayoutManager.
        if (!isFav) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }
    }

    // The stored favourites are read again on every call.
    private List<Salon> getList() {
        if (isFav) {
            return Salon.listAll(Salon.class);
        }
        return isSearch ? SearchResultFragment.salons : SalonsFragment.list;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            final Salon salon = getList().get(position);

            // The heart shows whether a stored record has the same salon id.
            boolean isfav = false;
            for (Salon salon1 : Salon.listAll(Salon.class)) {
                if (salon1.getId_Salon() == salon.getId_Salon()) {
                    isfav = true;
                }
            }
            myViewHolder.fav.setImageResource(isfav ? R.drawable.fav_fill : R.drawable.fav);
            myViewHolder.fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Salon> salons = Salon.listAll(Salon.class);
                    boolean isfav = false;
                    for (Salon salon1 : salons) {
                        if (salon1.getId_Salon() == salon.getId_Salon()) {
                            isfav = true;
                        }
                    }
                    if (isfav) {
                        salon.setFav(false);
                        for (Salon salon1 : salons) {
                            if (salon1.getId_Salon() == salon.getId_Salon()) {
                                salon1.delete();
                            }
                        }
                    } else {
                        salon.setFav(true);
                        Salon.save(salon);
                    }
                    // In favourites mode the list is read again, so a removed salon drops out.
                    notifyDataSetChanged();
                }
            });

            // The first salon image, else the logo, else the default drawable.
            String image = salon.getCompanyImage1();
            if (image == null || image.isEmpty()) {
                image = salon.getCompanyLogo();
            }
            if (image == null || image.isEmpty()) {
                myViewHolder.image.setImageResource(R.drawable.defaultsalon);
            } else {
                Picasso.with(context).load(image).placeholder(R.drawable.defaultsalon).error(R.drawable.defaultsalon).into(myViewHolder.image);
            }
            myViewHolder.name.setText(salon.getNameA());
            myViewHolder.address.setText(salon.getCompanyAddressA());
            myViewHolder.ratingBar.setRating(salon.getCompanyRate());

            myViewHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String shareBody = "تابع موقع جمالي ";
                    shareBody += "http://www.beautyguide.example/Home/Salon/";
                    shareBody += salon.getId_Salon();
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "مشاركة الصالون ");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    MainActivity.activity.startActivity(Intent.createChooser(sharingIntent, "مشاركة الصالون"));
                }
            });
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserCredntial.getInstance().isConnected()) {
                        // The profile fragment reads these statics when it is created.
                        SalonProfileTabFragment.isFav = false;
                        SalonProfileTabFragment.isSpecialist = false;
                        SalonProfileTabFragment.salon = salon;
                        Fragment fragment = new SalonProfileTabFragment();
                        FragmentTransaction fragmentTransaction = Utils.getInstance().getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.containerView, fragment, "SalonProfileTabFragment");
                        fragmentTransaction.addToBackStack("SalonProfileTabFragment").commit();
                        Utils.getInstance().getFragmentManager().executePendingTransactions();
                    } else {
                        String message = "للاسف , لا يوجد اتصال بالانترنت اعد المحاولة لاحقا";
                        ToastOverride.displayCustomToast(context, message, "").show();
                    }
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        return getList().get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.salon_row, parent, false);
            return new MyViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
        return new LoadingViewHolder(view);
    }

    @Override
    public int getItemCount() {
        List<Salon> list = getList();
        return list != null ? list.size() : 0;
    }

    /**
     * Call this after a page has been added, so that scrolling can request the next page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image, fav, share;
        TextView name, address;
        RatingBar ratingBar;

        private MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.salonImage);
            fav = (ImageView) view.findViewById(R.id.salonFav);
            share = (ImageView) view.findViewById(R.id.salonShare);
            name = (TextView) view.findViewById(R.id.salonName);
            address = (TextView) view.findViewById(R.id.salonAddress);
            ratingBar = (RatingBar) view.findViewById(R.id.salonRate);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        private LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }
}
