package com.Lanvotor.Listeners;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Turns a JSON array body into model objects, one Gson parse per element as the other listeners
 * do. A body that is no array throws, so the caller keeps what it showed before.
 */
class JsonList {

    static <T> ArrayList<T> parse(String json, Class<T> type) throws JSONException {
        ArrayList<T> list = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(json);
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++)
            list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), type));
        return list;
    }
}
