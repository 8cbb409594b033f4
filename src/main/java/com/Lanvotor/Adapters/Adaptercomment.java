/*
 * Binds each entry of the static SalonCommentsFragment.comments list to a comment row. The static
 * SalonProfileTabFragment.isSpecialist flag decides whether the row shows the specialist's rating
 * and text or the company's, so it must be set before the list is drawn. Every row shows the same
 * app logo.
 */
package com.Lanvotor.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Lanvotor.Fragments.SalonCommentsFragment;
import com.Lanvotor.Fragments.SalonProfileTabFragment;
import com.Lanvotor.Model.Comment;
import com.Lanvotor.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class Adaptercomment
        extends RecyclerView.Adapter<Adaptercomment.MyViewHolder> {

    @SuppressWarnings("ALL")
    private Context context;

    public Adaptercomment(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Read from the same static list that getItemCount sizes, so that list must be non-null
        // and unchanged between count and bind.
        Comment comment = SalonCommentsFragment.comments.get(position);
        // The avatar is always the bundled logo, fitted to the view, never a user picture.
        Picasso.with(context).load(R.drawable.bigg_logo).fit().into(holder.circleImageView);
        int rate;
        String commentText;
        if (SalonProfileTabFragment.isSpecialist) {
            commentText = comment.getEmployeeRateComments();
            rate = comment.getEmployeeRateResult();
        } else {
            commentText = comment.getCompanyRateComments();
            rate = comment.getCompanyRateResult();
        }
        holder.ratingBar.setRating(rate);
        // A null comment empties the text view, so a recycled row shows no text of the row it
        // showed before.
        if (commentText != null)
            holder.descriptxt.setText(commentText);
        else
            holder.descriptxt.setText("");
        holder.name_user.setText(comment.getUserName());
        // The name is set first and then overwritten with a fixed placeholder label when the user
        // name is empty.
        if (comment.getUserName().isEmpty()) {
            holder.name_user.setText("اسم المستخدم");

        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name_user;
        TextView descriptxt;
        RatingBar ratingBar;
        CircleImageView circleImageView;

        private MyViewHolder(View view) {
            super(view);
            name_user = (TextView) view.findViewById(R.id.name_user);
            descriptxt = (TextView) view.findViewById(R.id.descriptxt);
            ratingBar = (RatingBar) view.findViewById(R.id.rate);
            circleImageView = (CircleImageView) view.findViewById(R.id.logo11);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return SalonCommentsFragment.comments.size();
    }
}
