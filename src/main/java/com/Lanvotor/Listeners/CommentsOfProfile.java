package com.Lanvotor.Listeners;

import android.os.AsyncTask;
import android.util.Log;

import com.Lanvotor.Fragments.SalonCommentsFragment;
import com.Lanvotor.Model.Comment;

/**
 * Loads the reviews of a salon or a specialist into the comments tab. Adaptercomment reads the
 * static list, so replacing it and notifying is enough.
 */
abstract class CommentsOfProfile extends AsyncTask<String, Void, String> {

    private String path;

    CommentsOfProfile(String path) {
        this.path = path;
    }

    @Override
    protected String doInBackground(String... param) {
        return BackendRequest.get(path);
    }

    @Override
    protected void onPostExecute(String response) {
        if (!response.contains("Authorization has been denied")) {
            try {
                SalonCommentsFragment.comments = JsonList.parse(response, Comment.class);
                // The comments page is only made when its tab comes near, often after this answer.
                if (SalonCommentsFragment.adaptercomment != null)
                    SalonCommentsFragment.adaptercomment.notifyDataSetChanged();
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + response + "\"");
            }
        }
    }
}
