package com.welvelio.music.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvelio.music.bean.LocalSongBean;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.playlist.convert.LocalSongConverter;
import com.musicplayer.enjoy.music.R;

import java.util.List;

/**
 * The favorite songs. A row tap plays the list from that row; the row's button reports the song
 * id to the delete listener.
 */
public class LocalFavoriteAdapter extends BaseRecyclerAdapter<LocalSongAdapter.SongHolder> {
    private Context context;
    private List<LocalSongBean> songs;
    private OnDeleteListener deleteListener;

    public LocalFavoriteAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference; null empties the adapter.
     */
    public void setSongs(List<LocalSongBean> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Drops the list and the listener, so getItemCount() returns 0 afterwards.
     */
    public void release() {
        songs = null;
        deleteListener = null;
    }

    @Override
    public int getItemCount() {
        return songs == null ? 0 : songs.size();
    }

    @NonNull
    @Override
    public LocalSongAdapter.SongHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LocalSongAdapter.SongHolder(LayoutInflater.from(context).inflate(R.layout.item_local_song, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LocalSongAdapter.SongHolder holder, int position) {
        LocalSongBean song = songs.get(position);
        holder.bind(context, song);
        holder.itemView.setOnClickListener(v -> PlayerManager.getInstance().postPlayNowLocal(LocalSongConverter.toMusicModels(songs), position));
        holder.ivMore.setOnClickListener(v -> {
            if (deleteListener != null) {
                deleteListener.onDelete(v, song.getId());
            }
        });
    }

    public interface OnDeleteListener {
        void onDelete(View view, Long id);
    }
}
