/*
 * RecyclerView adapter that inflates gridview_custom_layout once per holder and reports the
 * GridItem list's size as its row count. Each holder looks up an image view and a RippleView when
 * it is created.
 */
package com.Lanvotor.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lanvotor.Model.GridItem;
import com.Lanvotor.R;
import com.andexert.library.RippleView;

import java.util.List;

public class AdapterGrid extends RecyclerView.Adapter<AdapterGrid.MyViewHolder> {


    /**
     * Stored by reference, not copied, so changes to the caller's list change getItemCount and
     * show once the adapter is notified.
     */
    private List<GridItem> gridItems;
    private Context context;


    public AdapterGrid(List<GridItem> gridItems, Context context ) {
        this.gridItems = gridItems;
        this.context = context;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        GridItem gridItem = gridItems.get(position);

    }

    @Override
    public AdapterGrid.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_custom_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return gridItems.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView gridview_text ;
        ImageView gridview_image ;
        RippleView rippleView;


        private MyViewHolder(View view) {
            super(view);
            gridview_image = (ImageView)view.findViewById(R.id.gridview_image);
            // The ripple wrapper is found by the id more inside the inflated row.
            rippleView = (RippleView) view.findViewById(R.id.more);


        }
    }
}
