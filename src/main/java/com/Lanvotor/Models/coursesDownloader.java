/*
 * Keeps one shared, in-memory list of courses and can read an HTTP response body into a string.
 * updateData swaps in a fresh list of ten generated Course entries. getListOfCourses hands out
 * that same list object, so a reference taken before an update keeps pointing at the old list.
 * getJsonFormWeb uses the context from setContext only to show a toast when the body comes back
 * empty.
 */
package com.Lanvotor.Models;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class coursesDownloader {


    /**
     * The list is replaced rather than cleared, which is why references held by callers go stale
     * after an update.
     */
    private static ArrayList<Course> list = new ArrayList<>();
    private final static coursesDownloader instance = new coursesDownloader();
    private Context context;

    private coursesDownloader() {

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static coursesDownloader getInstance() {
        return instance;
    }

    public ArrayList<Course> getListOfCourses() {
        return list;
    }

    public void updateData() {

        list = new ArrayList<>();
        // The loop runs i from 1 to 10, so the ids are 1 through 10 and each title ends with the
        // same number.
        for (int i = 1; i < 11; i++) {
            Course course = new Course(i, "مادة " + i, "اسم الاستاذ ");
            list.add(course);
        }

    }

    private String getJsonFormWeb() {
        String result = "";
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL("");
            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());


            try {
                // The second argument sets a character buffer of size 8.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();

                String line = null;
                // readLine drops line terminators, so the lines are joined with no separators
                // between them.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                in.close();
                result = sb.toString();
                // This toast needs setContext to have been called first.
                if (result.isEmpty())
                    Toast.makeText(context, " حصل خطأ .. اعد المحاولة لاحقا  ", Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Because exceptions are logged and swallowed, the result stays an empty string whenever
        // any step fails.
        return result;
    }


}
