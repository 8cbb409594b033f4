/*
 * Builds a toast that is centered, tinted and closes when tapped, then returns it without showing
 * it, so the caller must call show(). The styling depends on a view that holds a TextView with the
 * id android.R.id.message. When the platform gives the toast no view, that TextView is built here
 * so the later lookup and styling still work.
 */
package com.Lanvotor.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.Lanvotor.R;

public class ToastOverride {
    @SuppressLint("ShowToast")
    public static Toast displayCustomToast(final Context context, String toastText, String toastLength) {
        Toast toast;
        // toastLength must be non-null, because equals is called on it.
        if (toastLength.equals("short")) {
            toast = Toast.makeText(context, toastText, Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(context, toastText, Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);

        View tView = toast.getView();
        if (tView == null) {
            // Since Android 11 a text toast has no view of its own, so the styled one is made here.
            TextView message = new TextView(context);
            message.setId(android.R.id.message);
            message.setText(toastText);
            toast.setView(message);
            tView = message;
        }
        tView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));

        // The lookup finds either the platform's message view or the TextView built above, since
        // both carry this id.
        TextView mText = (TextView) tView.findViewById(android.R.id.message);
        tView.setAlpha(0.90f);
        mText.setTextSize(12.2F);
        mText.setShadowLayer(0, 0, 0, 0);

        // Tapping the toast cancels it right away instead of waiting for its duration to end.
        tView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast.cancel();
            }
        });
        tView.invalidate();
        mText.setTextColor(context.getResources().getColor(R.color.windowBackground));

        return toast;
    }
}
