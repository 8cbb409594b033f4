/*
 * Posts a new service link to the "<type>Service" endpoint, with the body from the inherited body
 * helper and the owner id parsed to int.
 */
package com.Lanvotor.Listeners;

import org.json.JSONObject;

public class AddService extends ServiceLinkRequest {

    private JSONObject json;

    public AddService(String ownerId, String serviceId, String type) {
        super(type, Integer.parseInt(ownerId), "لم تتم اضافة الخدمة");
        json = body(type, ownerId, serviceId);
    }

    @Override
    protected String doInBackground(String... param) {
        return BackendRequest.post(type + "Service", json);
    }
}
