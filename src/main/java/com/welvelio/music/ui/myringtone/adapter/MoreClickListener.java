/*
 * Click handler for a ringtone row's "more" icon. It stores the row's group and child positions
 * and the icon view, then passes them to the adapter's listener when clicked.
 */
package com.welvelio.music.ui.myringtone.adapter;

import android.view.View;
import android.widget.ImageView;

class MoreClickListener implements View.OnClickListener
{

    final int groupPosition;
    final int childPosition;
    final ImageView imageView;
    final RingtoneGroupAdapter adapter;

    MoreClickListener(RingtoneGroupAdapter adapter, int groupPosition, int childPosition, ImageView imageView)
    {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v)
    {
        // The listener is read at click time, so one set after the row was bound still gets the
        // click; with none set the click does nothing.
        if ( adapter.listener != null ) {
            adapter.listener.onMoreClick(groupPosition,
                                         childPosition,
                                         imageView);
        }
    }
}
