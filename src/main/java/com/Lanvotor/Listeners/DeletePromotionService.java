/*
 * Deletes one service link of the open offer by the link's id. The offer id is read from
 * OfferProfileTabFragment.promotion, which must be set when this is made.
 */
package com.Lanvotor.Listeners;

import com.Lanvotor.Fragments.OfferProfileTabFragment;

public class DeletePromotionService extends ServiceLinkRequest {

    private String id;

    public DeletePromotionService(String id) {
        super("Promotion", OfferProfileTabFragment.promotion.getId(), "لم يتم حذف الخدمة");
        this.id = id;
    }

    @Override
    protected String doInBackground(String... param) {
        return BackendRequest.delete(type + "Service/" + id);
    }
}
