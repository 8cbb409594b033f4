/*
 * Loads one offer's linked services through ServicesOfOwner, with the third flag true, unlike the
 * salon and specialist variants.
 */
package com.Lanvotor.Listeners;

public class GetServicesOfOffer extends ServicesOfOwner {

    public GetServicesOfOffer(int promotionId, boolean isUpdate) {
        super("PromotionService/GetByPromotion/" + promotionId, isUpdate, true);
    }
}
