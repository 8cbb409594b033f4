/*
 * Shows specialist cards in a RecyclerView, taking employees from one of three places: the locally
 * saved favourites when isFav is set, otherwise SearchResultFragment.employees or
 * SpecialistsFragment.employees depending on isSearch. getItemCount, getItemViewType and
 * onBindViewHolder each repeat that choice, and a null entry in the chosen list is drawn as a
 * loading spinner row. Outside favourites mode, a scroll listener calls the OnLoadMoreListener
 * near the end of the list and then blocks further calls until the owner calls setLoaded. Each
 * card can toggle the saved favourite, share a link or open the specialist's profile fragment.
 */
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
import com.Lanvotor.Fragments.SearchResultFragment;
import com.Lanvotor.Fragments.SpecialistsFragment;
import com.Lanvotor.Listeners.OnLoadMoreListener;
import com.Lanvotor.Model.Employee;
import com.Lanvotor.R;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.UserCredntial;
import com.Lanvotor.Utils.Utils;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterSpecialist extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Favourites mode reads rows from the saved Employee table on every call and turns paging off.
     */
    private boolean isFav;
    private boolean isSearch;
    /**
     * Returned by getItemViewType and matched in onCreateViewHolder to pick the row layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Set when a page is requested and cleared only by setLoaded, so at most one request is
     * outstanding at a time.
     */
    private boolean isLoading;
    /**
     * How many rows from the end paging begins, used in the check inside onScrolled.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener mOnLoadMoreListener;

    /**
     * When isFav is false, mRecyclerView must already have a LinearLayoutManager, because the
     * scroll listener casts its layout manager to that type.
     */
    public AdapterSpecialist(Context context, RecyclerView mRecyclerView, boolean isFav, boolean isSearch) {
        this.context = context;
        this.isFav = isFav;
        this.isSearch = isSearch;

        if (!isFav) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            // Request the next page once the end of the list comes within visibleThreshold items
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Example: with 20 items and the last visible row at position 15, 20 <= 15 + 5
                    // holds and a page is requested; at position 14 it does not.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is attached, so paging stays off until
                        // setLoaded is called.
                        isLoading = true;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            Employee employee;

            // The position indexes the same source that getItemCount counted.
            if (isFav) {
                employee = Employee.listAll(Employee.class).get(position);
            } else {
                if (isSearch) {
                    employee = SearchResultFragment.employees.get(position);
                } else {
                    employee = SpecialistsFragment.employees.get(position);
                }
            }
            // The favourite icon shows whether any saved employee has the same id, whichever
            // source this row came from.
            List<Employee> employees = Employee.listAll(Employee.class);
            boolean isfav = false;
            for (Employee employee1 : employees) {
                if (employee1.getId_Employee() == employee.getId_Employee()) {
                    isfav = true;
                }
            }
            if (isfav) {
                myViewHolder.fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_fill));
            } else {
                myViewHolder.fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav));
            }
            final Employee finalEmployee = employee;
            myViewHolder.fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The saved table is read again on click, since it may have changed after this
                    // row was bound.
                    List<Employee> employees = Employee.listAll(Employee.class);
                    boolean isfav = false;
                    for (Employee employee : employees) {
                        if (employee.getId_Employee() == finalEmployee.getId_Employee()) {
                            isfav = true;
                        }
                    }
                    if (isfav) {
                        finalEmployee.setFav(false);
                        // Deletes every saved row with this id, so duplicate saves are removed
                        // too.
                        for (Employee employee : employees) {
                            if (employee.getId_Employee() == finalEmployee.getId_Employee()) {
                                employee.delete();
                            }
                        }
                    } else {
                        finalEmployee.setFav(true);
                        Employee.save(finalEmployee);
                    }
                    // Refreshes all rows so every icon showing this specialist updates; in
                    // favourites mode the list also grows or shrinks.
                    notifyDataSetChanged();
                }
            });
            myViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            myViewHolder.imageView.setCornerRadiiDP(10, 10, 10, 10);
            // An empty image path loads a default specialist picture. The local drawable covers
            // loading and load errors in both cases.
            if (employee.getEmployeeImage1().isEmpty()) {
                Picasso.with(context).load("http://beauty-app.example/Images/Specialist/DefaultSpecialist.jpg").placeholder(R.drawable.defaultspecialist).error(R.drawable.defaultspecialist).into(myViewHolder.imageView);
            } else {
                Picasso.with(context).load(employee.getEmployeeImage1()).placeholder(R.drawable.defaultspecialist).error(R.drawable.defaultspecialist).into(myViewHolder.imageView);

            }
            myViewHolder.ratingBar.setRating(employee.getEmployeeRate());
            // Descriptions over 40 characters are cut, so a 55-character text shows its first 40
            // characters followed by " ... ".
            if (employee.getEmployeeDescriptionA().length() > 40) {
                String shortDescription;
                shortDescription = employee.getEmployeeDescriptionA().substring(0, 40) + " ... ";
                myViewHolder.description.setText(shortDescription);
            } else {
                myViewHolder.description.setText(employee.getEmployeeDescriptionA());
            }
            myViewHolder.name_spic.setText(employee.getNameA());
            myViewHolder.name_salon.setText(employee.getCompanyNameA());
            myViewHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared text is a fixed prefix, a specialist page address and the
                    // employee id, sent through the system chooser started from
                    // MainActivity.activity.
                    String shareBody = "تابع موقع بيوتي آب ";
                    shareBody += "http://www.beauty-app.example/Home/specialist/";
                    shareBody += finalEmployee.getId_Employee();
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "مشاركة الاخصائية ");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    MainActivity.activity.startActivity(Intent.createChooser(sharingIntent, "مشاركة الاخصائية"));

                }
            });
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the profile needs a connection; without one, a toast is shown and
                    // nothing else changes.
                    if (UserCredntial.getInstance().isConnected()) {
                        // SalonProfileTabFragment receives the specialist through its static
                        // fields, so they are set before the fragment is created and shown.
                        SalonProfileTabFragment.isFav = true;
                        SalonProfileTabFragment.isSpecialist = true;
                        SalonProfileTabFragment.employee = finalEmployee;
                        Fragment fragment = new SalonProfileTabFragment();
                        FragmentTransaction fragmentTransaction = Utils.getInstance().getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.containerView, fragment, "SalonProfileTabFragment");
                        fragmentTransaction.addToBackStack("SalonProfileTabFragment").commit();
                        // Runs the replace at once instead of waiting for the next main-loop pass.
                        Utils.getInstance().getFragmentManager().executePendingTransactions();
                    } else {
                        String message = "للاسف , لا يوجد اتصال بالانترنت اعد المحاولة لاحقا";
                        ToastOverride.displayCustomToast(context, message, "").show();
                    }

                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            // Spinner rows have no data to bind, only the indeterminate progress state.
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }


    /**
     * The listener is only called from the scroll listener, which is never registered in
     * favourites mode.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFav) {
            // A null entry marks a loading row in the list. In favourites mode the saved table is
            // queried again just for this lookup.
            return Employee.listAll(Employee.class).get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
        } else {
            if (isSearch) {
                return SearchResultFragment.employees.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
            } else {
                return SpecialistsFragment.employees.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.specialist_row, parent, false);
            vh = new MyViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            // Spinner rows use their own small layout and holder.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_loading_item, parent, false);
            vh = new LoadingViewHolder(view);
        }
        return vh;

    }

    @Override
    public int getItemCount() {
        if (isFav) {
            // The favourite count comes from a fresh query each time, so saves and deletes show up
            // after notifyDataSetChanged.
            return Employee.listAll(Employee.class) != null ? Employee.listAll(Employee.class).size() : 0;

        } else {
            if (isSearch) {
                return SearchResultFragment.employees != null ? SearchResultFragment.employees.size() : 0;
            } else {
                return SpecialistsFragment.employees != null ? SpecialistsFragment.employees.size() : 0;
            }
        }
    }

    /**
     * The owner calls this once a requested page has been added, which lets the scroll listener
     * request the next page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Holds the card's views, looked up once per inflated row.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView fav, share;
        RatingBar ratingBar;
        TextView name_spic;
        TextView description;
        TextView name_salon;
        SelectableRoundedImageView imageView;

        private MyViewHolder(View view) {
            super(view);
            fav = (ImageView) view.findViewById(R.id.fav);
            share = (ImageView) view.findViewById(R.id.share);
            name_spic = (TextView) view.findViewById(R.id.name_spic);
            description = (TextView) view.findViewById(R.id.descriptxt);
            name_salon = (TextView) view.findViewById(R.id.name_salon);
            ratingBar = (RatingBar) view.findViewById(R.id.rate);
            imageView = (SelectableRoundedImageView) view.findViewById(R.id.image3);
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
