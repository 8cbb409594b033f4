/*
 * Shows specialist rows in a RecyclerView, taking them from one of three sources picked by the
 * constructor flags: the locally stored Employee records when isFav is set,
 * SearchResultFragment.employees when isSearch is set, and
 * SpecialistsFragmentFreelance.employeesFree otherwise. getItemCount, getItemViewType and
 * onBindViewHolder each read that same source by position, so the list must only change together
 * with a notify call. A null entry is drawn as a loading row. Outside favorites mode, a scroll
 * listener asks the load-more listener for the next page near the end and then stays blocked until
 * setLoaded is called. The heart icon adds or removes the stored record, and a row tap opens
 * SalonProfileTabFragment.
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
import com.Lanvotor.Fragments.SpecialistsFragmentFreelance;
import com.Lanvotor.Listeners.OnLoadMoreListener;
import com.Lanvotor.Model.Employee;
import com.Lanvotor.R;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.UserCredntial;
import com.Lanvotor.Utils.Utils;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterSpecialistFreelance extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @SuppressWarnings("ALL")
    private Context context;
    /**
     * When true, rows come from Employee.listAll and no scroll listener is attached; isSearch is
     * only consulted when this is false.
     */
    private boolean isFav;
    private boolean isSearch;

    public AdapterSpecialistFreelance(Context context, RecyclerView recyclerView, boolean isFav, boolean isSearch) {
        this.context = context;
        this.isFav = isFav;
        this.isSearch = isSearch;
        // The stored list is read whole, so favorites mode never pages. The cast below needs the
        // RecyclerView to already have a LinearLayoutManager set, or it throws ClassCastException.
        if (!isFav) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Triggers once the last visible position is within visibleThreshold of the
                    // end: with 20 items and threshold 5, last visible 15 gives 20 <= 20 and
                    // loads, while 14 gives 20 <= 19 and does not.
                    if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                        // End has been reached
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so every later scroll is
                        // ignored until setLoaded clears it.
                        isLoading = true;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            final Employee employee;
            boolean isfav = false;
            // The source is chosen per bind with the same precedence as getItemCount and
            // getItemViewType, so position indexes the list that was counted.
            if (isFav) {
                employee = Employee.listAll(Employee.class).get(position);
            } else if (isSearch) {
                employee = SearchResultFragment.employees.get(position);
            } else
                employee = SpecialistsFragmentFreelance.employeesFree.get(position);

            // A row is shown as a favorite when any stored record has the same getId_Employee,
            // whatever list the row came from.
            List<Employee> employees = Employee.listAll(Employee.class);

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
            // Captured so the click listeners below act on the employee bound at this moment, not
            // on whatever later fills the position.
            final Employee finalEmployee = employee;
            myViewHolder.fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The store is read again at click time rather than trusting the bind-time
                    // flag, so the toggle follows changes made since the row was drawn.
                    boolean isfav = false;
                    List<Employee> employees = Employee.listAll(Employee.class);
                    for (Employee employee : employees) {
                        if (employee.getId_Employee() == finalEmployee.getId_Employee()) {
                            isfav = true;
                        }
                    }
                    // Removing deletes every stored record with this id, duplicates included;
                    // adding saves the bound employee as a new record.
                    if (isfav) {
                        finalEmployee.setFav(false);
                        for (Employee employee : employees) {
                            if (employee.getId_Employee() == finalEmployee.getId_Employee()) {
                                employee.delete();
                            }
                        }
                    } else {
                        finalEmployee.setFav(true);
                        Employee.save(finalEmployee);
                    }

                    // Redraws every row; in favorites mode the count itself changes, because
                    // getItemCount reads the store.
                    notifyDataSetChanged();
                }
            });
            myViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            myViewHolder.imageView.setCornerRadiiDP(10, 10, 10, 10);
            // An empty image field loads a fixed default specialist image address instead; both
            // paths show the local default drawable while loading and on error.
            if (employee.getEmployeeImage1().isEmpty()) {
                Picasso.with(context).load("http://beauty-app.example/Images/Specialist/DefaultSpecialist.jpg").placeholder(R.drawable.defaultspecialist).error(R.drawable.defaultspecialist).into(myViewHolder.imageView);
            } else {
                Picasso.with(context).load(employee.getEmployeeImage1()).placeholder(R.drawable.defaultspecialist).error(R.drawable.defaultspecialist).into(myViewHolder.imageView);
            }

            myViewHolder.ratingBar.setRating(employee.getEmployeeRate());

            // A 50-character description shows its first 40 characters plus " ... "; one of 40 or
            // fewer is shown whole.
            if (employee.getEmployeeDescriptionA().length() > 40) {
                String shortDescription = employee.getEmployeeDescriptionA().substring(0, 40) + " ... ";
                myViewHolder.description.setText(shortDescription);
            } else {
                myViewHolder.description.setText(employee.getEmployeeDescriptionA());
            }
            myViewHolder.name_spic.setText(employee.getNameA());
            myViewHolder.name_salon.setText(employee.getCompanyNameA());


            myViewHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String shareBody = "تابع موقع جمالي ";
                    shareBody = shareBody + "http://www.beauty-app.example/Home/specialist/";
                    shareBody = shareBody + finalEmployee.getId_Employee();
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "مشاركة الاخصائية ");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    // Started through the static MainActivity.activity rather than the adapter's
                    // context.
                    MainActivity.activity.startActivity(Intent.createChooser(sharingIntent, "مشاركة الاخصائية"));
                }
            });
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a connection only a toast is shown. The static fields of
                    // SalonProfileTabFragment are set before the fragment is created and
                    // committed, and executePendingTransactions runs the commit at once.
                    if (UserCredntial.getInstance().isConnected()) {
                        SalonProfileTabFragment.isFav = true;
                        SalonProfileTabFragment.isSpecialist = true;
                        SalonProfileTabFragment.employee = finalEmployee;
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
            // Loading rows carry no data; binding only makes the progress bar spin
            // indeterminately.
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name_spic, description, name_salon;
        SelectableRoundedImageView imageView;
        RatingBar ratingBar;
        ImageView share, fav;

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

    /**
     * Returned by getItemViewType and matched in onCreateViewHolder: a real employee gets 0, a
     * null placeholder gets 1.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private OnLoadMoreListener mOnLoadMoreListener;

    private boolean isLoading;
    /**
     * How many rows before the end the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    /**
     * Receives onLoadMore from the scroll listener; with none set the adapter still marks itself
     * loading.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * A null entry in the chosen source turns that position into a spinner row; in favorites mode
     * the store is queried again on every call.
     */
    @Override
    public int getItemViewType(int position) {
        if (isFav) {
            return Employee.listAll(Employee.class).get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
        } else if (isSearch)
            return SearchResultFragment.employees.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
        else
            return SpecialistsFragmentFreelance.employeesFree.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder vh = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.specialist_row, parent, false);
            vh = new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            vh = new LoadingViewHolder(view);
        }
        return vh;
    }

    /**
     * A null list counts as zero rows; the branch order matches onBindViewHolder.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (isFav) {
            if (Employee.listAll(Employee.class) == null) {
                count = 0;
            } else
                count = Employee.listAll(Employee.class).size();
        } else if(isSearch){
            if (SearchResultFragment.employees == null) {
                count = 0;
            } else
                count = SearchResultFragment.employees.size();

        }else
        {
            if (SpecialistsFragmentFreelance.employeesFree == null) {
                count = 0;
            } else
                count = SpecialistsFragmentFreelance.employeesFree.size();
        }
        return count;
    }

    /**
     * Re-arms the scroll trigger; call it after a page is appended, or no further page is ever
     * requested.
     */
    public void setLoaded() {
        isLoading = false;
    }
}
