/*
 * Shows songs in a dialog list: either the list given to show or, when none is given, the player
 * manager's current local list, copied into a list this dialog owns. The row whose id equals
 * playingId is drawn bold in the accent color, and the list is scrolled to it once when the dialog
 * is built. A tap on a row reports its index to the listener. The cross on a row asks the player
 * manager to remove that index, then drops the row from the copy. The adapter reads musics and
 * playingId directly, so every change to them is followed by notifyDataSetChanged.
 */
package com.welvelio.music.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.musicplayer.enjoy.music.R;
import com.welvelio.music.bean.music.LocalMusicModel;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The play queue. The playing song is drawn in the accent color, a tap on a row goes to the
 * listener with its index, and the cross on a row removes that entry from the queue.
 */
public class PlayerMusicListDialog extends DialogFragment {
    private static final String TAG = "PlayerMusicListDialog";

    /**
     * Null until onCreateDialog, which replaces it with a copy that is never null. Removing rows
     * from the copy leaves the caller's list object untouched.
     */
    private List<LocalMusicModel> musics;
    /**
     * -1 matches no row unless a song has that id.
     */
    private long playingId = -1;
    private OnItemClickListener listener;
    private MusicListAdapter adapter;

    /**
     * type is the player type (3 = the local queue). list null shows the current queue.
     */
    public static PlayerMusicListDialog show(FragmentManager fm, int type, List<LocalMusicModel> list,
                                             long playingId, OnItemClickListener listener) {
        // Fields are set straight on the instance, not put in arguments. onCreateDialog runs only
        // after show's transaction commits, so it sees them.
        PlayerMusicListDialog dialog = new PlayerMusicListDialog();
        dialog.musics = list;
        dialog.playingId = playingId;
        dialog.listener = listener;
        dialog.show(fm, TAG);
        return dialog;
    }

    /**
     * Before the dialog is built the adapter is null, so only the field changes and the highlight
     * appears when the list is built. It does not scroll the list.
     */
    public void setPlayingId(long id) {
        playingId = id;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<LocalMusicModel> source = musics != null ? musics : PlayerManager.getInstance().getLocalMusicList();
        // A null source gives an empty list rather than a null one.
        musics = source != null ? new ArrayList<>(source) : new ArrayList<>();

        ListView listView = new ListView(getActivity());
        adapter = new MusicListAdapter();
        listView.setAdapter(adapter);
        // position is the row's index in the copy.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) listener.onItemClick(position);
        });
        // The first matching row wins. With no match the list stays at the top.
        for (int i = 0; i < musics.size(); i++) {
            if (isPlaying(musics.get(i))) {
                listView.setSelection(i);
                break;
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.play_queue)
                .setView(listView)
                .create();
    }

    private boolean isPlaying(LocalMusicModel model) {
        // The id is boxed, so it is checked for null before it is unboxed for the compare. For
        // example, id 42 and playingId 42 give true, and a null id gives false.
        return model != null && model.getId() != null && model.getId() == playingId;
    }

    /**
     * The player and the copy are both given the same index, counted before the row goes.
     */
    private void removeAt(int position) {
        PlayerManager.getInstance().postRemoveAt(position);
        musics.remove(position);
        adapter.notifyDataSetChanged();
    }

    class MusicListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return musics.size();
        }

        @Override
        public LocalMusicModel getItem(int position) {
            return musics.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not song ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowHolder holder;
            // A recycled row keeps its holder in the tag, so its views are not built again.
            if (convertView == null) {
                holder = new RowHolder(parent.getContext());
                convertView = holder.row;
                convertView.setTag(holder);
            } else {
                holder = (RowHolder) convertView.getTag();
            }
            LocalMusicModel model = getItem(position);
            String text = model.getTitle();
            // TextUtils.isEmpty also covers null. "Song" with artist "Band" shows "Song - Band",
            // and with no artist shows "Song".
            if (!TextUtils.isEmpty(model.getArtist())) {
                text = text + " - " + model.getArtist();
            }
            holder.titleView.setText(text);
            // Both branches set the color and the typeface, so a recycled row never keeps an old
            // highlight.
            if (isPlaying(model)) {
                holder.titleView.setTextColor(getResources().getColor(R.color.colorAccent));
                holder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.titleView.setTextColor(holder.defaultColors);
                holder.titleView.setTypeface(Typeface.DEFAULT);
            }
            // The listener is set again on each bind, so a reused cross removes the row it now
            // shows.
            holder.removeView.setOnClickListener(v -> removeAt(position));
            return convertView;
        }
    }

    /**
     * Static, so it holds no reference to the dialog.
     */
    static class RowHolder {
        final LinearLayout row;
        final TextView titleView;
        final ImageView removeView;
        final ColorStateList defaultColors;

        RowHolder(Context context) {
            int padding = DensityUtils.dp2px(context, 12);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Keeps the children from taking focus, so a tap on the row outside the cross still
            // reaches the list's item click.
            row.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            titleView = new TextView(context);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextSize(15);
            // 24 dp on the left and 12 dp elsewhere, because padding is 12 dp in pixels.
            titleView.setPadding(padding * 2, padding, padding, padding);
            // Read before any accent color is applied, so a row can be set back to its theme
            // colors.
            defaultColors = titleView.getTextColors();
            // Width 0 with weight 1 gives the title all the space the cross leaves.
            row.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            removeView = new ImageView(context);
            removeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            removeView.setContentDescription(context.getString(R.string.delete));
            removeView.setPadding(padding, padding, padding * 2, padding);
            row.addView(removeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
