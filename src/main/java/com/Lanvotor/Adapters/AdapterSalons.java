/*
 * Binds salon rows to a RecyclerView and keeps favourites as stored Salon records through
 * Salon.listAll, save and delete. A row's heart is filled when any stored record has the same
 * salon id. A tap on the heart reads the store again, deletes the matching records or saves the
 * salon, and then redraws. In favourites mode getList returns the store itself, so a removed salon
 * leaves the list on that redraw. Share sends a text link ending in the salon id, and a row tap
 * fills SalonProfileTabFragment's statics and opens it through PagedAdapter.open.
 */
package com.Lanvotor.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Fragments.SalonProfileTabFragment;
import com.Lanvotor.Fragments.SalonsFragment;
import com.Lanvotor.Fragments.SearchResultFragment;
import com.Lanvotor.Model.Salon;
import com.Lanvotor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * When isFav is set, rows are every stored Salon record. Otherwise they come from the search or
 * salons static list.
 */
public class AdapterSalons extends PagedAdapter<Salon> {
    /**
     * Chooses the stored favourites as the source and turns paging off.
     */
    private boolean isFav;
    /**
     * Used only when isFav is false; it picks the search list over the salons list.
     */
    private boolean isSearch;

    // Paging is attached only to non-favourite lists.
    public AdapterSalons(Context context, RecyclerView mRecyclerView, boolean isFav, boolean isSearch) {
        super(context, mRecyclerView, !isFav);
        this.isFav = isFav;
        this.isSearch = isSearch;
    }

    // The stored favourites are read again on every call.
    @Override
    List<Salon> getList() {
        if (isFav) {
            // Stored records are read fresh each time, so getItemCount and onBindViewHolder
            // reflect deletions at once.
            return Salon.listAll(Salon.class);
        }
        return isSearch ? SearchResultFragment.salons : SalonsFragment.list;
    }

    @Override
    RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.salon_row, parent, false));
    }

    @Override
    void bindItem(RecyclerView.ViewHolder holder, final Salon salon) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The heart shows whether a stored record has the same salon id.
        boolean isfav = false;
        // Every bind scans all stored records, so the cost grows with the number of favourites.
        for (Salon salon1 : Salon.listAll(Salon.class)) {
            if (salon1.getId_Salon() == salon.getId_Salon()) {
                isfav = true;
            }
        }
        myViewHolder.fav.setImageResource(isfav ? R.drawable.fav_fill : R.drawable.fav);
        myViewHolder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at tap time rather than reusing the bind-time result, because other
                // rows may have changed the store since this row was bound.
                List<Salon> salons = Salon.listAll(Salon.class);
                boolean isfav = false;
                for (Salon salon1 : salons) {
                    if (salon1.getId_Salon() == salon.getId_Salon()) {
                        isfav = true;
                    }
                }
                if (isfav) {
                    salon.setFav(false);
                    // Every stored record with this id is deleted, so duplicates saved for the
                    // same salon all go.
                    for (Salon salon1 : salons) {
                        if (salon1.getId_Salon() == salon.getId_Salon()) {
                            salon1.delete();
                        }
                    }
                } else {
                    salon.setFav(true);
                    // Saves the row's object with its fav flag set, so a later listAll includes it
                    // and the heart of any row with this id shows filled.
                    Salon.save(salon);
                }
                // In favourites mode the list is read again, so a removed salon drops out.
                notifyDataSetChanged();
            }
        });

        // The first salon image, else the logo, else the default drawable.
        String image = salon.getCompanyImage1();
        // A null or empty first image falls back to the logo; for example an empty image1 with a
        // logo "x.png" loads "x.png".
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
                // The shared text ends with this salon's id, so each salon gets its own link.
                String shareBody = "تابع موقع جمالي ";
                shareBody += "http://www.beautyguide.example/Home/Salon/";
                shareBody += salon.getId_Salon();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "مشاركة الصالون ");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Started through MainActivity's static handle; the chooser lets the user pick the
                // app that receives the text.
                MainActivity.activity.startActivity(Intent.createChooser(sharingIntent, "مشاركة الصالون"));
            }
        });
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile fragment reads these statics when it is created.
                SalonProfileTabFragment.isFav = false;
                SalonProfileTabFragment.isSpecialist = false;
                SalonProfileTabFragment.salon = salon;
                open(new SalonProfileTabFragment(), "SalonProfileTabFragment");
            }
        });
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
}
