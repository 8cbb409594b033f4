/*
 * RecyclerView adapter that renders the static NotificationsFragment.notifies list into notify_row
 * views, each showing a subject, a message and the date part of the creation timestamp. It keeps
 * no list of its own. Both the row count and binding read that shared static list, so changes to
 * it appear only after the adapter is notified.
 */
package com.Lanvotor.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Lanvotor.Fragments.NotificationsFragment;
import com.Lanvotor.Model.Notify;
import com.Lanvotor.R;

public class AdapterNotify extends RecyclerView.Adapter<AdapterNotify.MyViewHolder> {


    private Context context;


    public AdapterNotify(Context context ) {
        this.context = context;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Position indexes straight into the shared static list, which must be the same list
        // getItemCount measured.
        Notify notify = NotificationsFragment.notifies.get(position);
        String CreationDate = notify.getCreationDate() ;
        // Keeps the text before the first "T", so a value shaped like yyyy-MM-ddTHH:mm:ss displays
        // as yyyy-MM-dd.
        CreationDate = CreationDate.substring(0 , CreationDate.indexOf("T"));
        holder.date.setText(CreationDate);
        // A null message empties the view, so a recycled row shows none of its previous text.
        if(notify.getNotificationMessage()!=null) {
            holder.descriptxt.setText(notify.getNotificationMessage());
        } else {
            holder.descriptxt.setText("");
        }
        holder.name.setText(notify.getNotificationSubject());

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notify_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Reads the same static list as onBindViewHolder, so every position it allows is a valid
        // index there.
        return NotificationsFragment.notifies.size() ;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name , descriptxt , date ;


        private MyViewHolder(View view) {
            super(view);
            name = (TextView)view.findViewById(R.id.name);
            descriptxt = (TextView)view.findViewById(R.id.descriptxt);
            date = (TextView)view.findViewById(R.id.date);

        }
    }
}
