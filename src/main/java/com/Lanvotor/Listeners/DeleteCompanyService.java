/*
 * Deletes one service link of the open salon by the link's id. The salon id is read from
 * SalonProfileTabFragment.salon, which must be set when this is made.
 */
package com.Lanvotor.Listeners;

import com.Lanvotor.Fragments.SalonProfileTabFragment;

public class DeleteCompanyService extends ServiceLinkRequest {

    private String id;

    public DeleteCompanyService(String id) {
        super("Company", SalonProfileTabFragment.salon.getId_Salon(), "لم يتم حذف الخدمة");
        this.id = id;
    }

    @Override
    protected String doInBackground(String... param) {
        return BackendRequest.delete(type + "Service/" + id);
    }
}
