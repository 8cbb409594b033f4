/*
 * Binds promotion rows for a paged RecyclerView from one of two static lists, chosen once per
 * adapter by isSearch. For the offers list the constructor sorts OffersFragment.list in place by
 * OffersFragment.type; the salon-rating order looks up each offer's salon in SalonsFragment.list.
 * bindItem picks the image, shows either a discount or a price pair and shows the days left when
 * there are any. A tap stores the promotion in OfferProfileTabFragment's static and opens that
 * fragment through PagedAdapter.open.
 */
package com.Lanvotor.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lanvotor.Fragments.OfferProfileTabFragment;
import com.Lanvotor.Fragments.OffersFragment;
import com.Lanvotor.Fragments.SalonsFragment;
import com.Lanvotor.Fragments.SearchResultFragment;
import com.Lanvotor.Model.Promotion;
import com.Lanvotor.Model.Salon;
import com.Lanvotor.R;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Rows come from the search or offers static list.
 */
public class AdapterOffers extends PagedAdapter<Promotion> {
    /**
     * Fixed at construction; it decides which static list getList returns.
     */
    private boolean isSearch;

    public AdapterOffers(Context context, RecyclerView mRecyclerView, boolean isSearch) {
        // Offers lists are always paged, so a scroll listener is attached to the RecyclerView.
        super(context, mRecyclerView, true);
        this.isSearch = isSearch;
        // OffersFragment makes a new adapter whenever its view is made, also when FltrDialogFragment
        // rebuilds it for the salon rating: the offers then follow the order chosen there.
        if (!isSearch)
            Collections.sort(OffersFragment.list, new Comparator<Promotion>() {
                @Override
                public int compare(Promotion o1, Promotion o2) {
                    // Null entries are the loading rows of PagedAdapter; they compare equal to
                    // everything.
                    if (o1 == null || o2 == null)
                        return 0;
                    // The match is case-sensitive: "price_inc" sorts by ascending price and
                    // "price_Dec" by descending price. For example prices 50, 20 and 80 become 20,
                    // 50, 80 under "price_inc".
                    switch (OffersFragment.type) {
                        case "price_inc":
                            return Double.compare(o1.getPromotionPrice(), o2.getPromotionPrice());
                        case "price_Dec":
                            return Double.compare(o2.getPromotionPrice(), o1.getPromotionPrice());
                        case "rate_salon":
                            // The operands are swapped so the highest-rated salon comes first;
                            // offers whose salon isn't loaded rate 0 and sort last.
                            return Float.compare(salonRate(o2), salonRate(o1));
                        default:
                            // No filter: the server's order
                            return o1.getRankID() - o2.getRankID();
                    }
                }
            });
    }

    // The rating of the offer's salon, looked up in the loaded salons as OfferProfileFragment does.
    private static float salonRate(Promotion promotion) {
        // Linear scan that returns the rating of the first salon with the offer's company id.
        for (Salon salon : SalonsFragment.list)
            if (salon != null && salon.getId_Salon() == promotion.getCompanyID())
                return salon.getCompanyRate();
        return 0;
    }

    @Override
    List<Promotion> getList() {
        // Read on every call, so a list replaced in the fragment is picked up without a new
        // adapter.
        return isSearch ? SearchResultFragment.promotions : OffersFragment.list;
    }

    @Override
    RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_row, parent, false));
    }

    @Override
    void bindItem(RecyclerView.ViewHolder holder, final Promotion promotion) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Both an empty value and the literal text "null" get the default drawable without a
        // network load.
        if (promotion.getPromotionImage().isEmpty() || promotion.getPromotionImage().equals("null")) {
            myViewHolder.image.setImageResource(R.drawable.default_promoitem1);
        } else {
            Picasso.with(context).load(promotion.getPromotionImage())
                    .placeholder(R.drawable.default_promoitem1)
                    .error(R.drawable.default_promoitem1).into(myViewHolder.image);
        }
        myViewHolder.name.setText(promotion.getNameA());
        myViewHolder.salonName.setText(promotion.getCompanyNameA());

        // A discount offer shows only its percentage; otherwise the new and old prices.
        if (promotion.getDiscount() > 0) {
            myViewHolder.prices.setVisibility(View.GONE);
            myViewHolder.discount.setVisibility(View.VISIBLE);
            myViewHolder.discount.setText(promotion.getDiscount() + "%");
        } else {
            myViewHolder.prices.setVisibility(View.VISIBLE);
            myViewHolder.discount.setVisibility(View.GONE);
            // Prices are cast to int, which truncates: 99.9 shows as 99.
            myViewHolder.price.setText((int) promotion.getPromotionPrice() + "  " + "ريال ");
            myViewHolder.oldPrice.setText(((int) promotion.getPromotionOldPrice()) + "");
        }
        // A deadline of 0 days or fewer hides the label.
        if (promotion.getPromotionDeadlineDay() > 0) {
            myViewHolder.daysLeft.setVisibility(View.VISIBLE);
            myViewHolder.daysLeft.setText("ينتهي بعد " + promotion.getPromotionDeadlineDay() + "  " + "يوم ");
        } else {
            myViewHolder.daysLeft.setVisibility(View.GONE);
        }

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static must be set before open, so the new fragment finds the promotion when
                // it is created.
                OfferProfileTabFragment.promotion = promotion;
                open(new OfferProfileTabFragment(), "OfferProfileTabFragment");
            }
        });
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, salonName, price, oldPrice, discount, daysLeft;
        LinearLayout prices;

        private MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.offerImage);
            name = (TextView) view.findViewById(R.id.offerName);
            salonName = (TextView) view.findViewById(R.id.offerSalonName);
            prices = (LinearLayout) view.findViewById(R.id.offerPrices);
            price = (TextView) view.findViewById(R.id.offerPrice);
            oldPrice = (TextView) view.findViewById(R.id.offerOldPrice);
            discount = (TextView) view.findViewById(R.id.offerDiscount);
            daysLeft = (TextView) view.findViewById(R.id.offerDaysLeft);
        }
    }
}
