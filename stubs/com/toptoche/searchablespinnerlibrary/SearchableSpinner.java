/*
 * Stand-in for the SearchableSpinner library view (not served by any registry): a plain Spinner
 * with the members the app calls. The title becomes the Spinner's prompt.
 */
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitle(String title) {
        setPrompt(title);
    }

    // The plain Spinner's list has no buttons, so the text is not shown.
    public void setPositiveButton(String text) {
    }
}
