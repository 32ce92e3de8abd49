/*
 * Shows saved playlists in a RecyclerView, each row with the playlist's name and a song count read
 * from the database. setPlaylists copies new data into the adapter's own list and refreshes every
 * row. onBindViewHolder then fills a row and attaches click and long-press handlers, plus a delete
 * handler in delete mode. The click and delete handlers forward to listeners registered through
 * the setters.
 */
package com.welvelio.music.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvelio.music.MusicApplication;
import com.welvelio.music.bean.PlayListModel;
import com.welvelio.music.ui.dialog.PlayListEditDialog;
import com.musicplayer.enjoy.music.R;

import java.util.ArrayList;
import java.util.List;

public class LocalPlaylistAdapter extends RecyclerView.Adapter<LocalPlaylistAdapter.ViewHolder> {
    /**
     * Read at bind time, so toggling it changes a row only when that row is bound again.
     */
    public boolean deleteMode = false;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PlayListModel> playlists;
    private OnItemClickListener itemClickListener;
    private OnDeleteListener deleteListener;

    public LocalPlaylistAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // getItemId supplies each playlist's database id, so ids must be unique within the list
        // for rows to be tracked correctly.
        setHasStableIds(true);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PlayListModel model = playlists.get(position);
        holder.mTvName.setText(model.getName());
        // The count is queried synchronously on every bind, and appending an empty string turns
        // the long into text.
        holder.mTvCount.setText(getSongCount(model.getId()) + "");
        if (deleteMode) {
            holder.mTvDelete.setVisibility(View.VISIBLE);
            holder.mTvDelete.setOnClickListener(v -> {
                if (deleteListener != null) {
                    // The listener gets the playlist id, not the position.
                    deleteListener.onDelete(model.getId());
                }
            });
        } else {
            // A recycled holder may still show the delete button from an earlier bind, so it must
            // be hidden again here.
            holder.mTvDelete.setVisibility(View.GONE);
        }
        holder.mCl.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder, position);
            }
        });
        // A long press offers to rename the playlist.
        holder.mCl.setOnLongClickListener(v -> {
            // The cast requires a FragmentActivity context; any other Context throws
            // ClassCastException on long press.
            PlayListEditDialog.show(((FragmentActivity) context).getSupportFragmentManager(), model);
            return true;
        });
    }

    @Override
    public long getItemId(int position) {
        return playlists.get(position).getId();
    }

    @Override
    public int getItemCount() {
        // Before the first setPlaylists call the list is null, and the adapter reports zero rows.
        return null == playlists ? 0 : playlists.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.view_holder_music_localplaylist, parent, false));
    }

    private long getSongCount(Long id) {
        return MusicApplication.getInstance().getDatabase().playlistDao().countSongs(id);
    }

    /**
     * A null argument is treated as an empty list. Entries are copied into the adapter's own list,
     * so later changes to the caller's list do not affect it.
     */
    public void setPlaylists(List<PlayListModel> playlists) {
        if (playlists == null) {
            playlists = new ArrayList<>();
        }
        if (this.playlists == null) {
            this.playlists = new ArrayList<>();
        }
        this.playlists.clear();
        this.playlists.addAll(playlists);
        notifyDataSetChanged();
    }

    public List<PlayListModel> getPlaylists() {
        // Returns the internal list itself, or null before setPlaylists, and edits made through it
        // trigger no change notification.
        return playlists;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cl)
        ConstraintLayout mCl;
        @BindView(R.id.iv_cover)
        ImageView mIvCover;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_count)
        TextView mTvCount;
        @BindView(R.id.iv_corner)
        ImageView mIvCorner;
        @BindView(R.id.tv_delete)
        TextView mTvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, int position);
    }

    public interface OnDeleteListener {
        void onDelete(Long id);
    }
}
