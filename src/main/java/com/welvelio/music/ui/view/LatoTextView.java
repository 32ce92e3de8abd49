package com.welvelio.music.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Plain text view used by the layouts. No font asset ships with the app, so the default
 * typeface is kept.
 */
public class LatoTextView extends AppCompatTextView {

    public LatoTextView(Context context) {
        super(context);
    }

    public LatoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LatoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
