/*
 * RecyclerView adapter over a list of Course objects that inflates offer_row_new for each row and
 * counts rows by the list size. Binding fetches the course at the position but gives every row the
 * same defaultsalon drawable, center-cropped with two corners rounded.
 */
package com.Lanvotor.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Lanvotor.Models.Course;
import com.Lanvotor.R;
import com.joooonho.SelectableRoundedImageView;

import java.util.List;

public class AdapterGridItem extends RecyclerView.Adapter<AdapterGridItem.MyViewHolder> {

    /**
     * Stored by reference, so edits to the caller's list change the row count once the adapter is
     * notified.
     */
    private List<Course> courses;
    private Context context;


    public AdapterGridItem(List<Course> courses, Context context ) {
        this.courses = courses;
        this.context = context;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        Course course = courses.get(position);
        // The image is set on every bind, so a recycled holder never keeps a previous row's
        // picture.
        holder.imageView.setImageResource(R.drawable.defaultsalon);
        holder.imageView.setScaleType(SelectableRoundedImageView.ScaleType.CENTER_CROP);
        // Corners are given in dp as top-left, top-right, bottom-left, bottom-right, so 11, 11, 0,
        // 0 rounds only the top edge by 11 dp.
        holder.imageView.setCornerRadiiDP(11, 11, 0, 0);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_row_new, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView courseName , tech_course , attend_num_course ;
        com.joooonho.SelectableRoundedImageView imageView ;


        private MyViewHolder(View view) {
            super(view);
            // Only the image view is looked up, so the three TextView fields stay null.
            imageView = (com.joooonho.SelectableRoundedImageView)view.findViewById(R.id.image3);


        }
    }
}
