package com.Lanvotor.Adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter over plain labels. The row layout must be a single TextView.
 */
public class MySpinnerAdapter extends ArrayAdapter<String> {

    public MySpinnerAdapter(Context context, int layoutRes, ArrayList<String> items) {
        super(context, layoutRes, items);
    }
}
