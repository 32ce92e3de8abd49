/*
 * Turns a list of local songs into a flat list of typed rows and renders each with a matching
 * holder. The constructor and setData both rebuild the rows through buildItems, so the list starts
 * with the top bar at 0 and the title at 1, with songs from position 2. Clicking a song queues the
 * whole current list in PlayerManager starting at that song, and its more button opens the shared
 * song menu unless edit mode is on.
 */
package com.welvelio.music.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvelio.music.bean.ContentType;
import com.welvelio.music.bean.HomeListItem;
import com.welvelio.music.bean.LocalSongBean;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.playlist.convert.LocalSongConverter;
import com.welvelio.music.ui.activity.MainActivity;
import com.welvelio.music.ui.activity.SettingsActivity;
import com.musicplayer.enjoy.music.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home list: a top bar with the four library pages and settings, a title row with the song
 * count, then the newest songs. The top bar is shown even when there are no songs.
 */
public class HomeSongAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    private Context context;
    private AppCompatActivity activity;
    /**
     * Row model read by getItemCount, getItemViewType and onBindViewHolder; rebuilt in place,
     * never replaced.
     */
    private List<HomeListItem> items = new ArrayList<>();
    /**
     * Held as given by setData; click handlers read it when clicked, not when bound.
     */
    private List<LocalSongBean> songs = new ArrayList<>();
    private boolean editMode;

    public HomeSongAdapter(Context context, AppCompatActivity activity) {
        this.context = context;
        this.activity = activity;
        buildItems();
    }

    /**
     * In edit mode the rows hide their "more" button.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Null keeps only the top bar and the title row.
     */
    public void setData(List<LocalSongBean> data) {
        // Example: a list of 3 songs gives 5 rows; null or an empty list gives 2.
        songs = data == null ? new ArrayList<>() : data;
        buildItems();
        notifyDataSetChanged();
    }

    private void buildItems() {
        // Clearing first keeps a rebuild from appending after the previous rows.
        items.clear();
        items.add(new HomeListItem(HomeListItem.ItemType.TopBar, null));
        items.add(new HomeListItem(HomeListItem.ItemType.Title, null));
        for (LocalSongBean song : songs) {
            items.add(new HomeListItem(HomeListItem.ItemType.Song, song));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type, so onCreateViewHolder compares against the same
        // ordinals.
        return items.get(position).getType().ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == HomeListItem.ItemType.TopBar.ordinal()) {
            return new TopBarHolder(inflater.inflate(R.layout.item_home_top_bar, parent, false));
        }
        if (viewType == HomeListItem.ItemType.Title.ordinal()) {
            return new LocalSongAdapter.SortHolder(inflater.inflate(R.layout.item_local_song_sort, parent, false));
        }
        // Any type other than the top bar and the title falls through to the song row.
        return new LocalSongAdapter.SongHolder(inflater.inflate(R.layout.item_local_song, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeListItem item = items.get(position);
        switch (item.getType()) {
            case TopBar:
                bindTopBar((TopBarHolder) holder);
                break;
            case Title:
                LocalSongAdapter.SortHolder titleHolder = (LocalSongAdapter.SortHolder) holder;
                // getQuantityString picks the plural form by the count and also fills the count
                // in, so one song and many songs can use different wording.
                titleHolder.tvAllNum.setText(context.getResources().getQuantityString(R.plurals.songs_num, songs.size(), songs.size()));
                // The home list reuses the sort row layout but hides its sort control.
                titleHolder.tvSort.setVisibility(View.GONE);
                break;
            default:
                // Songs follow the top bar and the title row.
                bindSong((LocalSongAdapter.SongHolder) holder, (LocalSongBean) item.getData(), position - 2);
                break;
        }
    }

    private void bindTopBar(TopBarHolder holder) {
        // Listeners are reassigned on each bind; each of the four opens MainActivity on one
        // library page.
        holder.tvSongs.setOnClickListener(v -> MainActivity.start(context, ContentType.Songs));
        holder.tvPlaylist.setOnClickListener(v -> MainActivity.start(context, ContentType.PlayList));
        holder.tvArtists.setOnClickListener(v -> MainActivity.start(context, ContentType.Artist));
        holder.tvAlbums.setOnClickListener(v -> MainActivity.start(context, ContentType.Album));
        holder.ivSettings.setOnClickListener(v -> context.startActivity(new Intent(context, SettingsActivity.class)));
    }

    /**
     * index is the song's place in songs, so the play call starts the queue at the tapped song
     * within the full converted list.
     */
    private void bindSong(LocalSongAdapter.SongHolder holder, LocalSongBean song, int index) {
        holder.bind(context, song);
        // Reassigned on every bind so that a recycled row plays from the song it now shows.
        holder.itemView.setOnClickListener(v -> PlayerManager.getInstance().postPlayNowLocal(LocalSongConverter.toMusicModels(songs), index));
        // Visibility is set both ways on every bind so a recycled row does not keep the state of
        // another mode.
        holder.ivMore.setVisibility(editMode ? View.GONE : View.VISIBLE);
        holder.ivMore.setOnClickListener(v -> LocalSongAdapter.showSongMenu(activity.getSupportFragmentManager(), song));
    }

    /**
     * Top bar (item_home_top_bar): the four library pages and the settings icon.
     */
    static class TopBarHolder extends RecyclerView.ViewHolder {
        /**
         * Found with findViewById and used without null checks in bindTopBar, so item_home_top_bar
         * must contain all five ids.
         */
        View tvSongs;
        View tvPlaylist;
        View tvArtists;
        View tvAlbums;
        View ivSettings;

        TopBarHolder(View view) {
            super(view);
            tvSongs = view.findViewById(R.id.tv_songs);
            tvPlaylist = view.findViewById(R.id.tv_playlist);
            tvArtists = view.findViewById(R.id.tv_artists);
            tvAlbums = view.findViewById(R.id.tv_albums);
            ivSettings = view.findViewById(R.id.iv_settings);
        }
    }
}
