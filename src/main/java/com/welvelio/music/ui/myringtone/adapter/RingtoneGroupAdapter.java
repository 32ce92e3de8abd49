/*
 * Feeds an ExpandableListView from a list of RingtoneGroup, one header per group and one row per
 * song. Counts and items are read straight from that list, so changes to it appear once the view
 * refreshes, for example after notifyDataSetChanged. Headers are inflated fresh on every call;
 * child rows reuse convertView and are styled by group. Rows in the first group get ringtone
 * placeholder art and a "more" icon whose clicks reach OnChildMoreClickListener through
 * MoreClickListener. Rows in other groups get default cover art and an edit icon with no click
 * handler.
 */
package com.welvelio.music.ui.myringtone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelio.music.bean.LocalSongBean;
import com.welvelio.music.ui.myringtone.model.RingtoneGroup;
import com.bumptech.glide.Glide;
import com.musicplayer.enjoy.music.R;

import java.util.List;

public class RingtoneGroupAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<RingtoneGroup> groups;
    /**
     * Package-private so MoreClickListener can read it; stays null until
     * setOnChildMoreClickListener is called.
     */
    OnChildMoreClickListener listener;

    public RingtoneGroupAdapter(Context context, List<RingtoneGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the group's song list on each call; a group whose songs list is null throws here.
        return groups.get(groupPosition).getSongs().size();
    }

    @Override
    public RingtoneGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public LocalSongBean getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getSongs().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; hasStableIds returning false tells the list view that these ids
        // do not follow an item when the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        // convertView is ignored, so each header is a new view; inflating with a null parent also
        // means the layout root's layout_ attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.myringtone_group_layout, null);
        CheckBox cbCorner = view.findViewById(R.id.cb_corner);
        TextView tevGroupName = view.findViewById(R.id.tev_group_name);
        TextView tevGroupCount = view.findViewById(R.id.tev_group_count);
        // The checkbox acts as an expand indicator and mirrors whether the group is open.
        cbCorner.setChecked(isExpanded);
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        tevGroupName.setText("" + getGroup(groupPosition).getName());
        // A group holding 3 songs shows "(3)" next to its name.
        tevGroupCount.setText("(" + getGroup(groupPosition).getSongs().size() + ")");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        // Rows are inflated only when the list has no view to recycle; otherwise the old row's
        // views are rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.myringtone_child_layout,
                    null);
        }
        ImageView cover = convertView.findViewById(R.id.cover);
        TextView title = convertView.findViewById(R.id.title);
        TextView subtitle = convertView.findViewById(R.id.subtitle);
        ImageView more = convertView.findViewById(R.id.item_more);
        LocalSongBean song = getChild(groupPosition, childPosition);
        title.setText("" + song.getTitle());
        // Falls back to "Unknown Artist" only when the artist id is null; otherwise the artist
        // name is shown.
        subtitle.setText(song.getArtistId() == null ? "Unknown Artist" : "" + song.getArtist());
        // Only the first group gets the "more" menu; the others show an edit icon
        if (groupPosition == 0) {
            // Glide shows the ringtone icon while loading and also when the cover fails to load.
            Glide.with(context).load(song.getCover()).placeholder(R.drawable.icon_ringtone)
                    .error(R.drawable.icon_ringtone).into(cover);
            more.setImageResource(R.drawable.iocn_more_grey);
            // A new listener is attached on every bind, so a recycled row always reports its
            // current positions rather than the ones it was first bound with.
            more.setOnClickListener(new MoreClickListener(this,
                                                          groupPosition,
                                                          childPosition,
                                                          more));
        } else {
            Glide.with(context).load(song.getCover()).placeholder(R.drawable.song_default_cover)
                    .error(R.drawable.song_default_cover).into(cover);
            // A row recycled from the first group must not keep that group's "more" listener.
            more.setOnClickListener(null);
            more.setImageResource(R.drawable.icon_ringlist_edit);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click and selection events.
        return true;
    }

    public void setOnChildMoreClickListener(OnChildMoreClickListener listener) {
        this.listener = listener;
    }

    /**
     * view is the row's "more" ImageView, passed as MoreClickListener stored it.
     */
    public interface OnChildMoreClickListener {
        void onMoreClick(int groupPosition, int childPosition, View view);
    }

}
