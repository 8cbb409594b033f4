/*
 * Fetches the notifications and hands them to NotificationsFragment. An answer that reports denied
 * authorization is skipped, and a body that fails to parse is logged while the previous list
 * stays.
 */
package com.Lanvotor.Listeners;

import android.os.AsyncTask;
import android.util.Log;

import com.Lanvotor.Fragments.NotificationsFragment;
import com.Lanvotor.Model.Notify;

public class GetNotifications extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... param) {
        return BackendRequest.get("Notification");
    }

    @Override
    protected void onPostExecute(String response) {
        if (!response.contains("Authorization has been denied")) {
            try {
                // Parsing comes first, so a malformed body throws before the static list is
                // touched.
                NotificationsFragment.notifies = JsonList.parse(response, Notify.class);
                NotificationsFragment.adapterNotify.notifyDataSetChanged();
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + response + "\"");
            }
        }
    }
}
