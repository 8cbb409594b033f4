/*
 * Supplies one offer_row view per Course for a list widget; the row count comes from the courses
 * list handed to ArrayAdapter, and no course field is written into the row.
 */
package com.Lanvotor.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Lanvotor.Models.Course;
import com.Lanvotor.R;

import java.util.List;

public class Adapteroffer extends ArrayAdapter<Course> {

    private LayoutInflater mInflater;
    @SuppressWarnings("ALL")
    //define list
            List<Course> courses;
    Context context;

    /**
     * Passing the list to super makes ArrayAdapter report its size as the item count.
     */
    public Adapteroffer(Context context, List<Course> courses) {
        super(context, R.layout.offer_row, courses);
        //give value to the list
        this.courses = courses;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private static class ViewHolder {
        TextView textView;

    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        final ViewHolder holder;
        holder = new ViewHolder();
        // Each call inflates a new row and tags it with a fresh holder whose textView stays unset,
        // so the convertView passed in is never reused.
        convertView = mInflater.inflate(R.layout.offer_row, parent, false);
        convertView.setTag(holder);
        return convertView;
    }

}
