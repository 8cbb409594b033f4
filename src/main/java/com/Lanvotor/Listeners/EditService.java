/*
 * Replaces an existing service link with a PUT to "<type>Service/<idService>", sending the same
 * kind of body AddService builds; idService names the link being changed.
 */
package com.Lanvotor.Listeners;

import org.json.JSONObject;

public class EditService extends ServiceLinkRequest {

    private JSONObject json;
    private int idService;

    public EditService(String ownerId, String serviceId, String type, int idService) {
        super(type, Integer.parseInt(ownerId), "لم يتم تعديل الخدمة");
        json = body(type, ownerId, serviceId);
        this.idService = idService;
    }

    @Override
    protected String doInBackground(String... param) {
        return BackendRequest.put(type + "Service/" + idService, json);
    }
}
